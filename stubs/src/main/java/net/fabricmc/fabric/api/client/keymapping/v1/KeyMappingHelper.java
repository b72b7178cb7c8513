// Stand-in for Fabric API's key mapping helper (not served here).
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.register(keyMapping);
        return keyMapping;
    }
}

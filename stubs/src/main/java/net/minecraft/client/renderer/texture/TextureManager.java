// Stand-in for Minecraft's texture manager (the game is not served here): textures made at run
// time, and those that a resource pack on the class path holds.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, DynamicTexture> registered = new ConcurrentHashMap<>();

    public void register(Identifier id, DynamicTexture texture) {
        registered.put(id, texture);
    }

    public void release(Identifier id) {
        registered.remove(id);
    }

    /** Whether drawing this texture would find it: made at run time, or shipped as a resource. */
    public boolean exists(Identifier id) {
        return registered.containsKey(id) || TextureManager.class.getClassLoader()
                .getResource("assets/" + id.getNamespace() + "/" + id.getPath()) != null;
    }
}

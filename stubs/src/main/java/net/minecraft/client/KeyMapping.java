// Stand-in for Minecraft's key bindings (the game is not served here): a press of a bound key is
// queued as a click until the mod consumes it.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new CopyOnWriteArrayList<>();

    private final String name;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    /** Makes the mapping listen to its key; done once per mapping by the game's options. */
    public static void register(KeyMapping mapping) {
        if (REGISTERED.stream().anyMatch(m -> m.name.equals(mapping.name))) {
            throw new IllegalArgumentException("Key mapping " + mapping.name + " is already registered");
        }
        REGISTERED.add(mapping);
    }

    /** A press of the key with this code. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.key == keyCode) mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}

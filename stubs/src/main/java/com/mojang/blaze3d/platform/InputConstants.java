// Stand-in for Minecraft's input constants (the game is not served here).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_6 = 54;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;

    public enum Type {
        KEYBOARD
    }
}

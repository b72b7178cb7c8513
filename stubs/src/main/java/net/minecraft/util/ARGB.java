// Stand-in for Minecraft's colour helpers (the game is not served here).
package net.minecraft.util;

public final class ARGB {
    /** Swaps the red and blue bytes: 0xAARRGGBB becomes 0xAABBGGRR. */
    public static int toABGR(int argb) {
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }
}

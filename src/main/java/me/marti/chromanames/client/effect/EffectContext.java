/*
 * Keeps one static clock, shared by all callers, that counts milliseconds since class load or
 * since the last reset.
 */
package me.marti.chromanames.client.effect;

public class EffectContext {
    private static long baseTime = System.currentTimeMillis();

    public static long getTime() {
        return System.currentTimeMillis() - baseTime;
    }

    /**
     * Restarts the count, so getTime returns about zero right after.
     */
    public static void reset() {
        baseTime = System.currentTimeMillis();
    }
}

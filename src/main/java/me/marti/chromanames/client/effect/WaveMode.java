/*
 * Lists five wave modes as constants; their declared order sets each ordinal.
 */
package me.marti.chromanames.client.effect;

public enum WaveMode {
    PULSE,
    CENTER,
    EDGE,
    LEFT_TO_RIGHT,
    RIGHT_TO_LEFT
}

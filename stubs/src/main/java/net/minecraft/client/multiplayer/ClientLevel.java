// Stand-in for Minecraft's client world (the game is not served here): only its presence is used.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}

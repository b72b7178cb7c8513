// Stand-in for Minecraft's command build context (the game is not served here): only handed on.
package net.minecraft.commands;

public class CommandBuildContext {
}

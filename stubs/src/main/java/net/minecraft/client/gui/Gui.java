// Stand-in for Minecraft's in-game interface (the game is not served here): the chat and the open
// screen, which is sized to the window's GUI size when it opens.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 960;
    public static final int HEIGHT = 540;

    private final ChatComponent chat;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.chat = new ChatComponent(minecraft);
    }

    public ChatComponent getChat() {
        return chat;
    }

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }
}

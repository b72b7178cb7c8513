// Stand-in for Minecraft's chat (the game is not served here): each message becomes a GuiMessage
// whose content is wrapped at the chat width into lines; a line's content() is asked again each
// time the chat is shown.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ChatComponent {
    public static final int WIDTH = 320;

    private final Minecraft minecraft;
    private final List<GuiMessage.Line> lines = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addMessage(Component message, GuiMessageSource source) {
        GuiMessage guiMessage = new GuiMessage(minecraft.getTickCount(), message, null, source, null);
        for (FormattedCharSequence line : minecraft.font.split(guiMessage.content(), WIDTH)) {
            lines.add(new GuiMessage.Line(guiMessage, line));
        }
    }

    /** Every line so far, oldest first. */
    public List<GuiMessage.Line> getLines() {
        return List.copyOf(lines);
    }
}

// Stand-in for Minecraft's chat message and its wrapped lines (the game is not served here).
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.Nullable;

public class GuiMessage {
    private final Component content;

    public GuiMessage(int addedTime, Component content, @Nullable MessageSignature signature, GuiMessageSource source, @Nullable GuiMessageTag tag) {
        this.content = content;
    }

    public Component content() {
        return content;
    }

    /** One line of a message as the chat wraps it. */
    public static final class Line {
        private final GuiMessage parent;
        private final FormattedCharSequence content;

        public Line(GuiMessage parent, FormattedCharSequence content) {
            this.parent = parent;
            this.content = content;
        }

        public GuiMessage parent() {
            return parent;
        }

        public FormattedCharSequence content() {
            return content;
        }
    }
}

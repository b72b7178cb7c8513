/*
 * Checks that the game boot loads the mod: a mod command answers, and a typed chat line is backed
 * by a message that carries the mixin's accessor, recording Steve as sender and the line as a
 * player's.
 */
package me.marti.chromanames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.marti.chromanames.accessor.GuiMessageAccessor;

import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void theStartLoadsTheModAndAppliesItsMixins() {
        String shown = TestGame.type("/nameeffect clear");
        assertTrue(shown.contains("Name effect cleared."), shown);

        TestGame.type("hi there");
        GuiMessage message = TestGame.chatLines().getLast().parent();
        // assertInstanceOf returns the cast message, failing if the mixin did not add the
        // accessor.
        GuiMessageAccessor accessor = assertInstanceOf(GuiMessageAccessor.class, message);
        assertEquals("Steve", accessor.animatedText$getSenderName());
        assertTrue(accessor.animatedText$isPlayer());
    }
}

/*
 * Drives chat end to end through TestGame: commands typed as the local player Steve set effects,
 * formats and tags, then a typed message lands in the chat and its last line is read back
 * character by character with its effective style. Animation is checked by reading the same line's
 * content twice across a short sleep, so colours must be recomputed on each read rather than fixed
 * when the line was added. A remote client stands for another player, whose settings arrive as
 * payloads. The game is booted once for all tests, so each test undoes what it set.
 */
package me.marti.chromanames;

import static me.marti.chromanames.TestGame.part;
import static me.marti.chromanames.TestGame.text;
import static me.marti.chromanames.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

import java.util.List;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.network.ChatEffectUpdatePayload;
import me.marti.chromanames.network.SuffixUpdatePayload;

import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.RemoteClient;

import org.junit.jupiter.api.Test;

class ChatTest {
    @Test
    void ownLineShowsTagNameEffectAndChatFormatAndMovesOn() throws Exception {
        type("/nameeffect rainbow ltr 1");
        type("/chatformat add bold");
        type("/prefix add VIP pulse red blue 1");
        type("hello");
        // The newest chat line is Steve's own message, since it is short enough not to wrap.
        GuiMessage.Line line = TestGame.chatLines().getLast();
        List<TestGame.Shown> shown = TestGame.shown(line.content());
        assertEquals("<VIP Steve> hello", text(shown));

        // The pulse colours the whole tag alike, between red (FF5555) and blue (5555FF).
        int vip = part(shown, "VIP").getFirst().color();
        assertTrue(part(shown, "VIP").stream().allMatch(c -> c.color() == vip));
        // Red FF5555 and blue 5555FF share a green channel of 0x55, so any blend between them
        // keeps it.
        assertEquals(0x55, (vip >> 8) & 0xFF);
        // Red plus blue channel is 0xFF + 0x55 = 0x154 at both ends, so a linear blend keeps the
        // sum; 2 allows for rounding.
        assertTrue(Math.abs(((vip >> 16) & 0xFF) + (vip & 0xFF) - 0x154) <= 2, Integer.toHexString(vip));
        List<Integer> steve = part(shown, "Steve").stream().map(TestGame.Shown::color).toList();
        // A rainbow across "Steve" must give more than one distinct colour.
        assertTrue(steve.stream().distinct().count() > 1, steve.toString());
        assertTrue(part(shown, "hello").stream().allMatch(c -> c.style().isBold()));

        Thread.sleep(150);
        // The same line read 150 ms later must show other name colours.
        assertNotEquals(steve, part(TestGame.shown(line.content()), "Steve").stream().map(TestGame.Shown::color).toList());

        // A wrapped message keeps the chat effect, recomputed, and format on its continuation line.
        type("/chateffect rainbow ltr 1");
        // Wrapping leaves the end of this message on a continuation line, which becomes the newest
        // line.
        type("a message that is long enough to be wrapped by the chat at its width of sixty characters");
        GuiMessage.Line continuation = TestGame.chatLines().getLast();
        List<TestGame.Shown> before = TestGame.shown(continuation.content());
        // The continuation carries no "<" header, yet every character stays bold.
        assertTrue(!text(before).contains("<") && before.stream().allMatch(c -> c.style().isBold()));
        Thread.sleep(150);
        assertNotEquals(before.getFirst().color(), TestGame.shown(continuation.content()).getFirst().color());

        type("/chateffect clear");
        type("/nameeffect clear");
        type("/chatformat clear");
        // "/prefix" with no arguments clears the prefix.
        type("/prefix");
    }

    @Test
    void anotherPlayersLineShowsWhatTheNetworkStoredForThem() {
        RemoteClient alex = TestGame.server().connectRemote("Alex");
        // A pulse from green to green gives one constant colour, 0x55FF55, for Alex's text.
        alex.send(new ChatEffectUpdatePayload("Alex", new Gson().toJson(ConfigManager.createPulseConfig("green", "green", 1))));
        alex.send(new SuffixUpdatePayload("Alex", "[Mod]"));
        alex.sendChat("hi");

        List<TestGame.Shown> shown = TestGame.lastLine();
        assertEquals("<Alex [Mod]> hi", text(shown));
        assertEquals(0x55FF55, part(shown, "hi").getFirst().color());
        // Alex sent no name effect, so his name has no colour.
        assertEquals(null, part(shown, "Alex").getFirst().color());
        TestGame.server().disconnect(alex.player());
    }

    @Test
    void aTeamPrefixIsKeptAndTheTagIsNotShownTwice() {
        type("/prefix add VIP");
        GameProfile steve = GameProfile.offline("Steve");
        // A header that already holds the tag is shown as is, without a second "VIP".
        TestGame.minecraft().getConnection().chat(Component.literal("<VIP Steve> hi"), steve);
        assertEquals("<VIP Steve> hi", text(TestGame.lastLine()));
        TestGame.minecraft().getConnection().chat(Component.literal("<[Red] Steve> hi"), steve);
        // A different prefix in the header is kept, and the tag goes after it.
        assertEquals("<[Red] VIP Steve> hi", text(TestGame.lastLine()));
        type("/prefix");
    }
}

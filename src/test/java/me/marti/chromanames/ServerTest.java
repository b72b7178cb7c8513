/*
 * Checks the server side of the mod with remote clients standing for other players. Commands typed
 * as Steve must be stored on the server and sent to players who join later, and cleared settings
 * must not be sent. Updates from another player must be stored and passed on to Steve's client,
 * while JSON no client can read and updates naming someone else are dropped. A last test
 * round-trips payloads through the registered codecs to keep null and empty strings apart.
 */
package me.marti.chromanames;

import static me.marti.chromanames.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.List;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectManager;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.effect.effects.WaveSizeEffect;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;
import me.marti.chromanames.network.ChatEffectUpdatePayload;
import me.marti.chromanames.network.NameEffectUpdatePayload;
import me.marti.chromanames.network.NameFormatUpdatePayload;
import me.marti.chromanames.network.PrefixUpdatePayload;
import me.marti.chromanames.network.SuffixUpdatePayload;
import me.marti.chromanames.server.ServerEffectStorage;
import me.marti.chromanames.server.ServerFormatStorage;
import me.marti.chromanames.server.ServerNameTagStorage;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.RemoteClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerTest {
    private static final Gson GSON = new Gson();

    @BeforeAll
    static void boot() {
        // Touching TestGame runs its static block, which boots the game and its server before any
        // test.
        TestGame.server();
    }

    @Test
    void aJoiningPlayerIsSentWhatTheServerKeeps() {
        type("/nameeffect rainbow ltr 1");
        type("/prefix add VIP");
        RemoteClient bob = TestGame.server().connectRemote("Bob");
        List<CustomPacketPayload> sent = bob.receivedPayloads();
        // A player who joins after Steve set his tag is sent Steve's prefix and name effect.
        assertTrue(sent.contains(new PrefixUpdatePayload("Steve", "VIP")), sent.toString());
        assertTrue(sent.stream().anyMatch(p -> p instanceof NameEffectUpdatePayload n
                && n.playerName().equals("Steve") && n.json().contains("rainbow")), sent.toString());

        // Cleared settings leave the server, so the next player is not sent them.
        type("/nameeffect clear");
        type("/prefix");
        // Clearing removes Steve's entry from the server's storage, not just its value.
        assertFalse(ServerEffectStorage.getAllNames().containsKey("Steve"));
        RemoteClient carol = TestGame.server().connectRemote("Carol");
        assertTrue(carol.receivedPayloads().stream().noneMatch(p -> p instanceof NameEffectUpdatePayload n
                && n.playerName().equals("Steve")));
        assertFalse(carol.receivedPayloads().stream().anyMatch(p -> p instanceof PrefixUpdatePayload t
                && t.playerName().equals("Steve")));
        TestGame.server().disconnect(bob.player());
        TestGame.server().disconnect(carol.player());
    }

    @Test
    void anotherPlayersUpdateIsKeptAndReachesSteve() {
        RemoteClient dave = TestGame.server().connectRemote("Dave");
        dave.send(new ChatEffectUpdatePayload("Dave", GSON.toJson(ConfigManager.createDiscoConfig(1))));
        dave.send(new SuffixUpdatePayload("Dave", "Pro"));
        // Dave's update is kept by the server, reaches Steve's client as a built effect and tag,
        // and is echoed back to Dave.
        assertTrue(ServerEffectStorage.getAllChats().get("Dave").contains("disco"));
        assertEquals("Pro", ServerNameTagStorage.getAllSuffixes().get("Dave"));
        assertTrue(EffectManager.getChatEffectFor("Dave") != null);
        assertEquals("Pro", NameTagManager.get(NameTagType.SUFFIX, "Dave"));
        assertTrue(dave.receivedPayloads().contains(new SuffixUpdatePayload("Dave", "Pro")));

        // A saved wave-size effect is built as one; JSON that no client can read is neither kept
        // nor passed on.
        dave.send(new NameEffectUpdatePayload("Dave", GSON.toJson(ConfigManager.createWaveSizeConfig(1, 5, 0.3, false, 1000))));
        assertInstanceOf(WaveSizeEffect.class, EffectManager.getNameEffectFor("Dave"));
        // A truncated JSON and a JSON array where an object is expected must both be dropped.
        dave.send(new NameEffectUpdatePayload("Dave", "{\"type\":"));
        dave.send(new NameFormatUpdatePayload("Dave", "[true]"));
        // The earlier wave-size effect is still stored, so the broken update replaced nothing.
        assertTrue(ServerEffectStorage.getAllNames().get("Dave").contains("wavesize"));
        assertFalse(ServerFormatStorage.getAllNames().containsKey("Dave"));
        TestGame.server().disconnect(dave.player());
    }

    @Test
    void anUpdateNamingAnotherPlayerIsIgnored() {
        type("/nameeffect disco 1");
        TextEffect steves = EffectManager.getNameEffectFor("Steve");
        RemoteClient eve = TestGame.server().connectRemote("Eve");
        // Eve sends updates naming Steve; the server must keep Steve's own settings untouched.
        eve.send(new NameEffectUpdatePayload("Steve", GSON.toJson(ConfigManager.createRainbowConfig("rtl", 3))));
        eve.send(new PrefixUpdatePayload("Steve", "Fake"));
        assertTrue(ServerEffectStorage.getAllNames().get("Steve").contains("disco"));
        // Steve's client still holds the effect it had before Eve's updates.
        assertEquals(steves, EffectManager.getNameEffectFor("Steve"));
        assertNull(ServerNameTagStorage.getAllPrefixes().get("Steve"));
        TestGame.server().disconnect(eve.player());
        type("/nameeffect clear");
    }

    @Test
    void aMissingJsonCrossesTheCodecAsNullNotEmpty() {
        // A null JSON must decode back as null, while an empty prefix decodes as "", so the two
        // stay distinct.
        byte[] bytes = PayloadTypeRegistry.clientboundPlay().encode(new NameEffectUpdatePayload("Steve", null));
        assertEquals(new NameEffectUpdatePayload("Steve", null), PayloadTypeRegistry.clientboundPlay().decode(bytes));
        bytes = PayloadTypeRegistry.serverboundPlay().encode(new PrefixUpdatePayload("Steve", ""));
        assertEquals(new PrefixUpdatePayload("Steve", ""), PayloadTypeRegistry.serverboundPlay().decode(bytes));
    }
}

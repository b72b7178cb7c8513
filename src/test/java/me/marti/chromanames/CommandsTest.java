/*
 * Checks each chat command end to end: the typed command must update the in-memory config, the
 * settings.json file under the game folder, the server's storage for Steve and the rendered chat
 * line. Other tests cover reloading from disk, including empty and broken files, tab completion
 * through the "tab " input, and the error text brigadier returns for bad arguments. Each test
 * clears what it set, since all of them share one booted game and one settings file.
 */
package me.marti.chromanames;

import static me.marti.chromanames.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.EffectManager;
import me.marti.chromanames.client.format.FormatManager;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;
import me.marti.chromanames.server.ServerEffectStorage;
import me.marti.chromanames.server.ServerFormatStorage;
import me.marti.chromanames.server.ServerNameTagStorage;

import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void anEffectCommandIsSavedSentAndShown() throws Exception {
        type("/chateffect gradient red blue ltr 2");
        // One command must reach three places: the config, the settings file and the server's
        // stored chat effects.
        assertEquals("gradient", ConfigManager.configData.chatEffect.type);
        assertTrue(TestGame.settings().contains("\"gradient\""));
        assertTrue(ServerEffectStorage.getAllChats().get("Steve").contains("gradient"));

        // Just after a reset the gradient has not moved yet: "ltr" starts with the first colour.
        EffectContext.reset();
        type("colours");
        int first = TestGame.part(TestGame.lastLine(), "colours").getFirst().color();
        // Near the first colour, red FF5555: the red channel is above 0xF0 and the blue below
        // 0x60.
        assertTrue((first >> 16) > 0xF0 && (first & 0xFF) < 0x60, Integer.toHexString(first));
        type("/chateffect clear");
    }

    @Test
    void syncEffectDrivesNameAndChat() throws Exception {
        type("/synceffect disco 1");
        assertTrue(ConfigManager.configData.sync);
        assertEquals("disco", ConfigManager.configData.nameEffect.type);
        // Sync makes the chat and name effects the same.
        assertEquals(EffectManager.getChatEffectFor("Steve"), EffectManager.getNameEffectFor("Steve"));

        // A name effect afterwards shows on the name, while the text keeps the sync effect.
        type("/nameeffect gradient red red ltr 1");
        type("after sync");
        List<TestGame.Shown> line = TestGame.lastLine();
        // A red-to-red gradient gives every name character 0xFF5555.
        assertTrue(TestGame.part(line, "Steve").stream().allMatch(c -> c.color() == 0xFF5555));
        assertTrue(TestGame.part(line, "after sync").stream().anyMatch(c -> c.color() != 0xFF5555));
        assertEquals("disco", ConfigManager.configData.chatEffect.type);
        // Clearing sync also clears the name effect set after it.
        assertTrue(type("/synceffect clear").contains("Sync effect cleared."));
        assertNull(EffectManager.getNameEffectFor("Steve"));
    }

    @Test
    void aFormatCommandIsSavedSentAndShown() throws Exception {
        // The command word "underline" is stored under the key "underlined".
        assertTrue(type("/nameformat add italic underline").contains("Name format set: italic underline"));
        assertEquals(Boolean.TRUE, ConfigManager.configData.nameFormat.get("underlined"));
        assertTrue(TestGame.settings().contains("\"italic\": true"));
        assertTrue(ServerFormatStorage.getAllNames().get("Steve").contains("italic"));

        type("formatted");
        Style name = TestGame.part(TestGame.lastLine(), "Steve").getFirst().style();
        assertTrue(name.isItalic() && name.isUnderlined());
        type("/nameformat clear");
        // Clearing sets the format to null, not to an empty map.
        assertNull(ConfigManager.configData.nameFormat);
    }

    @Test
    void tagTextKeepsAnyCharacterAndItsEffect() {
        // "[VIP]" is read as one word by SpecialWordArgumentType, so the brackets are kept.
        type("/prefix add [VIP] rainbow ltr 1");
        assertEquals("[VIP]", NameTagManager.get(NameTagType.PREFIX, "Steve"));
        assertEquals("rainbow", ConfigManager.configData.prefix.effect.type);
        assertEquals("[VIP]", ServerNameTagStorage.getAllPrefixes().get("Steve"));

        // Angle brackets are stripped, and nothing is left to set.
        assertEquals("", type("/prefix add <>"));
        assertEquals("[VIP]", NameTagManager.get(NameTagType.PREFIX, "Steve"));

        // With no arguments "/prefix" clears the tag from the local map, the config and the
        // server.
        assertTrue(type("/prefix").contains("prefix cleared."));
        assertEquals("", NameTagManager.get(NameTagType.PREFIX, "Steve"));
        assertNull(ConfigManager.configData.prefix);
        assertFalse(ServerNameTagStorage.getAllPrefixes().containsKey("Steve"));
    }

    @Test
    void aTagFormatCommandStylesTheTag() throws Exception {
        type("/suffix add Pro");
        assertTrue(type("/suffixformat add bold").contains("Suffix format set to: bold"));
        // Setting the suffix format leaves the suffix text alone.
        assertEquals("Pro", ConfigManager.configData.suffix.text);
        assertTrue(TestGame.settings().contains("\"bold\": true"));

        type("tagged");
        List<TestGame.Shown> line = TestGame.lastLine();
        assertEquals("<Steve Pro> tagged", TestGame.text(line));
        assertTrue(TestGame.part(line, "Pro").getFirst().style().isBold());
        // The suffix format styles only the tag, not the name.
        assertFalse(TestGame.part(line, "Steve").getFirst().style().isBold());

        type("/suffixformat clear");
        // Once cleared, the tag style is Style.EMPTY while the tag text stays.
        assertEquals(Style.EMPTY, FormatManager.getPlayerNameTagStyle(NameTagType.SUFFIX, "Steve"));
        assertEquals("Pro", ConfigManager.configData.suffix.text);
        type("/suffix");
    }

    @Test
    void savedSettingsComeBackAtTheNextLoad() throws Exception {
        type("/nameeffect rainbow rtl 2");
        type("/prefix add Hero");
        // Clearing the live state directly leaves settings.json untouched, so load alone must
        // bring the effect and prefix back.
        EffectManager.setPlayerNameEffect("Steve", null);
        NameTagManager.set(NameTagType.PREFIX, "Steve", null);

        ConfigManager.load();
        assertEquals("rtl", ConfigManager.configData.nameEffect.parameters.get("mode"));
        type("again");
        List<TestGame.Shown> line = TestGame.lastLine();
        assertEquals("<Hero Steve> again", TestGame.text(line));
        // The reloaded name effect colours the name again.
        assertTrue(TestGame.part(line, "Steve").getFirst().color() != null);

        // A coloured format as serializeStyle writes it loads; an empty or broken file gives the
        // defaults.
        Path file = TestGame.GAME_DIR.resolve("config/chromanames/settings.json");
        // Writes a name format as color name plus flag, as serializeStyle saves it.
        Files.writeString(file, "{\"nameFormat\": {\"color\": \"red\", \"bold\": true}}");
        ConfigManager.load();
        // The colour name "red" loads as 0xFF5555.
        assertEquals(0xFF5555, FormatManager.getNameStyleFor("Steve").getColor().getValue());
        type("/nameformat clear");
        // An empty file and a truncated object must both load as defaults, with no name effect.
        for (String broken : new String[] {"", "{"}) {
            Files.writeString(file, broken);
            ConfigManager.load();
            assertNull(ConfigManager.configData.nameEffect);
        }
        type("/nameeffect clear");
        type("/prefix");
    }

    @Test
    void completionOffersColoursModesSpeedsAndUnusedFormats() {
        // Completion returns suggestions joined by ", "; after "pulse" sixteen colour names are
        // offered.
        assertEquals(16, type("tab /nameeffect pulse ").split(", ").length);
        assertEquals("suggestions: ltr, rtl\n", type("tab /nameeffect gradient red blue "));
        // For the speed only "0.0" is offered.
        assertEquals("suggestions: 0.0\n", type("tab /nameeffect rainbow ltr "));
        // Only formats not yet given are offered, each joined to the word already typed.
        assertEquals("suggestions: bold italic, bold obfuscated, bold strikethrough, bold underline\n",
                type("tab /chatformat add bold "));
    }

    @Test
    void badInputGivesThePlayersErrorAndChangesNothing() {
        // A valid effect is set first, so the check at the end shows that none of the bad lines
        // replaced it.
        type("/nameeffect disco 2");
        // The speed has a floor of 0.0, so brigadier rejects -1.
        assertTrue(type("/nameeffect rainbow ltr -1").contains("Double must not be less than 0.0, found -1.0"));
        assertTrue(type("/nameeffect pulse red").contains("Unknown command"));
        assertTrue(type("/nameeffect sparkle").contains("Incorrect argument for command"));
        assertEquals("disco", ConfigManager.configData.nameEffect.type);
        type("/nameeffect clear");
    }
}

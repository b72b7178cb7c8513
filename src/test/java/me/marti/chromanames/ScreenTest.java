/*
 * Drives the ChromaNames editor screen through the input lines TestGame sends and reads back what
 * the last frame drew. Texts are found by their exact string and drawing order, then clicked or
 * hovered 2 pixels inside their top-left corner. A dropdown opens on hover of the text drawn right
 * after its title, and an option is a later text below that button. Tests check that picks and
 * typed values land in the config, the settings file and the server's storage. After each test any
 * open screen is closed and the name effect and chat format are cleared.
 */
package me.marti.chromanames;

import static me.marti.chromanames.TestGame.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.gui.ChromaScreen;
import me.marti.chromanames.client.util.ColorUtil;
import me.marti.chromanames.server.ServerEffectStorage;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ScreenTest {
    @AfterEach
    void close() {
        // Key 54 is InputConstants.KEY_6, the key that opened the editor; it is pressed again only
        // while a screen is open.
        if (TestGame.minecraft().gui.screen() != null) type("key 54");
        type("/nameeffect clear");
        type("/chatformat clear");
    }

    private static List<GuiGraphicsExtractor.Text> drawn() {
        return Main.lastFrame().texts();
    }

    /** The n-th text drawn that reads exactly so, counted in drawing order. */
    private static GuiGraphicsExtractor.Text find(String text, int n) {
        // orElseThrow makes a missing text fail the test, so find also serves as an assertion.
        return drawn().stream().filter(t -> t.text().getString().equals(text)).skip(n).findFirst().orElseThrow();
    }

    /** Hovers a dropdown's button (the text drawn after its title) until its list opens. */
    private static GuiGraphicsExtractor.Text open(String title) {
        GuiGraphicsExtractor.Text button = drawn().get(drawn().indexOf(find(title, 0)) + 1);
        // Moves the mouse 2 pixels inside the button's top-left corner so the hover lands on it.
        type("mouse " + (button.x() + 2) + " " + (button.y() + 2));
        return button;
    }

    /** Clicks an option of the open list below the button. */
    private static void pick(GuiGraphicsExtractor.Text button, String option) {
        // The row must end with the option and sit below the button, so an equal text elsewhere on
        // the screen is not taken.
        GuiGraphicsExtractor.Text row = drawn().stream().filter(t -> t.text().getString().endsWith(option)
                && t.y() > button.y()).findFirst().orElseThrow();
        type("click " + (row.x() + 2) + " " + (row.y() + 2));
    }

    @Test
    void theKeyOpensTheEditorWhereRainbowIsPickedSavedAndPreviewed() throws Exception {
        ClientLevel level = TestGame.minecraft().level;
        // With no level loaded the key must open nothing; the level is put back before the
        // assertion so a failure leaves the game intact.
        TestGame.minecraft().level = null;
        type("key 54");
        TestGame.minecraft().level = level;
        assertNull(TestGame.minecraft().gui.screen(), "nothing opens outside a world");

        assertTrue(type("key 54").contains("Screen opened: ChromaNames Editor"));
        // The first text drawn is the preview line with Steve's name.
        assertTrue(drawn().getFirst().text().getString().matches("<.* Steve .*> Lorem ipsum.*"));
        pick(open("Name effects"), "Rainbow");

        assertEquals("rainbow", ConfigManager.configData.nameEffect.type);
        assertTrue(TestGame.settings().contains("\"rainbow\""));
        assertTrue(ServerEffectStorage.getAllNames().get("Steve").contains("rainbow"));
        // The preview is read through its visual order text, whose characters carry the rainbow
        // colours.
        List<Integer> colours = TestGame.part(TestGame.shown(drawn().getFirst().text().getVisualOrderText()), "Steve").stream()
                .map(TestGame.Shown::color).distinct().toList();
        assertTrue(colours.size() > 1 && !colours.contains(null), colours.toString());
        // Throws unless the rainbow overlay's title was drawn, proving the overlay opened.
        find("Rainbow Mode", 0);

        // Escape (256) closes only the overlay, so the editor's Back button can be found and
        // clicked.
        type("press 256");
        GuiGraphicsExtractor.Text back = find("Back", 0);
        assertTrue(type("click " + (back.x() + 2) + " " + (back.y() + 2)).contains("Screen closed."));
    }

    @Test
    void theOverlaySpeedBoxChangesTheSpeedAndEscapeClosesOnlyTheOverlay() {
        type("key 54");
        pick(open("Name effects"), "Rainbow");
        GuiGraphicsExtractor.Text speed = find("0.60", 0);
        type("click " + (speed.x() + 2) + " " + (speed.y() + 2));
        // Four backspaces (259) clear the four characters of "0.60" before the new value is typed.
        for (int i = 0; i < 4; i++) type("press 259");
        type("type 2.5");
        assertEquals(2.5, ((Number) ConfigManager.configData.nameEffect.parameters.get("speed")).doubleValue());

        type("press 256");
        // The first Escape leaves the editor open and closes only the overlay.
        assertInstanceOf(ChromaScreen.class, TestGame.minecraft().gui.screen());
        assertTrue(drawn().stream().noneMatch(t -> t.text().getString().equals("Rainbow Mode")));
        assertTrue(type("press 256").contains("Screen closed."));
    }

    @Test
    void theHexBoxesSetAPulsesColoursAndTheOverlaysApplyKeepsThem() {
        type("/nameeffect pulse red blue 1");
        type("key 54");
        pick(open("Name effects"), "Pulse");
        // The two hex boxes are the texts drawn in the text box colour, left one first; opening
        // them leaves the colours as they were.
        List<GuiGraphicsExtractor.Text> boxes = drawn().stream().filter(t -> t.color() == 0xFFE0E0E0).toList();
        assertEquals("#FF5555", boxes.get(0).text().getString());
        assertEquals(0x5555FF, ColorUtil.parseColor((String) ConfigManager.configData.nameEffect.parameters.get("color2")));
        // A left click on the top left corner of the left picker's square picks white.
        GuiGraphicsExtractor.Blit square = Main.lastFrame().blits().stream()
                .filter(b -> b.texture().getPath().startsWith("sv_")).findFirst().orElseThrow();
        // The click lands exactly on the corner, with no 2-pixel offset, so white is picked.
        type("click " + square.x() + " " + square.y());
        assertEquals(0xFFFFFF, ColorUtil.parseColor((String) ConfigManager.configData.nameEffect.parameters.get("color1")));
        for (int box = 0; box < 2; box++) {
            type("click " + (boxes.get(box).x() + 2) + " " + (boxes.get(box).y() + 2));
            // Six backspaces, then six digits typed, replace each box's colour, giving F00000 and
            // 500000.
            for (int i = 0; i < 6; i++) type("press 259");
            type("type " + (box == 0 ? "F" : "5") + "00000");
        }
        Map<String, Object> colours = ConfigManager.configData.nameEffect.parameters;
        assertEquals(0xF00000, ColorUtil.parseColor((String) colours.get("color1")));
        assertEquals(0x500000, ColorUtil.parseColor((String) colours.get("color2")));

        // The second "Apply" drawn is the overlay's.
        GuiGraphicsExtractor.Text apply = find("Apply", 1);
        type("click " + (apply.x() + 2) + " " + (apply.y() + 2));
        colours = ConfigManager.configData.nameEffect.parameters;
        assertEquals(0xF00000, ColorUtil.parseColor((String) colours.get("color1")));
        assertEquals(0x500000, ColorUtil.parseColor((String) colours.get("color2")));
    }

    @Test
    void aFormatDropdownTakesSeveralFormatsAndNone() {
        type("key 54");
        GuiGraphicsExtractor.Text button = open("Chat formats");
        pick(button, "Bold");
        pick(button, "Italic");
        assertEquals(Boolean.TRUE, ConfigManager.configData.chatFormat.get("bold"));
        assertEquals(Boolean.TRUE, ConfigManager.configData.chatFormat.get("italic"));
        // "None" clears the whole chat format to null.
        pick(button, "None");
        assertNull(ConfigManager.configData.chatFormat);
    }
}

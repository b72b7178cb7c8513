package me.marti.chromanames;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.FormattedCharSequence;

/**
 * The stand-in game, booted once for all tests as the start boots it: Steve in a fresh game folder.
 */
public final class TestGame {
    public static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("chromanames-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Main.boot("Steve", GAME_DIR);
    }

    /** A character of a shown chat line with its effective style. */
    public record Shown(int codePoint, Style style) {
        public Integer color() {
            return style.getColor() == null ? null : style.getColor().getValue();
        }
    }

    /** Types a line as the start takes it, and returns what it printed. */
    public static String type(String line) {
        return Main.handle(line);
    }

    public static Minecraft minecraft() {
        return Main.minecraft();
    }

    public static MinecraftServer server() {
        return Main.server();
    }

    public static String settings() throws IOException {
        return Files.readString(GAME_DIR.resolve("config/chromanames/settings.json"));
    }

    public static List<GuiMessage.Line> chatLines() {
        return minecraft().gui.getChat().getLines();
    }

    /** The last chat line as it is shown now. */
    public static List<Shown> lastLine() {
        List<GuiMessage.Line> lines = chatLines();
        return shown(lines.get(lines.size() - 1).content());
    }

    /** The characters of a chat line as shown now, or of a drawn text, with their effective styles. */
    public static List<Shown> shown(FormattedCharSequence sequence) {
        List<Shown> chars = new ArrayList<>();
        sequence.accept((index, style, codePoint) -> chars.add(new Shown(codePoint, style)));
        return chars;
    }

    public static String text(List<Shown> chars) {
        StringBuilder sb = new StringBuilder();
        chars.forEach(c -> sb.appendCodePoint(c.codePoint()));
        return sb.toString();
    }

    /** The characters where the given text first appears in a shown line. */
    public static List<Shown> part(List<Shown> chars, String of) {
        int from = text(chars).indexOf(of);
        return chars.subList(from, from + of.length());
    }

    private TestGame() {
    }
}

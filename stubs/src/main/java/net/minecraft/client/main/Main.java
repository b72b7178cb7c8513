// Stand-in for Minecraft's client main (the game is not served here). It boots the loader (mixins
// are applied as classes load, then the mods' "main" and "client" entrypoints), starts the
// integrated server, joins its world as the named player, then takes typed lines and prints what
// the game would show. Drawing is not rendered: the screen's last frame is printed from its record.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.FormattedCharSequence;

public final class Main {
    private static final String HELP = """
            Lines: /command | tab /partial command | chat | key N | quit | any other text is chat.
            While a screen is open: mouse X Y | click X Y [button] | drag X Y | release | type TEXT | press N | screen""";

    private static Minecraft minecraft;
    private static MinecraftServer server;
    private static GuiGraphicsExtractor lastFrame;
    private static int mouseX;
    private static int mouseY;
    private static int heldButton;
    private static int linesShown;

    public static void main(String[] args) throws Exception {
        String username = "Steve";
        Path gameDir = Path.of("run");
        // Only --username and --gameDir are read here, as flag and value pairs taken two words at
        // a time, so an odd word shifts the pairing: with --demo --username Alex the pairs are
        // (--demo, --username) and a lone Alex, and the name stays Steve. Minecraft's client main
        // parses its options by name and opens the game window.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        }
        boot(username, gameDir);
        System.out.println("Joined the world as " + username + " (game folder " + gameDir.toAbsolutePath() + ").");
        System.out.println(HELP);
        System.out.print(newChatLines());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("quit"); ) {
            try {
                System.out.print(handle(line));
            } catch (RuntimeException e) {
                System.out.println("The game hit an error: " + e);
                e.printStackTrace(System.out);
            }
            System.out.flush();
        }
    }

    /** Boots the loader and the game, starts the integrated server and joins its world. */
    public static void boot(String username, Path gameDir) {
        minecraft = new Minecraft(username);
        FabricLoader.getInstance().launch(gameDir);
        server = new MinecraftServer();
        minecraft.joinWorld(server);
        minecraft.tick();
    }

    public static Minecraft minecraft() {
        return minecraft;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** What the open screen drew in its last frame. */
    public static GuiGraphicsExtractor lastFrame() {
        return lastFrame;
    }

    /** Takes one typed line, runs a client tick (and frames while a screen is open), and returns what the game shows. */
    public static String handle(String line) {
        StringBuilder out = new StringBuilder();
        Screen screen = minecraft.gui.screen();
        String[] words = line.split(" ");
        if (line.startsWith("tab /")) {
            out.append("suggestions: ").append(String.join(", ", ClientCommandInternals.complete(line.substring(5)))).append('\n');
        } else if (line.startsWith("/")) {
            ClientCommandInternals.executeCommand(line.substring(1));
        } else if (line.equals("chat")) {
            linesShown = 0;
        } else if (words[0].equals("key") && words.length == 2) {
            KeyMapping.click(Integer.parseInt(words[1]));
        } else if (screen != null && words[0].equals("mouse") && words.length == 3) {
            moveMouse(words);
        } else if (screen != null && words[0].equals("click") && words.length >= 3) {
            moveMouse(words);
            heldButton = words.length > 3 ? Integer.parseInt(words[3]) : 0;
            screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, heldButton), false);
        } else if (screen != null && words[0].equals("drag") && words.length == 3) {
            int fromX = mouseX;
            int fromY = mouseY;
            moveMouse(words);
            screen.mouseDragged(new MouseButtonEvent(mouseX, mouseY, heldButton), mouseX - fromX, mouseY - fromY);
        } else if (screen != null && line.equals("release")) {
            screen.mouseReleased(new MouseButtonEvent(mouseX, mouseY, heldButton));
        } else if (screen != null && line.startsWith("type ")) {
            line.substring(5).codePoints().forEach(c -> minecraft.gui.screen().charTyped(new CharacterEvent(c, 0)));
        } else if (screen != null && words[0].equals("press") && words.length == 2) {
            screen.keyPressed(new KeyEvent(Integer.parseInt(words[1]), 0, 0));
        } else if (screen != null && line.equals("screen")) {
            out.append(describeFrame(lastFrame));
        } else if (screen == null && line.matches("(mouse|click|drag|release|type|press|screen)\\b.*")) {
            out.append("No screen is open.\n");
        } else if (!line.isEmpty()) {
            minecraft.getConnection().sendChat(line);
        }
        // One client tick runs for each typed line, whereas Minecraft ticks on its own twenty
        // times a second.
        minecraft.tick();
        drawFrames();
        if (minecraft.gui.screen() != screen) {
            out.append(minecraft.gui.screen() == null ? "Screen closed.\n"
                    : "Screen opened: " + minecraft.gui.screen().getTitle().getString() + "\n");
        }
        return out.append(newChatLines()).toString();
    }

    /** A few frames with real time passing, as the open screen is drawn at about 20 frames a second. */
    private static void drawFrames() {
        // Minecraft draws frames continuously; here at most five are drawn after each line, 50 ms
        // apart, stopping once the screen closes, and only the last is kept.
        for (int i = 0; i < 5 && minecraft.gui.screen() != null; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            minecraft.runTasks();
            GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
            minecraft.gui.screen().extractRenderState(frame, mouseX, mouseY, 1f);
            lastFrame = frame;
        }
    }

    private static void moveMouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
    }

    /** The chat lines not printed yet, each asked for its content now. */
    private static String newChatLines() {
        List<GuiMessage.Line> lines = minecraft.gui.getChat().getLines();
        StringBuilder out = new StringBuilder();
        for (int i = linesShown; i < lines.size(); i++) {
            out.append("chat| ").append(describe(lines.get(i).content())).append('\n');
        }
        linesShown = lines.size();
        return out.toString();
    }

    private static String describeFrame(GuiGraphicsExtractor frame) {
        if (frame == null) return "Nothing drawn yet.\n";
        StringBuilder out = new StringBuilder();
        for (GuiGraphicsExtractor.Text text : frame.texts()) {
            out.append(String.format("text (%d, %d) #%08X: ", text.x(), text.y(), text.color()))
                    .append(describe(text.text().getVisualOrderText())).append('\n');
        }
        out.append(frame.fills().size()).append(" fills, ").append(frame.blits().size()).append(" textures drawn");
        frame.blits().stream().filter(b -> !b.found()).map(b -> b.texture().toString()).distinct()
                .forEach(id -> out.append(", missing ").append(id));
        return out.append("\n").toString();
    }

    /** The plain text, then each run of characters that share a style: [text|#RRGGBB bold ...]. */
    private static String describe(FormattedCharSequence sequence) {
        StringBuilder plain = new StringBuilder();
        StringBuilder runs = new StringBuilder();
        StringBuilder run = new StringBuilder();
        String[] runStyle = {null};
        boolean[] styled = {false};
        sequence.accept((index, style, codePoint) -> {
            String name = styleName(style);
            if (!name.equals(runStyle[0]) && runStyle[0] != null) {
                runs.append('[').append(run).append(runStyle[0]).append(']');
                run.setLength(0);
            }
            runStyle[0] = name;
            styled[0] |= !name.isEmpty();
            run.appendCodePoint(codePoint);
            plain.appendCodePoint(codePoint);
            return true;
        });
        if (runStyle[0] != null) runs.append('[').append(run).append(runStyle[0]).append(']');
        return styled[0] ? plain + "\n      " + runs : plain.toString();
    }

    private static String styleName(Style style) {
        StringBuilder name = new StringBuilder();
        if (style.getColor() != null) name.append(String.format(" #%06X", style.getColor().getValue()));
        if (style.isBold()) name.append(" bold");
        if (style.isItalic()) name.append(" italic");
        if (style.isUnderlined()) name.append(" underlined");
        if (style.isStrikethrough()) name.append(" strikethrough");
        if (style.isObfuscated()) name.append(" obfuscated");
        return name.isEmpty() ? "" : "|" + name.substring(1);
    }
}

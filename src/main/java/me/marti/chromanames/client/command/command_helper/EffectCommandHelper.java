/*
 * Builds reusable Brigadier subcommand trees for text colour effects, leaving what to construct
 * and where to apply it to the caller. Each builder reads its typed arguments into a small record
 * (Args, RainbowArgs) or into the WaveSizeApplier parameter list, then passes them to
 * caller-supplied callbacks; the helper itself writes no config. The shared SuggestionProvider
 * constants supply tab completion for colours, modes and speed. Builders ending in Ctx also pass
 * the CommandContext to the applier so it can reach the command source.
 */
package me.marti.chromanames.client.command.command_helper;

import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.argument;
import static net.fabricmc.fabric.api.client.command.v2.ClientCommands.literal;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import me.marti.chromanames.client.config.ConfigManager;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;

public class EffectCommandHelper {

    /**
     * Sixteen chat colour names used only for tab completion; the colour arguments are plain
     * words, so any word is accepted at parse time and validation is left to the factory.
     */
    private static final String[] COLORS = {"black", "dark_blue", "dark_green", "dark_aqua",
            "dark_red", "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua",
            "red", "light_purple", "yellow", "white"};
    /**
     * Completion list for the mode argument; as with colours, the argument itself accepts any
     * word.
     */
    private static final String[] MODES = {"ltr", "rtl"};
    private static final String[] TEXTWAVE_FORMATS = {"bold", "italic", "underlined",
            "strikethrough", "obfuscated"};

    /**
     * Matches on the lowercased typed prefix: typing "DARK_" becomes "dark_" and offers the six
     * dark_* names, and an empty prefix offers all sixteen.
     */
    public static final SuggestionProvider<FabricClientCommandSource> COLOR_SUGGESTION = (ctx, builder) -> {
        String remaining = builder.getRemaining().toLowerCase();
        for (String c : COLORS)
            if (c.startsWith(remaining))
                builder.suggest(c);
        // Suggestions are computed synchronously, so the future is already complete when returned.
        return CompletableFuture.completedFuture(builder.build());
    };

    public static final SuggestionProvider<FabricClientCommandSource> MODE_SUGGESTION = (ctx, builder) -> {
        String remaining = builder.getRemaining().toLowerCase();
        for (String m : MODES)
            if (m.startsWith(remaining))
                builder.suggest(m);
        return CompletableFuture.completedFuture(builder.build());
    };

    /**
     * Offers "0.0" only while nothing has been typed; once a digit is entered no hint appears.
     */
    public static final SuggestionProvider<FabricClientCommandSource> SPEED_SUGGESTION = (ctx, builder) -> {
        if (builder.getRemaining().isEmpty())
            builder.suggest("0.0");
        return CompletableFuture.completedFuture(builder.build());
    };

    /**
     * Parsed arguments for two-colour effects; mode is filled with "ltr" by the builders that take
     * no mode argument.
     */
    public record Args(String color1, String color2, String mode, double speed) {
    }

    public record TextArgs(String format, double speed) {
    }

    /**
     * direction is always one of the five literal names registered by rainbowEffectCommandCtx.
     */
    public record RainbowArgs(String direction, double speed) {
    }

    /**
     * Builds "<name> color1 color2 speed" with mode fixed to "ltr". Only the speed node has
     * executes, so stopping after a colour is reported as incomplete, and doubleArg(0) makes
     * Brigadier reject a negative speed before the lambda runs.
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> colorEffectCommand(String name,
            Function<Args, ConfigManager.EffectConfig> factory, Consumer<ConfigManager.EffectConfig> applier) {
        return literal(name).then(argument("color1", StringArgumentType.word())
                .suggests(COLOR_SUGGESTION).then(argument("color2", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTION)
                        .then(argument("speed", DoubleArgumentType.doubleArg(0))
                                .suggests(SPEED_SUGGESTION).executes(ctx -> {
                                    Args args = new Args(StringArgumentType.getString(ctx, "color1"),
                                            StringArgumentType.getString(ctx, "color2"), "ltr",
                                            DoubleArgumentType.getDouble(ctx, "speed"));
                                    // The factory turns the parsed text into an EffectConfig
                                    // first, then the applier decides what to do with it.
                                    applier.accept(factory.apply(args));
                                    return 1;
                                }))));
    }

    /**
     * Same shape as colorEffectCommand with a mode word between color2 and speed, e.g. "<name> red
     * blue rtl 0.5" gives Args("red", "blue", "rtl", 0.5).
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> colorEffectCommandWithMode(String name,
            Function<Args, ConfigManager.EffectConfig> factory, Consumer<ConfigManager.EffectConfig> applier) {
        return literal(name)
                .then(argument("color1", StringArgumentType.word()).suggests(COLOR_SUGGESTION)
                        .then(argument("color2", StringArgumentType.word()).suggests(COLOR_SUGGESTION)
                                .then(argument("mode", StringArgumentType.word())
                                        .suggests(MODE_SUGGESTION) // <- suggestions here
                                        .then(argument("speed", DoubleArgumentType.doubleArg(0.0))
                                                .suggests(SPEED_SUGGESTION).executes(ctx -> {
                                                    Args args = new Args(
                                                            StringArgumentType.getString(ctx, "color1"),
                                                            StringArgumentType.getString(ctx, "color2"),
                                                            StringArgumentType.getString(ctx, "mode"),
                                                            DoubleArgumentType.getDouble(ctx, "speed"));
                                                    applier.accept(factory.apply(args));
                                                    return 1;
                                                })))));
    }

    /**
     * Context-aware form of colorEffectCommand: the applier also receives the CommandContext, and
     * mode is again fixed to "ltr".
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> colorEffectCommandCtx(String literalName,
            Function<Args, ConfigManager.EffectConfig> factory,
            BiConsumer<CommandContext<FabricClientCommandSource>, ConfigManager.EffectConfig> applier) {
        return literal(literalName).then(argument("color1", StringArgumentType.word())
                .suggests(COLOR_SUGGESTION).then(argument("color2", StringArgumentType.word())
                        .suggests(COLOR_SUGGESTION)
                        .then(argument("speed", DoubleArgumentType.doubleArg(0))
                                .suggests(SPEED_SUGGESTION).executes(ctx -> {
                                    Args args = new Args(StringArgumentType.getString(ctx, "color1"),
                                            StringArgumentType.getString(ctx, "color2"), "ltr",
                                            DoubleArgumentType.getDouble(ctx, "speed"));
                                    applier.accept(ctx, factory.apply(args));
                                    return 1;
                                }))));
    }

    /**
     * Context-aware form of colorEffectCommandWithMode, passing the CommandContext along with the
     * built config.
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> colorEffectCommandWithModeCtx(String literalName,
            Function<Args, ConfigManager.EffectConfig> factory,
            BiConsumer<CommandContext<FabricClientCommandSource>, ConfigManager.EffectConfig> applier) {
        return literal(literalName)
                .then(argument("color1", StringArgumentType.word()).suggests(COLOR_SUGGESTION)
                        .then(argument("color2", StringArgumentType.word()).suggests(COLOR_SUGGESTION)
                                .then(argument("mode", StringArgumentType.word())
                                        .suggests(MODE_SUGGESTION) // <- suggestions here
                                        .then(argument("speed", DoubleArgumentType.doubleArg(0.0))
                                                .suggests(SPEED_SUGGESTION).executes(ctx -> {
                                                    Args args = new Args(
                                                            StringArgumentType.getString(ctx, "color1"),
                                                            StringArgumentType.getString(ctx, "color2"),
                                                            StringArgumentType.getString(ctx, "mode"),
                                                            DoubleArgumentType.getDouble(ctx, "speed"));
                                                    applier.accept(ctx, factory.apply(args));
                                                    return 1;
                                                })))));
    }

    /**
     * "disco" alone applies speed 0.02, while "disco <speed>" uses the typed value, so the literal
     * node and the argument node each carry their own executes.
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> discoEffectCommandCtx(
            BiConsumer<CommandContext<FabricClientCommandSource>, Double> applier) {
        return literal("disco")
                .executes(ctx -> { applier.accept(ctx, 0.02); return 1; })
                .then(argument("speed", DoubleArgumentType.doubleArg(0.0))
                        .suggests(SPEED_SUGGESTION)
                        .executes(ctx -> { applier.accept(ctx, DoubleArgumentType.getDouble(ctx, "speed")); return 1; }));
    }

    /**
     * Adds one literal child per direction, each runnable bare with speed 0.6 or followed by a
     * speed: "rainbow pulse" gives RainbowArgs("pulse", 0.6), and "rainbow rtl 1.5" gives ("rtl",
     * 1.5).
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> rainbowEffectCommandCtx(
        BiConsumer<CommandContext<FabricClientCommandSource>, RainbowArgs> applier) {

    LiteralArgumentBuilder<FabricClientCommandSource> rainbow = literal("rainbow");

    String[] directions = { "ltr", "rtl", "pulse", "centerwave", "edgewave" };

    // Each lambda captures its own dir from this iteration; because directions are literals, an
    // unknown direction is a parse error, unlike the free-word colour arguments.
    for (String dir : directions) {
        rainbow.then(literal(dir)
            .executes(ctx -> {
                applier.accept(ctx, new RainbowArgs(dir, 0.6));
                return 1;
            })
            .then(argument("speed", DoubleArgumentType.doubleArg(0.0))
                .suggests(SPEED_SUGGESTION)
                .executes(ctx -> {
                    applier.accept(ctx, new RainbowArgs(dir, DoubleArgumentType.getDouble(ctx, "speed")));
                    return 1;
                })
            )
        );
    }

    return rainbow;
}

    /**
     * Takes the wave parameters individually rather than as a record; pulseOn is true only when
     * the user supplied a pulseInterval.
     */
    public interface WaveSizeApplier {
        void apply(CommandContext<FabricClientCommandSource> ctx, double speed, double waveLength,
                double amplitude, boolean pulseOn, double pulseIntervalTicks);
    }

    /**
     * Accepts three shapes: no numbers, three (speed waveLength amplitude), or four (plus
     * pulseInterval). Stopping after one or two numbers reaches a node without executes, which
     * Brigadier reports as incomplete.
     */
    public static ArgumentBuilder<FabricClientCommandSource, ?> waveSizeEffectCommandCtx(String literalName,
            WaveSizeApplier applier) {

        return literal(literalName)

                // no args = default values
                .executes(ctx -> {
                    // Defaults are speed 0.6, waveLength 5.0 and amplitude 0.3 with pulse off;
                    // 1000.0 is still passed as the interval.
                    applier.apply(
                            ctx,
                            0.6,
                            5.0,
                            0.3,
                            false,
                            1000.0);
                    return 1;
                })

                .then(argument("speed", DoubleArgumentType.doubleArg(0.0))
                        .suggests(SPEED_SUGGESTION)

                        .then(argument("waveLength", DoubleArgumentType.doubleArg(0.0))
                                .suggests((ctx, builder) -> {
                                    // Fixed hints added regardless of the typed text, unlike
                                    // COLOR_SUGGESTION's prefix filter.
                                    builder.suggest("2.0");
                                    builder.suggest("5.0");
                                    builder.suggest("10.0");
                                    return builder.buildFuture();
                                })

                                .then(argument("amplitude", DoubleArgumentType.doubleArg(0.0))
                                        .suggests((ctx, builder) -> {
                                            builder.suggest("0.1");
                                            builder.suggest("0.3");
                                            builder.suggest("0.5");
                                            return builder.buildFuture();
                                        })

                                        // speed waveLength amplitude
                                        .executes(ctx -> {

                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            double waveLength = DoubleArgumentType.getDouble(ctx, "waveLength");
                                            double amplitude = DoubleArgumentType.getDouble(ctx, "amplitude");

                                            // The three-number form keeps pulse off and passes the
                                            // same 1000.0 interval as the bare form.
                                            applier.apply(ctx, speed, waveLength, amplitude, false, 1000.0);
                                            return 1;
                                        })

                                        // + pulseOn
                                        .then(argument("pulseInterval", DoubleArgumentType.doubleArg(0.0))
                                                .suggests((ctx, builder) -> {
                                                    builder.suggest("0.5");
                                                    builder.suggest("1.0");
                                                    builder.suggest("5.0");
                                                    return builder.buildFuture();
                                                })

                                                // speed waveLength amplitude pulseInterval
                                                .executes(ctx -> {

                                                    double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                                    double waveLength = DoubleArgumentType.getDouble(ctx, "waveLength");
                                                    double amplitude = DoubleArgumentType.getDouble(ctx, "amplitude");
                                                    double pulseInterval = DoubleArgumentType.getDouble(ctx, "pulseInterval");

                                                    // Supplying the fourth number is what turns pulse
                                                    // on, e.g. "<name> 0.6 5 0.3 1.0" calls apply(ctx,
                                                    // 0.6, 5.0, 0.3, true, 1.0).
                                                    applier.apply(ctx, speed, waveLength, amplitude, true, pulseInterval);
                                                    return 1;
                                                })))));
    }

}

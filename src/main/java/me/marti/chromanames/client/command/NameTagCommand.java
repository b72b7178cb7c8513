/*
 * Builds one command tree per NameTagType, giving /prefix and /suffix. A bare command clears the
 * tag. "add <text>" sets plain text, and a further effect sub-branch attaches an effect config
 * built by EffectCommandHelper. Every path first requires ClientUtils.getLocalPlayerName() to be
 * non-null, strips angle brackets from the text, stores through the matching ConfigManager setter,
 * then calls EffectContext.reset() and sends feedback. When the player is null or the cleaned text
 * is empty, nothing is stored and no message is sent, but the command still returns success.
 */
package me.marti.chromanames.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import me.marti.chromanames.client.command.command_helper.EffectCommandHelper;
import me.marti.chromanames.client.command.command_helper.SpecialWordArgumentType;
import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.util.ClientUtils;
import me.marti.chromanames.client.util.NameTagType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

public class NameTagCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // One root literal is registered for each enum constant, so the tree builder must map
        // every constant to a distinct name.
        for (NameTagType type : NameTagType.values()) {
            dispatcher.register(build(type));
        }
    }

    private static LiteralArgumentBuilder<FabricClientCommandSource> build(NameTagType type) {
        // Only PREFIX maps to "prefix"; every other constant becomes "suffix". The same string
        // serves as the root literal, the text argument's name, and the word in feedback.
        final String nameKey = type == NameTagType.PREFIX ? "prefix" : "suffix";
        
        // executes on the root means a bare /prefix or /suffix clears the tag instead of failing
        // as an incomplete command.
        return ClientCommands.literal(nameKey)
                .executes(ctx -> clearTag(ctx, type, nameKey))
                .then(ClientCommands.literal("add")
                        .then(ClientCommands.argument(nameKey, SpecialWordArgumentType.specialWord())
                                .executes(ctx -> setPlain(ctx, type, nameKey))
                                .then(EffectCommandHelper.rainbowEffectCommandCtx((ctx, args) -> {
                                    // The direction string comes from the helper's parsed
                                    // arguments and also appears in the feedback, e.g. "rainbow
                                    // rtl".
                                    ConfigManager.EffectConfig config = ConfigManager.createRainbowConfig(args.direction(), args.speed());
                                    applyEffect(ctx, type, nameKey, config, "rainbow " + args.direction());
                                }))
                                .then(EffectCommandHelper.colorEffectCommandCtx("pulse",
                                        args -> ConfigManager.createPulseConfig(args.color1(), args.color2(), args.speed()),
                                        (ctx, config) -> applyEffect(ctx, type, nameKey, config, "pulse")))
                                .then(EffectCommandHelper.colorEffectCommandCtx("centerwave",
                                        args -> ConfigManager.createCenterwaveConfig(args.color1(), args.color2(), args.speed()),
                                        (ctx, config) -> applyEffect(ctx, type, nameKey, config, "centerwave")))
                                .then(EffectCommandHelper.colorEffectCommandCtx("edgewave",
                                        args -> ConfigManager.createEdgewaveConfig(args.color1(), args.color2(), args.speed()),
                                        (ctx, config) -> applyEffect(ctx, type, nameKey, config, "edgewave")))
                                .then(EffectCommandHelper.colorEffectCommandWithModeCtx("gradient",
                                        args -> ConfigManager.createGradientConfig(args.color1(), args.color2(),
                                                args.mode().equalsIgnoreCase("rtl"), args.speed()),
                                        (ctx, config) -> applyEffect(ctx, type, nameKey, config, "gradient")))
                                .then(EffectCommandHelper.discoEffectCommandCtx((ctx, speed) -> {
                                    // Disco gets only a speed from its helper, with no colors or
                                    // direction.
                                    ConfigManager.EffectConfig config = ConfigManager.createDiscoConfig(speed);
                                    applyEffect(ctx, type, nameKey, config, "disco");
                                }))
                        )
                );
    }

    /**
     * Chooses clearPrefix or clearSuffix by type, then resets the effect context. With no local
     * player it sends nothing but still returns 1.
     */
    private static int clearTag(CommandContext<FabricClientCommandSource> ctx, NameTagType type, String nameKey) {
        String player = ClientUtils.getLocalPlayerName();
        if (player != null) {
            if (type == NameTagType.PREFIX) {
                ConfigManager.clearPrefix();
            } else {
                ConfigManager.clearSuffix();
            }
            EffectContext.reset();
            ctx.getSource().sendFeedback(Component.literal(nameKey + " cleared."));
        }
        return 1;
    }

    private static int setPlain(CommandContext<FabricClientCommandSource> ctx, NameTagType type, String nameKey) {
        String player = ClientUtils.getLocalPlayerName();
        // The text is cleaned before the emptiness check, so input such as "<>" reduces to "" and
        // is ignored.
        String value = clean(StringArgumentType.getString(ctx, nameKey));
        if (player != null && !value.isEmpty()) {
            if (type == NameTagType.PREFIX) {
                // A null effect config stores the text without an effect.
                ConfigManager.setPrefix(value, null);
            } else {
                ConfigManager.setSuffix(value, null);
            }
            EffectContext.reset();
            ctx.getSource().sendFeedback(Component.literal(nameKey + " set to: " + value));
        }
        return 1;
    }

    /**
     * Shared by every effect branch. It reads the tag text from the parent argument node, which is
     * present in the context because the effect nodes hang under it. Its void return lets the
     * helper lambdas decide the command result.
     */
    private static void applyEffect(CommandContext<FabricClientCommandSource> ctx, NameTagType type, 
            String nameKey, ConfigManager.EffectConfig config, String effectName) {
        String player = ClientUtils.getLocalPlayerName();
        String text = clean(StringArgumentType.getString(ctx, nameKey));
        if (player != null && !text.isEmpty()) {
            if (type == NameTagType.PREFIX) {
                ConfigManager.setPrefix(text, config);
            } else {
                ConfigManager.setSuffix(text, config);
            }
            EffectContext.reset();
            ctx.getSource().sendFeedback(Component.literal(
                    String.format("%s set to: %s with %s effect.", nameKey, text, effectName)));
        }
    }

    // Strips angle brackets and surrounding whitespace from the tag text
    private static String clean(String s) {
        // Every "<" and ">" anywhere in the string is removed before trimming. For example, "
        // <VIP> " becomes "VIP" and "a<b>c" becomes "abc".
        return s.replace("<", "").replace(">", "").trim();
    }
}

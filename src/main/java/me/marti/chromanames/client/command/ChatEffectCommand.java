/*
 * Registers the client-side /chateffect command tree. Every branch builds an effect config through
 * a ConfigManager factory and hands it to setChatEffect, and clear removes the effect. The rainbow
 * modes and disco take an optional non-negative speed and fall back to fixed defaults when it is
 * left out. The colored pulse, centerwave, edgewave and gradient branches at the root are built by
 * EffectCommandHelper, which supplies colors, speed and, for gradient, a mode. The centerwave and
 * edgewave colored branches also reset EffectContext after storing the config.
 */
package me.marti.chromanames.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;

import me.marti.chromanames.client.command.command_helper.EffectCommandHelper;
import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectContext;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

/**
 * Holds only a static register method and is never instantiated here.
 */
public class ChatEffectCommand {
    /**
     * The whole tree is built in one dispatcher.register call, and every executes returns 1, which
     * Brigadier counts as one success.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            ClientCommands.literal("chateffect")
                        .then(ClientCommands.literal("clear")
                            .executes(ctx -> {
                                // The confirmation is sent only after clearChatEffect returns, so
                                // it is never shown if that call throws.
                                ConfigManager.clearChatEffect();
                                ctx.getSource().sendFeedback(Component.literal("Chat effect cleared."));
                                return 1;
                            }))
                        .then(ClientCommands.literal("rainbow")
                            .executes(ctx -> {
                                // Plain "/chateffect rainbow" builds the same config as
                                // "/chateffect rainbow ltr" (mode ltr, speed 0.6), so a change to
                                // one default should be matched in the other.
                                ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("ltr", 0.6));
                                ctx.getSource().sendFeedback(Component.literal("Chat rainbow ltr speed: 0.6"));
                                return 1;
                            })
                            .then(ClientCommands.literal("pulse")
                                .executes(ctx -> {
                                    // This pulse sits under rainbow and takes only a speed; the
                                    // root-level pulse further down is a separate colored branch
                                    // built by the helper. The feedback text writes out 0.6
                                    // itself, so it must be kept in step with the value passed to
                                    // createRainbowConfig.
                                    ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("pulse", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Chat rainbow pulse speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                    .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                    .executes(ctx -> {
                                        // doubleArg(0) makes Brigadier reject negative input
                                        // before this lambda runs, so speed is at least 0 here and
                                        // 0 itself is accepted. For example, "/chateffect rainbow
                                        // pulse 1.5" leads to createRainbowConfig("pulse", 1.5).
                                        double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                        ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("pulse", speed));
                                        ctx.getSource().sendFeedback(Component.literal("Chat rainbow pulse speed: " + speed));
                                        return 1;
                                    })))
                            .then(ClientCommands.literal("centerwave")
                                .executes(ctx -> {
                                    // The bare centerwave rainbow uses the same 0.6 default as the
                                    // other rainbow modes.
                                    ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("centerwave", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Chat rainbow centerwave speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                    .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                    .executes(ctx -> {
                                        // The speed is passed on unchanged and appended to the
                                        // feedback as Java prints a double, so an input of 2 is
                                        // shown as 2.0.
                                        double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                        ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("centerwave", speed));
                                        ctx.getSource().sendFeedback(Component.literal("Chat rainbow centerwave speed: " + speed));
                                        return 1;
                                    })))
                            .then(ClientCommands.literal("edgewave")
                                .executes(ctx -> {
                                    // The mode strings passed to createRainbowConfig are lowercase
                                    // literals, so only these five spellings ever reach it from
                                    // this command.
                                    ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("edgewave", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Chat rainbow edgewave speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                    .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                    .executes(ctx -> {
                                        double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                        ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("edgewave", speed));
                                        ctx.getSource().sendFeedback(Component.literal("Chat rainbow edgewave speed: " + speed));
                                        return 1;
                                    })))
                            .then(ClientCommands.literal("ltr")
                                .executes(ctx -> {
                                    ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("ltr", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Chat rainbow ltr speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                    .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                    .executes(ctx -> {
                                        double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                        ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("ltr", speed));
                                        ctx.getSource().sendFeedback(Component.literal("Chat rainbow ltr speed: " + speed));
                                        return 1;
                                    })))
                            .then(ClientCommands.literal("rtl")
                                .executes(ctx -> {
                                    // rtl is reachable only as "/chateffect rainbow rtl"; the bare
                                    // rainbow branch never selects it.
                                    ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("rtl", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Chat rainbow rtl speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                    .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                    .executes(ctx -> {
                                        double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                        ConfigManager.setChatEffect(ConfigManager.createRainbowConfig("rtl", speed));
                                        ctx.getSource().sendFeedback(Component.literal("Chat rainbow rtl speed: " + speed));
                                        return 1;
                                    }))))
                        .then(ClientCommands.literal("disco")
                            .executes(ctx -> {
                                // Disco defaults to 0.02, far below the rainbow default of 0.6, so
                                // speeds for the two branches mean different things to their
                                // factories.
                                ConfigManager.setChatEffect(ConfigManager.createDiscoConfig(0.02));
                                ctx.getSource().sendFeedback(Component.literal("Chat disco speed: 0.02"));
                                return 1;
                            })
                            .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                .executes(ctx -> {
                                    // Any non-negative speed reaches createDiscoConfig without
                                    // scaling, so "/chateffect disco 0.6" is thirty times the
                                    // disco default.
                                    double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                    ConfigManager.setChatEffect(ConfigManager.createDiscoConfig(speed));
                                    ctx.getSource().sendFeedback(Component.literal("Chat disco speed: " + speed));
                                    return 1;
                                })))
                        .then(EffectCommandHelper.colorEffectCommand(
                            "pulse",
                            args -> ConfigManager.createPulseConfig(args.color1(), args.color2(), args.speed()),
                            ConfigManager::setChatEffect
                        ))
                        .then(EffectCommandHelper.colorEffectCommand(
                            "centerwave",
                            args -> ConfigManager.createCenterwaveConfig(args.color1(), args.color2(), args.speed()),
                            config -> {
                                // Unlike the pulse and gradient branches, centerwave stores the
                                // config and then resets EffectContext, in that order.
                                ConfigManager.setChatEffect(config);
                                EffectContext.reset();
                            }
                        ))
                        .then(EffectCommandHelper.colorEffectCommand(
                            "edgewave",
                            args -> ConfigManager.createEdgewaveConfig(args.color1(), args.color2(), args.speed()),
                            config -> {
                                // Edgewave follows the same order as centerwave: the new config is
                                // set first and EffectContext is reset after.
                                ConfigManager.setChatEffect(config);
                                EffectContext.reset();
                            }
                        ))
                        .then(EffectCommandHelper.colorEffectCommandWithMode(
                            "gradient",
                            args -> {
                                // Only "rtl" in any letter case reverses the gradient; any other
                                // mode, including text that is not a known mode, runs left to right.
                                boolean rtl = args.mode().equalsIgnoreCase("rtl");
                                // For example, a mode of "RTL" passes rtl = true, while "ltr" or
                                // "diagonal" pass false; the colors and speed go through
                                // unchanged.
                                return ConfigManager.createGradientConfig(args.color1(), args.color2(), rtl, args.speed());
                            },
                            ConfigManager::setChatEffect
                        ))
        );
    }
}

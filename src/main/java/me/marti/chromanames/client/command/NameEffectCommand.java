/*
 * Registers the client-side /nameeffect command tree, which turns typed arguments into an effect
 * config and hands it to ConfigManager.setNameEffect, or clears it. A bare rainbow or disco falls
 * back to a fixed default speed. Each rainbow mode literal accepts an optional non-negative speed.
 * The color-taking effects (pulse, centerwave, edgewave, gradient) are built by
 * EffectCommandHelper: one lambda builds the config from parsed colors and speed, and a second
 * receives the config and stores it. Every branch returns 1 and sends a chat message naming the
 * applied effect, except the helper-built ones, whose feedback is up to the helper.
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

public class NameEffectCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Sibling branches hang off the one root literal. The top-level pulse, centerwave and
        // edgewave nodes are separate from the same-named literals under rainbow, which only pick
        // a rainbow mode string. For centerwave and edgewave the storing lambda calls
        // EffectContext.reset() right after setNameEffect. Pulse and gradient store the config
        // without that call.
        dispatcher.register(ClientCommands.literal("nameeffect")
                .then(ClientCommands.literal("clear").executes(ctx -> {
                    // Clearing takes no arguments and always reports success, whether or not an
                    // effect was set.
                    ConfigManager.clearNameEffect();
                    ctx.getSource().sendFeedback(Component.literal("Name effect cleared."));
                    // Returning 1 reports one successful execution to Brigadier. No branch here
                    // returns 0 or throws its own error.
                    return 1;
                }))
                .then(ClientCommands.literal("rainbow")
                        .executes(ctx -> {
                            // A bare /nameeffect rainbow gives exactly the same config as
                            // /nameeffect rainbow ltr: the mode is "ltr" and the speed is 0.6.
                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("ltr", 0.6));
                            ctx.getSource().sendFeedback(Component.literal("Name rainbow ltr speed: 0.6"));
                            return 1;
                        })
                        .then(ClientCommands.literal("ltr")
                                .executes(ctx -> {
                                    ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("ltr", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Name rainbow ltr speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            // doubleArg(0) rejects negative input while parsing,
                                            // so this lambda only runs with speed >= 0. For
                                            // example, "-1" fails before reaching here, while "0"
                                            // is accepted.
                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("ltr", speed));
                                            // Concatenating a double prints Java's decimal form,
                                            // so typing "2" echoes "speed: 2.0".
                                            ctx.getSource().sendFeedback(Component.literal("Name rainbow ltr speed: " + speed));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("rtl")
                                .executes(ctx -> {
                                    ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("rtl", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Name rainbow rtl speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("rtl", speed));
                                            ctx.getSource().sendFeedback(Component.literal("Name rainbow rtl speed: " + speed));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("pulse")
                                .executes(ctx -> {
                                    // This is the rainbow variant with the mode string "pulse" and
                                    // no colors. It is unrelated to the two-color /nameeffect
                                    // pulse branch built further down.
                                    ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("pulse", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Name rainbow pulse speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("pulse", speed));
                                            ctx.getSource().sendFeedback(Component.literal("Name rainbow pulse speed: " + speed));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("centerwave")
                                .executes(ctx -> {
                                    // Like pulse, "centerwave" here is only a rainbow mode string
                                    // passed to createRainbowConfig. Unlike the top-level
                                    // centerwave branch, this path does not call
                                    // EffectContext.reset().
                                    ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("centerwave", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Name rainbow centerwave speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("centerwave", speed));
                                            ctx.getSource().sendFeedback(Component.literal("Name rainbow centerwave speed: " + speed));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("edgewave")
                                .executes(ctx -> {
                                    ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("edgewave", 0.6));
                                    ctx.getSource().sendFeedback(Component.literal("Name rainbow edgewave speed: 0.6"));
                                    return 1;
                                })
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                            ConfigManager.setNameEffect(ConfigManager.createRainbowConfig("edgewave", speed));
                                            ctx.getSource().sendFeedback(Component.literal("Name rainbow edgewave speed: " + speed));
                                            return 1;
                                        }))))
                .then(ClientCommands.literal("disco")
                        .executes(ctx -> {
                            // Disco's default speed is 0.02, much lower than the 0.6 used by every
                            // rainbow default, so the two effects' speed values are not on one
                            // shared scale.
                            ConfigManager.setNameEffect(ConfigManager.createDiscoConfig(0.02));
                            ctx.getSource().sendFeedback(Component.literal("Name disco speed: 0.02"));
                            return 1;
                        })
                        .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                .executes(ctx -> {
                                    double speed = DoubleArgumentType.getDouble(ctx, "speed");
                                    ConfigManager.setNameEffect(ConfigManager.createDiscoConfig(speed));
                                    ctx.getSource().sendFeedback(Component.literal("Name disco speed: " + speed));
                                    return 1;
                                })))
                
                .then(EffectCommandHelper.colorEffectCommand("pulse",
                        args -> ConfigManager.createPulseConfig(args.color1(), args.color2(), args.speed()),
                        ConfigManager::setNameEffect))
                
                .then(EffectCommandHelper.colorEffectCommand("centerwave",
                        args -> ConfigManager.createCenterwaveConfig(args.color1(), args.color2(), args.speed()),
                        config -> { ConfigManager.setNameEffect(config); EffectContext.reset(); }))
                .then(EffectCommandHelper.colorEffectCommand("edgewave",
                        args -> ConfigManager.createEdgewaveConfig(args.color1(), args.color2(), args.speed()),
                        config -> { ConfigManager.setNameEffect(config); EffectContext.reset(); }))
                .then(EffectCommandHelper.colorEffectCommandWithMode("gradient",
                        args -> {
                            // Only the mode "rtl", in any letter case, sets the flag. Every other
                            // mode string passes false.
                            boolean rtl = args.mode().equalsIgnoreCase("rtl");
                            // The direction flag goes third and speed last, unlike the pulse,
                            // centerwave and edgewave factories, where speed is the third
                            // argument.
                            return ConfigManager.createGradientConfig(args.color1(), args.color2(), rtl, args.speed());
                        },
                        ConfigManager::setNameEffect))
        );
    }
}

/*
 * Registers /synceffect, which mirrors /nameeffect's effect tree but stores configs through
 * ConfigManager.setSyncEffect and clearSyncEffect. Clear is the only branch that sends chat
 * feedback. Under rainbow, only the bare literal has a default (ltr, 0.6). Each mode literal and
 * disco require an explicit non-negative speed. Color effects are built through
 * EffectCommandHelper as in /nameeffect, and the centerwave and edgewave store lambdas also call
 * EffectContext.reset().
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

public class SyncEffectCommand {
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // This root mirrors /nameeffect's layout, so a new effect added there has to be added here
        // separately to keep the two in step.
        dispatcher.register(ClientCommands.literal("synceffect")
                .then(ClientCommands.literal("clear").executes(ctx -> {
                    ConfigManager.clearSyncEffect();
                    ctx.getSource().sendFeedback(Component.literal("Sync effect cleared."));
                    return 1;
                }))
                .then(ClientCommands.literal("rainbow")
                        .executes(ctx -> {
                            // Sets the ltr rainbow at speed 0.6 and returns without any feedback
                            // message.
                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("ltr", 0.6));
                            return 1;
                        })
                        .then(ClientCommands.literal("ltr")
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            // The "ltr" literal has no executes of its own, so
                                            // "/synceffect rainbow ltr" without a speed is an
                                            // incomplete command. The speed is read directly from
                                            // the context and must be >= 0 because of
                                            // doubleArg(0).
                                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("ltr", DoubleArgumentType.getDouble(ctx, "speed")));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("rtl")
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("rtl", DoubleArgumentType.getDouble(ctx, "speed")));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("pulse")
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            // "pulse" here is a rainbow mode string, separate from
                                            // the two-color /synceffect pulse branch registered
                                            // below.
                                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("pulse", DoubleArgumentType.getDouble(ctx, "speed")));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("centerwave")
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("centerwave", DoubleArgumentType.getDouble(ctx, "speed")));
                                            return 1;
                                        })))
                        .then(ClientCommands.literal("edgewave")
                                .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                        .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                        .executes(ctx -> {
                                            ConfigManager.setSyncEffect(ConfigManager.createRainbowConfig("edgewave", DoubleArgumentType.getDouble(ctx, "speed")));
                                            return 1;
                                        }))))
                .then(ClientCommands.literal("disco")
                        .then(ClientCommands.argument("speed", DoubleArgumentType.doubleArg(0))
                                .suggests(EffectCommandHelper.SPEED_SUGGESTION)
                                .executes(ctx -> {
                                    // Disco has no default here. A bare "/synceffect disco" is
                                    // incomplete, unlike /nameeffect disco, which falls back to
                                    // 0.02.
                                    ConfigManager.setSyncEffect(ConfigManager.createDiscoConfig(DoubleArgumentType.getDouble(ctx, "speed")));
                                    return 1;
                                })))
                
                .then(EffectCommandHelper.colorEffectCommand("pulse",
                        args -> ConfigManager.createPulseConfig(args.color1(), args.color2(), args.speed()),
                        ConfigManager::setSyncEffect))
                .then(EffectCommandHelper.colorEffectCommand("centerwave",
                        args -> ConfigManager.createCenterwaveConfig(args.color1(), args.color2(), args.speed()),
                        config -> { ConfigManager.setSyncEffect(config); EffectContext.reset(); }))
                .then(EffectCommandHelper.colorEffectCommand("edgewave",
                        args -> ConfigManager.createEdgewaveConfig(args.color1(), args.color2(), args.speed()),
                        config -> { ConfigManager.setSyncEffect(config); EffectContext.reset(); }))
                .then(EffectCommandHelper.colorEffectCommandWithMode("gradient",
                        args -> {
                            // The mode "RTL" or "rtl" gives true. "ltr" or any other word gives
                            // false, so an unknown mode quietly yields the non-rtl gradient.
                            boolean rtl = args.mode().equalsIgnoreCase("rtl");
                            return ConfigManager.createGradientConfig(args.color1(), args.color2(), rtl, args.speed());
                        },
                        ConfigManager::setSyncEffect))
        );
    }
}

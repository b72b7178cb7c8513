/*
 * Keeps the client's own effect, format and prefix/suffix settings in one shared ConfigData, saves
 * it as pretty-printed JSON under the loader's config directory, and pushes it into the effect,
 * format and name-tag managers for the local player. Loading runs once when the class initializes,
 * and init's listener reapplies the settings on each server join, because applyConfig needs a
 * local player name. Most setters follow the same path: update the managers when a player name is
 * known, write the field into configData, save the whole file, then send the change through
 * NetworkHandler. Effects are stored as EffectConfig type-plus-parameter maps and styles as small
 * maps; createEffect and deserializeStyle rebuild them.
 */
package me.marti.chromanames.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.marti.chromanames.client.command.command_helper.EffectParser;
import me.marti.chromanames.client.effect.EffectManager;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.effect.effects.WaveSizeEffect;
import me.marti.chromanames.client.format.FormatManager;
import me.marti.chromanames.client.util.ClientUtils;
import me.marti.chromanames.client.util.ColorUtil;
import me.marti.chromanames.client.util.NameTagManager;
import me.marti.chromanames.client.util.NameTagType;
import me.marti.chromanames.network.NetworkHandler;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Style;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigManager.class);
    /**
     * Pretty printing keeps the saved file readable by hand; the same instance reads it back in
     * load.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, at class initialization, to settings.json in a chromanames folder under the
     * loader's config directory; save creates that folder when it is missing.
     */
    private static final File CONFIG_FILE = FabricLoader.getInstance().getConfigDir()
            .resolve("chromanames/settings.json").toFile();
    
    /**
     * Shared mutable state that every setter and applyConfig read and write; each branch of load
     * assigns it, so after load it holds either parsed or default data.
     */
    public static ConfigData configData;

    static {
        // Static initializers run in textual order, so GSON and CONFIG_FILE above are already set
        // when load reads them.
        load();
    }

    /**
     * Resets the global chat and name style and effect, replaces configData with whatever the file
     * holds, then applies it to the local player.
     */
    public static void load() {
        // Clear managers first
        FormatManager.setChatStyle(Style.EMPTY);
        FormatManager.setNameStyle(Style.EMPTY);
        EffectManager.setChatEffect(null);
        EffectManager.setNameEffect(null);

        // A missing file, as on first start, takes the defaults without creating the file; the
        // first save writes it.
        if (CONFIG_FILE.exists()) {
            try (Reader reader = new FileReader(CONFIG_FILE)) {
                // An empty file reads as null and gets the defaults too.
                configData = Objects.requireNonNullElseGet(GSON.fromJson(reader, ConfigData.class), ConfigManager::createDefaultConfig);
            } catch (IOException | JsonParseException e) {
                LOGGER.error("Failed to load config from {}", CONFIG_FILE, e);
                // On a read or parse failure the defaults are used in memory; the file is left
                // alone until the next save.
                configData = createDefaultConfig();
            }
        } else {
            configData = createDefaultConfig();
        }
        // applyConfig does nothing while no local player name exists, such as at game start; the
        // JOIN listener registered by init applies the loaded data later.
        applyConfig();
    }

    /**
     * Writes the whole configData each time, so every setter rewrites all settings, not only the
     * one it changed. FileWriter truncates the file first; an IOException is only logged, so
     * callers keep their in-memory change and still send their network updates.
     */
    public static void save() {
        try {
            Path parentDir = CONFIG_FILE.getParentFile().toPath();
            // createDirectories does nothing when the folder already exists, so it can run on
            // every save.
            Files.createDirectories(parentDir);
            
            try (Writer writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(configData, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save config to {}", CONFIG_FILE, e);
        }
    }

    /**
     * Pushes configData onto the per-player entries for the local player name. Order matters:
     * effects are set first, then the sync branch overwrites both name and chat effects with one
     * built from chatEffect. Example: chatEffect rainbow, nameEffect pulse, sync true gives
     * rainbow for both, and the stored pulse is ignored.
     */
    private static void applyConfig() {
        String localName = ClientUtils.getLocalPlayerName();
        // Before a world is joined there is no name to key entries by, so nothing is applied; the
        // JOIN listener calls this again.
        if (localName == null) return;
        
        // Apply effects
        if (configData.chatEffect != null) {
            // createEffect builds a fresh TextEffect on each call; only the sync branch below
            // hands one instance to both chat and name.
            EffectManager.setPlayerChatEffect(localName, createEffect(configData.chatEffect));
        } else {
            EffectManager.setPlayerChatEffect(localName, null);
        }
        if (configData.nameEffect != null) {
            EffectManager.setPlayerNameEffect(localName, createEffect(configData.nameEffect));
        } else {
            EffectManager.setPlayerNameEffect(localName, null);
        }
        
        // Apply sync
        if (configData.sync) {
            EffectManager.setPlayerSync(localName, true);
            // With sync on but no chatEffect stored, both name and chat effects end up null.
            TextEffect syncEff = configData.chatEffect != null ? createEffect(configData.chatEffect) : null;
            EffectManager.setPlayerNameEffect(localName, syncEff);
            EffectManager.setPlayerChatEffect(localName, syncEff);
        } else {
            EffectManager.setPlayerSync(localName, false);
        }
        
        // Apply formatting
        if (configData.chatFormat != null) {
            // Unlike effects and name tags, a null format map leaves the player's current style in
            // place instead of resetting it.
            FormatManager.setPlayerChatStyle(localName, deserializeStyle(configData.chatFormat));
        }
        if (configData.nameFormat != null) {
            FormatManager.setPlayerNameStyle(localName, deserializeStyle(configData.nameFormat));
        }
        if (configData.syncFormat != null) {
            FormatManager.setPlayerSyncStyle(localName, deserializeStyle(configData.syncFormat));
        }
        
        // Apply prefix/suffix
        if (configData.prefix != null) {
            // A prefix is applied as three parts, text, effect and style, and each is reset to
            // null or Style.EMPTY when absent, so nothing from earlier state stays behind.
            NameTagManager.set(NameTagType.PREFIX, localName, configData.prefix.text);
            if (configData.prefix.effect != null) {
                EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, localName, createEffect(configData.prefix.effect));
            } else {
                EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, localName, null);
            }
            if (configData.prefix.format != null) {
                FormatManager.setPlayerNameTagStyle(NameTagType.PREFIX, localName, deserializeStyle(configData.prefix.format));
            } else {
                FormatManager.setPlayerNameTagStyle(NameTagType.PREFIX, localName, Style.EMPTY);
            }
        } else {
            NameTagManager.set(NameTagType.PREFIX, localName, null);
            EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, localName, null);
            FormatManager.setPlayerNameTagStyle(NameTagType.PREFIX, localName, Style.EMPTY);
        }
        // Same three-part handling as the prefix, keyed by SUFFIX.
        if (configData.suffix != null) {
            NameTagManager.set(NameTagType.SUFFIX, localName, configData.suffix.text);
            if (configData.suffix.effect != null) {
                EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, localName, createEffect(configData.suffix.effect));
            } else {
                EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, localName, null);
            }
            if (configData.suffix.format != null) {
                FormatManager.setPlayerNameTagStyle(NameTagType.SUFFIX, localName, deserializeStyle(configData.suffix.format));
            } else {
                FormatManager.setPlayerNameTagStyle(NameTagType.SUFFIX, localName, Style.EMPTY);
            }
        } else {
            NameTagManager.set(NameTagType.SUFFIX, localName, null);
            EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, localName, null);
            FormatManager.setPlayerNameTagStyle(NameTagType.SUFFIX, localName, Style.EMPTY);
        }
    }

    public static void init() {
        // Each join reapplies the loaded settings, since they can only be keyed by a player name
        // once the client is connected.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> applyConfig());
    }

    // --- Config data classes ---
    public static class ConfigData {
        /**
         * Field names are the JSON keys Gson reads and writes; keys missing from the file stay
         * null or false.
         */
        public EffectConfig chatEffect;
        public EffectConfig nameEffect;
        /**
         * When true, applyConfig uses chatEffect for both chat and name; setChatEffect and
         * setNameEffect set it back to false, and setSyncEffect sets it true only for a non-null
         * config.
         */
        public boolean sync;
        /**
         * Styles are stored as serializeStyle maps; null means no format is recorded.
         */
        public Map<String, Object> chatFormat;
        public Map<String, Object> nameFormat;
        /**
         * Written only by setSyncFormat, which also nulls chatFormat and nameFormat, and by
         * clearSyncFormat.
         */
        public Map<String, Object> syncFormat;
        /**
         * Null when there is no prefix; setPrefix stores null when text is null or empty and
         * format is null.
         */
        public NametagEntry prefix;
        public NametagEntry suffix;
    }
    /**
     * Holds one prefix or suffix: its text, an optional effect config and a style map.
     */
    public static class NametagEntry {
        public String text;
        public EffectConfig effect;
        public Map<String, Object> format;
        public NametagEntry(String text, EffectConfig effect, Map<String, Object> format) {
            this.text = text;
            this.effect = effect;
            this.format = format;
        }
    }

    public static class EffectConfig {
        public String type; // "rainbow", "pulse", "centerwave", "edgewave", "disco", "gradient", "wavesize"
        /**
         * Keys are the names createEffect reads; after a Gson load, numbers come back as Double
         * and booleans as Boolean, which is why createEffect reads numbers through Number.
         */
        public Map<String, Object> parameters;
    }

    // --- Prefix/Suffix ---
    public static void setPrefix(String text, EffectConfig effect, Style format) {
        // Everything here, including storage, save and network, runs only when a local player name
        // exists; without one the call changes nothing. The entry is dropped when text is null or
        // empty and format is null, even if an effect was given, so an effect-only prefix is not
        // kept.
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            NameTagManager.set(NameTagType.PREFIX, localName, text);
            if (effect != null) {
                EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, localName, createEffect(effect));
            } else {
                EffectManager.setPlayerNameTagEffect(NameTagType.PREFIX, localName, null);
            }
            // The manager gets Style.EMPTY for a null format, while the stored map for null is
            // null through serializeStyle.
            FormatManager.setPlayerNameTagStyle(NameTagType.PREFIX, localName, 
                    Objects.requireNonNullElse(format, Style.EMPTY));
            configData.prefix = (text == null || text.isEmpty()) && format == null ? null : new NametagEntry(text, effect, serializeStyle(format));
            save();
            // The three updates go out separately, text first, after the file is saved.
            NetworkHandler.sendPrefixUpdate(text);
            NetworkHandler.sendPrefixEffectUpdate(effect);
            NetworkHandler.sendPrefixFormatUpdate(format);
        }
    }
    public static void setPrefix(String text, EffectConfig effect) {
        // Keeps the stored style when only text and effect change; with no stored entry the format
        // passed on is null.
        Style currentFormat = configData.prefix != null ? deserializeStyle(configData.prefix.format) : null;
        setPrefix(text, effect, currentFormat);
    }
    public static void setPrefixFormat(Style format) {
        // A missing prefix means empty text and no effect, so a non-null format alone creates an
        // entry with empty text, and a null format stores nothing.
        String text = configData.prefix != null ? configData.prefix.text : "";
        EffectConfig effect = configData.prefix != null ? configData.prefix.effect : null;
        setPrefix(text, effect, format);
    }
    /**
     * Same rules as the three-argument setPrefix, applied to the SUFFIX entries and suffix network
     * updates.
     */
    public static void setSuffix(String text, EffectConfig effect, Style format) {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            NameTagManager.set(NameTagType.SUFFIX, localName, text);
            if (effect != null) {
                EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, localName, createEffect(effect));
            } else {
                EffectManager.setPlayerNameTagEffect(NameTagType.SUFFIX, localName, null);
            }
            FormatManager.setPlayerNameTagStyle(NameTagType.SUFFIX, localName, 
                    Objects.requireNonNullElse(format, Style.EMPTY));
            NetworkHandler.sendSuffixFormatUpdate(format);
            configData.suffix = (text == null || text.isEmpty()) && format == null ? null : new NametagEntry(text, effect, serializeStyle(format));
            save();
            NetworkHandler.sendSuffixUpdate(text);
            NetworkHandler.sendSuffixEffectUpdate(effect);
            NetworkHandler.sendSuffixFormatUpdate(format);
        }
    }
    public static void setSuffix(String text, EffectConfig effect) {
        Style currentFormat = configData.suffix != null ? deserializeStyle(configData.suffix.format) : null;
        setSuffix(text, effect, currentFormat);
    }
    public static void setSuffixFormat(Style format) {
        String text = configData.suffix != null ? configData.suffix.text : "";
        EffectConfig effect = configData.suffix != null ? configData.suffix.effect : null;
        setSuffix(text, effect, format);
    }
    public static void clearPrefix() {
        // Empty text with no effect and no format makes setPrefix store null for the entry and
        // send empty updates.
        setPrefix("", null, null);
    }
    public static void clearSuffix() {
        setSuffix("", null, null);
    }
    public static void clearPrefixFormat() {
        // Keeps text and effect; when the stored text is empty, the whole entry is dropped.
        setPrefixFormat(null);
    }
    public static void clearSuffixFormat() {
        setSuffixFormat(null);
    }

    /**
     * Every field is left at its Java default, and prefix and suffix stay null as well, so
     * applying a default config clears effects and name tags but leaves styles untouched.
     */
    private static ConfigData createDefaultConfig() {
        ConfigData defaultConfig = new ConfigData();
        defaultConfig.chatEffect = null;
        defaultConfig.nameEffect = null;
        defaultConfig.sync = false;
        defaultConfig.chatFormat = null;
        defaultConfig.nameFormat = null;
        defaultConfig.syncFormat = null;
        return defaultConfig;
    }

    /**
     * Unlike the prefix setters, configData is updated, saved and sent even when no local player
     * name exists; only the manager calls need the name. Any chat effect turns sync off, so
     * nameEffect is used on its own again at the next apply.
     */
    public static void setChatEffect(EffectConfig config) {
        String localName = ClientUtils.getLocalPlayerName();
        if (config == null) {
            if (localName != null) {
                EffectManager.setPlayerChatEffect(localName, null);
                EffectManager.setPlayerSync(localName, false);
            }
            configData.chatEffect = null;
            configData.sync = false;
            save();
            NetworkHandler.sendChatEffectUpdate(null);
            return;
        }
        // createEffect runs before any state changes, so an exception from a malformed config
        // leaves configData and the file as they were.
        TextEffect effect = createEffect(config);
        if (localName != null) {
            EffectManager.setPlayerChatEffect(localName, effect);
            EffectManager.setPlayerSync(localName, false);
        }
        configData.chatEffect = config;
        configData.sync = false;
        save();
        NetworkHandler.sendChatEffectUpdate(config);
    }

    /**
     * Same flow as setChatEffect, applied to the name effect; it also turns sync off.
     */
    public static void setNameEffect(EffectConfig config) {
        String localName = ClientUtils.getLocalPlayerName();
        if (config == null) {
            if (localName != null) {
                EffectManager.setPlayerNameEffect(localName, null);
                EffectManager.setPlayerSync(localName, false);
            }
            configData.nameEffect = null;
            configData.sync = false;
            save();
            NetworkHandler.sendNameEffectUpdate(null);
            return;
        }
        TextEffect effect = createEffect(config);
        if (localName != null) {
            EffectManager.setPlayerNameEffect(localName, effect);
            EffectManager.setPlayerSync(localName, false);
        }
        configData.nameEffect = config;
        configData.sync = false;
        save();
        NetworkHandler.sendNameEffectUpdate(config);
    }

    /**
     * Stores the same config as both chat and name effect and sets sync, so applyConfig later
     * rebuilds both from chatEffect. A null config removes both effects and turns sync off.
     */
    public static void setSyncEffect(EffectConfig config) {
        String localName = ClientUtils.getLocalPlayerName();
        if (config == null) {
            if (localName != null) {
                EffectManager.setPlayerNameEffect(localName, null);
                EffectManager.setPlayerChatEffect(localName, null);
                EffectManager.setPlayerSync(localName, false);
            }
            configData.chatEffect = null;
            configData.nameEffect = null;
            configData.sync = false;
            save();
            NetworkHandler.sendNameEffectUpdate(null);
            NetworkHandler.sendChatEffectUpdate(null);
            return;
        }
        TextEffect effect = createEffect(config);
        if (localName != null) {
            EffectManager.setPlayerNameEffect(localName, effect);
            // One TextEffect instance is shared by name and chat here.
            EffectManager.setPlayerChatEffect(localName, effect);
            EffectManager.setPlayerSync(localName, true);
        }
        configData.chatEffect = config;
        configData.nameEffect = config;
        configData.sync = true;
        save();
        NetworkHandler.sendNameEffectUpdate(config);
        NetworkHandler.sendChatEffectUpdate(config);
    }
    
    // --- Formatting ---
    public static void setChatFormat(Style style) {
        // A null or empty style is stored as null through serializeStyle, while the manager
        // receives the style exactly as passed. Anything beyond color and the five flags is
        // applied now but lost on reload.
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            FormatManager.setPlayerChatStyle(localName, style);
      }
        
        // Save to configData for persistence
    configData.chatFormat = serializeStyle(style);
        save();
        NetworkHandler.sendChatFormatUpdate(style);
    }
    
    public static void setNameFormat(Style style) {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            FormatManager.setPlayerNameStyle(localName, style);
        }
        
        // Save to configData for persistence
        configData.nameFormat = serializeStyle(style);
        save();
        NetworkHandler.sendNameFormatUpdate(style);
    }
    
    public static void setSyncFormat(Style style) {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            // Both separate format maps are cleared before the save, and the style goes out as
            // both the chat and the name format update.
            FormatManager.setPlayerSyncStyle(localName, style);
        }
        
        // Save to configData for persistence (sync mode uses syncFormat)
        configData.syncFormat = serializeStyle(style);
        configData.chatFormat = null;
        configData.nameFormat = null;
        save();
        // Send the same format as both chat and name format
        NetworkHandler.sendChatFormatUpdate(style);
        NetworkHandler.sendNameFormatUpdate(style);
    }
    
    public static void clearChatEffect() {
        setChatEffect(null);
    }
    
    public static void clearNameEffect() {
        setNameEffect(null);
    }
    
    public static void clearSyncEffect() {
        // Clearing sync removes both the chat and the name effect, not just the sync flag.
        setSyncEffect(null);
    }
    
    // --- Effect creation helpers ---
    public static EffectConfig createRainbowConfig(String mode, double speed) {
        // Builds the map that createEffect reads for rainbow; both keys are required there, since
        // a missing speed fails when it is unboxed.
        EffectConfig config = new EffectConfig();
        config.type = "rainbow";
        config.parameters = new HashMap<>();
        config.parameters.put("mode", mode);
        config.parameters.put("speed", speed);
        return config;
    }
    public static EffectConfig createPulseConfig(String color1, String color2, double speed) {
        // Pulse, centerwave and edgewave share the same color1, color2 and speed layout.
        EffectConfig config = new EffectConfig();
        config.type = "pulse";
        config.parameters = new HashMap<>();
        config.parameters.put("color1", color1);
        config.parameters.put("color2", color2);
        config.parameters.put("speed", speed);
        return config;
    }
    public static EffectConfig createCenterwaveConfig(String color1, String color2, double speed) {
        EffectConfig config = new EffectConfig();
        config.type = "centerwave";
        config.parameters = new HashMap<>();
        config.parameters.put("color1", color1);
        config.parameters.put("color2", color2);
        config.parameters.put("speed", speed);
        return config;
    }
    public static EffectConfig createEdgewaveConfig(String color1, String color2, double speed) {
        EffectConfig config = new EffectConfig();
        config.type = "edgewave";
        config.parameters = new HashMap<>();
        config.parameters.put("color1", color1);
        config.parameters.put("color2", color2);
        config.parameters.put("speed", speed);
        return config;
    }
    public static EffectConfig createDiscoConfig(double speed) {
        EffectConfig config = new EffectConfig();
        config.type = "disco";
        config.parameters = new HashMap<>();
        config.parameters.put("speed", speed);
        return config;
    }
    public static TextEffect createEffect(EffectConfig config) {
        // A null type throws NullPointerException in the string switch; a null parameters map
        // fails in every known case, but the default branch never reads it.
        String type = config.type;
        Map<String, Object> params = config.parameters;
        switch (type) {
            case "rainbow":
                String mode = (String) params.get("mode");
                // Casting through Number accepts both the Double put in by the create helpers and
                // the Double Gson reads back; a missing key gives null and a NullPointerException
                // on doubleValue.
                double speed = ((Number) params.get("speed")).doubleValue();
                return EffectParser.rainbow(mode, speed);
            case "pulse":
                String color1 = (String) params.get("color1");
                String color2 = (String) params.get("color2");
                double pulseSpeed = ((Number) params.get("speed")).doubleValue();
                return EffectParser.pulse(color1, color2, pulseSpeed);
            case "centerwave":
                String cwColor1 = (String) params.get("color1");
                String cwColor2 = (String) params.get("color2");
                double cwSpeed = ((Number) params.get("speed")).doubleValue();
                return EffectParser.centerwave(cwColor1, cwColor2, cwSpeed);
            case "edgewave":
                String ewColor1 = (String) params.get("color1");
                String ewColor2 = (String) params.get("color2");
                double ewSpeed = ((Number) params.get("speed")).doubleValue();
                return EffectParser.edgewave(ewColor1, ewColor2, ewSpeed);
            case "disco":
                double discoSpeed = ((Number) params.get("speed")).doubleValue();
                return EffectParser.disco(discoSpeed);
            case "gradient":
              String gColor1 = (String) params.get("color1");
              String gColor2 = (String) params.get("color2");
              // Only gradient reads with defaults, rtl false and speed 1.0 when a key is absent,
              // so gradient entries without those keys still load.
              boolean rtl = (boolean) params.getOrDefault("rtl", false);
              double gradientSpeed = ((Number) params.getOrDefault("speed", 1.0)).doubleValue();
              return EffectParser.gradient(gColor1, gColor2, rtl, gradientSpeed);
            case "wavesize":
              // All five wavesize keys are required, and pulseMode must be a Boolean because the
              // cast unboxes it.
              return new WaveSizeEffect(((Number) params.get("speed")).doubleValue(), ((Number) params.get("waveLength")).doubleValue(),
                      ((Number) params.get("amplitude")).doubleValue(), (boolean) params.get("pulseMode"), ((Number) params.get("pulseInterval")).doubleValue());
            default:
              // Unknown types fall back to a default rainbow
              return EffectParser.rainbow("ltr", 0.6);
        }
    }

    public static EffectConfig createGradientConfig(String color1, String color2, boolean rtl, double speed) {
        EffectConfig cfg = new EffectConfig();
        cfg.type = "gradient";
        cfg.parameters = new HashMap<>();
        cfg.parameters.put("color1", color1);
        cfg.parameters.put("color2", color2);
        cfg.parameters.put("rtl", rtl);
        cfg.parameters.put("speed", speed);
        return cfg;
    }

    public static EffectConfig createWaveSizeConfig(double speed, double waveLength, double amplitude, boolean pulseMode, double pulseInterval) {
        EffectConfig cfg = new EffectConfig();
        cfg.type = "wavesize";
        cfg.parameters = new HashMap<>();
        cfg.parameters.put("speed", speed);
        cfg.parameters.put("waveLength", waveLength);
        cfg.parameters.put("amplitude", amplitude);
        cfg.parameters.put("pulseMode", pulseMode);
        cfg.parameters.put("pulseInterval", pulseInterval);
        return cfg;
    }

    // --- Style serialization ---
    public static Map<String, Object> serializeStyle(Style style) {
        // The identity check only catches Style.EMPTY itself; a style with no color and no flags
        // still reaches the empty-map test and returns null. Example: bold red gives {"color":
        // "red", "bold": true}, and flags that are off write no key. Fonts, events and other style
        // parts are not kept.
        if (style == null || style == Style.EMPTY) return null;
        Map<String, Object> map = new HashMap<>();
        if (style.getColor() != null) map.put("color", style.getColor().serialize());
        if (style.isBold()) map.put("bold", true);
        if (style.isItalic()) map.put("italic", true);
        if (style.isUnderlined()) map.put("underlined", true);
        if (style.isStrikethrough()) map.put("strikethrough", true);
        if (style.isObfuscated()) map.put("obfuscated", true);
        return map.isEmpty() ? null : map;
    }
    public static Style deserializeStyle(Map<String, Object> map) {
        // A null map, as from a missing format, gives Style.EMPTY rather than null, so callers can
        // pass the result straight to the managers.
        if (map == null) return Style.EMPTY;
        Style style = Style.EMPTY;
        // The color reads back what serializeStyle writes: a lower-case color name or "#RRGGBB".
        if (map.containsKey("color")) style = style.withColor(ColorUtil.parseColor((String) map.get("color")));
        // Boolean.TRUE.equals skips missing keys, false values and non-Boolean values alike, so
        // only an explicit true sets a flag.
        if (Boolean.TRUE.equals(map.get("bold"))) style = style.withBold(true);
        if (Boolean.TRUE.equals(map.get("italic"))) style = style.withItalic(true);
        if (Boolean.TRUE.equals(map.get("underlined"))) style = style.withUnderlined(true);
        if (Boolean.TRUE.equals(map.get("strikethrough"))) style = style.withStrikethrough(true);
        if (Boolean.TRUE.equals(map.get("obfuscated"))) style = style.withObfuscated(true);
        return style;
    }
    
    /**
     * Unlike setNameFormat(null), the manager receives Style.EMPTY rather than null; the stored
     * map and the network update are null either way.
     */
    public static void clearNameFormat() {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            FormatManager.setPlayerNameStyle(localName, Style.EMPTY);
        }
        configData.nameFormat = null;
        save();
        NetworkHandler.sendNameFormatUpdate(null);
    }
    
    public static void clearChatFormat() {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            FormatManager.setPlayerChatStyle(localName, Style.EMPTY);
        }
        configData.chatFormat = null;
        save();
        NetworkHandler.sendChatFormatUpdate(null);
    }
    
    /**
     * Only syncFormat is cleared in storage, yet null is sent as both the chat and the name
     * format, matching setSyncFormat, which sends its style as both.
     */
    public static void clearSyncFormat() {
        String localName = ClientUtils.getLocalPlayerName();
        if (localName != null) {
            FormatManager.setPlayerSyncStyle(localName, Style.EMPTY);
        }
        configData.syncFormat = null;
        save();
        // Clear both chat and name format
        NetworkHandler.sendChatFormatUpdate(null);
        NetworkHandler.sendNameFormatUpdate(null);
    }
}

/*
 * Provides an in-game editor screen where the player picks animated color effects and text formats
 * for four parts of a chat line: a prefix, the player name, a suffix and the message. On
 * construction it reads ConfigManager.configData into per-part fields and writes them straight
 * back through the apply methods. It then builds color picker overlays and dropdowns whose
 * callbacks update those fields and call the matching apply method, so each change reaches
 * ConfigManager at once. Each frame renders a scaled preview line built from the same fields, then
 * the dropdowns and buttons at rectangles from layout(), then any open overlay on top. Effect and
 * format choices travel as display labels such as "Center Wave" or "Bold" and are mapped to and
 * from lowercase config names.
 */
package me.marti.chromanames.client.gui;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.marti.chromanames.client.command.command_helper.EffectParser;
import me.marti.chromanames.client.config.ConfigManager;
import me.marti.chromanames.client.effect.EffectContext;
import me.marti.chromanames.client.effect.TextEffect;
import me.marti.chromanames.client.effect.WaveMode;
import me.marti.chromanames.client.gui.components.ColorPickerComponent;
import me.marti.chromanames.client.gui.components.ColorPickerOverlay;
import me.marti.chromanames.client.gui.components.DropdownComponent;
import me.marti.chromanames.client.gui.components.MultiSelectDropdownComponent;
import me.marti.chromanames.client.gui.components.TextButtonComponent;
import me.marti.chromanames.client.gui.layout.ChromaLayout;
import me.marti.chromanames.client.gui.layout.GuiRect;
import me.marti.chromanames.client.gui.theme.GradientBorderRenderer;
import me.marti.chromanames.client.gui.theme.GradientTheme;
import me.marti.chromanames.client.util.ColorUtil;
import me.marti.chromanames.client.util.StyleParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NonNull;

/**
 * The screen keeps four parallel sets of state (prefix, suffix, name, chat), each with an effect
 * label, two color strings, a speed, a wave mode and a set of format labels. A change to any part
 * must go through that part's apply method to be written to ConfigManager.
 */
public class ChromaScreen extends Screen {

    /**
     * Border thickness in pixels, passed to GradientBorderRenderer by drawFrame.
     */
    private static final int BORDER_SIZE = 6;

    /**
     * Colors and intensity used for the animated screen frame.
     */
    private final GradientTheme theme = new GradientTheme(0x552266, 0x88CCFF, 1.0f);

    private final DropdownComponent nameEffectDropdown;
    private final MultiSelectDropdownComponent nameFormatDropdown;

    private final DropdownComponent chatEffectDropdown;
    private final MultiSelectDropdownComponent chatFormatDropdown;

    private final ColorPickerOverlay nameOverlay;
    private final ColorPickerOverlay chatOverlay;
    private final ColorPickerOverlay prefixOverlay;
    private final ColorPickerOverlay suffixOverlay;
    /**
     * Color strings stay null until loaded from config or set by a picker; isValidColor rejects
     * null, so two-color effects are not written while either color is missing.
     */
    private String prefixColor1, prefixColor2;
    private String suffixColor1, suffixColor2;
    /**
     * Speeds default to 0.6 and are replaced only when the config holds a numeric speed.
     */
    private double prefixSpeed = 0.6;
    private double suffixSpeed = 0.6;
    private WaveMode prefixWaveMode = WaveMode.LEFT_TO_RIGHT;
    private WaveMode suffixWaveMode = WaveMode.LEFT_TO_RIGHT;
    private final DropdownComponent prefixEffectDropdown;
    private final DropdownComponent suffixEffectDropdown;
    /**
     * Selected effect labels must match entries of the effects array built in the constructor,
     * since every switch in this class compares against those exact labels.
     */
    private String selectedChatEffect = "None";
    private String selectedNameEffect = "None";
    private String selectedPrefixEffect = "None";
    private String selectedSuffixEffect = "None";
    /**
     * Effects that blend two colors; requiresOverlay uses this set to decide whether choosing an
     * effect opens its color picker overlay.
     */
    private static final Set<String> COLOR_EFFECTS = Set.of(
            "Center Wave",
            "Edge Wave",
            "Pulse",
            "Gradient"
    );

    /**
     * LinkedHashSet keeps selection order, which buildFormatString uses to order the words it
     * joins.
     */
    private Set<String> selectedChatFormats = new LinkedHashSet<>();
    private Set<String> selectedNameFormats = new LinkedHashSet<>();
    private Set<String> selectedPrefixFormats = new LinkedHashSet<>();
    private Set<String> selectedSuffixFormats = new LinkedHashSet<>();
    private final MultiSelectDropdownComponent prefixFormatDropdown;
    private final MultiSelectDropdownComponent suffixFormatDropdown;
    private String chatColor1, chatColor2;
    private String nameColor1, nameColor2;
    private double chatSpeed = 0.6;
    private double nameSpeed = 0.6;

    private final TextButtonComponent applyButton;
    private final TextButtonComponent backButton;
    private WaveMode nameWaveMode = WaveMode.LEFT_TO_RIGHT;
    private WaveMode chatWaveMode = WaveMode.LEFT_TO_RIGHT;

    /**
     * Field order matters here: the config is loaded first so the pickers, overlays and dropdowns
     * built below start from the saved colors, speeds and labels.
     */
    public ChromaScreen() {
        super(Component.literal("ChromaNames Editor"));

        // Fills the selected labels, colors, speeds, modes and format sets; parts absent from the
        // config keep their defaults ("None", 0.6, LEFT_TO_RIGHT).
        loadFromConfig();

        // Writes the loaded state back into ConfigManager, so a config entry that maps to "None"
        // (an unknown type, for example) is cleared here.
        applyNameEffect(selectedNameEffect);
        applyChatEffect(selectedChatEffect);
        applyPrefixEffect(selectedPrefixEffect);
        applySuffixEffect(selectedSuffixEffect);

        // Format sets are normalized the same way: a set holding "None" clears that part's format.
        applyNameFormat(selectedNameFormats);
        applyChatFormat(selectedChatFormats);
        applyPrefixFormat(selectedPrefixFormats);
        applySuffixFormat(selectedSuffixFormats);

        // Called once more after all parts are applied, since Pulse, Disco and "None" do not reset
        // the context themselves.
        EffectContext.reset();

        // Picker callbacks rewrite a "0x"-prefixed hex to "#" form before storing, for example
        // "0x3366FF" becomes "#3366FF"; any other string is stored unchanged. Each then reapplies
        // its part's current effect so the new color takes effect immediately.
        ColorPickerComponent chatPicker1 = new ColorPickerComponent(0, 0,
                hex -> {
                    chatColor1 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyChatEffect(selectedChatEffect);
                });

        ColorPickerComponent chatPicker2 = new ColorPickerComponent(0, 0,
                hex -> {
                    chatColor2 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyChatEffect(selectedChatEffect);
                });

        ColorPickerComponent namePicker1 = new ColorPickerComponent(0, 0,
                hex -> {
                    nameColor1 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyNameEffect(selectedNameEffect);
                });

        ColorPickerComponent namePicker2 = new ColorPickerComponent(0, 0,
                hex -> {
                    nameColor2 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyNameEffect(selectedNameEffect);
                });

        ColorPickerComponent prefixPicker1 = new ColorPickerComponent(0, 0,
                hex -> {
                    prefixColor1 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyPrefixEffect(selectedPrefixEffect);
                });

        ColorPickerComponent prefixPicker2 = new ColorPickerComponent(0, 0,
                hex -> {
                    prefixColor2 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applyPrefixEffect(selectedPrefixEffect);
                });

        ColorPickerComponent suffixPicker1 = new ColorPickerComponent(0, 0,
                hex -> {
                    suffixColor1 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applySuffixEffect(selectedSuffixEffect);
                });

        ColorPickerComponent suffixPicker2 = new ColorPickerComponent(0, 0,
                hex -> {
                    suffixColor2 = hex.startsWith("0x") ? "#" + hex.substring(2) : hex;
                    applySuffixEffect(selectedSuffixEffect);
                });

        // Each overlay receives the current colors and speed once here; render and openOverlay
        // push fresh values into it later with setColors and setSpeed.
        nameOverlay = new ColorPickerOverlay(
                namePicker1,
                namePicker2,
                nameColor1,
                nameColor2,
                nameSpeed,

                hex -> {
                    // Colors from the overlay's own callbacks are stored as given, without the
                    // "0x" rewrite the pickers do.
                    nameColor1 = hex;
                    applyNameEffect(selectedNameEffect);
                },

                hex -> {
                    nameColor2 = hex;
                    applyNameEffect(selectedNameEffect);
                },

                speed -> {
                    // A speed or wave mode change reapplies the effect too, since the config
                    // entries built by ConfigManager carry speed and mode.
                    nameSpeed = speed;
                    applyNameEffect(selectedNameEffect);
                },

                mode -> {
                    nameWaveMode = mode;
                    applyNameEffect(selectedNameEffect);
                });

        chatOverlay = new ColorPickerOverlay(
                chatPicker1,
                chatPicker2,
                chatColor1,
                chatColor2,
                chatSpeed,

                hex -> {
                    chatColor1 = hex;
                    applyChatEffect(selectedChatEffect);
                },

                hex -> {
                    chatColor2 = hex;
                    applyChatEffect(selectedChatEffect);
                },

                speed -> {
                    chatSpeed = speed;
                    applyChatEffect(selectedChatEffect);
                },

                mode -> {
                    chatWaveMode = mode;
                    applyChatEffect(selectedChatEffect);
                });

        prefixOverlay = new ColorPickerOverlay(
                prefixPicker1, prefixPicker2,
                prefixColor1, prefixColor2, prefixSpeed,
                hex -> {
                    prefixColor1 = hex;
                    applyPrefixEffect(selectedPrefixEffect);
                },
                hex -> {
                    prefixColor2 = hex;
                    applyPrefixEffect(selectedPrefixEffect);
                },
                speed -> {
                    prefixSpeed = speed;
                    applyPrefixEffect(selectedPrefixEffect);
                },
                mode -> {
                    prefixWaveMode = mode;
                    applyPrefixEffect(selectedPrefixEffect);
                });

        suffixOverlay = new ColorPickerOverlay(
                suffixPicker1, suffixPicker2,
                suffixColor1, suffixColor2, suffixSpeed,
                hex -> {
                    suffixColor1 = hex;
                    applySuffixEffect(selectedSuffixEffect);
                },
                hex -> {
                    suffixColor2 = hex;
                    applySuffixEffect(selectedSuffixEffect);
                },
                speed -> {
                    suffixSpeed = speed;
                    applySuffixEffect(selectedSuffixEffect);
                },
                mode -> {
                    suffixWaveMode = mode;
                    applySuffixEffect(selectedSuffixEffect);
                });

        // Display labels shown in every effect dropdown; mapEffect, buildPreviewEffect and each
        // apply method switch on these exact strings.
        String[] effects = {
                "None",
                "Center Wave",
                "Disco",
                "Edge Wave",
                "Gradient",
                "Pulse",
                "Rainbow"
        };

        // Display labels for format dropdowns; mapFormat turns each into the lowercase word passed
        // to StyleParser, and "None" maps to nothing.
        String[] formats = {
                "None",
                "Bold",
                "Italic",
                "Underline",
                "Strikethrough",
                "Obfuscated"
        };

        // On selection the label is stored, applied at once, and a picker overlay opens for
        // effects that take colors or a speed.
        prefixEffectDropdown = new DropdownComponent(
                "Prefix effects",
                effects,
                selectedPrefixEffect,
                selection -> {
                    selectedPrefixEffect = selection;
                    applyPrefixEffect(selection);
                    // For a two-color effect whose colors are not yet valid, applyPrefixEffect
                    // writes nothing, so the overlay is the way to supply them.
                    if (requiresOverlay(selection)) {
                        openOverlay(prefixOverlay, selection, prefixColor1, prefixColor2, prefixSpeed);
                    }
                });

        prefixFormatDropdown = new MultiSelectDropdownComponent(
                "Prefix formats",
                formats,
                selectedPrefixFormats,
                selection -> {
                    // The dropdown's set is copied so later changes inside the component do not
                    // alter the screen's own set.
                    selectedPrefixFormats = new LinkedHashSet<>(selection);
                    applyPrefixFormat(selection);
                });

        suffixEffectDropdown = new DropdownComponent(
                "Suffix effects",
                effects,
                selectedSuffixEffect,
                selection -> {
                    selectedSuffixEffect = selection;
                    applySuffixEffect(selection);
                    if (requiresOverlay(selection)) {
                        openOverlay(suffixOverlay, selection, suffixColor1, suffixColor2, suffixSpeed);
                    }
                });

        suffixFormatDropdown = new MultiSelectDropdownComponent(
                "Suffix formats",
                formats,
                selectedSuffixFormats,
                selection -> {
                    selectedSuffixFormats = new LinkedHashSet<>(selection);
                    applySuffixFormat(selection);
                });

        nameEffectDropdown = new DropdownComponent(
                "Name effects",
                effects,
                selectedNameEffect,
                selection -> {
                    selectedNameEffect = selection;
                    applyNameEffect(selection);
                    if (requiresOverlay(selection)) {
                        openOverlay(nameOverlay, selection, nameColor1, nameColor2, nameSpeed);
                    }
                });

        nameFormatDropdown = new MultiSelectDropdownComponent(
                "Name formats",
                formats,
                selectedNameFormats,
                selection -> {
                    selectedNameFormats = new LinkedHashSet<>(selection);
                    applyNameFormat(selection);
                });

        chatEffectDropdown = new DropdownComponent(
                "Chat effects",
                effects,
                selectedChatEffect,
                selection -> {
                    selectedChatEffect = selection;
                    applyChatEffect(selection);

                    if (requiresOverlay(selection)) {
                        openOverlay(chatOverlay, selection, chatColor1, chatColor2, chatSpeed);
                    }
                });

        chatFormatDropdown = new MultiSelectDropdownComponent(
                "Chat formats",
                formats,
                selectedChatFormats,
                selection -> {
                    selectedChatFormats = new LinkedHashSet<>(selection);
                    applyChatFormat(selection);
                });

        // Apply re-sends the name and chat effects plus all four format sets, reading formats
        // directly from the dropdowns, then closes the screen.
        applyButton = new TextButtonComponent("Apply", () -> {
            applyNameEffect(selectedNameEffect);
            applyChatEffect(selectedChatEffect);

            applyNameFormat(nameFormatDropdown.getSelectedOptions());
            applyChatFormat(chatFormatDropdown.getSelectedOptions());
            applyPrefixFormat(prefixFormatDropdown.getSelectedOptions());
            applySuffixFormat(suffixFormatDropdown.getSelectedOptions());

            onClose();
        }, TextButtonComponent.ButtonStyle.APPLY);

        // Back closes without re-sending anything; changes already made through the dropdowns and
        // overlays have been written to ConfigManager as they happened.
        backButton = new TextButtonComponent("Back", this::onClose, TextButtonComponent.ButtonStyle.BACK);
    }

    /**
     * Single entry point for every layout measure this screen needs — used by
     * both render and the input methods so hit testing always agrees with what
     * is drawn.
     */
    private ChromaLayout layout() {
        // Content width is 42% of the screen width kept within 240..340, for example width 640
        // gives round(268.8) = 269 and width 1000 gives 420, clamped to 340.
        int contentW = Mth.clamp(Math.round(width * 0.42f), 240, 340);
        // Card height is 5% of the screen height kept within 26..34, for example height 480 gives
        // 24, clamped to 26.
        int cardH = Mth.clamp(Math.round(height * 0.05f), 26, 34);
        // A rectangle at the origin used only to ask each dropdown how tall its open list would be
        // at this card size.
        GuiRect probe = new GuiRect(0, 0, contentW, cardH);

        // Open list heights are passed to ChromaLayout.compute so the layout can move other
        // elements around any expanded dropdown.
        int prefixOpen = prefixEffectDropdown.getListVisibleHeight(probe);
        int prefixFormatOpen = prefixFormatDropdown.getListVisibleHeight(probe);
        int suffixOpen = suffixEffectDropdown.getListVisibleHeight(probe);
        int suffixFormatOpen = suffixFormatDropdown.getListVisibleHeight(probe);
        int nameOpen = nameEffectDropdown.getListVisibleHeight(probe);
        int nameFormatOpen = nameFormatDropdown.getListVisibleHeight(probe);
        int chatOpen = chatEffectDropdown.getListVisibleHeight(probe);
        int chatFormatOpen = chatFormatDropdown.getListVisibleHeight(probe);

        return ChromaLayout.compute(width, height,
                prefixOpen, prefixFormatOpen,
                suffixOpen, suffixFormatOpen,
                nameOpen, nameFormatOpen,
                chatOpen, chatFormatOpen);
    }

    /**
     * Copies the saved config into the screen's fields; each part is read only when its config
     * block exists, otherwise its defaults stay.
     */
    private void loadFromConfig() {
        ConfigManager.ConfigData cfg = ConfigManager.configData;

        if (cfg.chatEffect != null) {

            // mapEffect switches on the stored type string, so type must be non-null here, since a
            // switch on a null string throws.
            selectedChatEffect = mapEffect(cfg.chatEffect.type);

            if (cfg.chatEffect.parameters != null) {

                // Colors are cast straight to String; a missing key gives null, which leaves the
                // two-color effects unapplied until a color is chosen.
                chatColor1 = (String) cfg.chatEffect.parameters.get("color1");
                chatColor2 = (String) cfg.chatEffect.parameters.get("color2");

                // Only a Number is accepted as speed, so a speed stored as text keeps the 0.6
                // default.
                Object s = cfg.chatEffect.parameters.get("speed");
                if (s instanceof Number n) {
                    chatSpeed = n.doubleValue();
                }

                // Mode names match case-insensitively and any unknown value falls back to
                // LEFT_TO_RIGHT, for example "RTL" gives RIGHT_TO_LEFT and "sideways" gives
                // LEFT_TO_RIGHT. mapWaveMode produces these same names in the other direction.
                Object mode = cfg.chatEffect.parameters.get("mode");
                if (mode instanceof String m) {
                    chatWaveMode = switch (m.toLowerCase()) {
                        case "rtl" -> WaveMode.RIGHT_TO_LEFT;
                        case "centerwave" -> WaveMode.CENTER;
                        case "edgewave" -> WaveMode.EDGE;
                        case "pulse" -> WaveMode.PULSE;
                        default -> WaveMode.LEFT_TO_RIGHT;
                    };
                }
            }
        }

        if (cfg.nameEffect != null) {

            selectedNameEffect = mapEffect(cfg.nameEffect.type);

            if (cfg.nameEffect.parameters != null) {

                nameColor1 = (String) cfg.nameEffect.parameters.get("color1");
                nameColor2 = (String) cfg.nameEffect.parameters.get("color2");

                Object s = cfg.nameEffect.parameters.get("speed");
                if (s instanceof Number n) {
                    nameSpeed = n.doubleValue();
                }

                Object mode = cfg.nameEffect.parameters.get("mode");
                if (mode instanceof String m) {
                    nameWaveMode = switch (m.toLowerCase()) {
                        case "rtl" -> WaveMode.RIGHT_TO_LEFT;
                        case "centerwave" -> WaveMode.CENTER;
                        case "edgewave" -> WaveMode.EDGE;
                        case "pulse" -> WaveMode.PULSE;
                        default -> WaveMode.LEFT_TO_RIGHT;
                    };
                }
            }
        }

        // Prefix and suffix effects sit one level deeper, under prefix.effect and suffix.effect,
        // so both levels are checked.
        if (cfg.prefix != null && cfg.prefix.effect != null) {

            selectedPrefixEffect = mapEffect(cfg.prefix.effect.type);

            if (cfg.prefix.effect.parameters != null) {

                prefixColor1 = (String) cfg.prefix.effect.parameters.get("color1");
                prefixColor2 = (String) cfg.prefix.effect.parameters.get("color2");

                Object s = cfg.prefix.effect.parameters.get("speed");
                if (s instanceof Number n) {
                    prefixSpeed = n.doubleValue();
                }

                Object mode = cfg.prefix.effect.parameters.get("mode");
                if (mode instanceof String m) {
                    prefixWaveMode = switch (m.toLowerCase()) {
                        case "rtl" -> WaveMode.RIGHT_TO_LEFT;
                        case "centerwave" -> WaveMode.CENTER;
                        case "edgewave" -> WaveMode.EDGE;
                        case "pulse" -> WaveMode.PULSE;
                        default -> WaveMode.LEFT_TO_RIGHT;
                    };
                }
            }
        }

        if (cfg.suffix != null && cfg.suffix.effect != null) {

            selectedSuffixEffect = mapEffect(cfg.suffix.effect.type);

            if (cfg.suffix.effect.parameters != null) {

                suffixColor1 = (String) cfg.suffix.effect.parameters.get("color1");
                suffixColor2 = (String) cfg.suffix.effect.parameters.get("color2");

                Object s = cfg.suffix.effect.parameters.get("speed");
                if (s instanceof Number n) {
                    suffixSpeed = n.doubleValue();
                }

                Object mode = cfg.suffix.effect.parameters.get("mode");
                if (mode instanceof String m) {
                    suffixWaveMode = switch (m.toLowerCase()) {
                        case "rtl" -> WaveMode.RIGHT_TO_LEFT;
                        case "centerwave" -> WaveMode.CENTER;
                        case "edgewave" -> WaveMode.EDGE;
                        case "pulse" -> WaveMode.PULSE;
                        default -> WaveMode.LEFT_TO_RIGHT;
                    };
                }
            }
        }

        // A missing format block becomes a set holding only "None", which the apply methods treat
        // as cleared.
        if (cfg.chatFormat != null) {
            selectedChatFormats = mapFormatBack(cfg.chatFormat);
        } else {
            selectedChatFormats = new LinkedHashSet<>(List.of("None"));
        }

        if (cfg.nameFormat != null) {
            selectedNameFormats = mapFormatBack(cfg.nameFormat);
        } else {
            selectedNameFormats = new LinkedHashSet<>(List.of("None"));
        }

        if (cfg.prefix != null && cfg.prefix.format != null) {
            selectedPrefixFormats = mapFormatBack(cfg.prefix.format);
        } else {
            selectedPrefixFormats = new LinkedHashSet<>(List.of("None"));
        }

        if (cfg.suffix != null && cfg.suffix.format != null) {
            selectedSuffixFormats = mapFormatBack(cfg.suffix.format);
        } else {
            selectedSuffixFormats = new LinkedHashSet<>(List.of("None"));
        }

        System.out.println("Effect: " + selectedNameEffect);
        System.out.println("Color1: " + nameColor1);
        System.out.println("Color2: " + nameColor2);
    }

    /**
     * Turns a lowercase config type into its display label, for example "centerwave" to "Center
     * Wave"; any unlisted type becomes "None".
     */
    private String mapEffect(String type) {
        return switch (type) {
            case "rainbow" -> "Rainbow";
            case "pulse" -> "Pulse";
            case "centerwave" -> "Center Wave";
            case "edgewave" -> "Edge Wave";
            case "gradient" -> "Gradient";
            case "disco" -> "Disco";
            default -> "None";
        };
    }

    /**
     * Config key to display label for each format; Map.of gives no fixed iteration order, so
     * mapFormatBack's result order follows that map, not the config.
     */
    private static final Map<String, String> FORMAT_MAP = Map.of(
            "bold", "Bold",
            "italic", "Italic",
            "underline", "Underline",
            "strikethrough", "Strikethrough",
            "obfuscated", "Obfuscated");

    /**
     * Rebuilds the format label set from a config map of format name to flag, for example {bold:
     * true, italic: false} gives {"Bold"}.
     */
    private Set<String> mapFormatBack(Map<String, Object> map) {
        // Null or empty maps yield {"None"} so callers always get a non-empty set.
        if (map == null || map.isEmpty()) {
            return new LinkedHashSet<>(Set.of("None"));
        }

        LinkedHashSet<String> selected = new LinkedHashSet<>();
        for (Map.Entry<String, String> entry : FORMAT_MAP.entrySet()) {
            // Only a Boolean TRUE counts; a string "true" or any other value leaves that format
            // unselected.
            if (Boolean.TRUE.equals(map.get(entry.getKey()))) {
                selected.add(entry.getValue());
            }
        }

        // A map whose known keys are all unset, for example {italic: "yes"}, also falls back to
        // {"None"}.
        if (selected.isEmpty()) {
            selected.add("None");
        }

        return selected;
    }

    /**
     * True while any of the four overlays is open; render uses it to hide hover from the widgets
     * underneath, and mouseReleased uses it to route releases to the overlays.
     */
    private boolean isOverlayOpen() {
        return nameOverlay.isOpen()
                || chatOverlay.isOpen()
                || prefixOverlay.isOpen()
                || suffixOverlay.isOpen();
    }

    /**
     * A color counts as valid when it is non-blank and ColorUtil.parseColor accepts it without
     * throwing; any exception is treated as invalid rather than passed on.
     */
    private boolean isValidColor(String value) {
        if (value == null || value.isBlank())
            return false;

        try {
            ColorUtil.parseColor(value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Writes the chat effect named by a display label into ConfigManager using the chat colors,
     * speed and wave mode; a label not listed here changes nothing.
     */
    private void applyChatEffect(String sel) {
        switch (sel) {

            // "None" is the one case that removes the stored effect.
            case "None" -> ConfigManager.clearChatEffect();

            // Rainbow needs no colors and receives the full wave mode as its config name.
            case "Rainbow" -> {
                ConfigManager.setChatEffect(
                        ConfigManager.createRainbowConfig(mapWaveMode(chatWaveMode), chatSpeed));
                EffectContext.reset();
            }

            // Two-color effects are written only when both colors parse; otherwise the previously
            // stored chat effect is left as it was.
            case "Pulse" -> {
                if (isValidColor(chatColor1) && isValidColor(chatColor2)) {
                    ConfigManager.setChatEffect(
                            ConfigManager.createPulseConfig(chatColor1, chatColor2, chatSpeed));
                }
            }

            case "Center Wave" -> {
                if (isValidColor(chatColor1) && isValidColor(chatColor2)) {
                    ConfigManager.setChatEffect(
                            ConfigManager.createCenterwaveConfig(chatColor1, chatColor2, chatSpeed));
                    EffectContext.reset();
                }
            }

            case "Edge Wave" -> {
                if (isValidColor(chatColor1) && isValidColor(chatColor2)) {
                    ConfigManager.setChatEffect(
                            ConfigManager.createEdgewaveConfig(chatColor1, chatColor2, chatSpeed));
                    EffectContext.reset();
                }
            }

            // Gradient uses the wave mode only as a direction flag: RIGHT_TO_LEFT gives true and
            // every other mode gives false.
            case "Gradient" -> {
                if (isValidColor(chatColor1) && isValidColor(chatColor2)) {
                    boolean rtl = chatWaveMode == WaveMode.RIGHT_TO_LEFT;
                    ConfigManager.setChatEffect(
                            ConfigManager.createGradientConfig(chatColor1, chatColor2, rtl, chatSpeed));
                    EffectContext.reset();
                }
            }

            // Disco takes only a speed, so it is always written.
            case "Disco" -> {
                ConfigManager.setChatEffect(
                        ConfigManager.createDiscoConfig(chatSpeed));
            }
        }
    }

    /**
     * Same label-to-config mapping as applyChatEffect, using the name fields and the name setters
     * of ConfigManager.
     */
    private void applyNameEffect(String sel) {
        switch (sel) {

            case "None" -> ConfigManager.clearNameEffect();

            case "Rainbow" -> {
                ConfigManager.setNameEffect(
                        ConfigManager.createRainbowConfig(mapWaveMode(nameWaveMode), nameSpeed));
                EffectContext.reset();
            }

            case "Pulse" -> {
                if (isValidColor(nameColor1) && isValidColor(nameColor2)) {
                    ConfigManager.setNameEffect(
                            ConfigManager.createPulseConfig(nameColor1, nameColor2, nameSpeed));
                }
            }

            case "Center Wave" -> {
                if (isValidColor(nameColor1) && isValidColor(nameColor2)) {
                    ConfigManager.setNameEffect(
                            ConfigManager.createCenterwaveConfig(nameColor1, nameColor2, nameSpeed));
                    EffectContext.reset();
                }
            }

            case "Edge Wave" -> {
                if (isValidColor(nameColor1) && isValidColor(nameColor2)) {
                    ConfigManager.setNameEffect(
                            ConfigManager.createEdgewaveConfig(nameColor1, nameColor2, nameSpeed));
                    EffectContext.reset();
                }
            }

            case "Gradient" -> {
                if (isValidColor(nameColor1) && isValidColor(nameColor2)) {
                    boolean rtl = nameWaveMode == WaveMode.RIGHT_TO_LEFT;
                    ConfigManager.setNameEffect(
                            ConfigManager.createGradientConfig(nameColor1, nameColor2, rtl, nameSpeed));
                    EffectContext.reset();
                }
            }

            case "Disco" -> {
                ConfigManager.setNameEffect(
                        ConfigManager.createDiscoConfig(nameSpeed));
            }
        }
    }

    /**
     * Same mapping for the prefix, except that ConfigManager.setPrefix takes the prefix text and
     * its effect together, so the current text is read first and passed back unchanged.
     */
    private void applyPrefixEffect(String sel) {
        // When there is no config or no prefix block, the effect is attached to an empty text.
        String prefixText = ConfigManager.configData != null && ConfigManager.configData.prefix != null
                ? ConfigManager.configData.prefix.text
                : "";

        switch (sel) {
            // For the prefix "None" is expressed as a null effect passed to setPrefix rather than
            // a separate clear call.
            case "None" -> ConfigManager.setPrefix(prefixText, null);
            case "Rainbow" -> {
                ConfigManager.setPrefix(prefixText,
                        ConfigManager.createRainbowConfig(mapWaveMode(prefixWaveMode), prefixSpeed));
                EffectContext.reset();
            }
            case "Pulse" -> {
                if (isValidColor(prefixColor1) && isValidColor(prefixColor2))
                    ConfigManager.setPrefix(prefixText,
                            ConfigManager.createPulseConfig(prefixColor1, prefixColor2, prefixSpeed));
            }
            case "Center Wave" -> {
                if (isValidColor(prefixColor1) && isValidColor(prefixColor2)) {
                    ConfigManager.setPrefix(prefixText,
                            ConfigManager.createCenterwaveConfig(prefixColor1, prefixColor2, prefixSpeed));
                    EffectContext.reset();
                }
            }
            case "Edge Wave" -> {
                if (isValidColor(prefixColor1) && isValidColor(prefixColor2)) {
                    ConfigManager.setPrefix(prefixText,
                            ConfigManager.createEdgewaveConfig(prefixColor1, prefixColor2, prefixSpeed));
                    EffectContext.reset();
                }
            }
            case "Gradient" -> {
                if (isValidColor(prefixColor1) && isValidColor(prefixColor2)) {
                    boolean rtl = prefixWaveMode == WaveMode.RIGHT_TO_LEFT;
                    ConfigManager.setPrefix(prefixText,
                            ConfigManager.createGradientConfig(prefixColor1, prefixColor2, rtl, prefixSpeed));
                    EffectContext.reset();
                }
            }
            case "Disco" -> ConfigManager.setPrefix(prefixText, ConfigManager.createDiscoConfig(prefixSpeed));
        }
    }

    /**
     * Mirror of applyPrefixEffect for the suffix text and suffix fields.
     */
    private void applySuffixEffect(String sel) {
        String suffixText = ConfigManager.configData != null && ConfigManager.configData.suffix != null
                ? ConfigManager.configData.suffix.text
                : "";

        switch (sel) {
            case "None" -> ConfigManager.setSuffix(suffixText, null);
            case "Rainbow" -> {
                ConfigManager.setSuffix(suffixText,
                        ConfigManager.createRainbowConfig(mapWaveMode(suffixWaveMode), suffixSpeed));
                EffectContext.reset();
            }
            case "Pulse" -> {
                if (isValidColor(suffixColor1) && isValidColor(suffixColor2))
                    ConfigManager.setSuffix(suffixText,
                            ConfigManager.createPulseConfig(suffixColor1, suffixColor2, suffixSpeed));
            }
            case "Center Wave" -> {
                if (isValidColor(suffixColor1) && isValidColor(suffixColor2)) {
                    ConfigManager.setSuffix(suffixText,
                            ConfigManager.createCenterwaveConfig(suffixColor1, suffixColor2, suffixSpeed));
                    EffectContext.reset();
                }
            }
            case "Edge Wave" -> {
                if (isValidColor(suffixColor1) && isValidColor(suffixColor2)) {
                    ConfigManager.setSuffix(suffixText,
                            ConfigManager.createEdgewaveConfig(suffixColor1, suffixColor2, suffixSpeed));
                    EffectContext.reset();
                }
            }
            case "Gradient" -> {
                if (isValidColor(suffixColor1) && isValidColor(suffixColor2)) {
                    boolean rtl = suffixWaveMode == WaveMode.RIGHT_TO_LEFT;
                    ConfigManager.setSuffix(suffixText,
                            ConfigManager.createGradientConfig(suffixColor1, suffixColor2, rtl, suffixSpeed));
                    EffectContext.reset();
                }
            }
            case "Disco" -> ConfigManager.setSuffix(suffixText, ConfigManager.createDiscoConfig(suffixSpeed));
        }
    }

    /**
     * Converts a WaveMode to the lowercase name used in config and by EffectParser.rainbow; it is
     * the reverse of the mode parsing in loadFromConfig.
     */
    private String mapWaveMode(WaveMode mode) {
        return switch (mode) {
            case LEFT_TO_RIGHT -> "ltr";
            case RIGHT_TO_LEFT -> "rtl";
            case CENTER -> "centerwave";
            case EDGE -> "edgewave";
            case PULSE -> "pulse";
        };
    }

    /**
     * Clears the chat format when nothing real is selected; "None" wins even alongside other
     * labels, so {"None", "Bold"} clears.
     */
    private void applyChatFormat(Set<String> selections) {
        if (selections == null || selections.isEmpty() || selections.contains("None")) {
            ConfigManager.clearChatFormat();
            return;
        }

        // Otherwise the labels are joined into a style string such as "bold italic" and parsed
        // into a Style for ConfigManager.
        String formatString = buildFormatString(selections);
        ConfigManager.setChatFormat(StyleParser.parse(formatString));
    }

    private void applyNameFormat(Set<String> selections) {
        if (selections == null || selections.isEmpty() || selections.contains("None")) {
            ConfigManager.clearNameFormat();
            return;
        }

        String formatString = buildFormatString(selections);
        ConfigManager.setNameFormat(StyleParser.parse(formatString));
    }

    /**
     * Joins the format words for the given labels with single spaces, in the set's iteration
     * order, for example {"Bold", "Underline"} gives "bold underline".
     */
    private String buildFormatString(Set<String> selections) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String sel : selections) {
            String mapped = mapFormat(sel);
            // Labels that map to an empty word, such as "None", are skipped, so no extra spaces
            // appear.
            if (!mapped.isEmpty()) {
                if (!stringBuilder.isEmpty())
                    stringBuilder.append(" ");
                stringBuilder.append(mapped);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the StyleParser word for a format label, or an empty string for "None" and any
     * unknown label.
     */
    private String mapFormat(String sel) {
        return switch (sel) {
            case "Bold" -> "bold";
            case "Italic" -> "italic";
            case "Underline" -> "underline";
            case "Strikethrough" -> "strikethrough";
            case "Obfuscated" -> "obfuscated";
            default -> "";
        };
    }

    /**
     * Builds the Style used only for the on-screen preview and writes nothing to ConfigManager.
     */
    private Style buildFormatStyle(Set<String> selections) {
        if (selections == null || selections.isEmpty() || selections.contains("None")) {
            // Returning the shared Style.EMPTY constant matters: render compares results with !=
            // Style.EMPTY by identity, so only this exact instance means no format.
            return Style.EMPTY;
        }

        String formatString = buildFormatString(selections);

        if (formatString.isEmpty()) {
            return Style.EMPTY;
        }

        Style style = StyleParser.parse(formatString);
        // A null from StyleParser is also mapped to Style.EMPTY so the preview can skip the
        // restyle.
        return style != null ? style : Style.EMPTY;
    }

    /**
     * Same rule as applyChatFormat, writing the prefix format.
     */
    private void applyPrefixFormat(Set<String> selections) {
        if (selections == null || selections.isEmpty() || selections.contains("None")) {
            ConfigManager.clearPrefixFormat();
            return;
        }

        String formatString = buildFormatString(selections);
        ConfigManager.setPrefixFormat(StyleParser.parse(formatString));
    }

    /**
     * Same rule as applyChatFormat, writing the suffix format.
     */
    private void applySuffixFormat(Set<String> selections) {
        if (selections == null || selections.isEmpty() || selections.contains("None")) {
            ConfigManager.clearSuffixFormat();
            return;
        }

        String formatString = buildFormatString(selections);
        ConfigManager.setSuffixFormat(StyleParser.parse(formatString));
    }

    /**
     * Draws the frame, a live preview of the full chat line, the dropdowns and buttons, and
     * finally any open overlay so it sits on top. The preview is built from the screen's own
     * fields each frame, so it reflects edits before they are confirmed.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        gui.fill(0, 0, width, height, 0x00000000);
        drawFrame(gui, mouseX, mouseY);

        // layout() is computed once per frame and shared by all widgets drawn below, matching the
        // rectangles mouseClicked uses.
        Minecraft mc = Minecraft.getInstance();

        ChromaLayout layout = layout();
        GuiRect prefixRect = layout.prefixEffect();
        GuiRect prefixFormatRect = layout.prefixFormat();
        GuiRect suffixRect = layout.suffixEffect();
        GuiRect suffixFormatRect = layout.suffixFormat();
        GuiRect nameEffectRect = layout.nameEffect();
        GuiRect nameFormatRect = layout.nameFormat();
        GuiRect chatEffectRect = layout.chatEffect();
        GuiRect chatFormatRect = layout.chatFormat();

        // Without a loaded player the preview shows the name "Player".
        String playerName = mc.player != null ? mc.player.getName().getString() : "Player";

        String lorem = "Lorem ipsum dolor sit amet consectetur adipiscing elit taciti suscipit";
        // The preview line is scaled to fit within 85% of the screen width.
        int maxWidth = (int) (width * 0.85);

        // Prefix and suffix text come from the saved config, with an empty string when any link in
        // the chain is null.
        String prefixText = ConfigManager.configData != null && ConfigManager.configData.prefix != null
                && ConfigManager.configData.prefix.text != null
                                    ? ConfigManager.configData.prefix.text : "";
        Component prefixComponent = Component.literal(prefixText);
        // Effect first, then format: the format style is applied on a copy of the effected
        // component, so both show in the preview.
        TextEffect previewPrefixEffect = buildPreviewEffect(selectedPrefixEffect, prefixColor1, prefixColor2, prefixSpeed, prefixWaveMode);
        if (previewPrefixEffect != null) prefixComponent = previewPrefixEffect.apply(prefixComponent);
        Style previewPrefixFormatStyle = buildFormatStyle(selectedPrefixFormats);
        if (previewPrefixFormatStyle != Style.EMPTY) prefixComponent = prefixComponent.copy().withStyle(previewPrefixFormatStyle);

        String suffixText = ConfigManager.configData != null && ConfigManager.configData.suffix != null
                && ConfigManager.configData.suffix.text != null
                                    ? ConfigManager.configData.suffix.text : "";
        Component suffixComponent = Component.literal(suffixText);
        TextEffect previewSuffixEffect = buildPreviewEffect(selectedSuffixEffect, suffixColor1, suffixColor2, suffixSpeed, suffixWaveMode);
        if (previewSuffixEffect != null) suffixComponent = previewSuffixEffect.apply(suffixComponent);
        Style previewSuffixFormatStyle = buildFormatStyle(selectedSuffixFormats);
        if (previewSuffixFormatStyle != Style.EMPTY) suffixComponent = suffixComponent.copy().withStyle(previewSuffixFormatStyle);

        // A null preview effect leaves the plain text, which happens for "None" and for two-color
        // effects lacking valid colors.
        TextEffect previewNameEffect = buildPreviewEffect(selectedNameEffect, nameColor1, nameColor2, nameSpeed, nameWaveMode);
        TextEffect previewChatEffect = buildPreviewEffect(selectedChatEffect, chatColor1, chatColor2, chatSpeed, chatWaveMode);
        Component nameComponent = previewNameEffect != null ? previewNameEffect.apply(Component.literal(playerName))
                : Component.literal(playerName);
        Component messageComponent = previewChatEffect != null ? previewChatEffect.apply(Component.literal(lorem))
                : Component.literal(lorem);

        Style nameFormatStyle = buildFormatStyle(selectedNameFormats);

        if (nameFormatStyle != Style.EMPTY) {
            nameComponent = nameComponent.copy()
                    .withStyle(nameFormatStyle);
        }

        Style chatFormatStyle = buildFormatStyle(selectedChatFormats);
        if (chatFormatStyle != Style.EMPTY) {
            messageComponent = messageComponent.copy()
                    .withStyle(chatFormatStyle);
        }

        // The preview line reads "<" prefix, space, name, space, suffix, "> " then the message.
        Component fullLine = Component.literal("<")
                .append(prefixComponent)
                .append(" ")
                .append(nameComponent)
                .append(" ")
                .append(suffixComponent)
                .append(Component.literal("> "))
                .append(messageComponent);

        int textWidth = mc.font.width(fullLine);
        // Scale is the ratio of allowed width to text width kept within 0.5..3.0, for example
        // maxWidth 340 and text width 500 give 0.68, while text width 100 gives 3.4, clamped to
        // 3.0.
        float scale = Mth.clamp((float) maxWidth / textWidth, 0.5f, 3.0f);

        int textY = layout.previewText().y();

        gui.pose().pushMatrix();
        // The pose is translated to the horizontal center at the preview's y before scaling, so
        // the line grows and shrinks around that point and is drawn at 0,0.
        gui.pose().translate(width / 2f, textY);
        gui.pose().scale(scale, scale);
        gui.centeredText(mc.font, fullLine, 0, 0, 0xFFFFFFFF);
        gui.pose().popMatrix();

        // While an overlay is open the widgets beneath get far off-screen mouse coordinates, so
        // their hover checks against on-screen rectangles do not match.
        int renderMouseX = isOverlayOpen() ? -9999 : mouseX;
        int renderMouseY = isOverlayOpen() ? -9999 : mouseY;

        // Dropdowns are drawn in the same order that mouseClicked tests them.
        prefixEffectDropdown.render(gui, mc.font, prefixRect, renderMouseX, renderMouseY);
        prefixFormatDropdown.render(gui, mc.font, prefixFormatRect, renderMouseX, renderMouseY);
        suffixEffectDropdown.render(gui, mc.font, suffixRect, renderMouseX, renderMouseY);
        suffixFormatDropdown.render(gui, mc.font, suffixFormatRect, renderMouseX, renderMouseY);
        nameEffectDropdown.render(gui, mc.font, nameEffectRect, renderMouseX, renderMouseY);
        nameFormatDropdown.render(gui, mc.font, nameFormatRect, renderMouseX, renderMouseY);
        chatEffectDropdown.render(gui, mc.font, chatEffectRect, renderMouseX, renderMouseY);
        chatFormatDropdown.render(gui, mc.font, chatFormatRect, renderMouseX, renderMouseY);
        applyButton.render(gui, mc.font, layout.applyButton(), renderMouseX, renderMouseY);
        backButton.render(gui, mc.font, layout.backButton(), renderMouseX, renderMouseY);

        // Each open overlay is given the screen's current colors and speed every frame before
        // drawing, so changes from either the pickers or the overlay callbacks stay in sync.
        if (nameOverlay.isOpen()) {
            nameOverlay.setColors(nameColor1, nameColor2);
            nameOverlay.setSpeed(nameSpeed);
            nameOverlay.render(gui, mc.font, width, height, mouseX, mouseY);
        }

        if (chatOverlay.isOpen()) {
            chatOverlay.setColors(chatColor1, chatColor2);
            chatOverlay.setSpeed(chatSpeed);
            chatOverlay.render(gui, mc.font, width, height, mouseX, mouseY);
        }

        if (prefixOverlay.isOpen()) {
            prefixOverlay.setColors(prefixColor1, prefixColor2);
            prefixOverlay.setSpeed(prefixSpeed);
            prefixOverlay.render(gui, mc.font, width, height, mouseX, mouseY);
        }

        if (suffixOverlay.isOpen()) {
            suffixOverlay.setColors(suffixColor1, suffixColor2);
            suffixOverlay.setSpeed(suffixSpeed);
            suffixOverlay.render(gui, mc.font, width, height, mouseX, mouseY);
        }
    }

    /**
     * An open overlay takes every click, even outside itself, and the widgets below are not
     * tested; overlays are checked prefix, suffix, name, chat.
     */
    @Override
    public boolean mouseClicked(@NonNull MouseButtonEvent click, boolean doubleClick) {

        if (prefixOverlay.isOpen()) {
            return prefixOverlay.mouseClicked(click.x(), click.y(), click.button());
        }

        if (suffixOverlay.isOpen()) {
            return suffixOverlay.mouseClicked(click.x(), click.y(), click.button());
        }

        if (nameOverlay.isOpen()) {
            return nameOverlay.mouseClicked(click.x(), click.y(), click.button());
        }

        if (chatOverlay.isOpen()) {
            return chatOverlay.mouseClicked(click.x(), click.y(), click.button());
        }

        // Layout is recomputed from the same inputs as in render, so hit rectangles match what was
        // drawn.
        ChromaLayout layout = layout();
        // The first widget that handles the click ends the search, so earlier widgets take
        // precedence where rectangles overlap.
        if (prefixEffectDropdown.mouseClicked(click.x(), click.y(), layout.prefixEffect()))
            return true;
        if (prefixFormatDropdown.mouseClicked(click.x(), click.y(), layout.prefixFormat()))
            return true;
        if (suffixEffectDropdown.mouseClicked(click.x(), click.y(), layout.suffixEffect()))
            return true;
        if (suffixFormatDropdown.mouseClicked(click.x(), click.y(), layout.suffixFormat()))
            return true;
        if (nameEffectDropdown.mouseClicked(click.x(), click.y(), layout.nameEffect()))
            return true;
        if (nameFormatDropdown.mouseClicked(click.x(), click.y(), layout.nameFormat()))
            return true;
        if (chatEffectDropdown.mouseClicked(click.x(), click.y(), layout.chatEffect()))
            return true;
        if (chatFormatDropdown.mouseClicked(click.x(), click.y(), layout.chatFormat()))
            return true;
        if (applyButton.mouseClicked(click.x(), click.y(), layout.applyButton()))
            return true;
        if (backButton.mouseClicked(click.x(), click.y(), layout.backButton()))
            return true;

        return super.mouseClicked(click, doubleClick);
    }

    /**
     * Drags go only to the first open overlay found and are always reported as handled while one
     * is open.
     */
    @Override
    public boolean mouseDragged(@NonNull MouseButtonEvent event, double dx, double dy) {
        if (nameOverlay.isOpen()) {
            nameOverlay.mouseDragged(event.x(), event.y());
            return true;
        }

        if (chatOverlay.isOpen()) {
            chatOverlay.mouseDragged(event.x(), event.y());
            return true;
        }

        if (prefixOverlay.isOpen()) {
            prefixOverlay.mouseDragged(event.x(), event.y());
            return true;
        }

        if (suffixOverlay.isOpen()) {
            suffixOverlay.mouseDragged(event.x(), event.y());
            return true;
        }

        return super.mouseDragged(event, dx, dy);
    }

    /**
     * While any overlay is open, every overlay is told of the release so none keeps a drag in
     * progress, and the event is consumed.
     */
    @Override
    public boolean mouseReleased(@NonNull MouseButtonEvent event) {
        if (isOverlayOpen()) {
            prefixOverlay.mouseReleased();
            suffixOverlay.mouseReleased();
            nameOverlay.mouseReleased();
            chatOverlay.mouseReleased();
            return true;
        }
        return super.mouseReleased(event);
    }

    /**
     * Open overlays get the key first; if none consumes it, Escape closes the whole screen even
     * while an overlay is open.
     */
    @Override
    public boolean keyPressed(@NonNull KeyEvent event) {
        if (nameOverlay.isOpen() && nameOverlay.keyPressed(event)) {
            return true;
        }

        if (chatOverlay.isOpen() && chatOverlay.keyPressed(event)) {
            return true;
        }

        if (prefixOverlay.isOpen() && prefixOverlay.keyPressed(event)) {
            return true;
        }

        if (suffixOverlay.isOpen() && suffixOverlay.keyPressed(event)) {
            return true;
        }

        if (event.isEscape()) {
            onClose();
            return true;
        }

        return super.keyPressed(event);
    }

    /**
     * Typed characters go to the first open overlay that consumes them, otherwise to the default
     * Screen handling.
     */
    @Override
    public boolean charTyped(@NonNull CharacterEvent event) {
        if (nameOverlay.isOpen() && nameOverlay.charTyped(event)) {
            return true;
        }

        if (chatOverlay.isOpen() && chatOverlay.charTyped(event)) {
            return true;
        }

        if (prefixOverlay.isOpen() && prefixOverlay.charTyped(event)) {
            return true;
        }

        if (suffixOverlay.isOpen() && suffixOverlay.charTyped(event)) {
            return true;
        }

        return super.charTyped(event);
    }

    /**
     * Returning false keeps a singleplayer game running while the editor is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Closing sets the current screen to null, which returns straight to the game rather than to
     * any earlier screen.
     */
    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(null);
    }

    /**
     * Builds the TextEffect that render uses for previews, using the same label rules as the apply
     * methods but taking the part's values as arguments. Returns null for "None", unknown labels,
     * and two-color effects whose colors do not both parse.
     */
    private TextEffect buildPreviewEffect(String sel, String c1, String c2, double speed, WaveMode mode) {
        return switch (sel) {
            case "Rainbow" -> EffectParser.rainbow(
                    mapWaveMode(mode),
                    speed
            );
            case "Pulse" -> isValidColor(c1) && isValidColor(c2)
                    ? EffectParser.pulse(c1, c2, speed)
                    : null;
            case "Center Wave" -> isValidColor(c1) && isValidColor(c2)
                    ? EffectParser.centerwave(c1, c2, speed)
                    : null;
            case "Edge Wave" -> isValidColor(c1) && isValidColor(c2)
                    ? EffectParser.edgewave(c1, c2, speed)
                    : null;
            // As in the apply methods, only RIGHT_TO_LEFT reverses the gradient.
            case "Gradient" -> isValidColor(c1) && isValidColor(c2)
                    ? EffectParser.gradient(c1, c2, mode == WaveMode.RIGHT_TO_LEFT, speed)
                    : null;
            case "Disco" -> EffectParser.disco(speed);
            default -> null;
        };
    }

    /**
     * Draws the gradient border around the whole screen, brighter when the mouse is over it.
     */
    private void drawFrame(GuiGraphicsExtractor gui, int mouseX, int mouseY) {
        // Intensity rises from 1.0 to 1.4 while the pointer is inside the screen bounds.
        float intensity = isHovered(mouseX, mouseY) ? 1.4f : 1.0f;

        GradientBorderRenderer.render(
                gui,
                0,
                0,
                width,
                height,
                BORDER_SIZE,
                theme,
                intensity);
    }

    /**
     * Bounds are inclusive on both ends, so with width 400 a mouse at x = 400 still counts as
     * inside.
     */
    private boolean isHovered(int mouseX, int mouseY) {
        return mouseX >= 0 && mouseX <= width && mouseY >= 0 && mouseY <= height;
    }

    /**
     * Prepares and opens an overlay for the chosen effect, syncing colors and speed first so it
     * shows the current values on its first frame.
     */
    private void openOverlay(
        ColorPickerOverlay overlay,
        String effect,
        String color1,
        String color2,
        double speed
    ) {
        overlay.setColors(color1, color2);
        overlay.setSpeed(speed);

        // The overlay mode selects which controls it offers for the effect.
        switch (effect) {
            case "Rainbow" -> overlay.setOverlayMode(
                    ColorPickerOverlay.OverlayMode.RAINBOW
            );

            // Center Wave, Edge Wave and Pulse all use the PULSE layout.
            case "Center Wave",
                 "Edge Wave",
                 "Pulse" -> overlay.setOverlayMode(
                    ColorPickerOverlay.OverlayMode.PULSE
            );

            case "Disco" -> overlay.setOverlayMode(
                    ColorPickerOverlay.OverlayMode.SPEED_ONLY
            );

            // Any other label, which includes Gradient, gets the FULL layout.
            default -> overlay.setOverlayMode(
                    ColorPickerOverlay.OverlayMode.FULL
            );
        }

        overlay.open();
    }

    /**
     * True for the two-color effects plus Disco and Rainbow; "None" opens nothing.
     */
    private boolean requiresOverlay(String effect) {
        return COLOR_EFFECTS.contains(effect)
                || effect.equals("Disco")
                || effect.equals("Pulse")
                || effect.equals("Rainbow");
    }
}

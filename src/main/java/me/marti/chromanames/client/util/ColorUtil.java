package me.marti.chromanames.client.util;

public class ColorUtil {
    /**
     * Null, unknown names and bad hex all give white. Hex is read as written, so "#FF0000" and the
     * pickers' "0xFF0000" give 0xFF0000 but "#fff" gives 0x000FFF.
     */
    public static int parseColor(String input) {
        if (input == null) return 0xFFFFFF;
        input = input.toLowerCase();
        if (input.startsWith("0x")) input = "#" + input.substring(2);
        if (input.startsWith("#")) {
            try { return Integer.parseInt(input.substring(1), 16); } catch (Exception e) { return 0xFFFFFF; }
        }
        return switch (input) {
            case "black" -> 0x000000; case "dark_blue" -> 0x0000AA; case "dark_green" -> 0x00AA00;
            case "dark_aqua" -> 0x00AAAA; case "dark_red" -> 0xAA0000; case "dark_purple" -> 0xAA00AA;
            case "gold" -> 0xFFAA00; case "gray" -> 0xAAAAAA; case "dark_gray" -> 0x555555;
            case "blue" -> 0x5555FF; case "green" -> 0x55FF55; case "aqua" -> 0x55FFFF;
            case "red" -> 0xFF5555; case "light_purple" -> 0xFF55FF; case "yellow" -> 0xFFFF55;
            default -> 0xFFFFFF;
        };
    }
}

package me.marti.chromanames.client.command.command_helper;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;

/**
 * One word up to the next space. Unlike a plain word it may hold any other character, such as
 * "[VIP]", "<VIP>" or "★".
 */
public class SpecialWordArgumentType implements ArgumentType<String> {

    public static SpecialWordArgumentType specialWord() {
        return new SpecialWordArgumentType();
    }

    @Override
    public String parse(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        return reader.getString().substring(start, reader.getCursor());
    }
}

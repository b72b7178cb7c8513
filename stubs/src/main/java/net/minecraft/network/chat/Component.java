// Stand-in for Minecraft's chat component (the game is not served here): only what ChromaNames calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.FormattedCharSequence;

/** A piece of chat text: its own text and style, followed by its siblings. */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** A component with no text of its own. */
    static MutableComponent empty() {
        return literal("");
    }

    Style getStyle();

    /** This component's own text, without its siblings. */
    String getContentText();

    List<Component> getSiblings();

    /** The plain text of the whole tree: own text, then each sibling depth-first. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentText());
        for (Component sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }

    /** A shallow copy: same text and style, a new list holding the same sibling objects. */
    default MutableComponent copy() {
        MutableComponent copy = literal(getContentText()).setStyle(getStyle());
        for (Component sibling : getSiblings()) copy.append(sibling);
        return copy;
    }

    /** Every code point of the tree in order, each with its effective (inherited) style. */
    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        collectVisual(this, Style.EMPTY, parts);
        return FormattedCharSequence.composite(parts);
    }

    private static void collectVisual(Component component, Style parentStyle, List<FormattedCharSequence> out) {
        Style effective = component.getStyle().applyTo(parentStyle);
        String text = component.getContentText();
        if (!text.isEmpty()) out.add(FormattedCharSequence.forward(text, effective));
        for (Component sibling : component.getSiblings()) collectVisual(sibling, effective, out);
    }
}

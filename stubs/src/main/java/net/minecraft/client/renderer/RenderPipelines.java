// Stand-in for Minecraft's render pipelines (the game and its renderer are not served here): names only.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final Pipeline GUI_TEXTURED = new Pipeline("gui_textured");

    public record Pipeline(String name) {
    }
}

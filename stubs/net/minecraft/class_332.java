// Stand-in for Minecraft's DrawContext (intermediary class_332): draws nothing; records each texture, item and text
// with its screen position in its matrix stack.
package net.minecraft;

public class class_332 {
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    /**
     * u, v and the texture size are ignored here, unlike Minecraft, which uses them to pick the
     * drawn region.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        matrices.record("texture " + texture + " " + width + "x" + height, x, y, 1f);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        matrices.record("item " + class_7923.field_41178.method_10221(stack.method_7909()), x, y, 1f);
    }

    public int method_51430(class_327 textRenderer, class_5481 text, int x, int y, int color, boolean shadow) {
        return drawText(textRenderer, text.toString(), x, y, color);
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return drawText(textRenderer, text.getString(), x, y, color);
    }

    /**
     * The shadow flag never reaches this, unlike Minecraft, which draws a drop shadow when it is
     * true.
     */
    private int drawText(class_327 textRenderer, String text, int x, int y, int color) {
        matrices.record(String.format("text \"%s\" #%06x", text, color & 0xFFFFFF), x, y, 1f);
        return x + textRenderer.method_1727(text);
    }
}

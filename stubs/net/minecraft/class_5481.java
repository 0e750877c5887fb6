// Stand-in for Minecraft's OrderedText (intermediary class_5481): one wrapped line of text.
package net.minecraft;

public final class class_5481 {
    private final String text;

    public class_5481(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}

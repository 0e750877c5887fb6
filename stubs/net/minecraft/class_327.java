// Stand-in for Minecraft's TextRenderer (intermediary class_327): 9 px lines, 6 px a character, word wrapping.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.length() * 6;
    }

    /** wrapLines: breaks at line breaks, then at the last space that keeps a line within width. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String line : text.getString().split("\n", -1)) {
            while (method_1727(line) > width) {
                int fits = width / 6;
                int space = line.lastIndexOf(' ', fits);
                int cut = space > 0 ? space : fits;
                lines.add(new class_5481(line.substring(0, cut)));
                line = line.substring(cut).stripLeading();
            }
            lines.add(new class_5481(line));
        }
        return lines;
    }
}

// Stand-in for Minecraft's TextRenderer (class_327): 6 GUI pixels a character, formatting codes count 0.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public int method_1727(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\u00a7' && i + 1 < s.length()) i++;
            else w += CHAR_WIDTH;
        }
        return w;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** Breaks greedily at spaces; a word wider than the width gets a line of its own. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String line = null;
        for (String word : text.getString().split(" ")) {
            String probe = line == null ? word : line + " " + word;
            // A word wider than the width is never split in this stub, while Minecraft breaks it
            // across lines.
            if (line != null && method_1727(probe) > width) {
                String done = line;
                lines.add(() -> done);
                line = word;
            } else {
                line = probe;
            }
        }
        String last = line == null ? "" : line;
        lines.add(() -> last);
        return lines;
    }
}

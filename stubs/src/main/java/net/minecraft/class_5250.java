// Stand-in for Minecraft's MutableText (class_5250): content and appended siblings; styles and formatting are not kept.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class class_5250 implements class_2561 {
    private static Map<String, String> lang;

    private final Supplier<String> content;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(Supplier<String> content) {
        this.content = content;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * The formatting argument is dropped and the text is returned unchanged; Minecraft's formatted
     * adds the formatting to the text's style.
     */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        return this;
    }

    /**
     * The operator is never called; Minecraft applies it to the current style and keeps the
     * result.
     */
    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(content.get());
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Looks a key up in every assets/<namespace>/lang/en_us.json on the classpath. */
    static synchronized String translate(String key) {
        // Only en_us files are read, once per run; Minecraft's language manager loads the selected
        // language over an en_us fallback and reloads it on resource reload.
        if (lang == null) {
            lang = new HashMap<>();
            try {
                Enumeration<URL> roots = class_5250.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("jar".equals(root.getProtocol())) {
                        JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                        for (var e : java.util.Collections.list(jar.entries())) {
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) {
                                try (InputStream in = jar.getInputStream(e)) { load(in); }
                            }
                        }
                    } else {
                        try (Stream<Path> namespaces = Files.list(Path.of(root.toURI()))) {
                            for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).toList()) {
                                if (Files.exists(file)) try (InputStream in = Files.newInputStream(file)) { load(in); }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("could not read the language files", e);
            }
        }
        return lang.getOrDefault(key, key);
    }

    private static void load(InputStream in) {
        Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {}.getType());
        lang.putAll(entries);
    }
}

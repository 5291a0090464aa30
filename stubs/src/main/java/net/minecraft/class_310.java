// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its screen, player, options and managers.
package net.minecraft;

import java.io.InputStream;
import java.util.Optional;

public class class_310 {
    private static class_310 instance = new class_310();

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = id -> {
        String path = "assets/" + id.namespace() + "/" + id.path();
        if (class_310.class.getClassLoader().getResource(path) == null) return Optional.empty();
        return Optional.of(() -> {
            InputStream in = class_310.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new java.io.FileNotFoundException(path);
            return in;
        });
    };

    public static class_310 method_1551() {
        return instance;
    }

    /** A new game: a fresh client with no screen and no player. */
    public static class_310 reset() {
        instance = new class_310();
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Runs a task on the client thread, which here is the console's own thread. */
    public void execute(Runnable task) {
        // In this stub the task always runs at once, while Minecraft queues tasks sent from other
        // threads.
        task.run();
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_634 method_1562() {
        return field_1724 == null ? null : field_1724.field_3944;
    }
}

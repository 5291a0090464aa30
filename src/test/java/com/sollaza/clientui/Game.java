package com.sollaza.clientui;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;

/** Drives the stand-in game's console in-process: each call types lines and returns what was printed. */
public final class Game {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Autoflush with UTF-8 keeps every line in the buffer as it is printed, including symbols such
     * as '◀'.
     */
    private final Main main = Main.boot(new PrintStream(printed, true, StandardCharsets.UTF_8));

    public String run(String... lines) {
        // Clearing first makes the returned text hold only this call's output, not that of earlier
        // calls.
        printed.reset();
        for (String line : lines) main.run(line);
        return printed.toString(StandardCharsets.UTF_8);
    }
}

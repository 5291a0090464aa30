// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the player list and chat commands to the server.
package net.minecraft;

import java.io.PrintStream;
import java.util.Collection;
import java.util.List;

public class class_634 {
    private final List<class_640> players;
    private final PrintStream server;

    public class_634(List<class_640> players, PrintStream server) {
        this.players = players;
        this.server = server;
    }

    public Collection<class_640> method_2880() {
        return players;
    }

    public void method_45730(String command) {
        // Prints the command instead of sending it to the server in a packet, as Minecraft does.
        server.println("server got command: " + command);
    }
}

// Stand-in for Minecraft's client start: boots the mod as Fabric does, joins the stand-in server and plays both at a console.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9779;

public final class Main {
    private static final String USAGE = "recv <id> <field>..., key <code|letter>, click <x> <y> [button], "
            + "drag <x1> <y1> <x2> <y2>, scroll <x> <y> <amount>, tick [n], render [x y], /<command>, "
            + "channels all|none|<id>..., f1, join, quit";

    private final PrintStream out;
    private final CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    private final FabricClientCommandSource chat;
    private final class_310 client;
    private int mouseX = -1;
    private int mouseY = -1;
    private boolean quit;

    private Main(PrintStream out) {
        this.out = out;
        this.chat = message -> out.println("[chat] " + message.getString());
        this.client = class_310.reset();
    }

    public static void main(String[] args) throws IOException {
        Main game = boot(System.out);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.quit && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            game.run(line);
        }
    }

    /** Starts a new game: loads the mod, registers client commands and joins the server. */
    public static Main boot(PrintStream out) {
        Event.clearAll();
        PayloadTypeRegistry.clearAll();
        KeyBindingHelper.clear();
        ClientPlayNetworking.reset(out);
        Main game = new Main(out);
        for (JsonObject mod : FabricLoader.getInstance().modJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only client entrypoints run; Fabric on a client first runs each mod's main
            // entrypoints.
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
                try {
                    ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("could not create entrypoint " + entry.getAsString(), e);
                }
            }
        }
        // Commands register once, before joining; Fabric API fires this callback each time the
        // server's command tree arrives, with that connection's registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(game.commands, new class_7157());
        ClientPlayNetworking.declare(PayloadTypeRegistry.playC2S().all().keySet());
        game.join();
        return game;
    }

    private void join() {
        if (client.field_1724 == null) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player");
            client.field_1724 = new class_746(new class_634(List.of(new class_640(profile)), out));
        }
        class_634 handler = client.method_1562();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, ClientPlayNetworking::send, client);
        out.println("joined the server");
    }

    /** Runs one console line and prints what came of it. */
    public void run(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) return;
        class_437 before = client.field_1755;
        try {
            if (line.startsWith("/")) {
                command(line.substring(1));
            } else {
                List<Token> words = split(line);
                String verb = words.get(0).text;
                switch (verb) {
                    case "recv" -> recv(words);
                    case "key" -> key(words);
                    case "click" -> click(words);
                    case "drag" -> drag(words);
                    case "scroll" -> scroll(words);
                    case "tick" -> tick(words.size() > 1 ? Integer.parseInt(words.get(1).text) : 1);
                    case "render" -> render(words);
                    case "channels" -> channels(words);
                    case "f1" -> {
                        client.field_1690.field_1842 = !client.field_1690.field_1842;
                        out.println("HUD hidden: " + client.field_1690.field_1842);
                    }
                    case "join" -> join();
                    case "quit" -> quit = true;
                    default -> out.println("error: unknown command '" + verb + "'; commands: " + USAGE);
                }
            }
        } catch (Exception e) {
            out.println("error: " + e);
        }
        if (client.field_1755 != before) {
            out.println("screen: " + (client.field_1755 == null ? "none" : client.field_1755.getClass().getSimpleName()));
        }
    }

    private void command(String line) {
        String first = line.trim().split(" +")[0];
        if (!commands.hasCommand(first)) {
            if (client.field_1724 == null) throw new IllegalStateException("not in a world");
            client.field_1724.field_3944.method_45730(line);
            return;
        }
        try {
            commands.execute(line, chat);
        } catch (CommandSyntaxException e) {
            out.println("error: " + e.getMessage());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void recv(List<Token> words) throws IOException {
        if (words.size() < 2) throw new IllegalArgumentException("usage: recv <namespace:path> <field>...");
        class_2960 id = class_2960.method_12829(words.get(1).text);
        class_9139 codec = id == null ? null : PayloadTypeRegistry.playS2C().codec(id);
        if (codec == null) {
            out.println("error: no S2C payload is registered as " + words.get(1).text);
            return;
        }
        class_9129 buf = new class_9129();
        for (Token field : words.subList(2, words.size())) write(buf, field);
        class_8710 payload;
        try {
            payload = (class_8710) codec.decode(buf);
            if (buf.readableBytes() > 0) {
                throw new IllegalStateException(buf.readableBytes() + " bytes left over after the payload");
            }
        } catch (RuntimeException e) {
            out.println("error: could not decode " + id + ": " + e.getMessage());
            return;
        }
        out.println(ClientPlayNetworking.deliver(payload) ? "delivered " + id : "error: no receiver for " + id);
    }

    private static void write(class_9129 buf, Token field) throws IOException {
        String t = field.text;
        if (field.quoted) {
            buf.writeString(t, Integer.MAX_VALUE);
        } else if (t.startsWith("@")) {
            buf.writeString(Files.readString(Path.of(t.substring(1))), Integer.MAX_VALUE);
        } else if (t.startsWith("v:")) {
            buf.method_10804(Integer.parseInt(t.substring(2)));
        } else if (t.startsWith("b:")) {
            buf.writeBoolean(Boolean.parseBoolean(t.substring(2)));
        } else if (t.equals("item:empty")) {
            buf.method_10804(0);
        } else if (t.startsWith("item:")) {
            String[] idCount = t.substring(5).split("\\*");
            buf.method_10804(idCount.length > 1 ? Integer.parseInt(idCount[1]) : 1);
            buf.method_10814(idCount[0]);
        } else {
            buf.writeString(t, Integer.MAX_VALUE);
        }
    }

    private void key(List<Token> words) {
        String k = words.get(1).text;
        int code = k.length() == 1 && Character.isLetter(k.charAt(0)) ? Character.toUpperCase(k.charAt(0)) : Integer.parseInt(k);
        class_437 screen = client.field_1755;
        if (screen != null) {
            drawSilently();
            out.println("key " + code + (screen.method_25404(code, 0, 0) ? ": handled" : ": ignored"));
            return;
        }
        List<String> bound = new ArrayList<>();
        for (class_304 binding : KeyBindingHelper.all()) {
            if (binding.code == code) {
                binding.press();
                bound.add(binding.translationKey);
            }
        }
        out.println("key " + code + (bound.isEmpty() ? ": no binding" : ": pressed " + String.join(", ", bound)));
    }

    private void click(List<Token> words) {
        int x = Integer.parseInt(words.get(1).text);
        int y = Integer.parseInt(words.get(2).text);
        int button = words.size() > 3 ? Integer.parseInt(words.get(3).text) : 0;
        class_437 screen = openScreen(x, y);
        boolean handled = screen.method_25402(x, y, button);
        handled |= screen.method_25406(x, y, button);
        out.println("click " + x + "," + y + (handled ? ": handled" : ": ignored"));
    }

    private void drag(List<Token> words) {
        int x1 = Integer.parseInt(words.get(1).text);
        int y1 = Integer.parseInt(words.get(2).text);
        int x2 = Integer.parseInt(words.get(3).text);
        int y2 = Integer.parseInt(words.get(4).text);
        class_437 screen = openScreen(x1, y1);
        screen.method_25402(x1, y1, 0);
        // One drag event carries the whole move as its delta, for example 10,10 to 40,25 gives 30
        // and 15; Minecraft sends one per mouse movement with the distance since the last event.
        boolean handled = screen.method_25403(x2, y2, 0, x2 - x1, y2 - y1);
        screen.method_25406(x2, y2, 0);
        mouseX = x2;
        mouseY = y2;
        out.println("drag " + x1 + "," + y1 + " -> " + x2 + "," + y2 + (handled ? ": handled" : ": ignored"));
    }

    private void scroll(List<Token> words) {
        int x = Integer.parseInt(words.get(1).text);
        int y = Integer.parseInt(words.get(2).text);
        double amount = Double.parseDouble(words.get(3).text);
        // The horizontal amount is always 0 here, while Minecraft passes the wheel's horizontal
        // movement too.
        boolean handled = openScreen(x, y).method_25401(x, y, 0, amount);
        out.println("scroll " + amount + (handled ? ": handled" : ": ignored"));
    }

    /** The open screen, after the frame the game draws before it hands over input at (x, y). */
    private class_437 openScreen(int x, int y) {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        mouseX = x;
        mouseY = y;
        drawSilently();
        return client.field_1755;
    }

    private void drawSilently() {
        client.field_1755.method_25394(new class_332(client, null), mouseX, mouseY, 1f);
    }

    private void tick(int n) {
        // Each tick runs only the screen's tick and END_CLIENT_TICK; Fabric also fires
        // START_CLIENT_TICK at the start of every client tick, which nothing here invokes.
        for (int i = 0; i < n; i++) {
            if (client.field_1755 != null) client.field_1755.method_25393();
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        }
        out.println("ticked " + n);
    }

    private void render(List<Token> words) {
        if (words.size() > 2) {
            mouseX = Integer.parseInt(words.get(1).text);
            mouseY = Integer.parseInt(words.get(2).text);
        }
        class_437 screen = client.field_1755;
        out.println("render: " + (screen == null ? "no screen"
                : screen.getClass().getSimpleName() + " " + screen.field_22789 + "x" + screen.field_22790));
        class_332 ctx = new class_332(client, out);
        if (client.field_1724 != null) HudRenderCallback.EVENT.invoker().onHudRender(ctx, new class_9779() {});
        if (screen != null) screen.method_25394(ctx, mouseX, mouseY, 1f);
    }

    private void channels(List<Token> words) {
        Set<class_2960> ids = new HashSet<>();
        String what = words.size() > 1 ? words.get(1).text : "all";
        if (what.equals("all")) {
            ids.addAll(PayloadTypeRegistry.playC2S().all().keySet());
        } else if (!what.equals("none")) {
            for (Token t : words.subList(1, words.size())) ids.add(class_2960.method_12829(t.text));
        }
        ClientPlayNetworking.declare(ids);
        out.println("server declares " + ids.size() + " C2S channel(s)");
    }

    private record Token(String text, boolean quoted) {
    }

    /** Words split at spaces; 'a quoted field' runs to the quote that ends a word. */
    private static List<Token> split(String line) {
        List<Token> out = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            if (line.charAt(i) == ' ') {
                i++;
            } else if (line.charAt(i) == '\'') {
                int end = i + 1;
                while (end < line.length() && !(line.charAt(end) == '\'' && (end + 1 == line.length() || line.charAt(end + 1) == ' '))) {
                    end++;
                }
                if (end >= line.length()) throw new IllegalArgumentException("unclosed quote");
                out.add(new Token(line.substring(i + 1, end), true));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                if (end < 0) end = line.length();
                out.add(new Token(line.substring(i, end), false));
                i = end;
            }
        }
        return out;
    }
}

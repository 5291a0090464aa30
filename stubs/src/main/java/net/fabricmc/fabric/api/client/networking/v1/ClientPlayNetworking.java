// Stand-in for Fabric API's ClientPlayNetworking: receivers by payload id, and sends to the stand-in server, which prints what it gets.
package net.fabricmc.fabric.api.client.networking.v1;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    private static final Set<class_2960> DECLARED = new HashSet<>();
    private static PrintStream server = System.out;

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type,
                                                                        PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type.id()) == null) {
            throw new IllegalArgumentException("Cannot register handler as no payload type has been registered with name \""
                    + type + "\" for S2C");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        return class_310.method_1551().field_1724 != null && DECLARED.contains(id.id());
    }

    /** Encodes the payload with its registered codec; the server decodes it and prints it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void send(class_8710 payload) {
        class_2960 id = payload.method_56479().id();
        if (!canSend(payload.method_56479())) {
            throw new IllegalStateException("Cannot send packet " + id + ": the server did not declare it");
        }
        class_9139 codec = PayloadTypeRegistry.playC2S().codec(id);
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        server.println("server got " + id + " " + codec.decode(buf));
    }

    /** Runs the receiver of a payload that arrived from the server; false when none is registered. */
    @SuppressWarnings("unchecked")
    public static boolean deliver(class_8710 payload) {
        PlayPayloadHandler<class_8710> handler =
                (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().id());
        if (handler == null) return false;
        handler.receive(payload, () -> class_310.method_1551());
        return true;
    }

    /** The C2S ids the server declares it accepts. */
    public static void declare(Set<class_2960> ids) {
        DECLARED.clear();
        DECLARED.addAll(ids);
    }

    /** A new connection: no receivers, nothing declared, server lines to {@code out}. */
    public static void reset(PrintStream out) {
        RECEIVERS.clear();
        DECLARED.clear();
        server = out;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    @FunctionalInterface
    public interface Context {
        class_310 client();
    }
}

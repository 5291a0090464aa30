/*
 * Defines the network payloads for this UI: a version handshake, documents that open or update a
 * screen, reel and HUD JSON, and player actions on a screen. Each record holds its channel id plus
 * string fields. Its codecFor factory builds a codec that writes only the string fields, in
 * declaration order and each under its own length cap, and rebuilds the record with the id it was
 * given. The id passed to codecFor is therefore the one every decoded payload reports.
 */
package com.sollaza.clientui.ui;

import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class UiPayloads {
    /**
     * Cap for every JSON-bearing field: 256 * 1024 = 262144, shared by Open, Update, Reel and Hud.
     */
    public static final int MAX_JSON = 256 * 1024;

    private UiPayloads() {}

    /** Carries the version string. */
    public record Hello(class_8710.class_9154<Hello> channel, String version) implements class_8710 {
        /**
         * Returns the stored channel rather than a fixed one, so a record type reports whichever
         * id it was built or decoded with.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Hello> codecFor(class_8710.class_9154<Hello> id) {
            // Only the version goes on the wire, capped at 32; the channel is never encoded, and
            // the decoder fills it from id.
            return class_9139.method_56434(class_9135.method_56364(32), Hello::version, v -> new Hello(id, v));
        }
    }

    /** Opens a UI screen; the JSON describes the document. */
    public record Open(class_8710.class_9154<Open> channel, String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Open> codecFor(class_8710.class_9154<Open> id) {
            return class_9139.method_56434(class_9135.method_56364(MAX_JSON), Open::json, s -> new Open(id, s));
        }
    }

    /** Update JSON together with a toast text. */
    public record Update(class_8710.class_9154<Update> channel, String json, String toast) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Update> codecFor(class_8710.class_9154<Update> id) {
            // Fields are written and read back in this order: json first, up to MAX_JSON, then
            // toast, up to 256.
            return class_9139.method_56435(
                    class_9135.method_56364(MAX_JSON), Update::json,
                    class_9135.method_56364(256), Update::toast,
                    (j, t) -> new Update(id, j, t));
        }
    }

    /** Reel animation JSON. */
    public record Reel(class_8710.class_9154<Reel> channel, String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Reel> codecFor(class_8710.class_9154<Reel> id) {
            return class_9139.method_56434(class_9135.method_56364(MAX_JSON), Reel::json, s -> new Reel(id, s));
        }
    }

    /** HUD JSON. */
    public record Hud(class_8710.class_9154<Hud> channel, String json) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Hud> codecFor(class_8710.class_9154<Hud> id) {
            return class_9139.method_56434(class_9135.method_56364(MAX_JSON), Hud::json, s -> new Hud(id, s));
        }
    }

    /** A player action on a screen: screen id, action name and value. */
    public record Action(class_8710.class_9154<Action> channel,
                         String screenId, String action, String value) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return channel;
        }

        public static class_9139<class_2540, Action> codecFor(class_8710.class_9154<Action> id) {
            // screenId and action are capped at 64 each and value at 256, and they travel in that
            // order; the decoder rebuilds the record with id as its channel.
            return class_9139.method_56436(
                    class_9135.method_56364(64), Action::screenId,
                    class_9135.method_56364(64), Action::action,
                    class_9135.method_56364(256), Action::value,
                    (s, a, v) -> new Action(id, s, a, v));
        }
    }
}

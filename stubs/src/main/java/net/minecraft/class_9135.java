// Stand-in for Minecraft's PacketCodecs (class_9135): booleans, var-ints and length-capped strings.
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_2540, Boolean> field_48547 =
            class_9139.method_56437(class_2540::writeBoolean, class_2540::readBoolean);
    public static final class_9139<class_2540, Integer> field_48550 =
            class_9139.method_56437(class_2540::method_10804, class_2540::method_10816);
    public static final class_9139<class_2540, String> field_48554 = method_56364(class_2540.DEFAULT_MAX_STRING);

    private class_9135() {
    }

    public static class_9139<class_2540, String> method_56364(int maxLength) {
        return class_9139.method_56437((buf, s) -> buf.writeString(s, maxLength), buf -> buf.readString(maxLength));
    }
}

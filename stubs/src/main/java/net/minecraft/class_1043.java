// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture holding one image.
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public class_1011 image() {
        return image;
    }
}

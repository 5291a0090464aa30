// Stand-in for Minecraft's NativeImageBackedTexture (class_1043): a texture made from one image; nothing is drawn here.
package net.minecraft;

public class class_1043 extends class_1044 {
    /**
     * The image is ignored, while Minecraft uploads it to a GPU texture.
     */
    public class_1043(class_1011 image) {
    }
}

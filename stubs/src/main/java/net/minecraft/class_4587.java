// Stand-in for Minecraft's MatrixStack (class_4587): a stack of 2D translate-and-scale transforms.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0f, 0f, 1f, 1f};

    public void method_22903() {
        stack.push(top.clone());
    }

    public void method_22909() {
        top = stack.pop();
    }

    public void method_46416(float x, float y, float z) {
        // The z argument is ignored, unlike Minecraft's 3D matrix.
        top[0] += top[2] * x;
        top[1] += top[3] * y;
    }

    public void method_22905(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    /** Where a point lands after the current transform. */
    public int[] apply(int x, int y) {
        return new int[] {Math.round(top[0] + top[2] * x), Math.round(top[1] + top[3] * y)};
    }

    public float scale() {
        return top[2];
    }
}

// Stand-in for Minecraft's MatrixStack (intermediary class_4587): 2D translate/scale poses, and the frame's draws
// recorded at their screen positions for the console host's `screen`.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class class_4587 {
    private final Deque<float[]> poses = new ArrayDeque<>(List.of(new float[]{0f, 0f, 1f, 1f}));
    private final List<String> draws = new ArrayList<>();

    public void method_22903() {
        poses.push(poses.peek().clone());
    }

    public void method_22909() {
        poses.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void method_22905(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    /** Records one draw at a point of the current pose, with the pose's scale times the given one. */
    public void record(String what, float x, float y, float scale) {
        float[] pose = poses.peek();
        draws.add(String.format(Locale.ROOT, "%s at (%d, %d) scale %.2f", what, Math.round(pose[0] + x * pose[2]), Math.round(pose[1] + y * pose[3]), pose[2] * scale));
    }

    public List<String> draws() {
        return draws;
    }
}

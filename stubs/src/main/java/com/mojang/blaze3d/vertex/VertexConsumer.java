// Stand-in for Minecraft.
package com.mojang.blaze3d.vertex;

/**
 * Every call drops its values, whereas Minecraft's consumers write them into vertex buffers.
 */
public class VertexConsumer {
    public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return this; }
    public VertexConsumer setColor(int argb) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    public VertexConsumer setOverlay(int overlay) { return this; }
    public VertexConsumer setLight(int light) { return this; }
    public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
}

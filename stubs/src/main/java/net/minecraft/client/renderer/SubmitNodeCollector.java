// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.rendertype.*;

public class SubmitNodeCollector {
    public RenderType lastType;
    public final VertexConsumer consumer = new VertexConsumer();
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }
    public void submitCustomGeometry(PoseStack poseStack, RenderType type, CustomGeometryRenderer renderer) {
        // Geometry is drawn at once, and only the last type is kept.
        lastType = type;
        renderer.render(poseStack.last(), consumer);
    }
}

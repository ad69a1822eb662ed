/*
 * Draws the assistant entity as one flat textured square that turns to face the camera. The
 * texture depends on the configured skin and the current emotion. submit lifts and rotates the
 * pose, then hands a geometry callback to the collector; buildQuad and vertex emit the four
 * corners with the entity's light value. Render types are built lazily and kept in a static map,
 * so each skin and expression pair creates its render type once.
 */
package net.talmera.asistant.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.talmera.asistant.Asistant;
import net.talmera.asistant.client.brain.EmotionState;
import net.talmera.asistant.client.config.HexConfig;
import net.talmera.asistant.entity.HexAssistantEntity;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders the assistant as a single camera-facing textured quad.
 */
public class HexAssistantRenderer extends EntityRenderer<HexAssistantEntity, EntityRenderState> {
    /**
     * Keyed like skin_suffix. Entries are never removed, so the map holds one render type for each
     * distinct pair seen so far.
     */
    private static final Map<String, RenderType> RENDER_TYPES = new HashMap<>();
    /**
     * Half the quad's side: the square spans 1.2 blocks and its centre is raised by the same 0.6,
     * so with a level camera the bottom edge sits at the entity origin.
     */
    private static final float HALF = 0.6F;

    public HexAssistantRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.3F;
    }

    @Override
    public EntityRenderState createRenderState() {
        return new EntityRenderState();
    }

    /**
     * One cached RenderType per skin+expression combo, each bound to its own texture.
     */
    private static RenderType currentRenderType() {
        // For example, a texture name a and a suffix b give key a_b, which resolves to
        // textures/entity/hex_a_b.png in the mod's namespace.
        var key = HexConfig.get().skin.textureName() + "_" + EmotionState.current().textureSuffix();
        return RENDER_TYPES.computeIfAbsent(key, k ->
                RenderTypes.entityCutout(Asistant.id("textures/entity/hex_" + k + ".png")));
    }

    @Override
    public void submit(EntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();

        // Lift the quad above the entity origin, then billboard it toward the camera
        poseStack.translate(0, HALF, 0);
        // Because the rotation is applied after the lift, the quad turns about its own centre
        // rather than about the entity's feet.
        poseStack.mulPose(camera.orientation);

        collector.submitCustomGeometry(poseStack, currentRenderType(),
                (pose, vc) -> buildQuad(vc, pose, state.lightCoords));

        // Popping before super.submit keeps the lift and rotation out of whatever the base
        // renderer submits.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }

    private static void buildQuad(VertexConsumer vc, PoseStack.Pose pose, int light) {
        // Corners run counter-clockwise from the bottom left. v is 1 at the bottom and 0 at the
        // top because texture rows run top to bottom.
        vertex(vc, pose, light, -HALF, -HALF, 0, 1);
        vertex(vc, pose,  light, HALF, -HALF, 1, 1);
        vertex(vc, pose,  light, HALF,  HALF, 1, 0);
        vertex(vc, pose,  light, -HALF, HALF, 0, 0);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, int light,
                               float x, float y, float u, float v) {
        // A white vertex colour leaves the texture colours unchanged, and the normal is
        // transformed by the same pose as the positions.
        vc.addVertex(pose, x, y, 0)
                .setColor(0xFFFFFFFF)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(pose, 0, 0, 1);
    }
}

// Stand-in for Minecraft.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.*;

public class GameRenderer {
    /**
     * Fixed 854 by 480 target.
     */
    private final RenderTarget mainTarget = new RenderTarget(854, 480);
    public RenderTarget mainRenderTarget() { return mainTarget; }
}

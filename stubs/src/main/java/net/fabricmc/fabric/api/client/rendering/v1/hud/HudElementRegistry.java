// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.resources.*;

public final class HudElementRegistry {
    public static final List<HudElement> ELEMENTS = new ArrayList<>();
    /**
     * Ignores the id, which Fabric uses to order, replace and remove elements.
     */
    public static void addLast(Identifier id, HudElement element) { ELEMENTS.add(element); }
    public interface HudElement {
        void render(GuiGraphics graphics, float tickDelta);
    }
}

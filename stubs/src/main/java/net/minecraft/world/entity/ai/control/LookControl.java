// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

/**
 * Does nothing, unlike Minecraft.
 */
public class LookControl {
    public void setLookAt(Entity entity, float yMax, float xMax) { }
    public void setLookAt(double x, double y, double z) { }
}

// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 target;
    private double speed;
    public PathNavigation(Mob mob, Level level) { this.mob = mob; }
    protected Attribute speedAttribute() { return Attributes.MOVEMENT_SPEED; }
    /**
     * Always true with no path search, unlike Minecraft, which returns false when no path is
     * found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }
    public boolean moveTo(Entity entity, double speed) {
        return moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
    }
    public boolean isDone() { return target == null; }
    public void stop() { target = null; }
    /**
     * Moves in a straight line and stops at the first non-air block, where Minecraft follows a
     * computed path around obstacles.
     */
    public void tick() {
        if (target == null) return;
        double step = speed * mob.getAttributeValue(speedAttribute());
        double distance = Math.sqrt(mob.distanceToSqr(target.x(), target.y(), target.z()));
        if (distance <= step) {
            mob.setPos(target.x(), target.y(), target.z());
            target = null;
            return;
        }
        double f = step / distance, x = mob.getX() + (target.x() - mob.getX()) * f,
                y = mob.getY() + (target.y() - mob.getY()) * f, z = mob.getZ() + (target.z() - mob.getZ()) * f;
        if (mob.level().getBlockState(BlockPos.containing(x, y, z)).isAir()) mob.setPos(x, y, z);
        else stop();
    }
}

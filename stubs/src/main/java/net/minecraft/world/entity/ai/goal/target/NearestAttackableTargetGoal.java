// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal.target;

import java.util.*;
import java.util.function.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.goal.*;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final BiPredicate<LivingEntity, ServerLevel> selector;
    private T found;
    /**
     * mustSee is ignored, unlike Minecraft, where it makes the goal require line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee,
                                       BiPredicate<LivingEntity, ServerLevel> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }
    /**
     * Searches on each call, unlike Minecraft, which searches only at random intervals.
     */
    public boolean canUse() {
        found = mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(mob.getAttributeValue(Attributes.FOLLOW_RANGE)),
                        e -> e != mob && selector.test(e, (ServerLevel) mob.level()))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }
    public boolean canContinueToUse() { return mob.getTarget() != null && mob.getTarget().isAlive(); }
    public void start() { mob.setTarget(found); }
    public void stop() { mob.setTarget(null); }
}

// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.*;
import net.fabricmc.fabric.api.object.builder.v1.entity.*;
import net.minecraft.server.level.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, Double> attributes = new HashMap<>();
    private float health;
    public float zza, xxa, yHeadRot, yBodyRot;
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier.Builder defaults = FabricDefaultAttributeRegistry.DEFAULTS.get(type);
        if (defaults != null) attributes.putAll(defaults.values);
        health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }
    public double getAttributeValue(Attribute attribute) {
        return attributes.getOrDefault(attribute, attribute.defaultValue());
    }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return false; }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return fallDistance > 3 && hurtServer((ServerLevel) level(), source, (float) (fallDistance - 3) * multiplier);
    }
    /**
     * No armor or hurt cooldown; Minecraft applies both and ignores repeat hits during
     * invulnerable ticks.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isInvulnerableTo(level, source)) return false;
        health -= amount;
        if (health <= 0) die(source);
        return true;
    }
    /**
     * Removed at once; Minecraft keeps the body about 20 ticks for the death animation.
     */
    public void die(DamageSource source) {
        System.out.println("[world] " + getName().getString() + " died");
        ServerLivingEntityEvents.AFTER_DEATH.handlers.forEach(h -> h.afterDeath(this, source));
        discard();
    }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    public ItemStack getMainHandItem() { return ItemStack.EMPTY; }
    public void tick() { aiStep(); }
    /**
     * Only moves when ridden, with no gravity or collision, unlike Minecraft.
     */
    public void aiStep() {
        if (!(getControllingPassenger() instanceof Player rider)) return;
        Vec3 input = getRiddenInput(rider, Vec3.ZERO);
        tickRidden(rider, input);
        double speed = getRiddenSpeed(rider), yaw = Math.toRadians(getYRot());
        setPos(getX() + (input.x() * Math.cos(yaw) - input.z() * Math.sin(yaw)) * speed,
                getY() + input.y() * speed,
                getZ() + (input.z() * Math.cos(yaw) + input.x() * Math.sin(yaw)) * speed);
    }
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) { return Vec3.ZERO; }
    protected void tickRidden(Player player, Vec3 travelVector) { }
    protected float getRiddenSpeed(Player player) { return 0; }
    protected void addAdditionalSaveData(ValueOutput output) { output.putDouble("Health", health); }
    protected void readAdditionalSaveData(ValueInput input) { health = (float) input.getDoubleOr("Health", health); }
}

// Stand-in for Minecraft.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final List<Entity> passengers = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    public float yRotO;
    private boolean removed, noGravity, shiftKeyDown;
    private Component customName;
    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    protected void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }
    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public UUID getUUID() { return uuid; }
    protected void setUUID(UUID uuid) { this.uuid = uuid; }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void setCustomName(Component name) { customName = name; }
    public Component getName() { return customName != null ? customName : type.getDescription(); }
    /**
     * Fixed 0.8 box; Minecraft sizes it from the entity type.
     */
    public AABB getBoundingBox() { return new AABB(x - 0.4, y, z - 0.4, x + 0.4, y + 0.8, z + 0.4); }
    public List<Entity> getPassengers() { return passengers; }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    /**
     * Only appends to the vehicle's passengers; Minecraft also records the vehicle and can refuse.
     */
    public boolean startRiding(Entity vehicle) {
        vehicle.passengers.add(this);
        return true;
    }
    public LivingEntity getControllingPassenger() { return null; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public void tick() { }
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    /**
     * UUID and rotation are not saved, so a loaded entity keeps its fresh random UUID; Minecraft
     * saves both.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        if (customName != null) output.putString("CustomName", customName.getString());
        addAdditionalSaveData(output);
    }
    public void load(ValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        input.getString("CustomName").ifPresent(name -> customName = Component.literal(name));
        readAdditionalSaveData(input);
    }
    protected abstract void addAdditionalSaveData(ValueOutput output);
    protected abstract void readAdditionalSaveData(ValueInput input);
}

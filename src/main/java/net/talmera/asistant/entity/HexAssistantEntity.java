/*
 * Implements a flying companion mob bound to one owner by UUID: it follows the owner, hunts
 * monsters while guarding, runs a collect-N-blocks task, holds a 27-slot bag and can be ridden in
 * free flight. The inner goals read and change the entity's fields directly. CollectBlocksGoal
 * decrements collectRemaining and calls finishCollectTask, FollowOwnerGoal relies on
 * getOwnerPlayer, and the target goal's filter checks guard mode. aiStep watches for the end of
 * night guarding to send a kill report. The owner, guard mode and bag contents are saved and
 * loaded; the collect task and the night kill count are not.
 */
package net.talmera.asistant.entity;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The Hex Assistant companion. A floating, flight-capable companion that follows and
 * protects its owner, carries a 27-slot bag and can be ridden.
 */
public class HexAssistantEntity extends PathfinderMob {
    /**
     * Null until set. Every owner check compares against it, so an unowned companion ignores all
     * player clicks and has no one to follow.
     */
    private UUID ownerUuid;

    private boolean guardMode;
    /**
     * The 27 slots match ChestMenu.threeRows, which wraps this container when the bag is opened.
     */
    private final SimpleContainer inventory = new SimpleContainer(27);

    /** Kills counted while guarding at night; reported to the owner once night guarding ends. */
    private int nightKills;
    /**
     * Holds the previous tick's night-guarding state; a change from true to false triggers the
     * kill report.
     */
    private boolean wasNightGuarding;

    /** Active "collect N blocks of type X" task, walked down by {@link CollectBlocksGoal}. */
    private Identifier collectBlockId;
    /**
     * Counts down by one per broken block. The task is active only while this is positive and
     * collectBlockId is set.
     */
    private int collectRemaining;

    public HexAssistantEntity(EntityType<? extends HexAssistantEntity> type, Level level) {
        super(type, level);
        this.setPersistenceRequired();
        // The true flag lets the mob hover in place; 20 caps how far it turns per tick.
        this.moveControl = new FlyingMoveControl(this, 20, true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.35)
                .add(Attributes.FLYING_SPEED, 0.6)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals share flags. Collecting outranks combat, which outranks
        // following, so an active collect task pauses both fighting and following.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new CollectBlocksGoal(this));
        // The true argument keeps it chasing a target even when that target is out of sight.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.3, true));
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this));
        this.goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 12.0f));
        this.goalSelector.addGoal(5, new RandomLookAroundGoal(this));

        // Bodyguard: only hunts hostiles while guard mode is active.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(
                this, Monster.class, true, (target, level) -> isGuarding()));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false; // it flies, it cannot fall
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Only damage that bypasses invulnerability (e.g. /kill, void) goes through.
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    // ---- owner & modes ----

    public void setOwnerUuid(UUID uuid) {
        this.ownerUuid = uuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public Player getOwnerPlayer() {
        // Searches every dimension, so the returned owner may be in another level; FollowOwnerGoal
        // rejects that case itself.
        return ownerUuid == null ? null : this.level().getPlayerInAnyDimension(ownerUuid);
    }

    public boolean isGuarding() {
        return guardMode;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Night tracking and reporting run only on the server.
        if (this.level().isClientSide()) return;

        // Example: while guarding at night, kills raise the count to 3. At dawn, or when guard is
        // turned off, nightGuarding becomes false while wasNightGuarding is still true, so one
        // report of 3 is sent.
        boolean nightGuarding = guardMode && !this.level().isBrightOutside();
        // No message is sent for zero kills. The count is reset even when the owner cannot be
        // found, so that report is lost.
        if (wasNightGuarding && !nightGuarding && nightKills > 0) {
            Player owner = getOwnerPlayer();
            if (owner != null) {
                owner.sendSystemMessage(Component.translatable(
                        "asistant.msg.patrol_report", nightKills));
            }
            nightKills = 0;
        }
        wasNightGuarding = nightGuarding;
    }

    /** Turning guard off also drops current combat interest. */
    public void setGuardMode(boolean guard) {
        this.guardMode = guard;
        if (!guard) {
            // Clearing the target ends the current fight now; otherwise the existing target would
            // stay set after guarding stops.
            this.setTarget(null);
        }
    }

    // ---- block collection task ----

    /** Orders the companion to fetch and destroy {@code count} blocks of {@code blockId} nearby. */
    public void startCollectTask(Identifier blockId, int count) {
        // A new call replaces any running task. A count of 0 or less leaves hasCollectTask false,
        // so the goal never starts.
        this.collectBlockId = blockId;
        this.collectRemaining = count;
    }

    public boolean hasCollectTask() {
        return collectBlockId != null && collectRemaining > 0;
    }

    private void finishCollectTask() {
        Player owner = getOwnerPlayer();
        if (owner != null) {
            // Drops are gathered and the message is sent only when the owner is found, but the
            // task fields are reset in every case.
            collectNearbyDrops();
            owner.sendSystemMessage(Component.translatable("asistant.msg.collect_done"));
        }
        this.collectBlockId = null;
        this.collectRemaining = 0;
    }

    /** Pulls nearby item drops into the bag; whatever doesn't fit stays on the ground. */
    private void collectNearbyDrops() {
        for (ItemEntity item : this.level().getEntitiesOfClass(
                ItemEntity.class, this.getBoundingBox().inflate(24.0), e -> true)) {
            // addItem returns what did not fit. Empty means everything was stored and the ground
            // entity is removed; otherwise the ground entity keeps the remainder.
            ItemStack stack = inventory.addItem(item.getItem());
            if (stack.isEmpty()) {
                item.discard();
            } else {
                item.setItem(stack);
            }
        }
    }

    // ---- interaction: bag + mount ----

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Clients and non-owners fall through to default handling, so the bag and mounting work
        // only for the owner on the server.
        if (this.level().isClientSide() || !player.getUUID().equals(ownerUuid)) {
            return super.mobInteract(player, hand);
        }
        // Sneaking opens the bag. A plain click mounts the companion when no one is riding it;
        // otherwise default handling applies.
        if (player.isShiftKeyDown()) {
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> ChestMenu.threeRows(id, inv, inventory),
                    Component.translatable("asistant.msg.bag_title")));
            return InteractionResult.SUCCESS;
        }
        if (!this.isVehicle()) {
            player.startRiding(this);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    public void incrementNightKills() {
        this.nightKills++;
    }

    /** Drops the bag contents on the ground (server side only). */
    public void spillInventory() {
        if (!this.level().isClientSide()) {
            Containers.dropContents(this.level(), this.blockPosition(), inventory);
        }
    }

    // ---- riding (free flight) ----

    @Override
    public LivingEntity getControllingPassenger() {
        // Only a player passenger steers; any other first passenger leaves the companion
        // uncontrolled.
        return this.getFirstPassenger() instanceof Player p ? p : null;
    }

    @Override
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        float forward = player.zza;
        float vertical = 0;
        if (forward != 0) {
            // Pitch drives climbing. Looking 30 degrees up (xRot -30) with forward input 1 gives a
            // vertical value of 0.5 upward; looking down descends. With no forward input there is
            // no vertical motion.
            vertical = -(float) Math.sin(Math.toRadians(player.getXRot())) * forward;
        }
        // Strafe input is halved relative to forward input.
        return new Vec3(player.xxa * 0.5f, vertical, forward);
    }

    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        // Pitch is halved so the body tilts less than the rider's view. Yaw is copied into the
        // head, body and previous-yaw fields so the model does not interpolate from an old
        // heading.
        this.setRot(player.getYRot(), player.getXRot() * 0.5f);
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
        this.yRotO = this.getYRot();
        // Gravity is disabled on every ridden tick, so the vertical input alone decides height.
        this.setNoGravity(true);
    }

    @Override
    protected float getRiddenSpeed(Player player) {
        // Riding speed comes from the flying speed attribute (0.6), not from movement speed.
        return (float) this.getAttributeValue(Attributes.FLYING_SPEED);
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        return false; // companion never despawns
    }

    // ---- persistence ----

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (ownerUuid != null) {
            // The owner key is written only when an owner exists; loading treats a missing or
            // empty value as no owner.
            output.putString("AsistantOwner", ownerUuid.toString());
        }
        output.putBoolean("AsistantGuard", guardMode);
        ContainerHelper.saveAllItems(output, inventory.getItems());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        Optional<String> owner = input.getString("AsistantOwner");
        // A malformed UUID string leaves the companion ownerless instead of failing the whole
        // load.
        if (owner.isPresent() && !owner.get().isEmpty()) {
            try {
                this.ownerUuid = UUID.fromString(owner.get());
            } catch (IllegalArgumentException ignored) {
                this.ownerUuid = null;
            }
        }
        this.guardMode = input.getBooleanOr("AsistantGuard", false);
        // Slots are loaded into the existing container's list, so the bag menu keeps using the
        // same container instance.
        ContainerHelper.loadAllItems(input, inventory.getItems());
    }

    /** Flies back to the owner whenever it drifts too far. */
    static class FollowOwnerGoal extends Goal {
        private final HexAssistantEntity assistant;
        private Player owner;
        /**
         * Starts at 0, so the first tick paths at once; after that the path is refreshed every 10
         * ticks.
         */
        private int recalcCooldown;

        FollowOwnerGoal(HexAssistantEntity assistant) {
            this.assistant = assistant;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            Player candidate = assistant.getOwnerPlayer();
            // Spectators and owners in another dimension are skipped, because getOwnerPlayer can
            // return either.
            if (candidate == null || candidate.isSpectator() || candidate.level() != assistant.level()) return false;
            // 9.0 is 3 squared, so following starts only when the owner is more than 3 blocks
            // away.
            if (assistant.distanceToSqr(candidate) < 9.0) return false; // already close
            this.owner = candidate;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            // Stops within 2.5 blocks (6.25 squared), while starting needs more than 3 blocks, so
            // the goal does not flip on and off at a single distance. It also ends once navigation
            // reports done.
            return owner != null && owner.level() == assistant.level() && !assistant.getNavigation().isDone()
                    && assistant.distanceToSqr(owner) > 6.25;
        }

        @Override
        public void stop() {
            this.owner = null;
            assistant.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (owner == null) return;
            assistant.getLookControl().setLookAt(owner, 30.0f, 30.0f);
            if (--recalcCooldown <= 0) {
                recalcCooldown = 10;
                // Distances are compared squared: more than 1024 means farther than 32 blocks. The
                // snap puts the companion on the owner's position and keeps its current rotation.
                if (assistant.distanceToSqr(owner) > 32 * 32.0) {
                    // More than 32 blocks away — teleport next to the owner
                    assistant.snapTo(owner.getX(), owner.getY(), owner.getZ(),
                            assistant.getYRot(), assistant.getXRot());
                    assistant.getNavigation().stop();
                } else {
                    assistant.getNavigation().moveTo(owner, 1.0);
                }
            }
        }
    }

    /** Finds nearby blocks of the assigned type, moves over and breaks them. */
    static class CollectBlocksGoal extends Goal {
        /**
         * This is the horizontal half-width only; vertically the box spans 8 below to 8 above, so
         * one scan checks 41 x 17 x 41 = 28577 positions.
         */
        private static final int SCAN_RADIUS = 20;

        private final HexAssistantEntity assistant;
        private BlockPos targetPos;
        private int recalcCooldown;
        private int giveUpTicks;
        /**
         * Holds the positions given up on during the current run. The set is cleared at each
         * start, so they are tried again later.
         */
        private final Set<BlockPos> unreachable = new HashSet<>();

        CollectBlocksGoal(HexAssistantEntity assistant) {
            this.assistant = assistant;
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return assistant.hasCollectTask();
        }

        @Override
        public void start() {
            this.targetPos = null;
            this.giveUpTicks = 0;
            unreachable.clear();
        }

        @Override
        public void stop() {
            this.targetPos = null;
            assistant.getNavigation().stop();
        }

        @Override
        public void tick() {
            if (!assistant.hasCollectTask()) return;

            // The target is re-picked when its position no longer holds the wanted block, for
            // example when a player broke it first.
            if (targetPos == null || !matches(targetPos)) {
                targetPos = findNearest();
                giveUpTicks = 0;
                // With no match left in range, the task ends early and the owner is told how many
                // blocks were still owed. Drops are not gathered on this path.
                if (targetPos == null) {
                    Player owner = assistant.getOwnerPlayer();
                    if (owner != null) {
                        owner.sendSystemMessage(Component.translatable("asistant.msg.collect_none_left",
                                assistant.collectBlockId.getPath(), assistant.collectRemaining));
                    }
                    assistant.collectBlockId = null;
                    assistant.collectRemaining = 0;
                    return;
                }
            }

            assistant.getLookControl().setLookAt(
                    targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);

            double distSq = assistant.distanceToSqr(
                    targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5);
            // Within about 2.45 blocks (the square root of 6) of the block centre, the block is
            // broken with drops enabled and the count falls by one.
            if (distSq <= 6.0) {
                assistant.level().destroyBlock(targetPos, true, assistant);
                assistant.collectRemaining--;
                targetPos = null;
                if (assistant.collectRemaining <= 0) {
                    assistant.finishCollectTask();
                }
                return;
            }

            if (--recalcCooldown <= 0) {
                recalcCooldown = 10;
                assistant.getNavigation().moveTo(
                        targetPos.getX() + 0.5, targetPos.getY() + 0.5, targetPos.getZ() + 0.5, 1.2);
            }
            // giveUpTicks counts every tick spent on this target, whether or not it moves. After
            // 160 ticks (8 seconds) the block is marked unreachable and later scans skip it.
            if (++giveUpTicks > 8 * 20) { // unreachable for too long -> pick another
                unreachable.add(targetPos);
                targetPos = null;
            }
        }

        private boolean matches(BlockPos pos) {
            BlockState state = assistant.level().getBlockState(pos);
            // Compares registry ids, so only the exact block type matches.
            return BuiltInRegistries.BLOCK.getKey(state.getBlock()).equals(assistant.collectBlockId);
        }

        private BlockPos findNearest() {
            BlockPos origin = assistant.blockPosition();
            BlockPos best = null;
            double bestDist = Double.MAX_VALUE;
            for (BlockPos pos : BlockPos.betweenClosed(
                    origin.offset(-SCAN_RADIUS, -8, -SCAN_RADIUS),
                    origin.offset(SCAN_RADIUS, 8, SCAN_RADIUS))) {
                if (matches(pos) && !unreachable.contains(pos)) {
                    // Distance is measured from the companion's block position. Ties keep the
                    // first position found in scan order.
                    double dist = pos.distSqr(origin);
                    if (dist < bestDist) {
                        bestDist = dist;
                        // immutable is needed because betweenClosed reuses one mutable position
                        // across iterations.
                        best = pos.immutable();
                    }
                }
            }
            return best;
        }
    }
}

// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("max_health", 20);
    public static final Attribute MOVEMENT_SPEED = new Attribute("movement_speed", 0.25);
    public static final Attribute FLYING_SPEED = new Attribute("flying_speed", 0.4);
    public static final Attribute ATTACK_DAMAGE = new Attribute("attack_damage", 2);
    /**
     * Minecraft defaults to 32; mobs there get 16.
     */
    public static final Attribute FOLLOW_RANGE = new Attribute("follow_range", 16);
}

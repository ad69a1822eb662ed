// Stand-in for Minecraft.
package net.minecraft.tags;

public final class DamageTypeTags {
    public static final TagKey BYPASSES_INVULNERABILITY = new TagKey("bypasses_invulnerability");
}
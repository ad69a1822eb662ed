// Stand-in for Minecraft.
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.tags.*;
import net.minecraft.world.entity.*;

public class DamageSource {
    private final Entity attacker;
    private final Set<TagKey> tags;
    public DamageSource(Entity attacker, TagKey... tags) {
        this.attacker = attacker;
        this.tags = Set.of(tags);
    }
    public boolean is(TagKey tag) { return tags.contains(tag); }
    public Entity getEntity() { return attacker; }
}
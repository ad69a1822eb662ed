// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

public final class AttributeSupplier {
    public static class Builder {
        public final Map<Attribute, Double> values = new HashMap<>();
        public Builder add(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }
    }
}
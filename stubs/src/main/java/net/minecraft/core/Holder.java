// Stand-in for Minecraft.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public record Holder<T>(ResourceKey<T> key) {
    /**
     * Always present here; Minecraft's direct holders give an empty key.
     */
    public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }
}

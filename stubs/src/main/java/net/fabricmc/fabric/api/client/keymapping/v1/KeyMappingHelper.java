// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.*;
import net.minecraft.client.*;

public final class KeyMappingHelper {
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        // Accepts duplicates, whereas Fabric rejects registering the same mapping twice with
        // IllegalArgumentException.
        MAPPINGS.add(mapping);
        return mapping;
    }
}

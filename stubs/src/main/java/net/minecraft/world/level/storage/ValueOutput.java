// Stand-in for Minecraft.
package net.minecraft.world.level.storage;

import java.util.*;

public class ValueOutput {
    public final Map<String, Object> data = new LinkedHashMap<>();
    public void putString(String key, String value) { data.put(key, value); }
    public void putBoolean(String key, boolean value) { data.put(key, value); }
    public void putDouble(String key, double value) { data.put(key, value); }
}
// Stand-in for Minecraft.
package net.minecraft.world.level.storage;

import java.util.*;

public class ValueInput {
    public final Map<String, Object> data;
    public ValueInput(Map<String, Object> data) { this.data = data; }
    public Optional<String> getString(String key) { return Optional.ofNullable((String) data.get(key)); }
    public boolean getBooleanOr(String key, boolean fallback) { return (Boolean) data.getOrDefault(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return (Double) data.getOrDefault(key, fallback); }
}
// Stand-in for Minecraft: values are read back in the order they were written.
package net.minecraft.network;

import java.util.*;

public class RegistryFriendlyByteBuf {
    private final Deque<Object> values = new ArrayDeque<>();
    public void writeUtf(String s) { values.add(s); }
    public void writeVarInt(int i) { values.add(i); }
    public void writeBoolean(boolean b) { values.add(b); }
    public String readUtf() { return (String) values.poll(); }
    public int readVarInt() { return (Integer) values.poll(); }
    public boolean readBoolean() { return (Boolean) values.poll(); }
}

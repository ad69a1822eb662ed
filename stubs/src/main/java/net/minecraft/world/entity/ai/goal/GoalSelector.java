// Stand-in for Minecraft.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;
        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < entries.size() && entries.get(i).priority <= priority) i++;
        entries.add(i, new Entry(priority, goal));
    }
    public void tick() {
        Map<Goal.Flag, Entry> holders = new EnumMap<>(Goal.Flag.class);
        for (Entry e : entries) {
            if (e.running && !e.goal.canContinueToUse()) {
                e.running = false;
                e.goal.stop();
            }
            if (e.running) e.goal.getFlags().forEach(f -> holders.put(f, e));
        }
        for (Entry e : entries) {
            // Any lower priority number takes the flags; Minecraft also needs the holder to be
            // interruptable.
            if (e.running || !e.goal.getFlags().stream().allMatch(
                    f -> holders.get(f) == null || holders.get(f).priority > e.priority) || !e.goal.canUse()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry held = holders.put(f, e);
                if (held != null && held.running) {
                    held.running = false;
                    held.goal.stop();
                }
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : entries) { if (e.running) e.goal.tick(); }
    }
}

// Stand-in for Minecraft: the button is its own builder; each press moves to the next value.
package net.minecraft.client.gui.components;

import java.util.*;
import java.util.function.*;
import net.minecraft.network.chat.*;

public class CycleButton<T> extends AbstractWidget {
    private final Function<T, Component> toText;
    private T value;
    private List<T> values;
    private Component name;
    private OnValueChange<T> onChange;
    private CycleButton(Function<T, Component> toText, T value) {
        this.toText = toText;
        this.value = value;
    }
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }
    public static <T> CycleButton<T> builder(Function<T, Component> toText, T initial) { return new CycleButton<>(toText, initial); }
    public static CycleButton<Boolean> onOffBuilder(boolean initial) {
        return builder((Boolean on) -> Component.literal(on ? "ON" : "OFF"), initial).withValues(true, false);
    }
    @SafeVarargs
    public final CycleButton<T> withValues(T... values) {
        this.values = List.of(values);
        return this;
    }
    /**
     * Position and size are dropped here; only the name and listener are kept.
     */
    public CycleButton<T> create(int x, int y, int width, int height, Component name, OnValueChange<T> onChange) {
        this.name = name;
        this.onChange = onChange;
        return this;
    }
    public void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        onChange.onValueChange(this, value);
    }
    public String toString() { return "cycle " + name.getString() + ": " + toText.apply(value).getString(); }
}

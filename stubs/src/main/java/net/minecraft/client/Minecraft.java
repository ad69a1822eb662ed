// Stand-in for Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.resources.language.*;
import net.minecraft.world.phys.*;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Window window = new Window();
    private final LanguageManager languageManager = new LanguageManager();
    private final ClientPacketListener connection;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public Minecraft(ClientPacketListener connection) {
        this.connection = connection;
        instance = this;
    }
    public static Minecraft getInstance() { return instance; }
    public void execute(Runnable task) { tasks.add(task); }
    public void runTasks() { for (Runnable task; (task = tasks.poll()) != null; ) task.run(); }
    public Window getWindow() { return window; }
    public ClientPacketListener getConnection() { return connection; }
    public LanguageManager getLanguageManager() { return languageManager; }
    /**
     * A screen is initialised here at a fixed 427 by 240 size, and its title is printed.
     */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
        System.out.println("[screen] " + (screen == null ? "closed" : screen.getTitle().getString()));
    }
}

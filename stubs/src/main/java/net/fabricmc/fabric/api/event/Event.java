// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.concurrent.*;

public class Event<T> {
    public final List<T> handlers = new CopyOnWriteArrayList<>();
    /**
     * Only stores handlers, whereas Fabric's Event also provides invoker() to call them.
     */
    public void register(T handler) { handlers.add(handler); }
}

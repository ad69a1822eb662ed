// Stand-in for Minecraft.
package com.mojang.blaze3d.platform;

import java.util.*;
import java.util.concurrent.*;

public class Window {
    public final Set<Integer> keysDown = ConcurrentHashMap.newKeySet();
}
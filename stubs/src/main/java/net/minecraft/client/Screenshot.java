// Stand-in for Minecraft.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.*;
import com.mojang.blaze3d.platform.*;
import java.util.function.*;

public final class Screenshot {
    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> consumer) {
        // A blank image of the target's size is passed; no pixels are read.
        consumer.accept(new NativeImage(target.width(), target.height()));
    }
}

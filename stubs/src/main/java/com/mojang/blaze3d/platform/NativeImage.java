// Stand-in for Minecraft.
package com.mojang.blaze3d.platform;

import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import javax.imageio.*;

public class NativeImage implements AutoCloseable {
    private final BufferedImage image;
    public NativeImage(int width, int height) { image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB); }
    public void writeToFile(Path path) throws IOException { ImageIO.write(image, "png", path.toFile()); }
    /**
     * Frees nothing, unlike Minecraft's NativeImage, which releases its native pixel memory here.
     */
    public void close() { }
}

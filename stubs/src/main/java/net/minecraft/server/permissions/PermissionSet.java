// Stand-in for Minecraft.
package net.minecraft.server.permissions;

public interface PermissionSet { }
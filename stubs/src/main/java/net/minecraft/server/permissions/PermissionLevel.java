// Stand-in for Minecraft.
package net.minecraft.server.permissions;

public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS;
    public int id() { return ordinal(); }
}
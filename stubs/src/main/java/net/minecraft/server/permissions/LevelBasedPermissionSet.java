// Stand-in for Minecraft.
package net.minecraft.server.permissions;

public interface LevelBasedPermissionSet extends PermissionSet {
    LevelBasedPermissionSet ALL = () -> PermissionLevel.ALL;
    LevelBasedPermissionSet GAMEMASTER = () -> PermissionLevel.GAMEMASTERS;
    PermissionLevel level();
}
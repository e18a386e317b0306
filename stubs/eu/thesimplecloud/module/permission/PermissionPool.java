// Stand-in for the cloud system's permission module (not rebuilt): the library's caller puts groups and players in.
package eu.thesimplecloud.module.permission;

import eu.thesimplecloud.module.permission.group.PermissionGroupManager;
import eu.thesimplecloud.module.permission.player.PermissionPlayerManager;

public class PermissionPool {

    private static final PermissionPool instance = new PermissionPool();

    private final PermissionGroupManager permissionGroupManager = new PermissionGroupManager();
    private final PermissionPlayerManager permissionPlayerManager = new PermissionPlayerManager();

    public static PermissionPool getInstance() {
        return instance;
    }

    public PermissionGroupManager getPermissionGroupManager() {
        return this.permissionGroupManager;
    }

    public PermissionPlayerManager getPermissionPlayerManager() {
        return this.permissionPlayerManager;
    }
}

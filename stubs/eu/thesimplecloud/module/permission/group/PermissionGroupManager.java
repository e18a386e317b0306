// Stand-in for the cloud system's permission module (not rebuilt): the library's caller puts groups and players in.
package eu.thesimplecloud.module.permission.group;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionGroupManager {

    private final Map<String, IPermissionGroup> groups = new ConcurrentHashMap<>();

    /** Null when no group has that name. */
    public IPermissionGroup getPermissionGroupByName(String name) {
        return this.groups.get(name);
    }

    public void update(IPermissionGroup group) {
        this.groups.put(group.getName(), group);
    }
}

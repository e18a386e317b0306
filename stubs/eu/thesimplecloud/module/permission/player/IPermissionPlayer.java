// Stand-in for the cloud system's permission module (not rebuilt): the library's caller puts groups and players in.
package eu.thesimplecloud.module.permission.player;

import eu.thesimplecloud.module.permission.group.IPermissionGroup;

public interface IPermissionPlayer {

    IPermissionGroup getHighestPermissionGroup();
}

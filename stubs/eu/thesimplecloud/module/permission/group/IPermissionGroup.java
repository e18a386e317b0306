// Stand-in for the cloud system's permission module (not rebuilt): the library's caller puts groups and players in.
package eu.thesimplecloud.module.permission.group;

public interface IPermissionGroup {

    String getName();
}

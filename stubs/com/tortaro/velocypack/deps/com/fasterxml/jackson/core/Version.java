// Stand-in for the database driver's shaded jackson-core (no registry serves it): hands on to the served jackson-core.
package com.tortaro.velocypack.deps.com.fasterxml.jackson.core;

public class Version extends com.fasterxml.jackson.core.Version {

    public Version(int major, int minor, int patchLevel, String snapshotInfo, String groupId, String artifactId) {
        super(major, minor, patchLevel, snapshotInfo, groupId, artifactId);
    }
}

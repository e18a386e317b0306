// Stand-in for the database driver's shaded jackson-core (no registry serves it): hands on to the served jackson-core.
package com.tortaro.velocypack.deps.com.fasterxml.jackson.core.util;

import com.tortaro.velocypack.deps.com.fasterxml.jackson.core.Version;

public class VersionUtil {

    public static Version parseVersion(String s, String groupId, String artifactId) {
        com.fasterxml.jackson.core.Version version = com.fasterxml.jackson.core.util.VersionUtil.parseVersion(s, groupId, artifactId);
        return new Version(version.getMajorVersion(), version.getMinorVersion(), version.getPatchLevel(),
                version.isSnapshot() ? version.toString().substring(version.toString().indexOf('-') + 1) : null,
                version.getGroupId(), version.getArtifactId());
    }
}

/*
 * Exposes one fixed Version, parsed from a version string, group id and artifact id, through the
 * Versioned interface.
 */
package com.arangodb.velocypack.deps.com.fasterxml.jackson.core.json;

import com.arangodb.velocypack.deps.com.fasterxml.jackson.core.Version;
import com.arangodb.velocypack.deps.com.fasterxml.jackson.core.Versioned;
import com.arangodb.velocypack.deps.com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    /**
     * Parsed once when the class loads, so version() returns this same instance on every call.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
        "2.11.3", "com.arangodb.velocypack.deps.com.fasterxml.jackson.core", "jackson-core");

    @Override
    public Version version() {
        return VERSION;
    }
}

/*
 * Checks that the copy of Jackson core relocated under the velocypack dependencies reports version
 * 2.11.3 and its relocated group id, and that version() on a new instance returns the shared
 * VERSION object itself.
 */
package com.arangodb.velocypack.deps.com.fasterxml.jackson.core.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Job 25. */
class PackageVersionTest {

    @Test
    void reportsTheShadedJacksonCoreVersion() {
        assertSame(PackageVersion.VERSION, new PackageVersion().version());
        assertEquals("2.11.3", PackageVersion.VERSION.toString());
        assertEquals("com.arangodb.velocypack.deps.com.fasterxml.jackson.core", PackageVersion.VERSION.getGroupId());
        assertEquals("jackson-core", PackageVersion.VERSION.getArtifactId());
        assertEquals(11, PackageVersion.VERSION.getMinorVersion());
    }
}

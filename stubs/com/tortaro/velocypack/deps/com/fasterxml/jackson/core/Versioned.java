// Stand-in for the database driver's shaded jackson-core (no registry serves it): hands on to the served jackson-core.
package com.tortaro.velocypack.deps.com.fasterxml.jackson.core;

public interface Versioned {

    Version version();
}

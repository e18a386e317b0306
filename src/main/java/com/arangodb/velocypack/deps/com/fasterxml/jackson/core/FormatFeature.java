/*
 * Contract for a toggleable format feature: it reports its default state and its bit mask, and
 * tests whether a given flags int enables it.
 */
package com.arangodb.velocypack.deps.com.fasterxml.jackson.core;

public interface FormatFeature
{
    boolean enabledByDefault();

    int getMask();

    boolean enabledIn(int flags);
}

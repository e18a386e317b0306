// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.model;

/** The stand-in always hands back the old document too. */
public class DocumentUpdateOptions {

    public DocumentUpdateOptions returnOld(boolean returnOld) {
        return this;
    }
}

// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.entity;

public class DocumentUpdateEntity<T> {

    private final T newDocument;
    private final T oldDocument;
    private final String rev;
    private final String oldRev;

    public DocumentUpdateEntity(T newDocument, T oldDocument, String rev, String oldRev) {
        this.newDocument = newDocument;
        this.oldDocument = oldDocument;
        this.rev = rev;
        this.oldRev = oldRev;
    }

    public T getNew() {
        return this.newDocument;
    }

    public T getOld() {
        return this.oldDocument;
    }

    public String getRev() {
        return this.rev;
    }

    public String getOldRev() {
        return this.oldRev;
    }
}

// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.entity;

import java.util.Collection;

public class MultiDocumentEntity<T> {

    private final Collection<T> documents;

    public MultiDocumentEntity(Collection<T> documents) {
        this.documents = documents;
    }

    public Collection<T> getDocuments() {
        return this.documents;
    }
}

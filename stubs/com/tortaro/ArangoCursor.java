// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArangoCursor<T> {

    private final Iterator<T> results;

    ArangoCursor(Iterator<T> results) {
        this.results = results;
    }

    public boolean hasNext() {
        return this.results.hasNext();
    }

    public T next() {
        return this.results.next();
    }

    public List<T> asListRemaining() {
        List<T> remaining = new ArrayList<>();
        this.results.forEachRemaining(remaining::add);
        return remaining;
    }
}

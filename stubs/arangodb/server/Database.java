// Stand-in for the ArangoDB server (no registry serves it): documents live in memory for the life of the process.
package arangodb.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** The collections of one database, each of which exists from its first use. */
final class Database {

    private static final AtomicLong REVISIONS = new AtomicLong();

    /** Collection, key: the stored document as plain JSON values. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new ConcurrentHashMap<>();

    Map<String, Map<String, Object>> documents(String collection) {
        return this.collections.computeIfAbsent(collection, name -> new ConcurrentHashMap<>());
    }

    private static String nextRevision() {
        return String.valueOf(REVISIONS.incrementAndGet());
    }

    /** Stores a new document under its _key, or a new one if it has none, and gives it back; an existing key fails. */
    Map<String, Object> insert(String collection, Map<String, Object> document) {
        // Missing keys and all revisions here are decimal numbers from one process-wide counter.
        // ArangoDB treats _rev as an opaque server string.
        String key = document.get("_key") == null ? nextRevision() : String.valueOf(document.get("_key"));
        document.put("_key", key);
        document.put("_id", collection + "/" + key);
        document.put("_rev", nextRevision());
        if (this.documents(collection).putIfAbsent(key, document) != null) {
            throw new ArangoServer.Failure(409, 1210, "unique constraint violated: " + collection + "/" + key + " exists");
        }
        return document;
    }

    /** Stores the stored document merged with the changes, nested objects too, under a new revision, and gives it back. */
    Map<String, Object> update(String collection, String key, Map<String, Object> changes) {
        Map<String, Object> old = this.documents(collection).get(key);
        if (old == null) {
            throw new ArangoServer.Failure(404, 1202, "document not found: " + collection + "/" + key);
        }
        Map<String, Object> updated = merge(old, changes);
        updated.put("_key", key);
        updated.put("_id", collection + "/" + key);
        updated.put("_rev", nextRevision());
        this.documents(collection).put(key, updated);
        return updated;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> stored, Map<String, Object> changes) {
        Map<String, Object> merged = new LinkedHashMap<>(stored);
        changes.forEach((attribute, value) -> merged.put(attribute, value instanceof Map && merged.get(attribute) instanceof Map
                ? merge((Map<String, Object>) merged.get(attribute), (Map<String, Object>) value) : value));
        return merged;
    }
}

// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro;

import com.tortaro.entity.DocumentUpdateEntity;
import com.tortaro.entity.MultiDocumentEntity;
import com.tortaro.model.DocumentUpdateOptions;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class ArangoCollection {

    private final ArangoDatabase database;
    private final String name;

    ArangoCollection(ArangoDatabase database, String name) {
        this.database = database;
        this.name = name;
    }

    public String name() {
        return this.name;
    }

    /** Null when no document has the key. */
    public <T> T getDocument(String key, Class<T> type) {
        Map<String, Object> document = this.documents().get(key);
        return document == null ? null : Json.as(document, type);
    }

    public boolean documentExists(String key) {
        return this.documents().containsKey(key);
    }

    public <T> void insertDocument(T value) {
        Map<String, Object> document = Json.object(value);
        String key = document.containsKey("_key") ? String.valueOf(document.get("_key")) : TortaRo.nextRevision();
        if (this.documentExists(key)) {
            throw new IllegalArgumentException("unique constraint violated: " + this.name + "/" + key + " exists");
        }
        document.put("_key", key);
        document.put("_rev", TortaRo.nextRevision());
        this.documents().put(key, document);
    }

    public <T> DocumentUpdateEntity<T> updateDocument(String key, T value) {
        return this.updateDocument(key, value, new DocumentUpdateOptions());
    }

    /** Merges the given fields into the stored document, nested objects too. */
    @SuppressWarnings("unchecked")
    public <T> DocumentUpdateEntity<T> updateDocument(String key, T value, DocumentUpdateOptions options) {
        Map<String, Object> old = this.documents().get(key);
        Map<String, Object> updated = this.update(key, Json.object(value));
        Class<T> type = (Class<T>) value.getClass();
        return new DocumentUpdateEntity<>(options.getReturnNew() ? Json.as(updated, type) : null, options.getReturnOld() ? Json.as(old, type) : null,
                (String) updated.get("_rev"), (String) old.get("_rev"));
    }

    public void deleteDocument(String key) {
        if (this.documents().remove(key) == null) {
            throw new IllegalArgumentException("document not found: " + this.name + "/" + key);
        }
    }

    /** The documents found among the keys. */
    public <T> MultiDocumentEntity<T> getDocuments(Collection<String> keys, Class<T> type) {
        return new MultiDocumentEntity<>(keys.stream().map(this.documents()::get).filter(Objects::nonNull)
                .map(document -> Json.as(document, type)).toList());
    }

    /** Stores the stored document merged with the changes, under a new revision, and gives it back. */
    Map<String, Object> update(String key, Map<String, Object> changes) {
        Map<String, Object> old = this.documents().get(key);
        if (old == null) {
            throw new IllegalArgumentException("document not found: " + this.name + "/" + key);
        }
        Map<String, Object> updated = merge(old, changes);
        updated.put("_key", key);
        updated.put("_rev", TortaRo.nextRevision());
        this.documents().put(key, updated);
        return updated;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> merge(Map<String, Object> stored, Map<String, Object> changes) {
        Map<String, Object> merged = new LinkedHashMap<>(stored);
        changes.forEach((attribute, value) -> merged.put(attribute, value instanceof Map && merged.get(attribute) instanceof Map
                ? merge((Map<String, Object>) merged.get(attribute), (Map<String, Object>) value) : value));
        return merged;
    }

    private Map<String, Map<String, Object>> documents() {
        return this.database.documents(this.name);
    }
}

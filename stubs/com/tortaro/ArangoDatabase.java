// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro;

import com.tortaro.model.AqlQueryOptions;

import java.util.Map;

public class ArangoDatabase {

    private final TortaRo tortaRo;
    private final String name;

    ArangoDatabase(TortaRo tortaRo, String name) {
        this.tortaRo = tortaRo;
        this.name = name;
    }

    public String name() {
        return this.name;
    }

    public ArangoCollection collection(String name) {
        return new ArangoCollection(this, name);
    }

    public <T> ArangoCursor<T> query(String query, Map<String, Object> bindVars, Class<T> type) {
        return this.query(query, bindVars, null, type);
    }

    /** Runs the query on the stored documents and reads each result as the type asked for. */
    public <T> ArangoCursor<T> query(String query, Map<String, Object> bindVars, AqlQueryOptions options, Class<T> type) {
        return new ArangoCursor<>(new Aql(this, query, bindVars).run().stream().map(result -> Json.as(result, type)).iterator());
    }

    Map<String, Map<String, Object>> documents(String collection) {
        return this.tortaRo.documents(this.name, collection);
    }
}

// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A client of the in-memory server at its host and port: every client built for the same host and
 * port sees the same documents. User, password, protocol and ssl are taken and not checked.
 */
public class TortaRo {

    /** host:port, database, collection, key: the stored document as plain JSON values. */
    private static final Map<String, Map<String, Map<String, Map<String, Map<String, Object>>>>> SERVERS = new ConcurrentHashMap<>();
    private static final AtomicLong REVISIONS = new AtomicLong();

    private final Map<String, Map<String, Map<String, Map<String, Object>>>> databases;
    private volatile boolean shutdown = false;

    private TortaRo(String host, int port) {
        this.databases = SERVERS.computeIfAbsent(host + ":" + port, server -> new ConcurrentHashMap<>());
    }

    public String getVersion() {
        this.checkOpen();
        return "stand-in";
    }

    /** Ends this client: every later call on it, or on what it handed out, fails. */
    public void shutdown() {
        this.shutdown = true;
    }

    public ArangoDatabase db() {
        return this.db("_system");
    }

    public ArangoDatabase db(String name) {
        this.checkOpen();
        return new ArangoDatabase(this, name);
    }

    /** The documents of a collection, which exists from its first use. */
    Map<String, Map<String, Object>> documents(String database, String collection) {
        this.checkOpen();
        return this.databases.computeIfAbsent(database, name -> new ConcurrentHashMap<>())
                .computeIfAbsent(collection, name -> new ConcurrentHashMap<>());
    }

    static String nextRevision() {
        return String.valueOf(REVISIONS.incrementAndGet());
    }

    private void checkOpen() {
        if (this.shutdown) {
            throw new IllegalStateException("TortaRo client was shut down");
        }
    }

    public static class Builder {

        private String host = "127.0.0.1";
        private int port = 8529;

        public Builder useProtocol(Protocol protocol) {
            return this;
        }

        public Builder useSsl(boolean ssl) {
            return this;
        }

        public Builder host(String host, int port) {
            this.host = host;
            this.port = port;
            return this;
        }

        public Builder user(String user) {
            return this;
        }

        public Builder password(String password) {
            return this;
        }

        public TortaRo build() {
            return new TortaRo(this.host, this.port);
        }
    }
}

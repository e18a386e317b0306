// Stand-in for the document database driver and its server together (no registry serves them): documents live in memory, by host and port, for the life of the JVM.
package com.tortaro.util;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, Object> map = new HashMap<>();

    public MapBuilder put(String key, Object value) {
        this.map.put(key, value);
        return this;
    }

    public Map<String, Object> get() {
        return this.map;
    }
}

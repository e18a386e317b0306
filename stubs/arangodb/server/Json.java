// Stand-in for the ArangoDB server (no registry serves it): documents live in memory for the life of the process.
package arangodb.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.util.Map;

/** Documents and values are kept as plain JSON values (maps, lists, strings, Long or Double, booleans). */
final class Json {

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    static Object plain(Object value) {
        return GSON.fromJson(GSON.toJsonTree(value), Object.class);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Object value) {
        if (!(plain(value) instanceof Map<?, ?> object)) {
            throw new IllegalArgumentException("a document must be a JSON object: " + value);
        }
        return (Map<String, Object>) object;
    }
}

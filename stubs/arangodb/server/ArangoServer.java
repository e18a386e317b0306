// Stand-in for the ArangoDB server (no registry serves it): documents live in memory for the life of the process.
package arangodb.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the part of the HTTP API that the driver calls for the library: the version, documents
 * (read, exists, insert, update, delete, read by keys) and AQL cursors, whose results come in one
 * batch. Databases and collections exist from their first use; user and password are not checked.
 * mvn starts it in a process of its own while it runs (see the pom).
 */
public final class ArangoServer {

    private static final Pattern PATH = Pattern.compile("(?:/_db/([^/]+))?/_api/(version|document|cursor)(?:/([^/?]+))?(?:/([^/?]+))?");

    private final Map<String, Database> databases = new ConcurrentHashMap<>();

    /** Listens on the port given, 8529 if none, until the process ends. */
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8529), 0);
        server.createContext("/", new ArangoServer()::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** An error answer of the API: HTTP status, ArangoDB error number and message. */
    static final class Failure extends RuntimeException {

        private final int code;
        private final int errorNum;

        Failure(int code, int errorNum, String message) {
            super(message);
            this.code = code;
            this.errorNum = errorNum;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code;
        Object answer;
        try {
            Matcher path = PATH.matcher(exchange.getRequestURI().getRawPath());
            if (!path.matches()) {
                throw new Failure(404, 404, "unknown path " + exchange.getRequestURI());
            }
            Database database = this.databases.computeIfAbsent(path.group(1) == null ? "_system" : decode(path.group(1)), name -> new Database());
            String method = exchange.getRequestMethod();
            Object body = method.matches("POST|PUT|PATCH") ? Json.GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Object.class) : null;
            String query = exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery();
            // Every write gets 202 here. ArangoDB answers 201 instead (200 for a delete) when
            // waitForSync is set, and this stub ignores that option.
            code = method.equals("POST") || method.equals("PATCH") || method.equals("DELETE") ? 202 : 200;
            answer = switch (path.group(2)) {
                // This answer is fixed, whereas a real server reports its own version and edition,
                // so the driver here always sees 3.7.0 community.
                case "version" -> Map.of("server", "arango", "version", "3.7.0", "license", "community");
                case "cursor" -> {
                    code = 201;
                    Map<String, Object> request = Json.object(body);
                    @SuppressWarnings("unchecked")
                    Map<String, Object> bindVars = (Map<String, Object>) request.get("bindVars");
                    List<Object> result = new Aql(database, (String) request.get("query"), bindVars).run();
                    yield Map.of("result", result, "hasMore", false, "count", result.size(), "cached", false,
                            "extra", Map.of("warnings", List.of(), "stats", Map.of()), "error", false, "code", 201);
                }
                default -> this.document(database, method, decode(path.group(3)), path.group(4) == null ? null : decode(path.group(4)), query, body);
            };
        } catch (Failure failure) {
            code = failure.code;
            answer = error(failure.code, failure.errorNum, failure.getMessage());
        } catch (RuntimeException exception) {
            code = 400;
            // Every other failure becomes 400 with errorNum 1501, the number ArangoDB uses for a
            // query parse error, whatever the actual cause.
            answer = error(400, 1501, exception.getMessage());
        }
        byte[] bytes = Json.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private Object document(Database database, String method, String collection, String key, String query, Object body) {
        Map<String, Map<String, Object>> documents = database.documents(collection);
        if (key == null && method.equals("PUT") && query.contains("onlyget=true")) {
            List<Object> found = new ArrayList<>();
            for (Object wanted : (List<?>) body) {
                Map<String, Object> document = documents.get(String.valueOf(wanted));
                found.add(document != null ? document : error(404, 1202, "document not found"));
            }
            return found;
        }
        if (key == null && method.equals("POST")) {
            return documentHandle(database.insert(collection, Json.object(body)));
        }
        Map<String, Object> old = key == null ? null : documents.get(key);
        if (old == null) {
            throw new Failure(404, 1202, "document not found: " + collection + "/" + key);
        }
        switch (method) {
            case "GET", "HEAD" -> {
                return old;
            }
            case "PATCH" -> {
                Map<String, Object> updated = database.update(collection, key, Json.object(body));
                Map<String, Object> answer = documentHandle(updated);
                answer.put("_oldRev", old.get("_rev"));
                if (query.contains("returnNew=true")) {
                    answer.put("new", updated);
                }
                if (query.contains("returnOld=true")) {
                    answer.put("old", old);
                }
                return answer;
            }
            // The query options are ignored here. ArangoDB returns the removed document under old
            // when returnOld=true is given.
            case "DELETE" -> {
                documents.remove(key);
                return documentHandle(old);
            }
            default -> throw new Failure(405, 405, "method not known to the stand-in: " + method);
        }
    }

    private static Map<String, Object> documentHandle(Map<String, Object> document) {
        Map<String, Object> handle = new LinkedHashMap<>();
        handle.put("_id", document.get("_id"));
        handle.put("_key", document.get("_key"));
        handle.put("_rev", document.get("_rev"));
        return handle;
    }

    private static Map<String, Object> error(int code, int errorNum, String message) {
        return Map.of("error", true, "code", code, "errorNum", errorNum, "errorMessage", String.valueOf(message));
    }

    private static String decode(String part) {
        return URLDecoder.decode(part, StandardCharsets.UTF_8);
    }
}

// Stand-in for the ArangoDB server (no registry serves it): documents live in memory for the life of the process.
package arangodb.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Evaluates the part of AQL that the library sends: LET, FOR … IN collection, FILTER, SORT (ASC,
 * DESC), LIMIT, UPDATE … WITH … IN collection, RETURN; bind parameters, attribute paths, object
 * literals, == and !=, and the functions CONTAINS, LOWER, RAND, DOCUMENT, PUSH, APPEND, REMOVE_VALUE
 * and MINUS. "@@collection/@name" is the document handle "collection/key". Anything else fails.
 */
final class Aql {

    private static final Set<String> FUNCTIONS = Set.of("CONTAINS", "LOWER", "RAND", "DOCUMENT", "PUSH", "APPEND", "REMOVE_VALUE", "MINUS");
    /**
     * The tokenizer reads only unsigned numbers with no exponent, so -5 becomes the tokens - and 5
     * and fails in primary. AQL itself takes negative numbers and exponents.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s*(@@?\\w+|\\d+\\.\\d+|\\w+|'[^']*'|\"[^\"]*\"|==|!=|\\S)");

    private final Database database;
    private final Map<String, Object> bindVars;
    private final List<String> tokens = new ArrayList<>();
    private int position = 0;

    Aql(Database database, String query, Map<String, Object> bindVars) {
        this.database = database;
        this.bindVars = bindVars == null ? Map.of() : bindVars;
        Matcher matcher = TOKEN.matcher(query);
        while (matcher.find()) {
            this.tokens.add(matcher.group(1));
        }
    }

    List<Object> run() {
        List<Map<String, Object>> rows = new ArrayList<>(List.of(new HashMap<>()));
        while (this.position < this.tokens.size()) {
            String keyword = this.next();
            switch (keyword.toUpperCase()) {
                case "LET" -> {
                    String variable = this.next();
                    this.expect("=");
                    Function<Map<String, Object>, Object> value = this.expression();
                    rows.forEach(row -> row.put(variable, value.apply(row)));
                }
                // In this stub FOR reads only a collection name after IN, whereas AQL's FOR can
                // also loop over an array or any other expression.
                case "FOR" -> {
                    String variable = this.next();
                    this.expect("IN");
                    Map<String, Map<String, Object>> documents = this.database.documents(this.collection());
                    List<Map<String, Object>> joined = new ArrayList<>();
                    for (Map<String, Object> row : rows) {
                        for (Map<String, Object> document : documents.values()) {
                            Map<String, Object> next = new HashMap<>(row);
                            next.put(variable, document);
                            joined.add(next);
                        }
                    }
                    rows = joined;
                }
                case "FILTER" -> {
                    Function<Map<String, Object>, Object> condition = this.expression();
                    rows.removeIf(row -> !truthy(condition.apply(row)));
                }
                // Only one sort criterion is read, whereas AQL's SORT takes several that are
                // separated by commas.
                case "SORT" -> {
                    Function<Map<String, Object>, Object> criterion = this.expression();
                    boolean descending = this.peek("DESC");
                    if (descending || this.peek("ASC")) {
                        this.next();
                    }
                    // each row's value is taken once, so RAND() gives one value a row
                    Map<Map<String, Object>, Object> values = new IdentityHashMap<>();
                    rows.forEach(row -> values.put(row, criterion.apply(row)));
                    Comparator<Map<String, Object>> order = (left, right) -> compare(values.get(left), values.get(right));
                    rows.sort(descending ? order.reversed() : order);
                }
                case "LIMIT" -> {
                    // Only the LIMIT count form is read. In AQL's LIMIT offset, count, the comma
                    // comes next as an unknown keyword and fails.
                    int count = ((Number) this.expression().apply(Map.of())).intValue();
                    rows = new ArrayList<>(rows.subList(0, Math.min(count, rows.size())));
                }
                // This stub demands WITH, whereas AQL also accepts UPDATE document IN collection
                // and an OPTIONS clause.
                case "UPDATE" -> {
                    Function<Map<String, Object>, Object> target = this.expression();
                    this.expect("WITH");
                    Function<Map<String, Object>, Object> changes = this.expression();
                    this.expect("IN");
                    String collection = this.collection();
                    for (Map<String, Object> row : rows) {
                        Object document = target.apply(row);
                        String key = text(document instanceof Map<?, ?> map ? map.get("_key") : document);
                        if (!(changes.apply(row) instanceof Map<?, ?> update)) {
                            throw new IllegalArgumentException("AQL: UPDATE … WITH needs an object");
                        }
                        row.put("OLD", this.database.documents(collection).get(key));
                        row.put("NEW", this.database.update(collection, key, Json.object(update)));
                    }
                }
                // RETURN must be the last clause here, and AQL's RETURN DISTINCT is not read:
                // DISTINCT is taken as a variable name.
                case "RETURN" -> {
                    Function<Map<String, Object>, Object> result = this.expression();
                    if (this.position < this.tokens.size()) {
                        throw unsupported(this.tokens.get(this.position));
                    }
                    return rows.stream().map(result).toList();
                }
                default -> throw unsupported(keyword);
            }
        }
        return List.of();
    }

    private Function<Map<String, Object>, Object> expression() {
        Function<Map<String, Object>, Object> left = this.path();
        if (this.peek("==") || this.peek("!=")) {
            boolean equal = this.next().equals("==");
            Function<Map<String, Object>, Object> right = this.path();
            return row -> (compare(left.apply(row), right.apply(row)) == 0) == equal;
        }
        if (this.peek("/")) {
            this.next();
            Function<Map<String, Object>, Object> right = this.path();
            return row -> {
                if (!(left.apply(row) instanceof String collection) || !(right.apply(row) instanceof String key)) {
                    throw new IllegalArgumentException("AQL: '/' is only known between a collection and a key");
                }
                return collection + "/" + key;
            };
        }
        return left;
    }

    private Function<Map<String, Object>, Object> path() {
        Function<Map<String, Object>, Object> value = this.primary();
        while (this.peek(".")) {
            this.next();
            String token = this.next();
            String attribute = token.startsWith("@") ? text(this.bind(token.substring(1))) : token;
            Function<Map<String, Object>, Object> parent = value;
            value = row -> parent.apply(row) instanceof Map<?, ?> object ? object.get(attribute) : null;
        }
        return value;
    }

    private Function<Map<String, Object>, Object> primary() {
        String token = this.next();
        Object constant;
        if (token.startsWith("@@")) {
            constant = this.collectionName(token);
        } else if (token.startsWith("@")) {
            constant = Json.plain(this.bind(token.substring(1)));
        } else if (token.startsWith("'") || token.startsWith("\"")) {
            constant = token.substring(1, token.length() - 1);
        } else if (token.matches("\\d+")) {
            constant = Long.valueOf(token);
        } else if (token.matches("\\d+\\.\\d+")) {
            constant = Double.valueOf(token);
        } else if (token.equalsIgnoreCase("true") || token.equalsIgnoreCase("false")) {
            constant = Boolean.valueOf(token);
        } else if (token.equalsIgnoreCase("null")) {
            constant = null;
        } else if (token.equals("(")) {
            Function<Map<String, Object>, Object> inner = this.expression();
            this.expect(")");
            return inner;
        } else if (token.equals("{")) {
            return this.object();
        } else if (token.matches("\\w+") && this.peek("(")) {
            return this.function(token.toUpperCase());
        } else if (token.matches("\\w+")) {
            return row -> {
                if (!row.containsKey(token)) {
                    throw new IllegalArgumentException("AQL: unknown variable '" + token + "'");
                }
                return row.get(token);
            };
        } else {
            throw unsupported(token);
        }
        return row -> constant;
    }

    private Function<Map<String, Object>, Object> object() {
        Map<String, Function<Map<String, Object>, Object>> attributes = new LinkedHashMap<>();
        while (!this.peek("}")) {
            String token = this.next();
            String attribute = token.startsWith("@") ? text(this.bind(token.substring(1)))
                    : token.startsWith("'") || token.startsWith("\"") ? token.substring(1, token.length() - 1) : token;
            this.expect(":");
            attributes.put(attribute, this.expression());
            if (!this.peek("}")) {
                this.expect(",");
            }
        }
        this.next();
        return row -> {
            Map<String, Object> object = new LinkedHashMap<>();
            attributes.forEach((attribute, value) -> object.put(attribute, value.apply(row)));
            return object;
        };
    }

    private Function<Map<String, Object>, Object> function(String name) {
        if (!FUNCTIONS.contains(name)) {
            throw unsupported(name + "()");
        }
        this.expect("(");
        List<Function<Map<String, Object>, Object>> parameters = new ArrayList<>();
        while (!this.peek(")")) {
            parameters.add(this.expression());
            if (!this.peek(")")) {
                this.expect(",");
            }
        }
        this.next();
        return row -> this.call(name, parameters.stream().map(parameter -> parameter.apply(row)).toList());
    }

    private Object call(String name, List<Object> arguments) {
        return switch (name) {
            // A third argument is ignored here. In AQL, CONTAINS(text, search, true) returns the
            // index of the match instead of a boolean.
            case "CONTAINS" -> text(arguments.get(0)).contains(text(arguments.get(1)));
            case "LOWER" -> text(arguments.get(0)).toLowerCase();
            case "RAND" -> Math.random();
            case "DOCUMENT" -> {
                // Only a single collection/key string is taken. AQL's DOCUMENT also accepts a
                // collection with a key, or an array of ids, which this stub does not handle.
                String[] handle = text(arguments.get(0)).split("/", 2);
                yield handle.length < 2 ? null : this.database.documents(handle[0]).get(handle[1]);
            }
            case "PUSH", "APPEND" -> {
                List<Object> array = new ArrayList<>(array(arguments.get(0), name));
                Object values = arguments.get(1);
                boolean unique = arguments.size() > 2 && truthy(arguments.get(2));
                for (Object value : name.equals("APPEND") && values instanceof List<?> list ? list : List.of(values)) {
                    if (!unique || !contains(array, value)) {
                        array.add(value);
                    }
                }
                yield array;
            }
            case "REMOVE_VALUE" -> {
                List<Object> array = new ArrayList<>(array(arguments.get(0), name));
                int limit = arguments.size() > 2 && arguments.get(2) != null ? ((Number) arguments.get(2)).intValue() : Integer.MAX_VALUE;
                for (int index = 0; index < array.size() && limit > 0; ) {
                    if (compare(array.get(index), arguments.get(1)) == 0) {
                        array.remove(index);
                        limit--;
                    } else {
                        index++;
                    }
                }
                yield array;
            }
            case "MINUS" -> {
                List<Object> difference = new ArrayList<>();
                for (Object value : array(arguments.get(0), name)) {
                    if (!contains(difference, value) && arguments.stream().skip(1).noneMatch(other -> contains(array(other, name), value))) {
                        difference.add(value);
                    }
                }
                yield difference;
            }
            default -> throw new IllegalStateException(name);
        };
    }

    private String collection() {
        String token = this.next();
        if (!token.matches("(@@)?\\w+")) {
            throw unsupported(token);
        }
        return token.startsWith("@@") ? this.collectionName(token) : token;
    }

    private String collectionName(String token) {
        if (!(this.bind(token.substring(1)) instanceof String name)) {
            throw new IllegalArgumentException("AQL: bind parameter " + token + " names no collection");
        }
        return name;
    }

    private Object bind(String name) {
        if (!this.bindVars.containsKey(name)) {
            throw new IllegalArgumentException("AQL: bind parameter @" + name + " is missing");
        }
        return this.bindVars.get(name);
    }

    private String next() {
        if (this.position >= this.tokens.size()) {
            throw new IllegalArgumentException("AQL: query ends too early");
        }
        return this.tokens.get(this.position++);
    }

    private boolean peek(String token) {
        return this.position < this.tokens.size() && this.tokens.get(this.position).equalsIgnoreCase(token);
    }

    private void expect(String token) {
        if (!this.peek(token)) {
            throw new IllegalArgumentException("AQL: expected " + token + " at token " + this.position);
        }
        this.next();
    }

    private static IllegalArgumentException unsupported(String token) {
        return new IllegalArgumentException("AQL construct not known to the stand-in: " + token);
    }

    /** Null counts as an empty array; any other value that is not an array fails. */
    private static List<?> array(Object value, String function) {
        if (value == null) {
            return List.of();
        }
        if (!(value instanceof List<?> array)) {
            throw new IllegalArgumentException("AQL: " + function + "() needs an array, not " + value);
        }
        return array;
    }

    private static boolean contains(List<?> array, Object value) {
        return array.stream().anyMatch(element -> compare(element, value) == 0);
    }

    private static String text(Object value) {
        return value == null ? "" : value instanceof String string ? string : Json.GSON.toJson(value);
    }

    private static boolean truthy(Object value) {
        return value instanceof Boolean bool ? bool
                : value instanceof Number number ? number.doubleValue() != 0
                : value instanceof String string ? !string.isEmpty() : value != null;
    }

    /** AQL's order: null, booleans, numbers, strings, arrays, objects. */
    private static int compare(Object left, Object right) {
        int types = Integer.compare(type(left), type(right));
        if (types != 0 || left == null) {
            return types;
        }
        if (left instanceof Boolean bool) {
            return bool.compareTo((Boolean) right);
        }
        if (left instanceof Number number) {
            return Double.compare(number.doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof String string) {
            return string.compareTo((String) right);
        }
        if (left instanceof List<?> array) {
            List<?> other = (List<?>) right;
            for (int index = 0; index < Math.min(array.size(), other.size()); index++) {
                int element = compare(array.get(index), other.get(index));
                if (element != 0) {
                    return element;
                }
            }
            return Integer.compare(array.size(), other.size());
        }
        return left.equals(right) ? 0 : text(left).compareTo(text(right));
    }

    private static int type(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof String ? 3 : value instanceof List ? 4 : 5;
    }
}

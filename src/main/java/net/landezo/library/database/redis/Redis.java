package net.landezo.library.database.redis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.landezo.library.database.manager.DatabaseTool;
import net.landezo.library.serializer.ByteSerializer;

import org.jetbrains.annotations.NotNull;

import redis.clients.jedis.Jedis;

/**
 * Wraps one Jedis connection and the serializer. A Jedis instance is not meant for concurrent use,
 * and close() gives up the connection.
 */
@Getter
@AllArgsConstructor
public class Redis implements DatabaseTool {

    private final Jedis jedis;
    private final ByteSerializer byteSerializer;

    /**
     * Get String value associated with key from redis
     *
     * @param key of value
     * @return if the value is present it will be in the optional
     */
    @NotNull
    public Optional<String> getValue(@NotNull final String key) {
        // EXISTS and GET are two round trips. The key can expire in between, hence ofNullable.
        return jedis.exists(key) ? Optional.ofNullable(jedis.get(key)) : Optional.empty();
    }

    @NotNull
    public <T extends Serializable> Optional<T> getValue(@NotNull final String key, @NotNull final Class<T> tClass) {
        // Any decoding failure gives an empty Optional instead of an exception.
        return getValue(key)
            .flatMap(s -> {
                try {
                    return Optional.ofNullable(byteSerializer.fromBytes(tClass, s));
                } catch (Exception ex) {
                    return Optional.empty();
                }
            });
    }

    /**
     * Get all fields in redis
     *
     * @param key    of value
     * @param fields to get values to
     * @return a map with all non null values
     */
    @NotNull
    public Map<String, String> getHash(@NotNull final String key, @NotNull final List<String> fields) {
        final Map<String, String> fieldMap = new HashMap<>();

        if (!jedis.exists(key)) {
            return fieldMap;
        }

        // Sends one HGET per field. Missing fields and values equal to "nil" in any case are left
        // out of the map.
        fields.forEach(s -> {
            final String value = jedis.hget(key, s);
            if (value == null || value.equalsIgnoreCase("nil")) {
                return;
            }
            fieldMap.put(s, value);
        });

        return fieldMap;
    }

    /**
     * Get all fields in redis
     *
     * @param key    of value
     * @param fields to get values to
     * @return a map with all non null values
     */
    @NotNull
    public Map<String, String> getHash(@NotNull final String key, @NotNull final String... fields) {
        return getHash(key, Arrays.asList(fields));
    }

    /**
     * Get all fields in redis
     *
     * @param key to get fields and values from
     * @return map of all fields
     */
    @NotNull
    public Map<String, String> entireHash(@NotNull final String key) {
        if (jedis.exists(key)) {
            return jedis.hgetAll(key);
        }
        return new HashMap<>();
    }

    /**
     * Get all hash keys
     *
     * @param key to get the hashes from
     * @return every hash key
     */
    @NotNull
    public List<String> listHashKeys(@NotNull final String key) {
        return new ArrayList<>(jedis.hkeys(key));
    }

    /**
     * Get all keys with given search term.
     *
     * @param search word to search for
     * @return all keys
     */
    @NotNull
    public List<String> getKeys(@NotNull final String search) {
        // The search is a Redis glob pattern. KEYS walks the whole keyspace in one blocking call,
        // so its cost grows with the database.
        return new ArrayList<>(jedis.keys(search));
    }

    /**
     * Get a map of all key, value pairs with the given search word
     *
     * @param search word to search for
     * @return all keys as key and the redis values as values
     */
    @NotNull
    public Map<String, String> getMappedKeys(@NotNull final String search) {
        final Map<String, String> stringMap = new HashMap<>();
        // A key can expire between KEYS and GET, which leaves a null value in the map.
        jedis.keys(search).forEach(s -> stringMap.put(s, jedis.get(s)));
        return stringMap;
    }

    /**
     * Get all keys with given search term.
     *
     * @param search word to search for
     * @param tClass of every returned object
     * @return all keys
     */
    @NotNull
    public <T extends Serializable> List<T> getKeys(
        @NotNull final String search,
        @NotNull final Class<T> tClass
    ) {
        // Unlike getValue(key, class), decoding errors here are thrown. The order follows HashMap
        // iteration.
        return getMappedKeys(search)
            .values()
            .stream()
            .map(s -> byteSerializer.fromBytes(tClass, s))
            .collect(Collectors.toList());
    }

    /**
     * Do something with every keys which has the phrase in its key
     *
     * @param keys           phrase to search for
     * @param stringConsumer consuming each key
     */
    @NotNull
    public void forEachKey(@NotNull final String keys, @NotNull final Consumer<String> stringConsumer) {
        for (final String key : jedis.keys(keys)) {
            stringConsumer.accept(key);
        }
    }

    /**
     * Set value in redis
     *
     * @param key    of value
     * @param time   until key is valid
     * @param string which you want to set
     * @return the returned value
     */
    @NotNull
    public String set(
        @NotNull final String key,
        final int time,
        @NotNull final String string
    ) {
        // time is in seconds. Redis rejects SETEX with zero or a negative time.
        jedis.setex(key, time, string);
        return string;
    }

    /**
     * Set value in redis
     *
     * @param key      of value
     * @param time     until key is valid
     * @param timeUnit unit of time
     * @param string   which you want to set
     * @return the returned value
     */
    @NotNull
    public String set(
        @NotNull final String key,
        final int time,
        @NotNull final TimeUnit timeUnit,
        @NotNull final String string
    ) {
        // Converts to whole seconds with truncation: 90 SECONDS gives 90, and 1500 MILLISECONDS
        // gives 1. Values under one second become 0, which SETEX rejects. toIntExact throws
        // ArithmeticException above Integer.MAX_VALUE seconds.
        jedis.setex(key, Math.toIntExact(timeUnit.toSeconds(time)), string);
        return string;
    }

    /**
     * Set value in redis
     *
     * @param key of value
     * @param t   which you want to set
     * @param <T> class of value
     * @return the returned value
     */
    @NotNull
    public <T extends Serializable> T set(
        @NotNull final String key,
        final int time,
        @NotNull final T t
    ) {
        // Every failure, including one from Redis, is wrapped in a RuntimeException.
        try {
            set(key, time, byteSerializer.getByteString(t));
            return t;
        } catch (Exception ex) {
            throw new RuntimeException("Can't map " + t.getClass().getSimpleName() + " into json form.", ex);
        }
    }

    /**
     * Set value in redis
     *
     * @param key      of value
     * @param time     until key is valid
     * @param timeUnit unit of time
     * @param t        which you want to set
     * @param <T>      class of value
     * @return the returned value
     */
    @NotNull
    public <T extends Serializable> T set(
        @NotNull final String key,
        final int time,
        @NotNull final TimeUnit timeUnit,
        @NotNull final T t
    ) {
        try {
            set(key, time, timeUnit, byteSerializer.getByteString(t));
            return t;
        } catch (Exception ex) {
            throw new RuntimeException("Can't map " + t.getClass().getSimpleName() + " into json form.", ex);
        }
    }

    /**
     * Set value in redis
     *
     * @param key   of value
     * @param value which you want to set
     * @return the input value
     */
    @NotNull
    @SuppressWarnings("unused")
    public <T extends Serializable> String set(
        @NotNull final String key,
        @NotNull final String value
    ) {
        // Plain SET with no expiry. It replaces any existing value and drops that key's earlier
        // TTL.
        jedis.set(key, value);
        return value;
    }

    /**
     * Set value in redis
     *
     * @param key of value
     * @param t   which you want to set
     * @param <T> class of value
     * @return the returned value
     */
    @NotNull
    @SuppressWarnings("unused")
    public <T extends Serializable> T set(
        @NotNull final String key,
        @NotNull final T t
    ) {
        try {
            set(key, byteSerializer.getByteString(t));
            return t;
        } catch (Exception ex) {
            throw new RuntimeException("Can't map " + t.getClass().getSimpleName() + " into json form.", ex);
        }
    }

    /**
     * Set hash in redis hash
     *
     * @param key   of redis hash
     * @param field of hash entry
     * @param value of hash entry
     */
    @SuppressWarnings("unused")
    public void hashSet(
        @NotNull final String key,
        @NotNull final String field,
        @NotNull final String value
    ) {
        jedis.hset(key, field, value);
    }

    /**
     * Set multiple hash entries in redis hash
     *
     * @param key  of redis hash
     * @param hash to set
     */
    @SuppressWarnings("unused")
    public void hashSet(
        @NotNull final String key,
        @NotNull final Map<String, String> hash
    ) {
        jedis.hset(key, hash);
    }

    /**
     * Remove key from redis
     *
     * @param key which you want to remove
     * @return true if the key existed and was removed
     */
    public boolean remove(@NotNull final String key) {
        // The result reflects the EXISTS check, and DEL is sent only when it was true.
        final boolean exists = jedis.exists(key);
        if (exists) {
            jedis.del(key);
        }
        return exists;
    }

    /**
     * Remove every key which matches the search pattern from redis
     *
     * @param search pattern of the keys to remove
     */
    public void removeKeys(@NotNull final String search) {
        // Sends one DEL per matched key, so the keys are not removed atomically.
        jedis.keys(search).forEach(jedis::del);
    }

    @Override
    public void close() {
        // Closing a pooled Jedis hands it back to the pool. Do not use this tool afterwards.
        jedis.close();
    }
}

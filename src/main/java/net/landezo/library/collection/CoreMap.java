/*
 * Thread-safe map built on ConcurrentHashMap that adds mutators returning the same map for
 * chaining, Optional-based lookups and removals, and list copies of its keys and values. The base
 * map rejects null keys and values, so an empty Optional always means the key was absent.
 */
package net.landezo.library.collection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public class CoreMap<KEY, VALUE> extends ConcurrentHashMap<KEY, VALUE> implements Serializable {

    public CoreMap(@NotNull Map<KEY, VALUE> map){
        super(map);
    }

    /**
     * Starts empty and adds one entry; a null key or value throws NullPointerException from the
     * underlying map.
     */
    public CoreMap(@NotNull KEY key, @NotNull VALUE value) {
        put(key, value);
    }

    @NotNull
    public CoreMap<KEY, VALUE> withEntry(@NotNull KEY key, @NotNull VALUE value) {
        put(key, value);
        return this;
    }

    @NotNull
    public CoreMap<KEY, VALUE> dropKey(@NotNull KEY key) {
        remove(key);
        return this;
    }

    @NotNull
    public Optional<VALUE> getValue(@NotNull KEY key) {
        // getOrDefault with a null default acts as a plain get, so a missing key becomes
        // Optional.empty().
        return Optional.ofNullable(getOrDefault(key, null));
    }

    public void consumeIfPresent(@NotNull KEY key, @NotNull Consumer<VALUE> vConsumer){
        getValue(key).ifPresent(vConsumer);
    }


    @NotNull
    public VALUE putWithReturn(@NotNull KEY key, @NotNull VALUE value) {
        put(key, value);
        return value;
    }

    public VALUE removeWithReturn(@NotNull KEY key) {
        return remove(key);
    }

    @NotNull
    public Optional<VALUE> removeWithOptionalReturn(@NotNull KEY key) {
        return Optional.ofNullable(removeWithReturn(key));
    }

    @NotNull
    public List<KEY> keysAsList() {
        // Returns a new ArrayList copied from the key view; later map changes do not alter the
        // list, and edits to the list do not touch the map.
        return new ArrayList<>(keySet());
    }

    @NotNull
    public List<VALUE> valuesAsList() {
        return new ArrayList<>(values());
    }

    public void forEachKey(@NotNull Consumer<KEY> key) {
        // Iterates the live key view, so entries added or removed meanwhile may or may not be
        // seen, and no ConcurrentModificationException is thrown.
        for(KEY k : this.keySet()) key.accept(k);
    }

    public void forEachValue(@NotNull Consumer<VALUE> value) {
        for(VALUE v : this.values()) value.accept(v);
    }

    public CoreMap() {
    }
}

/*
 * Holds one lazily loaded value. get returns the stored value if it is non-null; otherwise it
 * calls the configured supplier, stores the result and hands it to the optional update consumer.
 * The static factories seed the value. The fluent with-methods or the setters must install the
 * supplier before get first finds no value.
 */
package net.landezo.library.database.cache;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

public class CacheObject<OBJECT> {

    @Nullable private OBJECT object;
    @Nullable private Supplier<OBJECT> fillCacheSupplier = null;
    @Nullable private Consumer<OBJECT> updateCache = null;

    public static <OBJECT> CacheObject<OBJECT> of(@Nullable final OBJECT object) {
        final CacheObject<OBJECT> createdObject = new CacheObject<>();
        createdObject.setObject(object);
        return createdObject;
    }

    public static <OBJECT> CacheObject<OBJECT> of(@Nullable final Optional<OBJECT> object) {
        // An empty Optional is stored as null, which leaves the value to be loaded by get.
        return of(!object.isPresent() ? null : object.get());
    }

    public CacheObject<OBJECT> withSupplier(@Nullable final Supplier<OBJECT> fillCacheSupplier) {
        this.fillCacheSupplier = fillCacheSupplier;
        return this;
    }

    public CacheObject<OBJECT> withExecutor(@Nullable final Consumer<OBJECT> updateCache) {
        this.updateCache = updateCache;
        return this;
    }

    public OBJECT get() {
        // A null value counts as not cached, so a supplier that returns null is called again on
        // every get.
        if (this.object != null) {
            return this.object;
        }

        if (this.fillCacheSupplier == null) {
            throw new RuntimeException("No cache supplier set, can't use CacheObject without supplier!");
        }

        this.object = this.fillCacheSupplier.get();

        // Runs only after a supplier load, never when the stored value is returned directly.
        if (this.updateCache != null) {
            this.updateCache.accept(this.object);
        }

        return this.object;
    }

    public Optional<OBJECT> getOptional() {
        return Optional.ofNullable(this.get());
    }

    public void setObject(@Nullable OBJECT object) {
        this.object = object;
    }

    public void setFillCacheSupplier(@Nullable Supplier<OBJECT> fillCacheSupplier) {
        this.fillCacheSupplier = fillCacheSupplier;
    }

    public void setUpdateCache(@Nullable Consumer<OBJECT> updateCache) {
        this.updateCache = updateCache;
    }
}

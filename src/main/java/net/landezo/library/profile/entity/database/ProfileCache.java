/*
 * Reads player profiles through Redis keys built from the player's UUID, with the profile database
 * as the source when the cache has no value. Closing this cache closes the Redis connection it was
 * given.
 */
package net.landezo.library.profile.entity.database;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import net.landezo.library.database.cache.CacheObject;
import net.landezo.library.database.redis.Redis;
import net.landezo.library.profile.entity.Profile;

import org.jetbrains.annotations.NotNull;

@AllArgsConstructor
public class ProfileCache implements AutoCloseable {

    private static final String PREFIX = "core@profile@%s";

    @NonNull
    private final Redis redis;

    @NonNull
    private final ProfileDatabase profileDatabase;

    /**
     * Fetch the profile from a specific player
     *
     * @param uniqueId the uuid of the player
     * @return the profile
     */
    @NotNull
    public Profile getProfile(@NotNull UUID uniqueId) {
        // The Redis read runs eagerly, before the supplier is built. The supplier loads from the
        // database and falls back to a new empty Profile, and addProfile is passed in as the
        // executor.
        return CacheObject.of(
                        this.redis.getValue(String.format(PREFIX, uniqueId), Profile.class))
                .withSupplier(() -> this.profileDatabase.getProfile(uniqueId).orElse(new Profile()))
                .withExecutor(this::addProfile).get();
    }

    /**
     * Simply add a profile
     *
     * @param profile the profile
     */
    public void addProfile(@NotNull Profile profile) {
        // Entries expire thirty minutes after each write.
        this.redis.set(String.format(PREFIX, profile.getUniqueId()), 30, TimeUnit.MINUTES, profile);
    }

    @Override
    public void close() {
        this.redis.close();
    }
}

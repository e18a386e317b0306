package net.landezo.library.profile.entity.database;

import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import net.landezo.library.database.redis.Redis;

import org.jetbrains.annotations.NotNull;

/**
 * Stores per-player online properties as one Redis hash per player, keyed by the player's UUID.
 */
@AllArgsConstructor
public class OnlineProfileCache implements AutoCloseable {

    /**
     * Filled with the UUID string, so each player gets exactly one hash key; changing the pattern
     * orphans existing hashes.
     */
    private static final String PREFIX = "core@onlineprofile@%s";

    @NonNull
    private final Redis redis;

    /**
     * Get the online profile properties from a specific player
     *
     * @param uniqueId the uuid of the player
     * @return a map with the defined properties
     */
    @NotNull
    public Map<String, String> getOnlineProfileProperties(@NotNull UUID uniqueId) {
        // Returns every field of the player's hash in a single call.
        return this.redis.entireHash(String.format(PREFIX, uniqueId));
    }

    /**
     * Set a property of the online profile
     *
     * @param uniqueId the uuid of the player
     * @param key      the key of the property
     * @param value    the value of the property
     */
    public void setOnlineProfileProperty(@NotNull UUID uniqueId, @NotNull String key, @NotNull String value) {
        this.redis.hashSet(String.format(PREFIX, uniqueId), key, value);
    }

    /**
     * Add some properties to the online profile
     *
     * @param uniqueId  the uuid of the player
     * @param stringMap the properties
     */
    public void setOnlineProfileProperty(@NotNull UUID uniqueId, @NotNull Map<String, String> stringMap) {
        // Writes all entries of the map into the same hash; fields not in the map keep their
        // current values.
        this.redis.hashSet(String.format(PREFIX, uniqueId), stringMap);
    }

    /**
     * Drop the online profile properties from a player
     *
     * @param uniqueId the uuid of the player
     */
    public void dropOnlineProfile(@NotNull UUID uniqueId) {
        // Deletes the whole hash, so every property of the player goes at once.
        this.redis.remove(String.format(PREFIX, uniqueId));
    }

    /**
     * Closes the shared Redis handle, so any other user of the same instance loses it too.
     */
    @Override
    public void close() {
        this.redis.close();
    }
}

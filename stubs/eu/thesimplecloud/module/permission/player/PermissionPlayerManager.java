// Stand-in for the cloud system's permission module (not rebuilt): the library's caller puts groups and players in.
package eu.thesimplecloud.module.permission.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionPlayerManager {

    private final Map<UUID, IPermissionPlayer> cachedPlayers = new ConcurrentHashMap<>();

    /** Null when the player is not cached. */
    public IPermissionPlayer getCachedPermissionPlayer(UUID uniqueId) {
        return this.cachedPlayers.get(uniqueId);
    }

    public void cachePermissionPlayer(UUID uniqueId, IPermissionPlayer player) {
        this.cachedPlayers.put(uniqueId, player);
    }
}

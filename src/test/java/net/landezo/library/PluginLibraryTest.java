/*
 * Checks that register opens both the document database and the Redis connection and that
 * unregister closes them. A profile saved through the library is looked up directly in the server,
 * and both caches and the coin API are used before unregister.
 */
package net.landezo.library;

import static org.junit.jupiter.api.Assertions.*;

import com.arangodb.ArangoDB;
import com.arangodb.Protocol;
import java.util.UUID;
import net.landezo.library.profile.entity.Profile;
import org.junit.jupiter.api.Test;

/** Job 1, with the credentials.json of src/test/resources: a numeric and a text port. */
class PluginLibraryTest {

    @Test
    void registerOpensBothConnectionsAndUnregisterClosesThem() {
        PluginLibrary library = PluginLibrary.getInstance();
        library.register();

        Profile profile = library.getProfileDatabase().updateProfile(new Profile().withUniqueId(UUID.randomUUID()));
        // A separate client over HTTP JSON checks that the profile really landed in database
        // "stube", collection "profiles", under its key.
        ArangoDB server = new ArangoDB.Builder().useProtocol(Protocol.HTTP_JSON).host("localhost", 8529).build();
        assertTrue(server.db("stube").collection("profiles").documentExists(profile.getKey()));
        try (var onlineCache = library.getOnlineProfileCache(); var cache = library.getProfileCache()) {
            assertTrue(onlineCache.getOnlineProfileProperties(profile.getUniqueId()).isEmpty());
            assertEquals(profile.getUniqueId(), cache.getProfile(profile.getUniqueId()).getUniqueId());
        }
        // A new profile starts with no coins of any kind.
        assertEquals(0, library.getCoinAPI().getCoins("gold", profile.getUniqueId()));

        library.unregister();
        // After unregister, handing out either cache throws instead of returning a closed one.
        assertThrows(RuntimeException.class, library::getProfileCache);
        assertThrows(RuntimeException.class, library::getOnlineProfileCache);
    }
}

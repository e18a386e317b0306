package net.landezo.library;

import static org.junit.jupiter.api.Assertions.*;

import com.tortaro.TortaRo;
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
        TortaRo server = new TortaRo.Builder().host("localhost", 8529).build();
        assertTrue(server.db("stube").collection("profiles").documentExists(profile.getKey()));
        try (var onlineCache = library.getOnlineProfileCache(); var cache = library.getProfileCache()) {
            assertTrue(onlineCache.getOnlineProfileProperties(profile.getUniqueId()).isEmpty());
            assertEquals(profile.getUniqueId(), cache.getProfile(profile.getUniqueId()).getUniqueId());
        }
        assertEquals(0, library.getCoinAPI().getCoins("gold", profile.getUniqueId()));

        library.unregister();
        assertThrows(RuntimeException.class, library::getProfileCache);
        assertThrows(RuntimeException.class, library::getOnlineProfileCache);
        assertThrows(RuntimeException.class, () -> library.getProfileDatabase().getProfile(profile.getUniqueId()));
    }
}

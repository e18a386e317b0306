/*
 * Drives the profile database, both caches and the coin API through the registered library
 * singleton. The tests share one registration for the whole class and a second Redis connection of
 * their own for inspecting keys, so each test makes its own random ids and names rather than
 * relying on a clean store. Profiles are written through updateProfile first, then read back
 * through the database, the cache or the coin calls.
 */
package net.landezo.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.landezo.library.collection.CoreMap;
import net.landezo.library.collection.modify.ModifierType;
import net.landezo.library.database.redis.Redis;
import net.landezo.library.database.redis.RedisManager;
import net.landezo.library.profile.coins.api.ProfileCoinAPI;
import net.landezo.library.profile.coins.check.CoinCheckResponse;
import net.landezo.library.profile.entity.Profile;
import net.landezo.library.profile.entity.database.OnlineProfileCache;
import net.landezo.library.profile.entity.database.ProfileCache;
import net.landezo.library.profile.entity.database.ProfileDatabase;
import net.landezo.library.profile.skin.ProfileSkin;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 12 to 15, through what PluginLibrary hands out. */
class ProfileJobsTest {

    private static final PluginLibrary library = PluginLibrary.getInstance();
    /**
     * A separate connection to the same Redis server, used only to read what the profile cache has
     * written.
     */
    private static final RedisManager redisManager = new RedisManager("localhost", "landezo", 6390, 0);

    /**
     * Runs once before all tests, so every test below finds the library registered and the extra
     * connection open.
     */
    @BeforeAll
    static void register() {
        library.register();
        redisManager.openConnection();
    }

    @AfterAll
    static void unregister() {
        library.unregister();
        redisManager.closeConnection();
    }

    private static Profile stored(String name) {
        return library.getProfileDatabase().updateProfile(new Profile().withUniqueId(UUID.randomUUID()).withName(name));
    }

    @Test
    void profilesAreStoredAndFound() {
        ProfileDatabase database = library.getProfileDatabase();
        // A random suffix keeps name lookups from matching profiles left by earlier runs.
        String name = "Alice" + UUID.randomUUID().toString().substring(0, 8);
        Profile alice = database.updateProfile(new Profile().withUniqueId(UUID.randomUUID()).withName(name).withProfileSkin(new ProfileSkin("texture", "signature")));
        Profile bob = stored("Bob");
        UUID missing = UUID.randomUUID();

        assertEquals(name, database.getProfile(alice.getUniqueId()).orElseThrow().getName());
        // Unknown ids are skipped, so three ids give back two profiles.
        assertEquals(Set.of(alice.getUniqueId(), bob.getUniqueId()),
                database.getProfiles(alice.getUniqueId(), bob.getUniqueId(), missing).stream().map(Profile::getUniqueId).collect(Collectors.toSet()));
        assertTrue(database.getRandomProfile().isPresent());
        // Name lookup ignores case: the upper-case name finds the profile stored in mixed case.
        assertEquals(alice.getUniqueId(), database.getProfileFromName(name.toUpperCase()).orElseThrow().getUniqueId());
        assertTrue(database.getProfilesFromName("nobody-" + missing).isEmpty());
        assertEquals("signature", database.getProfileSkin(alice.getUniqueId()).orElseThrow().getSignature());
        assertTrue(database.getProfileSkin(missing).isEmpty());
        assertTrue(database.hasProfile(alice.getUniqueId()));
        assertFalse(database.hasProfile(missing));
        // hasProfile with a string looks up by name, also ignoring case.
        assertTrue(database.hasProfile(name.toLowerCase()));

        // Only the named fields are replaced, so the stored name stays "Bob".
        database.updateFields(bob.getKey(), Map.of("playTime", 60_000L, "profileProperties", new CoreMap<String, Object>("rank", "Premium")));
        Profile updated = database.getProfile(bob.getUniqueId()).orElseThrow();
        assertEquals(60_000L, updated.getPlayTime());
        assertEquals("Premium", updated.getProfileProperties().get("rank"));
        assertEquals("Bob", updated.getName());

        // An existing profile is loaded, changed by the consumer and saved; the later read sees
        // "Robert".
        database.getProfileAndConsumeUpdate(bob.getUniqueId(), null, profile -> profile.setName("Robert"));
        assertEquals("Robert", database.getProfile(bob.getUniqueId()).orElseThrow().getName());
        // With no profile and no supplier, the consumer never runs and nothing is created.
        database.getProfileAndConsumeUpdate(missing, null, profile -> fail("no profile, no supplier"));
        assertFalse(database.hasProfile(missing));
        // With a supplier, the new profile is created, changed by the consumer and then saved.
        database.getProfileAndConsumeUpdate(missing, () -> new Profile().withUniqueId(missing), profile -> profile.setName("Newcomer"));
        assertEquals("Newcomer", database.getProfile(missing).orElseThrow().getName());
    }

    @Test
    void profileCacheReadsRedisFirstAndFillsItFromTheDatabase() {
        Profile stored = stored("Stored");
        Profile cached = new Profile().withUniqueId(UUID.randomUUID()).withName("Cached");
        UUID missing = UUID.randomUUID();
        try (ProfileCache cache = library.getProfileCache(); Redis redis = redisManager.getTool()) {
            // addProfile writes to the cache only, so the database still has no profile under this
            // id.
            cache.addProfile(cached);
            assertEquals("Cached", cache.getProfile(cached.getUniqueId()).getName());
            assertFalse(library.getProfileDatabase().hasProfile(cached.getUniqueId()));

            // On a cache miss the profile is read from the database and written to Redis under
            // "core@profile@" plus its unique id.
            assertEquals("Stored", cache.getProfile(stored.getUniqueId()).getName());
            assertEquals("Stored", redis.getValue("core@profile@" + stored.getUniqueId(), Profile.class).orElseThrow().getName());
            long ttl = redis.getJedis().ttl("core@profile@" + stored.getUniqueId());
            // Redis reports time to live in seconds, so the entry expires after 1800 s; ten
            // seconds of slack cover the time the test takes.
            assertTrue(ttl > 1790 && ttl <= 1800, String.valueOf(ttl));

            // An unknown id does not fail: a fallback profile named "server" comes back and an
            // entry for it appears in Redis.
            assertEquals("server", cache.getProfile(missing).getName());
            assertTrue(redis.getValue("core@profile@00000000-0000-0000-0000-000000000000").isPresent());
        }
    }

    @Test
    void onlinePropertiesLiveInOneHash() {
        UUID player = UUID.randomUUID();
        try (OnlineProfileCache cache = library.getOnlineProfileCache()) {
            cache.setOnlineProfileProperty(player, "server", "lobby-1");
            // The map merges into the same hash: "server" is overwritten with "bedwars-2" and
            // "party" is added.
            cache.setOnlineProfileProperty(player, Map.of("party", "p-7", "server", "bedwars-2"));
            assertEquals(Map.of("server", "bedwars-2", "party", "p-7"), cache.getOnlineProfileProperties(player));
            // Dropping removes the whole hash, so every property of the player is gone.
            cache.dropOnlineProfile(player);
            assertEquals(Map.of(), cache.getOnlineProfileProperties(player));
        }
    }

    @Test
    void coinsAreReadChangedAndCharged() {
        ProfileCoinAPI coins = library.getCoinAPI();
        UUID player = stored("Rich").getUniqueId();
        List<String> calls = new ArrayList<>();
        CoinCheckResponse response = new CoinCheckResponse() {
            @Override
            public void success() {
                calls.add("success " + coins.getCoins("gold", player));
            }

            @Override
            public void error() {
                calls.add("error");
            }

            @Override
            public void errorMissing(long missing) {
                calls.add("missing " + missing);
            }
        };

        assertEquals(0, coins.getCoins("gold", player));
        // From 0: ADD 100 gives 100, SET 50 gives 50 and SUBTRACT 20 gives 30. continueIf 20
        // charges 30 down to 10; continueIf 25 finds 10, so error runs and then errorMissing with
        // 25 - 10 = 15.
        coins.modifyCoins("gold", player, 100, ModifierType.ADD, response);
        coins.modifyCoins("gold", player, 50, ModifierType.SET, response);
        coins.modifyCoins("gold", player, 20, ModifierType.SUBTRACT, response);
        coins.continueIf("gold", player, 20, response);
        coins.continueIf("gold", player, 25, response);
        assertEquals(List.of("success 100", "success 50", "success 30", "success 10", "error", "missing 15"), calls);
        // The Profile overload reads the balance from the stored profile, so the change was saved
        // to the database.
        assertEquals(10, coins.getCoins("gold", library.getProfileDatabase().getProfile(player).orElseThrow()));
        // Each coin name keeps its own balance; silver was never touched.
        assertEquals(0, coins.getCoins("silver", player));

        calls.clear();
        UUID nobody = UUID.randomUUID();
        // Without a profile, both calls only report error and create no profile.
        coins.modifyCoins("gold", nobody, 10, ModifierType.ADD, response);
        coins.continueIf("gold", nobody, 10, response);
        assertEquals(List.of("error", "error"), calls);
        assertEquals(0, coins.getCoins("gold", nobody));
        assertFalse(library.getProfileDatabase().hasProfile(nobody));
    }
}

/*
 * Checks the helpers that need no server: the whole-number guard for the document database, the
 * byte serializer round trip, the lazily filled cache object, the map helpers and the play time
 * calculation.
 */
package net.landezo.library;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.landezo.library.collection.CoreMap;
import net.landezo.library.collection.StringObjectMap;
import net.landezo.library.database.arango.ArangoUtils;
import net.landezo.library.database.cache.CacheObject;
import net.landezo.library.profile.entity.Profile;
import net.landezo.library.profile.util.ProfileUtils;
import net.landezo.library.serializer.ByteSerializer;
import net.landezo.library.serializer.ByteSerializerFactory;
import org.junit.jupiter.api.Test;

/** Jobs 6, 9, 10, 11 and 16: the ones that need no server. */
class PlainJobsTest {

    @Test
    void numberGuardPassesExactDoublesOnly() {
        // 9007199254740992 is 2^53: it passes, 2^53 + 1 throws, -(2^53 - 1) passes and -2^53
        // throws.
        assertEquals(9007199254740992L, ArangoUtils.validateNumber(9007199254740992L));
        assertEquals(-9007199254740991L, ArangoUtils.validateNumber(-9007199254740991L));
        assertThrows(RuntimeException.class, () -> ArangoUtils.validateNumber(9007199254740993L));
        assertThrows(RuntimeException.class, () -> ArangoUtils.validateNumber(-9007199254740992L));
    }

    @Test
    void objectBytesComeBackEqual() {
        ByteSerializer serializer = ByteSerializerFactory.getSerializer();
        StringObjectMap map = new StringObjectMap();
        map.put("coins", 5L);

        // The boolean must be the same when writing and reading, and either setting gives back an
        // equal map.
        assertEquals(map, serializer.fromBytes(StringObjectMap.class, serializer.getBytes(map, false), false));
        assertEquals(map, serializer.fromBytes(StringObjectMap.class, serializer.getBytes(map, true), true));
        assertEquals(map, serializer.fromBytes(StringObjectMap.class, serializer.getByteString(map)));
        // Text that was never produced by getByteString cannot be read back and throws.
        assertThrows(RuntimeException.class, () -> serializer.fromBytes(StringObjectMap.class, "no object"));
    }

    @Test
    void cacheObjectFillsOnceFromItsSupplier() {
        List<String> seen = new ArrayList<>();
        // With a value present, get returns it without calling the supplier or the executor.
        assertEquals("held", CacheObject.of("held").withSupplier(() -> "supplied").withExecutor(seen::add).get());
        assertTrue(seen.isEmpty());

        List<String> supplied = new ArrayList<>();
        // An empty Optional makes the first get call the supplier, keep its result and pass it to
        // the executor.
        CacheObject<String> cache = CacheObject.of(Optional.<String>empty()).withSupplier(() -> {
            supplied.add("once");
            return "supplied";
        }).withExecutor(seen::add);
        assertEquals("supplied", cache.get());
        assertEquals(Optional.of("supplied"), cache.getOptional());
        // getOptional reuses the kept value, so the supplier ran exactly once over both reads.
        assertEquals(List.of("once"), supplied);
        assertEquals(List.of("supplied"), seen);

        // No value and no supplier means get has nothing to return, so it throws.
        assertThrows(RuntimeException.class, () -> CacheObject.of((String) null).get());
    }

    @Test
    void mapHelpersDoWhatTheirNamesSay() {
        // The constructor takes the first entry, withEntry returns the same map for chaining, and
        // dropKey removes "c", leaving a and b.
        CoreMap<String, Integer> map = new CoreMap<>("a", 1).withEntry("b", 2).withEntry("c", 3).dropKey("c");
        assertEquals(Optional.of(1), map.getValue("a"));
        assertEquals(Optional.empty(), map.getValue("c"));
        List<Integer> consumed = new ArrayList<>();
        map.consumeIfPresent("b", consumed::add);
        // An absent key skips the consumer, so only the value 2 is collected.
        map.consumeIfPresent("c", consumed::add);
        assertEquals(List.of(2), consumed);
        assertEquals(4, map.putWithReturn("d", 4));
        assertEquals(4, map.removeWithReturn("d"));
        // removeWithReturn gives back the removed value, or null when the key is already gone.
        assertNull(map.removeWithReturn("d"));
        assertEquals(Optional.of(2), map.removeWithOptionalReturn("b"));
        assertEquals(List.of("a"), map.keysAsList());
        assertEquals(List.of(1), map.valuesAsList());

        StringObjectMap objects = new StringObjectMap();
        objects.put("coins", 7L);
        objects.put("count", 7);
        assertEquals(7L, objects.getObject("coins", 0L, Long.class));
        // getObject returns a value only when it is of the requested class; the Integer 7 under
        // "count" is not a Long, so the default 0 comes back, as it does for a missing key.
        assertEquals(0L, objects.getObject("count", 0L, Long.class));
        assertEquals(0L, objects.getObject("missing", 0L, Long.class));
    }

    @Test
    void playTimeAddsTheRunningSession() {
        Profile profile = new Profile().withPlayTime(1000);
        // With no login time set, play time is just the stored 1000.
        assertEquals(1000, ProfileUtils.calculatePlayTime(profile));

        long login = System.currentTimeMillis() - 500;
        long playTime = ProfileUtils.calculatePlayTime(profile.withLatestLogin(login));
        // A login 500 ms ago adds at least 500 to the stored 1000; the upper bound is taken after
        // the call, so it also covers the time the call itself took.
        assertTrue(playTime >= 1500 && playTime <= 1000 + System.currentTimeMillis() - login, String.valueOf(playTime));
        // A login time in the future adds nothing.
        assertEquals(1000, ProfileUtils.calculatePlayTime(profile.withLatestLogin(System.currentTimeMillis() + 60_000)));
    }
}

/*
 * Runs RedisManager and the Redis tool it hands out against a live Redis server on localhost port
 * 6390 with password landezo. The first test follows one connection from open through subscribe,
 * publish and close, and a second raw Jedis client counts subscribers with PUBSUB NUMSUB. The
 * second test writes strings, objects, expiring keys and hashes under test:* and reads them back
 * by key and by pattern.
 */
package net.landezo.library.database;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import net.landezo.library.collection.CoreMap;
import net.landezo.library.collection.StringObjectMap;
import net.landezo.library.database.redis.Redis;
import net.landezo.library.database.redis.RedisManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import redis.clients.jedis.Jedis;

/** Jobs 7 and 8, on the Redis server that the README starts. */
class RedisTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts with
     * its own unopened manager.
     */
    private final RedisManager manager = new RedisManager("localhost", "landezo", 6390, 0);

    /**
     * Runs after each test, whether it passed or failed, so no connection or subscription outlives
     * the test that made it.
     */
    @AfterEach
    void close() {
        this.manager.closeConnection();
    }

    /** Waits until Redis counts a subscriber on the channel, or none, so nothing is published before it listens. */
    private void awaitSubscriber(Jedis other, String channel, boolean subscribed) throws InterruptedException {
        // At most 100 tries, 50 ms apart, which is about five seconds before the test fails.
        for (int tries = 0; tries < 100; tries++) {
            // Since > binds tighter than ==, this reads (count > 0) == subscribed, so one loop can
            // wait for either state.
            if (other.pubsubNumSub(channel).get(channel) > 0 == subscribed) {
                return;
            }
            Thread.sleep(50);
        }
        fail((subscribed ? "nobody subscribed to " : "still subscribed to ") + channel);
    }

    @Test
    void subscribersReceiveWhatIsPublished() throws InterruptedException {
        Jedis other = new Jedis("localhost", 6390);
        other.auth("landezo");
        // Before openConnection the manager counts as invalid, and publishMessage returns false
        // rather than throwing.
        assertFalse(this.manager.isConnectionValid());
        assertFalse(this.manager.publishMessage("chat", "lost"));
        assertTrue(this.manager.openConnection());
        assertFalse(this.manager.openConnection());
        assertTrue(this.manager.isConnectionValid());

        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        this.manager.receiveMessage(messages::add, "test-chat");
        BlockingQueue<Object> objects = new LinkedBlockingQueue<>();
        this.manager.receiveSerializable(StringObjectMap.class, objects::add, "test-objects");
        // Redis drops a message that is published while nobody subscribes, so the server must
        // count both listeners before the first publish.
        this.awaitSubscriber(other, "test-chat", true);
        this.awaitSubscriber(other, "test-objects", true);

        assertTrue(this.manager.publishMessage("test-chat", "hello"));
        assertEquals("hello", messages.poll(5, TimeUnit.SECONDS));

        StringObjectMap map = new StringObjectMap();
        map.put("coins", 5L);
        // Three messages go to the object channel, but only the StringObjectMap may come through.
        // The plain text and the CoreMap sent as another class are dropped, and the empty 200 ms
        // poll checks this.
        this.manager.publishMessage("test-objects", "no object");
        this.manager.publishSerializable("test-objects", CoreMap.class, new CoreMap<>("other", "class"));
        this.manager.publishSerializable("test-objects", StringObjectMap.class, map);
        assertEquals(map, objects.poll(5, TimeUnit.SECONDS));
        assertNull(objects.poll(200, TimeUnit.MILLISECONDS));

        assertTrue(this.manager.closeConnection());
        assertFalse(this.manager.isConnectionValid());
        // Once the manager is closed, getTool throws instead of handing out a tool.
        assertThrows(RuntimeException.class, this.manager::getTool);

        // closing ends the subscriptions: Redis counts none, and what another client publishes reaches nobody
        this.awaitSubscriber(other, "test-chat", false);
        this.awaitSubscriber(other, "test-objects", false);
        other.publish("test-chat", "after close");
        assertNull(messages.poll(200, TimeUnit.MILLISECONDS));
        other.close();
    }

    @Test
    void valuesHashesAndKeysRoundTrip() throws InterruptedException {
        this.manager.openConnection();
        try (Redis redis = this.manager.getTool()) {
            // Clears keys left by an earlier failed run, so the pattern reads below see only this
            // run's keys.
            redis.removeKeys("test:*");
            assertEquals(Optional.empty(), redis.getValue("test:text"));
            redis.set("test:text", "value");
            assertEquals(Optional.of("value"), redis.getValue("test:text"));
            StringObjectMap map = new StringObjectMap();
            map.put("name", "Alice");
            redis.set("test:object", map);
            assertEquals(Optional.of(map), redis.getValue("test:object", StringObjectMap.class));
            // When given a class, getKeys returns the decoded values of the matching keys; without
            // one, as further down, it returns the key names.
            assertEquals(List.of(map), redis.getKeys("test:obj*", StringObjectMap.class));

            // test:short and test:shorter must be gone after the 1.5 s sleep. test:long gets an
            // hour, and its ttl, counted in seconds, must exceed 3590.
            redis.set("test:short", 1, "gone");
            redis.set("test:shorter", 1000, TimeUnit.MILLISECONDS, map);
            redis.set("test:long", 1, TimeUnit.HOURS, "kept");
            assertTrue(redis.getJedis().ttl("test:long") > 3590);
            Thread.sleep(1500);
            assertEquals(Optional.empty(), redis.getValue("test:short"));
            assertEquals(Optional.empty(), redis.getValue("test:shorter", StringObjectMap.class));

            redis.hashSet("test:hash", "a", "1");
            redis.hashSet("test:hash", Map.of("b", "2", "c", "3"));
            // getHash returns only the fields that exist, so missing is left out, and a key with
            // no hash gives an empty map.
            assertEquals(Map.of("a", "1", "c", "3"), redis.getHash("test:hash", "a", "c", "missing"));
            assertEquals(Map.of(), redis.getHash("test:nohash", "a"));
            assertEquals(Map.of("a", "1", "b", "2", "c", "3"), redis.entireHash("test:hash"));
            assertEquals(Map.of(), redis.entireHash("test:nohash"));
            assertEquals(Set.of("a", "b", "c"), Set.copyOf(redis.listHashKeys("test:hash")));

            // [tl] is a glob class, so only test:text and test:long match, because both
            // short-lived keys have already expired.
            assertEquals(Set.of("test:text", "test:long"), Set.copyOf(redis.getKeys("test:[tl]*")));
            assertEquals(Map.of("test:text", "value", "test:long", "kept"), redis.getMappedKeys("test:[tl]*"));
            BlockingQueue<String> keys = new LinkedBlockingQueue<>();
            redis.forEachKey("test:*", keys::add);
            assertEquals(Set.of("test:text", "test:object", "test:long", "test:hash"), Set.copyOf(keys));

            // remove returns true only when there was a key to delete.
            assertTrue(redis.remove("test:text"));
            assertFalse(redis.remove("test:text"));
            redis.removeKeys("test:*");
            assertEquals(List.of(), redis.getKeys("test:*"));
        }
    }
}

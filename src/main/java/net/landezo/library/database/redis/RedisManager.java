/*
 * Manages a pooled connection to a Redis server and a set of background pub/sub listeners.
 * openConnection builds the JedisPool from the stored host, port, timeout and password.
 * getConnection, getTool, publishing and subscribing all borrow from that pool and throw or return
 * false until it exists. Each receiveMessage call starts a thread that blocks in subscribe, and
 * records both the thread and its JedisPubSub so closeConnection can stop them. Serializable
 * objects travel as the class name, a "::" separator and the serializer's string form.
 */
package net.landezo.library.database.redis;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.Getter;

import net.landezo.library.database.manager.DatabaseManager;
import net.landezo.library.serializer.ByteSerializer;
import net.landezo.library.serializer.ByteSerializerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;

@Getter
public final class RedisManager implements DatabaseManager<Jedis, Redis> {

    @NotNull
    private final String hostname;
    @NotNull
    private final String password;
    private final int port;
    private final int timeout;

    @Nullable
    private JedisPool jedisPool = null;
    /**
     * Parallel lists filled by receiveMessage and emptied by closeConnection; each thread stays
     * blocked in subscribe until its subscription ends.
     */
    private final List<Thread> subscribes = new ArrayList<>();
    private final List<JedisPubSub> subscriptions = new ArrayList<>();

    @NotNull
    private final ByteSerializer byteSerializer = ByteSerializerFactory.getSerializer();

    public RedisManager(@NotNull final String hostname, @NotNull final String password, final int port, final int timeout) {
        // Enforces the NotNull contract at runtime and fails before any field is set.
        if (hostname == null) {
            throw new NullPointerException("hostname is marked non-null but is null");
        }
        if (password == null) {
            throw new NullPointerException("password is marked non-null but is null");
        }
        this.hostname = hostname;
        this.password = password;
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public boolean openConnection() {
        // A second call keeps the existing pool and reports false instead of replacing it.
        if (this.jedisPool != null) {
            return false;
        }
        this.jedisPool = new JedisPool(
            this.defaultConfig(),
            this.hostname,
            this.port,
            this.timeout,
            this.password
        );
        return true;
    }

    @Override
    public boolean closeConnection() {
        // Unsubscribing lets the blocked subscribe calls return; only subscriptions still active
        // are sent the unsubscribe, and the threads are interrupted afterwards.
        this.subscriptions.stream().filter(JedisPubSub::isSubscribed).forEach(JedisPubSub::unsubscribe);
        this.subscriptions.clear();
        if (this.jedisPool != null) {
            this.jedisPool.close();
        }
        this.subscribes.forEach(Thread::interrupt);
        this.subscribes.clear();
        // Clearing the field lets a later openConnection create a fresh pool.
        this.jedisPool = null;
        return true;
    }

    @Override
    @NotNull
    public Jedis getConnection() {
        if (this.jedisPool == null) {
            throw new RuntimeException("JedisPool is empty!");
        }
        return this.jedisPool.getResource();
    }

    @Override
    @NotNull
    public Redis getTool() {
        // Each call borrows its own Jedis from the pool, and closing the returned Redis closes
        // that Jedis.
        return new Redis(this.getConnection(), this.byteSerializer);
    }

    @Override
    public boolean isConnectionValid() {
        if (this.jedisPool == null) {
            return false;
        }

        // Borrowing one resource and releasing it at once shows the pool can reach the server; any
        // exception, such as a refused connection, yields false.
        try (Jedis jedis = this.jedisPool.getResource()) {
            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    public boolean publishMessage(@NotNull final String channel, @NotNull final String message) {
        if (this.jedisPool == null) {
            return false;
        }
        // The try-with-resources block closes the borrowed Jedis after publishing.
        try (Jedis jedis = this.getConnection()) {
            jedis.publish(channel, message);
        }
        return true;
    }

    /**
     * Publish a serializable object into the channel
     *
     * @param channel   of the message
     * @param javaClass of the object
     * @param object    which you want to publish
     * @param <OBJECT>  class of object
     * @return true if the operation was successful
     */
    public <OBJECT extends Serializable> boolean publishSerializable(
        @NotNull final String channel,
        @NotNull final Class<OBJECT> javaClass,
        @NotNull final OBJECT object
    ) {
        // A class com.example.Foo yields "com.example.Foo::" followed by the serialized string,
        // the format receiveSerializable parses.
        return this.publishMessage(
            channel,
            javaClass.getName() + "::" + this.byteSerializer.getByteString(object)
        );
    }

    /**
     * Subscribe for specific redis channel
     *
     * @param messageConsumer to do anything with the given message
     * @param channels        to subscribe to
     */
    public void receiveMessage(@NotNull final Consumer<String> messageConsumer, @NotNull final String... channels) {
        final JedisPubSub subscription = new JedisPubSub() {

            @Override
            public void onMessage(@NotNull String channel, @NotNull String message) {
                messageConsumer.accept(message);
            }
        };
        // subscribe blocks its caller for as long as the subscription lasts, so each call gets its
        // own thread and Jedis.
        final Thread thread = new Thread(() -> {
            try (Jedis jedis = this.getConnection()) {
                jedis.subscribe(subscription, channels);
            }
        });
        this.subscriptions.add(subscription);
        this.subscribes.add(thread);
        thread.start();
    }

    /**
     * Subscribe to a channel to get any message related to the serializable object
     *
     * @param javaClass       of the object
     * @param messageConsumer to do anything with the found object
     * @param channels        to subscribe to
     * @param <OBJECT>        class of object
     */
    public <OBJECT extends Serializable> void receiveSerializable(
        @NotNull final Class<OBJECT> javaClass,
        @NotNull final Consumer<OBJECT> messageConsumer,
        @NotNull final String... channels
    ) {
        this.receiveMessage(consumedMessage -> {
            try {
                // The text before the first separator names the class. Messages without a
                // separator, naming another class or failing to deserialize are dropped silently.
                if (!consumedMessage.contains("::")) {
                    return;
                }
                final String[] message = consumedMessage.split("::");
                final Class<?> messageClass = Class.forName(message[0]);

                if (!messageClass.equals(javaClass)) {
                    return;
                }

                messageConsumer.accept(this.byteSerializer.fromBytes(javaClass, message[1]));
            } catch (Exception ignored) {
            }
        }, channels);
    }

    private JedisPoolConfig defaultConfig() {
        final JedisPoolConfig poolConfig = new JedisPoolConfig();

        // Allows up to 128 connections and keeps at least 16 idle. Connections are validated on
        // borrow, on return and while idle, and callers wait rather than fail when all 128 are in
        // use.
        poolConfig.setMaxTotal(128);
        poolConfig.setMaxIdle(128);
        poolConfig.setMinIdle(16);
        poolConfig.setTestOnBorrow(true);
        poolConfig.setTestOnReturn(true);
        poolConfig.setTestWhileIdle(true);

        // The evictor runs every 30 seconds and checks 3 idle connections per run; connections
        // idle for at least 60 seconds can be removed.
        poolConfig.setMinEvictableIdleTimeMillis(Duration.ofSeconds(60).toMillis());
        poolConfig.setTimeBetweenEvictionRunsMillis(Duration.ofSeconds(30).toMillis());
        poolConfig.setNumTestsPerEvictionRun(3);
        poolConfig.setBlockWhenExhausted(true);

        return poolConfig;
    }
}

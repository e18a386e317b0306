/*
 * Central singleton that reads stored credentials, builds an ArangoDB manager and a Redis manager
 * from them, and hands out profile data objects built on those managers. Construction only
 * configures the managers; register() must run first to open both connections and create the
 * profile database, and unregister() closes them. The cache and coin accessors build a new object
 * on every call.
 */
package net.landezo.library;

import java.io.IOException;

import net.landezo.library.database.arango.ArangoManager;
import net.landezo.library.database.credentials.Credential;
import net.landezo.library.database.credentials.CredentialFactory;
import net.landezo.library.database.redis.RedisManager;
import net.landezo.library.profile.coins.api.ProfileCoinAPI;
import net.landezo.library.profile.coins.api.ProfileCoinFactory;
import net.landezo.library.profile.entity.database.OnlineProfileCache;
import net.landezo.library.profile.entity.database.ProfileCache;
import net.landezo.library.profile.entity.database.ProfileDatabase;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class PluginLibrary {

    /**
     * Created eagerly when the class loads, so an exception thrown by the constructor surfaces as
     * an ExceptionInInitializerError on first use of the class.
     */
    private static final PluginLibrary instance = new PluginLibrary();

    private CredentialFactory credentialFactory = new CredentialFactory();

    private final ArangoManager arangoManager;
    private final RedisManager redisManager;


    private ProfileDatabase profileDatabase;

    @NotNull
    @Contract(pure = true)
    public static PluginLibrary getInstance() {
        return instance;
    }

    private PluginLibrary() {
        try {
            // Credentials must be loaded before either get call below; a static field initializer
            // cannot throw a checked exception, so the IOException is rethrown unchecked.
            credentialFactory.init();
        } catch (IOException ioException) {
            throw new RuntimeException(ioException);
        }

        Credential arangoDBCredential = credentialFactory.get("tortaro");
        Credential redisCredential = credentialFactory.get("redis");

        // The port is read through toString() and parsed, so the stored value may be a number or a
        // numeric string; the other fields are cast and must be Strings.
        arangoManager = new ArangoManager((String) arangoDBCredential.getCredentials().get("hostname"), (String) arangoDBCredential.getCredentials().get("user"), (String) arangoDBCredential.getCredentials().get("password"), Integer.parseInt(arangoDBCredential.getCredentials().get("port").toString()));
        redisManager = new RedisManager((String) redisCredential.getCredentials().get("hostname"), (String) redisCredential.getCredentials().get("password"), Integer.parseInt(redisCredential.getCredentials().get("port").toString()), 0);
    }

    public void register() {
        arangoManager.openConnection();
        redisManager.openConnection();

        // Created only after the connections open; until register() runs, getProfileDatabase()
        // returns null, and the profile cache and coin API receive that null.
        this.profileDatabase = new ProfileDatabase(arangoManager.getTool("stube", "profiles"));
    }

    /**
     * Closes both connections; the profileDatabase field is left as it is.
     */
    public void unregister() {
        arangoManager.closeConnection();
        redisManager.closeConnection();
    }


    @NotNull
    public ProfileDatabase getProfileDatabase() {
        return profileDatabase;
    }

    @NotNull
    public OnlineProfileCache getOnlineProfileCache() {
        return new OnlineProfileCache(redisManager.getTool());
    }

    @NotNull
    public ProfileCache getProfileCache() {
        // Each call builds a new cache from the Redis tool and the current profile database, so
        // register() must have run first.
        return new ProfileCache(redisManager.getTool(), getProfileDatabase());
    }

    @NotNull
    public ProfileCoinAPI getCoinAPI() {
        return ProfileCoinFactory.getAPI(getProfileDatabase());
    }
}

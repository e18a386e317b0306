/*
 * Runs the library end to end against local servers: it stores two credentials, registers the
 * library, saves two profiles, reads one back through the profile cache and one by name, changes
 * and charges one profile's coins, and unregisters. Every call between register and unregister
 * needs the library to be registered, and PluginLibraryTest shows that caches can no longer be
 * handed out after unregister.
 */
package net.landezo.library.example;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import net.landezo.library.PluginLibrary;
import net.landezo.library.collection.modify.ModifierType;
import net.landezo.library.database.credentials.Credential;
import net.landezo.library.database.credentials.CredentialFactory;
import net.landezo.library.profile.coins.api.ProfileCoinAPI;
import net.landezo.library.profile.coins.check.CoinCheckResponse;
import net.landezo.library.profile.entity.Profile;
import net.landezo.library.profile.entity.database.ProfileCache;
import net.landezo.library.profile.entity.database.ProfileDatabase;

/**
 * Plays a plugin that uses the library, from its credentials to unregister. It runs in target/
 * (mvn -q compile exec:exec), where it writes its credentials.json, with Redis started as the
 * README says.
 */
public class Example {

    public static void main(String[] args) throws IOException {
        CredentialFactory credentialFactory = new CredentialFactory();
        // init runs first, and both credentials are in place before register opens the library's
        // connections.
        credentialFactory.init();
        // Each value is text, the port included, because a credential's map holds strings only.
        credentialFactory.add(new Credential("tortaro", Map.of("hostname", "localhost", "user", "root", "password", "landezo", "port", "8529")));
        credentialFactory.add(new Credential("redis", Map.of("hostname", "localhost", "password", "landezo", "port", "6390")));

        PluginLibrary library = PluginLibrary.getInstance();
        library.register();

        ProfileDatabase profileDatabase = library.getProfileDatabase();
        // updateProfile returns the stored profile, and its unique id is reused by the cache read
        // and every coin call below.
        Profile alice = profileDatabase.updateProfile(new Profile().withUniqueId(UUID.randomUUID()).withName("Alice"));
        profileDatabase.updateProfile(new Profile().withUniqueId(UUID.randomUUID()).withName("Bob"));

        // The cache is closed when the block ends, so it is only used inside it.
        try (ProfileCache profileCache = library.getProfileCache()) {
            System.out.println("from the profile cache: " + profileCache.getProfile(alice.getUniqueId()).getName());
        }
        // Name lookups ignore case (see ProfileJobsTest), so "bob" finds the profile saved as
        // "Bob"; orElse covers an empty result.
        System.out.println("by the name 'bob': " + profileDatabase.getProfileFromName("bob").map(Profile::getName).orElse("nobody"));

        ProfileCoinAPI coinAPI = library.getCoinAPI();
        // One callback object serves all four coin calls, and success reads the balance again
        // after each change.
        CoinCheckResponse report = new CoinCheckResponse() {
            @Override
            public void success() {
                System.out.println("  done, balance " + coinAPI.getCoins("gold", alice.getUniqueId()));
            }

            @Override
            public void error() {
                System.out.println("  refused");
            }

            @Override
            public void errorMissing(long missing) {
                System.out.println("  " + missing + " coins missing");
            }
        };
        // Starting from no gold, ADD gives 100 and SET makes it 50. The first charge leaves 20,
        // and the second asks 30 of 20, so, as the coin test shows for a shortfall, error runs and
        // then errorMissing with 10.
        System.out.println("add 100 gold:");
        coinAPI.modifyCoins("gold", alice.getUniqueId(), 100, ModifierType.ADD, report);
        System.out.println("set 50 gold:");
        coinAPI.modifyCoins("gold", alice.getUniqueId(), 50, ModifierType.SET, report);
        System.out.println("charge 30 gold:");
        coinAPI.continueIf("gold", alice.getUniqueId(), 30, report);
        System.out.println("charge 30 gold again:");
        coinAPI.continueIf("gold", alice.getUniqueId(), 30, report);

        library.unregister();
        System.out.println("unregistered");
    }
}

/*
 * Checks that CredentialFactory keeps credentials by name in the JSON file set on it: init creates
 * the file, an unknown name gives null, and a credential that was added is read back equal after a
 * second init.
 */
package net.landezo.library.database;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import net.landezo.library.database.credentials.Credential;
import net.landezo.library.database.credentials.CredentialFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2. */
class CredentialFactoryTest {

    @Test
    void storesAndReadsCredentialsByName(@TempDir File folder) throws Exception {
        CredentialFactory factory = new CredentialFactory();
        // The file is set on the field before init, because init is what creates it; the temp
        // folder keeps each run apart.
        factory.credentialFile = new File(folder, "credentials.json");
        factory.init();
        assertTrue(factory.credentialFile.exists());
        assertNull(factory.get("redis"));

        Credential redis = new Credential("redis", Map.of("hostname", "localhost", "port", "6390"));
        factory.add(redis);
        factory.init();
        assertEquals(redis, factory.get("redis"));
        assertNull(factory.get("tortaro"));

        // Writes the file directly, with no add or init after it, so get must read what is on disk
        // now.
        Files.writeString(factory.credentialFile.toPath(), "{\"credentials\": {\"tortaro\": {\"name\": \"tortaro\", \"credentials\": {\"port\": 8529}}}}");
        assertEquals(8529, Integer.parseInt(factory.get("tortaro").getCredentials().get("port").toString()));
    }
}

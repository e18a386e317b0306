/*
 * Runs the document database tool against a fresh random collection in database "test" for each
 * test: connection handling, storing and merging documents, lookups by key, prefix and ranking,
 * field updates, removal and array fields. The manager's connection is opened before each test and
 * closed after it, and every call that targets a collection fails once the tool has none.
 */
package net.landezo.library.database;

import static org.junit.jupiter.api.Assertions.*;

import com.arangodb.entity.BaseDocument;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.landezo.library.database.arango.Arango;
import net.landezo.library.database.arango.ArangoManager;
import net.landezo.library.friends.FriendsSettings;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3, 4, 5 and 24, on the document database stand-in. */
class ArangoTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own manager.
     */
    private final ArangoManager manager = new ArangoManager("localhost", "root", "landezo", 8529);
    private Arango arango;

    /** A document with an array, for the array jobs. */
    public static class Party extends BaseDocument {
        /**
         * A list field to grow and shrink in the array test.
         */
        List<Object> members = new ArrayList<>();
    }

    @BeforeEach
    void open() {
        this.manager.openConnection();
        // The random collection name keeps documents from one test or run out of the others.
        this.arango = this.manager.getTool("test", "friends-" + UUID.randomUUID());
    }

    @AfterEach
    void close() {
        this.manager.closeConnection();
    }

    private static FriendsSettings settings(int limit) {
        FriendsSettings settings = new FriendsSettings();
        settings.setUniqueId(UUID.randomUUID());
        settings.setLimit(limit);
        return settings;
    }

    @Test
    void connectionOpensAndClosesAsItsCommentsSay() {
        ArangoManager other = new ArangoManager("localhost", "root", "landezo", 8529);
        assertFalse(other.isConnectionValid());
        // Before a connection is opened, asking for it throws.
        assertThrows(RuntimeException.class, other::getConnection);
        assertTrue(other.openConnection());
        // A second open reports false because the connection is already open.
        assertFalse(other.openConnection());
        assertTrue(other.isConnectionValid());
        Arango tool = other.getTool();
        // A tool taken without arguments targets "_system" and has no collection until target sets
        // one.
        assertEquals("_system", tool.databaseName());
        assertNull(tool.collectionName());
        tool.target("stube", "profiles");
        assertEquals("profiles", tool.collectionName());

        assertTrue(other.closeConnection());
        assertFalse(other.isConnectionValid());
        assertThrows(RuntimeException.class, other::getConnection);
        // Closing an already closed connection still reports true.
        assertTrue(other.closeConnection());
    }

    @Test
    void documentsAreStoredMergedFoundAndRemoved() {
        FriendsSettings settings = settings(5);
        // The stored object itself is returned, and its key is taken from the first argument.
        assertSame(settings, this.arango.insertOrUpdateDocument("player-1", settings));
        assertTrue(this.arango.hasDocument("player-1"));
        FriendsSettings read = this.arango.getDocument("player-1", FriendsSettings.class).orElseThrow();
        assertEquals(settings.getUniqueId(), read.getUniqueId());
        assertEquals(5, read.getLimit());
        assertEquals("player-1", read.getKey());

        FriendsSettings change = settings(8);
        change.setJumpTo(0);
        List<Object> seen = new ArrayList<>();
        // The callbacks receive a document and its revision; the document with the new limit
        // arrives first and the previous one (limit 5) second, and their revisions differ.
        this.arango.insertOrUpdateDocument("player-1", change, (document, rev) -> seen.addAll(List.of(document.getLimit(), rev)),
                (document, rev) -> seen.addAll(List.of(document.getLimit(), rev)));
        assertEquals(8, seen.get(0));
        assertEquals(5, seen.get(2));
        assertNotEquals(seen.get(1), seen.get(3));
        // The merge keeps the new value 0 for jumpTo.
        assertEquals(0, this.arango.getDocument("player-1", FriendsSettings.class).orElseThrow().getJumpTo());

        FriendsSettings absent = this.arango.setIfAbsent("player-1", () -> settings(1));
        assertEquals(1, absent.getLimit());
        // The supplier is only used when the key is missing: player-1 keeps its stored limit of 8,
        // while player-9 gets the supplied limit of 1.
        assertEquals(8, this.arango.getDocument("player-1", FriendsSettings.class, () -> absent).getLimit());
        assertEquals(1, this.arango.getDocument("player-9", FriendsSettings.class, () -> absent).getLimit());

        this.arango.insertOrUpdateDocument("player-2", settings(3));
        this.arango.insertOrUpdateDocument("other", settings(9));
        // Keys are matched by prefix: player-1 and player-2 start with "player", "other" does not.
        assertEquals(2, this.arango.getDocuments("player", FriendsSettings.class).size());
        assertEquals(3, this.arango.getDocuments("", FriendsSettings.class).size());

        List<FriendsSettings> ranking = this.arango.getDocumentsWithRanking("limit", 2, FriendsSettings.class);
        // Sorted by the field in descending order and cut to 2: of the limits 8, 3 and 9 this
        // gives 9 and 8.
        assertEquals(List.of(9, 8), ranking.stream().map(FriendsSettings::getLimit).toList());

        List<FriendsSettings> updated = this.arango.updateDocumentFields("player-2", Map.of("limit", 4, "allowRequest", 0), FriendsSettings.class);
        assertEquals(1, updated.size());
        assertEquals(4, updated.get(0).getLimit());
        assertEquals(0, updated.get(0).getAllowRequest());
        // Fields not named keep their stored values, so jumpTo stays at 1.
        assertEquals(1, updated.get(0).getJumpTo());
        // Updating a key that does not exist throws instead of creating it.
        assertThrows(RuntimeException.class, () -> this.arango.updateDocumentFields("player-7", Map.of("limit", 4), FriendsSettings.class));

        this.arango.removeDocument("player-2");
        // Removing an already removed key does not throw.
        this.arango.removeDocument("player-2");
        assertEquals(Optional.empty(), this.arango.getDocument("player-2", FriendsSettings.class));

        String collection = this.arango.collectionName();
        this.arango.target(null, null);
        // These overloads name the collection, and the second also the database, so they work
        // without a target.
        this.arango.insertOrUpdateDocument("player-3", collection, settings(6));
        this.arango.insertOrUpdateDocument("player-3", collection, "test", settings(7));
        this.arango.target("test", collection);
        // The read sees the limit of 7 from the write made with the database named.
        assertEquals(7, this.arango.getDocument("player-3", FriendsSettings.class).orElseThrow().getLimit());
    }

    @Test
    void callsThatNeedATargetCollectionThrowWithoutOne() {
        // The database is set but the collection is not, so each call below must throw.
        this.arango.target("test", null);
        assertThrows(RuntimeException.class, () -> this.arango.getDocument("key", FriendsSettings.class));
        assertThrows(RuntimeException.class, () -> this.arango.hasDocument("key"));
        assertThrows(RuntimeException.class, () -> this.arango.insertOrUpdateDocument("key", settings(1)));
        assertThrows(RuntimeException.class, () -> this.arango.setIfAbsent("key", () -> settings(1)));
        assertThrows(RuntimeException.class, () -> this.arango.updateDocumentFields("key", Map.of(), FriendsSettings.class));
        assertThrows(RuntimeException.class, () -> this.arango.removeDocument("key"));
        assertThrows(RuntimeException.class, () -> this.arango.getDocuments("key", FriendsSettings.class));
    }

    @Test
    void arrayFieldsGrowShrinkAndKeepUniqueValues() {
        Party party = new Party();
        party.members.add("anna");
        this.arango.insertOrUpdateDocument("party", party);

        // With unique set, a value already in the array is not added again.
        assertEquals(List.of("anna", "ben"), this.arango.pushObjectToArray("party", "members", "ben", true, Party.class).get(0).members);
        assertEquals(List.of("anna", "ben"), this.arango.pushObjectToArray("party", "members", "ben", true, Party.class).get(0).members);
        // Without unique the value is appended even when present.
        assertEquals(List.of("anna", "ben", "ben"), this.arango.pushObjectToArray("party", "members", "ben", false, Party.class).get(0).members);

        assertEquals(List.of("anna", "ben", "ben", "cleo", "dan"),
                this.arango.pushObjectsToArray("party", "members", List.of("anna", "cleo", "dan"), true, Party.class).get(0).members);
        assertEquals(List.of("anna", "ben", "ben", "cleo", "dan", "anna"),
                this.arango.pushObjectsToArray("party", "members", List.of("anna"), false, Party.class).get(0).members);

        assertEquals(List.of("ben", "ben", "cleo", "dan", "anna"),
                this.arango.removeObjectFromArray("party", "members", "anna", 1, Party.class).get(0).members);
        assertEquals(List.of("ben", "dan"),
                this.arango.subtractObjectsFromArray("party", "members", List.of("anna", "cleo"), Party.class).get(0).members);
        // Reading the document again shows that the array changes were stored.
        assertEquals(List.of("ben", "dan"), this.arango.getDocument("party", Party.class).orElseThrow().members);
    }
}

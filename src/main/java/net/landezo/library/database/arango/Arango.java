package net.landezo.library.database.arango;

import com.arangodb.ArangoCollection;
import com.arangodb.ArangoCursor;
import com.arangodb.ArangoDB;
import com.arangodb.ArangoDatabase;
import com.arangodb.entity.BaseDocument;
import com.arangodb.entity.DocumentUpdateEntity;
import com.arangodb.model.AqlQueryOptions;
import com.arangodb.model.DocumentUpdateOptions;
import com.arangodb.util.MapBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.landezo.library.database.manager.DatabaseTool;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is to make the whole Arango stuff much easier to use.
 *
 */
public class Arango implements DatabaseTool {

  private final @NotNull ArangoDB arangoDB;
  private @NotNull ArangoDatabase arangoDatabase;
  private @Nullable ArangoCollection arangoCollection;
  /**
   * Asking for the new and old documents is needed so the update in insertOrUpdateDocument can hand
   * both versions to its consumers.
   */
  private final @NotNull DocumentUpdateOptions documentUpdateOptions = new DocumentUpdateOptions().returnNew(true).returnOld(true);

  public Arango(final @NotNull ArangoDB arangoDB,
                final @Nullable String database,
                final @Nullable String collection) {
    this.arangoDB = arangoDB;
    this.arangoDatabase = arangoDB.db();

    // set the target database and collection to use them later on
    this.target(database, collection);
  }

  /**
   * This method sets the target database and collection
   * to use for further requests.
   *
   * @param database the target arango database
   * @param collection the target arango collection
   */
  public void target(final @Nullable String database, final @Nullable String collection) {
    // Both targets are reset first, so calling this with null values always returns to the default
    // database with no collection.
    this.arangoCollection = null;
    this.arangoDatabase = this.arangoDB.db();

    // check if database should be set
    if (database == null) {
      return;
    }

    // A collection is only looked up inside a named database; passing only a collection name
    // leaves no collection set.
    this.arangoDatabase = this.arangoDB.db(database);

    // check if collection should be set
    if (collection == null) {
      return;
    }

    this.arangoCollection = this.arangoDatabase.collection(collection);
  }

  /**
   * Gets the document with the given Id from the target collection.
   *
   * @param id the Id of the document
   * @param documentClass the class of the document
   * @return the document of the given Id
   * @param <DOCUMENT> the instance of base document
   */
  public <DOCUMENT extends BaseDocument> Optional<DOCUMENT> getDocument(final @NotNull String id,
                                                                        final @NotNull Class<DOCUMENT> documentClass) {
    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    return Optional.ofNullable(this.arangoCollection.getDocument(id, documentClass));
  }

  /**
   * Get all documents from an collection that match the given id, even if the id of the
   * documents is not precisely correct.
   *
   * @param id the search query that should be contained
   *           in the id of the document
   * @param documentClass the type of the document to cast it
   *                      into this object
   *
   * @return a collection of documents that matches the given id
   * even if the requested id is not the full id of an document
   *
   * @param <DOCUMENT> the type of the document to cast it into
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> getDocuments(final @NotNull String id,
                                                                     final @NotNull Class<DOCUMENT> documentClass) {
    // Matches any key containing the given text, so an empty id returns every document in the
    // collection. Without a target collection the bound name is null and the query fails.
    return this.arangoDatabase.query("FOR document IN @@collection FILTER CONTAINS(document._key, @id) RETURN document",
            new MapBuilder()
                    .put("@collection", this.collectionName()).put("id", id).get(),
            documentClass).asListRemaining();
  }

  /**
   * Gets the document with the given Id from the target collection. If no document is
   * found return the document set in the supplier.
   *
   * @param id the Id of the document
   * @param documentClass the class of the document
   * @param supplier supplies the document which is returned if no document is found
   * @return the document of the given Id
   * @param <DOCUMENT> the instance of base document
   */
  public <DOCUMENT extends BaseDocument> DOCUMENT getDocument(final @NotNull String id,
                                                                     final @NotNull Class<DOCUMENT> documentClass,
                                                                     final @NotNull Supplier<DOCUMENT> supplier) {
    return this.getDocument(id, documentClass).orElseGet(supplier);
  }

  /**
   * This will check if an document in te target collection
   * exists with the given id. If an document already exists
   * this will return true, if not it will return false.
   *
   * @param id the id of the document that should be checked
   * @return if the document with the given id exists
   */
  public boolean hasDocument(final @NotNull String id) {
    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    return this.arangoCollection.documentExists(id);
  }

  /**
   * Simple parser method to get the first document in an query with the filters.
   *
   * @param arangoCursor received filtered database query.
   *
   * @return Optional empty if the filters does not match anything
   * else an optional with the first document item.
   *
   * @param <DOCUMENT> the document type that will be received and returned.
   */
  public <DOCUMENT extends BaseDocument> Optional<DOCUMENT> firstFromArangoCollection(final @NotNull ArangoCursor<DOCUMENT> arangoCursor) {
    // Only the first element is read; the cursor is left open with any remaining results.
    return arangoCursor.hasNext() ? Optional.ofNullable(arangoCursor.next()) : Optional.empty();
  }

  /**
   * Updates an already existing document. Creates a new one if there is no document for this id.
   *
   * @param documentId the Id of the document
   * @param document the document itself
   * @return the document instance
   * @param <DOCUMENT> the document instance
   */
  public <DOCUMENT extends BaseDocument> DOCUMENT insertOrUpdateDocument(final @NotNull String documentId, final @NotNull DOCUMENT document) {
    return this.insertOrUpdateDocument(documentId, document, null, null);
  }

  /**
   * Updates an already existing document. Creates a new one if there is no document for this id.
   *
   * @param documentId the Id of the document
   * @param document the document itself
   * @return the document instance
   * @param <DOCUMENT> the document instance
   */
  public <DOCUMENT extends BaseDocument> DOCUMENT insertOrUpdateDocument(final @NotNull String documentId,
                                                                         final @NotNull DOCUMENT document,
                                                                         BiConsumer<DOCUMENT, String> newDocumentConsumer,
                                                                         BiConsumer<DOCUMENT, String> oldDocumentConsumer) {
    // The key is written onto the caller's document before anything else, so the same object is
    // changed even when the method then throws.
    document.setKey(documentId);

    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    // The existence check and the write are two separate calls, so another writer can create or
    // delete the document between them.
    if (!this.arangoCollection.documentExists(documentId)) {
      this.arangoCollection.insertDocument(document);
      // The consumers are only called on the update path; a fresh insert never reports new or old
      // versions.
      return document;
    }

    // Update merges the given fields into the stored document rather than replacing it, so stored
    // fields absent from the document remain.
    final DocumentUpdateEntity<DOCUMENT> updateEntity =
            this.arangoCollection.updateDocument(documentId, document, this.documentUpdateOptions);

    if (newDocumentConsumer != null) {
      newDocumentConsumer.accept(updateEntity.getNew(), updateEntity.getRev());
    }

    if (oldDocumentConsumer != null) {
      oldDocumentConsumer.accept(updateEntity.getOld(), updateEntity.getOldRev());
    }

    return document;
  }

  /**
   * Inserts the supplied document if no document with the given id exists.
   *
   * @param documentId the document id
   * @param documentSupplier the document to insert when required
   *
   * @return the supplied document.
   *
   * @param <DOCUMENT> the document type.
   */
  public <DOCUMENT extends BaseDocument> DOCUMENT setIfAbsent(final @NotNull String documentId,
                                                              final @NotNull Supplier<DOCUMENT> documentSupplier) {
    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    // The supplier always runs, even when the document already exists, and its value is returned
    // either way.
    final @NotNull DOCUMENT document = documentSupplier.get();

    document.setKey(documentId);

    if (!this.arangoCollection.documentExists(documentId)) {
      this.arangoCollection.insertDocument(document);
    }

    return document;
  }

  /**
   * These overloads ignore the current target and open the named collection on every call.
   */
  public <DOCUMENT extends BaseDocument> DOCUMENT insertOrUpdateDocument(final @NotNull String documentId, final @NotNull String collection, final @NotNull DOCUMENT document) {
    document.setKey(documentId);

    if (!this.arangoDatabase.collection(collection).documentExists(documentId)) {
      this.arangoDatabase.collection(collection).insertDocument(document);
    } else {
      this.arangoDatabase.collection(collection).updateDocument(documentId, document);
    }

    return document;
  }

  public <DOCUMENT extends BaseDocument> DOCUMENT insertOrUpdateDocument(final @NotNull String documentId, final @NotNull String collection, final @NotNull String database, final @NotNull DOCUMENT document) {
    document.setKey(documentId);

    if (!this.arangoDB.db(database).collection(collection).documentExists(documentId)) {
      this.arangoDB.db(database).collection(collection).insertDocument(document);
    } else {
      this.arangoDB.db(database).collection(collection).updateDocument(documentId, document);
    }

    return document;
  }

  /**
   * Updates an already existing document with the values in the map.
   *
   * @param arangoDocumentId the id of the document
   * @param data the data to set in each document
   * @param documentClass the document class type
   * @return the list of each document updated
   * @param <DOCUMENT> the document
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> updateDocumentFields(final @NotNull String arangoDocumentId,
                                                                             final @NotNull Map<String, Object> data,
                                                                             final @NotNull Class<DOCUMENT> documentClass) {
    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    try {
      final StringBuilder stringBuilder = new StringBuilder();
      final MapBuilder mapBuilder = new MapBuilder();
      int index = 0;
      for (final Map.Entry<String, Object> stringObjectEntry : data.entrySet()) {
        // Each entry gets its own numbered pair of bind names, so the first two entries become
        // "@key0: @value0, @key1: @value1".
        stringBuilder.append("@key").append(index).append(": ").append("@value").append(index);
        mapBuilder.put("key" + index, stringObjectEntry.getKey()).put("value" + index, stringObjectEntry.getValue());
        index++;
        // The separator is only added between entries, never after the last, since index has
        // already been advanced past the current entry.
        if (index < data.size()) {
          stringBuilder.append(", ");
        }
      }

      // Field names and values both go in as bind parameters, so only the document key and
      // collection are fixed in the text; with an empty map the object is empty and nothing
      // changes.
      return this.arangoDatabase.query("UPDATE @name WITH { " + stringBuilder + " } IN @@collection RETURN NEW", mapBuilder.put("@collection", this.collectionName()).put("name", arangoDocumentId).get(),
              new AqlQueryOptions(), documentClass).asListRemaining();
    } catch (final Exception exception) {
      // Every failure, including a missing collection name from the query, is rethrown unchecked
      // so callers need no checked handling.
      throw new RuntimeException(exception);
    }
  }

  /**
   * Pushes the given object to the array of the document.
   *
   * @param arangoDocumentId the document id
   * @param arrayName the name of the array
   * @param object the object to push
   * @param unique if the object should only be pushed there is not already an object in the array
   * @param documentClass the class type of the document
   * @return a list of all updated documents
   * @param <DOCUMENT> the document
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> pushObjectToArray(final @NotNull String arangoDocumentId,
                                                                          final @NotNull String arrayName,
                                                                          final @NotNull Object object,
                                                                          final boolean unique,
                                                                          final @NotNull Class<DOCUMENT> documentClass) {
    // The array name and the unique flag are concatenated into the query text, so they must be
    // valid AQL; only the id, object and collection are bound. The id is built as
    // "collection/key", the form the DOCUMENT function expects.
    return this.arangoDatabase.query("LET doc = DOCUMENT(@id) UPDATE doc WITH {"+ arrayName + ": PUSH(doc." + arrayName + ", @object, " + unique + ") } IN @@collection RETURN NEW",
            new MapBuilder().put("@collection", this.collectionName()).put("id", this.collectionName() + "/" + arangoDocumentId).put("object", object).get(),
            new AqlQueryOptions(), documentClass).asListRemaining();
  }

  /**
   * Pushes the given objects to the array of the document.
   *
   * @param key the document id
   * @param arrayName the name of the array
   * @param objects the objects to push
   * @param unique if the object should only be pushed there is not already an object in the array
   * @param documentClass the class type of the document
   * @return a list of all updated documents
   * @param <DOCUMENT> the document
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> pushObjectsToArray(final @NotNull String key,
                                                                           final @NotNull String arrayName,
                                                                           final @NotNull List<Object> objects,
                                                                           final boolean unique,
                                                                           final @NotNull Class<DOCUMENT> documentClass) {
    // Here the array name is a bind parameter, so any field name works without being placed into
    // the query text.
    return this.arangoDatabase.query("LET doc = DOCUMENT(@@collection/@name) UPDATE doc WITH { @array: APPEND(doc.@array, @push, @unique) } IN @@collection RETURN NEW",
            new MapBuilder().put("@collection", this.collectionName()).put("name", key).put("push", objects).put("array", arrayName).put("unique", unique).get(),
            new AqlQueryOptions(), documentClass).asListRemaining();
  }

  /**
   * Removes an object from an array.
   *
   * @param key the key of the document
   * @param arrayName the array name
   * @param data the object to remove
   * @param positions the maximum number of occurrences of the object to remove
   * @param documentClass the class of the document
   * @return a list of all edited documents
   * @param <DOCUMENT> the type of the document
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> removeObjectFromArray(final @NotNull String key,
                                                                            final @NotNull String arrayName,
                                                                            final @NotNull Object data,
                                                                            final int positions,
                                                                            final @NotNull Class<DOCUMENT> documentClass) {
    // The position count limits how many matching occurrences are removed, starting from the front
    // of the array.
    return this.arangoDatabase.query("LET doc = DOCUMENT(@@collection/@name) UPDATE doc WITH { @array: REMOVE_VALUE(doc.@array, @push, @position) } IN @@collection RETURN NEW",
            new MapBuilder().put("@collection", this.collectionName()).put("name", key).put("push", data).put("array", arrayName).put("position", positions).get(),
            new AqlQueryOptions(), documentClass).asListRemaining();
  }

  /**
   * Removes an objects from an array.
   *
   * @param key the key of the document
   * @param arrayName the array name
   * @param data the objects to remove
   * @param documentClass the class of the document
   * @return a list of all edited documents
   * @param <DOCUMENT> the type of the document
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> subtractObjectsFromArray(final @NotNull String key,
                                                                           final @NotNull String arrayName,
                                                                           final @NotNull List<Object> data,
                                                                           final @NotNull Class<DOCUMENT> documentClass) {
    // The result is taken as a set difference, so duplicates and order in the stored array are not
    // kept.
    return this.arangoDatabase.query("LET doc = DOCUMENT(@@collection/@name) UPDATE doc WITH { @array: MINUS(doc.@array, @push) } IN @@collection RETURN NEW",
            new MapBuilder().put("@collection", this.collectionName()).put("name", key).put("push", data).put("array", arrayName).get(),
            new AqlQueryOptions(), documentClass).asListRemaining();
  }

  /**
   * Gets an collection of documents sorted by a given key with a given limit.
   *
   * @param searchedKey Key to sort the whole collection with.
   * @param limit the amount of documents that should be gotten.
   * @return A collection of all documents sorted by the given key with the given limit.
   *
   * @param <DOCUMENT> The document type that will be used to cast the documents into.
   */
  public <DOCUMENT extends BaseDocument> List<DOCUMENT> getDocumentsWithRanking(final @NotNull String searchedKey,
                                                                              final int limit,
                                                                              final @NotNull Class<DOCUMENT> documentClass) {
    // The sort key and limit are concatenated into the query text, so the key must be a valid
    // attribute path; only the collection is bound.
    return this.arangoDatabase.query("FOR document IN @@collection SORT document." + searchedKey + " DESC LIMIT " + limit + " RETURN document",
            new MapBuilder().put("@collection", this.collectionName()).get(), new AqlQueryOptions(), documentClass).asListRemaining();
  }

  /**
   * Removes given document from the target collection.
   *
   * @param key the document key to remove.
   */
  public void removeDocument(final @NotNull String key) {
    if (this.arangoCollection == null) {
      throw new RuntimeException("ArangoCollection is null!");
    }

    if (this.arangoCollection.documentExists(key)) {
      // Deleting only after the existence check makes removing an absent key a no-op instead of an
      // error.
      this.arangoCollection.deleteDocument(key);
    }
  }

  /**
   * Gets the target arango database name.
   *
   * @return target database name
   */
  public @Nullable String databaseName() {
    return this.arangoDatabase.name();
  }

  /**
   * Gets the target collection name or
   * null if no ArangoCollection is set.
   *
   * @return target collection name or
   * null if no collection is set
   */
  public @Nullable String collectionName() {
    return this.arangoCollection == null ? null : this.arangoCollection.name();
  }

  /**
   * The shared connection belongs to the manager, so closing this tool leaves it open.
   */
  @Override
  public void close() {

  }

  /**
   * Gets the current set ArangoDatabase.
   *
   * The database should be set by using {@link #target(String, String)}
   * the default database is always the _system database.
   *
   * @return the current target ArangoDatabase.
   */
  public @NotNull ArangoDatabase getArangoDatabase() {
    return arangoDatabase;
  }

  /**
   * Gets the target collection set through
   * {@link #target(String, String)} or
   * null if no collection is set.
   *
   * @return target collection.
   */
  public @Nullable ArangoCollection getArangoCollection() {
    return arangoCollection;
  }

  /**
   * Gets the original arango database instance to get
   * access to every function that is provided from
   * arango.
   *
   * @return original arango db instance.
   */
  public @NotNull ArangoDB getArangoDB() {
    return arangoDB;
  }

  /**
   * Gets the default document update options which
   * also return the old document.
   *
   * @return default document options.
   */
  public @NotNull DocumentUpdateOptions getDocumentUpdateOptions() {
    return documentUpdateOptions;
  }
}

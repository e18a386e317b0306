package net.landezo.library.profile.entity.database;

import com.arangodb.model.AqlQueryOptions;
import com.arangodb.util.MapBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import net.landezo.library.database.arango.Arango;
import net.landezo.library.profile.entity.Profile;
import net.landezo.library.profile.skin.ProfileSkin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Profile storage in Arango, where each document key is the player's UUID string.
 */
@AllArgsConstructor
public class ProfileDatabase {

    @NonNull
    private final Arango arango;

    /**
     * Insert or update profiles.
     *
     * @param profile profile to update
     * @param packet  currently obsolete
     * @return the updated profile
     */
    public Profile updateProfile(Profile profile, boolean packet) {
        // The key must equal the UUID string so that lookups by UUID find this document.
        profile.setKey(profile.getUniqueId().toString());
        // An empty merge callback, so nothing is done with the stored profile when the document
        // already exists.
        return this.arango.insertOrUpdateDocument(profile.getKey(), profile, null, (oldProfile, s) -> {});
    }

    /**
     * Update a profile
     *
     * @param profile the profile to update
     * @return the updated profile
     */
    public Profile updateProfile(Profile profile) {
        return this.updateProfile(profile, true);
    }

    /**
     * Get a profile from the arango database
     *
     * @param uniqueId the uuid fetch the profile from
     * @return the profile wrapped inside an optional
     */
    public Optional<Profile> getProfile(UUID uniqueId) {
        return this.arango.getDocument(uniqueId.toString(), Profile.class);
    }

    /**
     * Loads a profile, lets the consumer change it, then writes it back. With no stored profile
     * and no supplier, nothing happens.
     */
    public void getProfileAndConsumeUpdate(@NotNull UUID uniqueId, @Nullable Supplier<Profile> emptyProfile,
            @NotNull Consumer<Profile> profileConsumer) {
        @NotNull
        Optional<Profile> optionalProfile = this.getProfile(uniqueId);
        if (!optionalProfile.isPresent() && emptyProfile == null) {
            return;
        }

        @NotNull
        Profile profile = optionalProfile.orElseGet(emptyProfile);
        profileConsumer.accept(profile);
        this.updateProfile(profile);
    }

    /**
     * Get multiple profiles
     *
     * @param uniqueIds the unique ids
     * @return a collection of profiles if found
     */
    public Collection<Profile> getProfiles(UUID... uniqueIds) {
        // The collection handle is required for direct key lookups; without it the call fails
        // fast.
        if (this.arango.getArangoCollection() == null) {
            throw new RuntimeException("No ArangoCollection defined!");
        }
        // Profiles whose keys are not found are simply absent from the result.
        return this.arango.getArangoCollection().getDocuments(
                Arrays.stream(uniqueIds).map(UUID::toString).collect(Collectors.toList()), Profile.class).getDocuments();
    }

    /**
     * Get a random profile
     *
     * @return if available a random profile
     */
    public Optional<Profile> getRandomProfile() {
        // Sorting by RAND() scans the whole collection to return a single document.
        return this.arango.firstFromArangoCollection(this.arango.getArangoDatabase().query(
                "FOR profile IN @@collection SORT RAND() LIMIT 1 RETURN profile",
                new MapBuilder().put("@collection", this.arango.collectionName()).get(), new AqlQueryOptions(),
                Profile.class));
    }

    /**
     * Get all profiles from a specific name
     *
     * @param name the name
     * @return all profiles with this name
     */
    public List<Profile> getProfilesFromName(String name) {
        // The name is compared in lower case on both sides, so the match ignores case. The
        // collection is bound through "@@collection" because it names a collection rather than a
        // value.
        return this.arango.getArangoDatabase().query("FOR profile IN @@collection FILTER LOWER(profile.name) == @name RETURN profile",
                new MapBuilder().put("@collection", this.arango.collectionName()).put("name", name.toLowerCase()).get(),
                new AqlQueryOptions(), Profile.class).asListRemaining();
    }

    /**
     * Get the first profile from a specific name
     *
     * @param name the name
     * @return the profile if found
     */
    public Optional<Profile> getProfileFromName(String name) {
        // When several profiles share a name, which one comes first depends on query order.
        return this.getProfilesFromName(name).stream().findFirst();
    }

    /**
     * Get the profile skin from the arango database
     *
     * @param uniqueId the uuid of the player
     * @return the profile skin
     */
    public Optional<ProfileSkin> getProfileSkin(UUID uniqueId) {
        return this.getProfile(uniqueId).map(Profile::getProfileSkin);
    }

    /**
     * Get the skin of a random profile
     *
     * @return a random profile skin
     */
    public ProfileSkin getRandomProfileSkin() {
        // With no profiles stored, this returns a skin with an empty texture and empty signature
        // instead of an empty optional.
        return this.getRandomProfile().map(Profile::getProfileSkin).orElseGet(() -> new ProfileSkin("", ""));
    }

    /**
     * Check whether a profile exists
     *
     * @param uniqueId the uuid of the player
     * @return true if a profile exists
     */
    public boolean hasProfile(UUID uniqueId) {
        if (this.arango.getArangoCollection() == null) {
            throw new RuntimeException("No ArangoCollection defined!");
        }
        return this.arango.getArangoCollection().documentExists(uniqueId.toString());
    }

    /**
     * Check whether a profile with a name exists
     *
     * @param name the players name
     * @return true if a profile with this name exists (case doesn't matter)
     */
    public boolean hasProfile(String name) {
        return !this.getProfilesFromName(name).isEmpty();
    }

    /**
     * Simply update fields to a document
     *
     * @param key  the key of the document
     * @param data the properties
     */
    public void updateFields(@NotNull String key, @NotNull Map<String, Object> data) {
        // Only the given fields are changed; other fields of the document keep their values.
        this.arango.updateDocumentFields(key, data, Profile.class);
    }
}

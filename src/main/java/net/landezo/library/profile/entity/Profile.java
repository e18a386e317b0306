/*
 * Player profile document built on the ArangoDB BaseDocument type, holding identity, skin, login
 * timestamps, play time and a map of free-form properties that also stores coin balances. Lombok
 * generates getters, setters, an all-arguments constructor, toString and with-copy methods.
 */
package net.landezo.library.profile.entity;

import com.arangodb.entity.BaseDocument;

import java.io.Serializable;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.With;

import net.landezo.library.collection.StringObjectMap;
import net.landezo.library.profile.skin.ProfileSkin;

@Getter
@Setter
@AllArgsConstructor
@ToString
@With
public class Profile extends BaseDocument implements Serializable {

    @NonNull
    private UUID uniqueId;
    @NonNull
    private String name;
    @NonNull
    private ProfileSkin profileSkin;
    @NonNull
    private String ipAddress;

    private long firstLogin;
    private long latestLogin;
    private long latestLogout;
    private long playTime;

    @NonNull
    private StringObjectMap profileProperties;
    public Profile() {
        this.uniqueId = UUID.fromString("00000000-0000-0000-0000-000000000000");
        this.name = "server";

        this.profileSkin = new ProfileSkin();

        this.ipAddress = "127.0.0.1";

        this.firstLogin = 0L;
        this.latestLogin = 0L;
        this.latestLogout = 0L;
        this.playTime = 0L;

        this.profileProperties = new StringObjectMap();
    }
}

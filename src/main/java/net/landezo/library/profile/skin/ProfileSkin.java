/*
 * Holds a skin's texture and signature strings. Both default to empty, and the constructor and
 * setters reject null, so the getters never return null.
 */
package net.landezo.library.profile.skin;

import java.io.Serializable;

import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

import org.jetbrains.annotations.NotNull;

@ToString
public class ProfileSkin implements Serializable {

    @Setter
    @NonNull
    private String texture = "";
    @Setter
    @NonNull
    private String signature = "";

    /**
     * Leaves both values as empty strings.
     */
    public ProfileSkin() {
    }

    public ProfileSkin(@NonNull String texture, @NonNull String signature) {
        this.texture = texture;
        this.signature = signature;
    }

    @NotNull
    public String getTexture() {
        return this.texture;
    }

    @NotNull
    public String getSignature() {
        return this.signature;
    }

}

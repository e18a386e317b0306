/*
 * Plain data record of a single mute: who was muted, by whom, a numeric reason, a timestamp as a
 * long, a date as text, and an id.
 */
package net.landezo.library.mute;

import lombok.Data;

@Data
public class Mute {

    /**
     * Player identifiers are kept as strings rather than UUID objects, so callers convert them
     * themselves.
     */
    private String mutedPlayerUUID;
    private String muterUUID;

    private int reasonId;
    private long mutedAt;

    private String mutedDate;
    private String muteID;

    public String getMutedPlayerUUID() {
        return mutedPlayerUUID;
    }

    public String getMuterUUID() {
        return muterUUID;
    }

    public int getReasonId() {
        return reasonId;
    }

    public long getMutedAt() {
        return mutedAt;
    }

    public String getMutedDate() {
        return mutedDate;
    }

    public String getMuteID() {
        return muteID;
    }

    public void setMutedPlayerUUID(String mutedPlayerUUID) {
        this.mutedPlayerUUID = mutedPlayerUUID;
    }

    public void setMuterUUID(String muterUUID) {
        this.muterUUID = muterUUID;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public void setMutedAt(long mutedAt) {
        this.mutedAt = mutedAt;
    }

    public void setMutedDate(String mutedDate) {
        this.mutedDate = mutedDate;
    }

    public void setMuteID(String muteID) {
        this.muteID = muteID;
    }
}

/*
 * Holds one player's friend settings as an ArangoDB document: BaseDocument supplies the document
 * key and attributes, while the six fields carry the player's UUID, a limit and four int options.
 * The hand-written getters and setters take precedence over Lombok's, so @Data here adds mainly
 * equals, hashCode and toString.
 */
package net.landezo.library.friends;

import com.arangodb.entity.BaseDocument;
import lombok.Data;

import java.io.Serializable;
import java.util.UUID;

@Data
public class FriendsSettings extends BaseDocument implements Serializable {

    /**
     * Starts as a non-null UUID, so getUniqueId on a freshly created instance never returns null.
     */
    private UUID uniqueId = UUID.fromString("00000000-0000-0000-0000-000000000000");
    /**
     * Only limit defaults to -1; the other int options start at 1, and no setter checks ranges.
     */
    private int limit = -1;
    private int allowRequest = 1;
    private int jumpTo = 1;
    private int serverSwitchMessages = 1;
    private int onlineOfflineMessages = 1;

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getLimit() {
        return limit;
    }

    public int getAllowRequest() {
        return allowRequest;
    }

    public int getJumpTo() {
        return jumpTo;
    }

    public int getServerSwitchMessages() {
        return serverSwitchMessages;
    }

    public int getOnlineOfflineMessages() {
        return onlineOfflineMessages;
    }

    public void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setAllowRequest(int allowRequest) {
        this.allowRequest = allowRequest;
    }

    public void setJumpTo(int jumpTo) {
        this.jumpTo = jumpTo;
    }

    public void setServerSwitchMessages(int serverSwitchMessages) {
        this.serverSwitchMessages = serverSwitchMessages;
    }

    public void setOnlineOfflineMessages(int onlineOfflineMessages) {
        this.onlineOfflineMessages = onlineOfflineMessages;
    }
}

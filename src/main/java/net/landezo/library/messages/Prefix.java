/*
 * Wraps one chat prefix string that uses § colour codes, and offers ready-made prefixes per game
 * feature plus helpers to inspect or convert the text. Each static factory builds a new mutable
 * instance, so a caller may change one with setComponent without affecting others. The helpers
 * treat a null or empty component differently: replaceColorChars and containsSpecialChars return a
 * harmless value, while getChars and toString throw NullPointerException.
 */
package net.landezo.library.messages;

import lombok.Data;

@Data
public class Prefix {

    private String component;

    /*
     * static content
     */

    public static Prefix getDefault() {
        return new Prefix("§8« §6§lPlugin§e§lStube§r §8» ");
    }

    public static Prefix getFriendsPrefix() {
        return new Prefix("§8« §a§lFriends§r §8» ");
    }

    public static Prefix getLobbyPrefix() {
        return new Prefix("§8« §6§lLobby§r §8» ");
    }

    public static Prefix getPlayerLookUpPrefix() {
        return new Prefix("§8« §6§lInfo§r §8» ");
    }

    public static Prefix getBanPrefix() {
        return new Prefix("§8« §4§lBan§r §8» ");
    }

    public static Prefix getMutePrefix() {
        return new Prefix("§8« §4§lMute§r §8» ");
    }

    public static Prefix getReportPrefix() {
        return new Prefix("§8« §c§lReport§r §8» ");
    }

    public static Prefix getClanPrefix() {
        return new Prefix("§8« §6§lClan§r §8» ");
    }

    public static Prefix getBedWarsPrefix() {
        return new Prefix("§8« §6§lBedWars§r §8» ");
    }

    public static Prefix getSkywarsPrefix() {
        return new Prefix("§8« §b§lSkywars§r §8» ");
    }

    public static Prefix getMLGRushPrefix() {
        return new Prefix("§8« §d§lMLGRush§r §8» ");
    }

    public static Prefix getPartyPrefix() {
        return new Prefix("§8« §5§lParty§r §8» ");
    }

    public static Prefix getNoPermission() {
        // Built by reading getDefault's component, so the result always starts with the default
        // prefix followed by the fixed German no-permission text.
        return new Prefix(getDefault().getComponent() + "Du hast §ckeine §7Rechte§8!");
    }

    /*
     * Default features for better usage of Prefixes
     */

    public String replaceColorChars() {
        if (this.component == null || this.component.length() == 0) {
            return "";
        }

        // A non-empty component with no '&' counts as an error rather than being returned
        // unchanged; for example "&aHi" becomes "§aHi", but "§aHi" throws.
        if (!this.component.contains("&")) {
            throw new NullPointerException("Es konnte kein '&' gefunden werden!");
        }

        return this.component.replace("&", "§");
    }

    public char[] getChars() {
        if (this.component == null || this.component.length() == 0) {
            throw new NullPointerException("Der Inhalt des Prefixes ist null!");
        }

        return this.component.toCharArray();
    }

    public boolean containsSpecialChars() {
        if (this.component == null || this.component.length() == 0) {
            return false;
        }

        // Returns true at the first character that is neither a letter, a digit nor a space; every
        // built-in prefix starts with '§', so each of them yields true.
        for (char character : this.component.toCharArray()) {
            if (Character.isLetterOrDigit(character)) {
                continue;
            } else if (Character.isSpaceChar(character)) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    public String toString() {
        // Throwing here means string concatenation or logging of an empty or unset Prefix fails
        // instead of printing nothing.
        if (this.component == null || this.component.length() == 0) {
            throw new NullPointerException("The prefix can not be null!");
        }

        return this.component;
    }

    public Prefix(String component) {
        this.component = component;
    }

    public Prefix() {
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }
}

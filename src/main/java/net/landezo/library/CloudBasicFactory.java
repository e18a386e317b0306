/*
 * Turns permission data from the cloud permission module into chat formatting strings. The
 * UUID-based methods look up a player in the permission player cache, take the name of that
 * player's highest group, and map it through two fixed name tables, one giving a color code and
 * one a full prefix. A player the cache does not hold gives an empty string, and group names
 * missing from the tables fall to the default branch, which returns the same code as Spieler.
 */
package net.landezo.library;

import eu.thesimplecloud.module.permission.PermissionPool;
import eu.thesimplecloud.module.permission.group.IPermissionGroup;
import eu.thesimplecloud.module.permission.player.IPermissionPlayer;

import java.util.UUID;

import org.bukkit.ChatColor;

public class CloudBasicFactory {
    /**
     * The group lookup acts only as a gate: an unknown name yields ChatColor.GRAY's code, while a
     * known one is formatted from the fixed table by its name, not from data on the group object.
     */
    public static String getRankPrefix(String groupName ) {
        IPermissionGroup permissionGroup = PermissionPool.getInstance().getPermissionGroupManager().getPermissionGroupByName(groupName);
        if (permissionGroup == null) return ChatColor.GRAY.toString();
        return getPermissionGroupPrefix(groupName);
    }

    /**
     * Returns the plain group name with no formatting; only cached players are found, so any other
     * UUID gives an empty string.
     */
    public static String getBlankRank(UUID uuid) {
        IPermissionPlayer permissionPlayer = PermissionPool.getInstance().getPermissionPlayerManager().getCachedPermissionPlayer(uuid);
        if (permissionPlayer == null) return "";
        return permissionPlayer.getHighestPermissionGroup().getName();
    }

    public static String getRankWithColor(UUID uuid) {
        IPermissionPlayer permissionPlayer = PermissionPool.getInstance().getPermissionPlayerManager().getCachedPermissionPlayer(uuid);
        if (permissionPlayer == null) return "";
        // The color code is prepended to the name, e.g. a Builder gets "§2" + "Builder" =
        // "§2Builder".
        return getPermissionGroupColor(permissionPlayer.getHighestPermissionGroup().getName())+permissionPlayer.getHighestPermissionGroup().getName();
    }

    public static String getRankColor(UUID uuid) {
        IPermissionPlayer permissionPlayer = PermissionPool.getInstance().getPermissionPlayerManager().getCachedPermissionPlayer(uuid);
        if (permissionPlayer == null) return "";
        return getPermissionGroupColor(permissionPlayer.getHighestPermissionGroup().getName());
    }

    public static String getPermissionGroupPrefix(String group) {
        // group must be non-null, since switching on a null String throws NullPointerException.
        // Staff groups get a short label, a separator and a trailing code for the text that
        // follows, while PremiumPlus, Premium and Spieler get only a color code.
        switch (group) {
            case "Admin":

                return "§4Admin §8| §7";
            case "Developer":

                return "§bDev §8| §7";

            case "SrMod":

                return "§cSrMod §8| §7";

            case "Mod":

                return "§cMod §8| §7";

            case "Builder":

                return "§2Builder §8| §7";

            case "YouTuber":

                return "§5YT §8| §7";
            case "PremiumPlus":

                return "§e";

            case "Premium":

                return "§6";

            case "Spieler":

                return "§7";

            default:
                return "§7";
        }
    }

    public static String getPermissionGroupColor(String group) {
        // Each code here equals the first code of the matching prefix above, so both tables must
        // change together when a group is added or recolored.
        switch (group) {
            case "Admin":

                return "§4";
            case "Developer":

                return "§b";

            // SrMod falls through to Mod, so both share one color.
            case "SrMod":
            case "Mod":

                return "§c";

            case "Builder":

                return "§2";

            case "YouTuber":

                return "§5";
            case "PremiumPlus":

                return "§e";

            case "Premium":

                return "§6";

            case "Spieler":

                return "§7";

            default:
                return "§7";
        }
    }
}

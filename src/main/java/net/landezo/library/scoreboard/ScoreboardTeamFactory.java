/*
 * Holds nine fixed rank teams, each built once at class load with a prefix from
 * CloudBasicFactory.getRankPrefix, and turns them into Bukkit scoreboard teams. registerAll must
 * run first, because buildAll and getTeamEntryByPermissionGroup only read
 * dynamicScoreboardTeamList. buildAll then creates each missing team on the given scoreboard.
 * getTeamEntryByPermissionGroup maps a permission group to a team entry name.
 */
package net.landezo.library.scoreboard;

import com.google.common.collect.Lists;

import java.util.List;

import net.landezo.library.CloudBasicFactory;

import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardTeamFactory
{
    /**
     * Static, so these nine team objects and their prefixes are shared by every factory instance;
     * the third argument runs from 1 for Admin to 9 for Spieler.
     */
    private static final DynamicScoreboardTeam adminTeam = new DynamicScoreboardTeam(
            "Admin",
            "Admin",
            1,
            CloudBasicFactory.getRankPrefix("Admin")
    ).build();

    private static final DynamicScoreboardTeam developerTeam = new DynamicScoreboardTeam(
            "Developer",
            "Developer",
            2,
            CloudBasicFactory.getRankPrefix("Developer")
    ).build();

    private static final DynamicScoreboardTeam seniorModeratorTeam = new DynamicScoreboardTeam(
            "SrMod",
            "SrMod",
            3,
            CloudBasicFactory.getRankPrefix("SrMod")
    ).build();

    private static final DynamicScoreboardTeam moderatorTeam = new DynamicScoreboardTeam(
            "Mod",
            "Mod",
            4,
            CloudBasicFactory.getRankPrefix("Mod")
    ).build();

    private static final DynamicScoreboardTeam builderTeam = new DynamicScoreboardTeam(
            "Builder",
            "Builder",
            5,
            CloudBasicFactory.getRankPrefix("Builder")
    ).build();

    private static final DynamicScoreboardTeam youtuberTeam = new DynamicScoreboardTeam(
            "YouTuber",
            "YouTuber",
            6,
            CloudBasicFactory.getRankPrefix("YouTuber")
    ).build();

    private static final DynamicScoreboardTeam premiumPlusTeam = new DynamicScoreboardTeam(
            "PPlus",
            "PremiumPlus",
            7,
            CloudBasicFactory.getRankPrefix("PremiumPlus")
    ).build();

    private static final DynamicScoreboardTeam premiumTeam = new DynamicScoreboardTeam(
            "Premium",
            "Premium",
            8,
            CloudBasicFactory.getRankPrefix("Premium")
    ).build();

    private static final DynamicScoreboardTeam playerTeam = new DynamicScoreboardTeam(
            "Spieler",
            "Spieler",
            9,
            CloudBasicFactory.getRankPrefix("Spieler")
    ).build();

    /**
     * Empty until registerAll runs; its order decides which team is returned when several match a
     * permission group.
     */
    public List<DynamicScoreboardTeam> dynamicScoreboardTeamList = Lists.newArrayList();

    /**
     * Appends without checking what is already there, so a second call lists each team twice.
     */
    public void registerAll()
    {
        dynamicScoreboardTeamList.add(adminTeam);
        dynamicScoreboardTeamList.add(developerTeam);
        dynamicScoreboardTeamList.add(seniorModeratorTeam);
        dynamicScoreboardTeamList.add(moderatorTeam);
        dynamicScoreboardTeamList.add(builderTeam);
        dynamicScoreboardTeamList.add(youtuberTeam);
        dynamicScoreboardTeamList.add(premiumPlusTeam);
        dynamicScoreboardTeamList.add(premiumTeam);
        dynamicScoreboardTeamList.add(playerTeam);
    }

    public void buildAll(Scoreboard scoreboard)
    {
        dynamicScoreboardTeamList.forEach(dynamicScoreboardTeam ->
        {
            // Only missing teams are created, so a team that already exists under that name keeps
            // its current prefix, and repeat calls add nothing.
            if (scoreboard.getTeam(dynamicScoreboardTeam.getEntry()) == null) {
                Team team = scoreboard.registerNewTeam(dynamicScoreboardTeam.getEntry());
                team.setPrefix(dynamicScoreboardTeam.getPrefix());
            }
        });
    }

    public String getTeamEntryByPermissionGroup(String permissionGroup)
    {
        // Returns the entry of the first listed team whose entry group equals the argument, and
        // falls back to the Spieler team's entry otherwise; an unknown group, or a list left empty
        // because registerAll never ran, yields the Spieler entry.
        return dynamicScoreboardTeamList.stream()
                .filter(team -> team.getEntryGroup().equals(permissionGroup))
                .findFirst()
                .orElse(playerTeam).getEntry();
    }


}

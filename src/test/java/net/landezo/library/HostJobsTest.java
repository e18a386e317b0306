/*
 * Exercises the server-side helpers: perk lookups, chat prefixes, clickable messages, action bar
 * packets, bordered inventories, rank texts from the permission module and ordered scoreboard
 * teams. The permission groups are registered once before any test, so each rank and team lookup
 * finds them. The scoreboard test also relies on GROUPS listing the groups in the order the teams
 * are created.
 */
package net.landezo.library;

import static org.junit.jupiter.api.Assertions.*;

import eu.thesimplecloud.module.permission.PermissionPool;
import eu.thesimplecloud.module.permission.group.IPermissionGroup;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.landezo.library.messages.Prefix;
import net.landezo.library.messages.builder.MessageBuilder;
import net.landezo.library.perk.IPerk;
import net.landezo.library.perk.IPerkAPI;
import net.landezo.library.perk.PerkCategory;
import net.landezo.library.perk.PerkFactory;
import net.landezo.library.perk.exception.PerkNotFoundException;
import net.landezo.library.scoreboard.DynamicScoreboardTeam;
import net.landezo.library.scoreboard.ScoreboardTeamFactory;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 17 to 23: the ones that run inside the server, on the stand-ins of stubs/. */
class HostJobsTest {

    /**
     * The order matters: the team at each index of the factory's list must carry the prefix of the
     * group at the same index here.
     */
    private static final List<String> GROUPS = List.of("Admin", "Developer", "SrMod", "Mod", "Builder", "YouTuber", "PremiumPlus", "Premium", "Spieler");

    @BeforeAll
    static void cloudKnowsTheGroups() {
        // Each group is added as an object whose name is the given string, so
        // getPermissionGroupByName and the prefix lookups can resolve it.
        GROUPS.forEach(name -> PermissionPool.getInstance().getPermissionGroupManager().update(() -> name));
    }

    @Test
    void perksAreFoundByIdNameAndCategory() {
        IPerkAPI perks = new PerkFactory().getAPI();
        // The index is filled before any lookup, so every get below reads from it.
        perks.initPerkIndex();

        assertEquals(4, perks.getAllPerksByCategory(PerkCategory.BEDWARS_STICK).size());
        assertTrue(perks.getAllPerksByCategory(PerkCategory.MLGRUSH_BLOCKS).isEmpty());
        IPerk bone = perks.getPerkById(2);
        assertEquals(Material.BONE, bone.material());
        // Lookup by name returns the same instance as lookup by id, not an equal copy.
        assertSame(bone, perks.getPerkByName("Überreste"));
        assertEquals(7_500, perks.getPriceByPerk(perks.getPerkByName("Fisch")));
        assertThrows(PerkNotFoundException.class, () -> perks.getPerkById(99));
        // Name lookup is case-sensitive, so a lower-case first letter finds nothing and throws.
        assertThrows(PerkNotFoundException.class, () -> perks.getPerkByName("überreste"));
    }

    @Test
    void prefixesTranslateAndCheckTheirText() {
        assertEquals("§8« §6§lLobby§r §8» ", Prefix.getLobbyPrefix().toString());
        assertEquals("§8« §6§lPlugin§e§lStube§r §8» Du hast §ckeine §7Rechte§8!", Prefix.getNoPermission().getComponent());
        // Each '&' becomes '§' and the other characters stay as they are: "&6Lobby &7!" becomes
        // "§6Lobby §7!".
        assertEquals("§6Lobby §7!", new Prefix("&6Lobby &7!").replaceColorChars());
        assertEquals("", new Prefix("").replaceColorChars());
        assertThrows(NullPointerException.class, () -> new Prefix("Lobby").replaceColorChars());
        assertArrayEquals(new char[] {'a', 'b'}, new Prefix("ab").getChars());
        assertThrows(NullPointerException.class, () -> new Prefix("").getChars());
        assertTrue(Prefix.getDefault().containsSpecialChars());
        // Letters, digits and spaces alone do not count as special characters.
        assertFalse(new Prefix("Lobby 1").containsSpecialChars());
        assertFalse(new Prefix().containsSpecialChars());
        assertThrows(NullPointerException.class, () -> new Prefix().toString());
    }

    @Test
    void messageCarriesTextColourClickAndHover() {
        // setText replaces the text given to the constructor, so the built component holds "Shop",
        // not "ignored".
        TextComponent url = new MessageBuilder("ignored").setText("Shop").setColor(ChatColor.GOLD)
                .setURL("https://example.org").setHoverEvent(TextComponent.fromLegacyText("Open")).build();
        assertEquals("Shop", url.getText());
        assertEquals(ChatColor.GOLD, url.getColor());
        assertEquals(ClickEvent.Action.OPEN_URL, url.getClickEvent().getAction());
        assertEquals("https://example.org", url.getClickEvent().getValue());
        assertEquals("Open", TextComponent.toPlainText(url.getHoverEvent().getValue()));

        // setClickable after setURL replaces the click event, so the later call decides the
        // action: RUN_COMMAND with "/spawn".
        ClickEvent command = new MessageBuilder("ignored").setURL("https://example.org").setClickable("/spawn").build().getClickEvent();
        assertEquals(ClickEvent.Action.RUN_COMMAND, command.getAction());
        assertEquals("/spawn", command.getValue());
    }

    @Test
    void actionBarSendsTheWholeContentAtPositionTwo() {
        CraftPlayer player = new CraftPlayer();
        // The content mixes quotes, a backslash and text shaped like JSON, so the check below
        // fails if any of it is escaped, parsed or cut.
        String content = "§6Say \"hi\" \\ {\"text\": 1}";
        ActionBarFactory.sendActionBar(player, content);

        List<PacketPlayOutChat> packets = player.getHandle().playerConnection.sentPackets;
        assertEquals(1, packets.size());
        // Position 2 of the chat packet is the action bar slot.
        assertEquals(2, packets.get(0).getPosition());
        assertEquals(content, packets.get(0).getComponent().getText());
    }

    @Test
    void borderedInventoriesHoldPlaceholdersInTheirBorderSlots() {
        // Rows hold 9 slots each. In the 27-slot NORMAL size the top row gets 0, 1, 7 and 8, the
        // middle row its two edges 9 and 17, and the bottom row 18, 19, 25 and 26; the larger
        // sizes frame their last two rows the same way.
        assertPlaceholders(BasicInventory.InventorySizeType.NORMAL, 0, 1, 7, 8, 9, 17, 18, 19, 25, 26);
        assertPlaceholders(BasicInventory.InventorySizeType.MEDIUM, 0, 1, 7, 8, 9, 17, 27, 35, 36, 37, 43, 44);
        assertPlaceholders(BasicInventory.InventorySizeType.LARGE, 0, 1, 7, 8, 9, 17, 36, 44, 45, 46, 52, 53);
    }

    private static void assertPlaceholders(BasicInventory.InventorySizeType type, Integer... slots) {
        Inventory inventory = new BasicInventory("Shop", type).buildDefaults().create().get();
        assertEquals(type.getSize(), inventory.getSize());
        assertEquals("Shop", inventory.getTitle());
        // The set of occupied slots must equal the expected set exactly, so a missing placeholder
        // or an item in any other slot fails.
        assertEquals(Set.of(slots), IntStream.range(0, inventory.getSize()).filter(slot -> inventory.getItem(slot) != null)
                .boxed().collect(Collectors.toSet()));
        // The first expected slot stands for all of them; its pane has data value 1, amount 1 and
        // a blank name.
        ItemStack placeholder = inventory.getItem(slots[0]);
        assertEquals(Material.STAINED_GLASS_PANE, placeholder.getType());
        assertEquals(1, placeholder.getDurability());
        assertEquals(1, placeholder.getAmount());
        assertTrue(placeholder.getItemMeta().getDisplayName().isBlank());
    }

    @Test
    void rankTextsComeFromThePermissionModule() {
        UUID admin = UUID.randomUUID();
        IPermissionGroup adminGroup = PermissionPool.getInstance().getPermissionGroupManager().getPermissionGroupByName("Admin");
        // The player is cached with the Admin group, so the uuid-based lookups below resolve to
        // it.
        PermissionPool.getInstance().getPermissionPlayerManager().cachePermissionPlayer(admin, () -> adminGroup);

        assertEquals("§4Admin §8| §7", CloudBasicFactory.getRankPrefix("Admin"));
        // A group the module does not know still gets a fallback prefix, and
        // getPermissionGroupColor below falls back the same way.
        assertEquals("§7", CloudBasicFactory.getRankPrefix("Owner"));
        assertEquals("Admin", CloudBasicFactory.getBlankRank(admin));
        // The coloured rank is the colour followed by the plain rank: "§4" then "Admin".
        assertEquals("§4Admin", CloudBasicFactory.getRankWithColor(admin));
        assertEquals("§4", CloudBasicFactory.getRankColor(admin));
        UUID unknown = UUID.randomUUID();
        assertEquals("", CloudBasicFactory.getBlankRank(unknown));
        assertEquals("", CloudBasicFactory.getRankWithColor(unknown));
        assertEquals("", CloudBasicFactory.getRankColor(unknown));
        assertEquals("§c", CloudBasicFactory.getPermissionGroupColor("Mod"));
        assertEquals("§7", CloudBasicFactory.getPermissionGroupColor("Owner"));
    }

    @Test
    void scoreboardTeamsAreBuiltOnceInRankOrder() {
        ScoreboardTeamFactory factory = new ScoreboardTeamFactory();
        factory.registerAll();
        List<DynamicScoreboardTeam> teams = factory.dynamicScoreboardTeamList;
        // registerAll creates one team for each of the nine groups.
        assertEquals(9, teams.size());

        Scoreboard scoreboard = new Scoreboard();
        factory.buildAll(scoreboard);
        // The second call checks that building twice changes nothing; DynamicScoreboardTeam.build
        // prepends the order on every run, which would turn an entry such as "1Admin" into
        // "11Admin".
        factory.buildAll(scoreboard);
        for (int index = 0; index < teams.size(); index++) {
            DynamicScoreboardTeam team = teams.get(index);
            assertEquals(CloudBasicFactory.getPermissionGroupPrefix(GROUPS.get(index)), scoreboard.getTeam(team.getEntry()).getPrefix());
            if (index > 0) {
                // Entries must rise strictly in text order, because the tab list sorts teams by
                // their names.
                assertTrue(teams.get(index - 1).getEntry().compareTo(team.getEntry()) < 0, team.getEntry());
            }
        }

        assertEquals(teams.get(6).getEntry(), factory.getTeamEntryByPermissionGroup("PremiumPlus"));
        // A group with no team of its own maps to the last team, the one for Spieler.
        assertEquals(teams.get(8).getEntry(), factory.getTeamEntryByPermissionGroup("Owner"));
    }
}

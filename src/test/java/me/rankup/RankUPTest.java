/*
 * Drives the whole plug-in through console lines and then checks the results: the messages each
 * sender got, the rank the user manager reports, balances, permission nodes and the YAML files the
 * plug-in writes. The helpers run, edit, rankOf and askRankUp wrap the common steps. Several tests
 * set values straight on a user's or the settings' config object to arrange ranks, times and page
 * sizes. The tests expect the default files to define three ranks, default, master and
 * elitemaster: Master costs $1000, and EliteMaster costs $5000 plus an hour of play time.
 */
package me.rankup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.rankup.api.TestAPI;
import me.rankup.api.messages.MessageFormat;
import me.rankup.events.RankChangeEvent;
import me.rankup.events.UserPermissionsChangeEvent;
import me.rankup.managers.SettingsManager;
import me.rankup.ranks.Rank;
import me.rankup.users.UserFile;
import me.rankup.utils.SortedRankPlayer;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test starts the stand-in server in a new folder, loads the plug-in from target/classes and
 * types console lines as a user would.
 */
class RankUPTest {

    /**
     * The one reply expected for any answer other than yes to a pending rank up from Default to
     * Master.
     */
    private static final String CANCEL = "[RankUP] Rank up to [Master] cancelled; you stay [Default].";
    private Server server;
    /**
     * The plug-in's data folder, folder/plugins/RankUP, where it writes its YAML files and the
     * Users folder.
     */
    private File data;

    @BeforeEach
    void start(@TempDir File folder) throws Exception {
        // A static TestAPI instance would otherwise carry over from an earlier test, and the
        // not-null check after enabling would prove nothing.
        TestAPI.instance = null;
        // Building the server also points the static Bukkit calls at it, which replaces the
        // previous test's server.
        server = new Server(folder);
        // Loads from the compiled classes folder, so the project must be built first; this enables
        // the plug-in and writes its default files.
        server.load(new File("target/classes"));
        data = new File(folder, "plugins/RankUP");
    }

    /** Runs a console line and returns what the receiver (a player's name, or console) got from it. */
    private List<String> run(String line, String receiver) {
        // Any name other than console is looked up among online players, so that player must have
        // joined, or sender is null and the next line throws.
        CommandSender sender = receiver.equals("console") ? server.getConsoleSender() : server.getPlayer(receiver);
        // Clearing first keeps only the messages that this line produces.
        sender.getMessages().clear();
        server.run(line);
        // A copy, so lines run later against the same sender do not change the returned list.
        return new ArrayList<>(sender.getMessages());
    }

    /** Replaces text in a file of the plug-in's data folder, as an admin editing it would. */
    private void edit(String file, String from, String to) throws Exception {
        Path path = new File(data, file).toPath();
        // Replaces every occurrence as plain text; the plug-in sees the edit only when it rereads
        // the file, as on evolutionrankup reload.
        Files.writeString(path, Files.readString(path).replace(from, to));
    }

    private Rank rankOf(String player) {
        return RankUP.getInstance().getUserManager().getRank(player);
    }

    /**
     * Nothing is cleared here, so the player keeps the messages from the join, the balance and the
     * /rankup, and a test can read them all from getMessages.
     */
    private void askRankUp(String player, int money) {
        server.run("join " + player);
        server.run("money " + player + " " + money);
        server.run("chat " + player + " /rankup");
    }

    @Test
    void enableWritesDefaultFilesAndRegistersCommands() throws Exception {
        // Users is a folder, and File.exists also holds for folders.
        for (String name : List.of("messages.yml", "storage.yml", "settings.yml", "ranks/default.yml", "ranks/master.yml", "ranks/elitemaster.yml", "Users"))
            assertTrue(new File(data, name).exists(), name);
        assertEquals(3, RankUP.getInstance().getRankManager().getRanks().size());
        assertNotNull(TestAPI.getInstance());
        // The plug-in must use the server's registered Economy rather than one of its own.
        assertEquals(server.getEconomy(), RankUP.getInstance().getEconomy());
        for (String command : List.of("rankup", "derank", "ranks", "topranking", "userinfo", "evolutionrankup"))
            assertNotNull(server.getPluginCommand(command).getExecutor(), command);

        server.run("join Alice");
        new File(data, "messages.yml").delete();
        // Two getParentFile calls go from plugins/RankUP back to the temporary folder, so a second
        // server enables the plug-in over the same data.
        new Server(data.getParentFile().getParentFile()).load(new File("target/classes"));
        assertTrue(new File(data, "messages.yml").exists());
        // The second enable restored the deleted messages.yml and left Alice's registered
        // permissions, written when she joined, in storage.yml.
        assertFalse(YamlConfiguration.loadConfiguration(new File(data, "storage.yml")).getStringList("permissions-registered.Alice").isEmpty());
    }

    @Test
    void joinStoresDefaultRankAppliesPermissionsAndResetsAMissingRank() throws Exception {
        server.run("join Alice");
        // The stored rank is the lowercase rank name under Information.Ranks.currentRank in
        // Users/NAME.yml.
        assertEquals("default", YamlConfiguration.loadConfiguration(new File(data, "Users/Alice.yml")).getString("Information.Ranks.currentRank"));
        assertTrue(server.getPlayer("Alice").hasPermission("xrankup.command.rankup"));
        assertTrue(YamlConfiguration.loadConfiguration(new File(data, "storage.yml")).getStringList("permissions-registered.Alice").contains("xrankup.command.ranks"));

        // Sets a rank name that no rank has, without saving, so the next join must find it through
        // the same config object and put Alice back on default.
        UserFile.load("Alice").getConfig().set("Information.Ranks.currentRank", "gone");
        server.run("join Alice");
        assertEquals("default", rankOf("Alice").getName());
    }

    @Test
    void rankUpAsksForConfirmationOnceRequirementsAreMet() {
        askRankUp("Alice", 999);
        // $999 misses the $1000 requirement, so instead of a confirmation Alice gets what Master
        // needs, with a new player's play time of 0s.
        assertEquals(List.of("(!) Master needs $1000. Your play time: 0s."), server.getPlayer("Alice").getMessages());
        server.run("money Alice 1000");
        assertEquals(List.of("[RankUP] Rank up to [Master] for $1000? Type yes or no."), run("chat Alice /rankup", "Alice"));
        // The offered rank waits under the player's name while the stored rank stays default until
        // an answer comes.
        assertEquals("master", RankUP.getInstance().confirmRankUP.get("Alice").getName());
        assertEquals("default", rankOf("Alice").getName());
    }

    @Test
    void yesAppliesTheRankTakesTheMoneyAndRunsTheRankCommands() {
        askRankUp("Alice", 1500);
        // An upper-case YES is accepted as yes.
        assertEquals(List.of("[RankUP] You are now [Master]!"), run("chat Alice YES", "Alice"));
        assertEquals("master", rankOf("Alice").getName());
        // 1500 minus Master's 1000 leaves 500.
        assertEquals(500, server.getEconomy().getBalance("Alice"));
        // The rank's command runs as the console with the player's name filled in; there is no say
        // command here, so the server's Unknown command reply shows the line was dispatched.
        assertTrue(server.getConsoleSender().getMessages().contains("Unknown command: say Alice is now &b[Master]"));
        // Master's own node is added while the default command node stays.
        assertTrue(server.getPlayer("Alice").getPermissionNodes().containsAll(List.of("xrankup.rank.master", "xrankup.command.rankup")));
    }

    @Test
    void anyOtherAnswerCancelsWithoutCharging() {
        // Each answer starts a fresh attempt; a command such as /ranks also counts as an answer
        // and cancels.
        for (String answer : List.of("no", "maybe later", "/ranks")) {
            askRankUp("Alice", 1500);
            assertEquals(List.of(CANCEL), run("chat Alice " + answer, "Alice"), answer);
            assertEquals("default", rankOf("Alice").getName());
            assertEquals(1500, server.getEconomy().getBalance("Alice"));
            assertFalse(RankUP.getInstance().confirmRankUP.containsKey("Alice"));
        }
        // Broadcast chat reaches the console as NAME: TEXT, so no answer was broadcast as a chat
        // line.
        assertTrue(server.getConsoleSender().getMessages().stream().noneMatch(line -> line.contains("Alice:")));
    }

    @Test
    void playTimeRequirementCountsFromTheFirstJoin() {
        server.run("join Alice");
        // The console promote puts Alice on Master without money, so her next /rankup aims at
        // EliteMaster.
        server.run("rankup Alice");
        server.run("money Alice 5000");
        // Alice has the $5000 but only 0s against the 1h requirement.
        assertTrue(run("chat Alice /rankup", "Alice").get(0).startsWith("(!) EliteMaster needs $5000 and 1h"));
        // Moving the first join two hours back (7200000 ms) gives a play time over the 1h needed.
        UserFile.load("Alice").getConfig().set("Information.firstTime", System.currentTimeMillis() - 7200000L);
        assertEquals(List.of("[RankUP] Rank up to [EliteMaster] for $5000? Type yes or no."), run("chat Alice /rankup", "Alice"));
    }

    @Test
    void playerAtTheHighestRankAndConsoleWithoutNameCannotRankUp() {
        server.run("join Alice");
        // Two promotes take Alice from default through master to elitemaster, the highest rank.
        server.run("rankup Alice");
        server.run("rankup Alice");
        assertEquals(List.of("[RankUP] Alice, you are already at the highest rank, [EliteMaster]."), run("chat Alice /rankup", "Alice"));
        // Both commands need a player sender, so from the console with no arguments they refuse.
        assertEquals(List.of("You must be a player to use this command!"), run("rankup", "console"));
        assertEquals(List.of("You must be a player to use this command!"), run("topranking", "console"));
    }

    @Test
    void promoteGoesOneRankUpUntilTheHighestAndNotFromAnUnknownRank() {
        server.run("join Alice");
        assertEquals(List.of("[RankUP] Alice has been upgraded to master."), run("rankup Alice", "console"));
        server.run("rankup Alice");
        // At the top rank, another promote leaves the rank unchanged and says so.
        assertEquals(List.of("[RankUP] Alice already in the highest rank."), run("rankup Alice", "console"));
        assertEquals("elitemaster", rankOf("Alice").getName());

        UserFile.load("Alice").getConfig().set("Information.Ranks.currentRank", "gone");
        // With a stored rank that no longer exists, the promote fails with a generic message and
        // the player's /rankup sends nothing.
        assertEquals(List.of("Something gone wrong..."), run("rankup Alice", "console"));
        assertEquals(List.of(), run("chat Alice /rankup", "Alice"));
    }

    @Test
    void rankOrderReadsIdsAsNumbers() throws Exception {
        // default's id goes from 3 to 12, and the steps below expect default still to be the
        // lowest rank; that holds when ids are read as numbers, since as text "12" sorts before
        // "3".
        edit("ranks/default.yml", "id: 3", "id: 12");
        // The reload makes the plug-in reread the edited rank file.
        server.run("evolutionrankup reload");
        askRankUp("Alice", 1000);
        assertEquals(List.of("[RankUP] Rank up to [Master] for $1000? Type yes or no."), server.getPlayer("Alice").getMessages());
        // Answering no clears the pending offer before the console promote.
        server.run("chat Alice no");
        assertEquals(List.of("[RankUP] Alice has been upgraded to master."), run("rankup Alice", "console"));
        assertEquals(List.of("[RankUP] Alice just got deranked to default."), run("derank Alice", "console"));
    }

    @Test
    void derankGoesOneRankDownUntilTheLowest() {
        server.run("join Alice");
        server.run("rankup Alice");
        assertEquals(List.of("[RankUP] Alice just got deranked to default."), run("derank Alice", "console"));
        assertEquals(List.of("[RankUP] Alice Already in the lowest rank."), run("derank Alice", "console"));
    }

    @Test
    void ranksListsEveryRankInRankOrder() {
        // Ranks are listed from the highest down to default, numbered from 1.
        assertEquals(List.of("------ Ranks ------", "1. [EliteMaster] elitemaster", "2. [Master] master", "3. [Default] default", "--------------------"), run("ranks", "console"));
    }

    @Test
    void topRankingOrdersByRankThenEarlierChangeThenName() {
        for (String name : List.of("Alice", "Bob", "Carol", "Dave")) server.run("join " + name);
        // Bob alone is promoted, so he leads, while the other three stay tied on Default.
        server.run("rankup Bob");
        // Carol's 500 is earlier than the 900 of Alice and Dave, so she comes first among the
        // Default players; Alice and Dave tie on time and fall back to name order.
        UserFile.load("Alice").getConfig().set("Information.Ranks.lastUpdate", 900L);
        UserFile.load("Dave").getConfig().set("Information.Ranks.lastUpdate", 900L);
        UserFile.load("Carol").getConfig().set("Information.Ranks.lastUpdate", 500L);
        List<String> lines = run("chat Alice /topranking", "Alice");
        assertEquals("------ Top ranking (page 1) ------", lines.get(0));
        // The hover text of each entry shows in parentheses in the received line, with the rank,
        // the rank-up time and the play time.
        assertTrue(lines.get(1).matches("1\\. \\[Master] Bob \\(hover: Rank: \\[Master] master \\| Ranked up: .+ \\| Play time: 0s\\)"), lines.get(1));
        assertTrue(lines.get(2).startsWith("2. [Default] Carol (hover:"));
        assertTrue(lines.get(3).startsWith("3. [Default] Alice (hover:"));
        assertTrue(lines.get(4).startsWith("4. [Default] Dave (hover:"));
        assertEquals("Page 1: /topranking <page>", lines.get(5));
        // A positive result puts Alice after Carol, matching the order of the listing above.
        assertTrue(new SortedRankPlayer("Alice", 3).compareTo(new SortedRankPlayer("Carol", 3)) > 0);
    }

    @Test
    void topRankingPages() {
        server.run("join Alice");
        server.run("join Bob");
        // The setting is changed on the loaded config and takes effect on the next /topranking
        // without a reload.
        SettingsManager.getInstance().getConfig().set("settings.topranking.max-pages-each", 1);
        assertTrue(run("chat Alice /topranking 2", "Alice").get(1).startsWith("2. [Default] Bob (hover:"));
        // Page 3 counts as existing but holds no player, while page 4 is past the reported total
        // of 3 pages.
        assertEquals(List.of("(!) No players on this page."), run("chat Alice /topranking 3", "Alice"));
        assertEquals(List.of("(!) Page 4 does not exist; there are 3 pages."), run("chat Alice /topranking 4", "Alice"));
        assertEquals(List.of("(!) Please give a page number."), run("chat Alice /topranking two", "Alice"));
        // With 0, asking for page 9 still gives four lines rather than an error.
        SettingsManager.getInstance().getConfig().set("settings.topranking.max-pages-each", 0);
        assertEquals(4, run("chat Alice /topranking 9", "Alice").size());
    }

    @Test
    void userInfoShowsOwnInfoAndAnothersOnlyToAdmins() {
        server.run("join Alice");
        server.run("join Bob");
        // Own info needs no extra permission.
        assertEquals(List.of("Player: Alice", "Rank: default", "Play time: 0s"), run("chat Alice /userinfo", "Alice"));
        // Another player's info is refused until Alice is made an operator.
        assertEquals(List.of("(!) You do not have permission to do that."), run("chat Alice /userinfo Bob", "Alice"));
        server.run("op Alice");
        assertEquals(List.of("Player: Bob", "Rank: default", "Play time: 0s"), run("chat Alice /userinfo Bob", "Alice"));
    }

    @Test
    void reloadRereadsFilesAndReappliesPermissions() throws Exception {
        server.run("join Alice");
        server.run("rankup Alice");
        server.run("join Bob");
        // Adds kit.starter as a new list item under default's userinfo node, with the same YAML
        // indentation.
        edit("ranks/default.yml", "  - xrankup.command.userinfo", "  - xrankup.command.userinfo\n  - kit.starter");
        // Replaces Master's only own node with kit.master.
        edit("ranks/master.yml", "xrankup.rank.master", "kit.master");
        edit("messages.yml", "&3Ranks", "&3All ranks");
        assertEquals(List.of("[RankUP] Successfully reloaded the configurations"), run("evolutionrankup reload", "console"));
        // Alice on Master gets default's new node as well as Master's, so the permissions of the
        // rank below are applied to her too.
        assertTrue(server.getPlayer("Alice").getPermissionNodes().containsAll(List.of("kit.starter", "kit.master")));
        // The replaced node is taken away on reload, not only new ones added.
        assertFalse(server.getPlayer("Alice").hasPermission("xrankup.rank.master"));
        assertEquals("------ All ranks ------", run("ranks", "console").get(0));
        assertEquals(List.of("[RankUP] Currently running version: 1.0"), run("evolutionrankup version", "console"));
        // Without an argument the command answers with its usage.
        assertEquals(List.of("(!) Please use a correct format /evolutionrankup reload/version"), run("evolutionrankup", "console"));
    }

    @Test
    void chatFormatGetsTheSpeakersRankPrefix() {
        server.run("join Alice");
        // The plug-in fills the rank-prefix and player placeholders of the server's chat format,
        // which give [Default] and Alice here.
        assertEquals(List.of("[Default] Alice: hello"), run("chat Alice hello", "console"));
    }

    @Test
    void refusedWithoutPermissionOrForAnUnknownPlayer() {
        server.run("join Alice");
        // Takes away one of Alice's nodes; the admin commands below fail on nodes that a new
        // player never gets.
        RankUP.getInstance().getPermissions().playerRemove(server.getPlayer("Alice"), "xrankup.command.ranks");
        for (String command : List.of("/ranks", "/rankup Bob", "/derank Alice", "/evolutionrankup reload"))
            assertEquals(List.of("(!) You do not have permission to do that."), run("chat Alice " + command, "Alice"), command);
        // Each of these commands checks that the named player has ever joined.
        for (String command : List.of("rankup Nobody", "derank Nobody", "userinfo Nobody"))
            assertEquals(List.of("(!) Nobody has never played here."), run(command, "console"), command);
    }

    /**
     * Records both event kinds as text, so one list shows what fired.
     */
    public static class EventCounter implements Listener {
        List<String> events = new ArrayList<>();

        @EventHandler
        public void onRankChange(RankChangeEvent e) {
            // Recorded as NAME OLD>NEW, using rank names.
            events.add(e.getUser().getName() + " " + e.getOldRank().getName() + ">" + e.getNewRank().getName());
        }

        @EventHandler
        public void onPermissionsChange(UserPermissionsChangeEvent e) {
            events.add(e.getUser().getName());
        }
    }

    @Test
    void publicCallsForOtherPlugins() {
        EventCounter counter = new EventCounter();
        server.getPluginManager().registerEvents(counter, RankUP.getInstance());
        askRankUp("Alice", 1000);
        server.run("chat Alice yes");
        // containsAll checks only that both entries are present, not their order.
        assertTrue(counter.events.containsAll(List.of("Alice", "Alice default>master")), counter.events.toString());

        Rank master = RankUP.getInstance().getRankManager().getRank("master");
        // Only Alice is on master, so the rank's player list holds just her.
        assertEquals(List.of("Alice"), master.getPlayersInRank());
        // Master's own node comes first, followed by the command nodes Alice holds from default.
        assertEquals(List.of("xrankup.rank.master", "xrankup.command.rankup", "xrankup.command.ranks", "xrankup.command.topranking", "xrankup.command.userinfo"),
                RankUP.getInstance().getRankManager().getRankPermissionsAreRegisteredInPlayer("Alice"));
        // addPermission writes the node into the rank's own file under currentRank.permissions.
        master.addPermission("fly");
        assertTrue(YamlConfiguration.loadConfiguration(master.getFile()).getStringList("currentRank.permissions").contains("fly"));
        // Removing it leaves the file with only Master's original node.
        master.removePermission("fly");
        assertEquals(List.of("xrankup.rank.master"), YamlConfiguration.loadConfiguration(master.getFile()).getStringList("currentRank.permissions"));

        Player alice = server.getPlayer("Alice");
        // The API derank moves Alice from master down to default.
        RankUP.getInstance().getUserManager().derank(alice);
        assertEquals("default", rankOf("Alice").getName());
        alice.getMessages().clear();
        // A second derank at the lowest rank leaves the rank and tells the player instead.
        RankUP.getInstance().getUserManager().derank(alice);
        assertEquals(List.of("You are currently at the lowest rank."), alice.getMessages());

        MessageFormat format = new MessageFormat();
        // Takes the text, the hover lines, a value and an action name.
        format.append("&aRanks", List.of("see", "all"), "/ranks", "RUN_COMMAND");
        alice.getMessages().clear();
        format.send(alice);
        // The send shows the colour code removed, the hover lines joined by | and the click action
        // followed by its value.
        assertEquals(List.of("Ranks (hover: see | all) (click: RUN_COMMAND /ranks)"), alice.getMessages());
    }
}

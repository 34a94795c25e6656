/*
 * Stores and changes per-player data, such as rank, first join time and play time, in YAML user
 * files reached by player name through UserFile.load. Each accessor loads the cached file, logs
 * when it is missing, and reads or writes keys under "Information". Rank moves look up the
 * player's rank identifier in the rank manager's ordered identity list. rankUP only records a
 * pending target in the plugin's confirmation map, while derank and setRank write the file at once
 * and fire a permissions change event for an online player.
 */
package me.rankup.users;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.rankup.RankUP;
import me.rankup.events.UserPermissionsChangeEvent;
import me.rankup.managers.MessagesManager;
import me.rankup.ranks.Rank;
import me.rankup.utils.Chat;
import me.rankup.utils.FileUtils;
import me.rankup.utils.TimeManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class UserManager {

    /**
     * Shared cache of loaded user files; UserFile.load, unload and preload add to and remove from
     * this list directly.
     */
    private List<UserFile> userfiles;

    public UserManager() {
        // Creates the Users folder up front so later user files have a directory to be created in.
        File file = new File(RankUP.getInstance().getDataFolder(), "Users");
        if (!file.exists()) file.mkdirs();
        this.userfiles = new ArrayList<>();
    }

    public boolean accountExists(String player) {
        UserFile user = UserFile.load(player);
        return user.exists;
    }

    public void putAccount(UUID uuid, String playername, String rank) {
        UserFile userfile = UserFile.load(playername);
        if (!userfile.exists()) {
            // A new file is created and then saved empty, and unload removes it from the cache.
            // The fields below are still set on this same instance and written by the second
            // unload.
            userfile.make();
            userfile.unload();
        }
        userfile.getConfig().set("Information.ID", uuid.toString());
        userfile.getConfig().set("Information.Name", playername);
        // Play time and first time start equal, so a new account's computed play time starts at
        // zero.
        userfile.getConfig().set("Information.playTime", System.currentTimeMillis());
        userfile.getConfig().set("Information.firstTime", System.currentTimeMillis());
        userfile.getConfig().set("Information.Ranks.currentRank", rank);
        userfile.getConfig().set("Information.Ranks.previousRank", rank);
        userfile.unload();
        System.out.println("Successfully created information of " + playername);
    }

    public Rank getRank(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
            return null;
        }
        String rank = userfile.getConfig().getString("Information.Ranks.currentRank");
        // Returns null when the file is missing; otherwise returns what the rank manager resolves
        // for the stored rank name.
        return RankUP.getInstance().getRankManager().getRank(rank);
    }

    public void setRank(String playername, String oldrank, String newrank) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) System.out.println(playername + " user file does not exist.");
        RankUP.getInstance().getRankManager().update();
        userfile.getConfig().set("Information.Ranks.currentRank", newrank);
        userfile.getConfig().set("Information.Ranks.previousRank", oldrank);
        userfile.getConfig().set("Information.Ranks.lastUpdate", System.currentTimeMillis());
        userfile.save();
        Player player = Bukkit.getPlayer(playername);
        // Permissions are updated only when Bukkit.getPlayer finds an online player for the name;
        // others get the event on their next join from the join listener.
        if(player != null) updatePermissions(player);
    }

    public Long getLongUpdateRank(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        // getLong yields 0 when the key is absent, as for an account whose rank was never written
        // through setRank.
        return userfile.getConfig().getLong("Information.Ranks.lastUpdate");
    }

    public String getLastUpdateRank(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        return TimeManager.getLongToTime(userfile.getConfig().getLong("Information.Ranks.lastUpdate"));
    }

    public Long getCurrentPlayTime(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        return userfile.getConfig().getLong("Information.playTime");
    }

    public void updatePlayTime(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        userfile.getConfig().set("Information.playTime", System.currentTimeMillis());
        userfile.save();
    }

    public Long getPlayTime(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        // Stamps the current time first, so the result is milliseconds from first join to now.
        // With firstTime 1000 and now 61000 it returns 60000.
        updatePlayTime(playername);
        return (getCurrentPlayTime(playername) - getFirstTime(playername));
    }

    public Long getFirstTime(String playername) {
        UserFile userfile = UserFile.load(playername);
        if(!userfile.exists()) {
            System.out.println(playername + " user file does not exist.");
        }
        return userfile.getConfig().getLong("Information.firstTime");
    }

    public void updatePermissions(Player player) { RankUP.getInstance().getServer().getPluginManager().callEvent(new UserPermissionsChangeEvent(player)); }

    public void rankUP(Player player) {
        // Identifiers are sorted as numbers. The first entry is treated as the top rank, so the
        // next rank up is at i - 1.
        List<String> list = RankUP.getInstance().getRankManager().getRankingIdentity();
        Rank userRank = getRank(player.getName());
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            if (userRank != null && s.equals(String.valueOf(userRank.getIdentifier()))) {
                if (i == 0) {
                    // An index of 0 means the player already holds the top rank, so only the
                    // highest rank messages are sent.
                    for (String message : MessagesManager.getInstance().getConfig().getStringList("rankUP.checkHighestRank")) {
                        message = message.replace("{PLAYER}", player.getName());
                        message = message.replace("{CURRENT_RANK}", getRank(player.getName()).getName());
                        message = message.replace("{CURRENT_RANK_PREFIX}", getRank(player.getName()).getPrefix());
                        Chat.sendMessage(player, message);
                    }
                } else {
                    // With identities [3, 2, 1] and the player at 2 (i = 1), the target is the
                    // rank with identifier 3.
                    String e = list.get(i - 1);
                    Rank newRank = RankUP.getInstance().getRankManager().getRank(Integer.valueOf(e));
                    if (!newRank.hasRequirement(player)) {
                        for (String message : newRank.getRequirementMessages()) {
                            // getPlayTime is evaluated for each message, and each call rewrites
                            // the stored play time.
                            message = message.replace("{PLAYTIME}", TimeManager.getLongToTime(getPlayTime(player.getName())));
                            Chat.sendMessage(player, message);
                        }
                    } else {
                        // The player's rank is not changed here; the target is only stored under
                        // the player's name in the plugin's confirmation map.
                        RankUP.getInstance().confirmRankUP.put(player.getName(), newRank);
                        for (String message : newRank.getConfirmationMessages()) {
                            Chat.sendMessage(player, message);
                        }
                    }
                }
            }
        }
    }

    public void derank(Player player) {
        List<String> list = RankUP.getInstance().getRankManager().getRankingIdentity();
        Rank userRank = getRank(player.getName());
        if (userRank == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String identity = list.get(i);
            if (identity.equals(String.valueOf(userRank.getIdentifier()))) {
                // The last entry is the lowest rank, so there is nothing to demote to.
                if (i + 1 == list.size()) {
                    Chat.sendMessage(player, "&cYou are currently at the lowest rank.");
                } else {
                    // With identities [3, 2, 1] and the player at 2, the new rank is 1, and
                    // setRank records the old rank's name as the previous rank.
                    String e = list.get(i + 1);
                    Rank oldRank = RankUP.getInstance().getUserManager().getRank(player.getName());
                    Rank newRank = RankUP.getInstance().getRankManager().getRank(Integer.valueOf(e));
                    setRank(player.getName(), oldRank.getName(), newRank.getName());
                    Chat.sendMessage(player, "&fYou got demoted to " + newRank.getName());
                }
            }
        }
    }

    public List<UserFile> getFiles() {
        return this.userfiles;
    }

    /**
     * Rebuilds the list on each call by scanning the Users folder and loading every file ending in
     * "yml" by its stored Information.Name. Every listed user also ends up in the shared cache.
     */
    public List<UserFile> getUserFiles() {
        List<UserFile> users = new ArrayList<>();
        File folder = new File(RankUP.getInstance().getDataFolder(), "Users");
        for (File file : folder.listFiles()) {
            if (file.getName().endsWith("yml")) {
                FileConfiguration config = FileUtils.getInstance().load(file);
                String name = config.getString("Information.Name");
                users.add(UserFile.load(name));
            }
        }
        return users;
    }

    public UserFile getUser(String user) {
        for(UserFile userFile : getUserFiles()) {
            // Searches a fresh scan of the folder, ignoring case, and returns null when no file
            // has that name.
            if(userFile.getUser().equalsIgnoreCase(user)) {
                return userFile;
            }
        }
        return null;
    }

}

/*
 * Drives the rank-up confirmation and the permission sync that follows rank changes. A pending
 * confirmation lives in RankUP's confirmRankUP map, keyed by player name and holding the target
 * rank. While it is there, the player's next chat line answers it and any command aborts it. A
 * "yes" schedules the rank switch on the main thread and fires RankChangeEvent, whose handler here
 * runs the new rank's console commands. The UserPermissionsChangeEvent handler rebuilds a player's
 * permissions from their rank and inherited ranks, and records them in storage.yml so the next
 * rebuild can strip them.
 */
package me.rankup.listeners;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.rankup.RankUP;
import me.rankup.events.RankChangeEvent;
import me.rankup.events.UserPermissionsChangeEvent;
import me.rankup.managers.MessagesManager;
import me.rankup.ranks.Rank;
import me.rankup.utils.Chat;
import me.rankup.utils.FileUtils;
import me.rankup.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class UserPermissionsChangeListener implements Listener {

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		// Every command, not only rank-up ones, aborts a pending confirmation. The entry is
		// removed before the cancel messages are sent, so it can no longer be answered.
		if (RankUP.getInstance().confirmRankUP.containsKey(player.getName())) {
			// The user manager still holds the current rank here, because the switch only happens
			// after a "yes".
			Rank oldRank = RankUP.getInstance().getUserManager().getRank(player.getName());
			Rank newRank = RankUP.getInstance().confirmRankUP.get(player.getName()); 
			RankUP.getInstance().confirmRankUP.remove(player.getName());
			for (String message : MessagesManager.getInstance().getConfig().getStringList("rankUP.confirmationRankUP.cancel")) {
				message = message.replace("{PLAYER}", player.getName());
				message = message.replace("{CURRENT_RANK}", oldRank.getName());
				message = message.replace("{CURRENT_RANK_PREFIX}", oldRank.getPrefix());
				message = message.replace("{NEW_RANK}", newRank.getName());
				message = message.replace("{NEW_RANK_PREFIX}", newRank.getPrefix());
				Chat.sendMessage(player, message);
				event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();

		// Placeholders in the chat format are filled for every message, whether or not a
		// confirmation is pending.
		String placeholder = event.getFormat();
		placeholder = placeholder.replace("{CURRENT_RANK_PREFIX}",Utils.format(RankUP.getInstance().getUserManager().getRank(player.getName()).getPrefix()));
		placeholder = placeholder.replace("{PLAYER}", player.getName());
		event.setFormat(placeholder);
		
		if (RankUP.getInstance().confirmRankUP.containsKey(player.getName())) {
			// While a confirmation is pending, the answer never reaches public chat, whatever it
			// says.
			event.setCancelled(true);
			Rank oldRank = RankUP.getInstance().getUserManager().getRank(player.getName());
			Rank newRank = RankUP.getInstance().confirmRankUP.get(player.getName());
			
			// Matching ignores case, so "YES" also confirms. Any text other than yes or no falls
			// through to the last branch and cancels just like "no".
			if (event.getMessage().equalsIgnoreCase("yes")) {
				for (String message : newRank.getRankUPMessages()) {
					Chat.sendMessage(player, message);
				}
				RankUP.getInstance().confirmRankUP.remove(player.getName());
				// The chat event runs off the main server thread, so the rank change, the
				// requirement deduction and the event call are deferred to a main-thread task. The
				// map entry is removed first, so a second "yes" cannot start another switch.
				Bukkit.getScheduler().scheduleSyncDelayedTask(RankUP.getInstance(), () -> {
					RankUP.getInstance().getUserManager().setRank(player.getName(), oldRank.getName(), newRank.getName());
					newRank.applyRequirements(player);
					RankUP.getInstance().getServer().getPluginManager().callEvent(new RankChangeEvent(player, oldRank, newRank));
				});
			} else if (event.getMessage().equalsIgnoreCase("no")) {
				RankUP.getInstance().confirmRankUP.remove(player.getName());
				event.setCancelled(true);
				for (String message : MessagesManager.getInstance().getConfig().getStringList("rankUP.confirmationRankUP.cancel")) {
					message = message.replace("{PLAYER}", player.getName());
					message = message.replace("{CURRENT_RANK}", oldRank.getName());
					message = message.replace("{CURRENT_RANK_PREFIX}", oldRank.getPrefix());
					message = message.replace("{NEW_RANK}", newRank.getName());
					message = message.replace("{NEW_RANK_PREFIX}", newRank.getPrefix());
					Chat.sendMessage(player, message);
				}
			} else {
				RankUP.getInstance().confirmRankUP.remove(player.getName());
				event.setCancelled(true);
				for (String message : MessagesManager.getInstance().getConfig().getStringList("rankUP.confirmationRankUP.cancel")) {
					message = message.replace("{PLAYER}", player.getName());
					message = message.replace("{CURRENT_RANK}", oldRank.getName());
					message = message.replace("{CURRENT_RANK_PREFIX}", oldRank.getPrefix());
					message = message.replace("{NEW_RANK}", newRank.getName());
					message = message.replace("{NEW_RANK_PREFIX}", newRank.getPrefix());
					Chat.sendMessage(player, message);
				}
			}
		}
	}
	
	@EventHandler
	public void onRankChange(RankChangeEvent e) {
		Rank newRank = e.getNewRank();

		Player user = e.getUser();
		for (String s : newRank.getCommands()) {
			s = s.replace("{PLAYER}", user.getName());
			s = s.replace("{RANK_PREFIX}", newRank.getPrefix());
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);	
		}
	}
	
	@EventHandler
	public void onUserPermissionsChange(UserPermissionsChangeEvent e) throws IOException {
		Player player = e.getUser();
		player.addAttachment(RankUP.getInstance());
		// Collects the rank's own permissions first, then those of each inherited rank. Duplicates
		// are kept, so a permission granted by both the rank and its parent is added twice.
		List<String> permissions = new ArrayList<String>();
		for (String s : RankUP.getInstance().getUserManager().getRank(player.getName()).getPermissions()) {
			permissions.add(s);
		}
		Rank userRank = RankUP.getInstance().getUserManager().getRank(player.getName());
		if (!userRank.getInheritances().isEmpty()) {
			for (String group : userRank.getInheritances()) {
				Rank inheritanceRank = RankUP.getInstance().getRankManager().getRank(group);
				// An inherited name with no matching rank is reported to the player and skipped,
				// and the rest of the rebuild still runs.
				if (inheritanceRank == null) {
					Chat.sendMessage(player, "&cFailed to register your group subs permissions.");
				} else {
					for (String perm : inheritanceRank.getPermissions()) {
						permissions.add(perm);
					}
				}
			}
		}
		
		File file = new File(RankUP.getInstance().getDataFolder(), "storage.yml");
		FileConfiguration config = FileUtils.getInstance().load(file);
	
		// Strips every permission any rank grants, plus those recorded at this player's previous
		// rebuild. This stops permissions from an earlier or since-edited rank from lingering.
		for (Rank s : RankUP.getInstance().getRankManager().getRanks()) {
			for (String perm : s.getPermissions()) {
				RankUP.getInstance().getPermissions().playerRemove(player, perm);
			}
			for (String perm : config.getStringList("permissions-registered." + player.getName())) {
				RankUP.getInstance().getPermissions().playerRemove(player, perm);
			}
		}
		// Example: rank A granting [a.x] and inheriting B with [b.y] gives [a.x, b.y]. Both are
		// granted and saved under permissions-registered.<name>, and the next rebuild strips them
		// before granting again.
		List<String> add = new ArrayList<String>();
		for (String s : permissions) {
			add.add(s);
			RankUP.getInstance().getPermissions().playerAdd(player, s);
		}
		config.set("permissions-registered." + player.getName(), add);
		// A failed save is only logged: the permissions stay granted, but storage.yml keeps the
		// older list.
		try {
			config.save(file);
		} catch (Exception ev) {
			ev.printStackTrace();
		}
	}
	
}

/*
 * Handles the /evolutionrankup admin subcommands. reload re-reads the messages, settings and
 * storage configs, reloads every known user file, rebuilds the ranks and reapplies permissions to
 * online players. version prints the plugin version taken from its description.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.managers.SettingsManager;
import me.rankup.managers.StorageManager;
import me.rankup.users.UserFile;
import me.rankup.utils.Chat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EvolutionRankUPCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("evolutionrankup")) {
			if (!sender.hasPermission("xrankup.admin")) {
				for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					Chat.sendMessage(sender, s);
				}
				return true;
			}

			if (args.length < 1) {
				Chat.sendMessage(sender,
						"&c(!) &7Please use a correct format /evolutionrankup reload/version");
				return true;
			}

			if (args[0].equalsIgnoreCase("reload")) {
				if (args.length == 1) {
					try {
						// Configs are refreshed first, then user files, then ranks, then
						// permissions. Permissions come after the rank rebuild, so online players
						// are updated against the reloaded ranks.
						MessagesManager.getInstance().update();
						SettingsManager.getInstance().update();
						StorageManager.getInstance().update();
						for (UserFile u : RankUP.getInstance().getUserManager().getUserFiles()) {
							// Each cached user file is preloaded, then loaded again by its user
							// name.
							u.preload();
							UserFile.load(u.getUser());
						}
						RankUP.getInstance().getRankManager().update();
						for (Player player : Bukkit.getOnlinePlayers()) {
							RankUP.getInstance().getUserManager().updatePermissions(player);
						}
						Chat.sendMessage(sender, "&7[&3RankUP] &7Successfully reloaded the configurations");
					} catch (Exception e) {
						Chat.sendMessage(sender, "&c(!) &cAn Error: " + e.getMessage());
					}

					return true;
				}

				// reload followed by extra arguments does nothing and sends no reply.
				return true;
			}

			if (args[0].equalsIgnoreCase("version")) {
				if (args.length == 1) {
					Chat.sendMessage(sender, "&7[&3RankUP] &7Currently running version: &c" + RankUP.getInstance().getDescription().getVersion());
					return true;
				}
				return true;
			}
		}
		// An unknown subcommand also falls through to here without any reply.
		return true;
	}
}

/*
 * Handles /derank. An admin names a player, the player's stored file is checked, and the rank
 * manager's derank result is sent back to the sender.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.users.UserFile;
import me.rankup.utils.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class DerankCommand implements CommandExecutor {
	
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if (cmd.getName().equalsIgnoreCase("derank")) {
			  if (!sender.hasPermission("xrankup.admin")) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					  Chat.sendMessage(sender, s);
				  } 
				  return true;
			  }
			  
			  if (args.length < 1) {
				  Chat.sendMessage(sender, "&c(!) &7Please use /derank <player>!");
				  return true;
			  }

			  // The file is loaded by the typed name, and exists() decides whether stored data is
			  // present before any rank change.
			  UserFile user = UserFile.load(args[0]);
			  
			  if (!user.exists()) {
				  for(String s : MessagesManager.getInstance().getConfig().getStringList("not-valid-user")) {
					  s = s.replace("{PLAYER}", args[0]);
					  Chat.sendMessage(sender, s);
				  }
				  return true;
			  }
 
			  // The derank happens inside the rank manager, and the text it returns is what the
			  // sender sees.
			  Chat.sendMessage(sender, RankUP.getInstance().getRankManager().sendDerank(user.getUser()));

		  }
		  // Every path returns true, so Bukkit never prints the command's usage line.
		  return true;
	}
}

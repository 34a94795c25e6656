/*
 * Handles /ranks. Senders with the ranks permission get each line from the rank manager's
 * getRankings.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.utils.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class RanksCommand implements CommandExecutor {

	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if (cmd.getName().equalsIgnoreCase("ranks")) {
			  if (!sender.hasPermission("xrankup.command.ranks")) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					  Chat.sendMessage(sender, s);
			    
				  } 
				  return true;
			  }
			  
			  // Lines are sent one at a time, as separate chat messages, in the order the list
			  // returns them.
			  for (String r : RankUP.getInstance().getRankManager().getRankings()) {
				  Chat.sendMessage(sender, r);
			  }
		  }
		  return true;
	  }
}

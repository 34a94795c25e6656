/*
 * Handles /topranking for players. It shows the top player rankings from the rank manager, split
 * into pages by a page-number argument unless paging is turned off in settings.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.managers.SettingsManager;
import me.rankup.utils.Chat;
import me.rankup.utils.MathUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TopRankingCommand implements CommandExecutor {

	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if (cmd.getName().equalsIgnoreCase("topranking")) {
			  if (!(sender instanceof Player)) {
				  Chat.sendMessage(sender, "&fYou must be a player to use this command!");
				  return true;
			  } 
			  
			  if (!sender.hasPermission("xrankup.command.topranking")) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					  Chat.sendMessage(sender, s);
				  }
				  return true;
			  } 
			  
			  
			  // A max-pages-each of 0, which is also what getInt gives for a missing key, uses the
			  // overload that takes no page, and any argument is ignored.
			  if (SettingsManager.getInstance().getConfig().getInt("settings.topranking.max-pages-each") == 0) {
				  RankUP.getInstance().getRankManager().getTopPlayerRankings(sender);
				  return true;
			  } 
			  
			  
			  // With no argument, page 1 is shown.
			  if (args.length < 1) {
				  RankUP.getInstance().getRankManager().getTopPlayerRankings(sender, 1);
				  return true;
			  } 
			  
			  // Non-numeric input such as "abc" gets the not-valid-number lines, and parseInt
			  // below runs only after this check passes.
			  if (!MathUtils.isInteger(args[0])) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("not-valid-number")) {
					  Chat.sendMessage(sender, s);
				  } 
				  return true;
			  }
			  
			  // Zero or negative numbers pass the check and go to the rank manager unchanged.
			  Integer number = Integer.parseInt(args[0]);
			  RankUP.getInstance().getRankManager().getTopPlayerRankings(sender, number);
		  } 
		  return true;
	  }
}

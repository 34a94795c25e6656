/*
 * Handles /rankup. With no argument, a player ranks themselves up through the user manager unless
 * the plugin's confirmRankUP map already holds their name. With a player name, an admin ranks that
 * stored user up through the rank manager and sees the returned text.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.users.UserFile;
import me.rankup.utils.Chat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankUPCommand implements CommandExecutor {
	
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if (cmd.getName().equalsIgnoreCase("rankup")) {
			  if (!sender.hasPermission("xrankup.command.rankup")) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					  Chat.sendMessage(sender, s);
				    
				  } 
				  return true;
			  }
			  
			  if (args.length < 1) {
				  // Ranking yourself up needs a Player, so a console sender with no arguments is
				  // refused.
				  if (!(sender instanceof Player)) {
					  Chat.sendMessage(sender, "&fYou must be a player to use this command!");
					  return true;
				  } 
				  Player player = (Player)sender;
				  // If the player's name is already in confirmRankUP, nothing runs here and the
				  // command ends silently at the final return.
				  if (!RankUP.getInstance().confirmRankUP.containsKey(player.getName())) {
					  RankUP.getInstance().getUserManager().rankUP(player); 
			      return true;
				  } 
			  } else {
				  // Naming another player needs the admin permission as well as the rankup
				  // permission checked above.
				  if (!sender.hasPermission("xrankup.admin")) {
					  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
						  Chat.sendMessage(sender, s);
					  }  
					  return true;
				  }
				  UserFile user = UserFile.load(args[0]);
				  if (!user.exists()) {
					  for (String s : MessagesManager.getInstance().getConfig().getStringList("not-valid-user")) {
						  s = s.replace("{PLAYER}", args[0]);
						  Chat.sendMessage(sender, s);
					  } 
					  return true;
				  } 
				  // The rank manager performs the rank-up and returns the text shown to the admin.
				  Chat.sendMessage(sender, RankUP.getInstance().getRankManager().sendRankUP(user.getUser()));
			  } 
			  return true;
		  } 
		  return true;
	}
}

/*
 * Handles /userinfo. It fills each userinfo.list message line with a player's name, formatted play
 * time and rank name, then sends the lines to the sender. With no argument the sender's own name
 * is used. Naming another player needs the admin permission and an existing user file.
 */
package me.rankup.commands;

import me.rankup.RankUP;
import me.rankup.managers.MessagesManager;
import me.rankup.users.UserFile;
import me.rankup.utils.Chat;
import me.rankup.utils.TimeManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class UserInfoCommand implements CommandExecutor {

	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		  if (cmd.getName().equalsIgnoreCase("userinfo")) {
			  if (!sender.hasPermission("xrankup.command.userinfo")) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) {
					  Chat.sendMessage(sender, s);
			    
				  } 
				  return true;
			  }
			  
			  // No Player check is made here, so a console sender's name is looked up the same way
			  // a player's would be.
			  if (args.length < 1) {
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("userinfo.list")) {
					  s = s.replace("{PLAYER}", sender.getName());
					  // getPlayTime gives a long that TimeManager.getLongToTime turns into display
					  // text. Each placeholder is replaced on its own, so a line may use any mix
					  // of them.
					  s = s.replace("{PLAYTIME}", TimeManager.getLongToTime(RankUP.getInstance().getUserManager().getPlayTime(sender.getName())));
					  s = s.replace("{RANK}", RankUP.getInstance().getUserManager().getRank(sender.getName()).getName());
					  Chat.sendMessage(sender, s);
				  } 
				  return true;
			  } 
			  // Looking up another player needs admin as well as the userinfo permission.
			  if (!sender.hasPermission("xrankup.admin"))
			  { 
				  for (String s : MessagesManager.getInstance().getConfig().getStringList("no-permission")) { 
					  Chat.sendMessage(sender, s); 
				  } 
				  return true;
			  }
			  
			  UserFile user = UserFile.load(args[0]);
			  if (!user.exists()) {
				  for(String s : MessagesManager.getInstance().getConfig().getStringList("not-valid-user")) {
					  s = s.replace("{PLAYER}", args[0]); 
					  Chat.sendMessage(sender, s);
				  } 
				  return true;
			  } 
			  // These are the same placeholders as in the self case, but the values are looked up
			  // by the name the loaded file reports rather than by the typed argument.
			  for (String s : MessagesManager.getInstance().getConfig().getStringList("userinfo.list")) {
				  s = s.replace("{PLAYER}", user.getUser());
				  s = s.replace("{PLAYTIME}", TimeManager.getLongToTime(RankUP.getInstance().getUserManager().getPlayTime(user.getUser())));
				  s = s.replace("{RANK}", RankUP.getInstance().getUserManager().getRank(user.getUser()).getName());
				  Chat.sendMessage(sender, s);
			  } 
		  } 
		  return true;
	}
}

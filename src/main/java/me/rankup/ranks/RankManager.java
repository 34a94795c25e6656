/*
 * Loads rank definitions from the YAML files in the plugin's ranks folder and answers lookups by
 * id or by name. Rank order comes only from the numeric ids: getRankingIdentity sorts them
 * ascending, and the rank list text, rank-up and derank all walk that sorted list. Rank-up moves a
 * user to the previous entry and derank to the next. Top-player listings build a sorted set of
 * name and rank id pairs from the user files, then fill configured templates with position,
 * prefix, play time and last rank change date, either as one full list or one page at a time.
 */
package me.rankup.ranks;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import me.rankup.RankUP;
import me.rankup.api.messages.MessageFormat;
import me.rankup.managers.MessagesManager;
import me.rankup.managers.SettingsManager;
import me.rankup.users.UserFile;
import me.rankup.utils.Chat;
import me.rankup.utils.FileUtils;
import me.rankup.utils.SortedRankPlayer;
import me.rankup.utils.TimeManager;
import me.rankup.utils.Utils;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Holds two parallel lists filled in the same order from the same files, so index k of ranknames
 * is the name of the rank at index k of ranks.
 */
public class RankManager {
	public List<Rank> ranks = new ArrayList<>();
	public List<String> ranknames = new ArrayList<>();
	/**
	 * On first run, when the ranks folder is absent, the three bundled rank files are copied out
	 * with overwrite on, so the folder exists before it is listed below.
	 */
	public RankManager() {
		File folder = new File(RankUP.getInstance().getDataFolder(), "ranks");
		if(!folder.exists()) {
			RankUP.getInstance().saveResource("ranks/default.yml", true);
			RankUP.getInstance().saveResource("ranks/master.yml", true);
			RankUP.getInstance().saveResource("ranks/elitemaster.yml", true);
		}
		// Files are taken in whatever order the file system lists them, so the order of the ranks
		// list carries no meaning; rank order comes from the id sort.
		for(final File file : folder.listFiles()) {
			if(file.getName().endsWith("yml")) {
				FileConfiguration config = FileUtils.getInstance().load(file);
				// Rank fields live under currentRank, while requirements sits at the file's top
				// level; a missing id reads as 0 through getInt's default.
				String name = config.getString("currentRank.name");
				int identifier = config.getInt("currentRank.id");
				String prefix = config.getString("currentRank.prefix");
				List<String> permissions = config.getStringList("currentRank.permissions");
				List<String> inheritances = config.getStringList("currentRank.inheritances");
				List<String> commands = config.getStringList("currentRank.upgraded-commands");
				List<String> requirements = config.getStringList("requirements");
				Rank rank = new Rank(name, identifier, prefix, permissions, inheritances, commands, requirements);
				this.ranks.add(rank);
				ranknames.add(name);
			}
		}
	}
	/**
	 * Rebuilds both lists from disk, clearing them first so that a reload does not duplicate
	 * entries; unlike the constructor it does not restore the bundled files.
	 */
	public void update() {
		ranks.clear();
		ranknames.clear();
		File folder = new File(RankUP.getInstance().getDataFolder(), "ranks");
		for(final File file : folder.listFiles()) {
			if(file.getName().endsWith("yml")) {
				FileConfiguration config = FileUtils.getInstance().load(file);
				String name = config.getString("currentRank.name");
				int identifier = config.getInt("currentRank.id");
				String prefix = config.getString("currentRank.prefix");
				List<String> permissions = config.getStringList("currentRank.permissions");
				List<String> inheritances = config.getStringList("currentRank.inheritances");
				List<String> commands = config.getStringList("currentRank.upgraded-commands");
				List<String> requirements = config.getStringList("requirements");
				Rank rank = new Rank(name, identifier, prefix, permissions, inheritances, commands, requirements);
				ranks.add(rank);
				ranknames.add(name);
			}
		}		
	}
	/**
	 * Returns the field itself, so a caller that changes the list changes the manager's state
	 * until the next update.
	 */
	public List<Rank> getRanks() {
		return ranks;
	}
	public List<String> getRankNames() {
		return ranknames;
	}
	/**
	 * Linear search that returns the first rank with that id, or null when none match; with
	 * duplicate ids, the file loaded first wins.
	 */
	public Rank getRank(int identifier) {
		for(final Rank rank : ranks) {
			if(rank.getIdentifier() == identifier) {
				return rank;
			}
		}
		return null;
	}
	/**
	 * Lowercases both sides, so "Master" finds "master"; returns null when no name matches.
	 */
	public Rank getRank(String rankname) {
		for(final Rank rank : ranks) {
			if(rank.getName().toLowerCase().equals(rankname.toLowerCase())) {
				return rank;
			}
		}
		return null;
	}
	/**
	 * Rank ids as strings in numeric order, so the values run like "1", "2", "10".
	 */
	public List<String> getRankingIdentity() {
		List<String> list = new LinkedList<>();
		for(final Rank rank : getRanks()) {
			list.add(String.valueOf(rank.getIdentifier()));
		}
		// Comparing by Integer.valueOf avoids text order, which would put "10" before "2"; every
		// entry parses, because each one came from an int.
		Collections.sort(list, Comparator.comparing(Integer::valueOf));
		return list;
	}
	/**
	 * Collects the player's own rank permissions, then the permissions of each rank named in its
	 * inheritances, looked up by name. Inheritance is followed one level only and duplicates are
	 * kept, so a permission in both lists appears twice.
	 */
	public List<String> getRankPermissionsAreRegisteredInPlayer(String playername) {
		List<String> allpermissions = new ArrayList<>();
		for(final String s : RankUP.getInstance().getUserManager().getRank(playername).getPermissions()) {
			allpermissions.add(s);
		}
		for(final String group : RankUP.getInstance().getUserManager().getRank(playername).getInheritances()) {
			Rank rank = RankUP.getInstance().getRankManager().getRank(group);
			for(final String s : rank.getPermissions()) {
				allpermissions.add(s);
			}
		}
		return allpermissions;
	}
	/**
	 * Builds the rank list text: header lines, then the ranks.list template once per rank in id
	 * order, then footer lines, returned as strings with placeholders filled.
	 */
	public List<String> getRankings() {		
		List<String> identities = getRankingIdentity();
		List<String> each = new ArrayList<>();
		if(!MessagesManager.getInstance().getConfig().getStringList("ranks.header").isEmpty()) {
			for(final String message : MessagesManager.getInstance().getConfig().getStringList("ranks.header")) {
				each.add(message);
			}	
		}
		// Position shown as {POSITION_RANK} is the index in the sorted id list plus one.
		for(int i = 0; i < identities.size(); i++) {
			String s = identities.get(i);
			// For each sorted id, the inner scan finds the matching rank, then getRank fetches it
			// again by id. For example, ids loaded as 3, 1, 2 sort to 1, 2, 3, so the rank with id
			// 3 gets position 3.
			for(final Rank rank : RankUP.getInstance().getRankManager().getRanks()) {
				if(s.equals(String.valueOf(rank.getIdentifier()))) {
					Rank r = RankUP.getInstance().getRankManager().getRank(Integer.valueOf(s));
					for(String message : MessagesManager.getInstance().getConfig().getStringList("ranks.list")) {
						message = message.replace("{POSITION_RANK}", String.valueOf(i + 1));
						message = message.replace("{RANK}", r.getName());
						message = message.replace("{RANK_PREFIX}", r.getPrefix());
						each.add(message);
					}
				}
			}
		}
		if(!MessagesManager.getInstance().getConfig().getStringList("ranks.footer").isEmpty()) {
			for(final String message : MessagesManager.getInstance().getConfig().getStringList("ranks.footer")) {
				each.add(message);
			}	
		}
		return each;
	}
	/**
	 * Sends every tracked player in ranking order inside one MessageFormat message; the header and
	 * footer go out as separate chat lines before and after it.
	 */
	public void getTopPlayerRankings(final CommandSender user) {
		MessageFormat msg = new MessageFormat();
		List<UserFile> userFiles = RankUP.getInstance().getUserManager().getUserFiles();
		SortedSet<SortedRankPlayer> rankings = sortedRankPlayers(userFiles);
		// The sorted set is copied to an array so that entries can be read by position; their
		// order comes from SortedRankPlayer's comparison.
		final SortedRankPlayer[] array = rankings.toArray(new SortedRankPlayer[0]);
		for(final String message : MessagesManager.getInstance().getConfig().getStringList("topranking.header")) {
			Chat.sendMessage(user, message);
		}
		for(int i = 0; i < RankUP.getInstance().getUserManager().getUserFiles().size(); i++) {
			final SortedRankPlayer player = array[i];
			final Rank rank = RankUP.getInstance().getRankManager().getRank(player.getIdentifier());
			List<String> hover = new ArrayList<>();
			// The stored last rank change time is treated as epoch milliseconds and formatted as
			// hour:minute day/month/year, with kk giving hours 1 to 24.
			Long end = RankUP.getInstance().getUserManager().getLongUpdateRank(player.getPlayerName());
			Date date = new Date(end);
			String formattedDate = new SimpleDateFormat("kk:mm dd/MM/yyyy").format(date);
			for(String s : MessagesManager.getInstance().getConfig().getStringList("topranking.hover.list")) {
				s = s.replace("{DATE}", formattedDate);
				s = s.replace("{PLAYTIME}", TimeManager.getLongToTime(RankUP.getInstance().getUserManager().getPlayTime(player.getPlayerName())));
				s = s.replace("{PLAYER}", player.getPlayerName());
				s = s.replace("{RANK}", rank.getName());
				s = s.replace("{RANK_PREFIX}", rank.getPrefix());
				s = s.replace("{POSITION_RANK}", String.valueOf(i + 1));
				hover.add(s);
			}	
			for(String message : MessagesManager.getInstance().getConfig().getStringList("topranking.list")) {
				message = message.replace("{POSITION_RANK}", String.valueOf(i + 1));
				message = message.replace("{RANK_PREFIX}", rank.getPrefix());
				message = message.replace("{PLAYER}", player.getPlayerName());
				// The hover flag is read for each template line; when it is on, every line carries
				// the whole hover list built above.
				if(MessagesManager.getInstance().getConfig().getBoolean("topranking.hover.enable")) {
					msg.append(message, hover);
				} else {
					msg.append(message);
				}
			}
		}
		msg.sendMessage(user);
		for(final String message : MessagesManager.getInstance().getConfig().getStringList("topranking.footer")) {
			Chat.sendMessage(user, message);
		}				
	}
	/**
	 * Shows one page of players, with the setting max-pages-each used as the number of entries per
	 * page.
	 */
	public void getTopPlayerRankings(final CommandSender sender, int page) {
		MessageFormat msg = new MessageFormat();
		List<UserFile> userFiles = RankUP.getInstance().getUserManager().getUserFiles();
		int settings_max_pages = SettingsManager.getInstance().getConfig().getInt("settings.topranking.max-pages-each");
		// Page count is the size divided by the page size, plus one: 25 users at 10 per page give
		// 3 pages, and 20 users also give 3. A page size of 0 throws ArithmeticException here.
		Integer pages = userFiles.size() / settings_max_pages + 1;
		// Zero-based index of the page's first entry; page 3 at 10 per page starts at 20.
		Integer start = (page - 1) * settings_max_pages;
		// A page past the count stops here with the maximum-pages message, showing the requested
		// page and the count.
		if(page > pages) {
			for(String message : MessagesManager.getInstance().getConfig().getStringList("topranking.reached-maximum-pages")) {
				message = message.replace("{RANKS_PAGES}", String.valueOf(page));
				message = message.replace("{RANKS_PAGES_MAXIMUM}", String.valueOf(pages));
				Chat.sendMessage(sender, message);
			}
			return;
		}
		// Next, a start index that Utils.isInList rejects gets the not-available message instead
		// of a header and footer.
		if(!Utils.isInList(userFiles, start)) {
			for(final String message : MessagesManager.getInstance().getConfig().getStringList("topranking.not-available-ranks")) {
				Chat.sendMessage(sender, message);
			}
			return;
		}
		for(String message : MessagesManager.getInstance().getConfig().getStringList("topranking.header")) {
			message = message.replace("{RANKS_PAGES}", String.valueOf(page));
			Chat.sendMessage(sender, message);
		}
		// Walks up to one page's worth of indices and stops at the first index that isInList
		// rejects.
		for(Integer i = 0; i < settings_max_pages; i++) {
			Integer c = start + i;
			if(Utils.isInList(userFiles, c)) {
				// The sorted set and its array are rebuilt for every entry on the page, so each
				// index is read against a fresh ordering of all users.
				SortedSet<SortedRankPlayer> rankings = sortedRankPlayers(userFiles);
				final SortedRankPlayer[] array = rankings.toArray(new SortedRankPlayer[0]);
				final SortedRankPlayer player = array[c];
				final Rank rank = RankUP.getInstance().getRankManager().getRank(player.getIdentifier());
				List<String> hover = new ArrayList<>();
				Long end = RankUP.getInstance().getUserManager().getLongUpdateRank(player.getPlayerName());
				Date date = new Date(end);
				String formattedDate = new SimpleDateFormat("kk:mm dd/MM/yyyy").format(date);
				for(String s : MessagesManager.getInstance().getConfig().getStringList("topranking.hover.list")) {
					s = s.replace("{DATE}", formattedDate);
					s = s.replace("{PLAYTIME}", TimeManager.getLongToTime(RankUP.getInstance().getUserManager().getPlayTime(player.getPlayerName())));
					s = s.replace("{PLAYER}", player.getPlayerName());
					s = s.replace("{RANK}", rank.getName());
					s = s.replace("{RANK_PREFIX}", rank.getPrefix());
					// Positions are absolute across pages, so index 20 shows as 21 on page 3.
					s = s.replace("{POSITION_RANK}", String.valueOf(c + 1));
					hover.add(s);
				}	
				for(String message : MessagesManager.getInstance().getConfig().getStringList("topranking.list")) {
					message = message.replace("{POSITION_RANK}", String.valueOf(c + 1));
					message = message.replace("{RANK_PREFIX}", rank.getPrefix());
					message = message.replace("{PLAYER}", player.getPlayerName());
					if(MessagesManager.getInstance().getConfig().getBoolean("topranking.hover.enable")) {
						msg.append(message, hover);
					} else {
						msg.append(message);
					}
				}	
			} else {
				break;
			}
		}
		msg.sendMessage(sender);
		for(String message : MessagesManager.getInstance().getConfig().getStringList("topranking.footer")) {
			message = message.replace("{RANKS_PAGES}", String.valueOf(page));
			Chat.sendMessage(sender, message);
		}
	}
	/**
	 * Pairs each user file's name with the id of the rank the user manager reports, and lets
	 * TreeSet order the pairs by SortedRankPlayer's comparison; pairs that compare equal are kept
	 * once.
	 */
	public SortedSet<SortedRankPlayer> sortedRankPlayers(final List<UserFile> players) {
		final SortedSet<SortedRankPlayer> sorted = new TreeSet<SortedRankPlayer>();
		for(final UserFile s : players) {
			final Rank r = RankUP.getInstance().getUserManager().getRank(s.getUser());
			sorted.add(new SortedRankPlayer(s.getUser(), r.getIdentifier()));
		}
		return sorted;
	}
	/**
	 * Moves the player to the entry before theirs in the sorted id list, which is the next smaller
	 * id: with ids 1, 2 and 3, a player at 3 moves to 2. Returns a status text with & colour codes
	 * rather than sending it.
	 */
	public String sendRankUP(String player) {
		List<String> list = getRankingIdentity();
		final Rank userRank = RankUP.getInstance().getUserManager().getRank(player);
		// A lower index in the sorted identity list is a higher rank.
		for(int i = 0; i < list.size(); i++) {
			String s = list.get(i);
			// A player with no rank never matches and falls through to the generic text at the
			// end.
			if(userRank != null && s.equals(String.valueOf(userRank.getIdentifier()))) {
				if(i == 0) {
					return "&7[&3RankUP&7] &c" + player + " &7already in the highest rank.";
				}
				String e = list.get(i - 1);
				Rank oldRank = RankUP.getInstance().getUserManager().getRank(player);	
				Rank newRank = RankUP.getInstance().getRankManager().getRank(Integer.valueOf(e));
				// setRank receives both the old and the new rank names; the old rank is read again
				// just before the call.
				RankUP.getInstance().getUserManager().setRank(player, oldRank.getName(), newRank.getName());
				return "&7[&3RankUP&7] &c" + player + " &7has been upgraded to &c" + newRank.getName() + "&7.";
			}
		}
		return "Something gone wrong...";
	}
	/**
	 * Mirrors sendRankUP toward larger ids: with ids 1, 2 and 3, a player at 2 moves to 3, and a
	 * player at 3 is reported as already in the lowest rank.
	 */
	public String sendDerank(final String player) {
		// Same order as in sendRankUP, so the entry after the user's entry is the next lower rank.
		List<String> list = getRankingIdentity();
		final Rank userRank = RankUP.getInstance().getUserManager().getRank(player);
		if(userRank == null) {
			// Returns only the first line of not-valid-user; if that list is empty, the generic
			// text is returned.
			for(final String s : MessagesManager.getInstance().getConfig().getStringList("not-valid-user")) {
				return s;
			}
			return "&7[&3RankUP&7] Something gone wrong...";
		}
		for(int i = 0; i < list.size(); i++) {
			String identity = list.get(i);
			if(identity.equals(String.valueOf(userRank.getIdentifier()))) {
				// The last index holds the largest id, which has no lower rank after it.
				if(i + 1 == list.size()) {
					return "&7[&3RankUP&7] &c" + player + " &7Already in the lowest rank.";
				}
				String e = list.get(i + 1);
				Rank oldRank = RankUP.getInstance().getUserManager().getRank(player);	
				Rank newRank = RankUP.getInstance().getRankManager().getRank(Integer.valueOf(e));
				RankUP.getInstance().getUserManager().setRank(player, oldRank.getName(), newRank.getName());
				return "&7[&3RankUP&7] &c" + player + " &7just got deranked to &c" + newRank.getName() + "&7.";
			}
		}
		return "&7[&3RankUP&7] Something gone wrong...";
	}
}

/*
 * Models one rank: its name, a numeric identifier that orders ranks, a prefix, and lists of
 * permissions, inheritances and commands, plus the requirements a player must meet to reach it.
 * The full constructor resolves the requirements once, from their names. The rank's own file under
 * ranks/ is loaded at construction and supplies its message lists. addPermission and
 * removePermission write the permission list back to that file.
 */
package me.rankup.ranks;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.rankup.RankUP;
import me.rankup.requirements.DeductibleRequirement;
import me.rankup.requirements.Requirement;
import me.rankup.users.UserFile;
import me.rankup.utils.FileUtils;
import me.rankup.utils.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Rank {

	private String name;
	private int identifier;
	private String prefix;
	private List<String> permissions;
	private List<String> inheritances;
	private List<String> commands;
	private List<String> requirementList;
	/**
	 * Starts empty, so a rank built with the short constructor has no requirements: hasRequirement
	 * returns true and applyRequirements does nothing.
	 */
	private Set<Requirement> requirements = new HashSet<>();
	private File file;
	private FileConfiguration config;

	public Rank(String name, int identifier, String prefix, List<String> permissions, List<String> inheritances, List<String> commands, List<String> requirementList) {
		this.name = name;
		this.identifier = identifier;
		this.prefix = prefix;
		this.permissions = permissions;
		this.inheritances = inheritances;
		this.commands = commands;
		this.requirementList = requirementList;
		this.requirements = RankUP.getInstance().getRequirementManager().getRequirements(requirementList);
		
		file = new File(RankUP.getInstance().getDataFolder(), "ranks/" + this.name + ".yml");
		config = FileUtils.getInstance().load(file);
	}
	
	/**
	 * Leaves inheritances, commands and requirementList null, so the matching getters return null
	 * for such a rank.
	 */
	public Rank(String name, int identifier, String prefix, List<String> permissions) {
		this.name = name;
		this.identifier = identifier;
		this.prefix = prefix;
		this.permissions = permissions;
		
		file = new File(RankUP.getInstance().getDataFolder(), "ranks/" + this.name + ".yml");
		config = FileUtils.getInstance().load(file);
	}
	
	public boolean hasRequirement(Player player) {
		// Returns false at the first failing requirement; an empty set passes.
		for (Requirement requirement : requirements) {
			if (!requirement.check(player)) {
				return false;
			}
		}
		return true;
	}
	
	public void applyRequirements(Player player) {
		for (Requirement requirement : requirements) {
			// Only deductible requirements are applied, and any other kind is skipped.
			if (requirement instanceof DeductibleRequirement) {
				((DeductibleRequirement)requirement).apply(player);
			}
		}
	}
	
	public Integer getIdentifier() {
		return identifier;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		// The constructors store the prefix as given, while this setter stores it formatted.
		this.prefix = Utils.format(prefix);
	}
	
	public List<String> getPermissions() {
		return permissions;
	}
	
	public List<String> getInheritances() {
		return inheritances;
	}
	
	public List<String> getCommands() {
		return commands;
	}
	
	public File getFile() {
		return file;
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public boolean isHigherOrEquals(Rank rank) {
		// A lower identifier means a higher rank. Rank 1 against rank 3 gives 1 <= 3, so rank 1 is
		// higher or equal.
		return getIdentifier() <= rank.getIdentifier();
	}
	
	public boolean isHigher(Rank rank) {
		return getIdentifier() < rank.getIdentifier();
	}
	
	public boolean isLower(Rank rank) {
		return getIdentifier() > rank.getIdentifier();
	}
	
	/**
	 * Changes the same list object that was passed to the constructor. The file is re-read from
	 * disk and only currentRank.permissions is rewritten, while the cached config field stays as
	 * loaded.
	 */
	public void addPermission(String permission) {
		permissions.add(permission);
		File file = new File(RankUP.getInstance().getDataFolder(), "ranks/" + getName() + ".yml");
		FileConfiguration config = FileUtils.getInstance().load(file);
		config.set("currentRank.permissions", permissions);
		FileUtils.getInstance().save(config, file);
	}
	
	public void removePermission(String permission) {
		// If the permission was added more than once, only its first entry is removed.
		permissions.remove(permission);
		File file = new File(RankUP.getInstance().getDataFolder(), "ranks/" + getName() + ".yml");
		FileConfiguration config = FileUtils.getInstance().load(file);
		config.set("currentRank.permissions", permissions);
		FileUtils.getInstance().save(config, file);
	}
	
	public List<String> getPlayersInRank() {
		List<String> players = new ArrayList<>();
		for (UserFile user : RankUP.getInstance().getUserManager().getUserFiles()) {
			// Stored rank names match this rank's name regardless of case, and the player name
			// recorded in the same user file is collected.
			if (user.getConfig().getString("Information.Ranks.currentRank").toLowerCase().equals(getName().toLowerCase())) {
				players.add(user.getConfig().getString("Information.Name"));
			}
		}
		return players;
	}
	
	public Set<Requirement> getRequirements() {
		return requirements;
	}
	
	public List<String> getRequirementMessages() {
		// The message lists come from the config cached at construction, so later edits to the
		// rank file do not show here.
		return getConfig().getStringList("messages.requirements");
	}
	
	public List<String> getRankUPMessages() {
		return getConfig().getStringList("messages.rankup.apply");
	}
	
	public List<String> getConfirmationMessages() {
		return getConfig().getStringList("messages.rankup.confirmation");
	}
}

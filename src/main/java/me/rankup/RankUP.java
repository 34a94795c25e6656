/*
 * Entry point of the plug-in. On enable it fetches the Vault Economy and Permission services,
 * builds the managers in a fixed order, registers six command executors and two event listeners,
 * and stores itself in a static field. Other classes then reach the managers and services through
 * getInstance and the getters. The public confirmRankUP map is mutable state that any class
 * holding the plug-in can read or change.
 */
package me.rankup;

import java.util.HashMap;

import me.rankup.api.TestAPI;
import me.rankup.commands.DerankCommand;
import me.rankup.commands.EvolutionRankUPCommand;
import me.rankup.commands.RankUPCommand;
import me.rankup.commands.RanksCommand;
import me.rankup.commands.TopRankingCommand;
import me.rankup.commands.UserInfoCommand;
import me.rankup.listeners.UserPermissionsChangeListener;
import me.rankup.managers.MessagesManager;
import me.rankup.managers.SettingsManager;
import me.rankup.managers.StorageManager;
import me.rankup.ranks.Rank;
import me.rankup.ranks.RankManager;
import me.rankup.requirements.RequirementManager;
import me.rankup.users.UserListener;
import me.rankup.users.UserManager;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class RankUP extends JavaPlugin {

	/**
	 * Null until onEnable runs.
	 */
	private static RankUP instance;
	/**
	 * Player name to the rank that waits for the player's "yes".
	 */
	public HashMap<String, Rank> confirmRankUP = new HashMap<>();
	private Economy economy;
	private Permission permissions;
	private RequirementManager requirementManager;
	private RankManager rankManager;
	private UserManager userManager;

	@Override
	public void onEnable() {
		// Set before any manager is built, so getInstance already returns this plug-in inside
		// their constructors.
		instance = this;
		// ServicesManager.load gives null when no provider of the service is registered, so
		// getEconomy and getPermissions can return null.
		economy = getServer().getServicesManager().load(Economy.class);
		permissions = getServer().getServicesManager().load(Permission.class);
		// Ranks need the requirement manager, and users the ranks.
		new MessagesManager();
		new SettingsManager();
		new StorageManager();
		requirementManager = new RequirementManager();
		rankManager = new RankManager();
		userManager = new UserManager();
		// The created object is not kept here; the tests reach it through TestAPI.getInstance.
		new TestAPI();
		// getCommand gives null for a name missing from plugin.yml, and then setExecutor would
		// throw.
		getCommand("rankup").setExecutor(new RankUPCommand());
		getCommand("derank").setExecutor(new DerankCommand());
		getCommand("ranks").setExecutor(new RanksCommand());
		getCommand("topranking").setExecutor(new TopRankingCommand());
		getCommand("userinfo").setExecutor(new UserInfoCommand());
		getCommand("evolutionrankup").setExecutor(new EvolutionRankUPCommand());
		getServer().getPluginManager().registerEvents(new UserListener(), this);
		getServer().getPluginManager().registerEvents(new UserPermissionsChangeListener(), this);
	}

	public static RankUP getInstance() {
		return instance;
	}

	public Economy getEconomy() {
		return economy;
	}

	public Permission getPermissions() {
		return permissions;
	}

	public RequirementManager getRequirementManager() {
		return requirementManager;
	}

	public RankManager getRankManager() {
		return rankManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	/**
	 * The name of the rank that new players get, from settings.yml.
	 */
	public String getDefaultRank() {
		// Only reads settings.yml: a missing key gives null, and the name is not checked against
		// the loaded ranks.
		return SettingsManager.getInstance().getConfig().getString("settings.default-rank");
	}
}

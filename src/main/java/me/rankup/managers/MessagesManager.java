/*
 * Holds messages.yml in memory behind one shared instance, creating the file from the plugin's
 * bundled default on first run.
 */
package me.rankup.managers;

import java.io.File;
import java.io.IOException;

import me.rankup.RankUP;
import me.rankup.utils.FileUtils;

import org.bukkit.configuration.file.FileConfiguration;

public class MessagesManager {

	private File file;
	private FileConfiguration config;
	public static MessagesManager instance;

	public MessagesManager() {
		// getInstance returns null until this constructor has run once, and a later construction
		// replaces the shared instance.
		instance = this;
		file = new File(RankUP.getInstance().getDataFolder(), "messages.yml");
		if (!file.exists()) {
			// A first run also copies the default storage.yml, keeping any existing one.
			RankUP.getInstance().saveResource("messages.yml", true);
			RankUP.getInstance().saveResource("storage.yml", false);
		}
		config = FileUtils.getInstance().load(file);
	}
	
	public static MessagesManager getInstance() {
		return instance;
	}
	
	public File getFile() {
		return file;
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public void save() {
		config = FileUtils.getInstance().load(file);
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-reads messages.yml so that edits to the file take effect. A reference obtained earlier
	 * from getConfig keeps the old contents.
	 */
	public void update() {
		config = FileUtils.getInstance().load(file);
	}
}

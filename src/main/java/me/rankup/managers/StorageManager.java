/*
 * Keeps storage.yml loaded behind a static instance assigned in the constructor, creating the file
 * from the bundled default if it is missing.
 */
package me.rankup.managers;

import java.io.File;
import java.io.IOException;

import me.rankup.RankUP;
import me.rankup.utils.FileUtils;

import org.bukkit.configuration.file.FileConfiguration;

public class StorageManager {

	private File file;
	private FileConfiguration config;
	public static StorageManager instance;

	public StorageManager() {
		instance = this;
		file = new File(RankUP.getInstance().getDataFolder(), "storage.yml");
		if (!file.exists()) {
			// The default is only copied when the file is absent, so this never overwrites an
			// existing storage file.
			RankUP.getInstance().saveResource("storage.yml", true);
		}
		config = FileUtils.getInstance().load(file);
	}

	public static StorageManager getInstance() {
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
	 * Replaces the held configuration with a fresh read. A reference obtained earlier from
	 * getConfig keeps the old contents.
	 */
	public void update() {
		config = FileUtils.getInstance().load(file);
	}
}

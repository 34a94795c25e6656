/*
 * Loads settings.yml, copying the bundled default when it is absent, and exposes it through a
 * static instance set by the constructor.
 */
package me.rankup.managers;

import java.io.File;
import java.io.IOException;

import me.rankup.RankUP;
import me.rankup.utils.FileUtils;

import org.bukkit.configuration.file.FileConfiguration;

public class SettingsManager {

	private File file;
	private FileConfiguration config;
	public static SettingsManager instance;

	public SettingsManager() {
		instance = this;
		file = new File(RankUP.getInstance().getDataFolder(), "settings.yml");
		if (!file.exists()) {
			RankUP.getInstance().saveResource("settings.yml", true);
		}
		config = FileUtils.getInstance().load(file);
	}

	public static SettingsManager getInstance() {
		return instance;
	}

	public File getFile() {
		return file;
	}

	public FileConfiguration getConfig() {
		return config;
	}

	/**
	 * Writes the in-memory configuration, including changes made through getConfig, back to
	 * settings.yml. An I/O failure is only logged.
	 */
	public void save() {
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void update() {
		config = FileUtils.getInstance().load(file);
	}
}

/*
 * Reads and writes YAML configuration files through Bukkit's YamlConfiguration, using one instance
 * that is created when the class loads.
 */
package me.rankup.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtils {

    private static FileUtils instance = new FileUtils();

    public static FileUtils getInstance() {
        return instance;
    }

    public FileConfiguration load(File file) {
        return YamlConfiguration.loadConfiguration(file);
    }

    /**
     * A failed save is only printed.
     */
    public void save(FileConfiguration config, File file) {
        try {
            config.save(file);
        } catch (IOException e) {
            // Nothing is returned or rethrown, so the caller cannot tell that the save failed.
            e.printStackTrace();
        }
    }

}

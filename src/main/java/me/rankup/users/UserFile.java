/*
 * Wraps one player's YAML data file under the plugin's Users folder and keeps loaded instances in
 * the user manager's shared list, so repeated loads of a name return the same object. load finds
 * or creates and registers an instance, make creates the file on disk and reads its config, and
 * unload drops the instance from the list and writes it back.
 */
package me.rankup.users;

import java.io.File;
import java.io.IOException;

import me.rankup.RankUP;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class UserFile {

    String user;
    File file;
    YamlConfiguration config;
    /**
     * Set once in the constructor from whether the file was on disk; config stays null when it was
     * not, until make runs.
     */
    Boolean exists = true;

    private UserFile(String user) {
        this.user = user;
        this.file = this.getFile(user);
        if (!this.file.exists()) {
            this.exists = false;
        } else {
            this.config = YamlConfiguration.loadConfiguration(this.file);
        }
    }

    public static UserFile load(String user) {
        // Names are matched ignoring case, so "Steve" and "steve" share one cached instance.
        for (UserFile f : RankUP.getInstance().getUserManager().getFiles())
            if (f.getUser().toLowerCase().equals(user.toLowerCase())) return f;
        UserFile file = new UserFile(user);
        RankUP.getInstance().getUserManager().getFiles().add(file);
        return file;
    }

    public void unload() {
        RankUP.getInstance().getUserManager().getFiles().remove(this);
        this.save();
    }

    public void preload() {
        // Drops the instance from the shared list without saving, so the next load rereads the
        // file from disk.
        RankUP.getInstance().getUserManager().getFiles().remove(this);
    }

    public Boolean exists() {
        return this.exists;
    }

    public void make() {
        try {
            this.file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.config = YamlConfiguration.loadConfiguration(this.file);

    }

    public void save() {
        try {
            this.config.save(this.file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return this.file;
    }

    private File getFile(String user) {
        return new File(RankUP.getInstance().getDataFolder() + File.separator + "Users" + File.separator + user + ".yml");
    }

    public String getUser() {
        return this.user;
    }

    public FileConfiguration getConfig() {
        return this.config;
    }

}

/*
 * Keeps four YAML data files from the plugin folder in memory (usernames, time, twitchpoints and
 * redeemcodes), each in its own FileConfiguration. Callers get the live object, change it in place
 * and must call the matching save method to write it back; nothing is written otherwise. reloadAll
 * replaces all four objects, so references obtained earlier then point at the old copies.
 */
package com.alberio.alberio999.managers;

import com.alberio.alberio999.AlbeRio999;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {
    private final AlbeRio999 plugin;
    private FileConfiguration usernames;
    private FileConfiguration time;
    private FileConfiguration twitchpoints;
    private FileConfiguration redeemcodes;

    public DataManager(AlbeRio999 plugin) {
        this.plugin = plugin;
        reloadAll();
    }

    public void reloadAll() {
        usernames = load("usernames.yml");
        // WatchTimeTask reads this section's keys on every live run, before anyone may have linked
        if (usernames.getConfigurationSection("usernames") == null)
            usernames.createSection("usernames");
        time = load("time.yml");
        twitchpoints = load("twitchpoints.yml");
        redeemcodes = load("redeemcodes.yml");
    }

    /**
     * Every file lives in getDataFolder(), and a file that does not exist yet loads as an empty
     * configuration.
     */
    private FileConfiguration load(String fileName) {
        return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), fileName));
    }

    /**
     * A failed write is only logged as severe; the changed data stays in memory and the caller is
     * not told.
     */
    private void save(FileConfiguration data, String fileName) {
        try {
            data.save(new File(plugin.getDataFolder(), fileName));
        } catch (IOException e) {
            plugin.getLogger().severe("Could not save " + fileName + ": " + e.getMessage());
        }
    }

    public FileConfiguration getUsernames() {
        return usernames;
    }

    public FileConfiguration getTime() {
        return time;
    }

    public FileConfiguration getTwitchpoints() {
        return twitchpoints;
    }

    public FileConfiguration getRedeemcodes() {
        return redeemcodes;
    }

    public void saveUsernames() {
        save(usernames, "usernames.yml");
    }

    public void saveTime() {
        save(time, "time.yml");
    }

    public void saveTwitchpoints() {
        save(twitchpoints, "twitchpoints.yml");
    }

    public void saveRedeemcodes() {
        save(redeemcodes, "redeemcodes.yml");
    }
}

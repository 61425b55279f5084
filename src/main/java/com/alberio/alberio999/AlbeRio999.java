/*
 * Starts the plugin: onEnable builds each service once and keeps it in a field, and the getters
 * hand those same instances to commands, integrations and tasks. The config and data managers are
 * built first because later constructors read them through the plugin. The watch-time task is
 * scheduled last, after every service exists.
 */
package com.alberio.alberio999;

import com.alberio.alberio999.commands.CommandManager;
import com.alberio.alberio999.integrations.TwitchChatManager;
import com.alberio.alberio999.integrations.TwitchIntegration;
import com.alberio.alberio999.managers.ConfigManager;
import com.alberio.alberio999.managers.DataManager;
import com.alberio.alberio999.tasks.WatchTimeTask;

import org.bukkit.plugin.java.JavaPlugin;

public class AlbeRio999 extends JavaPlugin {
    private ConfigManager configManager;
    private DataManager dataManager;
    private TwitchIntegration twitchIntegration;
    private TwitchChatManager twitchChatManager;

    @Override
    public void onEnable() {
        configManager = new ConfigManager(this);
        dataManager = new DataManager(this);
        twitchIntegration = new TwitchIntegration(this);
        // Must follow the config manager, because this constructor reads the channel and chat URL
        // through getConfigManager().
        twitchChatManager = new TwitchChatManager(this);
        new CommandManager(this);
        // Every 20 ticks, one second: each run adds one second of watch time
        new WatchTimeTask(this).runTaskTimer(this, 20L, 20L);
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public TwitchIntegration getTwitchIntegration() {
        return twitchIntegration;
    }

    public TwitchChatManager getTwitchChatManager() {
        return twitchChatManager;
    }
}

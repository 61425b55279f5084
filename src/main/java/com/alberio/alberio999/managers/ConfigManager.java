/*
 * Wraps the plugin's config.yml. loadConfig writes the bundled default if the file is absent,
 * rereads the file and caches the resulting FileConfiguration. Each getter reads one key from that
 * cached object, so edits to the file take effect only after loadConfig runs again.
 */
package com.alberio.alberio999.managers;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigManager {
    private final AlbeRio999 plugin;
    private FileConfiguration config;

    public ConfigManager(AlbeRio999 plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    // Writes the default config.yml on first start, then reads the file
    public void loadConfig() {
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        config = plugin.getConfig();
    }

    /**
     * The client id, secret and channel fall back to an empty string when absent; the other string
     * getters here return null for a missing key.
     */
    public String getTwitchClientId() {
        return config.getString("twitch.client_id", "");
    }

    public String getTwitchClientSecret() {
        return config.getString("twitch.client_secret", "");
    }

    public String getTwitchChannel() {
        return config.getString("twitch.channel", "");
    }

    public String getTwitchLink() {
        return config.getString("twitch.link");
    }

    public String getTwitchHelixUrl() {
        return config.getString("twitch.helix_url");
    }

    public String getTwitchAuthUrl() {
        return config.getString("twitch.auth_url");
    }

    public String getTwitchChatUrl() {
        return config.getString("twitch.chat_url");
    }

    /**
     * Boolean and int getters return false and 0 for a missing key.
     */
    public boolean isAnnounceStreamLive() {
        return config.getBoolean("announce_stream_live");
    }

    public boolean isTimedRewardsEnabled() {
        return config.getBoolean("timed_rewards.enabled");
    }

    public int getRewardInterval() {
        return config.getInt("timed_rewards.interval");
    }

    public String getRewardType() {
        return config.getString("timed_rewards.type");
    }

    public String getReward() {
        return config.getString("timed_rewards.reward");
    }

    public boolean isGenerateRewardEnabled() {
        return config.getBoolean("generate_reward.enabled");
    }

    public String getGenerateRewardType() {
        return config.getString("generate_reward.type");
    }

    public String getGenerateReward() {
        return config.getString("generate_reward.reward");
    }

    public int getGenerateCodeUses() {
        return config.getInt("generate_reward.uses");
    }

    /**
     * Falls back to the key itself. With no messages.points entry, getMessage("points") returns
     * "points", and a later replace of %points% then changes nothing.
     */
    public String getMessage(String key) {
        return config.getString("messages." + key, key);
    }
}

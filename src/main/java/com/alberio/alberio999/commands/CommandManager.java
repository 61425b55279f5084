/*
 * Binds each plugin command name to a fresh executor, handing every executor the plugin so it can
 * reach the config, data and Twitch managers.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

public class CommandManager {
    private final AlbeRio999 plugin;

    public CommandManager(AlbeRio999 plugin) {
        this.plugin = plugin;
        registerCommands();
    }

    /**
     * Bukkit's getCommand returns null for a name not declared in the plugin descriptor, so every
     * name here must be declared there or the call throws.
     */
    private void registerCommands() {
        plugin.getCommand("linktwitch").setExecutor(new LinkTwitchCommand(plugin));
        plugin.getCommand("twitchpoints").setExecutor(new TwitchPointsCommand(plugin));
        plugin.getCommand("twitchreward").setExecutor(new TwitchRewardCommand(plugin));
        plugin.getCommand("twitchredeem").setExecutor(new TwitchRedeemCommand(plugin));
        plugin.getCommand("twitchreload").setExecutor(new TwitchReloadCommand(plugin));
        plugin.getCommand("twitchtime").setExecutor(new TwitchTimeCommand(plugin));
    }
}

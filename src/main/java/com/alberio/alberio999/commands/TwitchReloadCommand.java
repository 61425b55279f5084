/*
 * Lets a holder of twitchreward.admin reread the config, the data files and the Twitch client in
 * one command.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TwitchReloadCommand implements CommandExecutor {
    private final AlbeRio999 plugin;

    public TwitchReloadCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("twitchreward.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        // Config is reloaded first because the Twitch client rebuild below reads the client ID,
        // secret, channel and URLs from it.
        plugin.getConfigManager().loadConfig();
        plugin.getDataManager().reloadAll();
        plugin.getTwitchIntegration().reload();

        sender.sendMessage("§aAlbeRio999 configuration and data reloaded.");
        return true;
    }
}

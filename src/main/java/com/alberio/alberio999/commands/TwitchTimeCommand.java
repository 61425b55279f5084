/*
 * Shows an admin the stored watch time and unclaimed reward count for a player named on the
 * command line. Both values are read from the time data file under time.<uuid> and default to 0.
 * The seconds are split into hours, minutes and seconds for display.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TwitchTimeCommand implements CommandExecutor {
    private final AlbeRio999 plugin;

    public TwitchTimeCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("twitchreward.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage("Usage: /twitchtime <player>");
            return true;
        }

        // Bukkit returns an OfflinePlayer even for a name that never joined, so unknown players
        // simply show zero values.
        OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(args[0]);
        String targetUUID = targetPlayer.getUniqueId().toString();

        int secondsWatched = plugin.getDataManager().getTime().getInt("time." + targetUUID + ".seconds_watched", 0);
        int unclaimedRewards = plugin.getDataManager().getTime().getInt("time." + targetUUID + ".unclaimed_rewards", 0);

        // Example: 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 3725%60 = 5
        // seconds.
        int hours = secondsWatched / 3600;
        int minutes = (secondsWatched % 3600) / 60;
        int seconds = secondsWatched % 60;

        sender.sendMessage("§aWatch time for §e" + targetPlayer.getName() + ":");
        sender.sendMessage("§a  Total watched: §e" + hours + "h " + minutes + "m " + seconds + "s");
        sender.sendMessage("§a  Unclaimed rewards: §e" + unclaimedRewards);
        return true;
    }
}

/*
 * Shows a player their Twitch Points: the balance is read from twitchpoints.yml at
 * twitchpoints.<uuid> and put into the points message in place of %points%.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TwitchPointsCommand implements CommandExecutor {
    private final AlbeRio999 plugin;

    public TwitchPointsCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;
        // A player with no entry reads as 0, and this command only reads the file, never writes
        // it.
        int points = plugin.getDataManager().getTwitchpoints().getInt("twitchpoints." + player.getUniqueId(), 0);
        player.sendMessage(plugin.getConfigManager().getMessage("points")
                .replace("%points%", String.valueOf(points)));
        return true;
    }
}

/*
 * Handles /linktwitch for players. It stores the lower-cased Twitch login as a key under
 * usernames, with the player's UUID as the value, after clearing any login that already points at
 * the same UUID. It then saves usernames.yml at once and replies with the link_success message.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class LinkTwitchCommand implements CommandExecutor {
    private final AlbeRio999 plugin;

    public LinkTwitchCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        // Takes exactly one argument, so a missing name or a name containing spaces gets the usage
        // line instead.
        if (args.length != 1) {
            player.sendMessage("Usage: /linktwitch <twitch name>");
            return true;
        }

        // Twitch chat logins arrive in lower case
        String twitchName = args[0].toLowerCase();
        String playerUUID = player.getUniqueId().toString();
        FileConfiguration usernamesConfig = plugin.getDataManager().getUsernames();

        // One link per player: an earlier name of this player is removed first
        for (String key : usernamesConfig.getConfigurationSection("usernames").getKeys(false)) {
            if (playerUUID.equals(usernamesConfig.getString("usernames." + key)))
                usernamesConfig.set("usernames." + key, null);
        }
        // The login is the key, so linking a login that another player holds replaces that
        // player's link. For example, alice linking alice_tv and then Other_TV leaves only
        // other_tv mapped to her UUID.
        usernamesConfig.set("usernames." + twitchName, playerUUID);
        plugin.getDataManager().saveUsernames();

        player.sendMessage(plugin.getConfigManager().getMessage("link_success")
                .replace("%twitch%", twitchName));
        return true;
    }
}

/*
 * Lets a player turn a redeem code, stored under codes.<CODE> in the redeem-codes data file, into
 * Twitch points or an inventory item. The code's reward_type picks the branch. reward holds either
 * a point count or "MATERIAL AMOUNT". uses_left is decremented only after a reward is actually
 * given, and the code is removed once it reaches zero. Both data files are saved as soon as they
 * change.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TwitchRedeemCommand implements CommandExecutor {
    private final AlbeRio999 plugin;

    public TwitchRedeemCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        Player player = (Player) sender;

        if (args.length != 1) {
            player.sendMessage("Usage: /twitchredeem <code>");
            return true;
        }

        String code = args[0].toUpperCase(); // Codes are case-insensitive
        // A null section means no such code exists.
        ConfigurationSection codeSection = plugin.getDataManager().getRedeemcodes().getConfigurationSection("codes." + code);

        if (codeSection == null) {
            player.sendMessage(plugin.getConfigManager().getMessage("code_invalid"));
            return true;
        }

        // Get reward details
        String rewardType = codeSection.getString("reward_type");
        String rewardValue = codeSection.getString("reward");
        // getInt returns 0 when the key is absent, so a code without uses_left is treated as
        // exhausted.
        int usesLeft = codeSection.getInt("uses_left");

        // Exhausted codes are pruned lazily here when someone tries them, and the deletion is
        // saved before returning.
        if (usesLeft <= 0) {
            player.sendMessage(plugin.getConfigManager().getMessage("code_invalid"));
            // Delete the exhausted code from the file
            plugin.getDataManager().getRedeemcodes().set("codes." + code, null);
            plugin.getDataManager().saveRedeemcodes();
            return true;
        }

        // Process reward based on type
        if ("points".equalsIgnoreCase(rewardType)) {
            // A non-numeric reward throws NumberFormatException here, before any points or uses
            // change.
            int points = Integer.parseInt(rewardValue);
            String playerUUID = player.getUniqueId().toString();
            // A player with no entry starts from 0, so redeeming 50 points stores 50, and a later
            // 50 stores 100.
            int currentPoints = plugin.getDataManager().getTwitchpoints().getInt("twitchpoints." + playerUUID, 0);
            plugin.getDataManager().getTwitchpoints().set("twitchpoints." + playerUUID, currentPoints + points);
            plugin.getDataManager().saveTwitchpoints();
            player.sendMessage(plugin.getConfigManager().getMessage("redeem_success")
                    .replace("%reward%", points + " Twitch Points"));

        } else if ("item".equalsIgnoreCase(rewardType)) {
            // Item reward format: "MATERIAL_NAME AMOUNT" (e.g., "DIAMOND 1")
            String[] itemParts = rewardValue.split(" ");
            // Only exactly two space-separated parts are accepted, so "DIAMOND 1" works but
            // "DIAMOND" or a double space does not.
            if (itemParts.length == 2) {
                // matchMaterial returns null for an unknown name, which is handled by the else
                // branch below.
                Material material = Material.matchMaterial(itemParts[0].toUpperCase());
                int amount = Integer.parseInt(itemParts[1]);

                if (material != null) {
                    ItemStack item = new ItemStack(material, amount);
                    player.getInventory().addItem(item);
                    player.sendMessage(plugin.getConfigManager().getMessage("redeem_success")
                            .replace("%reward%", amount + "x " + material.name()));
                } else {
                    player.sendMessage("§cError redeeming item: Invalid item type.");
                    // Returning early on any reward error leaves uses_left untouched.
                    return true;
                }
            } else {
                player.sendMessage("§cError redeeming item: Invalid item format.");
                return true;
            }
        } else {
            player.sendMessage("§cError: Unknown reward type.");
            return true;
        }

        // Decrement usage count
        usesLeft--;
        // With uses_left 1 the code is deleted after this redeem; with 3 it is stored as 2.
        if (usesLeft <= 0) {
            plugin.getDataManager().getRedeemcodes().set("codes." + code, null); // Remove code if no uses left
        } else {
            // codeSection belongs to the same redeem-codes configuration, so the save below
            // persists this change.
            codeSection.set("uses_left", usesLeft); // Update remaining uses
        }

        plugin.getDataManager().saveRedeemcodes();
        return true;
    }
}

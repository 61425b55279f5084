/*
 * Generates a random redeem code for admins. Its reward type, value and use count come from the
 * config, and it is written to the redeem-codes data file under codes.<CODE>, where the redeem
 * command later reads and decrements it. The new code and its settings are echoed back to the
 * sender.
 */
package com.alberio.alberio999.commands;

import com.alberio.alberio999.AlbeRio999;

import java.security.SecureRandom;
import java.util.Random;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class TwitchRewardCommand implements CommandExecutor {
    private final AlbeRio999 plugin;
    /**
     * SecureRandom makes each code character hard to predict from codes generated earlier.
     */
    private final Random random = new SecureRandom();

    public TwitchRewardCommand(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("twitchreward.admin")) {
            sender.sendMessage("§cYou don't have permission to use this command.");
            return true;
        }

        // Any other argument count or word falls through to the usage message.
        if (args.length == 1 && args[0].equalsIgnoreCase("generate")) {
            if (!plugin.getConfigManager().isGenerateRewardEnabled()) {
                sender.sendMessage("§cReward code generation is currently disabled in the config.");
                return true;
            }

            // With 36 symbols, six characters give 36^6 = 2,176,782,336 possible codes.
            String code = generateRandomCode(6); // 6-character code
            String rewardType = plugin.getConfigManager().getGenerateRewardType();
            String rewardValue = plugin.getConfigManager().getGenerateReward();
            int uses = plugin.getConfigManager().getGenerateCodeUses();

            FileConfiguration redeemcodesConfig = plugin.getDataManager().getRedeemcodes();
            // set replaces any existing entry of the same code, so a repeated code overwrites the
            // earlier one.
            redeemcodesConfig.set("codes." + code + ".reward_type", rewardType);
            redeemcodesConfig.set("codes." + code + ".reward", rewardValue);
            redeemcodesConfig.set("codes." + code + ".uses_left", uses);
            plugin.getDataManager().saveRedeemcodes();

            sender.sendMessage("§d[Reward Code] Generated code: §f" + code);
            sender.sendMessage("§dReward Type: §f" + rewardType);
            sender.sendMessage("§dReward Value: §f" + rewardValue);
            sender.sendMessage("§dUses Left: §f" + uses);
            return true;
        }

        sender.sendMessage("Usage: /twitchreward generate");
        return true;
    }

    private String generateRandomCode(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(36) yields 0 to 35, so index 0 gives 'A' and index 35 gives '9'.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}

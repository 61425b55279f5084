/*
 * Each run checks whether the Twitch channel is live and broadcasts a live announcement when it
 * changes from not live to live. While the stream is live and timed rewards are enabled, each
 * active chatter whose Twitch username is linked to a player UUID gets one more second of watch
 * time. When that counter reaches a multiple of the reward interval, an online player gets the
 * configured points or item right away, and an offline player gets one unclaimed reward added to
 * their count. Watch time and unclaimed counts are stored under time.<uuid>, points under
 * twitchpoints.<uuid>, and both files are saved at the end of such a run.
 */
package com.alberio.alberio999.tasks;

import com.alberio.alberio999.AlbeRio999;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Because wasLive persists between runs, one instance must be reused across scheduled runs so the
 * announcement fires once per live session.
 */
public class WatchTimeTask extends BukkitRunnable {

    private final AlbeRio999 plugin;
    /**
     * Starts false, so a stream that is already live on the first run is announced then.
     */
    private boolean wasLive = false;

    public WatchTimeTask(AlbeRio999 plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        boolean isLive = plugin.getTwitchIntegration().isStreamerLive();
        String streamerName = plugin.getConfigManager().getTwitchChannel();
        String streamerLink = plugin.getConfigManager().getTwitchLink();

        // Announce when the stream goes live
        if (isLive && !wasLive && plugin.getConfigManager().isAnnounceStreamLive()) {
            Bukkit.broadcastMessage(plugin.getConfigManager().getMessage("stream_live")
                    .replace("%streamer%", streamerName)
                    .replace("%streamlink%", streamerLink));
        }
        // Stored after the check so the next run compares against this run; going live, offline,
        // then live again announces twice.
        wasLive = isLive;

        // Returning here skips all data updates and both saves while offline or with timed rewards
        // disabled.
        if (!isLive || !plugin.getConfigManager().isTimedRewardsEnabled())
            return;

        FileConfiguration usernamesConfig = plugin.getDataManager().getUsernames();
        FileConfiguration timeConfig = plugin.getDataManager().getTime();
        FileConfiguration twitchpointsConfig = plugin.getDataManager().getTwitchpoints();

        // Get all active chatters
        Set<String> activeChatters = plugin.getTwitchChatManager().getActiveChatters();

        // This early return also skips the saves at the end.
        if (activeChatters.isEmpty())
            return;

        // Map each linked player UUID to its Twitch username
        Map<String, String> uuidToTwitchUsername = usernamesConfig.getConfigurationSection("usernames").getKeys(false)
                .stream()
                .collect(Collectors.toMap(
                        key -> usernamesConfig.getString("usernames." + key), // player UUID
                        key -> key, // Twitch username
                        (first, second) -> first
                ));

        // For each Twitch username in active chatters
        for (String twitchUsername : activeChatters) {
            // Check if the Twitch username is registered
            if (!usernamesConfig.contains("usernames." + twitchUsername))
                continue;

            // The lookup uses each chatter name exactly as returned, so it must match the stored
            // key's case.
            String playerUUIDString = usernamesConfig.getString("usernames." + twitchUsername);
            if (playerUUIDString == null)
                continue;

            // A malformed stored value makes fromString throw, which ends this run before anything
            // is saved.
            UUID playerUUID = UUID.fromString(playerUUIDString);
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerUUID);

            // Get current watch time and unclaimed rewards
            int secondsWatched = timeConfig.getInt("time." + playerUUIDString + ".seconds_watched", 0);
            int unclaimedRewards = timeConfig.getInt("time." + playerUUIDString + ".unclaimed_rewards", 0);

            // Update watch time
            secondsWatched += 1;
            // Only changes the in-memory config; saveTime at the end writes it to disk.
            timeConfig.set("time." + playerUUIDString + ".seconds_watched", secondsWatched);

            // Check for rewards
            int rewardInterval = plugin.getConfigManager().getRewardInterval();
            // With an interval of 300, rewards land at 300, 600 and so on; an interval of zero or
            // less means time still counts but no reward is given.
            if (rewardInterval > 0 && secondsWatched % rewardInterval == 0) {
                // Time to give a reward
                String rewardType = plugin.getConfigManager().getRewardType();
                String rewardValue = plugin.getConfigManager().getReward();

                if (offlinePlayer.isOnline()) {
                    Player player = offlinePlayer.getPlayer();
                    // Skips only the reward; the incremented watch time was already set above.
                    if (player == null)
                        continue;

                    // Apply reward immediately
                    if ("points".equalsIgnoreCase(rewardType)) {
                        // A reward value that is not an integer makes parseInt throw here.
                        int points = Integer.parseInt(rewardValue);
                        int currentPoints = twitchpointsConfig.getInt("twitchpoints." + playerUUIDString, 0);
                        twitchpointsConfig.set("twitchpoints." + playerUUIDString, currentPoints + points);
                        player.sendMessage(plugin.getConfigManager().getMessage("reward_points")
                                .replace("%amount%", String.valueOf(points))
                                .replace("%streamer%", streamerName));
                    } else if ("item".equalsIgnoreCase(rewardType)) {
                        // Give item reward
                        String[] itemParts = rewardValue.split(" ");
                        // Expects "material amount", e.g. "diamond 3" gives DIAMOND and 3; any
                        // other shape gives nothing.
                        if (itemParts.length == 2) {
                            Material material = Material.matchMaterial(itemParts[0].toUpperCase());
                            int amount = Integer.parseInt(itemParts[1]);
                            if (material != null) {
                                ItemStack item = new ItemStack(material, amount);
                                // Items that do not fit are not given, because the leftover map
                                // from addItem is ignored.
                                player.getInventory().addItem(item);
                                player.sendMessage(plugin.getConfigManager().getMessage("reward_item")
                                        .replace("%amount%", String.valueOf(amount))
                                        .replace("%item%", material.name())
                                        .replace("%streamer%", streamerName));
                            }
                        }
                    }
                } else {
                    // Player is offline, accumulate unclaimed rewards
                    unclaimedRewards += 1;
                    // Only a count is stored here, not the reward type or value.
                    timeConfig.set("time." + playerUUIDString + ".unclaimed_rewards", unclaimedRewards);
                }
            }
        }

        // Saved once per run, after all chatters, rather than once per chatter.
        plugin.getDataManager().saveTime();
        plugin.getDataManager().saveTwitchpoints();
    }
}

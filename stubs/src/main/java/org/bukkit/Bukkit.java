// Stand-in for the Bukkit API's Bukkit: players, commands and the main thread's timers.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public final class Bukkit {
    public static final Map<String, Player> players = new HashMap<>();
    public static final Map<String, Command> commands = new HashMap<>();
    public static final List<BukkitRunnable> tasks = new ArrayList<>();

    /**
     * Printed once to standard output with colour codes removed, not sent to online players as
     * Bukkit does, and no count is returned.
     */
    public static void broadcastMessage(String message) {
        System.out.println(message.replaceAll("§.", ""));
    }

    // An unknown name gets its offline-mode UUID
    public static Player getOfflinePlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))));
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst()
                .orElseGet(() -> new Player(null, id));
    }

    // One tick of the main thread
    public static void tick() {
        for (BukkitRunnable task : tasks) {
            if (--task.ticksLeft > 0)
                continue;
            task.ticksLeft = task.period;
            task.run();
        }
    }
}

// Stand-in for the Bukkit API's BukkitRunnable.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public long ticksLeft;
    public long period;

    /**
     * Unlike Bukkit, scheduling twice does not throw, and no task handle is returned.
     */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.ticksLeft = delay;
        this.period = period;
        Bukkit.tasks.add(this);
    }
}

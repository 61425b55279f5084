// Stand-in for the Bukkit API's Player.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender implements OfflinePlayer {
    private final UUID id;
    private final PlayerInventory inventory = new PlayerInventory(this);
    private boolean online;

    public Player(String name, UUID id) {
        super(name, false);
        this.id = id;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Tags console output with the player's name; in Bukkit, the player sees only the message.
     */
    @Override
    public void sendMessage(String message) {
        super.sendMessage("[" + getName() + "] " + message);
    }
}

// Stand-in for the Bukkit API's PlayerInventory.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class PlayerInventory {
    private final Player owner;
    private final Map<Material, Integer> contents = new EnumMap<>(Material.class);

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    /**
     * Unlike Bukkit, space never runs out, no leftovers are returned, and each stack is announced
     * to the owner.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            contents.merge(item.type(), item.amount(), Integer::sum);
            owner.sendMessage("+" + item.amount() + " " + item.type());
        }
    }
}

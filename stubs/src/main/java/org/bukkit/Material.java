// Stand-in for the Bukkit API's Material: a few common items.
package org.bukkit;

public enum Material {
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, COAL, APPLE, BREAD, OAK_LOG;

    /**
     * Unlike Bukkit, a minecraft: prefix is not stripped.
     */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase().replace(' ', '_'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

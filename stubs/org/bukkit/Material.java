// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, TRAPPED_CHEST, BARREL, FURNACE, HOPPER, DISPENSER
}

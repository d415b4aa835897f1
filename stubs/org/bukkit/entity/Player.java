// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {
    Block getTargetBlockExact(int maxDistance);

    boolean hasPermission(String name);
}

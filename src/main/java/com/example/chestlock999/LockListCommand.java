/*
 * Lists, for the calling player, the world and block coordinates of each lock whose owner matches
 * their UUID, by scanning the whole map LockManager.getAllLocks returns; a player with no match
 * gets one notice instead.
 */
package com.example.chestlock999;

import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LockListCommand implements CommandExecutor {

    private final LockManager lockManager;

    public LockListCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        int count = 0;
        for (Map.Entry<Location, Lock> entry : lockManager.getAllLocks().entrySet()) {
            if (entry.getValue().getOwner().equals(player.getUniqueId())) {
                Location location = entry.getKey();
                // One line per lock, world name then x y z: a chest at 1 1 1 in world gives world
                // 1 1 1.
                player.sendMessage(location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
                count++;
            }
        }
        if (count == 0) {
            player.sendMessage("You have no locked containers.");
        }
        return true;
    }
}

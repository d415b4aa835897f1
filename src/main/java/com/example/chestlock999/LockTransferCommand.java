/*
 * Handles locktransfer and requires exactly one player-name argument. It rejects names the server
 * has never seen, then checks that the container targeted within five blocks is lockable, locked
 * and owned by the sender. Only then does it ask LockManager to rebuild the lock under the new
 * owner's UUID. The name is checked before the block, so a bad name is reported even when the
 * player is not looking at a container.
 */
package com.example.chestlock999;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LockTransferCommand implements CommandExecutor {

    private final LockManager lockManager;

    public LockTransferCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }
        if (args.length != 1) {
            player.sendMessage("Usage: /locktransfer <player>");
            return true;
        }

        String targetPlayerName = args[0];
        OfflinePlayer targetPlayer = Bukkit.getOfflinePlayer(targetPlayerName);

        // getOfflinePlayer by name returns an object even for unknown names, so hasPlayedBefore is
        // the real test here.
        if (targetPlayer == null || !targetPlayer.hasPlayedBefore()) {
            player.sendMessage("Player '" + targetPlayerName + "' not found or has never played on this server.");
            return true;
        }

        Block targetBlock = player.getTargetBlockExact(5);
        if (targetBlock != null && lockManager.isContainer(targetBlock)) {
            if (!lockManager.isLocked(targetBlock.getLocation())) {
                player.sendMessage("This container is not locked.");
                return true;
            }
            // This check supplies the error message. transferLock repeats the owner check but
            // fails silently.
            if (!lockManager.isOwner(player, targetBlock.getLocation())) {
                player.sendMessage("You are not the owner of this locked container.");
                return true;
            }

            // The trusted players, trusted groups and creation date carry over to the new owner.
            lockManager.transferLock(player, targetBlock.getLocation(), targetPlayer.getUniqueId());
            player.sendMessage("Ownership of the locked container transferred to " + targetPlayerName + ".");
        } else {
            player.sendMessage("You must be looking at a lockable container.");
        }
        return true;
    }
}

/*
 * Counterpart of the lock command for removal: console senders are refused, and the block the
 * player targets within five blocks is handed to LockManager.unlock, which checks ownership and
 * replies.
 */
package com.example.chestlock999;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnlockCommand implements CommandExecutor {

    private final LockManager lockManager;

    public UnlockCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        Block targetBlock = player.getTargetBlockExact(5);
        // A null target means no block within reach, not a free block, so the hint tells the
        // player what to look at.
        if (targetBlock != null) {
            lockManager.unlock(player, targetBlock);
        } else {
            player.sendMessage("You must be looking at a lockable container.");
        }
        return true;
    }
}

/*
 * Handles untrustgroup, the reverse of trustgroup. It takes one group name and, for the container
 * the sender looks at within five blocks, confirms it is lockable, locked and owned by the sender.
 * It then removes the name from that one lock's trusted groups, so holders of that group
 * permission lose access unless they are owner or trusted players.
 */
package com.example.chestlock999;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UntrustGroupCommand implements CommandExecutor {

    private final LockManager lockManager;

    public UntrustGroupCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("Usage: /untrustgroup <groupname>");
            return true;
        }

        String groupName = args[0];
        Block targetBlock = player.getTargetBlockExact(5);

        if (targetBlock != null && lockManager.isContainer(targetBlock)) {
            if (!lockManager.isLocked(targetBlock.getLocation())) {
                player.sendMessage("This container is not locked.");
                return true;
            }
            // The owner check is needed here because LockManager.removeTrustedGroup checks no
            // ownership itself.
            if (!lockManager.isOwner(player, targetBlock.getLocation())) {
                player.sendMessage("You are not the owner of this locked container.");
                return true;
            }
            // Removing a name that is not in the set changes nothing, and the confirmation below
            // is still sent.
            lockManager.removeTrustedGroup(targetBlock.getLocation(), groupName);
            player.sendMessage("Group '" + groupName + "' has been untrusted from this lock.");
        } else {
            player.sendMessage("You must be looking at a lockable container.");
        }
        return true;
    }
}

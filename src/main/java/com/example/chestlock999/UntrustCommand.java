/*
 * Withdraws a player's trust: only player senders with exactly one argument get through, and that
 * name is passed as typed to LockManager.untrust, which resolves it and reports back.
 */
package com.example.chestlock999;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UntrustCommand implements CommandExecutor {

    private final LockManager lockManager;

    public UntrustCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        if (args.length != 1) {
            player.sendMessage("Usage: /untrust <player>");
            return true;
        }

        lockManager.untrust(player, args[0]);
        return true;
    }
}

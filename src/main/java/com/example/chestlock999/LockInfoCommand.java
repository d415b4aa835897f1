/*
 * Handles the lockinfo command. It takes the container the player is looking at within five blocks
 * and, if LockManager holds a lock there, prints the owner, the creation time, the trusted players
 * and the trusted groups. A UUID is shown as a player name when the server knows that name,
 * otherwise as the raw UUID string. A non-player sender, a target that is not lockable, and an
 * unlocked container each get a single message instead.
 */
package com.example.chestlock999;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LockInfoCommand implements CommandExecutor {

    private final LockManager lockManager;

    public LockInfoCommand(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used by a player.");
            return true;
        }

        // getTargetBlockExact returns null when no block lies within five blocks, and the null
        // check below covers that case.
        Block targetBlock = player.getTargetBlockExact(5);
        if (targetBlock != null && lockManager.isContainer(targetBlock)) {
            if (!lockManager.isLocked(targetBlock.getLocation())) {
                player.sendMessage("This container is not locked.");
                return true;
            }

            Lock lock = lockManager.getLock(targetBlock.getLocation());
            // isLocked has just returned true, so this is a second guard in case the lookup still
            // finds nothing.
            if (lock == null) {
                player.sendMessage("Error: Could not retrieve lock information.");
                return true;
            }

            player.sendMessage("§6--- Lock Information ---");

            UUID ownerUUID = lock.getOwner();
            String ownerName = Bukkit.getOfflinePlayer(ownerUUID).getName();
            player.sendMessage("§eOwner: §f" + (ownerName != null ? ownerName : ownerUUID.toString()));

            // A new formatter is built on each call, and it renders the epoch-millisecond creation
            // time in the server's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = sdf.format(new Date(lock.getCreationDate()));
            player.sendMessage("§eLocked On: §f" + formattedDate);

            if (!lock.getTrusted().isEmpty()) {
                StringBuilder trustedPlayers = new StringBuilder();
                for (UUID uuid : lock.getTrusted()) {
                    String name = Bukkit.getOfflinePlayer(uuid).getName();
                    // Each entry is followed by ", ". The set is non-empty, so the builder holds
                    // at least two characters, and substring cuts the trailing separator: "a, b, "
                    // becomes "a, b". Names come out in the set's iteration order, which is
                    // unspecified.
                    trustedPlayers.append(name != null ? name : uuid.toString()).append(", ");
                }
                player.sendMessage("§eTrusted Players: §f" + trustedPlayers.substring(0, trustedPlayers.length() - 2));
            } else {
                player.sendMessage("§eTrusted Players: §fNone");
            }

            if (!lock.getTrustedGroups().isEmpty()) {
                StringBuilder trustedGroups = new StringBuilder();
                for (String group : lock.getTrustedGroups()) {
                    trustedGroups.append(group).append(", ");
                }
                // The trailing ", " is trimmed the same way as for players.
                player.sendMessage("§eTrusted Groups: §f" + trustedGroups.substring(0, trustedGroups.length() - 2));
            } else {
                player.sendMessage("§eTrusted Groups: §fNone");
            }

            player.sendMessage("§6------------------------");
        } else {
            player.sendMessage("You must be looking at a lockable container.");
        }
        return true;
    }
}

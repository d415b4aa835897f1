/*
 * Applies locks to world events, with every handler reading state and rules from the shared
 * LockManager. A right-click on a block the player may not access is cancelled with a notice, a
 * locked block can be broken only by its owner, and with lock-on-place on, a placed block that
 * LockManager counts as a container is locked for its placer.
 */
package com.example.chestlock999;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class LockListener implements Listener {

    private final LockManager lockManager;

    public LockListener(LockManager lockManager) {
        this.lockManager = lockManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        // Only right-clicks on an actual block are checked; other actions and clicks on air pass
        // untouched.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || block == null) {
            return;
        }
        Player player = event.getPlayer();
        if (!lockManager.canAccess(player, block.getLocation())) {
            event.setCancelled(true);
            player.sendMessage("This container is locked.");
            Player owner = Bukkit.getPlayer(lockManager.getLock(block.getLocation()).getOwner());
            // Bukkit.getPlayer gives null for an owner who is offline, so the notice goes only to
            // an online owner and only while the setting allows it.
            if (lockManager.isNotifyOnAttemptedAccess() && owner != null) {
                owner.sendMessage(player.getName() + " tried to open your locked container.");
            }
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (lockManager.isLocked(block.getLocation())) {
            if (!lockManager.isOwner(event.getPlayer(), block.getLocation())) {
                event.setCancelled(true);
            }
            // the owner's lock is removed; anyone else is told they are not the owner
            lockManager.unlock(event.getPlayer(), block);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (lockManager.isDefaultLockOnPlace() && lockManager.isContainer(event.getBlockPlaced())) {
            lockManager.lock(event.getPlayer(), event.getBlockPlaced());
        }
    }
}

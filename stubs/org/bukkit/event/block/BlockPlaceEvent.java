// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event cannot be cancelled.
 */
public class BlockPlaceEvent extends Event {
    private final Block placedBlock;
    private final Player player;

    public BlockPlaceEvent(Block placedBlock, Player thePlayer) {
        this.placedBlock = placedBlock;
        this.player = thePlayer;
    }

    public Block getBlockPlaced() {
        return placedBlock;
    }

    public Player getPlayer() {
        return player;
    }
}

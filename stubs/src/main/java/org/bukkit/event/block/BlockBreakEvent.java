// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Bukkit's extends BlockEvent, not PlayerEvent.
 */
public class BlockBreakEvent extends PlayerEvent {
	public BlockBreakEvent(Player player){
		super(player);
	}
}

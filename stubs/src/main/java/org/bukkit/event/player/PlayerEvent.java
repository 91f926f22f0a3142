// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

// The base of the events that a player causes, block events included.
public abstract class PlayerEvent extends Event {
	private final Player player;

	protected PlayerEvent(Player player){
		this.player = player;
	}

	public Player getPlayer(){
		return player;
	}
}

// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.event;

public abstract class Event {
	/**
	 * Any event can be cancelled here, while in Bukkit only Cancellable events can.
	 */
	private boolean cancelled;

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}

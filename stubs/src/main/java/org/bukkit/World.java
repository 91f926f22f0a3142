// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit;

public class World {
	private final String name;

	public World(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	/**
	 * Always 0 64 0 here, while Bukkit returns the world's own spawn.
	 */
	public Location getSpawnLocation(){
		return new Location(this, 0, 64, 0);
	}
}

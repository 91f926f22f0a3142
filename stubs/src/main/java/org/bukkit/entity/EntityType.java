// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.entity;

public enum EntityType {
	PLAYER
}

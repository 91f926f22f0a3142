// Stand-in for the game server's API: only the members that the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class FoodLevelChangeEvent extends EntityEvent {
	public FoodLevelChangeEvent(Entity entity){
		super(entity);
	}
}

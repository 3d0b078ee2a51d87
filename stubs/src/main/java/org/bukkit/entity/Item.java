// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

public class Item extends Entity {
	public Item(Location location, Collection<Entity> chunk) {
		super(location, chunk);
	}
}

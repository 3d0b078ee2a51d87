// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

public class Entity {
	private final Location location;
	private final Collection<Entity> chunk;

	public Entity(Location location, Collection<Entity> chunk) {
		this.location = location;
		this.chunk = chunk;
	}

	public Location getLocation() {
		return location;
	}

	public void remove() {
		// Drops it from the list at once, while Bukkit marks it for removal.
		chunk.remove(this);
	}
}

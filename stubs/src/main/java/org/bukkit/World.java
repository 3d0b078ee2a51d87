// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

public class World {
	final Map<String, Chunk> chunks = new LinkedHashMap<>();

	public Chunk[] getLoadedChunks() {
		return chunks.values().toArray(new Chunk[0]);
	}
}

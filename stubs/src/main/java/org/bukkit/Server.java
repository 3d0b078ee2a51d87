// Stand-in for a Bukkit server: runs the plugin of plugin.yml on the worlds of a world file.
package org.bukkit;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, World> worlds = new LinkedHashMap<>();

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public static void main(String[] args) throws Exception {
		run(Files.readAllLines(Path.of(args[0])), new BufferedReader(new InputStreamReader(System.in)).lines(), System.out);
	}

	public static void run(List<String> worldLines, Stream<String> console, PrintStream out) throws Exception {
		Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map) yml.get("commands");
		Server server = new Server();
		for (String line : worldLines) {
			String[] f = line.split("\\s+");
			double x = Double.parseDouble(f[2]), z = Double.parseDouble(f[4]);
			Location location = new Location(x, Double.parseDouble(f[3]), z);
			Chunk chunk = server.worlds.computeIfAbsent(f[0], name -> new World()).chunks
					.computeIfAbsent(Math.floor(x / 16) + "," + Math.floor(z / 16), key -> new Chunk());
			// Any type other than item becomes a plain Entity, unlike Bukkit, where a pig is a
			// Pig.
			chunk.entities.add(f[1].equals("item") ? new Item(location, chunk.entities) : new Entity(location, chunk.entities));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.setLogger(Logger.getLogger((String) yml.get("name")));
		CommandSender sender = new CommandSender(server, out);
		plugin.onEnable();
		for (String line : (Iterable<String>) console::iterator) {
			String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
			String label = words[0];
			if (label.equals("stop")) {
				break;
			}
			String name = label.toLowerCase();
			// Only the command name is looked up; the plugin.yml aliases and permission, which
			// Bukkit honours, are ignored.
			if (!commands.containsKey(name)) {
				out.println("Unknown command");
			} else if (!plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(words, 1, words.length))) {
				out.println(commands.get(name).get("usage").replace("<command>", label));
			}
		}
		plugin.onDisable();
	}
}

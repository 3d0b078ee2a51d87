// Stand-in for the Bukkit API.
package org.bukkit.command;

import java.io.PrintStream;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;
	private final PrintStream out;

	public CommandSender(Server server, PrintStream out) {
		this.server = server;
		this.out = out;
	}

	public void sendMessage(String message) {
		// Strips colour codes and prints, while Bukkit sends messages on to the sender.
		out.println(message.replaceAll("\u00a7.", ""));
	}

	public Server getServer() {
		return server;
	}
}

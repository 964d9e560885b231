// Stand-in for the host's CommandSender: whoever receives messages and runs commands.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}

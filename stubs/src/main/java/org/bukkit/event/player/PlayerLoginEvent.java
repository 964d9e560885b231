// Stand-in for the host's PlayerLoginEvent: a player tries to log in; handlers may refuse with a message.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerLoginEvent extends Event {
	private final Player player;
	private Result result = Result.ALLOWED;
	private String message = "";

	public PlayerLoginEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}

	public Result getResult() {
		return result;
	}

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}

	public enum Result {
		/**
		 * Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
		 */
		ALLOWED, KICK_OTHER
	}
}

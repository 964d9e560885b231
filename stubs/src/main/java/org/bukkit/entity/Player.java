// Stand-in for the host's Player.
package org.bukkit.entity;

public interface Player extends HumanEntity {
}

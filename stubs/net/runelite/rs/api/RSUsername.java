// Stand-in for the host program's API: a player name as the host reads it.
package net.runelite.rs.api;

public interface RSUsername {
	String getName();
}

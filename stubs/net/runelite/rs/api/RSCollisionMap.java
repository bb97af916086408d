// Stand-in for the host program's API: a level's collision flags.
package net.runelite.rs.api;

public interface RSCollisionMap {
	int[][] getFlags();
}

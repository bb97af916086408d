// Stand-in for the host program's API: a world-map area the host asks about positions.
package net.runelite.rs.api;

public interface RSWorldMapArea {
	boolean surfaceContainsPosition(int worldX, int worldY);
}

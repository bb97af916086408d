// Stand-in for the host program's API: the world-map view the host's overview reads.
package net.runelite.rs.api;

public interface RSWorldMapManager {
	int getSurfaceOffsetX();

	int getSurfaceOffsetY();

	boolean isLoaded();

	float getPixelsPerTile(int screenSize, int mapSize);
}

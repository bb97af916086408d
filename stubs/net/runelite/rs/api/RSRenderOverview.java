// Stand-in for the host program's API: the world-map overview, which holds the map's zoom.
package net.runelite.rs.api;

public interface RSRenderOverview {
	float getWorldMapZoom();
}

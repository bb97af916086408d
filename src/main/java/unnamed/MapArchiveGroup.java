/*
 * Names the three world-map archive groups as constants. Each instance carries only the group's
 * name string, which is combined with a map's name to find its file.
 */
package unnamed;

/**
 * The groups of the world-map archive: the map index (the area descriptor), the map locations (its
 * squares and icons) and the overview overlay image, each file named after the map.
 */
public class MapArchiveGroup {
	static final MapArchiveGroup MAP_INDEX = new MapArchiveGroup("index");
	static final MapArchiveGroup MAP_LOCATIONS = new MapArchiveGroup("locations");
	static final MapArchiveGroup MAP_OVERLAYS = new MapArchiveGroup("overlay");

	/** The group's name in the archive. */
	final String id;

	MapArchiveGroup(String id) {
		this.id = id;
	}
}

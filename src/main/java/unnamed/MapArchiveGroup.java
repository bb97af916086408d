package unnamed;

/**
 * The groups of the world-map archive: the map index (the area descriptor), the map locations (its
 * squares and icons) and the overview overlay image, each file named after the map.
 */
public class MapArchiveGroup {
	static final MapArchiveGroup MAP_INDEX = new MapArchiveGroup(0);
	static final MapArchiveGroup MAP_LOCATIONS = new MapArchiveGroup(1);
	static final MapArchiveGroup MAP_OVERLAYS = new MapArchiveGroup(2);

	final int id;

	MapArchiveGroup(int id) {
		this.id = id;
	}
}

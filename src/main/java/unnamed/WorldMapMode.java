/*
 * Four fixed instances with ids 0 to 3 name the world-map modes; each one only records its id.
 */
package unnamed;

/**
 * The mode applyWorldMapMode picks: DEFAULT or ALTERNATE from the server state's flag, or LISTED
 * and UNLISTED by whether the current name's hash is among the stored preference entries.
 */
public class WorldMapMode {
	static final WorldMapMode DEFAULT = new WorldMapMode(0);
	static final WorldMapMode ALTERNATE = new WorldMapMode(1);
	static final WorldMapMode LISTED = new WorldMapMode(2);
	static final WorldMapMode UNLISTED = new WorldMapMode(3);

	final int id;

	WorldMapMode(int id) {
		this.id = id;
	}
}

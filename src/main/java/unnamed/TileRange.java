/*
 * Holds the block of squares a WorldMapView covers, alongside static fields for the chosen world's
 * port, the running game and one cache archive.
 */
package unnamed;

/**
 * The block of map squares a world-map view covers: first column and row in the view's square
 * grid and the number of columns and rows.
 */
public class TileRange {
	final WorldMapView view;
	int startX;
	int startY;
	int sizeX;
	int sizeY;

	/**
	 * Only the owning view is set here; the start and size fields stay 0 until they are assigned.
	 */
	TileRange(WorldMapView view) {
		this.view = view;
	}
	/** The game port of the chosen world, held multiplied (see ClientSession.readUpdate). */
	static int primaryPort;

	/** The game this client runs (start-up sets it); its name goes into the settings file names. */
	static GameType game;
	/** One of the client's cache archives, set when the archives are opened; PacketHandler.resetAll resets it. */
	static Archive archive;
}

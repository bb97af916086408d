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

	TileRange(WorldMapView view) {
		this.view = view;
	}
}

package unnamed;

/**
 * A ground item on a tile: the item id and how many of it lie there.
 */
public class TileEntry extends SceneEntity {

	/** The item id (read as id * -431370449). */
	int id;
	/** The quantity (read as rank * -143029991). */
	int rank;
}

/*
 * Plain data for one tile's item stack: position, up to three entries and the pick tag. It has no
 * methods, so its fields are filled in from other classes.
 */
package unnamed;

/**
 * The ground items shown on one tile: the most valuable item on top and up to two other kinds
 * below it, at a scene position and height, with the tag that picks the tile.
 */
public class ItemPile {

	int x;
	int y;
	int z;
	TileEntry first;
	TileEntry second;
	TileEntry third;
	long tag;
}

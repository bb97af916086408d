/*
 * Fixed shape constants, each made with its numeric id. The constructor stores the id in
 * multiplied form, so a reader must undo that before comparing it with a location's raw shape
 * number.
 */
package unnamed;

/**
 * The location shape types the world map draws: walls (straight, corner, pillar, diagonal) and
 * the scenery range whose map scenes are drawn.
 */
public class LocationShape {
	static final LocationShape WALL_STRAIGHT = new LocationShape(0);
	static final LocationShape WALL_CORNER = new LocationShape(2);
	static final LocationShape WALL_PILLAR = new LocationShape(3);
	static final LocationShape WALL_DIAGONAL = new LocationShape(9);
	static final LocationShape SCENERY_FIRST = new LocationShape(10);
	static final LocationShape SCENERY_LAST = new LocationShape(11);

	final int id;

	LocationShape(int id) {
		this.id = id * 837472879;
	}
}

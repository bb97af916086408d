/*
 * Moves world-map sprite atlas 0 (from FireEffect.getSprites) to a chosen area and coordinate, for
 * two client-script ops that differ only in whether the move is instant.
 */
package unnamed;

/**
 * World-map helper for script ops 6619 and 6620.
 */
public class VarbitUtil {

	/**
	 * Selects the world-map area with the given id and brings the map to the coordinate: at once
	 * when jump is set (op 6620), else moving there over the next frames (op 6619).
	 */
	static void applyCoord(int areaId, Coord coord, boolean jump, int guard) {
		SpriteAtlas map = FireEffect.getSprites(0);
		map.selectArea(areaId, 0);
		if (jump) {
			// Both branches scale the coordinate with the same factors, so the jump flag is the
			// only difference between the two ops.
			map.jumpTo(coord.x * -611305657, coord.y * -2088749017, (byte) 0);
		} else {
			map.moveTo(coord.x * -611305657, coord.y * -2088749017, 0);
		}
	}
}

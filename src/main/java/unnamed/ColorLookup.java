/*
 * Carries four multiplied ints. The route-target test compares a step's tile with hueBase and
 * scale, each read through its constant.
 */
package unnamed;

/**
 * A hue base and scale with a mode and a mixer setting, kept multiplied; ClientHelper.setTradeState
 * fills the shared client.tradeColors. ClientSession extends it.
 */
public class ColorLookup {
	int hueBase;
	int scale;
	int mode;
	int mixer;

	/**
	 * Whether a route step at (x, y) has reached the target: here, when it stands on the stored
	 * point (hueBase, scale). Subclasses may use the size and the collision map.
	 */
	public boolean isTargetActive(int size, int x, int y, CollisionMap collisionMap, int check) {
		// size and collisionMap take no part here, so an actor of any size reaches the target only
		// on that exact tile.
		return x == hueBase * 663574439 && y == scale * -148289361;
	}

	/** Same test as isTargetActive, without the check argument. */
	public boolean isTargetActiveQuick(int size, int x, int y, CollisionMap collisionMap) {
		return isTargetActive(size, x, y, collisionMap, 1325675955);
	}
}

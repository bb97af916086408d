package unnamed;

/**
 * A non-player character: an actor drawn and sized from its NPC definition.
 */
public class Npc extends Actor {

	/** What this NPC is. */
	NpcType definition;
	/** The cycle of the last update the server sent for this NPC. */
	int lastUpdateCycle;

	/**
	 * Steps one tile in a direction (0 north-west, 1 north, 2 north-east, 3 west, 4 east,
	 * 5 south-west, 6 south, 7 south-east) with the given move type.
	 */
	void move(int direction, byte type, byte guard) {
		int x = tileX[0];
		int y = tileY[0];
		if (direction == 0 || direction == 3 || direction == 5) {
			--x;
		}
		if (direction == 2 || direction == 4 || direction == 7) {
			++x;
		}
		if (direction <= 2) {
			++y;
		}
		if (direction >= 5) {
			--y;
		}
		move(x, y, type, 0);
	}
}

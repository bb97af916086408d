package unnamed;

/**
 * An item container of the game world (an inventory, the equipment, a bank): the item id and
 * quantity in each slot, kept in a table by container id. It also holds the plane the local player
 * stands on.
 */
public class WorldState extends LinkedNode {

	/** The containers by id. */
	static ScratchBuffer table = new ScratchBuffer(32);
	/** The plane the local player stands on (read as plane * -311647147). */
	static int plane;
	/** The item id in each slot, -1 for empty, and the quantity in each slot. */
	int[] ids = new int[]{-1};
	int[] counts = new int[]{0};

	/**
	 * Returns the quantity in a slot of a container, or 0 when the container or the slot does not
	 * exist.
	 */
	static int countAt(int id, int slot, int guard) {
		WorldState state = (WorldState) table.get(id);
		if (state == null || slot < 0 || slot >= state.counts.length) {
			return 0;
		}
		return state.counts[slot];
	}

	/** Empties the login screen's password box (GzipDecompressor.resetSession runs it). */
	static void refresh(byte guard) {
		ServerState.password = "";
	}
}

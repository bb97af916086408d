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

	/**
	 * Lays out the components of the array whose parent is parentId inside the parent's content
	 * area of width by height. Each takes the size and position scripts set (rawWidth, rawHeight,
	 * rawX, rawY); a size of 0 fills the parent's area. A component whose size changed, or every
	 * one when forced, then lays out its own children (SpawnLoader.spawnObject).
	 */
	static void revalidateChildren(Component2[] components, int parentId, int width, int height, boolean forced, byte guard) {
		for (int index = 0; index < components.length; ++index) {
			Component2 component = components[index];
			if (component == null || component.parentId * 1923401589 != parentId) {
				continue;
			}
			int newWidth = component.rawWidth * -672675163 == 0 ? width : component.rawWidth * -672675163;
			int newHeight = component.rawHeight * -2007868025 == 0 ? height : component.rawHeight * -2007868025;
			boolean resized = newWidth != component.width * -330046731 || newHeight != component.height * -1817487801;
			component.width = newWidth * 625359197;
			component.height = newHeight * 119501687;
			component.xPos = component.rawX * 2096231869 * 1637800533;
			component.yPos = component.rawY * 1182032235 * 335125035;
			if ((resized || forced) && component.type * -1925555435 == 0) {
				SpawnLoader.spawnObject(components, component, forced, guard);
			}
		}
	}

	/**
	 * Draws over the drawn scene the overhead text of every player and NPC in view, centred in
	 * yellow 200 units above its feet, at its projected point in the viewport at (x, y).
	 */
	static void renderWorld(int x, int y, int width, int height, int guard) {
		int players = PlayerSyncReader.localCount * 1067165743;
		int total = players + client.npcCount * 134647317;
		for (int i = 0; i < total; ++i) {
			Actor actor = i < players ? client.actors[PlayerSyncReader.localIndices[i]] : client.npcs[client.npcIndices[i - players]];
			if (actor == null || actor.overheadText == null) {
				continue;
			}
			SpawnLoader.updateProjection(actor.sceneX * 1884598383, actor.sceneY * -1632465489, 200, (byte) 0);
			if (client.projectedX * 257969471 > -1) {
				MenuAction2.cache.drawCentered(actor.overheadText, x + client.projectedX * 257969471, y + client.projectedY * -983509355, 16776960, 0);
			}
		}
	}
}

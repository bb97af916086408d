/*
 * Keeps item containers as nodes of a static table keyed by container id: the inventory packet
 * fills ids and counts, and countAt reads a slot back. A new container starts with a single empty
 * slot until a packet sizes it. The class also carries unrelated static work: the local player's
 * plane, a password reset, a layout pass over child components, and the overhead drawing of
 * players and NPCs.
 */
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
	/**
	 * A new container holds one slot, item -1 with count 0, until the inventory packet replaces
	 * both arrays.
	 */
	int[] counts = new int[]{0};

	/**
	 * Returns the quantity in a slot of a container, or 0 when the container or the slot does not
	 * exist.
	 */
	static int countAt(int id, int slot, int guard) {
		WorldState state = (WorldState) table.get(id);
		// Reads outside the container give 0 instead of throwing: slot 5 of a 3-slot container
		// gives 0, as does slot -1.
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
			// A raw size of 0 fills the parent: rawWidth 0 inside a parent area 200 wide gives a
			// width of 200.
			int newWidth = component.rawWidth * -672675163 == 0 ? width : component.rawWidth * -672675163;
			int newHeight = component.rawHeight * -2007868025 == 0 ? height : component.rawHeight * -2007868025;
			// The change test reads the stored size before the next lines overwrite it, so it must
			// come first.
			boolean resized = newWidth != component.width * -330046731 || newHeight != component.height * -1817487801;
			component.width = newWidth * 625359197;
			component.height = newHeight * 119501687;
			component.xPos = component.rawX * 2096231869 * 1637800533;
			component.yPos = component.rawY * 1182032235 * 335125035;
			// Only components of type 0 recurse; a forced pass recurses even when the sizes did
			// not change.
			if ((resized || forced) && component.type * -1925555435 == 0) {
				SpawnLoader.spawnObject(components, component, forced, guard);
			}
		}
	}

	/**
	 * Draws over the drawn scene, at the projected point 200 units above the feet of every player and
	 * NPC in view (in the viewport at (x, y)): its overhead text centred in yellow; below it each live
	 * health bar, the back sprite and over it the front sprite cut to the health's share of the
	 * definition's scale (the update moving from its health to its end health over its delay), the next
	 * bar the definition's padding lower; then each hitsplat from its cycle for its definition's
	 * duration (or the variant its var picks): the base, primary, alternative and override sprites, each
	 * centred, and the value put in the definition's text, in its font and colour at its offsets; the
	 * next hitsplat below the tallest of those sprites.
	 */
	static void renderWorld(int x, int y, int width, int height, int guard) {
		// Players take the first index range and NPCs the rest: with 3 players and 2 NPCs, i 0 to
		// 2 read actors through localIndices and i 3 to 4 read npcs through npcIndices[i - 3].
		int players = PlayerSyncReader.localCount * 1067165743;
		int total = players + client.npcCount * 134647317;
		int cycle = client.cycle * -462561221;
		int[] clip = new int[4];
		for (int i = 0; i < total; ++i) {
			Actor actor = i < players ? client.actors[PlayerSyncReader.localIndices[i]] : client.npcs[client.npcIndices[i - players]];
			if (actor == null) {
				continue;
			}
			// updateProjection writes client.projectedX and projectedY; a negative x means the
			// point is not in view, and the actor is skipped.
			SpawnLoader.updateProjection(actor.sceneX * 1884598383, actor.sceneY * -1632465489, 200, (byte) 0);
			if (client.projectedX * 257969471 <= -1) {
				continue;
			}
			int centre = x + client.projectedX * 257969471;
			int top = y + client.projectedY * -983509355;
			if (actor.overheadText != null) {
				MenuAction2.cache.drawCentered(actor.overheadText, centre, top, 16776960, 0);
			}
			for (HealthBar bar : actor.healthBars) {
				HealthBarUpdate update = bar.findNearestUpdateChecked(cycle, (byte) 0);
				LoadState back = bar.definition.getBackSprite(2113280722);
				LoadState front = bar.definition.getFrontSprite(32246110);
				if (update == null || back == null || front == null) {
					continue;
				}
				int elapsed = cycle - update.cycle * 1232956083;
				int delay = update.delay * 309403729;
				// Health moves in a straight line from update.health to update.ratio over delay
				// cycles: start 20, end 10, delay 10 and 5 cycles elapsed give 20 + (10 - 20) * 5
				// / 10 = 15; once the delay has passed, the end value holds.
				int health = elapsed < delay ? update.health + (update.ratio - update.health) * elapsed / delay : update.ratio;
				back.draw(centre - back.tileWidth / 2, top);
				Canvas2D.saveClip(clip);
				// The clip's right edge is the front sprite's left edge plus its width scaled by
				// health over the scale: width 30, health 15 and scale 30 leave 15 pixels of the
				// front showing.
				Canvas2D.narrowClip(0, 0, centre - front.tileWidth / 2 + front.tileWidth * health / bar.definition.getHealthScale(), Canvas2D.height);
				front.draw(centre - front.tileWidth / 2, top);
				Canvas2D.restoreClip(clip);
				top += back.tileHeight + bar.definition.padding * 1929001923;
			}
			for (int slot = 0; slot < 4; ++slot) {
				// Empty slots (a negative type) and hitsplats whose cycle is still ahead are
				// skipped.
				if (actor.hitsplatTypes[slot] < 0 || actor.hitsplatCycles[slot] > cycle) {
					continue;
				}
				ObjectDefinition2 splat = ObjectDefinition2.getObject(actor.hitsplatTypes[slot]);
				if (splat.childIds != null) {
					splat = splat.getVarbitChild(-1634643296);
				}
				// The hitsplat shows from its cycle for its definition's duration: a start of 100
				// and a duration of 70 show it through cycle 169.
				if (splat == null || cycle >= actor.hitsplatCycles[slot] + splat.mapIconId * -999843627) {
					continue;
				}
				int rowHeight = 0;
				// The four sprites are drawn in this order, each one centred, and the row takes
				// the height of the tallest one drawn.
				for (LoadState sprite : new LoadState[] {splat.getModelBase(0), splat.getModelPrimaryChecked((byte) 2), splat.getModelAltChecked((byte) -1), splat.getModelOverride((byte) 0)}) {
					if (sprite != null) {
						sprite.draw(centre - sprite.tileWidth / 2, top);
						rowHeight = Math.max(rowHeight, sprite.tileHeight);
					}
				}
				FontRenderer font = splat.getSprite(16711936);
				if (font != null) {
					font.drawCentered(splat.formatName(actor.hitsplatValues[slot], 0), centre + splat.width * 417347841, top + splat.ambientLight * 1823926687, splat.colour * -1479775449, 0);
				}
				// A hitsplat with no sprites adds 0, so the next one is drawn at the same height.
				top += rowHeight;
			}
		}
	}
}

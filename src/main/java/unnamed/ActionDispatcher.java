/*
 * Draws a placed location object, building its model from the object definition each time it is
 * asked for, and steps the animation the object plays by the client cycle count. The constructor
 * picks the sequence and the start frame, and getChild first catches the frame up to the current
 * cycle and then poses or builds the model at the tile centre. Two static helpers sit alongside:
 * one decodes a params record into a LinkedHashTable, and one adds an item's inventory option to
 * the menu.
 */
package unnamed;

/**
 * A location object whose model is built from its definition when drawn: it keeps the location
 * id, shape, orientation, level and tile, and the animation it plays.
 */
public class ActionDispatcher extends SceneEntity {
	/** The x the camera looks at, in fine scene units (read as targetX * -775717141). */
	static int targetX;
	/** The height the camera looks at (read as targetY * 966526807). */
	static int targetY;
	int id;
	int type;
	int orientation;
	int level;
	int x;
	int y;
	int animId;
	boolean randomFrame;
	SceneEntity parent;
	/** The sequence it plays (null for none or once it has ended), its frame and the cycle that frame began. */
	Animator sequence;
	int frame;
	int frameStart;

	ActionDispatcher(int id, int type, int orientation, int level, int x, int y, int animId, boolean randomFrame, SceneEntity parent) {
		this.id = id;
		this.type = type;
		this.orientation = orientation;
		this.level = level;
		this.x = x;
		this.y = y;
		this.animId = animId;
		this.randomFrame = randomFrame;
		this.parent = parent;
		// An animId of -1 means no animation; a sequence without frames is dropped too, so
		// sequence stays null and getChild builds the plain model.
		Animator sequence = animId == -1 ? null : Component2.findAnimation(animId, 0);
		if (sequence != null && sequence.frames != null) {
			this.sequence = sequence;
			// With randomFrame the start frame is drawn from 0 up to the frame count minus one,
			// for example 0..3 for four frames; otherwise it starts at frame 0.
			frame = randomFrame ? (int) (Math.random() * sequence.frames.length) : 0;
			frameStart = client.cycle * -462561221;
		}
	}

	/**
	 * The definition's model for this shape and orientation, lit on the tile's heights; while it
	 * plays a sequence, posed at the frame reached by the cycles since the last one (past the end it
	 * steps back by the sequence's loopOffset, or ends).
	 */
	@Override
	protected Model getChild(int check) {
		ObjectDefinition def = ObjectDefinition.loadObjectDef(id);
		int[][] heights = SceneBuilder.heights[level];
		// Loops rather than stepping once, so after a long gap several frames are skipped in one
		// call. For example, with durations {5, 5} at frame 0 and 12 cycles gone, it moves to
		// frame 1 and then past the end, where the loop offset as read applies. An offset of 1
		// lands back on frame 1, and an offset of -1 gives frame 3, which is outside the frames,
		// so the sequence ends.
		while (sequence != null && client.cycle * -462561221 - frameStart > sequence.frameDurations[frame]) {
			frameStart += sequence.frameDurations[frame];
			if (++frame >= sequence.frames.length && ((frame -= sequence.loopOffset * -522121775) < 0 || frame >= sequence.frames.length)) {
				sequence = null;
			}
		}
		if (sequence != null) {
			// (x << 7) + 64 is the centre of the tile in 128-unit scene coordinates, so tile 3
			// gives 448; the height is the one stored for the tile's x, y corner.
			return def.getAnimatedModel(type, orientation, heights, (x << 7) + 64, heights[x][y], (y << 7) + 64, sequence, frame, 0);
		}
		return def.getModelSimple(type, orientation, heights, (x << 7) + 64, heights[x][y], (y << 7) + 64);
	}

	/**
	 * Reads a params record into map (a new table sized to the count when map is null): a count
	 * byte, then per entry a string flag byte, a 24-bit key and a string or an int value.
	 */
	static LinkedHashTable read(PacketBuffer buf, LinkedHashTable map, int guard) {
		try {
			int count = buf.readUByte2(guard);
			if (map == null) {
				// The table holds the highest power of two not above max(1, count - 1), doubled: a
				// count of 5 gives 8, and a count of 1 or 0 gives 2.
				map = new LinkedHashTable(Integer.highestOneBit(Math.max(1, count - 1)) << 1);
			}
			for (int i = 0; i < count; i++) {
				boolean isString = buf.readUByte2(guard) == 1;
				int key = buf.readMedium4();
				// Each entry goes in under its 24-bit key, as an ObjectNode when the flag byte is
				// 1 and as an int LinkedNode2 otherwise.
				map.put(isString ? new ObjectNode(buf.readCStringRaw((short) 0)) : new LinkedNode2(buf.readInt((byte) 3)), key);
			}
			return map;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ActionDispatcher.read(" + ')');
		}
	}
	/** The link text shown under the login box; which one depends on ServerState.linkType. */
	static String currentLinkText;

	/**
	 * Adds the item's inventory option (0 to 4) on a slot of an inventory component as a menu row:
	 * opcode 33 plus the option, the item's id, the slot and the component's id. An empty option
	 * adds nothing; shiftClick marks the row that a shift-click runs.
	 */
	static void addItemOption(Component2 component, NpcDefinition item, int slot, int option, boolean shiftClick, byte guard) {
		String text = item.actions[option];
		// Options the item does not have are null and add no row.
		if (text != null) {
			ResourceLoader2.addMenuEntry(text, GameConstants.colorTag(16748608, -1522229145) + item.name, 33 + option, item.id * -743623299, slot, component.id * 1708719923, shiftClick, (byte) -1);
		}
	}
}

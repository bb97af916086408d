/*
 * Holds the state of a player or NPC for movement and drawing: its walk path, sequences, spot
 * animation, overhead text, hitsplats and health bars. Server updates arrive through applyUpdate,
 * move, teleport, addHitsplat and updateHealthBar. The change notifiers post this actor to the
 * host's callbacks. getChild supplies the spot animation model, and getModel builds the player's
 * body from the last decoded appearance, so getModel returns null until applyUpdate has run. Many
 * int fields are stored multiplied, so each must be written and read with the same constant pairs
 * used elsewhere.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A player or NPC in the scene: its position, the path it walks, the animations it plays, its
 * overhead text, hitsplats and health bars. Players use this class as it is; Npc extends it.
 * Multiplied fields keep the constants of the files that read them.
 */
public class Actor extends SceneEntity {

	/** The scripted camera's turn step, in thousandths of the angle left (read as turnSpeedScale * -1071324325). */
	static int turnSpeedScale;

	/** The slot of this actor in client.actors or client.npcs. */
	int index;
	/** The plane the actor stands on. */
	int plane;
	/** The footprint in tiles (1 for players). */
	int size = -1008192129;
	/** The scene position, 128 units per tile. */
	int sceneX;
	int sceneY;
	/** The waypoints still to walk, newest first; pathLength of them are used. */
	int[] tileX = new int[10];
	int[] tileY = new int[10];
	/** The move type of each waypoint (0 slow, 1 walk, 2 run). */
	byte[] pathTraversal = new byte[10];
	int pathLength;
	/** A move read in the position pass, applied after the update blocks. */
	boolean pendingMove;
	int pendingX;
	int pendingY;
	boolean pendingTeleport;
	/** Steps held back while an animation blocks walking, and the steps queued by the sequence. */
	int extraSteps;
	int pendingSteps;
	/** Facing and the facing turned to, 2048 units per turn. */
	int orientation;
	int targetOrientation;
	/** The actor faced, -1 for none (NPC index, or 32768 + player index). */
	int interactingIndex;
	/** Running sequence, its frame, cycles in the frame, start delay and loop step. */
	int sequence;
	int frame;
	int frameCycle;
	int delay;
	int frameStep;
	int cycle;
	int lastCycle;
	/** The sequence chosen for the movement this tick, and the sequences for standing and moving. */
	int movementSequence;
	int idleSequence;
	int walkSequence;
	int walkBackSequence;
	int walkLeftSequence;
	int walkRightSequence;
	int runSequence;
	int turnLeftSequence;
	int turnRightSequence;
	int turnSpeed;
	/** The spot animation over the actor: id, height, start cycle, frame and cycles in the frame. */
	int spotAnimId;
	int spotAnimHeight;
	int spotAnimStart;
	int spotAnimFrame;
	int spotAnimCycle;
	int spotAnimation;
	/** A forced move: start and end tiles, start and end cycles, direction, and its step. */
	int forceStartX;
	int forceStartY;
	int forceEndX;
	int forceEndY;
	int forceStartCycle;
	int forceEndCycle;
	int forceDirection;
	int forceStep;
	/** Overhead text and how it is shown. */
	String overheadText;
	int overheadColor;
	int overheadEffect;
	int overheadCycle;
	boolean overheadForced;
	boolean chatFiltered;
	/** The player's name, appearance block, right-click actions and hidden flag. */
	Username username;
	int[] appearance;
	int[] colours;
	int gender;
	int skullIcon;
	int headIcon;
	/** The combat level (read as level * 1678004971). */
	int level;
	boolean hidden;
	/** Whether the actor takes part in the scene; cleared when the client resets. */
	boolean active;
	String[] actions = new String[3];
	/** Up to four hitsplats: types (-1 for none), values, second types and values, and the cycles they show from. */
	int[] hitsplatTypes = {-1, -1, -1, -1};
	int[] hitsplatValues = new int[4];
	int[] hitsplatTypes2 = new int[4];
	int[] hitsplatValues2 = new int[4];
	int[] hitsplatCycles = new int[4];
	/** The health bars shown over the actor. */
	List<HealthBar> healthBars = new ArrayList<>();

	/**
	 * Creates an actor that faces nobody and plays nothing.
	 */
	Actor() {
		interactingIndex = 677704353 * -1;
		sequence = -274556373 * -1;
		spotAnimId = -1274376551 * -1;
		// Every stance and move sequence starts at -1 and is then multiplied into stored form by
		// the same constants applyUpdate uses. Changing one constant means changing both places.
		idleSequence = walkSequence = walkBackSequence = walkLeftSequence = walkRightSequence = runSequence = -1;
		turnLeftSequence = turnRightSequence = -1;
		turnSpeed = 32 * 256403371;
		idleSequence *= -1602009825;
		runSequence *= 400986803;
		turnLeftSequence *= -1207461949;
		turnRightSequence *= 45300239;
		walkSequence *= -871203991;
		walkBackSequence *= 921697171;
		walkLeftSequence *= 382485521;
		walkRightSequence *= 197273375;
	}

	/** Returns the footprint in tiles. */
	int getSize(int guard) {
		return size * -24540545;
	}

	/**
	 * Decodes the appearance block: gender, icons, the twelve body and equipment slots, five
	 * colours, the stand and move sequences, the name, the combat level and the hidden flag.
	 */
	void applyUpdate(PacketBuffer buffer, byte guard) {
		try {
			// The block is always decoded from its start, wherever the buffer was left.
			buffer.position = 0;
			gender = buffer.readByte(0);
			skullIcon = buffer.readByte(0);
			headIcon = buffer.readByte(0);
			int[] slots = new int[12];
			for (int i = 0; i < 12; ++i) {
				// A zero byte marks an empty slot and takes one byte; otherwise the slot is two
				// bytes, high first, so 2 then 5 gives 517.
				int high = buffer.readUByte();
				slots[i] = high == 0 ? 0 : (high << 8) + buffer.readUByte();
			}
			colours = new int[5];
			for (int i = 0; i < 5; ++i) {
				colours[i] = buffer.readUByte();
			}
			// The eight sequence ids must be read in this order, which is the order of the block.
			idleSequence = readSequence(buffer) * -1602009825;
			turnLeftSequence = readSequence(buffer) * -1207461949;
			turnRightSequence = readSequence(buffer) * 45300239;
			walkSequence = readSequence(buffer) * -871203991;
			walkBackSequence = readSequence(buffer) * 921697171;
			walkLeftSequence = readSequence(buffer) * 382485521;
			walkRightSequence = readSequence(buffer) * 197273375;
			runSequence = readSequence(buffer) * 400986803;
			username = new Username(buffer.readCStringRaw((short) 0), null);
			level = buffer.readUByte() * 556975555;
			hidden = buffer.readUByte() == 1;
			// The slot array is stored only after the whole block has decoded, so a block that
			// throws partway never leaves half-read slots for getModel.
			appearance = slots;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "actor.applyUpdate(" + ')');
		}
	}

	/** Reads a sequence id, 65535 meaning none. */
	static int readSequence(PacketBuffer buffer) {
		int id = buffer.readUShort((byte) 0);
		return id == 65535 ? -1 : id;
	}

	/**
	 * Adds a waypoint to walk to with the given move type. The path keeps the ten newest.
	 */
	void move(int x, int y, byte type, int guard) {
		// pathLength is stored multiplied, so it is read back to a plain count here and stored
		// multiplied again at the end.
		int length = pathLength * -1777881517;
		// The count stops growing at 9. At 9 the shift below moves entry 8 into 9 and drops the
		// oldest, so the arrays of ten are never overrun.
		if (length < 9) {
			++length;
		}
		// Shifts older waypoints one place up, making room at index 0. For example, a length of 2
		// becomes 3: entry 1 moves to 2 and entry 0 moves to 1.
		for (int i = length; i > 0; --i) {
			tileX[i] = tileX[i - 1];
			tileY[i] = tileY[i - 1];
			pathTraversal[i] = pathTraversal[i - 1];
		}
		tileX[0] = x;
		tileY[0] = y;
		pathTraversal[0] = type;
		pathLength = length * 798541275;
	}

	/**
	 * Places the actor on a tile at once and drops its path.
	 */
	void teleport(int x, int y, int guard) {
		pathLength = 0;
		extraSteps = 0;
		pendingSteps = 0;
		tileX[0] = x;
		tileY[0] = y;
		// Half the footprint in scene units centres the actor on its tiles: size 1 gives 64, so
		// tile 10 becomes 1344.
		int half = getSize(0) << 6;
		sceneX = ((x << 7) + half) * 1385868943;
		sceneY = ((y << 7) + half) * -105977521;
	}

	/** Drops the path the actor is walking. */
	void resetPath(int guard) {
		pathLength = 0;
		extraSteps = 0;
	}

	/**
	 * Shows a hitsplat from cycle + delay, for its definition's duration, in the slot that shows from
	 * the earliest.
	 */
	void addHitsplat(int type, int value, int type2, int value2, int cycle, int delay, int guard) {
		int slot = 0;
		// The slot chosen is the one with the smallest start cycle. Unused slots still hold 0 and
		// so fill first, and with ties the lowest index wins because the test is strict: cycles
		// {50, 20, 80, 20} pick slot 1.
		for (int i = 1; i < 4; ++i) {
			if (hitsplatCycles[i] < hitsplatCycles[slot]) {
				slot = i;
			}
		}
		hitsplatTypes[slot] = type;
		hitsplatValues[slot] = value;
		hitsplatTypes2[slot] = type2;
		hitsplatValues2[slot] = value2;
		hitsplatCycles[slot] = cycle + delay;
	}

	/**
	 * Adds an update to the health bar of the given definition, creating the bar when the actor
	 * has none of that kind: from cycle + offset the bar moves from health to endHealth in delay
	 * cycles.
	 */
	void updateHealthBar(int id, int cycle, int delay, int offset, int health, int endHealth, short guard) {
		HealthBarDefinition definition = HealthBarDefinition.getDefinition(id);
		HealthBar bar = null;
		// Bars are matched by the identity of the definition object that getDefinition returned.
		// The loop does not stop early, so the last matching bar wins.
		for (HealthBar b : healthBars) {
			if (b.definition == definition) {
				bar = b;
			}
		}
		if (bar == null) {
			bar = new HealthBar(definition);
			healthBars.add(bar);
		}
		// The update starts at cycle + offset and runs from health to endHealth over delay cycles.
		bar.addUpdateChecked(cycle + offset, health, endHealth, delay, 0);
	}

	/** Removes the health bar of the given definition. */
	void removeHealthBar(int id, byte guard) {
		HealthBarDefinition definition = HealthBarDefinition.getDefinition(id);
		// Every bar of that definition goes, not only the first.
		healthBars.removeIf(b -> b.definition == definition);
	}

	/** Tells the host that this actor's sequence changed. */
	public void animationChanged(int guard) {
		postChange();
	}

	/** Tells the host that this actor's spot animation changed. */
	public void spotAnimationChanged(int guard) {
		postChange();
	}

	/** Tells the host that the actor this one faces changed. */
	public void interactingChanged(int guard) {
		postChange();
	}

	/** Tells the host that this actor's overhead text changed. */
	public void overheadTextChanged(int guard) {
		postChange();
	}

	private void postChange() {
		// Nothing is posted while the client instance or its callbacks are missing. The event is
		// posted under Actor.class for players and NPCs alike.
		if (client.instance != null && client.instance.getCallbacks() != null) {
			client.instance.getCallbacks().post(Actor.class, this);
		}
	}

	/** Heading to turn to once the actor stops, -1 for none; read as pendingOrientation * 1338126615. */
	int pendingOrientation = -1156978343;
	/** Ticks spent turning in place; read as turnTicks * 1512808789. */
	int turnTicks;
	/** Set when the actor should stop facing its interaction target at the next turn step. */
	boolean releaseInteracting;
	/** The walk sequence under another name (read as defaultTurnSequence * 632029129); turning in place reads walkSequence. */
	int defaultTurnSequence;

	/** The frame of the movement animation and the cycles spent on it (read as frameIndex * 669631645, frameTimer * 1550152873). */
	int frameIndex;
	int frameTimer;
	/** Set when the running animation asks for the model to be redrawn. */
	boolean dirty;

	/** Whether the player is on the friend list and on the ignore list, as last looked up; null when not known. */
	Boolean friend;
	Boolean ignored;

	/** Forgets the friend and ignore status, after either list changed. */
	void reset(int guard) {
		this.friend = null;
		this.ignored = null;
	}

	/** The graphic played on the actor (spotAnimId) at its frame, which the renderer draws; null while none plays. */
	@Override
	protected Model getChild(int check) {
		int id = spotAnimId * -1209932375;
		// Returns null when no spot animation is set or its start cycle has not come yet, so a
		// delayed graphic stays hidden until then.
		return id == -1 || client.cycle * -462561221 < spotAnimStart * -63871325 ? null : Definition.loadDefinition(id).getModel(spotAnimFrame * 1531272561, -1744649720);
	}

	/**
	 * The player's model as its appearance block gives it (the kit of each body part, the colour
	 * index of each colour slot, and the gender), unposed; null without an appearance.
	 */
	Model getModel(int guard) {
		if (appearance == null) {
			return null;
		}
		PlayerAppearance look = new PlayerAppearance();
		look.kits = appearance;
		// Without decoded colours the appearance keeps its own default colours.
		look.colors = colours == null ? look.colors : colours;
		look.female = gender == 1;
		// The model is built with no animation attached (-1), so it comes back unposed.
		return look.buildModel(null, -1, null, -1, guard);
	}
}

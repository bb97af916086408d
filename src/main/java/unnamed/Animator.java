/*
 * Holds one animation sequence: the frame ids and per-frame durations decoded from its config
 * record, plus loop, priority and move settings stored multiplied. animate looks up the frame set
 * named in the high half of a frame id and poses the model with the file in the low half. Static
 * caches and archives keep the decoded sequences and the frame data they read.
 */
package unnamed;

/** Animation timing: the clock that tick stamps are taken from. */
public class Animator extends DualLinkedNode {
	/** The time now in ms, never going backwards. */
	static long currentTick(int guard) {
		return MonotonicClock.nowMillis();
	}

	/** Loaded frame sets by id, and the archives their frames and skeletons are read from. */
	static NodeCache frameCache = new NodeCache(100);
	static Archive spriteArchive;
	static Archive indexArchive;

	/**
	 * The model posed at frame (an index into frames) of this animation and turned by orientation;
	 * the frame's set comes through RegionData.loadSprite, and while it is not loaded the model
	 * stays unposed. Posing is the renderer's.
	 */
	Model animate(Model model, int frame, int orientation, int guard) {
		// A frame id packs the frame-set group in its high 16 bits and the file in its low 16:
		// 0x00030005 means group 3, file 5.
		FrameSet set = RegionData.loadSprite(frames[frame] >> 16, 777390527);
		// While the frame set is not loaded yet, the model is handed back as it was, so callers
		// draw it unposed until the data arrives.
		return set == null ? model : model.animate(set, frames[frame] & 65535, orientation);
	}
	/** The third archive ResourceCache.configure hands in. */
	static Archive tertiaryArchive;

	/** Sequence definitions by id, read from group 12 of the config archive (tertiaryArchive). */
	static NodeCache cache = new NodeCache(64);

	/** Frame ids (frame-set group << 16 | file) and the cycles each frame is shown. */
	int[] frames;
	int[] frameDurations;
	/** Frames stepped back when the end is passed; -1 ends the sequence there. Stored scaled. */
	int loopOffset = 1924764879;
	/** Times the sequence runs before it stops (stored scaled; 99 by default). */
	int loopCount = 26838031 * 99;
	/** A sequence only replaces a running one of lower or equal priority (stored scaled; 5 by default). */
	int priority = -1331218775 * 5;
	/** What a repeat request does: 1 restarts it, 2 only resets its loop count (stored scaled). */
	int actionType;
	/** Whether walking may go on while it plays, with steps queued or idle; 0 blocks (stored scaled). */
	int queuedMoveMode = 661780515;
	int idleMoveMode = -9529835;
	/** When set, the actor is redrawn while the sequence plays. */
	boolean flagged;

	/**
	 * Reads opcodes until a zero byte. 1: frame count (ushort), then per frame its duration
	 * (ushort) and its frame id (int); 2: loopOffset (ushort, 65535 for -1); 3: flagged, no payload;
	 * 4: loopCount (ubyte); 5: priority (ubyte); 6: actionType (ubyte); 7: queuedMoveMode (ubyte);
	 * 8: idleMoveMode (ubyte). Any other opcode carries no payload.
	 */
	void decode(PacketBuffer buffer) {
		// Each opcode is read in turn until the zero terminator; fields that no opcode sets keep
		// their defaults.
		for (int opcode = buffer.readUByte2(0); opcode != 0; opcode = buffer.readUByte2(0)) {
			if (opcode == 1) {
				int count = buffer.readUShort((byte) 15);
				frames = new int[count];
				frameDurations = new int[count];
				// Durations and frame ids are interleaved per frame, so both arrays are always the
				// same length.
				for (int index = 0; index < count; ++index) {
					frameDurations[index] = buffer.readUShort((byte) 15);
					frames[index] = buffer.readInt((byte) 3);
				}
			} else if (opcode == 2) {
				int offset = buffer.readUShort((byte) 15);
				// 65535 is the wire value for no loop offset and is stored as -1.
				loopOffset = (offset == 65535 ? -1 : offset) * -1924764879;
			} else if (opcode == 3) {
				flagged = true;
			} else if (opcode == 4) {
				loopCount = buffer.readUByte2(0) * 26838031;
			} else if (opcode == 5) {
				priority = buffer.readUByte2(0) * -1331218775;
			} else if (opcode == 6) {
				actionType = buffer.readUByte2(0) * -1595258629;
			} else if (opcode == 7) {
				queuedMoveMode = buffer.readUByte2(0) * -661780515;
			} else if (opcode == 8) {
				idleMoveMode = buffer.readUByte2(0) * 9529835;
			}
		}
	}

	/** A copy of model posed at the frame with this index. */
	Model attachModel(Model model, int frame, byte guard) {
		// Poses a duplicate rather than the model passed in, with orientation 0.
		return animate(model.duplicate(true), frame, 0, guard);
	}
}

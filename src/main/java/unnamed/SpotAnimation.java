/*
 * setTarget works out per-cycle speeds from the gap and the cycles left. advance applies those
 * speeds, turns the orientation toward the direction of travel and steps the animation frames.
 * getChild hands the current frame's model to the renderer. Speeds depend only on the current
 * position and the cycles left, so calling setTarget again before advance re-aims at a target that
 * has moved.
 */
package unnamed;

/**
 * A spot animation in flight between two points of the scene (a projectile): it moves from its
 * position towards a target so that it arrives at its end cycle, turning to face where it goes.
 * Positions are fine scene units (128 a tile). A graphic on a tile is one that does not move.
 */
public class SpotAnimation extends SceneEntity {
	/** Read as plane * 240131071. */
	int plane;
	/** First and last cycle it is drawn on, read as startCycle * -1504161017 and endCycle * 1869679465. */
	int startCycle;
	int endCycle;
	/** The followed actor: npc slot n - 1 for n > 0, player slot -n - 1 for n < 0; read as targetIndex * 1300497163. */
	int targetIndex;
	/** Height above the ground at the target, read as heightOffset * -545031319. */
	int heightOffset;
	/** Facing, 2048 units a turn, read as orientation * 1352900335. */
	int orientation;
	double x;
	double y;
	double z;
	double speedX;
	double speedY;
	double speedZ;
	/** The graphic's definition (config group 13), the frame of its animation and the cycles spent on that frame. */
	int id;
	int frame;
	int frameCycle;

	/** Aims at (targetX, targetY, targetZ) so that the spot gets there at its end cycle. */
	void setTarget(int targetX, int targetY, int targetZ, int cycle, int guard) {
		// The +1 counts the current cycle, so on the end cycle remaining is 1 and the whole gap is
		// covered in one step. For example, an end cycle 29 cycles ahead and a 300-unit gap give
		// 300 / 30 = 10 units a cycle.
		double remaining = 1869679465 * endCycle - cycle + 1;
		speedX = (targetX - x) / remaining;
		speedY = (targetY - y) / remaining;
		speedZ = (targetZ - z) / remaining;
	}

	/** Moves on by cycles cycles and faces the direction of travel; the graphic's animation steps on as many cycles, looping. */
	void advance(int cycles, int guard) {
		x += speedX * cycles;
		y += speedY * cycles;
		z += speedZ * cycles;
		// atan2 gives radians, and 325.949 is about 2048 / 2π, which converts them to turn units.
		// Adding 1024 and masking to 0..2047 flips the result by half a turn and wraps it.
		orientation = ((int) (Math.atan2(speedX, speedY) * 325.949D) + 1024 & 2047) * -684634097;
		int animation = Definition.loadDefinition(id).animationId * -17026775;
		// With animation id -1 or a sequence without frames, frame and frameCycle are left
		// unchanged.
		Animator sequence = animation == -1 ? null : Component2.findAnimation(animation, 0);
		if (sequence != null && sequence.frames != null) {
			// While the count exceeds the current frame's duration, that duration is subtracted
			// and the frame moves on, wrapping to 0 after the last. For example, durations 4 and 4
			// with frameCycle 9 end on frame 0 with 1 left.
			for (frameCycle += cycles; frameCycle > sequence.frameDurations[frame]; frame = (frame + 1) % sequence.frames.length) {
				frameCycle -= sequence.frameDurations[frame];
			}
		}
	}

	/** The graphic's model at its frame, which the renderer draws. */
	@Override
	protected Model getChild(int check) {
		return Definition.loadDefinition(id).getModel(frame, -1744649720);
	}
}

/*
 * Keeps the last 50 frame events as a ring over four parallel arrays. queueFrame writes all four
 * at one slot, and count only grows.
 */
package unnamed;

/**
 * Animation frames that actors reached, each with the actor's scene position, for the parts that
 * react to a frame (such as frame sounds). It keeps the last 50; count is the total queued, so a
 * reader that remembers the count it saw last knows which entries are new.
 */
public class FrameQueue {
	static final Animator[] sequences = new Animator[50];
	static final int[] frames = new int[50];
	static final int[] sceneX = new int[50];
	static final int[] sceneY = new int[50];
	static int count;

	/**
	 * Queues frame of sequence, shown at (x, y).
	 */
	static void queueFrame(Animator sequence, int frame, int x, int y, int unused) {
		// The slot comes from count before the increment, and masking the sign bit keeps it
		// non-negative once count overflows; e.g. count 53 writes slot 3, replacing the entry from
		// count 3.
		int slot = (count++ & 0x7fffffff) % sequences.length;
		sequences[slot] = sequence;
		frames[slot] = frame;
		sceneX[slot] = x;
		sceneY[slot] = y;
	}
}

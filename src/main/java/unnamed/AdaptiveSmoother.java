/*
 * Paces the client loop on the millisecond clock: each call sleeps until the next deadline, then
 * says how many ticks to run, from 1 to 10, so a slow frame is made up by running extra ticks.
 */
package unnamed;

/**
 * The loop pacing used when HighResTimer cannot be built: the same deadline pacing on the
 * millisecond clock. When that clock jumps back (the deadline lies more than ten ticks ahead),
 * the deadline moves to the new time instead of stalling the loop.
 */
public class AdaptiveSmoother extends Strategy {
	/** Millisecond time the next tick is due. */
	long deadline;

	AdaptiveSmoother() {
		reset();
	}

	@Override
	public void reset() {
		deadline = System.currentTimeMillis();
	}

	@Override
	public int waitTicks(int tickLength, int minSleepMillis, int guard) {
		long now = System.currentTimeMillis();
		if (deadline - now > 10L * tickLength) {
			deadline = now;
		}
		UserCollection.sleepMillis(Math.max(deadline - now, minSleepMillis));
		now = System.currentTimeMillis();
		int ticks;
		// Counts at least one tick and at most ten, moving the deadline on by one tick length
		// while it is still behind. With 20 ms ticks and the deadline 30 ms behind, it moves twice
		// and returns 2.
		for (ticks = 0; ticks < 10 && (ticks < 1 || deadline < now); ++ticks) {
			deadline += tickLength;
		}
		// A deadline still behind after ten ticks is reset to now, so the backlog is dropped
		// rather than carried over.
		if (deadline < now) {
			deadline = now;
		}
		return ticks;
	}
}

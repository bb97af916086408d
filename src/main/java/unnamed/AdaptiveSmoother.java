package unnamed;

/**
 * The loop pacing used when HighResTimer cannot be built: the same deadline on the millisecond
 * clock, with each sleep smoothed to the mean of the last ten wanted sleeps, so a coarse clock
 * does not make the frame rate jitter.
 */
public class AdaptiveSmoother extends Strategy {
	/** Wanted sleeps (ms) of the last ten waits, as a ring. */
	long[] sleeps = new long[10];
	int next;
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
		sleeps[next] = Math.max(deadline - System.currentTimeMillis(), minSleepMillis);
		next = (next + 1) % sleeps.length;
		long total = 0;
		for (long sleep : sleeps) {
			total += sleep;
		}
		UserCollection.sleepMillis(Math.max(total / sleeps.length, minSleepMillis));
		long now = System.currentTimeMillis();
		int ticks;
		for (ticks = 0; ticks < 10 && (ticks < 1 || deadline < now); ++ticks) {
			deadline += tickLength;
		}
		if (deadline < now) {
			deadline = now;
		}
		return ticks;
	}
}

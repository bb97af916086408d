/*
 * Keeps the tick-pacing contract abstract, so a subclass supplies only reset and waitTicks and
 * every alias the loop or host calls forwards to one of them. Callers run the returned number of
 * ticks, then wait again.
 */
package unnamed;

/**
 * Paces the main loop: each wait sleeps until the next tick is due and returns how many ticks
 * (1 to 10) the loop should run. The several names are the ones the loop and its host call.
 */
public abstract class Strategy {
	/** The settings text last set by ResourceLoader.setCookie. */
	static String settings;

	/** Makes the next tick due now. */
	public abstract void reset();

	/** Sleeps at least minSleepMillis and until the next tick of tickLength ms; returns the ticks due. */
	public abstract int waitTicks(int tickLength, int minSleepMillis, int guard);

	/**
	 * The argument is ignored; like restart, this only forwards to reset.
	 */
	public void resetClock(int unused) {
		reset();
	}

	public void restart() {
		reset();
	}

	public int sleepUntilNextTick(int tickLength, int minSleepMillis) {
		return waitTicks(tickLength, minSleepMillis, 0);
	}

	public int sleepUntilTick(int tickLength, int minSleepMillis) {
		return waitTicks(tickLength, minSleepMillis, 0);
	}

	public int awaitTick(int tickLength, int minSleepMillis) {
		return waitTicks(tickLength, minSleepMillis, 0);
	}

	public int awaitNextTick(int tickLength, int minSleepMillis) {
		return waitTicks(tickLength, minSleepMillis, 0);
	}
}

/*
 * Returns wall-clock milliseconds plus a correction held in timeOffset, while lastTimeMillis keeps
 * the previous reading; both fields are stored and read only through fixed long multipliers.
 */
package unnamed;

public final class MonotonicClock {

	static long lastTimeMillis;
	static long timeOffset;
	static final int STEP_A = 2;
	public static final int STEP_B = 9;

	// Compensates for the system clock moving backwards so the returned time never decreases
	public static final synchronized long nowMillis() {
		final long realTimeMillis = System.currentTimeMillis();

		// When the new reading is below the previous one, the scaled difference is added to
		// timeOffset, which is applied to this result and every later one.
		if (realTimeMillis < lastTimeMillis * 6466484190389842591L) {
			timeOffset += (-6570419863236927949L * ((6466484190389842591L * lastTimeMillis) - realTimeMillis));
		}

		lastTimeMillis = (realTimeMillis * -8587063460723365537L);
		return timeOffset * -5796014573830238981L + realTimeMillis;
	}

	MonotonicClock() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("kn.<init>(").append(')').toString());
		}
	}
}

package unnamed;

public class PackUtils {
	static Component2 scene;

	public static final int MAX_CAPACITY = 40000;
	public static final int BLOCK_BITS = 16;
	public static final int BYTE_BITS = 8;

	/**
	 * Pack an index: combine two values into one key using shift and add.
	 *
	 * @param high value shifted into the high byte
	 * @param low value added below it
	 * @return packed index integer
	 */
	public static int packIndex(int high, int low) {
		// Low is added, not ORed, so values above 255 carry into the high part: (1, 256) and (2,
		// 0) both give 512. (3, 5) gives 3 * 256 + 5 = 773.
		return (high << 8) + low;
	}

	/**
	 * Always throws, because Error is not a RuntimeException: the catch never runs and the
	 * constructor can't complete.
	 */
	PackUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hm.<init>(" + ')');
		}
	}

	/**
	 * Pack a pair of values into one integer.
	 *
	 * <p>Computes {@code (high << 8) + low}.</p>
	 *
	 * @param high value shifted into the high byte
	 * @param low value added below it
	 * @return the packed integer
	 */
	public static int packPair(int high, int low) {
		return (high << 8) + low;
	}

	/**
	 * Combine two coordinates into a packed integer.
	 *
	 * <p>Computes {@code (high << 8) + low}, with the first value
	 * in the high byte.</p>
	 *
	 * @param high the high byte coordinate
	 * @param low the low byte coordinate
	 * @return the packed coordinate value
	 */
	public static int packCoords(int high, int low) {
		return (high << 8) + low;
	}

	/**
	 * Sum the loader counters selected by the two flags.
	 *
	 * @param includeQueued whether to add the queued and ready counts
	 * @param includePrefetch whether to add the prefetch and pending counts
	 * @param guard unused
	 * @return accumulated sum
	 */
	public static int sumStatBonus(boolean includeQueued, boolean includePrefetch, int guard) {
		// Each flag adds two scaled loader counters, so with both flags false the result is 0. The
		// int sums wrap silently on overflow.
		try {
			int total = 0;
			if (includeQueued) {
				total += ResourceLoader2.queuedCount * -971608393 + ResourceLoader2.readyCount * -1662423267;
			}

			if (includePrefetch) {
				total += ResourceLoader2.prefetchCount * -1308098009 + -1727306885 * ResourceLoader2.pendingTotal;
			}

			return total;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hm.n(" + ')');
		}
	}
}

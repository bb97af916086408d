/*
 * Pure bit-extraction helpers over packed int values. Also tests characters against Latin-1 ranges
 * and the CP1252 high table, and reads the low 7 bits of a queued event. Several pairs of methods
 * share identical bodies, so either name gives the same answer. The constructor always throws
 * Error.
 */
package unnamed;

public class PackedFlags {
	public static final int MAGIC_SEED = 19136911;
	public static final int SHIFT_BITS = 10;

	public static boolean isBit30Set(int value) {
		return 0 != (value >> 30 & 0x1);
	}

	public static int getSlot(int value) {
		// Takes six bits starting at bit 11, giving 0 to 63; for value 0x1F800 all six are set and
		// the result is 63.
		return value >> 11 & 0x3F;
	}

	public static int getSlotIndex(int value) {
		return value >> 11 & 0x3F;
	}

	PackedFlags() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hk.<init>(" + ')');
		}
	}

	public static boolean isBit20Set(int value) {
		return (value >> 20 & 0x1) != 0;
	}

	public static boolean isBit21Set(int value) {
		return 0 != (value >> 21 & 0x1);
	}

	public static boolean isBit20Flag(int value) {
		return (value >> 20 & 0x1) != 0;
	}

	public static boolean isBit30Flag(int value) {
		return 0 != (value >> 30 & 0x1);
	}

	public static boolean isPrintableChar(char c, byte check) {
		try {
			// Accepts 1 to 127 and 160 to 255 directly. Other non-zero characters pass only if
			// found in CP1252_HIGH_TABLE, and the NUL character always fails. A non-zero check
			// throws on most paths.
			if (c > 0) {
				if (check != 0)
					throw new IllegalStateException();
				if (c < 128)
					return true;
				if (check != 0)
					throw new IllegalStateException();
			}
			if (c >= 160) {
				if (check != 0)
					throw new IllegalStateException();
				if (c <= 255) {
					if (check != 0)
						throw new IllegalStateException();
					return true;
				}
			}
			if (c != 0) {
				if (check != 0)
					throw new IllegalStateException();
				char[] chars = Cp1252Codec.CP1252_HIGH_TABLE;
				int index = 0;
				while (index < chars.length) {
					if (check != 0)
						throw new IllegalStateException();
					if (c == chars[index]) {
						if (check != 0)
							throw new IllegalStateException();
						return true;
					}
					index++;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hk.j(" + ')');
		}
	}

	public static int getCharMask(int index, int ignored) {
		try {
			// Keeps the low 7 bits of the event, 0 to 127; an index outside events throws, and the
			// catch wraps it.
			return (int) (EventQueue.events[index] >>> 0 & 0x7FL);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hk.i(" + ')');
		}
	}
}

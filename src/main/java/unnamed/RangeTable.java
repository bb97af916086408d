/*
 * A DualLinkedNode holding parallel starts and lengths arrays that describe inclusive ranges, plus
 * a base index and base Y stored scaled by constants. The four unchecked membership methods share
 * one body: reject an index outside starts, then test the value against the range at that index.
 * checkedContains does the same with an extra check argument. setLowMemory is a separate static
 * setter on the client.
 */
package unnamed;

public class RangeTable extends DualLinkedNode {
	public final int[] starts;
	public final int baseIndex;
	public final int[] lengths;
	public static char cursorChar;
	public final int baseY;
	public static final int MAX_SIZE = 1024;

	public boolean containsInRange(int value, int index) {
		// Only starts bounds the index, so lengths must be at least as long as starts or a valid
		// index can throw.
		if (index < 0 || index >= starts.length) {
			return false;
		}
		int start = starts[index];
		// Both ends are inclusive: start 10 with length 5 covers 10 through 15, six values, and a
		// length of 0 still matches the start itself.
		if (value >= start && value <= start + lengths[index]) {
			return true;
		}
		return false;
	}

	public boolean checkedContains(int value, int index, int check) {
		try {
			// A negative index returns false before check is looked at; after that, check equal to
			// 248648978 throws on every path.
			if (index < 0) {
				return false;
			}
			if (check == 248648978) {
				throw new IllegalStateException();
			}
			if (index < starts.length) {
				if (check == 248648978) {
					throw new IllegalStateException();
				}
				int start = starts[index];
				if (value >= start) {
					if (check == 248648978) {
						throw new IllegalStateException();
					}
					if (value <= start + lengths[index]) {
						if (check == 248648978) {
							throw new IllegalStateException();
						}
						return true;
					}
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hg.s(" + ')');
		}
	}

	public boolean isWithin(int value, int index) {
		if (index < 0 || index >= starts.length) {
			return false;
		}
		int start = starts[index];
		if (value >= start && value <= start + lengths[index]) {
			return true;
		}
		return false;
	}

	public boolean inBounds(int value, int index) {
		if (index < 0 || index >= starts.length) {
			return false;
		}
		int start = starts[index];
		if (value >= start && value <= start + lengths[index]) {
			return true;
		}
		return false;
	}

	public boolean covers(int value, int index) {
		if (index < 0 || index >= starts.length) {
			return false;
		}
		int start = starts[index];
		if (value >= start && value <= start + lengths[index]) {
			return true;
		}
		return false;
	}

	RangeTable(int baseIndex, int baseY, int[] lengths, int[] starts, int check) {
		super();
		try {
			this.baseIndex = baseIndex * 720632091;
			this.baseY = baseY * 1527819851;
			// Stores the arrays by reference, so later changes by the caller show through here.
			this.lengths = lengths;
			this.starts = starts;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hg.<init>(" + ')');
		}
	}

	/**
	 * Only sets client.lowMemory; the check byte is not read.
	 */
	static void setLowMemory(boolean lowMemory, byte check) {
		try {
			client.lowMemory = lowMemory;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hg.jm(" + ')');
		}
	}
}

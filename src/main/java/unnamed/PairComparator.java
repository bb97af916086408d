/*
 * Orders LightSums entries through a comparator. When both entries' world field, after scaling by
 * the stored constants, matches the scaled current world, it compares the names of their keys.
 * Otherwise it hands the pair to the delegating parent. The reversed flag picks which operand's
 * key the comparison starts from. readVarSize is a separate static helper that reads a
 * variable-width value from a bit buffer.
 */
package unnamed;

public class PairComparator extends DelegatingComparator {
	int compareWithDefault(LightSums first, LightSums second) {
		if(first.world * 453016847 == -99475413 * client.currentWorld && second.world * 453016847 == -788606451 * client.currentWorld) {
			return this.reversed?first.getKey((byte) 50).compareNames(second.getKey((byte) 77), -1000193554):second.getKey((byte) 71).compareNames(first.getKey((byte) 122), 1974754853);
		}
		return this.compareDelegated(first, second, -1689679782);
	}

	public int compareObjects(Object first, Object second) {
		return this.compareBySlot((LightSums)first, (LightSums)second, (byte) -27);
	}

	/**
	 * The comparator entry point; a RuntimeException is rethrown wrapped by SceneUtil with this
	 * method's tag.
	 */
	@Override
	public int compare(Object first, Object second) {
		try {
			return this.compareBySlot((LightSums)first, (LightSums)second, (byte) -36);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "eu.compare(" + ')');
		}
	}

	public PairComparator(boolean reversed) {
		try {
			this.reversed = reversed;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "eu.<init>(" + ')');
		}
	}

	/**
	 * Returns 0 for selector 0 without reading more bits. Selectors 1, 2 and 3 read 5, 8 or 11
	 * further bits, so selector 2 yields 0 to 255 and selector 3 yields 0 to 2047.
	 */
	static int readVarSize(BitPacketBuffer buffer, int check) {
		try {
			// a 2-bit selector picks the width of the value that follows
			int secondaryId = buffer.readBits(2, 912146837);
			int primaryId;
			if(secondaryId == 0) {
				if(check >= 636359880) {
					throw new IllegalStateException();
				}
				primaryId = 0;
			} else if(secondaryId == 1) {
				if(check >= 636359880) {
					throw new IllegalStateException();
				}
				primaryId = buffer.readBits(5, 912146837);
			} else if(secondaryId == 2) {
				if(check >= 636359880) {
					throw new IllegalStateException();
				}
				primaryId = buffer.readBits(8, 912146837);
			} else {
				primaryId = buffer.readBits(11, 912146837);
			}

			return primaryId;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "eu.k(" + ')');
		}
	}

	/**
	 * Both entries must pass the world test; if only the first does, the pair falls through to
	 * compareDelegated like any other.
	 */
	int compareBySlot(LightSums first, LightSums second, byte check) {
		try {
			if(first.world * 453016847 == -99475413 * client.currentWorld) {
				if(check >= -1) {
					throw new IllegalStateException();
				}
				if(second.world * 453016847 == -99475413 * client.currentWorld) {
					if(check >= -1) {
						throw new IllegalStateException();
					}
					int result;
					// When reversed is set, the first entry's key is compared against the
					// second's. Otherwise the operands are swapped, which inverts the sign of the
					// result.
					if(this.reversed) {
						if(check >= -1) {
							throw new IllegalStateException();
						}
						result = first.getKey((byte) 32).compareNames(second.getKey((byte) 79), -1456494551);
					} else {
						result = second.getKey((byte) 118).compareNames(first.getKey((byte) 98), -1327901073);
					}
					return result;
				}
			}
			return this.compareDelegated(first, second, 760812985);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "eu.s(" + ')');
		}
	}

	static final int SEED = -306674912;
	/**
	 * Fixed at construction, so a comparator's direction never changes during a sort.
	 */
	final boolean reversed;
	public static final int MODE_DEFAULT = 85;
	static final int SEPARATOR = 13;
	public static final int PRIORITY_LOW = 9;
}

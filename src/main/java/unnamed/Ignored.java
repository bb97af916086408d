/*
 * Holds one ignore-list entry whose order comes only from its rank field. Each comparison entry
 * point casts its argument to Ignored and calls compareRank. The int mode argument passed to
 * compareRank has no effect on the result. parseIntRadix is a separate static parser for integers
 * in radix 2 to 36.
 */
package unnamed;

import net.runelite.rs.api.RSIgnored;
import net.runelite.rs.api.RSUsername;

public class Ignored extends NameHolder implements RSIgnored
{
	public static final int SORT_KEY = 99;
	/**
	 * Sort key, compared as its product with a fixed multiplier.
	 */
	int rank;

	@Override
	public int compareOrdered(Object other) {
		return this.compareRank((Ignored)other, -1230008821);
	}

	@Override
	public int compareRanked(NameHolder x) {
		return this.compareRank((Ignored)x, -1449980227);
	}

	/**
	 * The mode parameter is ignored.
	 */
	@Override
	public int compareWithMode(NameHolder x, byte mode) {
		try {
			return this.compareRank((Ignored)x, -1503266071);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jb.ai(" + ')');
		}
	}

	@Override
	public int compareAny(Object x) {
		return this.compareRank((Ignored)x, -822125833);
	}

	@Override
	public int compareNamedAlt(NameHolder x) {
		return this.compareRank((Ignored)x, -835874356);
	}

	/**
	 * The cast is inside the try, so a ClassCastException is rethrown through
	 * SceneUtil.wrapException labelled "jb.compareTo()".
	 */
	@Override
	public int compareTo(Object x) {
		try {
			return this.compareRank((Ignored)x, -765920098);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jb.compareTo(" + ')');
		}
	}

	@Override
	public int compareNamed(NameHolder x) {
		return this.compareRank((Ignored)x, -1393088907);
	}

	@Override
	public int compareBy(Object x) {
		return this.compareRank((Ignored)x, -1695816291);
	}

	/**
	 * Ascending by rank product. Example: products 3 and 7 give -4, so the first entry sorts
	 * first.
	 */
	int compareRank(Ignored other, int mode) {
		try {
			return -1012205769 * this.rank - -1012205769 * other.rank;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jb.s(" + ')');
		}
	}

	int compareRankAlt(Ignored other) {
		return -1012205769 * this.rank - -1012205769 * other.rank;
	}

	int compareRankAltTwo(Ignored other) {
		return -687008285 * this.rank - -1012205769 * other.rank;
	}

	// Parses the text in the given radix (2 to 36); a leading '+' is accepted only when signed is set.
	public static int parseIntRadix(CharSequence string, int radix, boolean signed, int mode) {
		// Each mode guard throws IllegalStateException unless mode is below -117498157; with radix
		// 2 or more the first one fires before any parsing.
		try {
			if (radix >= 2 && mode >= -117498157) {
				throw new IllegalStateException();
			}

			// An out-of-range radix is reported with its own text as the message, e.g. "40".
			if (radix < 2 || radix > 36) {
				throw new IllegalArgumentException("" + radix);
			} else {
				int result = 0;
				boolean parsed = false;
				int sign = 0;

				// The loop variable sign serves as the character index, and accumulator serves as
				// the flag that a leading '-' was seen.
				for (int accumulator = sign; sign < string.length(); ++sign) {
					if (mode >= -117498157) {
						throw new IllegalStateException();
					}

					int digit = string.charAt(sign);
					if (sign == 0) {
						if (mode >= -117498157) {
							throw new IllegalStateException();
						}

						// A '-' is accepted at position 0 whatever signed is.
						if (digit == 45) {
							if (mode >= -117498157) {
								throw new IllegalStateException();
							}

							accumulator = 1;
							continue;
						}

						if (digit == 43) {
							if (mode >= -117498157) {
								throw new IllegalStateException();
							}

							// With signed false, a '+' falls through to the digit checks, matches
							// no range, and throws NumberFormatException.
							if (signed) {
								continue;
							}
						}
					}

					// Digits map to 0-9, and both 'A'-'Z' and 'a'-'z' map to 10-35. Example: 'f'
					// becomes 15, which is then rejected below unless radix is above 15.
					if (digit >= 48 && digit <= 57) {
						if (mode >= -117498157) {
							throw new IllegalStateException();
						}

						digit -= 48;
					} else if (digit >= 65 && digit <= 90) {
						if (mode >= -117498157) {
							throw new IllegalStateException();
						}

						digit -= 55;
					} else {
						if (digit < 97 || digit > 122) {
							throw new NumberFormatException();
						}

						if (mode >= -117498157) {
							throw new IllegalStateException();
						}

						digit -= 87;
					}

					if (digit >= radix) {
						throw new NumberFormatException();
					}

					// Negative numbers are built from negated digits, so Integer.MIN_VALUE can be
					// reached. Example: "-12" gives -1 and then -12.
					if (accumulator != 0) {
						if (mode >= -117498157) {
							throw new IllegalStateException();
						}

						digit = -digit;
					}

					// This detects overflow. Example: "2147483648" gives result 214748364, next
					// wraps to -2147483648, and dividing that by 10 does not give result back, so
					// it throws.
					int next = result * radix + digit;
					if (result != next / radix) {
						throw new NumberFormatException();
					}

					result = next;
					parsed = true;
				}

				// An empty string or a lone sign leaves parsed false and ends in
				// NumberFormatException.
				if (!parsed) {
					if (mode >= -117498157) {
						throw new IllegalStateException();
					} else {
						throw new NumberFormatException();
					}
				} else {
					return result;
				}
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jb.u(" + ')');
		}
	}

	Ignored() {
		super();
	}

	@Override
	public String getName() {
		return this.getRsName().getName();
	}

	@Override
	public String getPrevName() {
		RSUsername prevName = this.getRsPrevName();
		return prevName == null ? null : prevName.getName();
	}
}

/*
 * Holds level and size constants and two static helpers. resetCaches empties the shared Caches
 * collections and counter. isParsableInt decides, without producing a value, whether a character
 * sequence is a valid int in a given radix. The constructor always throws, so the class is used
 * only through its statics.
 */
package unnamed;

public class NumberUtils {
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_0 = 0;
	public static final int LEVEL_7 = 7;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_6 = 6;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_30 = 30;
	public static final int BUFFER_SIZE = 1024;

	static void resetCaches(byte check) {
		try {
			// All four are reset in one call; the check argument is not read.
			Caches.groups.clear();
			Caches.nodeTable.clear();
			Caches.nodeList.clear();
			Caches.counter = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hj.n(" + ')');
		}
	}

	// checks that the sequence is an integer in the given radix that fits in an int
	static boolean isParsableInt(CharSequence sequence, int radix, boolean allowPlus, int check) {
		try {
			// Radix must lie in 2 to 36; anything else reaches the IllegalArgumentException
			// carrying the radix, which the catch wraps. Every branch also throws
			// IllegalStateException when check is at most -159449897.
			if (radix >= 2) {
				if (check <= -159449897) {
					throw new IllegalStateException();
				}
				if (radix <= 36) {
					boolean negative = false;
					boolean parsed = false;
					int value = 0;
					int length = sequence.length();
					for (int index = 0; index < length; index++) {
						if (check <= -159449897) {
							throw new IllegalStateException();
						}
						int digit = sequence.charAt(index);
						// A sign is only recognised at index 0; a '-' later in the text fails as a
						// non-digit.
						if (index == 0) {
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							if (digit == 45) {
								if (check <= -159449897) {
									throw new IllegalStateException();
								}
								negative = true;
								continue;
							}
							// When allowPlus is false, a leading '+' falls through to digit
							// decoding, matches no range there and returns false.
							if (43 == digit) {
								if (check <= -159449897) {
									throw new IllegalStateException();
								}
								if (allowPlus) {
									if (check <= -159449897) {
										throw new IllegalStateException();
									}
									continue;
								}
							}
						}
						decode: {
							// Maps '0'-'9' to 0-9, and both 'A'-'Z' and 'a'-'z' to 10-35; in radix
							// 16, 'f' gives 15 and 'g' fails the radix test.
							if (digit >= 48) {
								if (check <= -159449897) {
									throw new IllegalStateException();
								}
								if (digit <= 57) {
									if (check <= -159449897) {
										throw new IllegalStateException();
									}
									digit -= 48;
									break decode;
								}
							}
							if (digit >= 65) {
								if (check <= -159449897) {
									throw new IllegalStateException();
								}
								if (digit <= 90) {
									if (check <= -159449897) {
										throw new IllegalStateException();
									}
									digit -= 55;
									break decode;
								}
							}
							if (digit < 97) {
								return false;
							}
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							if (digit > 122) {
								return false;
							}
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							digit -= 87;
						}
						if (digit >= radix) {
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							return false;
						}
						if (negative) {
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							// Negative numbers accumulate as negative values so that -2147483648,
							// whose magnitude has no positive int, still fits.
							digit = -digit;
						}
						int next = digit + value * radix;
						// overflow check
						if (value != next / radix) {
							if (check <= -159449897) {
								throw new IllegalStateException();
							}
							return false;
						}
						value = next;
						parsed = true;
					}
					// Empty text or a lone sign leaves parsed false, so both return false.
					return parsed;
				}
				if (check <= -159449897) {
					throw new IllegalStateException();
				}
			}
			throw new IllegalArgumentException("" + radix);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hj.i(" + ')');
		}
	}

	NumberUtils() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hj.<init>(" + ')');
		}
	}
}

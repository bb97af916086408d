/*
 * Turns a positive long holding a base-37 name back into text. The first letter is capitalised,
 * and so is the letter after each underscore, while the underscore itself becomes a non-breaking
 * space.
 */
package unnamed;

// Decodes base37 encoded names
public class NameDecoder {

	static final int NAME_SLOT_A = 6;
	static final int NAME_LIMIT = 39;
	public static final int NAME_SLOT_ZERO = 0;
	public static final int NAME_SLOT_ONE = 1;
	static final int NAME_SLOT_C = 2;
	static final int NAME_SLOT_B = 6;

	NameDecoder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jh.<init>(").append(')').toString());
		}
	}

	public static String decodeBase37Name(long encoded) {
		try {
			// Non-positive values, values at or above the upper bound, and values whose lowest
			// digit is 0 all give null.
			if (encoded <= 0L || encoded >= 6582952005840035281L) {
				return null;
			} else if (0L == encoded % 37L) {
				return null;
			} else {
				int length = 0;

				int idx;
				for (long remaining = encoded; 0L != remaining; remaining /= 37L) {
					++length;
				}

				StringBuilder builder = new StringBuilder(length);
				while (0L != encoded) {
					long previous = encoded;
					encoded /= 37L;
					// Digits come out lowest first, so the text is built backwards and then
					// reversed: 79 = 2·37 + 5 appends table[5] and then table[2], and the result
					// reads table[2] table[5].
					char ch = NameCodecKt.charTable[(int) (previous - encoded * 37L)];
					if (ch == 95) {
						// After the reversal, the last character appended here is the one that
						// follows the underscore.
						idx = builder.length() - 1;
						builder.setCharAt(idx, Character.toUpperCase(builder.charAt(idx)));
						ch = 160;
					}
					builder.append(ch);
				}
				builder.reverse();
				builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
				return builder.toString();
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jh.s(").append(')').toString());
		}
	}

}

/*
 * Static text helpers: radix int parsing and checking over CharSequence, '+'-prefixed decimal
 * formatting, ASCII and Latin-1 character-class tests, null-tolerant concatenation of array
 * slices, a 31-multiplier hash, sentence-style recasing, star masking, and an archive loader that
 * feeds SpriteData.decode. The parsers all share one loop: an optional sign at index 0, mapping of
 * digits and letters to 0-35, a radix bound check and a divide-back overflow test. The throwing
 * variants raise NumberFormatException where the checking variants return false. Many methods
 * repeat another's body exactly, so a rule changed in one must be changed in each twin to keep
 * results equal. No method reads the static fields, and the constructor always throws, so all use
 * goes through the static methods.
 */
package unnamed;

import java.io.File;

public final class StringUtils {

    static File file;
    final static int maxPrintWidth = 66;
    static final int defaultWidth = 32;

    /**
     * True for 'A' through 'Z' by the first range test; lowercase letters and digits give false.
     */
    public static boolean isAsciiUpper(final char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 197142673 && ch <= 1382373154);
    }

    /**
     * Parses s in the given radix into an int and throws NumberFormatException on a bad character,
     * a digit not below the radix, overflow, or no digits at all. A radix outside 2..36 throws
     * IllegalArgumentException with the radix as its message. A leading '+' is skipped only when
     * plus is true.
     */
    public static int parseRadixIntLenient(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        // A sign is recognised only at index 0; a '-' or '+' anywhere later fails the digit
        // mapping and throws.
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if ((char) 45 == c) {
                    negative = true;
                    continue;
                } else if ((char) 43 == c && plus) {
                    continue;
                }
            }
            // Maps '0'-'9' to 0-9 and either case of 'A'-'Z' to 10-35, so 'f' and 'F' both give
            // 15.
            if (c >= 48 && c <= 57) {
                c -= (char) 48;
            } else if (c >= 65 && c <= 90) {
                c = (char) ((char) 10 + (c - (char) 65));
            } else if (c >= 97 && c <= 122) {
                c = (char) ((char) 10 + (c - (char) 97));
            } else {
                throw new NumberFormatException();
            }
            if (c >= radix) {
                throw new NumberFormatException();
            }
            // For negative input each digit is subtracted rather than added, so the running value
            // stays negative and Integer.MIN_VALUE can be reached: "-12" gives -1, then -10-2 =
            // -12.
            if (negative) {
                c = -c;
            }
            // Overflow shows when dividing back does not recover r: for "2147483648" in radix 10,
            // r is 214748364, r*10+8 wraps to -2147483648, and -2147483648/10 = -214748364 differs
            // from r, so it throws.
            final int r2 = r * radix + c;
            // overflow check
            if (r != r2 / radix) {
                throw new NumberFormatException();
            }
            r = r2;
            ++i;
        }
        // Catches empty input and a lone sign such as "-", both of which leave the digit count at
        // zero.
        if (i == 0) {
            throw new NumberFormatException();
        }
        return r;
    }

    /**
     * Concatenates len entries of s starting at off and writes "null" for each null entry. len 0
     * returns "" without reading s, and len 1 returns that element's toString directly.
     */
    public static String concatSegments(final CharSequence[] s, final int off, final int len) {
        if (len == 0) {
            return "";
        }
        if (len == 1) {
            final CharSequence o = s[off];
            if (null == o) {
                return "null";
            }
            return o.toString();
        } else {
            // The first pass sums lengths so the StringBuilder is sized once, with a null counting
            // as the 4 chars of "null". An index past the array end throws
            // ArrayIndexOutOfBoundsException.
            int l = 0;
            final int ll = off + len;
            for (int i = off; i < ll; ++i) {
                final CharSequence o2 = s[i];
                if (null == o2) {
                    l += "null".length();
                } else {
                    l += o2.length();
                }
            }
            final StringBuilder r = new StringBuilder(l);
            for (int i = off; i < ll; ++i) {
                final CharSequence o2 = s[i];
                if (null == o2) {
                    r.append("null");
                } else {
                    r.append(o2);
                }
            }
            return r.toString();
        }
    }

    /**
     * Accepts printable ASCII from space to '~', U+00A0 to U+00FF, and five more code points: the
     * euro sign, the OE and oe ligatures, the em dash and Y with diaeresis.
     */
    public static boolean isWindows1252Printable(final char c) {
        return (c >= ' ' && c <= '~') || (c >= '\u00a0' && c <= '\u00ff') || c == '\u20ac' || c == '\u0152' || '\u2014' == c
                || '\u0153' == c || c == '\u0178';
    }

    /**
     * Construction always fails: the thrown Error is not a RuntimeException, so the catch does not
     * apply and the Error reaches the caller.
     */
    StringUtils() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "kq.<init>(" + ')');
        }
    }

    /**
     * Delegates to NumberUtils.isParsableInt with radix 10 and a leading '+' allowed; the last
     * argument is forwarded unchanged.
     */
    public static boolean isDecimalInteger(final CharSequence s) {
        return NumberUtils.isParsableInt(s, 10, true, -93867132);
    }

    /**
     * Runs the same loop as parseRadixIntLenient but reports failure as false instead of throwing;
     * only a radix outside 2..36 still throws. Returns true only when at least one digit was read
     * and no step overflowed.
     */
    static boolean isValidRadixNumber(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if (c == '-') {
                    negative = true;
                    continue;
                } else if ('+' == c && plus) {
                    continue;
                }
            }
            if (c >= '0' && c <= '9') {
                c -= '0';
            } else if (c >= 'A' && c <= 'Z') {
                c = 10 + (c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                c = 10 + (c - 'a');
            } else {
                return false;
            }
            if (c >= radix) {
                return false;
            }
            if (negative) {
                c = -c;
            }
            // The digit is added after multiplying, so "7f" in radix 16 gives 7*16+15 = 127; the
            // division check then confirms that nothing wrapped.
            final int r2 = c + r * radix;
            if (r != r2 / radix) {
                return false;
            }
            r = r2;
            ++i;
        }
        // Empty input or a lone sign returns false.
        return i != 0;
    }

    /**
     * Same body as isValidRadixNumber: true when s is a well-formed int in the radix, false on a
     * bad digit, a digit at or above the radix, overflow or missing digits.
     */
    static boolean isValidRadixInteger(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if (c == '-') {
                    negative = true;
                    continue;
                } else if ('+' == c && plus) {
                    continue;
                }
            }
            if (c >= '0' && c <= '9') {
                c -= '0';
            } else if (c >= 'A' && c <= 'Z') {
                c = 10 + (c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                c = 10 + (c - 'a');
            } else {
                return false;
            }
            if (c >= radix) {
                return false;
            }
            if (negative) {
                c = -c;
            }
            final int r2 = c + r * radix;
            if (r != r2 / radix) {
                return false;
            }
            r = r2;
            ++i;
        }
        return i != 0;
    }

    /**
     * Accumulates in an int exactly as isValidRadixInteger does, so a value outside int range
     * returns false even where it would fit a long.
     */
    static boolean isValidRadixLong(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if (c == '-') {
                    negative = true;
                    continue;
                } else if ('+' == c && plus) {
                    continue;
                }
            }
            if (c >= '0' && c <= '9') {
                c -= '0';
            } else if (c >= 'A' && c <= 'Z') {
                c = 10 + (c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                c = 10 + (c - 'a');
            } else {
                return false;
            }
            if (c >= radix) {
                return false;
            }
            if (negative) {
                c = -c;
            }
            final int r2 = c + r * radix;
            if (r != r2 / radix) {
                return false;
            }
            r = r2;
            ++i;
        }
        return i != 0;
    }

    /**
     * Same character set as isWindows1252Printable.
     */
    public static boolean isWindows1252Char(final char c) {
        return (c >= ' ' && c <= '~') || (c >= '\u00a0' && c <= '\u00ff') || c == '\u20ac' || c == '\u0152' || '\u2014' == c
                || '\u0153' == c || c == '\u0178';
    }

    /**
     * Delegates to Ignored.parseIntRadix with radix 10 and '+' allowed; the trailing int is
     * forwarded as given.
     */
    public static int parseDecimalInt(CharSequence s) {
        return Ignored.parseIntRadix(s, 10, true, -1584358251);
    }

    /**
     * Builds a run of '*' as long as s through InterfaceState.repeat, so only the length of s is
     * read, never its chars.
     */
    public static String maskStars(CharSequence s) {
        return InterfaceState.repeat('*', s.length(), -787216206);
    }

    /**
     * Same parser as parseRadixIntLenient, with the same exceptions for bad digits, overflow and
     * empty input.
     */
    public static int parseRadixIntPlain(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if ((char) 45 == c) {
                    negative = true;
                    continue;
                } else if ((char) 43 == c && plus) {
                    continue;
                }
            }
            if (c >= 48 && c <= 57) {
                c -= (char) 48;
            } else if (c >= 65 && c <= 90) {
                c = (char) ((char) 10 + (c - (char) 65));
            } else if (c >= 97 && c <= 122) {
                c = (char) ((char) 10 + (c - (char) 97));
            } else {
                throw new NumberFormatException();
            }
            if (c >= radix) {
                throw new NumberFormatException();
            }
            if (negative) {
                c = -c;
            }
            final int r2 = r * radix + c;
            if (r != r2 / radix) {
                throw new NumberFormatException();
            }
            r = r2;
            ++i;
        }
        if (i == 0) {
            throw new NumberFormatException();
        }
        return r;
    }

    /**
     * When plus is true and i is at least 0, returns the decimal digits after a leading '+', so 0
     * gives "+0" and 42 gives "+42". Otherwise returns Integer.toString(i), so negatives keep
     * their '-' and plus false adds no sign.
     */
    public static String formatPlusInt(int i, boolean plus) {
        if (plus && i >= 0) {
            int r = i;
            String r2;
            if (plus && r >= 0) {
                // s starts at 2 for the '+' and the first digit, then gains one per further digit:
                // for 305, 305/10 = 30 and 30/10 = 3 add two, giving 4 slots.
                int s = 2;
                for (int j = r / 10; j != 0; j /= 10) {
                    ++s;
                }
                final char[] a = new char[s];
                a[0] = '+';
                // Fills from the right, where t is r modulo 10: 305 writes '5', '0', '3' into
                // slots 3, 2 and 1, and slot 0 keeps the '+'.
                for (int k = s - 1; k > 0; --k) {
                    final int j = r;
                    r /= 10;
                    final int t = j - r * 10;
                    if (t >= 10) {
                        a[k] = (char) ((char) 10 + (char) (t - 10) + 'a');
                    } else {
                        a[k] = (char) ('0' + t);
                    }
                }
                r2 = new String(a);
            } else {
                r2 = Integer.toString(r, 10);
            }
            return r2;
        } else {
            return Integer.toString(i);
        }
    }

    public static boolean isAsciiLetter(final char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Same output as formatPlusInt: '+' and the digits for non-negative i when plus is set,
     * Integer.toString(i) otherwise.
     */
    public static String formatPlusIntAlt(int i, boolean plus) {
        if (plus && i >= 0) {
            int r = i;
            String r2;
            if (plus && r >= 0) {
                int s = 2;
                for (int j = r / 10; j != 0; j /= 10) {
                    ++s;
                }
                final char[] a = new char[s];
                a[0] = '+';
                for (int k = s - 1; k > 0; --k) {
                    final int j = r;
                    r /= 10;
                    final int t = j - r * 10;
                    if (t >= 10) {
                        a[k] = (char) ((char) 10 + (char) (t - 10) + 'a');
                    } else {
                        a[k] = (char) ('0' + t);
                    }
                }
                r2 = new String(a);
            } else {
                r2 = Integer.toString(r, 10);
            }
            return r2;
        } else {
            return Integer.toString(i);
        }
    }

    /**
     * Same output as formatPlusInt; for example 1000 with plus gives "+1000".
     */
    public static String formatPlusIntSecond(int i, boolean plus) {
        if (plus && i >= 0) {
            int r = i;
            String r2;
            if (plus && r >= 0) {
                int s = 2;
                for (int j = r / 10; j != 0; j /= 10) {
                    ++s;
                }
                final char[] a = new char[s];
                a[0] = '+';
                for (int k = s - 1; k > 0; --k) {
                    final int j = r;
                    r /= 10;
                    final int t = j - r * 10;
                    if (t >= 10) {
                        a[k] = (char) ((char) 10 + (char) (t - 10) + 'a');
                    } else {
                        a[k] = (char) ('0' + t);
                    }
                }
                r2 = new String(a);
            } else {
                r2 = Integer.toString(r, 10);
            }
            return r2;
        } else {
            return Integer.toString(i);
        }
    }

    /**
     * Same parsing rules as parseRadixIntLenient: sign at index 0 only, digits and letters mapped
     * to 0-35, and NumberFormatException on overflow or empty input.
     */
    public static int parseRadixIntStrict(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if (c == '-') {
                    negative = true;
                    continue;
                } else if ('+' == c && plus) {
                    continue;
                }
            }
            if (c >= '0' && c <= '9') {
                c -= '0';
            } else if (c >= 'A' && c <= 'Z') {
                c = 10 + (c - 'A');
            } else if (c >= 'a' && c <= 'z') {
                c = 10 + (c - 'a');
            } else {
                throw new NumberFormatException();
            }
            if (c >= radix) {
                throw new NumberFormatException();
            }
            if (negative) {
                c = -c;
            }
            final int r2 = r * radix + c;
            if (r != r2 / radix) {
                throw new NumberFormatException();
            }
            r = r2;
            ++i;
        }
        if (i == 0) {
            throw new NumberFormatException();
        }
        return r;
    }

    /**
     * Same output as formatPlusInt; 7 with plus gives "+7" and -7 gives "-7".
     */
    public static String formatPlusIntThird(int i, boolean plus) {
        if (plus && i >= 0) {
            int r = i;
            String r2;
            if (plus && r >= 0) {
                int s = 2;
                for (int j = r / 10; j != 0; j /= 10) {
                    ++s;
                }
                final char[] a = new char[s];
                a[0] = '+';
                for (int k = s - 1; k > 0; --k) {
                    final int j = r;
                    r /= 10;
                    final int t = j - r * 10;
                    if (t >= 10) {
                        a[k] = (char) ((char) 10 + (char) (t - 10) + 'a');
                    } else {
                        a[k] = (char) ('0' + t);
                    }
                }
                r2 = new String(a);
            } else {
                r2 = Integer.toString(r, 10);
            }
            return r2;
        } else {
            return Integer.toString(i);
        }
    }

    // hash = 31 * hash + encoded char
    public static int hashString(CharSequence s) {
        // (r << 5) - r equals 31 * r; arithmetic wraps silently on overflow and an empty sequence
        // hashes to 0. For two chars whose encoded values are x and y the result is 31*x + y.
        final int len = s.length();
        int r = 0;
        for (int i = 0; i < len; ++i) {
            r = (r << 5) - r + Cp1252Codec.toCp1252Byte(s.charAt(i));
        }
        return r;
    }

    /**
     * Same hash as hashString, so equal input gives equal results in all three hash methods.
     */
    public static int hashStringWide(CharSequence s) {
        final int len = s.length();
        int r = 0;
        for (int i = 0; i < len; ++i) {
            r = (r << 5) - r + Cp1252Codec.toCp1252Byte(s.charAt(i));
        }
        return r;
    }

    /**
     * Also identical to hashString, using the Cp1252Codec.toCp1252Byte value of each char.
     */
    public static int hashStringSimple(CharSequence s) {
        final int len = s.length();
        int r = 0;
        for (int i = 0; i < len; ++i) {
            r = (r << 5) - r + Cp1252Codec.toCp1252Byte(s.charAt(i));
        }
        return r;
    }

    /**
     * True for ASCII digits and for ASCII letters of either case; accented letters give false.
     */
    public static boolean isLetterLike(final char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')
                || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Rewrites str char by char and keeps its length. flags is a state: 2 marks the start of a
     * sentence, 0 follows a letter, and 1 follows any other char. In state 0 a char is lowercased;
     * in state 2, or for an uppercase char in state 1, it goes through
     * PlayerSortComparator.toTitleCaseSafe.
     */
    public static String toSentenceCase(final String str) {
        final int length = str.length();
        final char[] cs = new char[length];
        int flags = 2;
        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            if (0 == flags) {
                c = Character.toLowerCase(c);
            } else if (flags == 2 || Character.isUpperCase(c)) {
                c = PlayerSortComparator.toTitleCaseSafe(c, (short) 9225);
            }
            // The next state comes from the converted char: a letter gives 0, '.', '?' or '!'
            // gives 2, a space keeps 2 but otherwise gives 1, and anything else gives 1. Tracing
            // "a. B": 'a' starts in state 2 and leaves 0, '.' sets 2, ' ' keeps 2, so 'B' is again
            // at a sentence start.
            if (Character.isLetter(c)) {
                flags = 0;
            } else if (c == '.' || '?' == c || '!' == c) {
                flags = 2;
            } else if (Character.isSpaceChar(c)) {
                if (2 != flags) {
                    flags = 1;
                }
            } else {
                flags = 1;
            }
            cs[i] = c;
        }
        return new String(cs);
    }

    /**
     * Only '0' to '9'; digits from other scripts give false.
     */
    public static boolean isAsciiDigit(final char ch) {
        return ch >= '0' && ch <= '9';
    }

    /**
     * Same parser as parseRadixIntLenient: NumberFormatException for bad, out-of-radix,
     * overflowing or missing digits, and IllegalArgumentException for a radix outside 2..36.
     */
    public static int parseRadixIntChecked(CharSequence s, final int radix, boolean plus) {
        if (radix < 2 || radix > 36) {
            throw new IllegalArgumentException("" + radix);
        }
        int i = 0, r = 0;
        boolean negative = false;
        final int len = s.length();
        for (int o = 0; o < len; ++o) {
            int c = s.charAt(o);
            if (o == 0) {
                if ((char) 45 == c) {
                    negative = true;
                    continue;
                } else if ((char) 43 == c && plus) {
                    continue;
                }
            }
            if (c >= 48 && c <= 57) {
                c -= (char) 48;
            } else if (c >= 65 && c <= 90) {
                c = (char) ((char) 10 + (c - (char) 65));
            } else if (c >= 97 && c <= 122) {
                c = (char) ((char) 10 + (c - (char) 97));
            } else {
                throw new NumberFormatException();
            }
            if (c >= radix) {
                throw new NumberFormatException();
            }
            if (negative) {
                c = -c;
            }
            final int r2 = r * radix + c;
            if (r != r2 / radix) {
                throw new NumberFormatException();
            }
            r = r2;
            ++i;
        }
        if (i == 0) {
            throw new NumberFormatException();
        }
        return r;
    }

    public static boolean isDecimalDigit(final char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isAlphanumeric(final char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Tests U+00A0 to U+00FF, the upper half of Latin-1 starting at the no-break space.
     */
    public static boolean isHighRangeChar(final char ch) {
        return ch >= 160 && ch <= 255;
    }

    public static boolean isAlphaNumericAscii(final char ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'Z')
                || (ch >= 'a' && ch <= 'z');
    }

    /**
     * Same state machine as toSentenceCase; only the short argument passed to toTitleCaseSafe
     * differs.
     */
    public static String toTitleCaseSentence(final String str) {
        final int length = str.length();
        final char[] cs = new char[length];
        int flags = 2;
        for (int i = 0; i < length; ++i) {
            char c = str.charAt(i);
            if (0 == flags) {
                c = Character.toLowerCase(c);
            } else if (flags == 2 || Character.isUpperCase(c)) {
                c = PlayerSortComparator.toTitleCaseSafe(c, (short) 20702);
            }
            if (Character.isLetter(c)) {
                flags = 0;
            } else if (c == '.' || '?' == c || '!' == c) {
                flags = 2;
            } else if (Character.isSpaceChar(c)) {
                if (2 != flags) {
                    flags = 1;
                }
            } else {
                flags = 1;
            }
            cs[i] = c;
        }
        return new String(cs);
    }

    /**
     * Same delegation as parseDecimalInt with a different trailing argument.
     */
    public static int parseDecimalIntLenient(CharSequence s) {
        return Ignored.parseIntRadix(s, 10, true, -1109238804);
    }

    /**
     * Returns n copies of c; n of 0 gives "" and a negative n throws NegativeArraySizeException at
     * the array allocation.
     */
    static String repeatChar(final char c, final int n) {
        final char[] dst = new char[n];
        for (int i = 0; i < n; ++i) {
            dst[i] = c;
        }
        return new String(dst);
    }

    /**
     * Like maskStars, the result depends only on the length of s, and a null s throws
     * NullPointerException at length().
     */
    public static String maskAll(CharSequence s) {
        return InterfaceState.repeat('*', s.length(), 306646488);
    }

    /**
     * Same result as concatSegments: null entries appear as "null", len 0 gives "", and a first
     * pass over the slice sizes the builder.
     */
    public static String joinSegments(final CharSequence[] s, final int off, final int len) {
        if (len == 0) {
            return "";
        }
        if (len == 1) {
            final CharSequence o = s[off];
            if (null == o) {
                return "null";
            }
            return o.toString();
        } else {
            int l = 0;
            final int ll = off + len;
            for (int i = off; i < ll; ++i) {
                final CharSequence o2 = s[i];
                if (null == o2) {
                    l += "null".length();
                } else {
                    l += o2.length();
                }
            }
            final StringBuilder r = new StringBuilder(l);
            for (int i = off; i < ll; ++i) {
                final CharSequence o2 = s[i];
                if (null == o2) {
                    r.append("null");
                } else {
                    r.append(o2);
                }
            }
            return r.toString();
        }
    }

    /**
     * Same character set as isWindows1252Printable.
     */
    public static boolean isPrintableChar(final char c) {
        return (c >= ' ' && c <= '~') || (c >= '\u00a0' && c <= '\u00ff') || c == '\u20ac' || c == '\u0152' || '\u2014' == c
                || '\u0153' == c || c == '\u0178';
    }

    /**
     * Delegates to NumberUtils.isParsableInt with radix 10 and '+' allowed, like isDecimalInteger.
     */
    public static boolean isDecimalString(final CharSequence s) {
        return NumberUtils.isParsableInt(s, 10, true, 564114323);
    }

    /**
     * Same character set as isWindows1252Printable.
     */
    public static boolean isPrintableCp1252(final char c) {
        return (c >= ' ' && c <= '~') || (c >= '\u00a0' && c <= '\u00ff') || c == '\u20ac' || c == '\u0152' || '\u2014' == c
                || '\u0153' == c || c == '\u0178';
    }

    /**
     * Same check as isDecimalInteger with a different trailing argument.
     */
    public static boolean isDecimalDigits(final CharSequence s) {
        return NumberUtils.isParsableInt(s, 10, true, 2046674935);
    }

    /**
     * Same character set as isWindows1252Printable.
     */
    public static boolean isPrintableWin(final char c) {
        return (c >= ' ' && c <= '~') || (c >= '\u00a0' && c <= '\u00ff') || c == '\u20ac' || c == '\u0152' || '\u2014' == c
                || '\u0153' == c || c == '\u0178';
    }

    /**
     * Returns 1, -1 or 0 by sign; Integer.MIN_VALUE gives -1.
     */
    public static int signum(final int value) {
        if (value > 0) {
            return 1;
        } else if (value < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Loads entry varBit from the archive through getFlatFile, hands the bytes to
     * SpriteData.decode and returns true. A null result returns false, unless i is at or above the
     * threshold constant, in which case it throws IllegalStateException.
     */
    public static boolean processChunk(final Archive cs, final int varBit, final int i) {
        try {
            final byte[] data = cs.getFlatFile(varBit, -1732410008);
            if (data == null) {
                if (i >= 1667340673) {
                    throw new IllegalStateException();
                }
                return false;
            } else {
                SpriteData.decode(data);
                return true;
            }
        } catch (final RuntimeException e) {
            throw SceneUtil.wrapException(e, "kq.d(" + ')');
        }
    }
}

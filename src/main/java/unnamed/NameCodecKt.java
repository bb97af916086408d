/*
 * Converts names to and from a base-37 long, where digit 0 stands for a separator, 1 to 26 for
 * letters and 27 to 36 for digits, following charTable. The encode methods build that number from
 * a name and pass it to NameDecoder.decodeBase37Name, so they return a normalised display string
 * rather than the number. The decode methods turn a number back into text, capitalising the first
 * letter and any letter that follows a separator. The Alt and Alt2 methods repeat the same steps
 * as encodeName and decodeName.
 */
package unnamed;

import java.util.Objects;

public final class NameCodecKt {
    public static final char[] charTable;
    /**
     * Entry i holds 37 to the power i, for i from 0 to 11, computed with Math.pow and cast to
     * long.
     */
    static long[] powersOf37;

    static {
        charTable = new char[]{'_', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        NameCodecKt.powersOf37 = new long[12];
        for(int i = 0; i < NameCodecKt.powersOf37.length; ++i) {
            NameCodecKt.powersOf37[i] = (long)Math.pow(37., i);
        }
    }

    /**
     * Example: "ab" gives 1, then 1 * 37 + 2 = 39. Upper and lower case map to the same digit, and
     * any other character adds 0, so it acts as a separator.
     */
    public static String encodeName(CharSequence name) {
        long finalValue = 0L;
        for(int nameLength = name.length(), i = 0; i < nameLength; ++i) {
            finalValue *= 37L;
            char letter = name.charAt(i);
            if(letter >= 65 && letter <= 90) {
                finalValue += letter + 1 - 65;
            }
            else if(letter >= 97 && letter <= 122) {
                finalValue += letter + 1 - 97;
            }
            else if(letter >= 48 && letter <= 57) {
                finalValue += 27 + letter - 48;
            }
            // Stops consuming characters once the value reaches this cap, so a long name is cut
            // short instead of overflowing.
            if(finalValue >= 177917621779460413L) {
                break;
            }
        }
        // Strips trailing zero digits so trailing separators vanish; the non-zero test ends the
        // loop for an empty name.
        while((0L == finalValue % 37L) && (finalValue != 0L)) {
            finalValue /= 37L;
        }
        // A null result from the decoder becomes an empty string.
        return Objects.requireNonNullElse(NameDecoder.decodeBase37Name((finalValue)), "");
    }

    /**
     * Always throws an Error. The catch handles only RuntimeException, so the Error reaches the
     * caller and no instance is ever created.
     */
    NameCodecKt() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kt.<init>(").append(')').toString());
        }
    }

    /**
     * Returns null for non-positive values, for values at or above the upper bound and for
     * multiples of 37. A value ending in digit 0 would reach the separator branch with an empty
     * builder and nothing to capitalise.
     */
    public static String decodeName(long encoded) {
        if(((encoded <= 0L)) || ((encoded >= 6582952005840035281L))) {
            return null;
        }
        else if(0L == encoded % 37L) {
            return null;
        }
        int varLength = 0;
        long value = encoded;
        // Counts base-37 digits only to size the StringBuilder.
        while(0L != value) {
            value /= 37L;
            ++varLength;
        }
        StringBuilder sb = new StringBuilder(varLength);
        long previous;
        // Digits come out least significant first, so the last character comes first. Example
        // 1371: digits 2, 0, 1 give 'b', then the separator turns it into 'B' and appends a
        // non-breaking space, then 'a'; reversing and capitalising gives "A", non-breaking space,
        // "B".
        while((0L != encoded)) {
            previous = encoded;
            encoded /= 37L;
            int index = (int)((previous) - (encoded) * 37L);
            char value2 = charTable[index];
            // '_' becomes a non-breaking space and capitalises the letter appended before it
            if(value2 == '_') {
                int lastIndex = (sb.length()) - 1;
                sb.setCharAt(lastIndex, Character.toUpperCase(sb.charAt(lastIndex)));
                value2 = '\u00a0';
            }

            sb.append(value2);
        }
        sb.reverse();
        // Capitalises only the first character here; the other letters stay lower case unless they
        // follow a separator.
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * Same steps and result as encodeName.
     */
    public static String encodeNameAlt(CharSequence name) {
        long finalValue = 0;
        for(int nameLength = name.length(), i = 0; i < nameLength; i++) {
            finalValue *= 37L;
            char letter = name.charAt(i);
            if(letter >= 65 && letter <= 90) {
                finalValue += letter + 1 - 65;
            }
            else if(letter >= 97 && letter <= 122) {
                finalValue += letter + 1 - 97;
            }
            else if(letter >= 48 && letter <= 57) {
                finalValue += 27 + letter - 48;
            }
            if(finalValue >= 177917621779460413L) {
                break;
            }
        }
        while((0L == finalValue % 37L) && (finalValue != 0L)) {
            finalValue /= 37L;
        }
        return Objects.requireNonNullElse(NameDecoder.decodeBase37Name((finalValue)), "");
    }

    /**
     * Same steps and result as decodeName, with the separator branch written as an if-else.
     */
    public static String decodeNameAlt(long encoded) {
        if(((encoded <= 0L)) || ((encoded >= 6582952005840035281L))) {
            return null;
        }
        else if(0L == encoded % 37L) {
            return null;
        }
        int length = 0;
        long originalValue = encoded;
        while(0L != originalValue) {
            originalValue /= 37L;
            ++length;
        }
        StringBuilder sb = new StringBuilder(length);
        int finalValue;
        while((0L != encoded)) {
            long originalValue2 = encoded;
            encoded /= 37L;
            int index = (int)((originalValue2) - (encoded) * 37L);
            char value2 = charTable[index];
            if(value2 == '_') {
                int lastIndex = (sb.length()) - 1;
                sb.setCharAt(lastIndex, Character.toUpperCase(sb.charAt(lastIndex)));
                finalValue = '\u00a0';
            }
            else {
                finalValue = value2;
            }
            sb.append((char)finalValue);
        }
        sb.reverse();
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }


    /**
     * Same steps and result as decodeName.
     */
    public static String decodeNameAlt2(long encoded) {
        if(((encoded <= 0L)) || ((encoded >= 6582952005840035281L))) {
            return null;
        }
        else if(0L == encoded % 37L) {
            return null;
        }
        int len = 0;
        long l = encoded;
        while(0L != l) {
            l /= 37L;
            ++len;
        }
        StringBuilder sb = new StringBuilder(len);
        int finalValue;
        while((0L != encoded)) {
            long originalValue = encoded;
            encoded /= 37L;
            int index = (int)((originalValue) - (encoded) * 37L);
            char value2 = charTable[index];
            if(value2 == '_') {
                int lastIndex = (sb.length()) - 1;
                sb.setCharAt(lastIndex, Character.toUpperCase(sb.charAt(lastIndex)));
                finalValue = '\u00a0';
            }
            else {
                finalValue = value2;
            }

            sb.append((char)finalValue);
        }
        sb.reverse();
        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
        return sb.toString();
    }

    /**
     * Same steps and result as encodeName.
     */
    public static String encodeNameAlt2(CharSequence name) {
        long finalValue = 0L;
        for(int nameLength = name.length(), i = 0; i < nameLength; ++i) {
            finalValue *= 37L;
            char nv = name.charAt(i);
            if(nv >= 65 && nv <= 90) {
                finalValue += nv + 1 - 65;
            }
            else if(nv >= 97 && nv <= 122) {
                finalValue += nv + 1 - 97;
            }
            else if(nv >= 48 && nv <= 57) {
                finalValue += 27 + nv - 48;
            }
            if(finalValue >= 177917621779460413L) {
                break;
            }
        }
        while((0L == finalValue % 37L) && (finalValue != 0L)) {
            finalValue /= 37L;
        }
        return Objects.requireNonNullElse(NameDecoder.decodeBase37Name((finalValue)), "");
    }
}

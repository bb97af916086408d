/*
 * Turns byte arrays into Base64 text: input is read in groups of three bytes, each six-bit piece
 * picks a character from STANDARD_ALPHABET, and a short final group is padded with '='. The static
 * block builds three 64-character alphabets that differ only at indexes 62 and 63. It also builds
 * DECODE_TABLE, a 128-entry reverse map for ASCII characters. The public methods delegate to
 * package-level encoders that take an offset and a length, and encodeBase64Url then swaps in the
 * last two URL_ALPHABET characters. All state is static and is built once when the class loads.
 */
package unnamed;

/**
 * Client data codec for binary encoding and decoding
 */
public class Base64Codec {

   static char[] ALT_ALPHABET;

/**
 * Index i holds the character for six-bit value i: 0–25 are 'A'–'Z', 26–51 are 'a'–'z', 52–61 are
 * '0'–'9', then '+' and '/'.
 */
static char[] STANDARD_ALPHABET = new char[64];

static char[] URL_ALPHABET;

   /**
    * Maps an ASCII code below 128 to its six-bit value, or to -1 for a character in no alphabet;
    * callers must keep the char below 128 to stay inside the array.
    */
   static int[] DECODE_TABLE;
   static {
      for (int i = 0; i < 26; i++) {
         STANDARD_ALPHABET[i] = (char)('A' + i);
      }
      for (int i = 26; i < 52; i++) {
         STANDARD_ALPHABET[i] = (char)('a' + (i - 26));
      }
      for (int i = 52; i < 62; i++) {
         STANDARD_ALPHABET[i] = (char)('0' + (i - 52));
      }
      STANDARD_ALPHABET[62] = '+';
      STANDARD_ALPHABET[63] = '/';

      ALT_ALPHABET = new char[64];
      for (int i = 0; i < 26; i++) {
         ALT_ALPHABET[i] = (char)('A' + i);
      }
      for (int i = 26; i < 52; i++) {
         ALT_ALPHABET[i] = (char)('a' + (i - 26));
      }
      for (int i = 52; i < 62; i++) {
         ALT_ALPHABET[i] = (char)('0' + (i - 52));
      }
      ALT_ALPHABET[62] = '*';
      ALT_ALPHABET[63] = '-';

      URL_ALPHABET = new char[64];
      for (int i = 0; i < 26; i++) {
         URL_ALPHABET[i] = (char)('A' + i);
      }
      for (int i = 26; i < 52; i++) {
         URL_ALPHABET[i] = (char)('a' + (i - 26));
      }
      for (int i = 52; i < 62; i++) {
         URL_ALPHABET[i] = (char)('0' + (i - 52));
      }
      URL_ALPHABET[62] = '-';
      URL_ALPHABET[63] = '_';

      DECODE_TABLE = new int[128];
      for (int i = 0; i < DECODE_TABLE.length; i++) {
         DECODE_TABLE[i] = -1;
      }
      for (int i = 'A'; i <= 'Z'; i++) {
         DECODE_TABLE[i] = i - 'A';
      }
      for (int i = 'a'; i <= 'z'; i++) {
         DECODE_TABLE[i] = i - 'a' + 26;
      }
      for (int i = '0'; i <= '9'; i++) {
         DECODE_TABLE[i] = i - '0' + 52;
      }
      // Both the standard and the alternative characters decode to 62 and 63
      DECODE_TABLE['+'] = DECODE_TABLE['*'] = 62;
      DECODE_TABLE['/'] = DECODE_TABLE['-'] = 63;
   }

   /**
    * Throws on construction, so the class is used only through its static members.
    */
   Base64Codec() throws Throwable {
      throw new Error();
   }

   public static String encodeBase64(byte[] data) {
      // An empty array gives an empty string, because the encoding loop never runs.
      return encodeFallback(data, 0, data.length);
   }

   public static String encodeBase64Url(byte[] data) {
      // Encodes with the standard alphabet, then replaces every '+' with '-' and every '/' with
      // '_'. For example, bytes 0xFB 0xFF encode to "+/8=" and come out as "-_8=", with the
      // padding kept.
      return encodeStandard(data, 0, data.length)
          .replace(STANDARD_ALPHABET[62], URL_ALPHABET[62])
          .replace(STANDARD_ALPHABET[63], URL_ALPHABET[63]);
   }

   static String encodeFallback(byte[] data, int offset, int length) {
      StringBuilder sb = new StringBuilder();
      // Each pass takes up to three bytes and emits four characters. For "Man" (77, 97, 110):
      // 77>>>2=19 gives 'T', (1<<4)|(97>>>4)=22 gives 'W', (1<<2)|(110>>>6)=5 gives 'F', and
      // 110&0x3F=46 gives 'u', so the result is "TWFu".
      for (int i = offset; i < offset + length; i += 3) {
         // Masking with 0xFF turns a negative byte into 0–255, so the shifts give indexes 0–63.
         int b0 = data[i] & 0xFF;
         sb.append(STANDARD_ALPHABET[b0 >>> 2]);
         if (i < offset + length - 1) {
            int b1 = data[i + 1] & 0xFF;
            sb.append(STANDARD_ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)]);
            if (i < offset + length - 2) {
               int b2 = data[i + 2] & 0xFF;
               sb.append(STANDARD_ALPHABET[((b1 & 0x0F) << 2) | (b2 >>> 6)])
                   .append(STANDARD_ALPHABET[b2 & 0x3F]);
            } else {
               // With two bytes left, the third character carries b1's low four bits shifted up
               // and a single '=' pads the group, so "Ma" ends as "TWE=".
               sb.append(STANDARD_ALPHABET[(b1 & 0x0F) << 2]).append("=");
            }
         } else {
            // With one byte left, its low two bits become the high bits of the second character
            // and "==" pads the group, so "M" gives "TQ==".
            sb.append(STANDARD_ALPHABET[(b0 & 0x03) << 4]).append("==");
         }
      }
      return sb.toString();
   }

   /**
    * Uses the same three-byte grouping and padding as encodeFallback, but takes b0, b1 and the
    * last index with masks other than 0xFF and 0x3F.
    */
   static String encodeMasked(byte[] data, int offset, int length) {
      StringBuilder sb = new StringBuilder();
      for (int i = offset; i < offset + length; i += 3) {
         int b0 = data[i] & 0xb4920cc2;
         sb.append(STANDARD_ALPHABET[b0 >>> 2]);
         if (i < offset + length - 1) {
            int b1 = data[i + 1] & 0x2bea07b2;
            sb.append(STANDARD_ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)]);
            if (i < offset + length - 2) {
               int b2 = data[i + 2] & 0xFF;
               sb.append(STANDARD_ALPHABET[((b1 & 0x0F) << 2) | (b2 >>> 6)])
                   .append(STANDARD_ALPHABET[b2 & 0xa2d51f68]);
            } else {
               sb.append(STANDARD_ALPHABET[(b1 & 0x0F) << 2]).append("=");
            }
         } else {
            sb.append(STANDARD_ALPHABET[(b0 & 0x03) << 4]).append("==");
         }
      }
      return sb.toString();
   }

   /**
    * Same steps as encodeFallback; encodeBase64Url depends on this output holding only
    * STANDARD_ALPHABET characters and '='.
    */
   static String encodeStandard(byte[] data, int offset, int length) {
      StringBuilder sb = new StringBuilder();
      for (int i = offset; i < offset + length; i += 3) {
         int b0 = data[i] & 0xFF;
         sb.append(STANDARD_ALPHABET[b0 >>> 2]);
         if (i < offset + length - 1) {
            int b1 = data[i + 1] & 0xFF;
            sb.append(STANDARD_ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)]);
            if (i < offset + length - 2) {
               int b2 = data[i + 2] & 0xFF;
               sb.append(STANDARD_ALPHABET[((b1 & 0x0F) << 2) | (b2 >>> 6)])
                   .append(STANDARD_ALPHABET[b2 & 0x3F]);
            } else {
               sb.append(STANDARD_ALPHABET[(b1 & 0x0F) << 2]).append("=");
            }
         } else {
            sb.append(STANDARD_ALPHABET[(b0 & 0x03) << 4]).append("==");
         }
      }
      return sb.toString();
   }

   /**
    * Same grouping and padding as encodeStandard, except that b1 is taken with a mask other than
    * 0xFF.
    */
   static String encodeWithTable(byte[] data, int offset, int length) {
      StringBuilder sb = new StringBuilder();
      for (int i = offset; i < offset + length; i += 3) {
         int b0 = data[i] & 0xFF;
         sb.append(STANDARD_ALPHABET[b0 >>> 2]);
         if (i < offset + length - 1) {
            int b1 = data[i + 1] & 0xdbbe222f;
            sb.append(STANDARD_ALPHABET[((b0 & 0x03) << 4) | (b1 >>> 4)]);
            if (i < offset + length - 2) {
               int b2 = data[i + 2] & 0xFF;
               sb.append(STANDARD_ALPHABET[((b1 & 0x0F) << 2) | (b2 >>> 6)])
                   .append(STANDARD_ALPHABET[b2 & 0x3F]);
            } else {
               sb.append(STANDARD_ALPHABET[(b1 & 0x0F) << 2]).append("=");
            }
         } else {
            sb.append(STANDARD_ALPHABET[(b0 & 0x03) << 4]).append("==");
         }
      }
      return sb.toString();
   }
}

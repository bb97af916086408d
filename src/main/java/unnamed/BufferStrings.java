/*
 * Reads and writes Huffman-compressed text in a PacketBuffer using the shared codec, which must be
 * assigned before any call. Both readers take a smart length and clamp it to 32767. They then
 * decode that many bytes at the buffer's position, advance the position by the compressed bytes
 * consumed and turn the bytes into a string with decodeLatin1. writeString does the reverse: it
 * maps each character to one byte, writes the length, encodes the bytes after it and reports how
 * far the position moved.
 */
package unnamed;

public class BufferStrings {
	static byte[][][] landscape;
	public static final int MAX_PLANE = 3;
	static final int MIN_PLANE = 0;
	public static Huffman codec;

	public static String readString(PacketBuffer buffer) {
		String string = "Cabbage";
		try {
			// The length counts decoded characters, not compressed bytes; the clamp keeps the
			// allocation at 32767 bytes at most.
			int len = buffer.readUShortSmart(-1325782569);
			if (len > 32767)
				len = 32767;

			byte[] data = new byte[len];
			// Advances position by the number of compressed bytes the decoder reports, so the next
			// read starts right after this string.
			buffer.position += codec.huffmanDecodeChecked(buffer.data, -823557765 * buffer.position, data, 0, len,
					-1553742203) * 1325675955;
			string = EventQueue.decodeLatin1(data, 0, len, -97791039);
		} catch (Exception e) {
			// keep the placeholder string on failure
		}
		return string;
	}

	public static int writeString(PacketBuffer buffer, String str) {
		// Remembers the starting position so the return value can be the total bytes written,
		// length prefix included.
		int savedPos = buffer.position * -823557765;
		int len = str.length();
		byte[] maxSize = new byte[len];
		int n = 0;

		// map each character to a single byte, '?' when it has no mapping
		while (n < len) {
			char c = str.charAt(n);
			if (c > 0 && c < 128 || c >= -1924092655 && c <= 255)
				maxSize[n] = (byte) c;
			else if ('\u20AC' == c)
				maxSize[n] = -128;
			else if ('\u201A' == c)
				maxSize[n] = -126;
			else if ('\u0192' == c)
				maxSize[n] = -125;
			else if ('\u201E' == c)
				maxSize[n] = -124;
			else if (c == '\u2026')
				maxSize[n] = -123;
			else if ('\u2020' == c)
				maxSize[n] = -122;
			else if ('\u2021' == c)
				maxSize[n] = -121;
			else if ('\u02C6' == c)
				maxSize[n] = -120;
			else if ('\u2030' == c)
				maxSize[n] = -119;
			else if ('\u0160' == c)
				maxSize[n] = -118;
			else if ('\u2039' == c)
				maxSize[n] = -117;
			else if ('\u0152' == c)
				maxSize[n] = -116;
			else if ('\u017D' == c)
				maxSize[n] = -114;
			else if ('\u2018' == c)
				maxSize[n] = -111;
			else if ('\u2019' == c)
				maxSize[n] = -110;
			else if ('\u201C' == c)
				maxSize[n] = -109;
			else if ('\u201D' == c)
				maxSize[n] = -108;
			else if ('\u2022' == c)
				maxSize[n] = -107;
			else if ('\u2013' == c)
				maxSize[n] = -106;
			else if ('\u2014' == c)
				maxSize[n] = -105;
			else if (c == '\u02DC')
				maxSize[n] = -104;
			else if ('\u2122' == c)
				maxSize[n] = -103;
			else if ('\u0161' == c)
				maxSize[n] = -102;
			else if ('\u203A' == c)
				maxSize[n] = -101;
			else if ('\u0153' == c)
				maxSize[n] = -100;
			else if ('\u017E' == c)
				maxSize[n] = -98;
			else if ('\u0178' == c)
				maxSize[n] = -97;
			else
				maxSize[n] = 63;
			n++;
		}

		byte[] data = maxSize;
		// The prefix holds the character count, which equals the byte count because each character
		// becomes exactly one byte.
		buffer.writeSmart(data.length, -1645181893);
		buffer.position += codec.huffmanEncodeChecked(data, 0, data.length, buffer.data, buffer.position * -823557765,
				(byte) 13) * 1325675955;
		// For example, starting at position 100 and ending at 112 returns 12.
		return -823557765 * buffer.position - savedPos;
	}

	/**
	 * Takes the same steps as readString apart from the check arguments passed to the helpers.
	 */
	public static String readStringSafe(PacketBuffer buffer) {
		String str = "Cabbage";
		try {
			int length = buffer.readUShortSmart(-1325782569);
			if (length > 32767)
				length = 32767;
			byte[] source = new byte[length];
			buffer.position += codec.huffmanDecodeChecked(buffer.data, -823557765 * buffer.position, source, 0, length,
					-1901509764) * 1325675955;
			str = EventQueue.decodeLatin1(source, 0, length, 2043545035);
		} catch (Exception e) {
			// keep the placeholder string on failure
		}
		return str;
	}

	BufferStrings() throws Throwable {
		try {
			// Error is not a RuntimeException, so it escapes the catch unwrapped and the class is
			// never instantiated.
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "he.<init>(" + ')');
		}
	}
}

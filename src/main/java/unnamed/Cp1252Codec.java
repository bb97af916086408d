package unnamed;

public class Cp1252Codec {

	public static final int MAX_CODE_UNIT = 7;
	public static final char[] CP1252_HIGH_TABLE = new char[] {'\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\0', '\u017e', '\u0178'};
	static final int FLAG_A = 1;
	static final int FLAG_B = 5;

	/**
	 * Encode chars as CP-1252 bytes, lenient
	 * (unmappable chars encoded as '?')
	 * @param src Array to encode
	 * @param readOffset Offset in the source
	 * @param readLen End index in the source
	 * @param dest Destination array
	 * @param writeOffset Offset in the destination
	 * @return Number of chars encoded
	 */
	public static int encodeCp1252Lenient(final CharSequence src, final int readOffset, final int readLen, final byte[] dest, final int writeOffset) {
		final int len = (readLen - readOffset);
		for (int srcCounter = 0; srcCounter < len; srcCounter++) {
			final char ch = src.charAt(srcCounter + readOffset);
			if ((ch > 0 && ch < 128) || (ch >= 160 && ch <= 255)) {
				dest[srcCounter + writeOffset] = (byte) ch;
			} else if (ch == 8364) {
				dest[srcCounter + writeOffset] = (byte) -128;
			} else if (8218 == ch) {
				dest[srcCounter + writeOffset] = (byte) -126;
			} else if (ch == 402) {
				dest[writeOffset + srcCounter] = (byte) -125;
			} else if (ch == 8222) {
				dest[srcCounter + writeOffset] = (byte) -124;
			} else if (8230 == ch) {
				dest[writeOffset + srcCounter] = (byte) -123;
			} else if (ch == 8224) {
				dest[srcCounter + writeOffset] = (byte) -122;
			} else if (ch == 8225) {
				dest[srcCounter + writeOffset] = (byte) -121;
			} else if (710 == ch) {
				dest[srcCounter + writeOffset] = (byte) -120;
			} else if (ch == 8240) {
				dest[srcCounter + writeOffset] = (byte) -119;
			} else if (ch == 352) {
				dest[writeOffset + srcCounter] = (byte) -118;
			} else if (8249 == ch) {
				dest[srcCounter + writeOffset] = (byte) -117;
			} else if (338 == ch) {
				dest[writeOffset + srcCounter] = (byte) -116;
			} else if (381 == ch) {
				dest[srcCounter + writeOffset] = (byte) -114;
			} else if (ch == 8216) {
				dest[srcCounter + writeOffset] = (byte) -111;
			} else if (ch == 8217) {
				dest[writeOffset + srcCounter] = (byte) -110;
			} else if (ch == 8220) {
				dest[writeOffset + srcCounter] = (byte) -109;
			} else if (ch == 8221) {
				dest[writeOffset + srcCounter] = (byte) -108;
			} else if (ch == 8226) {
				dest[writeOffset + srcCounter] = (byte) -107;
			} else if (8211 == ch) {
				dest[writeOffset + srcCounter] = (byte) -106;
			} else if (ch == 8212) {
				dest[writeOffset + srcCounter] = (byte) -105;
			} else if (732 == ch) {
				dest[srcCounter + writeOffset] = (byte) -104;
			} else if (8482 == ch) {
				dest[srcCounter + writeOffset] = (byte) -103;
			} else if (353 == ch) {
				dest[srcCounter + writeOffset] = (byte) -102;
			} else if (8250 == ch) {
				dest[srcCounter + writeOffset] = (byte) -101;
			} else if (339 == ch) {
				dest[srcCounter + writeOffset] = (byte) -100;
			} else if (382 == ch) {
				dest[srcCounter + writeOffset] = (byte) -98;
			} else if (376 == ch) {
				dest[srcCounter + writeOffset] = (byte) -97;
			} else {
				dest[srcCounter + writeOffset] = (byte) '?';
			}
		}

		return len;
	}

	Cp1252Codec() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("kj.<init>(").append(')').toString());
		}
	}

	/**
	 * Reduces a UTF-16 char value to a CP-1252 code unit
	 * @param ch The UTF-16 char value
	 * @return CP-1252 code unit
	 */
	public static byte toCp1252Byte(final char ch) {
		byte ret;
		if ((ch > 0 && ch < 128) || (ch >= 160 && ch <= 255)) {
			ret = (byte) ch;
		} else if (8364 == ch) {
			ret = (byte) -128;
		} else if (ch == 8218) {
			ret = (byte) -126;
		} else if (ch == 402) {
			ret = (byte) -125;
		} else if (8222 == ch) {
			ret = (byte) -124;
		} else if (ch == 8230) {
			ret = (byte) -123;
		} else if (8224 == ch) {
			ret = (byte) -122;
		} else if (ch == 8225) {
			ret = (byte) -121;
		} else if (ch == 710) {
			ret = (byte) -120;
		} else if (ch == 8240) {
			ret = (byte) -119;
		} else if (352 == ch) {
			ret = (byte) -118;
		} else if (ch == 8249) {
			ret = (byte) -117;
		} else if (ch == 338) {
			ret = (byte) -116;
		} else if (381 == ch) {
			ret = (byte) -114;
		} else if (ch == 8216) {
			ret = (byte) -111;
		} else if (8217 == ch) {
			ret = (byte) -110;
		} else if (8220 == ch) {
			ret = (byte) -109;
		} else if (8221 == ch) {
			ret = (byte) -108;
		} else if (ch == 8226) {
			ret = (byte) -107;
		} else if (8211 == ch) {
			ret = (byte) -106;
		} else if (ch == 8212) {
			ret = (byte) -105;
		} else if (ch == 732) {
			ret = (byte) -104;
		} else if (ch == 8482) {
			ret = (byte) -103;
		} else if (ch == 353) {
			ret = (byte) -102;
		} else if (ch == 8250) {
			ret = (byte) -101;
		} else if (339 == ch) {
			ret = (byte) -100;
		} else if (382 == ch) {
			ret = (byte) -98;
		} else if (ch == 376) {
			ret = (byte) -97;
		} else {
			ret = (byte) '?';
		}

		return ret;
	}

	/**
	 * Whether the char is mappable to Code Page 1252.
	 * @param ch The char
	 * @return True if mappable
	 */
	public static boolean isCp1252Mappable(final char ch) {
		if ((ch > 0 && ch < 128) || (ch >= 160 && ch <= 255)) {
			return true;
		} else if (ch != 0) {
			for (int i = 0; i < CP1252_HIGH_TABLE.length; i++) {
				if (ch == CP1252_HIGH_TABLE[i]) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Reduce a UTF-16 char value to a Code Page 1252 code unit, strict
	 * (unmappable chars return byte(0) )
	 * @param ch The char
	 * @return Code unit
	 */
	public static byte toCp1252ByteStrict(final char ch) {
		byte ret;
		if ((ch > 0 && ch < 128) || (ch >= 160 && ch <= 255)) {
			ret = (byte) ch;
		} else if (8364 == ch) {
			ret = (byte) -128;
		} else if (ch == 8218) {
			ret = (byte) -126;
		} else if (ch == 402) {
			ret = (byte) -125;
		} else if (ch == 8222) {
			ret = (byte) -124;
		} else if (ch == 8230) {
			ret = (byte) -123;
		} else if (ch == 8224) {
			ret = (byte) -122;
		} else if (8225 == ch) {
			ret = (byte) -121;
		} else if (ch == 710) {
			ret = (byte) -120;
		} else if (ch == 8240) {
			ret = (byte) -119;
		} else if (ch == 352) {
			ret = (byte) -118;
		} else if (8249 == ch) {
			ret = (byte) -117;
		} else if (ch == 338) {
			ret = (byte) -116;
		} else if (381 == ch) {
			ret = (byte) -114;
		} else if (ch == 8216) {
			ret = (byte) -111;
		} else if (8217 == ch) {
			ret = (byte) -110;
		} else if (8220 == ch) {
			ret = (byte) -109;
		} else if (8221 == ch) {
			ret = (byte) -108;
		} else if (8226 == ch) {
			ret = (byte) -107;
		} else if (8211 == ch) {
			ret = (byte) -106;
		} else if (ch == 8212) {
			ret = (byte) -105;
		} else if (ch == 732) {
			ret = (byte) -104;
		} else if (ch == 8482) {
			ret = (byte) -103;
		} else if (ch == 353) {
			ret = (byte) -102;
		} else if (ch == 8250) {
			ret = (byte) -101;
		} else if (339 == ch) {
			ret = (byte) -100;
		} else if (382 == ch) {
			ret = (byte) -98;
		} else if (ch == 376) {
			ret = (byte) -97;
		} else {
			ret = (byte) 2138603520;
		}

		return ret;
	}

	static char toTitleChar(final char ch) {
		if (181 == ch || ch == 402) {
			return ch;
		}
		return Character.toTitleCase(ch);
	}

	/**
	 * Check whether the char can be expressed in Code Page 1252 (alternate)
	 * @param ch The char
	 * @return true or false
	 */
	public static boolean isCp1252MappableAlt(final char ch) {
		if ((ch > 0 && ch < 128) || (ch >= 160 && ch <= 255)) {
			return true;
		} else if (ch != 0) {
			for (int i = 0; i < CP1252_HIGH_TABLE.length; i++) {
				if (ch == CP1252_HIGH_TABLE[i]) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Encode a char sequence into a CP-1252 byte array
	 * (unmappable chars encoded as '?')
	 * @param src Char sequence
	 * @param offset Offset into the char sequence
	 * @param length End index in the char sequence
	 * @param dest Byte array
	 * @param destOffset Offset to begin storing into the byte array
	 * @return Num chars written
	 */
	public static int encodeCp1252(final CharSequence src, final int offset, final int length, final byte[] dest, final int destOffset) {
		final int l = (length - offset);
		for (int i = 0; i < l; i++) {
			final char x = src.charAt(i + offset);
			if ((x > 0 && x < 128) || (x >= 160 && x <= 255)) {
				dest[i + destOffset] = (byte) x;
			} else if (x == 8364) {
				dest[i + destOffset] = (byte) -128;
			} else if (8218 == x) {
				dest[i + destOffset] = (byte) -126;
			} else if (x == 402) {
				dest[i + destOffset] = (byte) -125;
			} else if (x == 8222) {
				dest[i + destOffset] = (byte) -124;
			} else if (8230 == x) {
				dest[i + destOffset] = (byte) -123;
			} else if (x == 8224) {
				dest[i + destOffset] = (byte) -122;
			} else if (x == 8225) {
				dest[i + destOffset] = (byte) -121;
			} else if (710 == x) {
				dest[i + destOffset] = (byte) -120;
			} else if (x == 8240) {
				dest[i + destOffset] = (byte) -119;
			} else if (x == 352) {
				dest[i + destOffset] = (byte) -118;
			} else if (8249 == x) {
				dest[i + destOffset] = (byte) -117;
			} else if (338 == x) {
				dest[i + destOffset] = (byte) -116;
			} else if (381 == x) {
				dest[i + destOffset] = (byte) -114;
			} else if (x == 8216) {
				dest[i + destOffset] = (byte) -111;
			} else if (x == 8217) {
				dest[i + destOffset] = (byte) -110;
			} else if (x == 8220) {
				dest[i + destOffset] = (byte) -109;
			} else if (x == 8221) {
				dest[i + destOffset] = (byte) -108;
			} else if (x == 8226) {
				dest[i + destOffset] = (byte) -107;
			} else if (8211 == x) {
				dest[i + destOffset] = (byte) -106;
			} else if (x == 8212) {
				dest[i + destOffset] = (byte) -105;
			} else if (732 == x) {
				dest[i + destOffset] = (byte) -104;
			} else if (8482 == x) {
				dest[i + destOffset] = (byte) -103;
			} else if (353 == x) {
				dest[i + destOffset] = (byte) -102;
			} else if (8250 == x) {
				dest[i + destOffset] = (byte) -101;
			} else if (339 == x) {
				dest[i + destOffset] = (byte) -100;
			} else if (382 == x) {
				dest[i + destOffset] = (byte) -98;
			} else if (x == 376) {
				dest[i + destOffset] = (byte) -97;
			} else {
				dest[i + destOffset] = (byte) '?';
			}
		}

		return l;
	}

	/**
	 * Encode a char sequence into a CP-1252 byte array (lenient)
	 * @param src Char sequence
	 * @param offset Offset into the char sequence
	 * @param length End index in the char sequence
	 * @param dest Byte array
	 * @param destOffset Offset to begin storing into the byte array
	 * @return Num chars written
	 */
	public static int encodeCp1252Fallback(final CharSequence src, final int offset, final int length, final byte[] dest, final int destOffset) {
		final int l = (length - offset);
		for (int i = 0; i < l; i++) {
			final char x = src.charAt(i + offset);
			if ((x > 0 && x < 128) || (x >= 160 && x <= 255)) {
				dest[i + destOffset] = (byte) x;
			} else if (x == 8364) {
				dest[i + destOffset] = (byte) -128;
			} else if (8218 == x) {
				dest[i + destOffset] = (byte) -126;
			} else if (x == 402) {
				dest[destOffset + i] = (byte) -125;
			} else if (x == 8222) {
				dest[i + destOffset] = (byte) -124;
			} else if (8230 == x) {
				dest[destOffset + i] = (byte) -123;
			} else if (x == 8224) {
				dest[i + destOffset] = (byte) -122;
			} else if (x == 8225) {
				dest[i + destOffset] = (byte) -121;
			} else if (710 == x) {
				dest[i + destOffset] = (byte) -120;
			} else if (x == 8240) {
				dest[i + destOffset] = (byte) -119;
			} else if (x == 352) {
				dest[destOffset + i] = (byte) -118;
			} else if (8249 == x) {
				dest[i + destOffset] = (byte) -117;
			} else if (338 == x) {
				dest[destOffset + i] = (byte) -116;
			} else if (381 == x) {
				dest[i + destOffset] = (byte) -114;
			} else if (x == 8216) {
				dest[i + destOffset] = (byte) -111;
			} else if (x == 8217) {
				dest[destOffset + i] = (byte) -110;
			} else if (x == 8220) {
				dest[destOffset + i] = (byte) -109;
			} else if (x == 8221) {
				dest[destOffset + i] = (byte) -108;
			} else if (x == 8226) {
				dest[destOffset + i] = (byte) -107;
			} else if (8211 == x) {
				dest[destOffset + i] = (byte) -106;
			} else if (x == 8212) {
				dest[destOffset + i] = (byte) -105;
			} else if (732 == x) {
				dest[i + destOffset] = (byte) -104;
			} else if (8482 == x) {
				dest[i + destOffset] = (byte) -103;
			} else if (353 == x) {
				dest[i + destOffset] = (byte) -102;
			} else if (8250 == x) {
				dest[i + destOffset] = (byte) -101;
			} else if (339 == x) {
				dest[i + destOffset] = (byte) -100;
			} else if (382 == x) {
				dest[i + destOffset] = (byte) -98;
			} else if (376 == x) {
				dest[i + destOffset] = (byte) -97;
			} else {
				dest[i + destOffset] = (byte) '?';
			}
		}

		return l;
	}

	/**
	 * Decode a string from a CP-1252 byte array
	 * @param src Byte array
	 * @param srcOffset Offset to begin reading
	 * @param len Number of code units to use
	 * @return Decoded string
	 */
	public static String decodeCp1252(final byte[] src, final int srcOffset, final int len) {
		final char[] ch = new char[len];
		int strPtr = 0;

		for (int srcPtr = 0; srcPtr < len; srcPtr++) {
			int otherCh = 0xff & src[srcPtr + srcOffset];

			if (otherCh != 0) {
				if (otherCh >= 128 && otherCh < 160) {
					final char newOtherCh = CP1252_HIGH_TABLE[otherCh - 128];

					if ((char) 0 == newOtherCh) {
						otherCh = '?';
					} else {
						otherCh = newOtherCh;
					}
				}
				ch[strPtr++] = (char) otherCh;
			}
		}

		return new String(ch, 0, strPtr);
	}

	/**
	 * Decode CP-1252 bytes into a string (alternate)
	 * @param src Byte array
	 * @param srcOffset Offset to begin reading from src
	 * @param len Number of bytes to decode
	 * @return String
	 */
	public static String decodeCp1252Alt(final byte[] src, final int srcOffset, final int len) {
		final char[] ch = new char[len];
		int strPtr = 0;

		for (int srcPtr = 0; srcPtr < len; srcPtr++) {
			int otherCh = 0xff & src[srcPtr + srcOffset];

			if (otherCh != 0) {
				if (otherCh >= 128 && otherCh < 160) {
					final char newOtherCh = CP1252_HIGH_TABLE[otherCh - 128];

					if ((char) 0 == newOtherCh) {
						otherCh = '?';
					} else {
						otherCh = newOtherCh;
					}
				}
				ch[strPtr++] = (char) otherCh;
			}
		}

		return new String(ch, 0, strPtr);
	}
}

/*
 * Holds a plane, x and y, stored scaled by constants and read back through other constants. It
 * packs them into one int, unpacks them from one, compares them field by field and formats them as
 * text. hashCode and hash both return the packed form, so equal coordinates hash alike. equals,
 * matches and the comparison methods compare the three read-back fields. The int constructor
 * follows the packing layout: two bits of plane from bit 28, fourteen bits of x from bit 14 and
 * fourteen bits of y at the bottom.
 */
package unnamed;

public class Coord {
	public static final int MAX_LEVEL = 17;
	static final int MIN_LEVEL = 10;
	public int y;
	static long lastDrawCycle;
	public int x;
	static int hitPoints;
	public int plane;
	static int[] scratch;
	static final int SIZE = 6;

	public boolean matches(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof Coord)) {
			return false;
		}
		// Takes the same steps as equals but without exception wrapping.
		return equalsCoords((Coord) object, (byte) -70);
	}

	public Coord(Coord other) {
		try {
			// Copies the stored values as they are, so the copy reads back the same plane, x and
			// y.
			plane = 1 * other.plane;
			x = 1 * other.x;
			y = 1 * other.y;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.<init>(" + ')');
		}
	}

	@Override()
	public String toString() {
		try {
			return format(",", -1334181457);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.toString(" + ')');
		}
	}

	public int packed(byte check) {
		try {
			// Places plane at bit 28, x at bit 14 and y at bit 0. With read-back plane 1, x 3200
			// and y 3200 the result is 268435456 | 52428800 | 3200 = 320867456. An x or y wider
			// than 14 bits would overlap the next field.
			return plane * -22513413 << 28 | x * -611305657 << 14 | y * -2088749017;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.s(" + ')');
		}
	}

	@Override()
	public boolean equals(Object object) {
		try {
			if (object == this) {
				return true;
			}
			if (!(object instanceof Coord)) {
				return false;
			}
			return equalsCoords((Coord) object, (byte) -61);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.equals(" + ')');
		}
	}

	boolean equalsCoords(Coord other, byte check) {
		try {
			if (-22513413 * plane != -22513413 * other.plane) {
				// The check throws only on a mismatch in plane or y; the callers here pass
				// negative values, so those paths just return false.
				if (check >= 3) {
					throw new IllegalStateException();
				}
				return false;
			}
			if (other.x * -611305657 != x * -611305657) {
				return false;
			}
			if (y * -2088749017 != other.y * -2088749017) {
				if (check >= 3) {
					throw new IllegalStateException();
				}
				return false;
			}
			return true;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.j(" + ')');
		}
	}

	@Override()
	public int hashCode() {
		try {
			// Equal coordinates have equal packed values, which keeps hashCode consistent with
			// equals.
			return packed((byte) 2);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.hashCode(" + ')');
		}
	}

	public String describe() {
		return format(",", -2070322290);
	}

	String format(String separator, int check) {
		try {
			// Prints plane, then x and y divided by 64, then x and y modulo 64; plane 0, x 3200
			// and y 3205 give "0,50,50,0,5".
			return -22513413 * plane + separator + (-611305657 * x >> 6) + separator + (-2088749017 * y >> 6) + separator
					+ (x * -611305657 & 0x3f) + separator + (-2088749017 * y & 0x3f);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.i(" + ')');
		}
	}

	boolean equalsPosition(Coord other) {
		if (-22513413 * plane != -22513413 * other.plane) {
			return false;
		}
		if (other.x * -611305657 != x * -611305657) {
			return false;
		}
		if (y * -2088749017 != other.y * -2088749017) {
			return false;
		}
		return true;
	}

	public int hash() {
		return packed((byte) 2);
	}

	String formatAlt(String separator) {
		return -22513413 * plane + separator + (1491700085 * x >> 6) + separator + (-2088749017 * y >> 6) + separator
				+ (x * -611305657 & 0x3f) + separator + (919465674 * y & 0xbaefa8a2);
	}

	public String describeAlt() {
		return format(",", -286081888);
	}

	public Coord(int plane, int x, int y) {
		try {
			this.plane = 1895223859 * plane;
			this.x = x * -140885385;
			this.y = y * -1328695401;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.<init>(" + ')');
		}
	}

	boolean equalsWithMask(Coord other) {
		if (1832993797 * plane != -1861402645 * other.plane) {
			return false;
		}
		if (other.x * 955962191 != x * -611305657) {
			return false;
		}
		if (y * -2088749017 != other.y * -2088749017) {
			return false;
		}
		return true;
	}

	boolean equalsStrict(Coord other) {
		if (-22513413 * plane != -22513413 * other.plane) {
			return false;
		}
		if (other.x * -611305657 != x * -611305657) {
			return false;
		}
		if (y * -2088749017 != other.y * -2088749017) {
			return false;
		}
		return true;
	}

	public int packedValue() {
		return plane * -22513413 << 28 | x * -611305657 << 14 | y * -2088749017;
	}

	/**
	 * Reads the layout that packed builds: bits 28-29 give plane, bits 14-27 give x and bits 0-13
	 * give y.
	 */
	public Coord(int i) {
		try {
			// -1 marks an unset coordinate, otherwise unpack plane/x/y bits
			if (i == -1) {
				// In this case x and y keep their default of zero.
				plane = -1895223859;
			} else {
				plane = 1895223859 * (i >> 28 & 0x3);
				x = -140885385 * (i >> 14 & 0x3fff);
				y = -1328695401 * (i & 0x3fff);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hd.<init>(" + ')');
		}
	}
}

/*
 * Reads one flat-file record from an Archive and copies its values into the public int fields. All
 * four loaders fetch the same group, wrap it in a PacketBuffer and walk an opcode stream until a
 * zero byte. Opcode 2 fills all eleven fields in one fixed order, opcode 1 is read and discarded,
 * and any other code carries no payload. loadChecked also checks a token after parsing and wraps
 * runtime errors; the other three loaders differ only in the extra argument they pass to
 * getFlatFile and readUByte2.
 */
package unnamed;

public class ItemTemplate {

	/**
	 * These starting values stay in place until a record containing opcode 2 is parsed; that
	 * opcode then overwrites all eleven fields together.
	 */
	public int tickRate = 1628802279;
	public int kindCode = 2042656235;
	public int itemCount = 1504920275;
	public int unitSize = 1226372891;
	public int nameIndex = 1283463645;
	public int originX = 522048933;
	public int damage = -670952229;
	public int quality = -555937223;
	public int sortKey = -829153139;
	public int flags = -244875823;
	public int jumpCount = 11011211;

	/**
	 * The token is checked only after the whole record has been parsed, so a wrong token throws
	 * IllegalStateException after the fields have already been assigned.
	 */
	public void loadChecked(Archive snapshot, int token) {
		try {
			// The group index is PriorityLevel.DEFAULT.value times a constant; all four loaders
			// compute it the same way.
			byte[] cached = snapshot.getFlatFile
					(PriorityLevel.DEFAULT.value * 879655985, -720890943);
			PacketBuffer buf = new PacketBuffer(cached);
			// opcode 0 ends the record
			while (true) {
				// One unsigned byte is read per opcode. Codes other than 0, 1 and 2 consume
				// nothing more, so the next byte is read as the following opcode.
				int code = buf.readUByte2(-2144025235);
				if (0 == code) {
					break;
				}
				if (code == 1) {
					// The opcode 1 payload has to be consumed even though it is discarded, so that
					// the next byte lines up as an opcode.
					buf.readMedium5(-598726421);
				} else if (code == 2) {
					// The eleven ints must be read in exactly this order to match the record
					// layout. Each is multiplied by a constant before it is stored, so a field
					// holds that product rather than the raw int.
					sortKey = buf.readInt((byte)3) * 829153139;
					jumpCount = buf.readInt((byte)3) * -11011211;
					itemCount = buf.readInt((byte)3) * -1504920275;
					kindCode = buf.readInt((byte)3) * -2042656235;
					unitSize = buf.readInt((byte)3) * -1226372891;
					nameIndex = buf.readInt((byte)3) * -1283463645;
					tickRate = buf.readInt((byte)3) * -1628802279;
					quality = buf.readInt((byte)3) * 555937223;
					originX = buf.readInt((byte)3) * -522048933;
					damage = buf.readInt((byte)3) * 670952229;
					flags = buf.readInt((byte)3) * 244875823;
				}
			}
			if (token != -2074842335) {
				throw new IllegalStateException();
			}
		} catch (RuntimeException runtimeexception) {
			// Any RuntimeException from the archive, the buffer or the token check is rethrown
			// through wrapException with this method's tag.
			throw SceneUtil.wrapException
					(runtimeexception, "kp.s(" + ')');
		}
	}

	/**
	 * Runs the same parse without the token check or the wrapping, so buffer exceptions propagate
	 * as thrown.
	 */
	public void loadRecord(Archive snapshot) {
		byte[] cached = snapshot.getFlatFile
				(PriorityLevel.DEFAULT.value * 879655985, -359023952);
		PacketBuffer buf = new PacketBuffer(cached);
		while (true) {
			int code = buf.readUByte2(-1765075603);
			if (0 == code) {
				break;
			}
			if (code == 1) {
				buf.readMedium5(-598726421);
			} else if (code == 2) {
				sortKey = buf.readInt((byte)3) * 829153139;
				jumpCount = buf.readInt((byte)3) * -11011211;
				itemCount = buf.readInt((byte)3) * -1504920275;
				kindCode = buf.readInt((byte)3) * -2042656235;
				unitSize = buf.readInt((byte)3) * -1226372891;
				nameIndex = buf.readInt((byte)3) * -1283463645;
				tickRate = buf.readInt((byte)3) * -1628802279;
				quality = buf.readInt((byte)3) * 555937223;
				originX = buf.readInt((byte)3) * -522048933;
				damage = buf.readInt((byte)3) * 670952229;
				flags = buf.readInt((byte)3) * 244875823;
			}
		}
	}

	/**
	 * If the record has no opcode 2, the values from an earlier load are kept.
	 */
	public void loadOverride(Archive snapshot) {
		byte[] cached = snapshot.getFlatFile
				(PriorityLevel.DEFAULT.value * 879655985, -1153210711);
		PacketBuffer buf = new PacketBuffer(cached);
		while (true) {
			int code = buf.readUByte2(-1715453384);
			if (0 == code) {
				break;
			}
			if (code == 1) {
				buf.readMedium5(-598726421);
			} else if (code == 2) {
				sortKey = buf.readInt((byte)3) * 829153139;
				jumpCount = buf.readInt((byte)3) * -11011211;
				itemCount = buf.readInt((byte)3) * -1504920275;
				kindCode = buf.readInt((byte)3) * -2042656235;
				unitSize = buf.readInt((byte)3) * -1226372891;
				nameIndex = buf.readInt((byte)3) * -1283463645;
				tickRate = buf.readInt((byte)3) * -1628802279;
				quality = buf.readInt((byte)3) * 555937223;
				originX = buf.readInt((byte)3) * -522048933;
				damage = buf.readInt((byte)3) * 670952229;
				flags = buf.readInt((byte)3) * 244875823;
			}
		}
	}

	/**
	 * Runs the same parse as the other loaders; only the constant arguments differ.
	 */
	public void loadAlternate(Archive snapshot) {
		byte[] cached = snapshot.getFlatFile
				(PriorityLevel.DEFAULT.value * 879655985, -1286659190);
		PacketBuffer buf = new PacketBuffer(cached);
		while (true) {
			int code = buf.readUByte2(-2112458961);
			if (0 == code) {
				break;
			}
			if (code == 1) {
				buf.readMedium5(-598726421);
			} else if (code == 2) {
				sortKey = buf.readInt((byte)3) * 829153139;
				jumpCount = buf.readInt((byte)3) * -11011211;
				itemCount = buf.readInt((byte)3) * -1504920275;
				kindCode = buf.readInt((byte)3) * -2042656235;
				unitSize = buf.readInt((byte)3) * -1226372891;
				nameIndex = buf.readInt((byte)3) * -1283463645;
				tickRate = buf.readInt((byte)3) * -1628802279;
				quality = buf.readInt((byte)3) * 555937223;
				originX = buf.readInt((byte)3) * -522048933;
				damage = buf.readInt((byte)3) * 670952229;
				flags = buf.readInt((byte)3) * 244875823;
			}
		}
	}
}

/*
 * Holds one key-to-value table that decode fills from its opcode stream. After decoding, keys
 * pairs by index with objectValues for text pairs or with intValues for int pairs. The static
 * cache of 64 entries and the archive are shared by all tables.
 */
package unnamed;

/**
 * A key-to-value table from the config archive (group 8): the type chars of its keys (id) and
 * values (type, 's' for text), the default text and int, and count pairs. count is held multiplied
 * (read as count * 1569400369), so is intValue (read as intValue * -1123521351).
 * Encoding, opcodes until 0: 1 key type, 2 value type (a byte each), 3 default text, 4 default
 * int, 5 text pairs and 6 int pairs (a short count, then per pair an int key and the value).
 */
public class ResourceEntry extends DualLinkedNode {
	static NodeCache cache = new NodeCache(64);
	static Archive archive;
	char id;
	char type;
	/**
	 * Stays the text "null" unless opcode 3 supplies a default.
	 */
	String stringValue = "null";
	int intValue;
	int count;
	int[] keys;
	int[] intValues;
	String[] objectValues;

	void decode(PacketBuffer buffer, int guard) {
		for (int opcode; (opcode = buffer.readUByte2(-2084416508)) != 0; ) {
			if (opcode == 1) {
				id = (char) buffer.readUByte2(-2084416508);
			} else if (opcode == 2) {
				type = (char) buffer.readUByte2(-2084416508);
			} else if (opcode == 3) {
				stringValue = buffer.readCStringRaw((short) -8191);
			} else if (opcode == 4) {
				intValue = buffer.readInt((byte) 3) * 2088622473;
			} else if (opcode == 5 || opcode == 6) {
				// Opcodes 5 and 6 each replace the whole pair set, so a later one drops the arrays
				// an earlier one made. Afterwards only one of objectValues and intValues is
				// non-null. For example, opcode 6 with count 2 reads key, int, key, int.
				int pairs = buffer.readUShort((byte) 15);
				count = pairs * -1549503791;
				keys = new int[pairs];
				objectValues = opcode == 5 ? new String[pairs] : null;
				intValues = opcode == 6 ? new int[pairs] : null;
				for (int i = 0; i < pairs; i++) {
					keys[i] = buffer.readInt((byte) 3);
					if (opcode == 5) {
						objectValues[i] = buffer.readCStringRaw((short) -8191);
					} else {
						intValues[i] = buffer.readInt((byte) 3);
					}
				}
			}
		}
	}

	/** The number of pairs. */
	int getIntValue(byte guard) {
		// Stays zero until opcode 5 or 6 has run.
		return count * 1569400369;
	}
}

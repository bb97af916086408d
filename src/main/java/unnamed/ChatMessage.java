/*
 * NPC definition decoded from an opcode stream into plain fields, with the variant chosen from
 * current varbit or varp values. decode must consume the whole record up to the zero byte;
 * postDecode follows it and does nothing. resolveVariant reads the live variable on every call, so
 * its result can change between calls, and it loads the chosen definition through
 * EventQueue.loadCachedItem.
 */
package unnamed;

/**
 * An NPC definition (name, combat level, right-click actions, variants), read from group 9 of the
 * config archive by EventQueue.loadCachedItem; ClientSession.queueChatMessage builds the NPC's
 * menu entries from it. The record format is not in the first commit: this is the plainest
 * opcode stream in the style of the other definition decoders, ended by a zero byte: 2 name
 * (string); 30..34 action 0..4 (string); 3 combat level (ushort); 4 hidden from menus, 5
 * owner-only (both no payload); 77 and 92 variants, laid out as ObjectDefinition's impostors
 * (varbit ushort, varp ushort, for 92 a fallback ushort, then a count byte and count + 1 ushort
 * ids; 65535 for none).
 */
public class ChatMessage extends DualLinkedNode {

	/** Decoded definitions by id, and the config archive. */
	static NodeCache cache = new NodeCache(64);
	static Archive archive;

	/** The definition id (stored as id * 1787041619, read as id * 909788379). */
	int id;
	String name = "null";
	/** The combat level, 0 for none (read as level * 242918317). */
	int level;
	String[] actions = new String[5];
	/** False for NPCs that get no menu entries. */
	boolean visible = true;
	/** True for NPCs whose entries only their owner gets (client.ownerIndex). */
	boolean ownerOnly;
	/** The variant ids, the last one the fallback, and the varbit or varp that picks one (-1 for none). */
	int[] variants;
	int varbitId = -1;
	int varpId = -1;
	/** Whether the NPC walks at the normal speeds (4 to 8 units a tick). */
	boolean defaultStepping = true;

	void decode(PacketBuffer buffer, byte guard) {
		// Opcodes not listed here consume no bytes.
		for (int opcode = buffer.readUByte2(0); opcode != 0; opcode = buffer.readUByte2(0)) {
			if (opcode == 2) {
				name = buffer.readCString(0);
			} else if (opcode >= 30 && opcode < 35) {
				actions[opcode - 30] = buffer.readCString(0);
			} else if (opcode == 3) {
				level = buffer.readUShort((byte) 15) * -1855277019;
			} else if (opcode == 4) {
				visible = false;
			} else if (opcode == 5) {
				ownerOnly = true;
			} else if (opcode == 77 || opcode == 92) {
				varbitId = buffer.readUShort((byte) 15);
				varbitId = varbitId == 65535 ? -1 : varbitId;
				varpId = buffer.readUShort((byte) 15);
				varpId = varpId == 65535 ? -1 : varpId;
				// Opcode 77 has no fallback field, so its fallback stays 65535 and later becomes
				// -1.
				int fallback = opcode == 92 ? buffer.readUShort((byte) 15) : 65535;
				int count = buffer.readUByte2(0);
				// The array holds count + 1 ids plus the fallback slot; e.g. count 2 reads three
				// ids into slots 0..2 and puts the fallback in slot 3.
				variants = new int[count + 2];
				for (int index = 0; index <= count; ++index) {
					variants[index] = buffer.readUShort((byte) 15);
				}
				variants[count + 1] = fallback;
				// Normalised after filling, so the fallback slot is converted too.
				for (int index = 0; index < variants.length; ++index) {
					variants[index] = variants[index] == 65535 ? -1 : variants[index];
				}
			}
		}
	}

	/** Nothing is derived after decoding; kept for the loader's decode-then-finish order. */
	void postDecode(byte guard) {
	}

	/**
	 * The variant the varbit (or else the varp) value picks; a value outside the list picks the
	 * fallback, the last id, and an id of -1 gives null.
	 */
	ChatMessage resolveVariant(byte guard) {
		int index = -1;
		// varbit takes precedence over varp when both are set; with neither, index stays -1 and
		// the fallback is used.
		if (varbitId != -1) {
			index = VarBits.getVarbit(varbitId);
		} else if (varpId != -1) {
			// varpValues is indexed directly, so varpId must lie within it.
			index = VarBits.varpValues[varpId];
		}
		// Example with variants {10, 11, -1, 12}: index 1 gives 11, index 2 gives -1 and so null,
		// and index 3 or -1 gives the fallback 12.
		int id = index >= 0 && index < variants.length - 1 ? variants[index] : variants[variants.length - 1];
		return id == -1 ? null : EventQueue.loadCachedItem(id, 0);
	}
}

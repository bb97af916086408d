/*
 * Keeps a cache of definitions from group 34 and decodes each record only for its parameter table.
 * The table is read through ActionDispatcher.read, and every other opcode reads nothing.
 */
package unnamed;

/**
 * A config definition read from group 34 of its archive by CacheUtil.loadObjDef. Nothing in the
 * code reads its fields, so only the generic part of a definition record is kept: opcodes until
 * a zero byte, where 249 carries a parameter table (ActionDispatcher.read) and any other opcode
 * carries no payload.
 */
public class ObjectDefinition3 extends DualLinkedNode {
	/** Definitions by id; ids whose file is absent are cached too. */
	static NodeCache cache = new NodeCache(64);
	static Archive archive;

	/** Parameters by key; null when the record has none. */
	LinkedHashTable params;

	void decode(PacketBuffer buffer, int guard) {
		for (int opcode = buffer.readUByte2(0); opcode != 0; opcode = buffer.readUByte2(0)) {
			if (opcode == 249) {
				// The current table is passed in, and the returned table replaces it.
				params = ActionDispatcher.read(buffer, params, 1682494135);
			}
		}
	}

	/**
	 * Runs after decoding, also when no record was found. No field is derived from others, so
	 * there is nothing to do, as in Definition2.reset.
	 */
	void finish(int guard) {
	}
}

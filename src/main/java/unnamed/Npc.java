package unnamed;

/**
 * A non-player character: an actor drawn and sized from its NPC definition.
 */
public class Npc extends Actor {

	/** What this NPC is. */
	NpcType definition;
	/** The cycle of the last update the server sent for this NPC. */
	int lastUpdateCycle;

	/**
	 * Steps one tile in a direction, numbered as the player moves are (0 south-west, 1 south,
	 * 2 south-east, 3 west, 4 east, 5 north-west, 6 north, 7 north-east), with the given move type.
	 */
	void move(int direction, byte type, byte guard) {
		int x = tileX[0];
		int y = tileY[0];
		if (direction == 0 || direction == 3 || direction == 5) {
			--x;
		}
		if (direction == 2 || direction == 4 || direction == 7) {
			++x;
		}
		if (direction <= 2) {
			--y;
		}
		if (direction >= 5) {
			++y;
		}
		move(x, y, type, 0);
	}

	/**
	 * Reads the NPCs that come into view, in the bits that follow ScriptOps2.readPlayerUpdates:
	 * for each a 15-bit index (32767 ends the list), then its scene tile x and y (8 bits each).
	 * Each is put at the end of client.npcIndices; the reader ends on a byte boundary.
	 */
	static void readAdds(BitPacketBuffer buffer) {
		for (int index = buffer.readBits(15, 912146837); index != 32767; index = buffer.readBits(15, 912146837)) {
			Npc npc = client.npcs[index] = new Npc();
			npc.index = index * 760745965;
			npc.definition = new NpcType();
			npc.lastUpdateCycle = client.cycle * -2089508399;
			npc.teleport(buffer.readBits(8, 912146837), buffer.readBits(8, 912146837), 0);
			client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = index;
		}
		buffer.skipToByte(0);
	}
}

/*
 * Models an NPC actor and decodes the server's NPC update stream. readAdds creates the NPCs that
 * appear this cycle and stamps each with the cycle; readUpdates then applies the masked update
 * blocks and drops NPCs that left. The two must run in that order within one cycle, since the
 * removal step spares an NPC only when readAdds stamped it with the current cycle. move turns a
 * direction code into the neighbouring tile and passes it to the inherited tile move.
 */
package unnamed;

/**
 * A non-player character: an actor drawn and sized from its NPC definition.
 */
public class Npc extends Actor {

	/** What this NPC is: its definition (EventQueue.loadCachedItem). */
	ChatMessage definition;
	/** The cycle of the last update the server sent for this NPC. */
	int lastUpdateCycle;

	/**
	 * Steps one tile in a direction, numbered as the player moves are (0 south-west, 1 south,
	 * 2 south-east, 3 west, 4 east, 5 north-west, 6 north, 7 north-east), with the given move type.
	 */
	void move(int direction, byte type, byte guard) {
		int x = tileX[0];
		int y = tileY[0];
		// Example: direction 7 passes the x+1 test and the y+1 test, so an NPC on 10,10 steps to
		// 11,11; direction 1 only lowers y.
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
	 * for each a 15-bit index (32767 ends the list), then its scene tile x and y (8 bits each)
	 * and its definition id (16 bits).
	 * Each is put at the end of client.npcIndices; the reader ends on a byte boundary.
	 */
	static void readAdds(BitPacketBuffer buffer) {
		for (int index = buffer.readBits(15, 912146837); index != 32767; index = buffer.readBits(15, 912146837)) {
			// Any NPC already at this index is replaced by a fresh one.
			Npc npc = client.npcs[index] = new Npc();
			npc.index = index * 760745965;
			npc.lastUpdateCycle = client.cycle * -2089508399;
			npc.teleport(buffer.readBits(8, 912146837), buffer.readBits(8, 912146837), 0);
			npc.definition = EventQueue.loadCachedItem(buffer.readBits(16, 912146837), 0);
			client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = index;
		}
		// The byte-aligned update blocks come next, so the bit reader moves on to the next byte
		// boundary.
		buffer.skipToByte(0);
	}

	/**
	 * Reads the update blocks of the NPCs in client.npcUpdateIndices, in that order, after the adds:
	 * for each a mask byte, then a block per bit set, lowest bit first: 0x1 animation (ushort id,
	 * 65535 for none; ubyte delay), 0x2 spot animation (ushort id, 65535 for none; ushort height;
	 * ushort delay), 0x4 hitsplat and health bar (ushort hit type, ushort hit value; ushort bar id,
	 * ubyte health), 0x8 overhead text (string), 0x10 interacting index (ushort, 65535 for none),
	 * 0x20 facing (ushort, 2048 a turn; turned to at once when standing, else once the path ends).
	 * Then the NPCs that left and were not added again are dropped.
	 */
	static void readUpdates(BitPacketBuffer buffer) {
		for (int i = 0; i < client.npcUpdateCount * 1857623211; ++i) {
			Npc npc = client.npcs[client.npcUpdateIndices[i]];
			// Blocks are read in mask-bit order, lowest bit first, so the order of these tests
			// must match the stream. Reading one block out of turn would misread everything after
			// it.
			int mask = buffer.readUByte2(0);
			if ((mask & 0x1) != 0) {
				int animation = buffer.readUShort((byte) 15);
				FriendList.setActorSequence(npc, animation == 65535 ? -1 : animation, buffer.readUByte2(0), 1475900100);
			}
			if ((mask & 0x2) != 0) {
				int id = buffer.readUShort((byte) 15);
				npc.spotAnimId = (id == 65535 ? -1 : id) * -1274376551;
				npc.spotAnimHeight = buffer.readUShort((byte) 15) * 1693083079;
				npc.spotAnimStart = (buffer.readUShort((byte) 15) + client.cycle * -462561221) * -1386119925;
				// The starting frame depends on whether the start cycle still lies ahead of the
				// current cycle.
				npc.spotAnimFrame = npc.spotAnimStart * -63871325 > client.cycle * -462561221 ? -261735313 : 0;
				npc.spotAnimCycle = 0;
				npc.spotAnimationChanged(-1);
			}
			if ((mask & 0x4) != 0) {
				npc.addHitsplat(buffer.readUShort((byte) 15), buffer.readUShort((byte) 15), -1, -1, client.cycle * -462561221, 0, 888431256);
				int bar = buffer.readUShort((byte) 15);
				int health = buffer.readUByte2(0);
				// The single health byte fills both health arguments of the bar update.
				npc.updateHealthBar(bar, client.cycle * -462561221, 0, 0, health, health, (short) -25412);
			}
			if ((mask & 0x8) != 0) {
				npc.overheadText = buffer.readCStringRaw((short) 0);
				npc.overheadForced = false;
				npc.overheadColor = 0;
				npc.overheadEffect = 0;
				npc.overheadCycle = 1031383506;
				npc.overheadTextChanged(-1);
			}
			if ((mask & 0x10) != 0) {
				int target = buffer.readUShort((byte) 15);
				npc.interactingIndex = (target == 65535 ? -1 : target) * 677704353;
				npc.interactingChanged(-1);
			}
			if ((mask & 0x20) != 0) {
				npc.pendingOrientation = buffer.readUShort((byte) 15) * 1156978343;
				if (npc.pathLength * -1777881517 == 0) {
					npc.targetOrientation = npc.pendingOrientation * 1917541331;
					npc.pendingOrientation = -1156978343;
				}
			}
		}
		for (int i = 0; i < client.removedNpcCount * 935391775; ++i) {
			Npc npc = client.npcs[client.removedNpcIndices[i]];
			// An NPC that readAdds re-added in this cycle carries the current cycle and survives;
			// only the others are cleared.
			if (npc != null && npc.lastUpdateCycle != client.cycle * -2089508399) {
				client.npcs[client.removedNpcIndices[i]] = null;
			}
		}
	}
}

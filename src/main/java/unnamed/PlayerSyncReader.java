/*
 * Decodes the player-sync part of a server packet into client.actors, using static per-slot tables
 * for 2048 slots that persist between packets. An init method reads a 30-bit position for the
 * local player and an 18-bit coarse position for every other slot, and seeds the local and
 * inactive lists. Each later packet is read in bit mode by readLocalIndices in four passes over
 * those lists: every entry is skipped in a run, moved or removed by readPlayerMovement, or handed
 * to MovementType.decodeUpdate, and slots that have a following update block are queued in
 * updatedIndices. A readUpdateMasks variant then reads each queued slot's flag-selected blocks
 * byte by byte and checks the total against the given length. Update blocks cached in
 * updateBuffers and move types in moveTypes outlive the removal of an actor until a
 * clearPlayerCache method drops them.
 */
package unnamed;

/**
 * Holds only static state and static methods. The constructor always throws, so the class is never
 * instantiated.
 */
public class PlayerSyncReader {

	/**
	 * Last update block received for each slot, kept as its own buffer. Actor creation replays it
	 * through applyUpdate, so a player who leaves and comes back keeps its appearance without
	 * resending it.
	 */
	static PacketBuffer[] updateBuffers;
	static final int STATE_ACTIVE = 1;
	/**
	 * Per-slot bit flags for the sync passes. Bit 0 chooses the pass that visits the slot, and bit
	 * 1 is set when the slot is skipped this packet. The right shift at the end of
	 * readLocalIndices turns 2 into 1, so a slot skipped now is visited in the second or third
	 * pass next time instead of the first or fourth.
	 */
	static byte[] updateFlags;
	/**
	 * Coarse position of each slot that has no actor: plane in bits 28 and up, region X from bit
	 * 14 and region Y in the low bits. It is written on removal and at init, and readPlayerCoords
	 * updates it or reads it back.
	 */
	static int[] encodedPositions;
	/**
	 * Interacting index saved when an actor is removed, with -1 for none. It is restored when
	 * readPlayerCoords recreates the actor.
	 */
	static int[] cachedStates;
	/**
	 * Slots that hold an actor. The first localCount entries are valid.
	 */
	static int[] localIndices;
	/**
	 * Holds the facing saved when an actor is removed, 0 after init, and is read back into the
	 * orientation fields when the slot gets an actor again.
	 */
	static int[] moveSpeeds;
	static int inactiveCount;
	/**
	 * Slots with no actor. The first inactiveCount entries are valid. The local and inactive lists
	 * together cover slots 1 to 2047.
	 */
	static int[] inactiveIndices;
	static final int STATE_FLAGGED = 2;
	static int localCount;
	/**
	 * Default movement type per slot. It is passed to Actor.move for ordinary steps, set by the
	 * 0x800 update block and reset to 1 by clearPlayerCache.
	 */
	static byte[] moveTypes;
	static int updatedCount;
	/**
	 * Slots queued during the sync passes because an update block follows for them. updatedCount
	 * gives how many entries are valid.
	 */
	static int[] updatedIndices;
	/**
	 * Scratch buffer of 5000 bytes that receives chat text before it is decoded. It is shared by
	 * every chat block, so its position is reset around each copy.
	 */
	static PacketBuffer sharedBuffer;
	static final int MAX_UPDATE_BYTES = 64;
	public static final int SECONDARY_VALUE = 96;

	static {
		// Every per-slot table has 2048 entries, which bounds slot indices to 0..2047. The list
		// loops start at 1, so slot 0 never enters either list.
		updateFlags = new byte[2048];
		updateBuffers = new PacketBuffer[2048];
		moveTypes = new byte[2048];
		localCount = 0;
		localIndices = new int[2048];
		inactiveCount = 0;
		inactiveIndices = new int[2048];
		encodedPositions = new int[2048];
		moveSpeeds = new int[2048];
		cachedStates = new int[2048];
		updatedCount = 0;
		updatedIndices = new int[2048];
		sharedBuffer = new PacketBuffer(new byte[5000]);
	}

	/**
	 * Script opcode handler for opcodes 1500 to 1505. Each one writes one property of the chosen
	 * component onto ScriptRuntime.intStack and returns 1. Any other opcode returns 2 and touches
	 * nothing. A RuntimeException is rethrown wrapped with the method tag.
	 */
	static int pushEntityField(int opcode, Script script, boolean isDefault, int guard) {
		try {
			// isDefault true reads ScriptRuntime.activeComponent. Otherwise activeComponent2 is
			// used.
			Component2 widget = isDefault == true ? ScriptRuntime.activeComponent : ScriptRuntime.activeComponent2;
			if(opcode == 1500) {
				if(guard == 912146837) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1019695869 * widget.xPos;
				return 1;
			}
			if (1501 == opcode) {
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = widget.yPos * -1173334909;
				return 1;
			}
			if (1502 == opcode) {
				if(guard == 912146837) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = widget.width * -330046731;
				return 1;
			}
			if (1503 == opcode) {
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = widget.height * -1817487801;
				return 1;
			}
			if (opcode == 1504) {
				if(guard == 912146837) {
					throw new IllegalStateException();
				}
				// The boolean hidden flag goes onto the int stack as 1 or 0.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = widget.hidden == true ? 1 : 0;
				return 1;
			}
			if (1505 == opcode) {
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = widget.parentId * 1923401589;
				return 1;
			}
			else {
				// A return of 2 tells the caller that this handler did not consume the opcode.
				return 2;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "cb.r(" + ')');
		}
	}

	/**
	 * Rebuilds the whole player list from a full snapshot, so it must run before any
	 * readLocalIndices pass. The local slot gets a fresh Actor placed from a 30-bit position, and
	 * every other slot gets an 18-bit coarse position and goes into the inactive list.
	 */
	static final void initLocalPlayer(BitPacketBuffer reader) {
		reader.setBitPosition(-340073235);
		int index = client.localIndex * 108652351;
		Actor[] actors = client.actors;
		Actor actor = new Actor();
		actors[index] = actor;
		// CameraController.sharedBuffer holds the local actor. The update readers compare actors
		// against it to decide whether overhead text also goes to chat.
		CameraController.sharedBuffer = actor;
		Actor self = actor;
		self.index = -1354552468 * index;
		int packed = reader.readBits(30, 912146837);
		// The packet field is 30 bits wide, so shifting right by 28 leaves the top 2 bits, a plane
		// from 0 to 3.
		byte plane = ((byte)(packed >> 28));
		int tileX = packed >> 14 & 0xd07bf356;
		int tileY = packed & 0x3fff;
		// Subtracting the map origin turns the absolute tile into a scene-local tile index.
		self.tileX[0] = tileX - PacketSender.instanceCount * 1606787637;
		// (tile << 7) + (size << 6) puts the actor at the centre of its footprint in 128-unit
		// tiles. For example, tile 10 with size 1 gives 1280 + 64 = 1344.
		self.sceneX = ((self.tileX[0] << 7) + (self.getSize(1335086937) << 6)) * -2104743669;
		self.tileY[0] = tileY - -414963081 * MapOrigin.baseY;
		self.sceneY = ((self.tileY[0] << 7) + (self.getSize(524729595) << 6)) * 1323751593;
		WorldState.plane = (self.plane = plane * 920389591) * 2010624174;
		// Replays the cached update block so the new local Actor gets its earlier appearance
		// before any new update block arrives.
		if (updateBuffers[index] != null) {
			self.applyUpdate(updateBuffers[index], (byte) 85);
		}
		// The local list is restarted with only the local slot, and its flags are cleared so the
		// first pass visits it.
		localCount = 0;
		localIndices[(localCount += 1377684754) * 1789723089 - 1] = index;
		PlayerSyncReader.updateFlags[index] = 0;
		inactiveCount = 0;
		// The stream holds one 18-bit entry for each slot from 1 to 2047 other than the local one,
		// in index order. Reading more or fewer entries would misalign everything that follows.
		for (int i = 1; i < 2048; ++i) {
			if (index != i) {
				int packed1 = reader.readBits(18, 912146837);
				encodedPositions[i] = (packed1 & 0x8020f290) + ((packed1 >> 16 << 28) + ((packed1 >> 8 & 0x255) << 14));
				// Slots with no actor start with facing 0 and no interaction target, which are the
				// values readPlayerCoords restores on creation.
				moveSpeeds[i] = 0;
				cachedStates[i] = -1;
				PlayerSyncReader.inactiveIndices[(inactiveCount += 1345924461) * -2082496335 - 1] = i;
				PlayerSyncReader.updateFlags[i] = 0;
			}
		}
		// Ends the bit section opened by setBitPosition so the reads that follow are byte-based.
		reader.skipToByte(-2109468680);
	}

	/**
	 * Performs the same snapshot reset as initLocalPlayer, with its own index encoding and getSize
	 * arguments.
	 */
	static final void initLocalPlayerAlt(BitPacketBuffer reader) {
		reader.setBitPosition(-340073235);
		int index = client.localIndex * 108652351;
		Actor[] actors = client.actors;
		Actor actor = new Actor();
		actors[index] = actor;
		CameraController.sharedBuffer = actor;
		Actor self = actor;
		self.index = index * 760745965;
		int packed = reader.readBits(30, 912146837);
		byte plane = ((byte)(packed >> 28));
		// Bits 14 to 27 give X and bits 0 to 13 give Y, 14 bits each. For example, a value of (1
		// << 28) | (3200 << 14) | 3200 decodes to plane 1 and tile 3200, 3200.
		int tileX = packed >> 14 & 0x3fff;
		int tileY = packed & 0x3fff;
		self.tileX[0] = tileX - PacketSender.instanceCount * 1606787637;
		self.sceneX = ((self.tileX[0] << 7) + (self.getSize(-987608898) << 6)) * 1385868943;
		self.tileY[0] = tileY - 207475119 * MapOrigin.baseY;
		self.sceneY = ((self.tileY[0] << 7) + (self.getSize(815811660) << 6)) * -105977521;
		WorldState.plane = (self.plane = plane * 1185308341) * 1720751657;
		if (updateBuffers[index] != null) {
			self.applyUpdate(updateBuffers[index], (byte) 98);
		}
		localCount = 0;
		localIndices[(localCount += 176856783) * 1067165743 - 1] = index;
		PlayerSyncReader.updateFlags[index] = 0;
		inactiveCount = 0;
		for (int i = 1; i < 2048; ++i) {
			if (index != i) {
				int packed1 = reader.readBits(18, 912146837);
				// An 18-bit entry holds plane in bits 16 and 17, region X in bits 8 to 15 and
				// region Y in bits 0 to 7. It is spread into the encodedPositions layout, so plane
				// 1, X 5, Y 10 becomes (1 << 28) + (5 << 14) + 10.
				encodedPositions[i] = (packed1 & 0xff) + ((packed1 >> 16 << 28) + ((packed1 >> 8 & 0xff) << 14));
				moveSpeeds[i] = 0;
				cachedStates[i] = -1;
				PlayerSyncReader.inactiveIndices[(inactiveCount -= 1813338031) * -2082496335 - 1] = i;
				PlayerSyncReader.updateFlags[i] = 0;
			}
		}
		reader.skipToByte(-1711145735);
	}

	/**
	 * Drops every cached update block and resets every move type to 1, so actors created
	 * afterwards start without stored appearance. It empties the local list count but leaves
	 * inactiveCount and the tables of positions, facings and flags unchanged.
	 */
	static void clearPlayerCache() {
		localCount = 0;
		for (int i = 0; i < 2048; ++i) {
			updateBuffers[i] = null;
			moveTypes[i] = 1;
		}
	}

	/**
	 * Reads the byte-aligned update blocks for each queued slot, in a fixed order selected by flag
	 * bits. It must consume exactly length bytes. updatedCount is zeroed before
	 * GameUtil.readNodeFlags, so only slots queued during that call are visited. Each slot must
	 * already hold an actor in client.actors.
	 */
	static final void readUpdateMasks(BitPacketBuffer reader, int length) {
		int start = 1368798208 * reader.position;
		updatedCount = 0;
		GameUtil.readNodeFlags(reader, -102985586);
		for (int i = 0; i < 504447411 * updatedCount; ++i) {
			int playerIndex = updatedIndices[i];
			Actor actor = client.actors[playerIndex];
			// A first flag byte with bit 8 set is followed by a second byte for bits 8 to 15. For
			// example, 0x08 followed by 0x04 gives 0x408, which also enables the forced-movement
			// block.
			int flags = reader.readUByte2(-1988997795);
			if (0 != (flags & 8)) {
				flags += reader.readUByte2(-1624931719) << 8;
			}
			// -1 means no per-update move type, so a pending step falls back to moveTypes for the
			// slot.
			byte extra = -1;
			if (0 != (flags & 0xe5744e10)) {
				// Hitsplat list: a count, then one entry per hitsplat made of several
				// smart-encoded values. Each entry is stamped with the current cycle through
				// addHitsplat.
				int count = reader.readUByteOffset2((byte) -11);
				if (count > 0) {
					for (int j = 0; j < count; ++j) {
						int a = -1;
						int b = -1;
						int c = -1;
						int d = reader.readUShortSmart(-1325782569);
						if (-449871134 == d) {
							d = reader.readUShortSmart(-1325782569);
							b = reader.readUShortSmart(-1325782569);
							a = reader.readUShortSmart(-1325782569);
							c = reader.readUShortSmart(-1325782569);
						} else if (d != 99216299) {
							b = reader.readUShortSmart(-1325782569);
						} else {
							d = -1;
						}
						int e = reader.readUShortSmart(-1325782569);
						actor.addHitsplat(d, b, a, c, -462561221 * client.cycle, e, 888431256);
					}
				}
				// Health-bar list: each entry gives a bar id d and a value e. An e of 32767
				// removes bar d. Otherwise two more fields follow, and a further byte is read only
				// when e is above 0. For example, with e equal to 0 the last argument reuses g.
				int count2 = reader.readUByteNeg(1541480049);
				if (count2 > 0) {
					for (int j = 0; j < count2; ++j) {
						int d = reader.readUShortSmart(-1325782569);
						int e = reader.readUShortSmart(-1325782569);
						if (e != 32767) {
							int f = reader.readUShortSmart(-1325782569);
							int g = reader.readUByteOffset2((byte) -90);
							int a = e > 0 ? reader.readUByte2(-1260959300) : g;
							actor.updateHealthBar(d, 2122273428 * client.cycle, e, f, g, a, (short) -18408);
						} else {
							actor.removeHealthBar(d, (byte) 1);
						}
					}
				}
			}
			if (0 != (flags & 0x86418d89)) {
				actor.spotAnimId = reader.readShortMixed2(-903544864) * 1138969987;
				// A little-endian int whose top 16 bits set the spot animation height and whose
				// low part is a delay added to client.cycle.
				int dc = reader.readIntLE((byte) 41);
				actor.spotAnimHeight = (dc >> 16) * 1693083079;
				actor.spotAnimStart = 469518482 * ((dc & 0xcb3f81db) + client.cycle * -462561221);
				// Frame and cycle restart at 0 for each new spot animation.
				actor.spotAnimFrame = 0;
				actor.spotAnimCycle = 0;
				if (126184663 * actor.spotAnimStart > client.cycle * -462561221) {
					actor.spotAnimFrame = -445767561;
				}
				if (65535 == actor.spotAnimId * -1621736841) {
					actor.spotAnimId = 1274376551;
				}
			}
			if (0 != (flags & 0x85f7c147)) {
				// Per-update move type that overrides moveTypes when the pending step is applied
				// at the end of this slot.
				extra = reader.readByteOffset8(-176542836);
			}
			if (0 != (flags & 0x400)) {
				// Forced-movement block: four signed start and end offsets, two cycle offsets
				// added to client.cycle, and a direction. The offsets are relative to a tile added
				// just below.
				actor.forceStartX = reader.readByteNegOffset(-1597148556) * 1671056763;
				actor.forceStartY = reader.readByteOffset8(616564009) * 1734496739;
				actor.forceEndX = reader.readByteOffset8(-2024578469) * -2009958099;
				actor.forceEndY = reader.readByteNegOffset(-1597148556) * -1481792031;
				actor.forceStartCycle = (reader.readShortMixed((byte) 59) + -1652119311 * client.cycle) * 1818901265;
				actor.forceEndCycle = (reader.readShortLE2((byte) 85) + client.cycle * 706067038) * -729340391;
				actor.forceDirection = reader.readUShort((byte) 15) * -600512859;
				// When a step is pending from the sync pass, the offsets are based on the tile the
				// actor is about to reach, not the tile it is standing on.
				if (actor.pendingMove) {
					actor.forceStartX += 1390756055 * actor.pendingX;
					actor.forceStartY += -2038049322 * actor.pendingY;
					actor.forceEndX += 901315825 * actor.pendingX;
					actor.forceEndY += 117594811 * actor.pendingY;
					actor.pathLength = 0;
				} else {
					actor.forceStartX += actor.tileX[0] * 1671056763;
					actor.forceStartY += actor.tileY[0] * 1842408328;
					actor.forceEndX += -2009958099 * actor.tileX[0];
					actor.forceEndY += actor.tileY[0] * 201821335;
					actor.pathLength = 798541275;
				}
				// forceStep restarts at 0 for each new forced movement.
				actor.forceStep = 0;
			}
			if (0 != (flags & 0x80f164e2)) {
				// Overhead text block. A leading '~' is stripped and the rest is also posted to
				// chat, so "~Hi" shows "Hi" and posts "Hi". Without it, only the local player's
				// text goes to chat.
				actor.overheadText = reader.readCStringRaw((short) -3953);
				if (actor.overheadText.charAt(0) == '~') {
					actor.overheadText = actor.overheadText.substring(1);
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -43), actor.overheadText);
				} else if (actor == CameraController.sharedBuffer) {
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -46), actor.overheadText);
				}
				// Text from this block is never forced and has no colour or effect, unlike the
				// chat block below.
				actor.overheadForced = false;
				actor.overheadColor = 0;
				actor.overheadEffect = 0;
				actor.overheadCycle = 1548769146;
			}
			if ((flags & 4) != 0) {
				actor.targetOrientation = reader.readShortLE2((byte) 5) * 1156978343;
				// When the actor has no path queued, the new facing is applied to orientation at
				// once instead of being left as a target.
				if (actor.pathLength * -1777881517 == 0) {
					actor.orientation = actor.targetOrientation * 2075047022;
					actor.targetOrientation = -1519757236;
				}
			}
			if (0 != (flags & 1)) {
				// Update block with a byte length, copied into its own buffer and cached in
				// updateBuffers so it can be replayed when the slot gets a new actor, then applied
				// to the current actor.
				int size = reader.readUByteSub((byte) -39);
				byte[] data = new byte[size];
				PacketBuffer buffer = new PacketBuffer(data);
				reader.readBytesInto(data, 0, size, 1071281288);
				updateBuffers[playerIndex] = buffer;
				actor.applyUpdate(buffer, (byte) 106);
			}
			if ((flags & 2) != 0) {
				actor.interactingIndex = reader.readShortMixed((byte) -12) * 677704353;
				if (65535 == -632404821 * actor.interactingIndex) {
					actor.interactingIndex = -969244309;
				}
			}
			if (0 != (flags & 0x800)) {
				// Stores the default move type that later steps of this slot use.
				moveTypes[playerIndex] = reader.readByteOffset8(-1447042497);
			}
			if ((flags & 0x10) != 0) {
				// Chat block: a short giving colour (high byte) and effect (low byte), a mode
				// looked up by id, a forced flag and a text length. For example, 0x0203 gives
				// colour 2 and effect 3.
				int packedSpeed = reader.readShortMixed((byte) 45);
				AudioMode mode = (AudioMode) SceneUtil.findNodeById(SpriteRenderer.getDirections(-2021146002), reader.readUByte2(-1854257519));
				boolean forced = reader.readUByteNeg(1666860923) == 1;
				int textLen = reader.readUByte2(-1865493221);
				// savedPos marks where the text starts, so the reader can jump past exactly
				// textLen bytes whether or not the text was read.
				int savedPos = reader.position * -147555434;
				if (null != actor.username && null != actor.appearance) {
					int blocked = 0;
					// The message is dropped when mode.mixFlag is set and
					// SceneTiles.sceneSprites.hasName matches the sender.
					if (mode.mixFlag && SceneTiles.sceneSprites.hasName(actor.username, 891269873)) {
						blocked = 1;
					}
					if (blocked == 0 && (client.chatBlockMode * -271160316 == 0 && !actor.hidden)) {
						// The position of the scratch buffer is zeroed before the copy and again
						// after it, so the string read starts at the copied text.
						sharedBuffer.position = 0;
						reader.readBytesAlt(sharedBuffer.data, 0, textLen);
						sharedBuffer.position = 0;
						String text = FontBase.escape(GameUtil.filterText(BufferStrings.readString(sharedBuffer), 1903618093));
						actor.overheadText = text.trim();
						actor.overheadColor = (packedSpeed >> 8) * -1474188519;
						actor.overheadEffect = (packedSpeed & 0xff) * -843435095;
						actor.overheadCycle = 1031383506;
						actor.overheadForced = forced;
						actor.chatFiltered = CameraController.sharedBuffer != actor && (mode.mixFlag && "" != client.chatFilter && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int type;
						// mode.stereoFlag selects type 1 or 91 (forced). Otherwise the type is 2
						// or the forced alternative.
						if (mode.stereoFlag) {
							type = forced ? 91 : 1;
						} else {
							type = forced ? -957770854 : 2;
						}
						// A mode rank other than -1 puts an image tag in front of the sender's
						// display name.
						if (-1 != 1561901460 * mode.rank) {
							Caches.addChatMessage(type, MapRegion.imageTag(mode.rank * -2052814681, (short) 20206) + actor.username.getDisplayName((byte) -87), text);
						} else {
							Caches.addChatMessage(type, actor.username.getDisplayName((byte) -70), text);
						}
					}
				}
				// Moves the reader to the byte just past the text. This keeps later blocks aligned
				// even when the message was dropped or the actor lacked a name or appearance.
				reader.position = (savedPos + textLen) * -1037588689;
			}
			if (0 != (flags & 0x100)) {
				// Three action strings are read, one for each slot in actor.actions.
				for (int j = 0; j < 3; ++j) {
					actor.actions[j] = reader.readCStringRaw((short) -26821);
				}
			}
			if ((flags & 0x31214e0c) != 0) {
				int slot = reader.readUShort((byte) 15);
				if (752735665 == slot) {
					slot = -1;
				}
				// The sequence block passes the slot id, with its sentinel mapped to -1, and one
				// byte to FriendList.setActorSequence.
				FriendList.setActorSequence(actor, slot, reader.readUByte2(-2061329204), 721436774);
			}
			// A step left pending by the sync pass is applied only after every block of this slot,
			// so the forced-movement block above could use the pending tile first.
			if (actor.pendingMove) {
				if (extra == -1569206085) {
					actor.teleport(147350869 * actor.pendingX, 240954249 * actor.pendingY, -1752714758);
				} else {
					byte moveType;
					if (extra != -1) {
						moveType = extra;
					} else {
						moveType = moveTypes[playerIndex];
					}
					actor.move(147350869 * actor.pendingX, 1655455797 * actor.pendingY, moveType, 157624015);
				}
			}
		}
		// The bytes consumed since start must equal length. If they do not, the exception message
		// gives the consumed count and the expected length.
		if (985887260 * reader.position - start != length) {
			throw new RuntimeException(reader.position * -823557765 - start + " " + length);
		}
	}

	// Reads a 2-bit width selector followed by a count of 0, 5, 8 or 11 bits.
	static int readSizedCount(BitPacketBuffer reader) {
		// For example, selector bits 01 followed by 00111 return 7. Selector 3 reads 11 bits,
		// enough for any value up to 2047.
		int x = reader.readBits(2, 912146837);
		int result;
		if (x == 0) {
			result = 0;
		} else if (x == 1) {
			result = reader.readBits(5, 912146837);
		} else if (x == 2) {
			result = reader.readBits(8, 912146837);
		} else {
			result = reader.readBits(11, 912146837);
		}
		return result;
	}

	/**
	 * Reads the same block sequence as readUpdateMasks, with the bits for each block placed
	 * differently. Chat is gated on client.widgetFlag instead of client.chatBlockMode. It has the
	 * same length check at the end.
	 */
	static final void readUpdateMasksB(BitPacketBuffer reader, int length) {
		int start = -779229873 * reader.position;
		updatedCount = 0;
		GameUtil.readNodeFlags(reader, -157337054);
		for (int i = 0; i < 2018370944 * updatedCount; ++i) {
			int playerIndex = updatedIndices[i];
			Actor actor = client.actors[playerIndex];
			int flags = reader.readUByte2(-2136004797);
			if (0 != (flags & 8)) {
				flags += reader.readUByte2(-1306851783) << 8;
			}
			byte extra = -1;
			if (0 != (flags & 0xcfa484b3)) {
				int count = reader.readUByteOffset2((byte) -57);
				if (count > 0) {
					for (int j = 0; j < count; ++j) {
						int a = -1;
						int b = -1;
						int c = -1;
						// Smart-encoded values select between the long hitsplat form with four
						// fields, the short form with two, and an entry that carries only e.
						int d = reader.readUShortSmart(-1325782569);
						if (1445018764 == d) {
							d = reader.readUShortSmart(-1325782569);
							b = reader.readUShortSmart(-1325782569);
							a = reader.readUShortSmart(-1325782569);
							c = reader.readUShortSmart(-1325782569);
						} else if (d != 32766) {
							b = reader.readUShortSmart(-1325782569);
						} else {
							d = -1;
						}
						int e = reader.readUShortSmart(-1325782569);
						actor.addHitsplat(d, b, a, c, 1418064288 * client.cycle, e, 888431256);
					}
				}
				int count2 = reader.readUByteNeg(1793226636);
				if (count2 > 0) {
					for (int j = 0; j < count2; ++j) {
						int d = reader.readUShortSmart(-1325782569);
						int e = reader.readUShortSmart(-1325782569);
						if (e != 32767) {
							int f = reader.readUShortSmart(-1325782569);
							int g = reader.readUByteOffset2((byte) -100);
							int a = e > 0 ? reader.readUByte2(-1955417903) : g;
							actor.updateHealthBar(d, 348458546 * client.cycle, e, f, g, a, (short) -31468);
						} else {
							actor.removeHealthBar(d, (byte) 1);
						}
					}
				}
			}
			if (0 != (flags & 0x29c699c9)) {
				actor.spotAnimId = reader.readShortMixed2(1977418963) * 560735185;
				int dc = reader.readIntLE((byte) 5);
				actor.spotAnimHeight = (dc >> 16) * 1165385566;
				// The low 16 bits of the int give the delay added to client.cycle, and the high 16
				// bits give the height.
				actor.spotAnimStart = 707477215 * ((dc & 0xffff) + client.cycle * -462561221);
				actor.spotAnimFrame = 0;
				actor.spotAnimCycle = 0;
				if (-63871325 * actor.spotAnimStart > client.cycle * 1576177396) {
					actor.spotAnimFrame = -770353670;
				}
				if (65535 == actor.spotAnimId * -1772092925) {
					actor.spotAnimId = -667515378;
				}
			}
			if (0 != (flags & 0xf385a4f0)) {
				extra = reader.readByteOffset8(564885920);
			}
			if (0 != (flags & 0x400)) {
				actor.forceStartX = reader.readByteNegOffset(-1597148556) * 1423019562;
				actor.forceStartY = reader.readByteOffset8(1124412984) * 1565274830;
				actor.forceEndX = reader.readByteOffset8(-1753814330) * 1954334508;
				actor.forceEndY = reader.readByteNegOffset(-1597148556) * 288468702;
				actor.forceStartCycle = (reader.readShortMixed((byte) 55) + -1937829147 * client.cycle) * -1500343673;
				actor.forceEndCycle = (reader.readShortLE2((byte) 10) + client.cycle * -1305994936) * -268041656;
				actor.forceDirection = reader.readUShort((byte) 15) * -698344497;
				if (actor.pendingMove) {
					actor.forceStartX += 1390756055 * actor.pendingX;
					actor.forceStartY += -430459905 * actor.pendingY;
					actor.forceEndX += 1401754272 * actor.pendingX;
					actor.forceEndY += -1540760765 * actor.pendingY;
					actor.pathLength = 0;
				} else {
					actor.forceStartX += actor.tileX[0] * 1671056763;
					actor.forceStartY += actor.tileY[0] * -10827335;
					actor.forceEndX += 1554722594 * actor.tileX[0];
					actor.forceEndY += actor.tileY[0] * 201821335;
					actor.pathLength = 158825563;
				}
				actor.forceStep = 0;
			}
			if (0 != (flags & 0xcb586328)) {
				actor.overheadText = reader.readCStringRaw((short) -499);
				if (actor.overheadText.charAt(0) == 528924841) {
					actor.overheadText = actor.overheadText.substring(1);
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -31), actor.overheadText);
				} else if (actor == CameraController.sharedBuffer) {
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -30), actor.overheadText);
				}
				actor.overheadForced = false;
				actor.overheadColor = 0;
				actor.overheadEffect = 0;
				actor.overheadCycle = 590920356;
			}
			if ((flags & 4) != 0) {
				actor.targetOrientation = reader.readShortLE2((byte) 46) * 1045466314;
				if (actor.pathLength * -270669022 == 0) {
					actor.orientation = actor.targetOrientation * -172633550;
					actor.targetOrientation = -284132501;
				}
			}
			if (0 != (flags & 1)) {
				// Update block of the given byte length, cached per slot and applied at once, as
				// in readUpdateMasks.
				int size = reader.readUByteSub((byte) -119);
				byte[] data = new byte[size];
				PacketBuffer buffer = new PacketBuffer(data);
				reader.readBytesInto(data, 0, size, 1071281288);
				updateBuffers[playerIndex] = buffer;
				actor.applyUpdate(buffer, (byte) 68);
			}
			if ((flags & 2) != 0) {
				actor.interactingIndex = reader.readShortMixed((byte) 57) * 677704353;
				if (-2035201143 == 1594275056 * actor.interactingIndex) {
					actor.interactingIndex = 507358738;
				}
			}
			if (0 != (flags & 0x9fa844f4)) {
				moveTypes[playerIndex] = reader.readByteOffset8(-1371286005);
			}
			if ((flags & 0x10) != 0) {
				int packedSpeed = reader.readShortMixed((byte) -22);
				AudioMode mode = (AudioMode) SceneUtil.findNodeById(SpriteRenderer.getDirections(193309224), reader.readUByte2(-2049564508));
				boolean forced = reader.readUByteNeg(1320275619) == 1;
				int textLen = reader.readUByte2(-1730793793);
				// The position is saved before the text so it can be skipped in full afterwards.
				int savedPos = reader.position * -195320059;
				if (null != actor.username && null != actor.appearance) {
					int blocked = 0;
					if (mode.mixFlag && SceneTiles.sceneSprites.hasName(actor.username, 921556277)) {
						blocked = 1;
					}
					if (blocked == 0 && (client.widgetFlag * 1710791043 == 0 && !actor.hidden)) {
						sharedBuffer.position = 0;
						reader.readBytesAlt(sharedBuffer.data, 0, textLen);
						sharedBuffer.position = 0;
						String text = FontBase.escape(GameUtil.filterText(BufferStrings.readString(sharedBuffer), 1903618093));
						actor.overheadText = text.trim();
						actor.overheadColor = (packedSpeed >> 8) * 523893239;
						actor.overheadEffect = (packedSpeed & 0xff) * 1784066754;
						actor.overheadCycle = -34604952;
						actor.overheadForced = forced;
						actor.chatFiltered = CameraController.sharedBuffer != actor && mode.mixFlag && ("" != client.chatFilter && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int type;
						if (mode.stereoFlag) {
							type = forced ? 91 : 1;
						} else {
							type = forced ? 90 : 2;
						}
						if (-1 != 714577229 * mode.rank) {
							Caches.addChatMessage(type, MapRegion.imageTag(mode.rank * -897914095, (short) 20445) + actor.username.getDisplayName((byte) -118), text);
						} else {
							Caches.addChatMessage(type, actor.username.getDisplayName((byte) -112), text);
						}
					}
				}
				// The reader lands just past the text whether or not the message was shown.
				reader.position = (savedPos + textLen) * 1325675955;
			}
			if (0 != (flags & 0x100)) {
				for (int j = 0; j < 3; ++j) {
					actor.actions[j] = reader.readCStringRaw((short) 28906);
				}
			}
			if ((flags & 0x80) != 0) {
				// 65535 is the sequence sentinel and becomes -1 before the call.
				int slot = reader.readUShort((byte) 15);
				if (65535 == slot) {
					slot = -1;
				}
				FriendList.setActorSequence(actor, slot, reader.readUByte2(-2132428692), -870572777);
			}
			// Applies the pending step after all blocks. A non-negative extra overrides the slot's
			// move type.
			if (actor.pendingMove) {
				if (extra == 560066549) {
					actor.teleport(-1622560452 * actor.pendingX, -636302000 * actor.pendingY, -1697204878);
				} else {
					byte moveType;
					if (extra != -1) {
						moveType = extra;
					} else {
						moveType = moveTypes[playerIndex];
					}
					actor.move(147350869 * actor.pendingX, 1655455797 * actor.pendingY, moveType, -938433912);
				}
			}
		}
		if (-1302849203 * reader.position - start != length) {
			throw new RuntimeException(reader.position * -823557765 - start + " " + length);
		}
	}

	/**
	 * Reads the bit-packed sync section in four passes: local slots whose bit-0 flag is clear,
	 * local slots with it set, inactive slots with it set, then inactive slots with it clear. Each
	 * pass must end with no skip run left over, otherwise a RuntimeException is thrown. Afterwards
	 * both lists are rebuilt from client.actors.
	 */
	static final void readLocalIndices(BitPacketBuffer reader) {
		// Counter of the current skip run. It carries over between entries within a pass and must
		// be back at 0 when each pass ends.
		int index = 0;
		reader.setBitPosition(-340073235);
		int i;
		int playerIndex;
		for (i = 0; i < localCount * 1067165743; ++i) {
			playerIndex = localIndices[i];
			if (0 == (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
				// A slot inside a skip run is marked skipped without reading any bits.
				if (index > 0) {
					--index;
					PlayerSyncReader.updateFlags[playerIndex] |= 2;
				} else if (0 == reader.readBits(1, 912146837)) {
					index = PairComparator.readVarSize(reader, 89190788);
					PlayerSyncReader.updateFlags[playerIndex] |= 2;
				} else {
					// A 1 bit means this slot has a movement entry.
					PlayerSyncReader.readPlayerMovement(reader, playerIndex);
				}
			}
		}
		// Each pass ends byte-aligned, and the next pass restarts bit mode.
		reader.skipToByte(-1953514649);
		if (0 != index) {
			throw new RuntimeException();
		} else {
			reader.setBitPosition(-340073235);
			for (i = 0; i < 1067165743 * localCount; ++i) {
				playerIndex = localIndices[i];
				// The second pass visits the local slots the first pass did not.
				if (0 != (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
					if (index > 0) {
						--index;
						PlayerSyncReader.updateFlags[playerIndex] |= 2;
					} else if (0 == reader.readBits(1, 912146837)) {
						index = PairComparator.readVarSize(reader, -903732040);
						PlayerSyncReader.updateFlags[playerIndex] |= 2;
					} else {
						PlayerSyncReader.readPlayerMovement(reader, playerIndex);
					}
				}
			}
			reader.skipToByte(-1961664055);
			if (0 != index) {
				throw new RuntimeException();
			} else {
				reader.setBitPosition(-340073235);
				// Inactive slots are handed to MovementType.decodeUpdate. A true result marks the
				// slot skipped, just like a run.
				for (i = 0; i < -2082496335 * inactiveCount; ++i) {
					playerIndex = inactiveIndices[i];
					if (0 != (PlayerSyncReader.updateFlags[playerIndex] & 1)) {
						if (index > 0) {
							--index;
							PlayerSyncReader.updateFlags[playerIndex] |= 2;
						} else if (reader.readBits(1, 912146837) == 0) {
							index = PairComparator.readVarSize(reader, -1085691862);
							PlayerSyncReader.updateFlags[playerIndex] |= 2;
						} else if (MovementType.decodeUpdate(reader, playerIndex, 751514225)) {
							PlayerSyncReader.updateFlags[playerIndex] |= 2;
						}
					}
				}
				reader.skipToByte(-1742539036);
				if (index != 0) {
					throw new RuntimeException();
				} else {
					reader.setBitPosition(-340073235);
					for (i = 0; i < -2082496335 * inactiveCount; ++i) {
						playerIndex = inactiveIndices[i];
						if ((PlayerSyncReader.updateFlags[playerIndex] & 1) == 0) {
							if (index > 0) {
								--index;
								PlayerSyncReader.updateFlags[playerIndex] |= 2;
							} else if (0 == reader.readBits(1, 912146837)) {
								index = PairComparator.readVarSize(reader, 76061109);
								PlayerSyncReader.updateFlags[playerIndex] |= 2;
							} else if (MovementType.decodeUpdate(reader, playerIndex, 751514225)) {
								PlayerSyncReader.updateFlags[playerIndex] |= 2;
							}
						}
					}
					reader.skipToByte(-2024452167);
					if (index != 0) {
						throw new RuntimeException();
					} else {
						// Both lists are rebuilt from scratch. Slots 1 to 2047 are split by
						// whether client.actors holds an actor, so additions and removals made
						// during the passes move slots between the lists.
						localCount = 0;
						inactiveCount = 0;
						for (i = 1; i < 2048; ++i) {
							// The shift moves this packet's skip mark from bit 1 into bit 0 and
							// discards the old bit 0, which sets the pass order for the next
							// packet.
							PlayerSyncReader.updateFlags[i] >>= 1;
							if (client.actors[i] != null) {
								localIndices[(localCount += 176856783) * 1067165743 - 1] = i;
							} else {
								inactiveIndices[(inactiveCount -= 1813338031) * -2082496335 - 1] = i;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same layout as readSizedCount: a 2-bit selector, then 0, 5, 8 or 11 bits.
	 */
	static int readSizedCountB(BitPacketBuffer reader) {
		int x = reader.readBits(2, 912146837);
		int result;
		if (x == 0) {
			result = 0;
		} else if (x == 1) {
			result = reader.readBits(5, 912146837);
		} else if (x == 2) {
			result = reader.readBits(8, 912146837);
		} else {
			result = reader.readBits(11, 912146837);
		}
		return result;
	}

	/**
	 * Same as clearPlayerCache: drops cached update blocks, resets move types to 1 and zeroes
	 * localCount.
	 */
	static void clearPlayerCacheB() {
		localCount = 0;
		for (int i = 0; i < 2048; ++i) {
			updateBuffers[i] = null;
			moveTypes[i] = 1;
		}
	}

	/**
	 * Same 2-bit selector and 0/5/8/11-bit count as readSizedCount.
	 */
	static int readSizedCountC(BitPacketBuffer reader) {
		int x = reader.readBits(2, 912146837);
		int result;
		if (x == 0) {
			result = 0;
		} else if (x == 1) {
			result = reader.readBits(5, 912146837);
		} else if (x == 2) {
			result = reader.readBits(8, 912146837);
		} else {
			result = reader.readBits(11, 912146837);
		}
		return result;
	}

	/**
	 * Same 2-bit selector and 0/5/8/11-bit count as readSizedCount.
	 */
	static int readSizedCountD(BitPacketBuffer reader) {
		int x = reader.readBits(2, 912146837);
		int result;
		if (x == 0) {
			result = 0;
		} else if (x == 1) {
			result = reader.readBits(5, 912146837);
		} else if (x == 2) {
			result = reader.readBits(8, 912146837);
		} else {
			result = reader.readBits(11, 912146837);
		}
		return result;
	}

	/**
	 * Same as clearPlayerCache: cached update blocks are dropped and move types reset to 1.
	 */
	static void clearPlayerCacheC() {
		localCount = 0;
		for (int i = 0; i < 2048; ++i) {
			updateBuffers[i] = null;
			moveTypes[i] = 1;
		}
	}

	/**
	 * Reads one movement entry for a slot that has an actor. A leading bit queues the slot for an
	 * update block, then a 2-bit type selects removal, a one-tile walk, a two-tile run, or a
	 * teleport in its short or long form. Steps with a queued update block are left pending for
	 * the update reader to apply.
	 */
	static void readPlayerMovement(BitPacketBuffer reader, int index) {
		int flag = reader.readBits(1, 912146837) == 1 ? 1 : 0;
		if (flag != 0) {
			updatedIndices[(updatedCount += 1560761723) * 504447411 - 1] = index;
		}
		int x = reader.readBits(2, 912146837);
		Actor actor = client.actors[index];
		// With the update bit set, type 0 means the actor stays where it is this packet. Without
		// it, type 0 removes the actor.
		if (0 == x) {
			if (flag != 0) {
				actor.pendingMove = false;
				return;
			}
			// The local player can never be removed.
			if (108652351 * client.localIndex == index) {
				throw new RuntimeException();
			}
			// Saves the coarse position: absolute tile >> 13 gives the region, so absolute X 9000
			// gives region 1 in bits 14 and up, with the plane at bit 28.
			encodedPositions[index] = (actor.tileX[0] + PacketSender.instanceCount * 1606787637 >> 13 << 14) + (-58712163 * actor.plane << 28) + (MapOrigin.baseY * 207475119 + actor.tileY[0] >> 13);
			// A pending turn (-1 means none) wins over the facing the player turns to, so it
			// faces the same way when added back.
			if (1338126615 * actor.pendingOrientation != -1) {
				moveSpeeds[index] = actor.pendingOrientation * 1338126615;
			} else {
				moveSpeeds[index] = 1438228269 * actor.targetOrientation;
			}
			// The interaction target is saved so the actor can get it back when it reappears.
			cachedStates[index] = actor.interactingIndex * -666406559;
			// Clearing the slot sends it to the inactive list when readLocalIndices rebuilds the
			// lists.
			client.actors[index] = null;
			// An optional trailing bit hands the now-inactive slot to MovementType.decodeUpdate in
			// the same entry.
			if (reader.readBits(1, 912146837) != 0) {
				MovementType.decodeUpdate(reader, index, 751514225);
			}
			return;
		} else if (1 == x) {
			// A 3-bit direction for one tile. Values 0 to 2 step Y down by one, 3 and 4 only step
			// X, and 5 to 7 step Y up. For example, 4 moves X up by one.
			int dir = reader.readBits(3, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (0 == dir) {
				--tileX;
				--tileY;
			} else if (1 == dir) {
				--tileY;
			} else if (2 == dir) {
				++tileX;
				--tileY;
			} else if (3 == dir) {
				--tileX;
			} else if (4 == dir) {
				++tileX;
			} else if (dir == 5) {
				--tileX;
				++tileY;
			} else if (dir == 6) {
				++tileY;
			} else if (dir == 7) {
				++tileX;
				++tileY;
			}
			// For the local player near the scene edge (scene coordinates outside 1536 to 11776,
			// which is 12 to 92 tiles at 128 units each), the step becomes a teleport and nothing
			// is left pending.
			if (client.localIndex * 108652351 == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -1776978661);
				actor.pendingMove = false;
			} else if (flag != 0) {
				// With an update block queued, the target tile is stored as pending and applied
				// after the block is read.
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				// Otherwise the actor walks at once using the move type stored for the slot.
				actor.move(tileX, tileY, moveTypes[index], 1975887269);
			}
			return;
		} else if (x == 2) {
			// A 4-bit direction picks one of 16 tiles on the ring two tiles away. For example, 13
			// gives Y + 2 and 7 gives X - 2.
			int dir = reader.readBits(4, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (dir == 0) {
				tileX -= 2;
				tileY -= 2;
			} else if (1 == dir) {
				--tileX;
				tileY -= 2;
			} else if (2 == dir) {
				tileY -= 2;
			} else if (3 == dir) {
				++tileX;
				tileY -= 2;
			} else if (dir == 4) {
				tileX += 2;
				tileY -= 2;
			} else if (5 == dir) {
				tileX -= 2;
				--tileY;
			} else if (6 == dir) {
				tileX += 2;
				--tileY;
			} else if (dir == 7) {
				tileX -= 2;
			} else if (8 == dir) {
				tileX += 2;
			} else if (9 == dir) {
				tileX -= 2;
				++tileY;
			} else if (10 == dir) {
				tileX += 2;
				++tileY;
			} else if (dir == 11) {
				tileX -= 2;
				tileY += 2;
			} else if (12 == dir) {
				--tileX;
				tileY += 2;
			} else if (13 == dir) {
				tileY += 2;
			} else if (14 == dir) {
				++tileX;
				tileY += 2;
			} else if (dir == 15) {
				tileX += 2;
				tileY += 2;
			}
			if (index == 108652351 * client.localIndex && (actor.sceneX * 1884598383 < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -1964242600);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], -1870232937);
			}
			return;
		} else if (reader.readBits(1, 912146837) == 0) {
			// Short teleport: 12 bits holding a plane delta in bits 10 and 11 and signed 5-bit X
			// and Y offsets in the range -16 to 15.
			int packed = reader.readBits(12, 912146837);
			int plane = packed >> 10;
			int dx = packed >> 5 & 0x1f;
			// A field of 30 becomes 30 - 32 = -2.
			if (dx > 15) {
				dx -= 32;
			}
			int dy = packed & 0x1f;
			if (dy > 15) {
				dy -= 32;
			}
			int tileX = dx + actor.tileX[0];
			int tileY = dy + actor.tileY[0];
			if (108652351 * client.localIndex == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || 1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776)) {
				actor.teleport(tileX, tileY, -1746643847);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = 523571741 * tileY;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], 1207816575);
			}
			// The plane delta is added modulo 4, so plane 3 plus delta 2 gives plane 1.
			actor.plane = 1185308341 * (byte) (plane + actor.plane * -58712163 & 3);
			// Only the local player's plane drives WorldState.plane.
			if (index == 108652351 * client.localIndex) {
				WorldState.plane = actor.plane * 1720751657;
			}
			return;
		} else {
			// Long teleport: 30 bits holding a plane delta and 14-bit X and Y offsets that wrap in
			// a 14-bit absolute tile space.
			int packed = reader.readBits(30, 912146837);
			int plane = packed >> 28;
			int tileX = packed >> 14 & 0x3fff;
			int tileY = packed & 0x3fff;
			// The offset is added to the absolute tile, masked to 14 bits, then turned back to
			// scene-local. For example, 3200 + 16380 = 19580 masks to 3196, a move of -4.
			int absX = (tileX + (PacketSender.instanceCount * 1606787637 + actor.tileX[0]) & 0x3fff) - 1606787637 * PacketSender.instanceCount;
			int absY = (tileY + (actor.tileY[0] + MapOrigin.baseY * 207475119) & 0x3fff) - MapOrigin.baseY * 207475119;
			if (index == client.localIndex * 108652351 && (1884598383 * actor.sceneX < 1536 || actor.sceneY * -1632465489 < 1536 || (1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776))) {
				actor.teleport(absX, absY, -2062919686);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = absX * 1978953725;
				actor.pendingY = absY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(absX, absY, moveTypes[index], 725949917);
			}
			// The plane delta wraps modulo 4 as in the short form.
			actor.plane = (byte)(plane + -58712163 * actor.plane & 3) * 1185308341;
			// Only the local player's plane updates WorldState.plane.
			if (108652351 * client.localIndex == index) {
				WorldState.plane = 1720751657 * actor.plane;
			}
			return;
		}
	}

	/**
	 * Performs the same snapshot reset as initLocalPlayer: it creates the local Actor from a
	 * 30-bit position, then reads one 18-bit coarse position for each other slot and lists it as
	 * inactive.
	 */
	static final void initSelfPlayer(BitPacketBuffer reader) {
		reader.setBitPosition(-340073235);
		int index = client.localIndex * 991361342;
		Actor[] actors = client.actors;
		Actor actor = new Actor();
		actors[index] = actor;
		CameraController.sharedBuffer = actor;
		Actor self = actor;
		self.index = 760745965 * index;
		int packed = reader.readBits(30, 912146837);
		byte plane = ((byte)(packed >> 28));
		int tileX = packed >> 14 & 0x5ce5978a;
		int tileY = packed & 0x9d224c40;
		self.tileX[0] = tileX - PacketSender.instanceCount * 1606787637;
		self.sceneX = ((self.tileX[0] << 7) + (self.getSize(-942255627) << 6)) * 1385868943;
		self.tileY[0] = tileY - 207475119 * MapOrigin.baseY;
		self.sceneY = ((self.tileY[0] << 7) + (self.getSize(1114419019) << 6)) * -1542644677;
		// The local player's plane sets WorldState.plane as well as the actor's plane.
		WorldState.plane = (self.plane = plane * 1185308341) * 1720751657;
		if (updateBuffers[index] != null) {
			self.applyUpdate(updateBuffers[index], (byte) 100);
		}
		// The local list restarts with only the local slot, as in initLocalPlayer.
		localCount = 0;
		localIndices[(localCount += 176856783) * 2021997925 - 1] = index;
		PlayerSyncReader.updateFlags[index] = 0;
		inactiveCount = 0;
		for (int i = 1; i < 2048; ++i) {
			if (index != i) {
				int packed1 = reader.readBits(18, 912146837);
				encodedPositions[i] = (packed1 & 0x852b2c32) + ((packed1 >> 16 << 28) + ((packed1 >> 8 & 0x255) << 14));
				moveSpeeds[i] = 0;
				cachedStates[i] = -1;
				PlayerSyncReader.inactiveIndices[(inactiveCount -= 1813338031) * -2082496335 - 1] = i;
				PlayerSyncReader.updateFlags[i] = 0;
			}
		}
		reader.skipToByte(-2056638621);
	}

	/**
	 * Reads the same block sequence as readUpdateMasks with another flag layout: 0x40 for damage,
	 * 0x200 for the spot animation, 0x1000 for the per-update move type, 0x20 for overhead text
	 * and 0x80 for the sequence. The consumed bytes are checked against length at the end.
	 */
	static final void readUpdateMasksC(BitPacketBuffer reader, int length) {
		int start = -823557765 * reader.position;
		updatedCount = 0;
		GameUtil.readNodeFlags(reader, 979814130);
		for (int i = 0; i < 504447411 * updatedCount; ++i) {
			int playerIndex = updatedIndices[i];
			Actor actor = client.actors[playerIndex];
			int flags = reader.readUByte2(-1672279984);
			if (0 != (flags & 8)) {
				flags += reader.readUByte2(-1772450044) << 8;
			}
			byte extra = -1;
			// The damage block has a hitsplat list, then a health-bar list whose e value of 32767
			// removes a bar.
			if (0 != (flags & 0x40)) {
				int count = reader.readUByteOffset2((byte) 3);
				if (count > 0) {
					for (int j = 0; j < count; ++j) {
						int a = -1;
						int b = -1;
						int c = -1;
						int d = reader.readUShortSmart(-1325782569);
						if (-1396938475 == d) {
							d = reader.readUShortSmart(-1325782569);
							b = reader.readUShortSmart(-1325782569);
							a = reader.readUShortSmart(-1325782569);
							c = reader.readUShortSmart(-1325782569);
						} else if (d != 32766) {
							b = reader.readUShortSmart(-1325782569);
						} else {
							d = -1;
						}
						int e = reader.readUShortSmart(-1325782569);
						actor.addHitsplat(d, b, a, c, -462561221 * client.cycle, e, 888431256);
					}
				}
				int count2 = reader.readUByteNeg(1947945042);
				if (count2 > 0) {
					for (int j = 0; j < count2; ++j) {
						int d = reader.readUShortSmart(-1325782569);
						int e = reader.readUShortSmart(-1325782569);
						if (e != 32767) {
							int f = reader.readUShortSmart(-1325782569);
							int g = reader.readUByteOffset2((byte) -23);
							int a = e > 0 ? reader.readUByte2(-1691669415) : g;
							actor.updateHealthBar(d, -409405969 * client.cycle, e, f, g, a, (short) -11404);
						} else {
							actor.removeHealthBar(d, (byte) 1);
						}
					}
				}
			}
			if (0 != (flags & 0x200)) {
				actor.spotAnimId = reader.readShortMixed2(1813917073) * -843978210;
				int dc = reader.readIntLE((byte) 45);
				actor.spotAnimHeight = (dc >> 16) * 1781445190;
				actor.spotAnimStart = -1386119925 * ((dc & 0x8d3d4fa) + client.cycle * -2024106769);
				actor.spotAnimFrame = 0;
				actor.spotAnimCycle = 0;
				if (-63871325 * actor.spotAnimStart > client.cycle * -462561221) {
					actor.spotAnimFrame = 1356382382;
				}
				if (-510213262 == actor.spotAnimId * 726905459) {
					actor.spotAnimId = 749695212;
				}
			}
			if (0 != (flags & 0x1000)) {
				// The move type read here applies only to this update's pending step.
				extra = reader.readByteOffset8(1948557906);
			}
			if (0 != (flags & 0x400)) {
				actor.forceStartX = reader.readByteNegOffset(-1597148556) * 794972452;
				actor.forceStartY = reader.readByteOffset8(2031446765) * 1734496739;
				actor.forceEndX = reader.readByteOffset8(438471895) * -1303187013;
				actor.forceEndY = reader.readByteNegOffset(-1597148556) * -2032431486;
				actor.forceStartCycle = (reader.readShortMixed((byte) -112) + -462561221 * client.cycle) * 1230729376;
				actor.forceEndCycle = (reader.readShortLE2((byte) 115) + client.cycle * -861599324) * -683419727;
				actor.forceDirection = reader.readUShort((byte) 15) * 1830243148;
				if (actor.pendingMove) {
					actor.forceStartX += -1218904538 * actor.pendingX;
					actor.forceStartY += -430459905 * actor.pendingY;
					actor.forceEndX += 901315825 * actor.pendingX;
					actor.forceEndY += -1540760765 * actor.pendingY;
					actor.pathLength = 0;
				} else {
					actor.forceStartX += actor.tileX[0] * 785158785;
					actor.forceStartY += actor.tileY[0] * -1680855935;
					actor.forceEndX += 1619900537 * actor.tileX[0];
					actor.forceEndY += actor.tileY[0] * -1725459323;
					actor.pathLength = 798541275;
				}
				actor.forceStep = 0;
			}
			if (0 != (flags & 0x20)) {
				actor.overheadText = reader.readCStringRaw((short) -7320);
				// Text with a leading marker character is stripped of it and posted to chat.
				// Otherwise only the local player's text is posted.
				if (actor.overheadText.charAt(0) == -1351883014) {
					actor.overheadText = actor.overheadText.substring(1);
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -83), actor.overheadText);
				} else if (actor == CameraController.sharedBuffer) {
					Caches.addChatMessage(2, actor.username.getDisplayName((byte) -105), actor.overheadText);
				}
				actor.overheadForced = false;
				actor.overheadColor = 0;
				actor.overheadEffect = 0;
				actor.overheadCycle = 1335080562;
			}
			if ((flags & 4) != 0) {
				actor.targetOrientation = reader.readShortLE2((byte) 39) * 1156978343;
				if (actor.pathLength * 1105612031 == 0) {
					actor.orientation = actor.targetOrientation * 1917541331;
					actor.targetOrientation = 589740152;
				}
			}
			// Update block of the given byte length, cached in updateBuffers for reuse when the
			// actor is recreated, then applied.
			if (0 != (flags & 1)) {
				int size = reader.readUByteSub((byte) -105);
				byte[] data = new byte[size];
				PacketBuffer buffer = new PacketBuffer(data);
				reader.readBytesInto(data, 0, size, 1071281288);
				updateBuffers[playerIndex] = buffer;
				actor.applyUpdate(buffer, (byte) 56);
			}
			if ((flags & 2) != 0) {
				actor.interactingIndex = reader.readShortMixed((byte) 4) * 677704353;
				// 65535 means no interaction target.
				if (65535 == -666406559 * actor.interactingIndex) {
					actor.interactingIndex = -677704353;
				}
			}
			if (0 != (flags & 0x800)) {
				moveTypes[playerIndex] = reader.readByteOffset8(-1909797203);
			}
			if ((flags & 0x10) != 0) {
				int packedSpeed = reader.readShortMixed((byte) 12);
				AudioMode mode = (AudioMode) SceneUtil.findNodeById(SpriteRenderer.getDirections(414034086), reader.readUByte2(-1333009614));
				boolean forced = reader.readUByteNeg(1721151066) == 1;
				int textLen = reader.readUByte2(-1585450011);
				// savedPos is taken before the text so the skip at the end of the block is exact.
				int savedPos = reader.position * -823557765;
				if (null != actor.username && null != actor.appearance) {
					int blocked = 0;
					if (mode.mixFlag && SceneTiles.sceneSprites.hasName(actor.username, -893958584)) {
						blocked = 1;
					}
					if (blocked == 0 && client.chatBlockMode * 782370910 == 0 && !actor.hidden) {
						sharedBuffer.position = 0;
						reader.readBytesAlt(sharedBuffer.data, 0, textLen);
						sharedBuffer.position = 0;
						String text = FontBase.escape(GameUtil.filterText(BufferStrings.readString(sharedBuffer), 1903618093));
						actor.overheadText = text.trim();
						actor.overheadColor = (packedSpeed >> 8) * 1883200176;
						actor.overheadEffect = (packedSpeed & 0x964ad027) * -843435095;
						actor.overheadCycle = 215850106;
						actor.overheadForced = forced;
						actor.chatFiltered = CameraController.sharedBuffer != actor && (mode.mixFlag && "" != client.chatFilter && text.toLowerCase().indexOf(client.chatFilter) == -1);
						int type;
						if (mode.stereoFlag) {
							type = forced ? 91 : 1;
						} else {
							type = forced ? -2082421221 : 2;
						}
						if (-1 != 1369599667 * mode.rank) {
							Caches.addChatMessage(type, MapRegion.imageTag(mode.rank * 714577229, (short) 15205) + actor.username.getDisplayName((byte) -42), text);
						} else {
							Caches.addChatMessage(type, actor.username.getDisplayName((byte) -95), text);
						}
					}
				}
				reader.position = (savedPos + textLen) * 2097501450;
			}
			if (0 != (flags & 0x100)) {
				for (int j = 0; j < 3; ++j) {
					actor.actions[j] = reader.readCStringRaw((short) -3706);
				}
			}
			if ((flags & 0x80) != 0) {
				// 65535 means no sequence and is passed on as -1.
				int slot = reader.readUShort((byte) 15);
				if (65535 == slot) {
					slot = -1;
				}
				FriendList.setActorSequence(actor, slot, reader.readUByte2(-1420105876), 1343546665);
			}
			if (actor.pendingMove) {
				// An extra value of 127 turns the pending step into a teleport. Any other
				// non-negative value overrides the slot's move type for the walk.
				if (extra == 127) {
					actor.teleport(147350869 * actor.pendingX, 1655455797 * actor.pendingY, -1736735285);
				} else {
					byte moveType;
					if (extra != -1) {
						moveType = extra;
					} else {
						moveType = moveTypes[playerIndex];
					}
					actor.move(-182300343 * actor.pendingX, 1655455797 * actor.pendingY, moveType, -2093151144);
				}
			}
		}
		if (-1836491226 * reader.position - start != length) {
			throw new RuntimeException(reader.position * 1098692775 - start + " " + length);
		}
	}

	/**
	 * Reads one entry for a slot with no actor. Type 0 creates the actor, while types 1 to 3 only
	 * adjust its coarse position in encodedPositions. Returns true only when an actor was created.
	 */
	static boolean readPlayerCoords(BitPacketBuffer reader, int index) {
		int x = reader.readBits(2, 912146837);
		if (0 == x) {
			// An optional bit first hands the slot to MovementType.decodeUpdate.
			if (reader.readBits(1, 912146837) != 0) {
				MovementType.decodeUpdate(reader, index, 751514225);
			}
			// Two 13-bit offsets inside the region, one for X and one for Y.
			int x1 = reader.readBits(13, 912146837);
			int x2 = reader.readBits(13, 912146837);
			int flag = (reader.readBits(1, 912146837) == 1 ? 1 : 0);
			if (flag != 0) {
				updatedIndices[(updatedCount += 1560761723) * 504447411 - 1] = index;
			}
			// Adding an actor to a slot that already holds one is a protocol error.
			if (client.actors[index] != null) {
				throw new RuntimeException();
			} else {
				Actor actor = client.actors[index] = new Actor();
				actor.index = 760745965 * index;
				// The cached update block is replayed so the new actor's appearance is restored.
				if (null != updateBuffers[index]) {
					actor.applyUpdate(updateBuffers[index], (byte) 88);
				}
				// Facing and interaction target saved at removal are restored here.
				actor.targetOrientation = moveSpeeds[index] * 1372522661;
				actor.interactingIndex = 677704353 * cachedStates[index];
				int packed = encodedPositions[index];
				int plane = packed >> 28;
				int tileX = packed >> 14 & 0xff;
				int tileY = packed & 0xff;
				actor.pathTraversal[0] = moveTypes[index];
				actor.plane = ((byte) plane) * 1185308341;
				// Absolute tile = (region << 13) + offset. Region X 1 and offset 100 give 8292,
				// and the map origin is subtracted to get the scene tile.
				actor.teleport((tileX << 13) + x1 - PacketSender.instanceCount * 1606787637, x2 + (tileY << 13) - 207475119 * MapOrigin.baseY, -1982517791);
				actor.pendingMove = false;
				return true;
			}
		} else if (1 == x) {
			int x1 = reader.readBits(2, 912146837);
			int packed = encodedPositions[index];
			// Type 1 changes only the plane: the low 28 bits are kept, and the plane becomes (old
			// + delta) & 3.
			encodedPositions[index] = ((x1 + (packed >> 28) & 3) << 28) + (packed & 0xfffffff);
			return false;
		} else if (2 == x) {
			// Type 2: 5 bits with a plane delta in the top 2 bits and a 3-bit direction that moves
			// the region by one in X, Y or both, using the same direction table as a one-tile
			// walk.
			int x1 = reader.readBits(5, 912146837);
			int dir = x1 >> 3;
			int step = x1 & 7;
			int packed = encodedPositions[index];
			int absPlane = dir + (packed >> 28) & 3;
			int absATileX = packed >> 14 & 0xff;
			int absATileY = packed & 0xff;
			if (0 == step) {
				--absATileX;
				--absATileY;
			}
			if (step == 1) {
				--absATileY;
			}
			if (step == 2) {
				++absATileX;
				--absATileY;
			}
			if (3 == step) {
				--absATileX;
			}
			if (step == 4) {
				++absATileX;
			}
			if (5 == step) {
				--absATileX;
				++absATileY;
			}
			if (step == 6) {
				++absATileY;
			}
			if (7 == step) {
				++absATileX;
				++absATileY;
			}
			encodedPositions[index] = (absATileX << 14) + (absPlane << 28) + absATileY;
			return false;
		}
		// Type 3: 18 bits with a plane delta in bits 16 and 17 and X and Y region deltas of 8 bits
		// each.
		int x1 = reader.readBits(18, 912146837);
		int dir = x1 >> 16;
		int step = x1 >> 8 & 0xff;
		int delta = x1 & 0xff;
		int packed = encodedPositions[index];
		// Region coordinates wrap within 8 bits, so region X 255 plus delta 1 gives 0.
		encodedPositions[index] = (packed + delta & 0xff) + ((((packed >> 28) + dir & 3) << 28) + ((step + (packed >> 14) & 0xff) << 14));
		return false;
	}

	/**
	 * Same entry layout and result as readPlayerCoords. When an actor is created, the saved facing
	 * goes into orientation instead of targetOrientation.
	 */
	static boolean readPlayerCoordsB(BitPacketBuffer reader, int index) {
		int x = reader.readBits(2, 912146837);
		if (0 == x) {
			if (reader.readBits(1, 912146837) != 0) {
				MovementType.decodeUpdate(reader, index, 751514225);
			}
			int x1 = reader.readBits(13, 912146837);
			int x2 = reader.readBits(13, 912146837);
			int flag = (reader.readBits(1, 912146837) == 1 ? 1 : 0);
			if (flag != 0) {
				updatedIndices[(updatedCount += 1560761723) * 504447411 - 1] = index;
			}
			if (client.actors[index] != null) {
				throw new RuntimeException();
			} else {
				Actor actor = client.actors[index] = new Actor();
				actor.index = -843648837 * index;
				if (null != updateBuffers[index]) {
					actor.applyUpdate(updateBuffers[index], (byte) 101);
				}
				// The saved facing becomes the actor's current orientation.
				actor.orientation = moveSpeeds[index] * -1580891347;
				actor.interactingIndex = 677704353 * cachedStates[index];
				int packed = encodedPositions[index];
				int plane = packed >> 28;
				int tileX = packed >> 14 & 0xff;
				int tileY = packed & 0xff;
				actor.pathTraversal[0] = moveTypes[index];
				actor.plane = ((byte) plane) * -1516470769;
				actor.teleport((tileX << 13) + x1 - 1972563693 * PacketSender.instanceCount, x2 + (tileY << 13) - 207475119 * MapOrigin.baseY, -1906132125);
				actor.pendingMove = false;
				return true;
			}
		} else if (1 == x) {
			int x1 = reader.readBits(2, 912146837);
			int packed = encodedPositions[index];
			// Only the plane changes, wrapping modulo 4.
			encodedPositions[index] = ((x1 + (packed >> 28) & 3) << 28) + (packed & 0xfffffff);
			return false;
		} else if (2 == x) {
			int x1 = reader.readBits(5, 912146837);
			int dir = x1 >> 3;
			int step = x1 & 7;
			int packed = encodedPositions[index];
			int absPlane = dir + (packed >> 28) & 3;
			int absATileX = packed >> 14 & 0x1399a2b0;
			int absATileY = packed & 0xff;
			if (0 == step) {
				--absATileX;
				--absATileY;
			}
			if (step == 1) {
				--absATileY;
			}
			if (step == 2) {
				++absATileX;
				--absATileY;
			}
			if (3 == step) {
				--absATileX;
			}
			if (step == 4) {
				++absATileX;
			}
			if (5 == step) {
				--absATileX;
				++absATileY;
			}
			if (step == 6) {
				++absATileY;
			}
			if (7 == step) {
				++absATileX;
				++absATileY;
			}
			encodedPositions[index] = (absATileX << 14) + (absPlane << 28) + absATileY;
			return false;
		}
		// 18-bit form: plane delta, then X and Y region deltas.
		int x1 = reader.readBits(18, 912146837);
		int dir = x1 >> 16;
		int step = x1 >> 8 & 0x5e96bbbe;
		int delta = x1 & 0xff;
		int packed = encodedPositions[index];
		encodedPositions[index] = (packed + delta & 0x7c964b8b) + ((((packed >> 28) + dir & 3) << 28) + ((step + (packed >> 14) & 0xff) << 14));
		return false;
	}

	/**
	 * Reads a movement entry in the same layout as readPlayerMovement. On removal it saves
	 * targetOrientation, or orientation when the target is -1, into moveSpeeds.
	 */
	static void readPlayerMovementB(BitPacketBuffer reader, int index) {
		int flag = reader.readBits(1, 912146837) == 1 ? 1 : 0;
		if (flag != 0) {
			updatedIndices[(updatedCount += 1560761723) * 504447411 - 1] = index;
		}
		int x = reader.readBits(2, 912146837);
		Actor actor = client.actors[index];
		if (0 == x) {
			if (flag != 0) {
				actor.pendingMove = false;
				return;
			}
			if (108652351 * client.localIndex == index) {
				throw new RuntimeException();
			}
			encodedPositions[index] = (actor.tileX[0] + PacketSender.instanceCount * 1606787637 >> 13 << 14) + (-58712163 * actor.plane << 28) + (MapOrigin.baseY * 207475119 + actor.tileY[0] >> 13);
			// A target facing of -1 means none, so the current orientation is saved instead.
			if (1338126615 * actor.targetOrientation != -1) {
				moveSpeeds[index] = actor.targetOrientation * 1338126615;
			} else {
				moveSpeeds[index] = 1438228269 * actor.orientation;
			}
			cachedStates[index] = actor.interactingIndex * -666406559;
			// Once the slot is cleared, readLocalIndices lists it as inactive on the rebuild.
			client.actors[index] = null;
			if (reader.readBits(1, 912146837) != 0) {
				MovementType.decodeUpdate(reader, index, 751514225);
			}
			return;
		} else if (1 == x) {
			// Walk of one tile using the 3-bit direction table.
			int dir = reader.readBits(3, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (0 == dir) {
				--tileX;
				--tileY;
			} else if (1 == dir) {
				--tileY;
			} else if (2 == dir) {
				++tileX;
				--tileY;
			} else if (3 == dir) {
				--tileX;
			} else if (4 == dir) {
				++tileX;
			} else if (dir == 5) {
				--tileX;
				++tileY;
			} else if (dir == 6) {
				++tileY;
			} else if (dir == 7) {
				++tileX;
				++tileY;
			}
			if (client.localIndex * 108652351 == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -2106203799);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], 240077343);
			}
			return;
		} else if (x == 2) {
			// Run of two tiles using the 16-entry ring table.
			int dir = reader.readBits(4, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (dir == 0) {
				tileX -= 2;
				tileY -= 2;
			} else if (1 == dir) {
				--tileX;
				tileY -= 2;
			} else if (2 == dir) {
				tileY -= 2;
			} else if (3 == dir) {
				++tileX;
				tileY -= 2;
			} else if (dir == 4) {
				tileX += 2;
				tileY -= 2;
			} else if (5 == dir) {
				tileX -= 2;
				--tileY;
			} else if (6 == dir) {
				tileX += 2;
				--tileY;
			} else if (dir == 7) {
				tileX -= 2;
			} else if (8 == dir) {
				tileX += 2;
			} else if (9 == dir) {
				tileX -= 2;
				++tileY;
			} else if (10 == dir) {
				tileX += 2;
				++tileY;
			} else if (dir == 11) {
				tileX -= 2;
				tileY += 2;
			} else if (12 == dir) {
				--tileX;
				tileY += 2;
			} else if (13 == dir) {
				tileY += 2;
			} else if (14 == dir) {
				++tileX;
				tileY += 2;
			} else if (dir == 15) {
				tileX += 2;
				tileY += 2;
			}
			if (index == 108652351 * client.localIndex && (actor.sceneX * 1884598383 < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -1872515343);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], -210808470);
			}
			return;
		} else if (reader.readBits(1, 912146837) == 0) {
			// Short teleport with signed 5-bit offsets and a plane delta.
			int packed = reader.readBits(12, 912146837);
			int plane = packed >> 10;
			int dx = packed >> 5 & 0x1f;
			if (dx > 15) {
				dx -= 32;
			}
			int dy = packed & 0x1f;
			if (dy > 15) {
				dy -= 32;
			}
			int tileX = dx + actor.tileX[0];
			int tileY = dy + actor.tileY[0];
			if (108652351 * client.localIndex == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || 1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776)) {
				actor.teleport(tileX, tileY, -1927862820);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = 523571741 * tileY;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], -2111874725);
			}
			actor.plane = 1185308341 * (byte) (plane + actor.plane * -58712163 & 3);
			if (index == 108652351 * client.localIndex) {
				WorldState.plane = actor.plane * 1720751657;
			}
			return;
		} else {
			// Long teleport with 14-bit wrapping offsets. For example, 3200 + 16380 masks to 3196.
			int packed = reader.readBits(30, 912146837);
			int plane = packed >> 28;
			int tileX = packed >> 14 & 0x3fff;
			int tileY = packed & 0x3fff;
			int absX = (tileX + (PacketSender.instanceCount * 1606787637 + actor.tileX[0]) & 0x3fff) - 1606787637 * PacketSender.instanceCount;
			int absY = (tileY + (actor.tileY[0] + MapOrigin.baseY * 207475119) & 0x3fff) - MapOrigin.baseY * 207475119;
			if (index == client.localIndex * 108652351 && (1884598383 * actor.sceneX < 1536 || actor.sceneY * -1632465489 < 1536 || 1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776)) {
				actor.teleport(absX, absY, -1922171911);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = absX * 1978953725;
				actor.pendingY = absY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(absX, absY, moveTypes[index], -1043808905);
			}
			actor.plane = (byte) (plane + -58712163 * actor.plane & 3) * 1185308341;
			if (108652351 * client.localIndex == index) {
				WorldState.plane = 1720751657 * actor.plane;
			}
			return;
		}
	}

	/**
	 * Same as clearPlayerCache: cached update blocks are dropped and move types reset to 1.
	 */
	static void clearPlayerCacheD() {
		localCount = 0;
		for (int i = 0; i < 2048; ++i) {
			updateBuffers[i] = null;
			moveTypes[i] = 1;
		}
	}

	/**
	 * Always throws an Error. The catch handles only RuntimeException, so the Error reaches the
	 * caller and no instance is ever made.
	 */
	PlayerSyncReader() throws Throwable {
		try {
			throw new Error();
		} catch(RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("cb.<init>(").append(')').toString());
		}
	}

	/**
	 * Same movement entry layout and effects as readPlayerMovementB, including saving
	 * targetOrientation or, when that is -1, orientation at removal.
	 */
	static void readPlayerMovementC(BitPacketBuffer reader, int index) {
		int flag = reader.readBits(1, 912146837) == 1 ? 1 : 0;
		if (flag != 0) {
			updatedIndices[(updatedCount += 1560761723) * 504447411 - 1] = index;
		}
		int x = reader.readBits(2, 912146837);
		Actor actor = client.actors[index];
		if (0 == x) {
			if (flag != 0) {
				actor.pendingMove = false;
				return;
			}
			if (108652351 * client.localIndex == index) {
				throw new RuntimeException();
			}
			encodedPositions[index] = (actor.tileX[0] + PacketSender.instanceCount * 1606787637 >> 13 << 14) + (-58712163 * actor.plane << 28) + (MapOrigin.baseY * 207475119 + actor.tileY[0] >> 13);
			// A target facing other than -1 is saved in preference to the current orientation.
			if (1338126615 * actor.targetOrientation != -1) {
				moveSpeeds[index] = actor.targetOrientation * 1338126615;
			} else {
				moveSpeeds[index] = 1438228269 * actor.orientation;
			}
			cachedStates[index] = actor.interactingIndex * -666406559;
			client.actors[index] = null;
			if (reader.readBits(1, 912146837) != 0) {
				MovementType.decodeUpdate(reader, index, 751514225);
			}
			return;
		} else if (1 == x) {
			int dir = reader.readBits(3, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (0 == dir) {
				--tileX;
				--tileY;
			} else if (1 == dir) {
				--tileY;
			} else if (2 == dir) {
				++tileX;
				--tileY;
			} else if (3 == dir) {
				--tileX;
			} else if (4 == dir) {
				++tileX;
			} else if (dir == 5) {
				--tileX;
				++tileY;
			} else if (dir == 6) {
				++tileY;
			} else if (dir == 7) {
				++tileX;
				++tileY;
			}
			// The local player near the scene edge is teleported rather than walked.
			if (client.localIndex * 108652351 == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -1841625849);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], 1510837113);
			}
			return;
		} else if (x == 2) {
			int dir = reader.readBits(4, 912146837);
			int tileX = actor.tileX[0];
			int tileY = actor.tileY[0];
			if (dir == 0) {
				tileX -= 2;
				tileY -= 2;
			} else if (1 == dir) {
				--tileX;
				tileY -= 2;
			} else if (2 == dir) {
				tileY -= 2;
			} else if (3 == dir) {
				++tileX;
				tileY -= 2;
			} else if (dir == 4) {
				tileX += 2;
				tileY -= 2;
			} else if (5 == dir) {
				tileX -= 2;
				--tileY;
			} else if (6 == dir) {
				tileX += 2;
				--tileY;
			} else if (dir == 7) {
				tileX -= 2;
			} else if (8 == dir) {
				tileX += 2;
			} else if (9 == dir) {
				tileX -= 2;
				++tileY;
			} else if (10 == dir) {
				tileX += 2;
				++tileY;
			} else if (dir == 11) {
				tileX -= 2;
				tileY += 2;
			} else if (12 == dir) {
				--tileX;
				tileY += 2;
			} else if (13 == dir) {
				tileY += 2;
			} else if (14 == dir) {
				++tileX;
				tileY += 2;
			} else if (dir == 15) {
				tileX += 2;
				tileY += 2;
			}
			if (index == 108652351 * client.localIndex && (actor.sceneX * 1884598383 < 1536 || -1632465489 * actor.sceneY < 1536 || actor.sceneX * 1884598383 >= 11776 || -1632465489 * actor.sceneY >= 11776)) {
				actor.teleport(tileX, tileY, -1915701733);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = tileY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], 179043793);
			}
			return;
		} else if (reader.readBits(1, 912146837) == 0) {
			int packed = reader.readBits(12, 912146837);
			int plane = packed >> 10;
			int dx = packed >> 5 & 0x1f;
			if (dx > 15) {
				dx -= 32;
			}
			int dy = packed & 0x1f;
			if (dy > 15) {
				dy -= 32;
			}
			int tileX = dx + actor.tileX[0];
			int tileY = dy + actor.tileY[0];
			if (108652351 * client.localIndex == index && (1884598383 * actor.sceneX < 1536 || -1632465489 * actor.sceneY < 1536 || 1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776)) {
				actor.teleport(tileX, tileY, -1927630624);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = 1978953725 * tileX;
				actor.pendingY = 523571741 * tileY;
			} else {
				actor.pendingMove = false;
				actor.move(tileX, tileY, moveTypes[index], 470728692);
			}
			// The plane delta wraps modulo 4, and the local player's plane also sets
			// WorldState.plane.
			actor.plane = 1185308341 * (byte) (plane + actor.plane * -58712163 & 3);
			if (index == 108652351 * client.localIndex) {
				WorldState.plane = actor.plane * 1720751657;
			}
			return;
		} else {
			int packed = reader.readBits(30, 912146837);
			int plane = packed >> 28;
			int tileX = packed >> 14 & 0x3fff;
			int tileY = packed & 0x3fff;
			// The absolute position wraps within 14 bits before the map origin is subtracted.
			int absX = (tileX + (PacketSender.instanceCount * 1606787637 + actor.tileX[0]) & 0x3fff) - 1606787637 * PacketSender.instanceCount;
			int absY = (tileY + (actor.tileY[0] + MapOrigin.baseY * 207475119) & 0x3fff) - MapOrigin.baseY * 207475119;
			if (index == client.localIndex * 108652351 && (1884598383 * actor.sceneX < 1536 || actor.sceneY * -1632465489 < 1536 || 1884598383 * actor.sceneX >= 11776 || actor.sceneY * -1632465489 >= 11776)) {
				actor.teleport(absX, absY, -1808201963);
				actor.pendingMove = false;
			} else if (flag != 0) {
				actor.pendingMove = true;
				actor.pendingX = absX * 1978953725;
				actor.pendingY = absY * 523571741;
			} else {
				actor.pendingMove = false;
				actor.move(absX, absY, moveTypes[index], -241128513);
			}
			actor.plane = (byte) (plane + -58712163 * actor.plane & 3) * 1185308341;
			if (108652351 * client.localIndex == index) {
				WorldState.plane = 1720751657 * actor.plane;
			}
			return;
		}
	}

}

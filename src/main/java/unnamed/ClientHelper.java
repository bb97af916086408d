/*
 * Holds a set of static client routines: loading a compiled Script under a packed id with a
 * fallback key, decoding per-actor update blocks from a bit-packed buffer, reading one map tile's
 * opcodes into the scene tables, marking a component slot unreachable, loading a named sprite
 * group and resetting the shared trade color lookup. The routines work through static tables of
 * other classes (Script.cache, FileChecker.dataStore, PlayerSyncReader, SceneBuilder and client)
 * rather than through instance state. decodeEntityUpdates relies on GameUtil.readNodeFlags to fill
 * the list of updated actors before its loop runs, and it checks afterwards that exactly the
 * expected number of bytes was consumed.
 */
package unnamed;

public class ClientHelper {
	final static int VERSION_CODE = 103;
	/**
	 * Two shared instances built at class load from inputs 1 and 0; the constructor keeps a scaled
	 * form of that input in seed.
	 */
	final static ClientHelper ONE_INSTANCE = new ClientHelper(1);
	final static ClientHelper ZERO_INSTANCE = new ClientHelper(0);
	public final static int DEFAULT_SIZE = 14;
	static FontRenderer cachedState;
	int seed;
	public static int counter;

	/**
	 * Tries the key packed from subId and baseId first, then a fallback key built from fallbackId
	 * and baseId. For each key it checks Script.cache, then reads the data store group named by
	 * the key's decimal text, decodes it and caches the result under the same shifted key. Returns
	 * null when neither key yields a script; guard must equal the expected value, or most exits
	 * throw IllegalStateException.
	 */
	static Script loadDefinition(int baseId, int subId, int fallbackId, int guard) {
		try {
			int scriptKeyA = PackUtils.packIndex(subId, baseId);

			Script script;

			// The cache is keyed by the packed id shifted into the upper 16 bits, so every get and
			// put must apply the same shift.
			script = (Script) Script.cache.get(scriptKeyA << 16);
			if (null != script) {
				if (guard != -1455468639)
					throw new IllegalStateException();
			} else {
				String string = String.valueOf(scriptKeyA);
				// The group is looked up by the key's decimal text; -1 means no group exists, so
				// control falls through to the fallback key.
				int index = FileChecker.dataStore.getGroupId(string, (byte) 1);
				if (-1 != index) {
					byte[] data = FileChecker.dataStore.getFlatFile(index, -1789599749);
					if (null != data) {
						// A payload of zero or one byte counts as empty: nothing is decoded or
						// cached, and the fallback key is tried.
						if (data.length <= 1) {
							if (guard != -1455468639)
								throw new IllegalStateException();
						} else {
							script = Script.decodeScript(data);
							if (null != script)
								Script.cache.put(script, scriptKeyA << 16);
						}
					}
				}
			}
			if (null != script) {
				if (guard != -1455468639)
					throw new IllegalStateException();
				return script;
			}

			// Fall back to the key built from the second id.
			int fallbackKey = (40000 + fallbackId << 8) + baseId;

			// Since + binds tighter than <<, the fallback key is ((40000 + fallbackId) << 8) +
			// baseId; fallbackId 5 and baseId 3 give 40005 * 256 + 3 = 10241283, and a baseId
			// above 255 would carry into the bits of fallbackId.
			script = (Script) Script.cache.get(fallbackKey << 16);
			if (null != script) {
				if (guard != -1455468639)
					throw new IllegalStateException();
				return script;
			}
			String string = String.valueOf(fallbackKey);
			int fallbackIndex = FileChecker.dataStore.getGroupId(string, (byte) 1);
			if (-1 == fallbackIndex) {
				if (guard != -1455468639)
					throw new IllegalStateException();
				return null;
			}
			byte[] fallbackData = FileChecker.dataStore.getFlatFile(fallbackIndex, -1745641310);
			// A missing flat file ends the lookup with null, and nothing is cached.
			if (null == fallbackData) {
				return null;
			}
			if (guard != -1455468639) {
				throw new IllegalStateException();
			}

			if (fallbackData.length <= 1) {
				if (guard != -1455468639)
					throw new IllegalStateException();
				return null;
			}

			script = Script.decodeScript(fallbackData);
			if (null != script) {
				Script.cache.put(script, fallbackKey << 16);
			}
			if (script != null) {
				if (guard != -1455468639)
					throw new IllegalStateException();
				return script;
			} else
				return null;

		} catch (RuntimeException runtimeexception) {
			// Any runtime failure is rethrown through SceneUtil.wrapException, tagged with this
			// method's label.
			throw SceneUtil.wrapException(runtimeexception, "az.j(" + ')');
		}
	}

	/**
	 * For each actor index in PlayerSyncReader.updatedIndices, reads a mask and then one block for
	 * each set bit, in a fixed order that must match the order in which the data was written. Most
	 * blocks carry no length of their own, so a misread block shifts every later read. At the end
	 * it compares the bytes consumed since startPosition with i and throws a RuntimeException that
	 * reports both counts when they differ.
	 */
	static final void decodeEntityUpdates(BitPacketBuffer bitPacketBuffer, int i, int j) {
		try {
			int startPosition = -823557765 * bitPacketBuffer.position;
			// The count is cleared so that readNodeFlags fills it fresh for this packet.
			PlayerSyncReader.updatedCount = 0;

			GameUtil.readNodeFlags(bitPacketBuffer, 1395104322);

			for (int index = 0; index < PlayerSyncReader.updatedCount * 504447411; index++) {
				if (j != 1722384398)
					return;
				int updIndex = PlayerSyncReader.updatedIndices[index];
				Actor actor = client.actors[updIndex];
				// Each updated actor carries a mask of the blocks that follow.
				int updateMask = bitPacketBuffer.readUByte2(-2120610699);
				// Bit 0x8 signals a second mask byte, shifted into bits 8-15, so flags from 0x100
				// upward can only be set through it; bytes 0x48 and 0x02 give mask 0x248, which
				// selects the hit block (0x40) and the spot animation (0x200).
				if (0 != (updateMask & 0x8)) {
					if (j != 1722384398)
						return;
					updateMask += bitPacketBuffer.readUByte2(-2128999808) << 8;
				}
				// -1 means this update carries no movement type, so the pending move at the end of
				// the loop falls back to the stored PlayerSyncReader.moveTypes entry.
				byte moveType = -1;
				if (0 != (updateMask & 0x40)) {
					if (j != 1722384398)
						return;
					int size = bitPacketBuffer.readUByteOffset2((byte) 0);
					if (size > 0) {
						if (j != 1722384398)
							throw new IllegalStateException();
						for (int index2 = 0; index2 < size; index2++) {
							if (j != 1722384398)
								throw new IllegalStateException();
							int extraType = -1;
							int hitValue = -1;
							int extraValue = -1;
							int hitType = bitPacketBuffer.readUShortSmart(-1325782569);
							// Hitsplat type 32767 introduces an extended splat with a second type
							// and two values, 32766 means no type and no value, and any other type
							// is followed by one value; every form ends with a delay.
							if (32767 == hitType) {
								if (j != 1722384398)
									throw new IllegalStateException();
								hitType = bitPacketBuffer.readUShortSmart(-1325782569);
								hitValue = bitPacketBuffer.readUShortSmart(-1325782569);
								extraType = bitPacketBuffer.readUShortSmart(-1325782569);
								extraValue = bitPacketBuffer.readUShortSmart(-1325782569);
							} else if (32766 == hitType)
								hitType = -1;
							else {
								if (j != 1722384398)
									throw new IllegalStateException();
								hitValue = bitPacketBuffer.readUShortSmart(-1325782569);
							}
							int hitDelay = bitPacketBuffer.readUShortSmart(-1325782569);
							// Each splat is stamped with the current client cycle, and the delay
							// is passed along with it.
							actor.addHitsplat(hitType, hitValue, extraType, extraValue, -462561221 * client.cycle, hitDelay, 888431256);
						}
					}
					int size2 = bitPacketBuffer.readUByteNeg(1765386248);
					if (size2 > 0) {
						if (j != 1722384398)
							return;
						for (int index2 = 0; index2 < size2; index2++) {
							int barId = bitPacketBuffer.readUShortSmart(-1325782569);
							int size3 = bitPacketBuffer.readUShortSmart(-1325782569);
							// A second field of 32767 removes the bar. Otherwise value1 and type1
							// follow, and a further byte is read only when that field is positive;
							// when it is zero or less, value2 reuses type1.
							if (size3 != 32767) {
								int value1 = bitPacketBuffer.readUShortSmart(-1325782569);
								int type1 = bitPacketBuffer.readUByteOffset2((byte) -53);
								int value2;
								if (size3 > 0) {
									if (j != 1722384398)
										throw new IllegalStateException();
									value2 = bitPacketBuffer.readUByte2(-2135958854);
								} else
									value2 = type1;
								int type2 = value2;
								actor.updateHealthBar(barId, -462561221 * client.cycle, size3, value1, type1, type2,
										(short) -25412);
							} else
								actor.removeHealthBar(barId, (byte) 1);
						}
					}
				}
				if (0 != (updateMask & 0x200)) {
					actor.spotAnimId = bitPacketBuffer.readShortMixed2(1312000900) * -1274376551;
					actor.spotAnimationChanged(-1);
					// The int packs height in its upper 16 bits and a start delay in its lower 16;
					// 0x00640005 gives height 100 and a start 5 cycles after the current cycle.
					int value1 = bitPacketBuffer.readIntMixed2((byte) 83);
					actor.spotAnimHeight = (value1 >> 16) * 1693083079;
					actor.spotAnimStart = -1386119925
							* ((value1 & 65535) + client.cycle * -462561221);
					actor.spotAnimFrame = 0;
					actor.spotAnimCycle = 0;
					if (-63871325 * actor.spotAnimStart > client.cycle * -462561221) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.spotAnimFrame = -261735313;
					}
					// An id of 65535 means no spot animation, so the id is reset and the change is
					// signalled again.
					if (65535 == actor.spotAnimId * -1209932375) {
						if (j != 1722384398)
							return;
						actor.spotAnimId = 1274376551;
						actor.spotAnimationChanged(-1);
					}
				}
				if (0 != (updateMask & 0x1000)) {
					if (j != 1722384398)
						return;
					// Read here but applied only after all blocks, when the pending move is
					// resolved.
					moveType = bitPacketBuffer.readByteOffset8(2029650431);
				}
				// The forced-movement start and end offsets are relative to a base position, and
				// both cycles are relative to the current cycle.
				if (0 != (updateMask & 0x400)) {
					if (j != 1722384398)
						return;
					actor.forceStartX = bitPacketBuffer.readByteNegOffset(-1597148556) * 1671056763;
					actor.forceStartY = bitPacketBuffer.readByteOffset8(-175499890) * 1734496739;
					actor.forceEndX = bitPacketBuffer.readByteOffset8(1902559167) * -2009958099;
					actor.forceEndY = bitPacketBuffer.readByteNegOffset(-1597148556) * 201821335;
					actor.forceStartCycle = (bitPacketBuffer.readShortMixed((byte) 14) + -462561221
							* client.cycle) * 1818901265;
					actor.forceEndCycle = (bitPacketBuffer.readShortLE2((byte) 23) + client.cycle
							* -462561221) * -683419727;
					actor.forceDirection = bitPacketBuffer.readUShort((byte) 15) * -986362191;
					// With a move pending, the offsets are based on the pending destination and
					// the path is cleared; otherwise they are based on the first path tile.
					if (actor.pendingMove) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.forceStartX += 1390756055 * actor.pendingX;
						actor.forceStartY += -430459905 * actor.pendingY;
						actor.forceEndX += 901315825 * actor.pendingX;
						actor.forceEndY += -1540760765 * actor.pendingY;
						actor.pathLength = 0;
					} else {
						actor.forceStartX += actor.tileX[0] * 1671056763;
						actor.forceStartY += actor.tileY[0] * 1734496739;
						actor.forceEndX += -2009958099 * actor.tileX[0];
						actor.forceEndY += actor.tileY[0] * 201821335;
						actor.pathLength = 798541275;
					}
					actor.forceStep = 0;
				}
				if (0 != (updateMask & 0x20)) {
					if (j != 1722384398)
						throw new IllegalStateException();
					actor.overheadText = bitPacketBuffer.readCStringRaw((short) 3115);
					actor.overheadTextChanged(-1);
					// A leading '~' is stripped, and the remaining text is also added to chat as
					// type 2; text from the actor held in CameraController.sharedBuffer goes to
					// chat without stripping.
					if (actor.overheadText.charAt(0) == '~') {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.overheadText = actor.overheadText.substring(1);
						actor.overheadTextChanged(-1);
						Caches.addChatMessage(2, actor.username.getDisplayName((byte) -20), actor.overheadText);
					} else if (actor == CameraController.sharedBuffer) {
						if (j != 1722384398)
							throw new IllegalStateException();
						Caches.addChatMessage(2, actor.username.getDisplayName((byte) -82), actor.overheadText);
					}
					actor.overheadForced = false;
					actor.overheadColor = 0;
					actor.overheadEffect = 0;
					actor.overheadCycle = 1031383506;
				}
				if ((updateMask & 0x4) != 0) {
					if (j != 1722384398)
						throw new IllegalStateException();
					actor.pendingOrientation = bitPacketBuffer.readShortLE2((byte) 94) * 1156978343;
					// The new orientation is applied at once only when the actor has no path
					// steps; otherwise it stays pending.
					if (actor.pathLength * -1777881517 == 0) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.targetOrientation = actor.pendingOrientation * 1917541331;
						actor.pendingOrientation = -1156978343;
					}
				}
				if (0 != (updateMask & 0x1)) {
					if (j != 1722384398)
						return;
					// The appearance block is length-prefixed. Its bytes are copied into a new
					// buffer, which is kept in updateBuffers for this index before the actor
					// applies it.
					int size = bitPacketBuffer.readUByteSub((byte) -111);
					byte[] data = new byte[size];
					PacketBuffer packetBuffer = new PacketBuffer(data);
					bitPacketBuffer.readBytesOffset3(data, 0, size, 1071281288);
					PlayerSyncReader.updateBuffers[updIndex] = packetBuffer;
					actor.applyUpdate(packetBuffer, (byte) 56);
				}
				if ((updateMask & 0x2) != 0) {
					if (j != 1722384398)
						throw new IllegalStateException();
					actor.interactingIndex = bitPacketBuffer.readShortMixed((byte) -39) * 677704353;
					actor.interactingChanged(-1);
					// 65535 means no interaction target, so the index is reset to its cleared
					// value.
					if (65535 == -666406559 * actor.interactingIndex) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.interactingIndex = -677704353;
						actor.interactingChanged(-1);
					}
				}
				if (0 != (updateMask & 0x800)) {
					if (j != 1722384398)
						return;
					// This stored type is the fallback for later updates that carry no 0x1000
					// block.
					PlayerSyncReader.moveTypes[updIndex] = bitPacketBuffer.readByteOffset8(-320412713);
				}
				// The public chat block is read as effects, a rank entry looked up by byte, a
				// one-byte flag, a length and then the text.
				if ((updateMask & 0x10) != 0) {
					int type = bitPacketBuffer.readShortMixed((byte) 13);
					AudioMode audioMode = (AudioMode) SceneUtil
							.findNodeById(SpriteRenderer.getDirections(1776480380),
									bitPacketBuffer.readUByte2(-1986530165));
					boolean flag = false;
					if (bitPacketBuffer.readUByteNeg(1843874565) == 1) {
						if (j != 1722384398)
							throw new IllegalStateException();
						flag = true;
					}
					int length = bitPacketBuffer.readUByte2(-1842667187);
					// The text start is recorded so the position can be moved past the text
					// afterwards, whether or not it was decoded.
					int textStart = bitPacketBuffer.position * -823557765;
					if (null != actor.username) {
						if (j != 1722384398)
							throw new IllegalStateException();
						if (null != actor.appearance) {
							if (j != 1722384398)
								throw new IllegalStateException();
							boolean visible = false;
							if (audioMode.mixFlag) {
								if (j != 1722384398)
									throw new IllegalStateException();
								// This name check against SceneTiles.sceneSprites runs only when
								// mixFlag is set; a match keeps the message from being decoded or
								// shown.
								if (SceneTiles.sceneSprites.hasName(actor.username, 110144270)) {
									if (j != 1722384398)
										throw new IllegalStateException();
									visible = true;
								}
							}
							if (!visible && client.widgetFlag * 1710791043 == 0
									&& !actor.hidden) {
								if (j != 1722384398)
									throw new IllegalStateException();
								// The shared buffer is rewound before the copy and again after it,
								// so readString starts at the first copied byte.
								PlayerSyncReader.sharedBuffer.position = 0;
								bitPacketBuffer.readBytesInto(PlayerSyncReader.sharedBuffer.data, 0, length,
										264575718);
								PlayerSyncReader.sharedBuffer.position = 0;
								String message = FontBase
										.escape(GameUtil.filterText(
												BufferStrings.readString(PlayerSyncReader.sharedBuffer),
												1903618093));
								actor.overheadText = message.trim();
								actor.overheadTextChanged(-1);
								// The high byte of type selects the color and the low byte the
								// effect; 0x0203 gives color 2 and effect 3.
								actor.overheadColor = (type >> 8) * 523893239;
								actor.overheadEffect = (type & 255) * -843435095;
								actor.overheadCycle = 1031383506;
								actor.overheadForced = flag;
								boolean filtered = CameraController.sharedBuffer != actor && audioMode.mixFlag
										&& "" != client.chatFilter
										&& message.toLowerCase().indexOf(client.chatFilter) == -1;
								actor.chatFiltered = filtered;
								int chatType;
								// The chat type is 1 or 91 with stereoFlag set and 2 or 90 without
								// it; the 9x value is used when the flag byte was 1.
								if (audioMode.stereoFlag) {
									if (j != 1722384398)
										throw new IllegalStateException();
									chatType = flag ? 91 : 1;
								} else
									chatType = flag ? 90 : 2;
								// A rank of -1 adds no icon; any other rank prefixes the display
								// name with MapRegion.imageTag.
								if (-1 != 714577229 * audioMode.rank) {
									if (j != 1722384398)
										throw new IllegalStateException();
									Caches.addChatMessage(chatType,
											MapRegion.imageTag(714577229 * audioMode.rank, (short) 28944) + actor.username.getDisplayName((byte) -105),
											message);
								} else
									Caches.addChatMessage(chatType, actor.username.getDisplayName((byte) -19),
											message);
							}
						}
					}
					// Skip the text block whether or not it was shown.
					bitPacketBuffer.position = 1325675955 * (textStart + length);
				}
				if (0 != (updateMask & 0x100)) {
					if (j != 1722384398)
						throw new IllegalStateException();
					// Exactly three action strings follow, one for each actor.actions slot.
					for (int index2 = 0; index2 < 3; index2++) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.actions[index2] = bitPacketBuffer.readCStringRaw((short) 21344);
					}
				}
				if ((updateMask & 0x80) != 0) {
					int animation = bitPacketBuffer.readUShort((byte) 15);
					// 65535 means no animation and becomes -1 before the sequence and its delay
					// byte are applied.
					if (65535 == animation) {
						if (j != 1722384398)
							throw new IllegalStateException();
						animation = -1;
					}
					int delay = bitPacketBuffer.readUByte2(-1874822398);
					FriendList.setActorSequence(actor, animation, delay, 1475900100);
				}
				// The pending move is resolved after all blocks: movement type 127 teleports, and
				// any other value moves with this update's type or the stored type for this index.
				if (actor.pendingMove) {
					if (j != 1722384398)
						throw new IllegalStateException();
					if (moveType == 127) {
						if (j != 1722384398)
							throw new IllegalStateException();
						actor.teleport(147350869 * actor.pendingX, 1655455797 * actor.pendingY,
								-1849067298);
					} else {
						byte type;
						if (moveType != -1) {
							if (j != 1722384398)
								throw new IllegalStateException();
							type = moveType;
						} else
							type = PlayerSyncReader.moveTypes[updIndex];
						actor.move(147350869 * actor.pendingX, 1655455797 * actor.pendingY, type, -77453000);
					}
				}
			}
			// The bytes consumed must equal i exactly; a shortfall or an overrun both throw with
			// the two counts.
			if (-823557765 * bitPacketBuffer.position - startPosition != i) {
				if (j != 1722384398)
					throw new IllegalStateException();
				throw new RuntimeException(bitPacketBuffer.position * -823557765 - startPosition + " " + i);
			}
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.j(" + ')');
		}
	}

	/**
	 * Reads one tile's opcodes until 0 or 1 ends them. Opcodes 2-49 set the overlay id, shape and
	 * rotation, 50-81 set tile flags, and higher values set the underlay id. Opcode 0 derives the
	 * height: plane 0 takes it from SceneLoader.computeDetailLevel on the offset coordinates times
	 * -8, and higher planes take 240 less than the plane below. Opcode 1 reads an explicit height.
	 * Tiles outside 0..103 are read and discarded.
	 */
	static final void loadMapTile(PacketBuffer packetBuffer, int plane, int x, int y, int offsetX, int offsetY, int orientation, int guard) {
		try {
			if (x >= 0 && guard >= -176684148)
				throw new IllegalStateException();
			if (x >= 0 && x < 104 && y >= 0 && y < 104) {
				if (guard >= -176684148)
					throw new IllegalStateException();
				// Flags are cleared first, so a tile with no 50-81 opcode ends up with flags 0.
				SceneBuilder.tileFlags[plane][x][y] = 0;
				while (true) {
					int opcode = packetBuffer.readUByte2(-1550475095);
					if (0 == opcode) {
						if (plane == 0) {
							if (guard >= -176684148)
								return;
							SceneBuilder.heights[0][x][y] = -SceneLoader
									.computeDetailLevel(x + 932731 + offsetX, 556238 + y + offsetY,
											510477713)
									* 8;
							return;
						}
						SceneBuilder.heights[plane][x][y] = SceneBuilder.heights[plane - 1][x][y]
								- 240;
						return;
					}
					if (1 == opcode) {
						if (guard >= -176684148)
							throw new IllegalStateException();
						// A height byte of 1 is treated as 0. The byte is multiplied by 8 and
						// negated; on plane 0 a value of 5 gives -40, and higher planes subtract
						// it from the height of the plane below.
						int i = packetBuffer.readUByte2(-1263771700);
						if (i == 1) {
							if (guard >= -176684148)
								return;
							i = 0;
						}
						if (plane == 0) {
							if (guard >= -176684148)
								throw new IllegalStateException();
							SceneBuilder.heights[0][x][y] = 8 * -i;
						} else
							SceneBuilder.heights[plane][x][y] = SceneBuilder.heights[plane - 1][x][y]
									- i * 8;
						break;
					}
					if (opcode <= 49) {
						FileStore.buffers[plane][x][y] = packetBuffer.readByte(2067539630);
						// The shape is (opcode - 2) / 4, and the rotation is (orientation + opcode
						// - 2) & 3 because + binds tighter than &; opcode 11 with orientation 1
						// gives shape 2 and rotation 2.
						BufferStrings.landscape[plane][x][y] = (byte) ((opcode - 2) / 4);
						SceneBuilder.overlayShapes[plane][x][y] = (byte) (orientation + (opcode - 2) & 3);
						continue;
					}
					if (opcode <= 81) {
						if (guard >= -176684148)
							throw new IllegalStateException();
						// Opcodes 50 through 81 store flag values 1 through 32.
						SceneBuilder.tileFlags[plane][x][y] = (byte) (opcode - 49);
						continue;
					}
					// Opcodes above 81 store underlay id opcode - 81, so 82 gives 1.
					SceneBuilder.overlayIds[plane][x][y] = (byte) (opcode - 81);
				}
			} else {
				// Tile lies outside the scene: consume its data without storing it.
				while (true) {
					// The same byte counts are consumed as in the stored branch: one extra byte
					// after opcode 1 and after opcodes 2-49, and none after higher opcodes.
					int opcode = packetBuffer.readUByte2(-1782570090);
					if (opcode == 0) {
						if (guard >= -176684148)
							throw new IllegalStateException();
						break;
					}
					if (1 == opcode) {
						if (guard >= -176684148)
							throw new IllegalStateException();
						packetBuffer.readUByte2(-2014467673);
						break;
					}
					if (opcode <= 49) {
						if (guard >= -176684148)
							throw new IllegalStateException();
						packetBuffer.readUByte2(-1459453591);
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.k(" + ')');
		}
	}

	/**
	 * Requires component.slots and throws if it is null. Allocates distances with one entry for
	 * each slot on first use, then sets the entry at index to Integer.MAX_VALUE; an index outside
	 * the slots throws, and the exception is wrapped.
	 */
	static final void markUnreachable(Component2 component, int index, int guard) {
		try {
			if (null == component.slots)
				throw new RuntimeException();
			if (component.distances == null) {
				if (guard <= 52581099)
					throw new IllegalStateException();
				component.distances = new int[component.slots.length];
			}
			component.distances[index] = Integer.MAX_VALUE;
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.f(" + ')');
		}
	}

	/**
	 * Resolves the group by name and the file by property within that group, then hands both ids
	 * to SpriteLoader.loadSpriteArray.
	 */
	public static LoadState[] loadSprites(Archive archive, String name, String property, byte guard) {
		try {
			int fileId = archive.getGroupId(name, (byte) 1);
			int entryId = archive.getFileId(fileId, property, -1310053203);
			return SpriteLoader.loadSpriteArray(archive, fileId, entryId, (byte) 32);
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.n(" + ')');
		}
	}

	ClientHelper(int i) {
		try {
			seed = 1273829609 * i;
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.<init>(" + ')');
		}
	}

	/**
	 * Changes the shared client.tradeColors object in place and returns that same object, so every
	 * holder sees the new hue and scale. Mode and mixer are reset to fixed values on each call.
	 */
	static ColorLookup setTradeState(int hue, int scale, int guard) {
		try {
			client.tradeColors.hueBase = 1626202135 * hue;
			client.tradeColors.scale = scale * 478613071;
			client.tradeColors.mode = -1460968857;
			client.tradeColors.mixer = 1152665261;
			return client.tradeColors;
		} catch (RuntimeException runtimeexception) {
			throw SceneUtil.wrapException(runtimeexception, "az.hb(" + ')');
		}
	}
}

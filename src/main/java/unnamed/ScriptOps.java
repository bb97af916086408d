/*
 * Runs one group of script opcodes against a shared integer stack, and keeps the list of pending
 * tile-object spawns that each game cycle places into the scene. It also reads the map-region
 * packet in two layouts, and tests whether a menu opcode is in a fixed set. The opcode handlers
 * pop operands from ScriptRuntime.intStack, ask client or world state, and push one result. Spawns
 * are created or refreshed by addSpawn and consumed by runSpawns through client.pendingScriptOps.
 * loadMapRegions fills the shared Flags arrays that name the map files to load, then hands off to
 * SceneShifter.shiftScene.
 */
package unnamed;

public final class ScriptOps extends LinkedNode {
	/**
	 * Tile position, plane and layer are held in encoded form and read back through fixed
	 * multipliers, so write and read them only the way addSpawn and runSpawns do.
	 */
	int cycleIndex;
	int tempTimer;
	int queueHead;
	int lastJump;
	int upperBound;
	int loopCount;
	int keyState;
	int scrollOffset;
	int xOffset;
	int delayTicks;
	int flags;
	int cooldown;
	public static final int MAX_LEVEL = 15;

	static final int BUFFER_SIZE_LIMIT = 2;

	/**
	 * Returns 1 when the opcode is one of those handled below and 2 for any other opcode. Every
	 * handled opcode writes exactly one value onto the int stack.
	 */
	static int executeOp(int opcode, Script script, boolean unused, int guard) {
		try {
			if (opcode == 3300) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// A push raises intStackSize first and then writes at the raised index minus one.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.cycle * -462561221;
				return 1;
			}
			if (3301 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// Two operands are taken together: the size is lowered once, the left operand is
				// read at that index and the right operand at the next one.
				ScriptRuntime.intStackSize -= 1824293674;
				int left = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				int right = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = Resampler.lookupChannel(left, right, -356117008);
				return 1;
			}
			if (3302 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				int left = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
				int right = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = WorldState.countAt(left, right, -882236217);
				return 1;
			}
			if (3303 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				int left = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				int right = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = CacheUtil.sumItemCounts(left, right, 1698401174);
				return 1;
			}
			if (3304 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// A single pop lowers intStackSize first and reads at the lowered index, so the
				// popped slot is the one the following push overwrites.
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				// Pushes the value field of the definition whose id was popped, read back through
				// a multiplier.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ConfigDefinition.getDefinition(left).value * -1030135997;
				return 1;
			}
			if (3305 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				// The popped value is used directly as an array index, so a value out of range
				// throws, and the exception is wrapped by the catch at the end of the method.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.statBoosts[left];
				return 1;
			}
			if (3306 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.skillLevels[left];
				return 1;
			}
			if (opcode == 3307) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.statMods[left];
				return 1;
			}
			if (opcode == 3308) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// packs plane, x and y into a single coordinate value
				int world = -311647147 * WorldState.plane;
				// Shifting the scaled scene positions right by 7 drops their low seven bits, which
				// divides them by 128, before the region base offsets are added.
				int instanceBits = PacketSender.instanceCount * 1606787637 + (CameraController.sharedBuffer.sceneX * 1884598383 >> 7);
				int packedResult = (CameraController.sharedBuffer.sceneY * -1632465489 >> 7) + 207475119 * MapOrigin.baseY;
				// The first term goes above bit 28, the middle field starts at bit 14 and the last
				// field fills the low bits. Opcodes 3309 to 3311 take these fields apart again.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = packedResult + ((world << 28) + (instanceBits << 14));
				return 1;
			}
			if (opcode == 3309) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				// Takes out bits 14 to 27. For 268435456 + (3200 << 14) + 3200 this yields 3200,
				// 3310 yields 1 and 3311 yields 3200.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = left >> 14 & 0x3fff;
				return 1;
			}
			if (opcode == 3310) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = left >> 28;
				return 1;
			}
			if (3311 == opcode) {
				int left = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = left & 0x3fff;
				return 1;
			}
			if (3312 == opcode) {
				int[] stack = ScriptRuntime.intStack;
				int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
				int flagValue;
				// Pushes 1 when client.hasFocus is set and 0 otherwise.
				if (client.hasFocus) {
					if (guard == -999589245) {
						throw new IllegalStateException();
					}
					flagValue = 1;
				} else {
					flagValue = 0;
				}
				stack[slot] = flagValue;
				return 1;
			}
			if (opcode == 3313) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				// Opcodes 3313 to 3315 make the same calls as 3301 to 3303, but they first add
				// 32768 to the left operand, so 93 becomes 32861.
				int left = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541] + 32768;
				int right = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = Resampler.lookupChannel(left, right, -356117008);
				return 1;
			}
			if (opcode == 3314) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				int left = 32768 + ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				int right = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = WorldState.countAt(left, right, -702974247);
				return 1;
			}
			if (opcode == 3315) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				int left = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541] + 32768;
				int right = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = CacheUtil.sumItemCounts(left, right, 2048273459);
				return 1;
			}
			if (opcode == 3316) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// Menu counts below 2 are reported as 0.
				if (client.menuCount * 2067641259 >= 2) {
					if (guard == -999589245) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.menuCount * 2067641259;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				}
				return 1;
			}
			if (3317 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.sceneLevel * 275974395;
				return 1;
			}
			if (3318 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.currentWorld * -99475413;
				return 1;
			}
			if (3321 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.energy * 904442413;
				return 1;
			}
			if (3322 == opcode) {
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.timeoutTicks * -1945437307;
				return 1;
			}
			if (opcode == 3323) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				if (client.chatEnabled) {
					if (guard == -999589245) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				}
				return 1;
			}
			if (opcode == 3324) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.scriptCameraMode * -196512875;
				return 1;
			}
			if (3325 == opcode) {
				if (guard == -999589245) {
					throw new IllegalStateException();
				}
				// combines four stack values into one packed coordinate
				ScriptRuntime.intStackSize -= -646379948;
				// The fourth value is added without a shift, so it lands on the same low field as
				// the first. For example, 10, 20, 1, 5 gives 10 + 327680 + 268435456 + 5 =
				// 268763151.
				int packed = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize] + (ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1] << 14) + (ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 2] << 28) + ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 3];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = packed;
				return 1;
			}
			return 2;
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown through SceneUtil.wrapException, tagged with a label
			// for this method.
			throw SceneUtil.wrapException(e, new StringBuilder().append("bm.o(").append(')').toString());
		}
	}

	ScriptOps() {
		super();
		try {
			this.flags = 0;
			// New spawns start with flags 0; addSpawn later sets flags to the requested type.
			this.cooldown = 1195799991;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bm.<init>(").append(')').toString());
		}
	}

	static void resetUiState(int unused) {
		try {
			// Sets the login state to a fixed value and reapplies the three MessageType defaults
			// through EntityComparator.setMessageText.
			ServerState.loginState = -71401528;
			EntityComparator.setMessageText(MessageType.defaultFirstSetting, MessageType.defaultSecondSetting, MessageType.defaultThirdSetting, 1159824136);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bm.p(").append(')').toString());
		}
	}

	/**
	 * Messages 21 and 22: the spawn record of a tile's layer (x cycleIndex, y keyState, plane
	 * scrollOffset, layer lastJump; a new one keeps what stands there now through
	 * WorldMapView.decodeTileFlags) takes object id (-1 for none), orientation and type (queueHead,
	 * xOffset, flags) and is due at once (delayTicks 0).
	 */
	static void addSpawn(int plane, int layer, int x, int y, int id, int orientation, int type) {
		ScriptOps spawn = (ScriptOps) client.pendingScriptOps.first();
		// Linear search for an entry with the same plane, layer, x and y. Reusing it means a later
		// message for the same tile layer replaces the earlier one instead of queueing a
		// duplicate.
		while (spawn != null && (spawn.scrollOffset * 520550313 != plane || spawn.lastJump * -1382168131 != layer || spawn.cycleIndex * -1841764773 != x || spawn.keyState * -677953367 != y)) {
			spawn = (ScriptOps) client.pendingScriptOps.next();
		}
		if (spawn == null) {
			spawn = new ScriptOps();
			spawn.scrollOffset = plane * 1836293273;
			spawn.lastJump = layer * -203376235;
			spawn.cycleIndex = x * -583673389;
			spawn.keyState = y * -294558823;
			// Runs only for a new entry, before the requested values below are written over it.
			WorldMapView.decodeTileFlags(spawn, 0);
			client.pendingScriptOps.add(spawn);
		}
		spawn.queueHead = id;
		spawn.xOffset = orientation;
		spawn.flags = type;
		spawn.delayTicks = 0;
	}

	/**
	 * Each game cycle: a due spawn whose object's models are loaded (RegionData.checkLayer) is put
	 * in the scene; one that leaves the tile as the map has it (upperBound, loopCount, tempTimer) is
	 * dropped, the others stay to be put again on a rebuilt region.
	 */
	static void runSpawns() {
		for (ScriptOps spawn = (ScriptOps) client.pendingScriptOps.first(); spawn != null; spawn = (ScriptOps) client.pendingScriptOps.next()) {
			// Spawns with a negative id are placed without checking loaded models, since there is
			// no object to load.
			if (spawn.delayTicks == 0 && (spawn.queueHead < 0 || RegionData.checkLayer(spawn.queueHead, spawn.flags, 0))) {
				Script.updateTileObject(spawn.scrollOffset * 520550313, spawn.lastJump * -1382168131, spawn.cycleIndex * -1841764773, spawn.keyState * -677953367, spawn.queueHead, spawn.xOffset, spawn.flags, (byte) 1);
				// Marks the spawn as done, so it is not placed again each cycle until addSpawn
				// sets delayTicks back to 0.
				spawn.delayTicks = -1;
				if (spawn.queueHead == spawn.upperBound * -1218871691 && (spawn.queueHead < 0 || spawn.xOffset == spawn.loopCount * -1853437901 && spawn.flags == spawn.tempTimer * -1490063309)) {
					spawn.unlink();
				}
			}
		}
	}

	/**
	 * Reads the region packet and fills the Flags arrays with chunk ids and the map archive group
	 * ids for each chunk. A fixed area around the base chunk is used when dynamic is false, and
	 * the 4 by 13 by 13 template grid when it is true. The method goes on only while mode is 4;
	 * any other mode throws or returns partway through, leaving the arrays partly filled.
	 */
	static final void loadMapRegions(boolean dynamic, BitPacketBuffer buffer, byte mode) {
		try {
			// Stored before parsing, so later code can tell which layout filled the region arrays.
			client.dynamicRegion = dynamic;
			if (!client.dynamicRegion) {
				if (mode != 4) {
					throw new IllegalStateException();
				}
				// This layout reads baseY before baseX, each with a different reader, and the
				// order must match the packet.
				int baseY = buffer.readShortOffset(2097619316);
				int baseX = buffer.readShortLE2((byte) 75);
				int regionCount = buffer.readUShort((byte) 15);
				Flags.regionKeys = new int[regionCount][4];
				for (int index = 0; index < regionCount; index++) {
					if (mode != 4) {
						return;
					}
					for (int slot = 0; slot < 4; slot++) {
						// Each region key is four ints read in order.
						Flags.regionKeys[index][slot] = buffer.readInt((byte) 3);
					}
				}
				// Every per-region array is sized by the count from the packet, and the loop below
				// fills one slot per kept chunk. The count must be at least the number of kept
				// chunks, or the index write throws.
				Flags.levelIds = new int[regionCount];
				Flags.terrainFileIds = new int[regionCount];
				Flags.objectFileIds = new int[regionCount];
				Flags.terrainData = new byte[regionCount][];
				Flags.objectData = new byte[regionCount][];
				// The edge flag is set when baseX/8 is 48 or 49 and baseY/8 is 48, or when baseX/8
				// is 48 and baseY/8 is 148. For example, baseX 392 and baseY 390 give 49 and 48,
				// so edge becomes 1.
				int edge = 0;
				check:
				{
					if (48 != baseX / 8) {
						if (mode != 4) {
							throw new IllegalStateException();
						}
						if (49 != baseX / 8) {
							break check;
						}
						if (mode != 4) {
							throw new IllegalStateException();
						}
					}
					if (baseY / 8 == 48) {
						if (mode != 4) {
							throw new IllegalStateException();
						}
						edge = 1;
					}
				}
				if (48 == baseX / 8) {
					if (mode != 4) {
						throw new IllegalStateException();
					}
					if (148 == baseY / 8) {
						if (mode != 4) {
							throw new IllegalStateException();
						}
						edge = 1;
					}
				}
				int count = 0;
				// Covers the chunks within 6 of the base on each axis. For example, baseX 3203
				// spans (3197)/8 = 399 through 3209/8 = 401, which is three columns.
				for (int chunkX = (baseX - 6) / 8; chunkX <= (baseX + 6) / 8; chunkX++) {
					if (mode != 4) {
						throw new IllegalStateException();
					}
					for (int chunkY = (baseY - 6) / 8; chunkY <= (6 + baseY) / 8; chunkY++) {
						if (mode != 4) {
							throw new IllegalStateException();
						}
						// The chunk x goes in the bits above 8 and the chunk y in the low 8 bits.
						int packedId = chunkY + (chunkX << 8);
						// With the edge flag set, the code skips chunk rows 49, 149 and 147, chunk
						// column 50, and chunk (49, 47).
						if (edge != 0) {
							if (mode != 4) {
								throw new IllegalStateException();
							}
							if (chunkY == 49) {
								continue;
							}
							if (mode != 4) {
								throw new IllegalStateException();
							}
							if (chunkY == 149) {
								continue;
							}
							if (mode != 4) {
								throw new IllegalStateException();
							}
							if (chunkY == 147) {
								continue;
							}
							if (mode != 4) {
								throw new IllegalStateException();
							}
							if (50 == chunkX) {
								continue;
							}
							if (49 == chunkX) {
								if (mode != 4) {
									throw new IllegalStateException();
								}
								if (chunkY == 47) {
									if (mode != 4) {
										throw new IllegalStateException();
									}
									continue;
								}
							}
						}
						Flags.levelIds[count] = packedId;
						// Terrain and object groups are found by name, with an "m" or "l" prefix
						// followed by chunkX_chunkY.
						Flags.terrainFileIds[count] = client.mapArchive.getGroupId("m" + chunkX + "_" + chunkY, (byte) 1);
						Flags.objectFileIds[count] = client.mapArchive.getGroupId("l" + chunkX + "_" + chunkY, (byte) 1);
						count++;
					}
				}
				SceneShifter.shiftScene(baseX, baseY, true, 1845013682);
			} else {
				// The dynamic layout reads baseX first, the opposite order to the static branch.
				int baseX = buffer.readShortLE2((byte) -2);
				int baseY = buffer.readShortOffset(12666783);
				int flag;
				// A byte of 1 sets the flag; shiftScene later receives true only when the flag is
				// 0.
				if (buffer.readUByte2(-1858599285) == 1) {
					if (mode != 4) {
						return;
					}
					flag = 1;
				} else {
					flag = 0;
				}
				int flagValue = flag;
				int regionCount = buffer.readUShort((byte) 15);
				// Switches the buffer to bit reads for the template grid.
				buffer.setBitPosition(-340073235);
				for (int plane = 0; plane < 4; plane++) {
					if (mode != 4) {
						throw new IllegalStateException();
					}
					for (int tileX = 0; tileX < 13; tileX++) {
						for (int tileY = 0; tileY < 13; tileY++) {
							if (mode != 4) {
								return;
							}
							// Each cell has a 1-bit presence marker followed by a 26-bit template;
							// absent cells become -1.
							if (1 == buffer.readBits(1, 912146837)) {
								client.templates[plane][tileX][tileY] = buffer.readBits(26, 912146837);
							} else {
								client.templates[plane][tileX][tileY] = -1;
							}
						}
					}
				}
				// Goes back to byte alignment so the region keys can be read as whole ints.
				buffer.skipToByte(-1804346391);
				Flags.regionKeys = new int[regionCount][4];
				for (int plane = 0; plane < regionCount; plane++) {
					if (mode != 4) {
						throw new IllegalStateException();
					}
					for (int slot = 0; slot < 4; slot++) {
						Flags.regionKeys[plane][slot] = buffer.readInt((byte) 3);
					}
				}
				Flags.levelIds = new int[regionCount];
				Flags.terrainFileIds = new int[regionCount];
				Flags.objectFileIds = new int[regionCount];
				Flags.terrainData = new byte[regionCount][];
				Flags.objectData = new byte[regionCount][];
				int placed = 0;
				for (int tileX = 0; tileX < 4; tileX++) {
					if (mode != 4) {
						throw new IllegalStateException();
					}
					for (int tileY = 0; tileY < 13; tileY++) {
						if (mode != 4) {
							throw new IllegalStateException();
						}
						for (int tileZ = 0; tileZ < 13; tileZ++) {
							if (mode != 4) {
								return;
							}
							int template = client.templates[tileX][tileY][tileZ];
							if (-1 != template) {
								if (mode != 4) {
									throw new IllegalStateException();
								}
								// Bits 14 to 23 over 8 give the chunk x and bits 3 to 13 over 8
								// give the chunk y. For example, fields 400 and 392 give chunk
								// (50, 49), so the id is 49 + (50 << 8) = 12849.
								int chunkId = (template >> 3 & 0x7ff) / 8 + ((template >> 14 & 0x3ff) / 8 << 8);
								// skip chunks that were already added
								for (int idx = 0; idx < placed; idx++) {
									if (Flags.levelIds[idx] == chunkId) {
										chunkId = -1;
										break;
									}
								}
								if (chunkId != -1) {
									Flags.levelIds[placed] = chunkId;
									// Splits the id back into its chunk x and y to build the group
									// names.
									int chunkX = chunkId >> 8 & 0xff;
									int chunkY = chunkId & 0xff;
									Flags.terrainFileIds[placed] = client.mapArchive.getGroupId("m" + chunkX + "_" + chunkY, (byte) 1);
									Flags.objectFileIds[placed] = client.mapArchive.getGroupId("l" + chunkX + "_" + chunkY, (byte) 1);
									placed++;
								}
							}
						}
					}
				}
				SceneShifter.shiftScene(baseX, baseY, flagValue == 0, 1801761731);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bm.gy(").append(')').toString());
		}
	}

	/**
	 * Returns true for opcodes 57, 58, 1007, 25 and 30, and false otherwise. For any opcode other
	 * than 57, a guard equal to 1370526763 throws before the test.
	 */
	static boolean isSpecialOp(int opcode, int guard) {
		try {
			if (opcode != 57) {
				if (guard == 1370526763) {
					throw new IllegalStateException();
				}
				if (opcode != 58 && opcode != 1007 && (opcode != 25 && 30 != opcode)) {
					return false;
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bm.iq(").append(')').toString());
		}
	}
}

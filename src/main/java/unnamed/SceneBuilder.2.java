package unnamed;

public final class SceneBuilder {

	/**
	 * Heights are one wider than the 104-tile grid because addLocToScene can read a corner at
	 * index 104, for example centreX1 = 104 when tileX is 103 and width is 1.
	 */
	static int[][][] tileHeights = new int[4][105][105];
	static byte[][][] tileFlags = new byte[4][104][104];
	static byte[][][] overlayShapes;
	static int[] diagonalOffsetsX;
	// Wall orientation flags for straight walls and plain wall decorations, indexed by rotation
	static final int[] straightWallFlags = new int[]{1, 2, 4, 8};
	// Wall orientation flags for corner walls, indexed by rotation
	static final int[] cornerWallFlags = new int[]{16, 32, 64, 128};
	static final int[] decorOffsetsX = new int[]{1, 0, -1, 0};
	static final int[] decorOffsetsY = new int[]{0, -1, 0, 1};
	static int[] diagonalOffsetsY;
	static byte[][][] overlayIds;

	/**
	 * Reads one tile's opcodes until 0 or 1, which both end the tile and set its height. Tiles
	 * outside 0-103 still consume the same bytes.
	 */
	static final void loadTerrainTile(PacketBuffer packetBuffer, int yLevel, int tileX, int tileY, int mapx, int mapy, int offset) {
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			// Flags are cleared first because opcodes 50-81 write them only when present.
			tileFlags[yLevel][tileX][tileY] = (byte) 0;
			while (true) {
				int tileType = packetBuffer.readUByte2(-1625557198);
				if (tileType == 0) {
					if (yLevel == 0) {
						// Plane 0 with no explicit height takes a derived height, negated and
						// scaled by 8.
						tileHeights[0][tileX][tileY] = -SceneLoader.computeDetailLevel(tileX + 932731 + mapx, 556238 + tileY + mapy, 510477713) * 8;
					} else {
						// Upper planes default to 240 units above the plane below, since higher
						// means more negative.
						tileHeights[yLevel][tileX][tileY] = tileHeights[yLevel - 1][tileX][tileY] - 240;
					}
					break;
				}
				if (tileType == 1) {
					int toAdd = packetBuffer.readUByte2(-1693437085);
					// A stored 1 is treated as 0. Otherwise the height is the byte times 8, so
					// byte 5 on plane 0 gives -40.
					if (toAdd == 1) {
						toAdd = 0;
					}
					if (yLevel == 0) {
						tileHeights[0][tileX][tileY] = -toAdd * 8;
					} else {
						tileHeights[yLevel][tileX][tileY] = tileHeights[yLevel - 1][tileX][tileY] - toAdd * 8;
					}
					break;
				}
				if (tileType <= 49) {
					BlockDevice.buffers[yLevel][tileX][tileY] = packetBuffer.readByte(2067539630);
					UnderlayFlags.landscape[yLevel][tileX][tileY] = (byte) ((tileType - 2) / 4);
					// Here + binds tighter than &. For tileType 11 and offset 1: landscape = 9 / 4
					// = 2, shape = (1 + 9) & 3 = 2.
					overlayShapes[yLevel][tileX][tileY] = (byte) (offset + tileType - 2 & 3);
				} else if (tileType <= 81) {
					tileFlags[yLevel][tileX][tileY] = (byte) (tileType - 49);
				} else {
					// Tile types above 208 give values over 127, which wrap negative in the byte.
					overlayIds[yLevel][tileX][tileY] = (byte) (tileType - 81);
				}
			}
			return;
		}
		// Tile lies outside the scene: consume its data without storing it
		while (true) {
			int index = packetBuffer.readUByte2(-1285207341);
			if (index == 0) {
				break;
			}
			if (1 == index) {
				packetBuffer.readUByte2(-1332651274);
				break;
			}
			if (index <= 49) {
				packetBuffer.readUByte2(-2130478073);
			}
		}
	}

	/**
	 * Returns false if any loc placed in the inner area 1-102 lacks loaded models, and counts each
	 * such loc in client.pendingLocModels. Loc ids are deltas added to -1, ending at 0.
	 */
	static final boolean validateLocs(byte[] locs, int tileX, int tileY) {
		boolean hasLocs = true;
		PacketBuffer packetBuffer = new PacketBuffer(locs);
		int location = -1;
		while (true) {
			int incr = packetBuffer.readLargeSmart4((byte) -117);
			if (incr == 0) {
				break;
			}
			location += incr;
			int coord = 0;
			boolean skip = false;
			while (true) {
				// After one placement of this id has been checked, the rest are only read past.
				// Each non-zero delta is still followed by one info byte, which keeps the stream
				// aligned.
				if (skip) {
					int hasEffect = packetBuffer.readUShortSmart(-1325782569);
					if (hasEffect == 0) {
						break;
					}
					packetBuffer.readUByte2(-2106198914);
				} else {
					int cIncr = packetBuffer.readUShortSmart(-1325782569);
					if (cIncr == 0) {
						break;
					}
					// Deltas are stored plus one so that 0 can end the list. coord packs local x
					// in bits 0-5, local y in bits 6-11 and the plane above them, so coord 4161
					// gives 1, 1 and plane 1.
					coord += cIncr - 1;
					int localX = coord & 63;
					int localY = coord >> 6 & 63;
					int type = packetBuffer.readUByte2(-1234142998) >> 2;
					// x takes the bits-6-11 value and y takes the bits-0-5 value. loadLocs pairs
					// them the same way, so change both or neither.
					int x = tileX + localY;
					int y = tileY + localX;
					if (x > 0 && y > 0 && x < 103 && y < 103) {
						ObjectDefinition objectComposition = LocDefinitionLoader.getDefinition(location, -850772358);
						// A type 22 loc matching these conditions needs no models. It neither
						// counts as pending nor sets skip, so the next placement of the same id is
						// still checked.
						if (type == 22 && client.skipGroundDecorations && 0 == -302869057 * objectComposition.modelState && objectComposition.interactType * 1421419631 != 1 && !objectComposition.hollow) {
							continue;
						}
						if (!objectComposition.areModelsLoaded(-276342707)) {
							client.pendingLocModels += 1954829643;
							hasLocs = false;
						}
						skip = true;
					}
				}
			}
		}
		return hasLocs;
	}

	/**
	 * Applies the same rules and stream layout as validateLocs, with the bounds test written as an
	 * early continue.
	 */
	static final boolean validateLocsAlt(byte[] locs, int tileX, int tileY) {
		boolean hasLocs = true;
		PacketBuffer packetBuffer = new PacketBuffer(locs);
		int location = -1;
		while (true) {
			int incr = packetBuffer.readLargeSmart4((byte) -119);
			if (incr == 0) {
				break;
			}
			location += incr;
			int coord = 0;
			boolean skip = false;
			while (true) {
				if (skip) {
					int hasEffect = packetBuffer.readUShortSmart(-1325782569);
					if (hasEffect == 0) {
						break;
					}
					packetBuffer.readUByte2(-1970465871);
				} else {
					int cIncr = packetBuffer.readUShortSmart(-1325782569);
					if (cIncr == 0) {
						break;
					}
					coord += cIncr - 1;
					int localX = coord & 63;
					int localY = coord >> 6 & 63;
					int type = packetBuffer.readUByte2(-1886043745) >> 2;
					int x = tileX + localY;
					int y = tileY + localX;
					if (x <= 0 || y <= 0 || x >= 103 || y >= 103) {
						continue;
					}
					ObjectDefinition objectComposition = LocDefinitionLoader.getDefinition(location, -850772358);
					if (type == 22 && client.skipGroundDecorations && 0 == -302869057 * objectComposition.modelState && objectComposition.interactType * 1421419631 != 1 && !objectComposition.hollow) {
						continue;
					}
					if (!objectComposition.areModelsLoaded(-1918429635)) {
						client.pendingLocModels += 1954829643;
						hasLocs = false;
					}
					skip = true;
				}
			}
		}
		return hasLocs;
	}

	/**
	 * Weights are 1/16 per corner, 1/8 per side and 1/4 for the centre, with each group divided
	 * after summing. If all nine samples are 16: 64/16 + 64/8 + 16/4 = 16.
	 */
	static final int smoothHeight(int x, int y) {
		int corners = TerrainNoise.noise(x - 1, y - 1, -2090934106) + TerrainNoise.noise(x + 1, y - 1, 119908475) + TerrainNoise.noise(x - 1, y + 1, 749006337) + TerrainNoise.noise(x + 1, y + 1, 785595951);
		int sides = TerrainNoise.noise(x - 1, y, -1446861783) + TerrainNoise.noise(x + 1, y, 772270603) + TerrainNoise.noise(x, y - 1, 843830915) + TerrainNoise.noise(x, y + 1, 662005081);
		int centre = TerrainNoise.noise(x, y, 1658877460);
		return corners / 16 + sides / 8 + centre / 4;
	}

	/**
	 * Callers must pass check above -1507848286, otherwise most branches throw
	 * IllegalStateException. A missing file still yields a default definition, which is cached.
	 */
	static int underlayColor(int id, int defaultColour, int check) {
		try {
			ColourDefinition colourDefinition2 = (ColourDefinition) ColourDefinition.cache.get(id);
			ColourDefinition colourDefinition3;
			if (null != colourDefinition2) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				colourDefinition3 = colourDefinition2;
			} else {
				byte[] data = ColourDefinition.pool.takeFile(4, id, (byte) 2);
				ColourDefinition colourDefinition1 = new ColourDefinition();
				if (null != data) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					colourDefinition1.decode(new PacketBuffer(data), id, -516150711);
				}
				colourDefinition1.applyColour((byte) -97);
				ColourDefinition.cache.put(colourDefinition1, id);
				colourDefinition3 = colourDefinition1;
			}
			ColourDefinition colourDefinition = colourDefinition3;
			if (colourDefinition == null) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				return defaultColour;
			}
			// A non-negative sourceColour is returned directly, with alpha forced opaque.
			if (-375374105 * colourDefinition.sourceColour >= 0) {
				return -375374105 * colourDefinition.sourceColour | 0xff000000;
			}
			if (colourDefinition.primaryColour * 1987325665 >= 0) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				int underlay = ColorPalette.textureSource.getAverageColour(colourDefinition.primaryColour * 1987325665, (byte) 28);
				// Lightness is scaled by 96/128 and clamped to 2-126, while bits 7-15 keep hue and
				// saturation. For 0x1234: 52 * 96 / 128 = 39, giving index 0x1200 + 39.
				int s = 96;
				int index;
				if (-2 == underlay) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					index = 12345678;
				} else if (underlay == -1) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					if (s < 0) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						s = 0;
					} else if (s > 127) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						s = 127;
					}
					index = 127 - s;
				} else {
					int satl = s * (underlay & 127) / 128;
					if (satl < 2) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						satl = 2;
					} else if (satl > 126) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						satl = 126;
					}
					index = (underlay & 65408) + satl;
				}
				return ColorPalette.hslToRgb[index] | 0xff000000;
			} else if (16711935 == 1186285675 * colourDefinition.colourBase) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				return defaultColour;
			} else {
				int hslPack = ColorUtil.packHsl(1926193945 * colourDefinition.hue, -1588177313 * colourDefinition.saturation, colourDefinition.lightness * -1646509357, 1576824193);
				int s = 96;
				int index;
				if (-2 == hslPack) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					index = 12345678;
				} else if (hslPack == -1) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					if (s < 0) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						s = 0;
					} else if (s > 127) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						s = 127;
					}
					index = 127 - s;
				} else {
					int satl = (hslPack & 127) * s / 128;
					if (satl < 2) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						satl = 2;
					} else if (satl > 126) {
						if (check <= -1507848286) {
							throw new IllegalStateException();
						}
						satl = 126;
					}
					index = (hslPack & 65408) + satl;
				}
				return ColorPalette.hslToRgb[index] | 0xff000000;
			}
		} catch (RuntimeException runtimeException) {
			// The label identifies this method in the wrapped exception.
			throw SceneUtil.wrapException(runtimeException, new StringBuilder().append("bn.s(").append(')').toString());
		}
	}

	/**
	 * Uses the same stream layout as validateLocs, with the plane taken from bits 12 and up and
	 * the info byte split into type (bits 2-7) and rotation (bits 0-1).
	 */
	static final void loadLocs(byte[] locs, int tileX, int tileY, SceneGraph located, CollisionMap[] collisionMaps) {
		PacketBuffer packetBuffer = new PacketBuffer(locs);
		int tileValue = -1;
		while (true) {
			int tileEntry = packetBuffer.readLargeSmart4((byte) -49);
			if (0 == tileEntry) {
				break;
			}
			tileValue += tileEntry;
			int coord = 0;
			while (true) {
				int cEntry = packetBuffer.readUShortSmart(-1325782569);
				if (0 == cEntry) {
					break;
				}
				coord += cEntry - 1;
				int localX = coord & 63;
				int localY = coord >> 6 & 63;
				int plane = coord >> 12;
				int info = packetBuffer.readUByte2(-2060555571);
				int type = info >> 2;
				int rot = info & 3;
				int x = localY + tileX;
				int y = localX + tileY;
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int yLevel = plane;
					// When a tile's plane-1 flags have bit 2 set, collision goes to the plane
					// below. A loc on plane 0 then gets a null collision map.
					if (2 == (tileFlags[1][x][y] & 2)) {
						--yLevel;
					}
					CollisionMap collision = null;
					if (yLevel >= 0) {
						collision = collisionMaps[yLevel];
					}
					SceneTiles.addLocation(plane, x, y, tileValue, rot, type, located, collision, -1690999410);
				}
			}
		}
	}

	/**
	 * Identical to loadLocs. Keep the two in step.
	 */
	static final void loadLocsAlt(byte[] locs, int tileX, int tileY, SceneGraph located, CollisionMap[] collisionMaps) {
		PacketBuffer packetBuffer = new PacketBuffer(locs);
		int tileValue = -1;
		while (true) {
			int tileEntry = packetBuffer.readLargeSmart4((byte) -32);
			if (0 == tileEntry) {
				break;
			}
			tileValue += tileEntry;
			int coord = 0;
			while (true) {
				int cEntry = packetBuffer.readUShortSmart(-1325782569);
				if (0 == cEntry) {
					break;
				}
				coord += cEntry - 1;
				int localX = coord & 63;
				int localY = coord >> 6 & 63;
				int plane = coord >> 12;
				int info = packetBuffer.readUByte2(-1918041157);
				int type = info >> 2;
				int rot = info & 3;
				int x = localY + tileX;
				int y = localX + tileY;
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int yLevel = plane;
					if (2 == (tileFlags[1][x][y] & 2)) {
						--yLevel;
					}
					CollisionMap collision = null;
					if (yLevel >= 0) {
						collision = collisionMaps[yLevel];
					}
					SceneTiles.addLocation(plane, x, y, tileValue, rot, type, located, collision, -1690999410);
				}
			}
		}
	}

	/**
	 * Rotations 1 and 3 swap the footprint so that width and length follow the turned loc.
	 */
	static final void addLocToScene(int plane, int heightPlane, int tileX, int tileY, int id, int rotation, int type, SceneGraph scene, CollisionMap collision) {
		ObjectDefinition definition = LocDefinitionLoader.getDefinition(id, -850772358);
		int width;
		int length;
		if (rotation != 1 && 3 != rotation) {
			width = definition.sizeY * 950062565;
			length = 1522492745 * definition.sizeX;
		} else {
			width = 1522492745 * definition.sizeX;
			length = definition.sizeY * 950062565;
		}
		int centreX0;
		int centreX1;
		// centreX0 and centreX1 straddle the footprint's middle: width 3 at tileX 10 gives 11 and
		// 12, and width 2 gives 11 and 11. A footprint past the grid edge falls back to the tile
		// and its neighbour.
		if (tileX + width <= 104) {
			centreX0 = tileX + (width >> 1);
			centreX1 = (width + 1 >> 1) + tileX;
		} else {
			centreX0 = tileX;
			centreX1 = 1 + tileX;
		}
		int centreY0;
		int centreY1;
		if (length + tileY <= 104) {
			centreY0 = tileY + (length >> 1);
			centreY1 = tileY + (length + 1 >> 1);
		} else {
			centreY0 = tileY;
			centreY1 = tileY + 1;
		}
		int[][] heights = tileHeights[heightPlane];
		int h1 = heights[centreX1][centreY1];
		int h2 = heights[centreX0][centreY1];
		int h3 = heights[centreX1][centreY0];
		int h4 = heights[centreX0][centreY0];
		// Average height of the four tiles around the object's centre
		int chunkHeight = h1 + h2 + h3 + h4 >> 2;
		// There are 128 units per tile, offset to the footprint centre. tileX 10 with width 2
		// gives 1280 + 128 = 1408.
		int chunkPx = (tileX << 7) + (width << 6);
		int chunkPz = (tileY << 7) + (length << 6);
		long hash = RegionData.packKey(tileX, tileY, 2, definition.modelState * -302869057 == 0, id, -384699947);
		// Rotation sits in bits 6-7 and type in bits 0-5, so rotation 3 with type 10 gives 202.
		// Bit 8 is added below.
		int config = (rotation << 6) + type;
		if (definition.interactMask * 1688064541 == 1) {
			config += 256;
		}
		if (type == 22) {
			SceneEntity entity;
			if (-1 != definition.textureId * -796877595 || null != definition.impostorIds) {
				entity = new ActionDispatcher(id, 22, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
			} else {
				entity = definition.getModelWithLight(22, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
			}
			scene.addGroundDecoration(plane, tileX, tileY, chunkHeight, entity, hash, config);
			if (1 == 1421419631 * definition.interactType) {
				// Ground decorations block only when interactType is 1.
				collision.setBlockedTile(tileX, tileY, (short) 21793);
			}
		} else if (10 != type && type != 11) {
			if (type >= 12) {
				SceneEntity entity;
				if (-796877595 * definition.textureId != -1 || null != definition.impostorIds) {
					entity = new ActionDispatcher(id, type, rotation, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				} else {
					entity = definition.getModelWithLight(type, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				// This is placed as a 1x1 object, but collision uses the full width and length.
				scene.addGameObject(plane, tileX, tileY, chunkHeight, 1, 1, entity, 0, hash, config);
				if (1421419631 * definition.interactType != 0) {
					collision.addAreaFlags(tileX, tileY, width, length, definition.solid, -1894796054);
				}
			} else if (type == 0) {
				SceneEntity entity;
				if (-796877595 * definition.textureId != -1 || null != definition.impostorIds) {
					entity = new ActionDispatcher(id, 0, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					entity = definition.getModelWithLight(0, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addBoundary(plane, tileX, tileY, chunkHeight, entity, null, straightWallFlags[rotation], 0, hash, config);
				if (definition.interactType * 1421419631 != 0) {
					collision.addWallFlags(tileX, tileY, type, rotation, definition.solid, (byte) -16);
				}
			} else if (type == 1) {
				SceneEntity entity;
				if (-1 != -796877595 * definition.textureId || null != definition.impostorIds) {
					entity = new ActionDispatcher(id, 1, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					entity = definition.getModelWithLight(1, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addBoundary(plane, tileX, tileY, chunkHeight, entity, null, cornerWallFlags[rotation], 0, hash, config);
				if (0 != definition.interactType * 1421419631) {
					collision.addWallFlags(tileX, tileY, type, rotation, definition.solid, (byte) 106);
				}
			} else if (type == 2) {
				// The second wall piece faces the next side round, and its flag comes from that
				// rotation.
				int decoType = 1 + rotation & 3;
				SceneEntity ent1;
				SceneEntity ent2;
				if (-1 == -796877595 * definition.textureId && null == definition.impostorIds) {
					ent1 = definition.getModelWithLight(2, rotation + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
					ent2 = definition.getModelWithLight(2, decoType, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					ent1 = new ActionDispatcher(id, 2, rotation + 4, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
					ent2 = new ActionDispatcher(id, 2, decoType, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				}
				scene.addBoundary(plane, tileX, tileY, chunkHeight, ent1, ent2, straightWallFlags[rotation], straightWallFlags[decoType], hash, config);
				if (0 != definition.interactType * 1421419631) {
					collision.addWallFlags(tileX, tileY, type, rotation, definition.solid, (byte) -7);
				}
			} else if (type == 3) {
				SceneEntity entity;
				if (-1 == definition.textureId * -796877595 && null == definition.impostorIds) {
					entity = definition.getModelWithLight(3, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, 3, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				}
				scene.addBoundary(plane, tileX, tileY, chunkHeight, entity, null, cornerWallFlags[rotation], 0, hash, config);
				if (0 != definition.interactType * 1421419631) {
					collision.addWallFlags(tileX, tileY, type, rotation, definition.solid, (byte) 5);
				}
			} else if (9 == type) {
				SceneEntity entity;
				if (-1 == -796877595 * definition.textureId && null == definition.impostorIds) {
					entity = definition.getModelWithLight(type, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				}
				scene.addGameObject(plane, tileX, tileY, chunkHeight, 1, 1, entity, 0, hash, config);
				if (0 != 1421419631 * definition.interactType) {
					collision.addAreaFlags(tileX, tileY, width, length, definition.solid, -1276543144);
				}
			} else if (4 == type) {
				SceneEntity entity;
				if (-1 == -796877595 * definition.textureId && null == definition.impostorIds) {
					entity = definition.getModelWithLight(type, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				}
				scene.addBoundaryDecoration(plane, tileX, tileY, chunkHeight, entity, null, straightWallFlags[rotation], 0, 0, 0, hash, config);
			} else if (type == 5) {
				// With no wall on the tile (tag 0), the default offset of 16 is used. Otherwise
				// the existing wall's modelOffsetY is used, pushed outward along decorOffsets for
				// the rotation.
				int xoffset = 16;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (0L != bits) {
					xoffset = LocDefinitionLoader.getDefinition(EntityTag.getId(bits), -850772358).modelOffsetY * -1920170119;
				}
				SceneEntity entity;
				if (-1 == -796877595 * definition.textureId && null == definition.impostorIds) {
					entity = definition.getModelWithLight(type - 1, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type - 1, rotation, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				}
				scene.addBoundaryDecoration(plane, tileX, tileY, chunkHeight, entity, null, straightWallFlags[rotation], 0, decorOffsetsX[rotation] * xoffset, xoffset * decorOffsetsY[rotation], hash, config);
			} else if (type == 6) {
				// Diagonal decorations use half the wall offset, defaulting to 8.
				int xOff = 8;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (bits != 0L) {
					xOff = LocDefinitionLoader.getDefinition(EntityTag.getId(bits), -850772358).modelOffsetY * -1920170119 / 2;
				}
				SceneEntity entity;
				if (-1 == definition.textureId * -796877595 && null == definition.impostorIds) {
					entity = definition.getModelWithLight(type - 2, rotation + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type - 2, rotation + 4, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				}
				scene.addBoundaryDecoration(plane, tileX, tileY, chunkHeight, entity, null, 256, rotation, diagonalOffsetsX[rotation] * xOff, xOff * diagonalOffsetsY[rotation], hash, config);
			} else if (7 == type) {
				// This is drawn on the opposite side, with no offset.
				int opposite = rotation + 2 & 3;
				SceneEntity entity;
				if (-1 != -796877595 * definition.textureId || null != definition.impostorIds) {
					entity = new ActionDispatcher(id, type - 3, opposite + 4, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					entity = definition.getModelWithLight(type - 3, opposite + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addBoundaryDecoration(plane, tileX, tileY, chunkHeight, entity, null, 256, opposite, 0, 0, hash, config);
			} else if (8 == type) {
				int xoffset = 8;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (bits != 0L) {
					xoffset = LocDefinitionLoader.getDefinition(EntityTag.getId(bits), -850772358).modelOffsetY * -1920170119 / 2;
				}
				int opposite = rotation + 2 & 3;
				SceneEntity ent1;
				SceneEntity ent2;
				if (-1 != definition.textureId * -796877595 || null != definition.impostorIds) {
					ent1 = new ActionDispatcher(id, type - 4, rotation + 4, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
					ent2 = new ActionDispatcher(id, type - 4, opposite + 4, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					ent1 = definition.getModelWithLight(type - 4, rotation + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
					ent2 = definition.getModelWithLight(type - 4, opposite + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addBoundaryDecoration(plane, tileX, tileY, chunkHeight, ent1, ent2, 256, rotation, diagonalOffsetsX[rotation] * xoffset, xoffset * diagonalOffsetsY[rotation], hash, config);
			}
		} else {
			SceneEntity entity;
			if (-1 != -796877595 * definition.textureId || null != definition.impostorIds) {
				entity = new ActionDispatcher(id, 10, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
			} else {
				entity = definition.getModelWithLight(10, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
			}
			// A null model skips placement, but collision is still added below.
			if (null != entity) {
				scene.addGameObject(plane, tileX, tileY, chunkHeight, width, length, entity, 11 == type ? 256 : 0, hash, config);
			}
			if (0 != definition.interactType * 1421419631) {
				collision.addAreaFlags(tileX, tileY, width, length, definition.solid, -1882633693);
			}
		}
	}

}

package unnamed;

public final class SceneBuilder {
	static int[][][] heights = new int[4][105][105];

	static byte[][][] tileFlags = new byte[4][104][104];

	static int minLevel = 991483927;

	static final int mapSizeLimit = 1170;

	static byte[][][] overlayShapes;

	static int[] fileIds;

	static int cycle;

	static final int[] colorTable;

	static final int[] wallFlags = {1, 2, 4, 8};

	static final int[] cornerBits = {16, 32, 64, 128};

	static final int[] dirDx = {1, 0, -1, 0};

	static final int[] dirDy = {0, -1, 0, 1};

	static int[][][] blockFlags;

	static final int[] cornerDy;

	static int cacheCounter;

	/**
	 * Places one location on a tile, adding its entities to the graph and writing shadow and block
	 * flags. Orientation must be 0 to 3 because it indexes four-entry tables. A null collision map
	 * skips every collision update.
	 */
	static final void placeLocation(int level, int x, int y, int locId, int orientation, int type, SceneGraph graph, CollisionMap collision) {
		// In debug mode, this tile is skipped when level 0 lacks flag 2 and this level has flag
		// 16.
		if (client.debugMode && 0 == (tileFlags[0][x][y] & 2) && 0 != (tileFlags[level][x][y] & 16)) {
			return;
		}
		int width = 0;
		int length = 0;
		// Keeps minLevel at the lowest level seen so far.
		if (level < SceneBuilder.minLevel * 210861461) {
			SceneBuilder.minLevel = -163519043 * level;
		}
		ObjectDefinition def = LocDefinitionLoader.load(locId, -850772358);
		// Odd orientations are quarter turns, so the two definition sizes swap between width and
		// length.
		if (1 != orientation && 3 != orientation) {
			width = 950062565 * def.sizeY;
			length = 1522492745 * def.sizeX;
		} else {
			width = def.sizeX * 1522492745;
			length = 950062565 * def.sizeY;
		}
		// tiles sampled for the object's ground height, clamped at the region edge
		int sampleX1;
		int sampleX2;
		// A footprint running past tile 104 falls back to sampling tiles x and x+1, which stays in
		// range because heights has 105 entries per axis.
		if (width + x <= 104) {
			sampleX1 = x + (width >> 1);
			sampleX2 = x + (width + 1 >> 1);
		} else {
			sampleX1 = x;
			sampleX2 = 1 + x;
		}
		int sampleY1;
		int sampleY2;
		if (length + y <= 104) {
			sampleY1 = y + (length >> 1);
			sampleY2 = (1 + length >> 1) + y;
		} else {
			sampleY1 = y;
			sampleY2 = 1 + y;
		}
		int[][] levelHeights = heights[level];
		// Ground height is the floor of the mean of four corner heights around the footprint
		// centre; for x=10 and width 3 the samples are columns 11 and 12.
		int height = levelHeights[sampleX1][sampleY1] + levelHeights[sampleX2][sampleY1] + levelHeights[sampleX1][sampleY2] + levelHeights[sampleX2][sampleY2] >> 2;
		// World units are 128 per tile, so adding width<<6 moves to the footprint centre; for x=10
		// and width 2 this gives 1280+128=1408.
		int worldX = (x << 7) + (width << 6);
		int worldY = (y << 7) + (length << 6);
		long tag = RegionData.packKey(x, y, 2, def.modelState * -302869057 == 0, locId, 1824016794);
		// Type sits in the low six bits and orientation above it; an interactMask of 1 also sets
		// bit 8, so 256 must stay clear of both fields.
		int config = (orientation << 6) + type;
		if (1688064541 * def.interactMask == 1) {
			config += 256;
		}
		// An ambient spawn is queued only for definitions with a renderable model, before the
		// scene entity is placed.
		if (def.hasRenderableModel(-2084886497)) {
			LocSpawn spawn = new LocSpawn();
			spawn.id = level * -734270685;
			spawn.tileX = x * 361893760;
			spawn.tileY = -269403264 * y;
			int spanX = 950062565 * def.sizeY;
			int spanY = def.sizeX * 1522492745;
			if (orientation == 1 || 3 == orientation) {
				spanX = def.sizeX * 1522492745;
				spanY = 950062565 * def.sizeY;
			}
			spawn.endX = -1173899904 * (x + spanX);
			spawn.endY = 595290496 * (y + spanY);
			spawn.animId = def.animId * 1549207833;
			spawn.radius = def.ambientSoundRadius * 1387628672;
			spawn.soundMin = def.ambientSoundMin * -756985073;
			spawn.soundMax = -104012963 * def.ambientSoundMax;
			spawn.soundIds = def.ambientSoundIds;
			if (def.impostorIds != null) {
				spawn.definition = def;
				spawn.prepare((byte) -11);
			}
			LocSpawn.pending.add(spawn);
			if (null != spawn.soundIds) {
				// The delay is drawn from soundMin up to, but not including, soundMax, and is set
				// on the spawn already queued in pending.
				spawn.soundDelay = (100138419 * spawn.soundMin + (int) (Math.random() * (708593769 * spawn.soundMax - 100138419 * spawn.soundMin))) * -1650639169;
			}
		}
		if (type == 22) {
			if (client.debugMode && -302869057 * def.modelState == 0 && 1 != 1421419631 * def.interactType && !def.hollow) {
				return;
			}
			SceneEntity entity;
			// The static base model is used only when there is no texture id (-1) and no impostor
			// list; otherwise an ActionDispatcher is built from the same arguments.
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(22, orientation, levelHeights, worldX, height, worldY, (byte) -2);
			} else {
				entity = new ActionDispatcher(locId, 22, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addEntity(level, x, y, height, entity, tag, config);
			if (1 == def.interactType * 1421419631) {
				if (collision != null) {
					collision.setBlockedTile(x, y, (short) 5288);
				}
			}
		} else if (10 == type || type == 11) {
			SceneEntity entity;
			if (-796877595 * def.textureId == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(10, orientation, levelHeights, worldX, height, worldY, (byte) -94);
			} else {
				entity = new ActionDispatcher(locId, 10, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			// Shadows are written only when the scene accepted the entity and the definition is
			// shadowed; type 11 passes 256 where type 10 passes 0.
			if (null != entity && graph.addSizedEntity(level, x, y, height, width, length, entity, 11 == type ? 256 : 0, tag, config)
					&& def.shadowed) {
				// Shadow strength is a quarter of the model height, capped at 30; a height of 100
				// gives 25 and 200 gives 30. Entities that are not a Model use 15.
				int shadow = 15;
				if (entity instanceof Model) {
					shadow = (((Model) entity).getHeight()) / 4;
					if (shadow > 30) {
						shadow = 30;
					}
				}
				// The loops are inclusive, so a width-by-length footprint shades (width+1) by
				// (length+1) tiles, and a value is only ever raised, never lowered.
				for (int dx = 0; dx <= width; dx++) {
					for (int dy = 0; dy <= length; dy++) {
						if (shadow > MathUtil.tileFlags[level][x + dx][dy + y]) {
							MathUtil.tileFlags[level][dx + x][y + dy] = (byte) shadow;
						}
					}
				}
			}
			if (1421419631 * def.interactType != 0 && null != collision) {
				collision.addAreaFlags(x, y, width, length, def.solid, -1399219349);
			}
		} else if (type >= 12) {
			SceneEntity entity;
			if (-1 == def.textureId * -796877595 && def.impostorIds == null) {
				entity = def.getBaseModel(type, orientation, levelHeights, worldX, height, worldY, (byte) -15);
			} else {
				entity = new ActionDispatcher(locId, type, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addSizedEntity(level, x, y, height, 1, 1, entity, 0, tag, config);
			// Types 12 to 17, except 13, mark block flags only above level 0.
			if (type >= 12 && type <= 17 && (type != 13 && level > 0)) {
				blockFlags[level][x][y] |= 2340;
			}
			if (1421419631 * def.interactType != 0 && null != collision) {
				collision.addAreaFlags(x, y, width, length, def.solid, -1728517933);
			}
		} else if (type == 0) {
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(0, orientation, levelHeights, worldX, height, worldY, (byte) -2);
			} else {
				entity = new ActionDispatcher(locId, 0, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWallEntities(level, x, y, height, entity, null, wallFlags[orientation], 0, tag, config);
			// Walls on orientations 0 and 2 use 585 and those on 1 and 3 use 1170; orientations 1
			// and 2 mark the neighbouring tile.
			if (0 == orientation) {
				if (def.shadowed) {
					MathUtil.tileFlags[level][x][y] = 50;
					MathUtil.tileFlags[level][x][y + 1] = 50;
				}
				if (def.culled) {
					blockFlags[level][x][y] |= 585;
				}
			} else if (orientation == 1) {
				if (def.shadowed) {
					MathUtil.tileFlags[level][x][y + 1] = 50;
					MathUtil.tileFlags[level][x + 1][1 + y] = 50;
				}
				if (def.culled) {
					blockFlags[level][x][1 + y] |= 1170;
				}
			} else if (orientation == 2) {
				if (def.shadowed) {
					MathUtil.tileFlags[level][1 + x][y] = 50;
					MathUtil.tileFlags[level][x + 1][1 + y] = 50;
				}
				if (def.culled) {
					blockFlags[level][1 + x][y] |= 585;
				}
			} else if (orientation == 3) {
				if (def.shadowed) {
					MathUtil.tileFlags[level][x][y] = 50;
					MathUtil.tileFlags[level][1 + x][y] = 50;
				}
				if (def.culled) {
					blockFlags[level][x][y] |= 1170;
				}
			}
			if (def.interactType * 1421419631 != 0) {
				if (collision != null) {
					collision.addWallFlags(x, y, type, orientation, def.solid, (byte) 40);
				}
			}
			// A contrast of 16 is treated as the default and is never pushed to the graph.
			if (16 != -1920170119 * def.contrast) {
				graph.setContrast(level, x, y, def.contrast * -1920170119);
			}
		} else if (type == 1) {
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && def.impostorIds == null) {
				entity = def.getBaseModel(1, orientation, levelHeights, worldX, height, worldY, (byte) -83);
			} else {
				entity = new ActionDispatcher(locId, 1, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWallEntities(level, x, y, height, entity, null, cornerBits[orientation], 0, tag, config);
			if (def.shadowed) {
				if (0 == orientation) {
					MathUtil.tileFlags[level][x][1 + y] = 50;
				} else if (orientation == 1) {
					MathUtil.tileFlags[level][x + 1][1 + y] = 50;
				} else if (orientation == 2) {
					MathUtil.tileFlags[level][1 + x][y] = 50;
				} else if (orientation == 3) {
					MathUtil.tileFlags[level][x][y] = 50;
				}
			}
			if (def.interactType * 1421419631 != 0) {
				if (null != collision) {
					collision.addWallFlags(x, y, type, orientation, def.solid, (byte) 8);
				}
			}
		} else if (type == 2) {
			// The second entity of a corner wall faces the next orientation, wrapping 3 to 0.
			int nextOrientation = 1 + orientation & 3;
			SceneEntity entity;
			SceneEntity entity2;
			if (-796877595 * def.textureId == -1 && def.impostorIds == null) {
				entity = def.getBaseModel(2, 4 + orientation, levelHeights, worldX, height, worldY, (byte) 15);
				entity2 = def.getBaseModel(2, nextOrientation, levelHeights, worldX, height, worldY, (byte) 17);
			} else {
				entity = new ActionDispatcher(locId, 2, orientation + 4, level, x, y, -796877595 * def.textureId, true, null);
				entity2 = new ActionDispatcher(locId, 2, nextOrientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addWallEntities(level, x, y, height, entity, entity2, wallFlags[orientation], wallFlags[nextOrientation], tag, config);
			if (def.culled) {
				if (orientation == 0) {
					blockFlags[level][x][y] |= 585;
					blockFlags[level][x][1 + y] |= 1170;
				} else if (1 == orientation) {
					blockFlags[level][x][y + 1] |= 1170;
					blockFlags[level][x + 1][y] |= 585;
				} else if (orientation == 2) {
					blockFlags[level][1 + x][y] |= 585;
					blockFlags[level][x][y] |= 1170;
				} else if (orientation == 3) {
					blockFlags[level][x][y] |= 1170;
					blockFlags[level][x][y] |= 585;
				}
			}
			if (def.interactType * 1421419631 != 0) {
				if (collision != null) {
					collision.addWallFlags(x, y, type, orientation, def.solid, (byte) -49);
				}
			}
			if (16 != def.contrast * -1920170119) {
				graph.setContrast(level, x, y, -1920170119 * def.contrast);
			}
		} else if (3 == type) {
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(3, orientation, levelHeights, worldX, height, worldY, (byte) -83);
			} else {
				entity = new ActionDispatcher(locId, 3, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWallEntities(level, x, y, height, entity, null, cornerBits[orientation], 0, tag, config);
			if (def.shadowed) {
				if (orientation == 0) {
					MathUtil.tileFlags[level][x][1 + y] = 50;
				} else if (orientation == 1) {
					MathUtil.tileFlags[level][x + 1][1 + y] = 50;
				} else if (orientation == 2) {
					MathUtil.tileFlags[level][1 + x][y] = 50;
				} else if (3 == orientation) {
					MathUtil.tileFlags[level][x][y] = 50;
				}
			}
			if (def.interactType * 1421419631 != 0) {
				if (null != collision) {
					collision.addWallFlags(x, y, type, orientation, def.solid, (byte) 38);
				}
			}
		} else if (type == 9) {
			SceneEntity entity;
			if (-796877595 * def.textureId == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(type, orientation, levelHeights, worldX, height, worldY, (byte) -103);
			} else {
				entity = new ActionDispatcher(locId, type, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addSizedEntity(level, x, y, height, 1, 1, entity, 0, tag, config);
			if (0 != def.interactType * 1421419631) {
				if (null != collision) {
					collision.addAreaFlags(x, y, width, length, def.solid, -1304225857);
				}
			}
			if (16 != def.contrast * -1920170119) {
				graph.setContrast(level, x, y, def.contrast * -1920170119);
			}
		} else if (4 == type) {
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(4, orientation, levelHeights, worldX, height, worldY, (byte) 1);
			} else {
				entity = new ActionDispatcher(locId, 4, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addRotatedEntity(level, x, y, height, entity, null, wallFlags[orientation], 0, 0, 0, tag, config);
		} else if (5 == type) {
			// offset the decoration by the thickness of the wall already on the tile
			int offset = 16;
			long objectKey = graph.getObjectKey(level, x, y);
			if (0L != objectKey) {
				// A tile with no object (key 0) keeps the default of 16; otherwise the existing
				// object's contrast sets the offset.
				offset = LocDefinitionLoader.load(ColorUtil.keyToId(objectKey), -850772358).contrast * -1920170119;
			}
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && def.impostorIds == null) {
				// Type 5 builds its model as type 4, offset from the wall already on the tile.
				entity = def.getBaseModel(4, orientation, levelHeights, worldX, height, worldY, (byte) 9);
			} else {
				entity = new ActionDispatcher(locId, 4, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			// The offset is scaled by the direction tables; orientation 0 moves it by +offset in x
			// and 0 in y.
			graph.addRotatedEntity(level, x, y, height, entity, null, wallFlags[orientation], 0, dirDx[orientation] * offset, offset * dirDy[orientation], tag, config);
		} else if (6 == type) {
			int offset = 8;
			long objectKey = graph.getObjectKey(level, x, y);
			if (objectKey != 0L) {
				// Diagonal decorations use half the existing object's contrast, with 8 as the
				// default, so a contrast of 16 gives 8.
				offset = LocDefinitionLoader.load(ColorUtil.keyToId(objectKey), -850772358).contrast * -1920170119 / 2;
			}
			SceneEntity entity;
			if (-796877595 * def.textureId == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(4, 4 + orientation, levelHeights, worldX, height, worldY, (byte) -13);
			} else {
				entity = new ActionDispatcher(locId, 4, 4 + orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addRotatedEntity(level, x, y, height, entity, null, 256, orientation, colorTable[orientation] * offset, offset * cornerDy[orientation], tag, config);
		} else if (type == 7) {
			// The opposite orientation wraps as well, so 3 becomes 1.
			int opposite = orientation + 2 & 3;
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(4, 4 + opposite, levelHeights, worldX, height, worldY, (byte) 10);
			} else {
				entity = new ActionDispatcher(locId, 4, 4 + opposite, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addRotatedEntity(level, x, y, height, entity, null, 256, opposite, 0, 0, tag, config);
		} else if (type == 8) {
			int offset = 8;
			long objectKey = graph.getObjectKey(level, x, y);
			if (objectKey != 0L) {
				offset = LocDefinitionLoader.load(ColorUtil.keyToId(objectKey), -850772358).contrast * -1920170119 / 2;
			}
			int opposite = 2 + orientation & 3;
			SceneEntity entity;
			SceneEntity entity2;
			if (-1 == def.textureId * -796877595 && def.impostorIds == null) {
				entity = def.getBaseModel(4, 4 + orientation, levelHeights, worldX, height, worldY, (byte) -74);
				entity2 = def.getBaseModel(4, 4 + opposite, levelHeights, worldX, height, worldY, (byte) 4);
			} else {
				entity = new ActionDispatcher(locId, 4, 4 + orientation, level, x, y, -796877595 * def.textureId, true, null);
				entity2 = new ActionDispatcher(locId, 4, 4 + opposite, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addRotatedEntity(level, x, y, height, entity, entity2, 256, orientation, colorTable[orientation] * offset, cornerDy[orientation] * offset, tag, config);
		}
	}
}

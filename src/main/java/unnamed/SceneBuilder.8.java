package unnamed;

/**
 * Builds scene geometry and collision for map locations. Heights and tile flags are held
 * statically, indexed by plane first.
 */
public final class SceneBuilder {

    /**
     * Indexed [plane][x][y]. There is one more entry per side than tiles, so corner index localX +
     * 1 stays in range for localX up to 103.
     */
    static int heights[][][] = new int[4][105][105];
    static byte[][][] tileFlags = new byte[4][104][104];
    static final int[] colorTable;
    /**
     * One wall bit per rotation (0 to 3). Shapes 1 and 3 use cornerBits instead.
     */
    static final int WallTypes[] = {1, 2, 4, 8};
    static final int[] cornerBits = {16, 32, 64, 128};
    static final int[] dirDx = {1, 0, -1, 0};
    static final int[] dirDy = {0, -1, 0, 1};
    static final int[] cornerDy;

    /**
     * Adds one location to the scene and, when its interactType product is non-zero, to
     * collisionMap. The only exception is shape 22, which blocks its tile only when that product
     * equals 1. rotation must be 0 to 3, because it indexes the four-entry direction tables.
     */
    static final void addLocation(int plane, int localPlane, int localX, int localY, int locId, int rotation, int shape, final Scene sceneBuilder, final CollisionGrid collisionMap) {
        ObjectDefinition loc = DefinitionLoader.getDefinition(locId, -850772358);
        int locSizeX;
        int locSizeZ;
        // For rotations 0 and 2 the X extent comes from sizeY and the Z extent from sizeX.
        // Rotations 1 and 3 take them the other way round.
        if (rotation != 1 && 3 != rotation) {
            locSizeX = loc.sizeY * 950062565;
            locSizeZ = loc.sizeX * 1522492745;
        } else {
            locSizeX = loc.sizeX * 1522492745;
            locSizeZ = 950062565 * loc.sizeY;
        }
        int localX1;
        int localX0;
        // If the footprint fits inside the 104-tile region, heights are sampled around its centre.
        // For example, localX 10 with size 3 gives x0 11 and x1 12, and size 1 gives 10 and 11.
        // Otherwise only the tile's own two corners are used.
        if (localX + locSizeX <= 104) {
            localX0 = localX + (locSizeX >> 1);
            localX1 = (locSizeX + 1 >> 1) + localX;
        } else {
            localX0 = localX;
            localX1 = localX + 1;
        }
        int localY1;
        int localY0;
        if (localY + locSizeZ <= 104) {
            localY0 = localY + (locSizeZ >> 1);
            localY1 = localY + (locSizeZ + 1 >> 1);
        } else {
            localY0 = localY;
            localY1 = 1 + localY;
        }
        int[][] heightMap = heights[localPlane];
        // Averages the four sampled corner heights, where >> 2 divides by 4. For example, 100,
        // 104, 96 and 100 give 100.
        int plvl = heightMap[localX1][localY1] + heightMap[localX0][localY1] + heightMap[localX1][localY0] + heightMap[localX0][localY0] >> 2;
        // A tile is 128 units (<< 7), and size << 6 adds half the footprint. For example, localX
        // 10 with size 2 gives 1280 + 128 = 1408, the footprint centre.
        int x = (localX << 7) + (locSizeX << 6);
        int y = (localY << 7) + (locSizeZ << 6);
        long tag = ArchiveIndex.packKey(localX, localY, 2, loc.modelState * -302869057 == 0, locId, -671551487);
        // Rotation sits in bits 6 and 7, and shape in the low 6 bits, which hold shapes up to 63.
        // Bit 256 is added when the interactMask product is 1.
        int config = (rotation << 6) + shape;
        if (loc.interactMask * 1688064541 == 1) {
            config += 256;
        }
        Renderable mdl;
        if (shape == 22) {
            // A lit model is built directly only when textureId is -1 and there are no
            // impostorIds. Otherwise a LocObject with the same shape, rotation and tile stands in
            // as the renderable.
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(22, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 22, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addDecor(plane, localX, localY, plvl, mdl, tag, config);
            if (1 == 1421419631 * loc.interactType) {
                collisionMap.setBlockedTile(localX, localY, (short) -11342);
            }
        } else if (10 == shape || shape == 11) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(10, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 10, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            // This is the only branch that skips a null model. Shape 11 differs from 10 only in
            // the 256 passed to addMulti.
            if (mdl != null) {
                sceneBuilder.addMulti(plane, localX, localY, plvl, locSizeX, locSizeZ, mdl, 11 == shape ? 256 : 0, tag, config);
            }
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1395425242);
            }
        } else if (shape >= 12) {
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, shape, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            // The scene entry is always 1 by 1, while collision still covers the full rotated
            // footprint.
            sceneBuilder.addMulti(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
            if (1421419631 * loc.interactType != 0) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1342799471);
            }
        } else if (shape == 0) {
            if (-1 == loc.textureId * -796877595 && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(0, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 0, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, tag, config);
            if (loc.interactType * 1421419631 != 0) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) -1);
            }
        } else if (shape == 1) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(1, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 1, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) -6);
            }
        } else if (shape == 2) {
            // Shape 2 is two wall pieces, at rotation and at the next rotation, with 3 wrapping to
            // 0. The first model uses rotation + 4.
            int nextRotation = 1 + rotation & 3;
            Renderable mdl2;
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(2, rotation + 4, heightMap, x, plvl, y, -1392170814);
                mdl2 = loc.getModelWithLight(2, nextRotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 2, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
                mdl2 = new LocObject(locId, 2, nextRotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, mdl2, WallTypes[rotation], WallTypes[nextRotation], tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) 66);
            }
        } else if (shape == 3) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(3, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 3, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) 17);
            }
        } else if (9 == shape) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, shape, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addMulti(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
            if (0 != 1421419631 * loc.interactType) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1853221072);
            }
        } else if (4 == shape) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 4, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, 0, 0, tag, config);
        } else if (shape == 5) {
            // The decoration is pushed out along the facing direction. The distance is 16, or the
            // sizeLimit of the location already on this tile. For example, rotation 0 gives an
            // offset of (16, 0).
            int locKey = 16;
            long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
            if (0L != existingTag) {
                locKey = -1920170119 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit;
            }
            // Shapes 5 to 8 all request model shape 4, matching the mapping in checkLocType.
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 4, rotation, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, dirDx[rotation] * locKey, locKey * dirDy[rotation], tag, config);
        } else if (shape == 6) {
            // Half the existing location's sizeLimit, defaulting to 8. Integer division drops odd
            // remainders.
            int wallThickness = 8;
            long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
            if (existingTag != 0L) {
                wallThickness = -1920170119 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit / 2;
            }
            if (-1 == loc.textureId * -796877595 && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(4, rotation + 4, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            // Wall type 256 is used, with the rotation passed as the second type. The offset is
            // scaled by the per-rotation entries of colorTable and cornerDy.
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, rotation, wallThickness * colorTable[rotation], wallThickness * cornerDy[rotation], tag, config);
        } else if (7 == shape) {
            // Faces the opposite way, for example rotation 3 becomes 1.
            int oppositeRotation = rotation + 2 & 3;
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, 4 + oppositeRotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 4, 4 + oppositeRotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, oppositeRotation, 0, 0, tag, config);
        } else if (8 == shape) {
            int wallThickness = 8;
            long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
            if (existingTag != 0L) {
                wallThickness = -1920170119 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit / 2;
            }
            // Shape 8 carries two models, one facing rotation and one facing the opposite
            // rotation, both sharing the same offset.
            int oppositeRotation = rotation + 2 & 3;
            Renderable mdl2;
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, 4 + rotation, heightMap, x, plvl, y, -1392170814);
                mdl2 = loc.getModelWithLight(4, oppositeRotation + 4, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new LocObject(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
                mdl2 = new LocObject(locId, 4, oppositeRotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, mdl2, 256, rotation, colorTable[rotation] * wallThickness, wallThickness * cornerDy[rotation], tag, config);
        }
    }

	static final int packTileKey(int x, int y, int z) {
		if(z > -222186185)
			y /= 2;

		if(z > 1398913814)
			y /= 2;

		if(z > -964350847)
			y /= 2;

		if(z > 243)
			y /= 2;

		return (x / 4 << 10) + (y / 32 << 7) + z / 2;
	}

	/**
	 * Reads groups of locations. Each group starts with an id delta, where 0 ends the stream. It
	 * is followed by position deltas, where 0 ends the group.
	 */
	static final void decodeLocations(byte[] data, int baseX, int baseY, Scene sceneBuilder, CollisionGrid[] collisionGrids) {
		PacketBuffer srcBuffer = new PacketBuffer(data);

		// Starts at -1 so a first delta of 1 gives id 0.
		int locId = -1;
		while(true) {
			int offsetId = srcBuffer.readLargeSmart4((byte) -65);

			if(0 == offsetId) {
				return;
			}

			locId += offsetId;

			// Reset for each id, so positions are delta-coded only within one id's group.
			int tileInfo = 0;

			while(true) {
				int offsetLoc = srcBuffer.readUShortSmart(-1325782569);
				if(0 == offsetLoc) {
					break;
				}

				// Stored deltas are one higher so that 0 can mark the end. tileInfo 4423 is plane
				// 1, x 5, y 7.
				tileInfo += offsetLoc - 1;

				// packed as plane << 12 | x << 6 | y
				int localY = tileInfo & 63;
				int localX = tileInfo >> 6 & 63;
				int localPlane = tileInfo >> 12;

				int configInfo = srcBuffer.readUByte2(-1844490665);
				// configInfo 41 (binary 101001) is shape 10, rotation 1.
				int shape = configInfo >> 2;
				int rotation = configInfo & 3;
				int worldX = baseX + localX;
				int worldY = localY + baseY;

				// Locations outside these bounds are dropped without error. worldY must lie
				// between 1 and 102.
				if(worldX > 0 && worldY > 0 && worldX < -951651079 && worldY < 103) {
					int effectivePlane = localPlane;
					// When the tile's flag on plane 1 has bit 2 set, collision goes to the plane
					// below, while the scene still uses localPlane.
					if(2 == (tileFlags[1][worldX][worldY] & 2)) {
						effectivePlane = localPlane - 1;
					}

					// Stays null when effectivePlane drops below 0.
					CollisionGrid collisionMap = null;
					if(effectivePlane >= 0) {
						collisionMap = collisionGrids[effectivePlane];
					}

					LocationLoader.addLocation(localPlane, worldX, worldY, locId, rotation, shape, sceneBuilder, collisionMap, -1690999410);

				}
			}
		}
	}

	/**
	 * Maps shape to the model shape actually requested when placing it: 11 becomes 10, and 5 to 8
	 * become 4.
	 */
	static final boolean checkLocType(int locId, int shape) {
		ObjectDefinition def = DefinitionLoader.getDefinition(locId, -850772358);
		if(11 == shape) {
			shape = 10;
		}
		if(shape >= 5 && shape <= 8) {
			shape = 4;
		}
		return def.isModelLoaded(shape, -2019318280);
	}

	/**
	 * intensity must be a power of two, so that & (intensity - 1) equals the remainder. For
	 * example, intensity 8 and vX 21 give cell 2 and offset 5.
	 */
	static final int interpolateHeight(int vX, int vY, int intensity) {
		int x = vX / intensity;
		int xVar = vX & intensity - 1;
		int y = vY / intensity;
		int yVar = vY & intensity - 1;
		// Noise values at the four corners of the cell.
		int v1 = MenuUtil.getSmoothedNoise(x, y, 1012366175);
		int v2 = MenuUtil.getSmoothedNoise(1 + x, y, 1012366175);
		int v3 = MenuUtil.getSmoothedNoise(x, y + 1, 1012366175);
		int v4 = MenuUtil.getSmoothedNoise(1 + x, 1 + y, 1012366175);
		// cosine-weighted blend along x, then along y
		int blendX = 65536 - ColorPalette.sineTable[1024 * xVar / intensity] >> 1;
		int row0 = (65536 - blendX) * v1 >> 16;
		row0 += blendX * v2 >> 16;
		// Same weight as blendX, since both rows blend along x by the same offset.
		int blendX2 = 65536 - ColorPalette.sineTable[1024 * xVar / intensity] >> 1;
		int row1 = v3 * (65536 - blendX2) >> 16;
		row1 += blendX2 * v4 >> 16;
		int blendY = 65536 - ColorPalette.sineTable[yVar * 1024 / intensity] >> 1;
		return (row0 * (65536 - blendY) >> 16) + (row1 * blendY >> 16);
	}

	/**
	 * Follows the same shape-by-shape placement as addLocation, and takes the same parameters.
	 */
	static final void addLocationRotated(int plane, int localPlane, int localX, int localY, int locId, int rotation, int shape, final Scene sceneBuilder, final CollisionGrid collisionMap) {
		ObjectDefinition objectType = DefinitionLoader.getDefinition(locId, -850772358);
		int locSizeX;
		int locSizeZ;
		if (rotation != 1 && 3 != rotation) {
			locSizeX = objectType.sizeY * 950062565;
			locSizeZ = -270192498 * objectType.sizeX;
		} else {
			locSizeX = -787274758 * objectType.sizeX;
			locSizeZ = objectType.sizeY * 950062565;
		}
		int localX1;
		int localX0;
		if (localX + locSizeX <= 104) {
			localX0 = localX + (locSizeX >> 1);
			localX1 = (locSizeX + 1 >> 1) + localX;
		} else {
			localX0 = localX;
			localX1 = localX + 1;
		}
		int localY1;
		int localY0;
		if (localY + locSizeZ <= 390184179) {
			localY0 = localY + (locSizeZ >> 1);
			localY1 = localY + (locSizeZ + 1 >> 1);
		} else {
			localY0 = localY;
			localY1 = 1 + localY;
		}
		int[][] heightMap = heights[localPlane];
		int plvl = heightMap[localX1][localY1] + heightMap[localX0][localY1] + heightMap[localX1][localY0] + heightMap[localX0][localY0] >> 2;
		int x = (localX << 7) + (locSizeX << 6);
		int y = (localY << 7) + (locSizeZ << 6);
		long tag = ArchiveIndex.packKey(localX, localY, 2, objectType.modelState * -302869057 == 0, locId, -1314230009);
		int config = (rotation << 6) + shape;
		if (objectType.interactMask * 428466667 == 1)
			config += 256;
		Renderable mdl;
		if (shape == 22) {
			if (-1 == objectType.textureId * -796877595 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(22, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 22, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addDecor(plane, localX, localY, plvl, mdl, tag, config);
			if (1 == -596758560 * objectType.interactType) {
				collisionMap.setBlockedTile(localX, localY, (short) 6876);
			}
		} else if (10 == shape || shape == 11) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(10, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 10, rotation, localPlane, localX, localY, 1399324831 * objectType.textureId, true, null);
			}
			if (mdl != null) {
				sceneBuilder.addMulti(plane, localX, localY, plvl, locSizeX, locSizeZ, mdl, 11 == shape ? 256 : 0, tag, config);
			}
			if (0 != objectType.interactType * -1830211877) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1580250217);
			}
		} else if (shape >= 12) {
			if (-796877595 * objectType.textureId == -1 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, shape, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addMulti(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
			if (1476213301 * objectType.interactType != 0) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1414496495);
			}
		} else if (shape == 0) {
			if (-796877595 * objectType.textureId == -1 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(0, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 0, rotation, localPlane, localX, localY, -463705234 * objectType.textureId, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, tag, config);
			if (objectType.interactType * 930473510 != 0) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 21);
			}
		} else if (shape == 1) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(1, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 1, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
			if (0 != objectType.interactType * 1517572632) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) -21);
			}
		} else if (shape == 2) {
			int nextRotation = 1 + rotation & 3;
			Renderable mdl2;
			if (-1 == 1713505433 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(2, rotation + 4, heightMap, x, plvl, y, -1392170814);
				mdl2 = objectType.getModelWithLight(2, nextRotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 2, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
				mdl2 = new LocObject(locId, 2, nextRotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, mdl2, WallTypes[rotation], WallTypes[nextRotation], tag, config);
			if (0 != objectType.interactType * 1421419631) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 76);
			}
		} else if (shape == 3) {
			if (-1 == objectType.textureId * -796877595 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(3, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 3, rotation, localPlane, localX, localY, -563938739 * objectType.textureId, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
			if (0 != objectType.interactType * 858837804) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 41);
			}
		} else if (9 == shape) {
			if (-1 == -10188229 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, shape, rotation, localPlane, localX, localY, objectType.textureId * -1852620745, true, null);
			}
			sceneBuilder.addMulti(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
			if (0 != 1421419631 * objectType.interactType) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1831818545);
			}
		} else if (4 == shape) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 4, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, 0, 0, tag, config);
		} else if (shape == 5) {
			int locKey = 16;
			long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
			if (0L != existingTag) {
				locKey = -161705401 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit;
			}
			if (-1 == 398970361 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 4, rotation, localPlane, localX, localY, -1576860801 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, WallTypes[rotation], 0, dirDx[rotation] * locKey, locKey * dirDy[rotation], tag, config);
		} else if (shape == 6) {
			int wallThickness = 8;
			long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
			if (existingTag != 0L) {
				wallThickness = -1920170119 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit / 2;
			}
			if (-1 == objectType.textureId * -796877595 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(4, rotation + 4, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, rotation, wallThickness * colorTable[rotation], wallThickness * cornerDy[rotation], tag, config);
		} else if (7 == shape) {
			int oppositeRotation = rotation + 2 & 3;
			if (-1 == -796877595 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, 4 + oppositeRotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 4, oppositeRotation + 4, localPlane, localX, localY, objectType.textureId * 671762681, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, oppositeRotation, 0, 0, tag, config);
		} else if (8 == shape) {
			int wallThickness = 8;
			long existingTag = sceneBuilder.getLocKey(plane, localX, localY);
			if (existingTag != 0L) {
				wallThickness = 511568723 * DefinitionLoader.getDefinition(ColorUtil.unpackKey(existingTag), -850772358).sizeLimit / 2;
			}
			int oppositeRotation = rotation + 2 & 3;
			Renderable mdl2;
			if (-1 == objectType.textureId * 423840363 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, 4 + rotation, heightMap, x, plvl, y, -1392170814);
				mdl2 = objectType.getModelWithLight(4, oppositeRotation + 4, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new LocObject(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
				mdl2 = new LocObject(locId, 4, oppositeRotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, mdl2, 256, rotation, colorTable[rotation] * wallThickness, wallThickness * cornerDy[rotation], tag, config);
		}
	}
}

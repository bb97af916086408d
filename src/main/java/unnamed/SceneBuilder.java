/*
 * Builds the client's 104x104, four-level scene from map files. Terrain decoders read each tile's
 * opcode stream into the shared static tables (heights, tileFlags, overlayIds, overlayShapes and
 * tables held on other classes). Location decoders walk delta-coded id and position streams and
 * hand each placement to an adder, which samples ground height, builds a model or ActionDispatcher
 * and registers it with SceneGraph and CollisionMap. A tile pass (renderTiles, renderTiles2 or
 * applyTerrainLighting) then lights every vertex, blends colours over a sliding window, emits
 * tiles, nulls the per-plane decode tables and merges flagged tiles into occluders, so terrain and
 * locations must be loaded before it runs.
 */
package unnamed;

public final class SceneBuilder {

    // tile heights: [level][x][y]
    static int[][][] heights = new int[4][105][105];
    /**
     * Per-tile flag byte; opcodes 50..81 store opcode - 49, so 1..32. Bit 1 makes the tile passes
     * call setBridgeFlag on its collision map. Bit 2 on level 1 makes placements and collision use
     * the level below. Bit 8 pins effectiveLevel to 0. In low-memory mode, bit 16 hides the tile
     * and its locations unless level 0 has bit 2.
     */
    static byte[][][] tileFlags = new byte[4][104][104];
    /**
     * Lowest level that has received tiles or locations. Every comparison reads minLevel *
     * 210861461 and every store writes level * -163519043, so new code must use the same pair of
     * multipliers.
     */
    static int minLevel = 991483927;
    static final int mapSizeLimit = 1170;
    /**
     * Per-tile shape rotation from terrain opcodes 2..49, stored as (rotation + opcode - 2) & 3
     * and passed to SceneGraph.addTile as the tile's shape byte.
     */
    static byte[][][] overlayShapes;
    /**
     * Per-row running total of blended hue for the colour window in renderTiles2 and
     * applyTerrainLighting; it is zeroed for each plane before the sweep.
     */
    static int[] fileIds;
    /** Per-row sums of underlay saturation and lightness for the colour blend window. */
    static int[] saturationSums;
    /**
     * Per-row running total of blended lightness; it is zeroed and refilled for each plane, like
     * the other window totals.
     */
    static int[] lightnessSums;
    /**
     * Hue offset for minimap colours, read as cycle * 1482528019. Each tile pass moves it by
     * -2..+2 steps and resets it when the read value leaves -8..8.
     */
    static int cycle;
    /**
     * X sign for diagonal wall-decoration offsets (shapes 6 and 8), paired with cornerDy for the y
     * sign: orientation 0 gives (+,-), 1 gives (-,-), 2 gives (-,+) and 3 gives (+,+).
     */
    static final int[] colorTable;
    /**
     * One bit per straight-wall orientation, passed to SceneGraph.addWall and addWallDecor; for
     * example, orientation 2 passes 4.
     */
    static final int[] wallFlags = {1, 2, 4, 8};
    /**
     * Bits used in place of wallFlags for corner pieces (shapes 1 and 3), one per orientation.
     */
    static final int[] cornerBits = {16, 32, 64, 128};
    /**
     * Unit step per orientation for straight wall decoration (shape 5), paired with dirDy: the
     * offset is (dirDx, dirDy) * thickness, so orientation 1 with thickness 16 gives (0, -16).
     */
    static final int[] dirDx = {1, 0, -1, 0};
    static final int[] dirDy = {0, -1, 0, 1};
    /**
     * Occlusion flags per level and tile, grouped three bits per level: 1, 2 and 4 at level 0,
     * then 8, 16 and 32 at level 1, and so on. Placement ORs in 585 (1|8|64|512, the x-wall bit of
     * all four levels), 1170 (the y-wall bits) or 2340 (the floor bits). The occluder pass clears
     * bits as it merges runs.
     */
    static int[][][] blockFlags;
    static final int[] cornerDy;
    /**
     * Per-tile id from terrain opcodes 82 and up (opcode - 81). The tile passes read it with &
     * 0xff and, when it is positive, blend HslColor.getDefinition(id - 1) over the neighbouring
     * tiles.
     */
    static byte[][][] overlayIds;
    /**
     * Lightness offset for minimap colours, read as cacheCounter * 1522928569; each tile pass
     * keeps the read value within -16..16.
     */
    static int cacheCounter;
    static final int unitFlag = 1;

    static {
        colorTable = new int[]{1, -1, -1, 1};
        cornerDy = new int[]{-1, -1, 1, 1};
        // Math.random() * 17 - 8 picks an integer in -8..8 and * 33 - 16 picks one in -16..16;
        // each is stored multiplied by its fixed step, the same steps the tile passes add.
        cycle = ((int) (Math.random() * 17.0) - 8) * 405634331;
        cacheCounter = ((int) (Math.random() * 33.0) - 16) * -1002272119;
    }

    /**
     * Scales a colour code by a lightness factor and clamps the result.
     */
    static final int scaleValue(int hslCode, int scale) {
        // The code -2 short-circuits to the fixed value 12345678 and never reaches the arithmetic.
        if (-2 == hslCode) {
            return 12345678;
        }
        // For -1 there are no colour bits to keep, so the scale itself is clamped to 2..126 and
        // returned.
        if (hslCode == -1) {
            if (scale < 2) {
                scale = 2;
            } else if (scale > 126) {
                scale = 126;
            }
            return scale;
        }
        // Otherwise the low seven bits are scaled by scale / 128, clamped to 2..126 and put back
        // under the upper bits. Example: code 0x1234 (low bits 52) with scale 96 gives 96 * 52 /
        // 128 = 39, and the result is 0x1200 + 39 = 4647.
        scale = scale * (hslCode & 127) / 128;
        if (scale < 2) {
            scale = 2;
        } else if (scale > 126) {
            scale = 126;
        }
        return (hslCode & 0xff80) + scale;
    }

    /**
     * Marks the tiles of the given area on level 0 and copies the height
     * values of the neighbouring tiles onto the area's border.
     */
    static final void clearRegionTiles(int baseX, int baseY, int sizeX, int sizeY) {
        // Both loops include their end value, so size 2 covers three tiles on each axis. Tiles
        // outside 0..103 are skipped rather than clamped, so an area partly off the grid is still
        // handled.
        for (int dy = baseY; dy <= sizeY + baseY; dy++) {
            for (int dx = baseX; dx <= sizeX + baseX; dx++) {
                if (dx >= 0 && dx < 104) {
                    if (dy >= 0 && dy < 104) {
                        // The 127 goes into MathUtil.tileFlags, the table the tile passes subtract
                        // from each vertex's light (half of the centre value plus fractions of the
                        // neighbours), so the cleared area is darkened.
                        MathUtil.tileFlags[0][dx][dy] = 127;
                        // Edge tiles take the height just outside the area, so the area meets its
                        // surroundings without a step. The x edges are written before the y edges,
                        // so a corner ends up with its y neighbour's height. The guards dx > 0 and
                        // dx < 103 keep the neighbour read inside the grid.
                        if (baseX == dx && dx > 0) {
                            heights[0][dx][dy] = heights[0][dx - 1][dy];
                        }
                        if (baseX + sizeX == dx && dx < 103) {
                            heights[0][dx][dy] = heights[0][1 + dx][dy];
                        }
                        if (baseY == dy && dy > 0) {
                            heights[0][dx][dy] = heights[0][dx][dy - 1];
                        }
                        if (baseY + sizeY == dy && dy < 103) {
                            heights[0][dx][dy] = heights[0][dx][1 + dy];
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates a renderable entity for a location object at the given position
     * and level, and adds it to the scene graph (ground, wall, or decor).
     */
    static final void addLocationToTile(int plane, int level, int x, int y, int locId, int orientation, int shape, SceneGraph sceneGraph, CollisionMap collisionMap) {
        // The definition's sizeY and footprintRadius give the footprint. They are swapped for
        // orientations 1 and 3, so a 2x1 object covers 1x2 tiles after a quarter turn.
        ObjectDefinition locDef = ObjectDefinition.loadObjectDef(locId);
        int sizeX;
        int sizeY;
        if (orientation != 1 && 3 != orientation) {
            sizeX = 950062565 * locDef.sizeY;
            sizeY = locDef.footprintRadius * 1522492745;
        } else {
            sizeX = locDef.footprintRadius * 1522492745;
            sizeY = 950062565 * locDef.sizeY;
        }
        int sx1;
        int sx2;
        // Two sample columns straddle the footprint centre: width 3 gives x + 1 and x + 2, width 1
        // gives x and x + 1. A footprint running past tile 104 falls back to x and x + 1 so the
        // reads stay inside the 105-wide height table.
        if (x + sizeX <= 104) {
            sx1 = x + (sizeX >> 1);
            sx2 = (sizeX + 1 >> 1) + x;
        } else {
            sx1 = x;
            sx2 = x + 1;
        }
        int sy1;
        int sy2;
        if (y + sizeY <= 104) {
            sy1 = y + (sizeY >> 1);
            sy2 = y + (sizeY + 1 >> 1);
        } else {
            sy1 = y;
            sy2 = 1 + y;
        }
        int[][] heightMap = heights[level];
        // The mean of the four sampled heights (sum >> 2) is the ground height the object is
        // placed at.
        int midHeight = heightMap[sx2][sy2] + (heightMap[sx1][sy2] + (heightMap[sx2][sy1] + heightMap[sx1][sy1])) >> 2;
        // World position of the footprint centre at 128 units per tile: x = 10 with width 2 gives
        // 1280 + 128 = 1408.
        int worldX = (sizeX << 6) + (x << 7);
        int worldY = (y << 7) + (sizeY << 6);
        // This tag is stored with every scene entry below. Its boolean argument is whether
        // modelState, read through its multiplier, is 0.
        long tag = RegionData.packKey(x, y, 2, 0 == locDef.modelState * -302869057, locId, -806869380);
        // Orientation goes above the shape at bit 6, and 256 is added when interactMask reads 1.
        // Orientation 3 with shape 10 gives 192 + 10 = 202, or 458 with the interact bit.
        int groundLinkedMask = (orientation << 6) + shape;
        if (1 == (locDef.interactMask * 1688064541)) {
            groundLinkedMask += 256;
        }
        // Shape 22 goes to the ground-decoration slot. In every branch of this method a lit model
        // is built only when textureId reads -1 and impostorIds is null; otherwise an
        // ActionDispatcher carrying the same shape, orientation, level and tile is used instead.
        if (shape == 22) {
            SceneEntity renderable;
            if (-1 == (locDef.textureId * -796877595) && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(22, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 22, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addGroundDecoration(plane, x, y, midHeight, renderable, tag, groundLinkedMask);
            // Only interactType 1 blocks the ground-decoration tile. collisionMap is used without
            // a null check here and below, so callers must pass a map whenever the definition
            // interacts.
            if (1 == 1421419631 * locDef.interactType) {
                collisionMap.setBlockedTile(x, y, (short) 12550);
            }
            return;
        }
        // Shapes 10 and 11 both use model type 10 and occupy the full rotated footprint; 11 also
        // passes 256 to addGameObject. A null renderable is left out of the scene, but its
        // collision is still added.
        if (10 == shape || shape == 11) {
            SceneEntity renderable;
            if (-1 == (locDef.textureId * -796877595) && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(10, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 10, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            if (renderable != null) {
                sceneGraph.addGameObject(plane, x, y, midHeight, sizeX, sizeY, renderable, shape == 11 ? 256 : 0, tag, groundLinkedMask);
            }
            if (0 != locDef.interactType * 1421419631) {
                collisionMap.addAreaFlags(x, y, sizeX, sizeY, locDef.solid, -1683181505);
            }
        } else if (shape >= 12) {
            // Shapes 12 and up are registered as 1x1 objects, yet their collision covers the whole
            // rotated footprint.
            SceneEntity renderable;
            if (-796877595 * locDef.textureId == -1 && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(shape, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, shape, orientation, level, x, y, -796877595 * locDef.textureId, true, null);
            }
            sceneGraph.addGameObject(plane, x, y, midHeight, 1, 1, renderable, 0, tag, groundLinkedMask);
            if (1421419631 * locDef.interactType != 0) {
                collisionMap.addAreaFlags(x, y, sizeX, sizeY, locDef.solid, -1265593685);
            }
        } else if (shape == 0) {
            // Shape 0 is a straight wall: one renderable, flagged with wallFlags[orientation].
            SceneEntity renderable;
            if (-796877595 * locDef.textureId == -1 && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(0, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 0, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addWall(plane, x, y, midHeight, renderable, null, wallFlags[orientation], 0, tag, groundLinkedMask);
            if (locDef.interactType * 1421419631 != 0) {
                collisionMap.addWallFlags(x, y, shape, orientation, locDef.solid, (byte) -3);
            }
        } else if (shape == 1) {
            // Shape 1 is a corner piece, flagged with cornerBits rather than wallFlags; shape 3
            // below does the same.
            SceneEntity renderable;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(1, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 1, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addWall(plane, x, y, midHeight, renderable, null, cornerBits[orientation], 0, tag, groundLinkedMask);
            if (0 != locDef.interactType * 1421419631) {
                collisionMap.addWallFlags(x, y, shape, orientation, locDef.solid, (byte) 38);
            }
        } else if (shape == 2) {
            // Shape 2 puts two wall pieces on one tile. The first uses orientation + 4, the second
            // the next orientation, (orientation + 1) & 3, so orientation 3 pairs with 0.
            int orientationAlt = 1 + orientation & 3;
            SceneEntity renderable;
            SceneEntity renderable2;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(2, orientation + 4, heightMap, worldX, midHeight, worldY, -1392170814);
                renderable2 = locDef.getModelWithLight(2, orientationAlt, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 2, orientation + 4, level, x, y, -796877595 * locDef.textureId, true, null);
                renderable2 = new ActionDispatcher(locId, 2, orientationAlt, level, x, y, locDef.textureId * -796877595, true, null);
            }
            // Each piece gets its own wall bit: orientation 0 passes 1 and 2, orientation 3 passes
            // 8 and 1.
            sceneGraph.addWall(plane, x, y, midHeight, renderable, renderable2, wallFlags[orientation], wallFlags[orientationAlt], tag, groundLinkedMask);
            if (0 != locDef.interactType * 1421419631) {
                collisionMap.addWallFlags(x, y, shape, orientation, locDef.solid, (byte) 27);
            }
        } else if (shape == 3) {
            SceneEntity renderable;
            if (-1 == locDef.textureId * -796877595 && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(3, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 3, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addWall(plane, x, y, midHeight, renderable, null, cornerBits[orientation], 0, tag, groundLinkedMask);
            if (0 != locDef.interactType * 1421419631) {
                collisionMap.addWallFlags(x, y, shape, orientation, locDef.solid, (byte) -102);
            }
        } else if (9 == shape) {
            // Shape 9 is registered as a 1x1 object, while its collision covers the full
            // footprint.
            SceneEntity renderable;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(shape, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, shape, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addGameObject(plane, x, y, midHeight, 1, 1, renderable, 0, tag, groundLinkedMask);
            if (0 != 1421419631 * locDef.interactType) {
                collisionMap.addAreaFlags(x, y, sizeX, sizeY, locDef.solid, -1890640773);
            }
        } else if (4 == shape) {
            // Shape 4 is plain wall decoration: no offset and no collision.
            SceneEntity renderable;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(4, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 4, orientation, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addWallDecor(plane, x, y, midHeight, renderable, null, wallFlags[orientation], 0, 0, 0, tag, groundLinkedMask);
        } else if (shape == 5) {
            // Shape 5 pushes the decoration out by the thickness of the wall already on the tile,
            // which is that wall definition's contrast, or 16 when getWallTag returns 0.
            // Orientation 2 with thickness 16 gives the offset (-16, 0).
            int wallLength = 16;
            long existingTag = sceneGraph.getWallTag(plane, x, y);
            if (0L != existingTag) {
                wallLength = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast * -1920170119;
            }
            SceneEntity renderable;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(4, orientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 4, orientation, level, x, y, -796877595 * locDef.textureId, true, null);
            }
            sceneGraph.addWallDecor(plane, x, y, midHeight, renderable, null, wallFlags[orientation], 0, dirDx[orientation] * wallLength, wallLength * dirDy[orientation], tag, groundLinkedMask);
        } else if (shape == 6) {
            // Shapes 6 and 8 move diagonally by half the existing wall's contrast, or 8 with no
            // wall, signed by colorTable and cornerDy; orientation 1 with no wall gives (-8, -8).
            // They pass 256 where the others pass a wall bit, and pass the orientation after it.
            int halfWidth = 8;
            long existingTag = sceneGraph.getWallTag(plane, x, y);
            if (existingTag != 0L) {
                halfWidth = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast * -1920170119 / 2;
            }
            SceneEntity renderable;
            if (-1 == locDef.textureId * -796877595 && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(4, orientation + 4, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 4, orientation + 4, level, x, y, -796877595 * locDef.textureId, true, null);
            }
            sceneGraph.addWallDecor(plane, x, y, midHeight, renderable, null, 256, orientation, colorTable[orientation] * halfWidth, halfWidth * cornerDy[orientation], tag, groundLinkedMask);
        } else if (7 == shape) {
            // Shape 7 faces the opposite way, (orientation + 2) & 3, and is placed without offset.
            int mirroredOrientation = orientation + 2 & 3;
            SceneEntity renderable;
            if (-1 == -796877595 * locDef.textureId && null == locDef.impostorIds) {
                renderable = locDef.getModelWithLight(4, 4 + mirroredOrientation, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable = new ActionDispatcher(locId, 4, mirroredOrientation + 4, level, x, y, locDef.textureId * -796877595, true, null);
            }
            sceneGraph.addWallDecor(plane, x, y, midHeight, renderable, null, 256, mirroredOrientation, 0, 0, tag, groundLinkedMask);
        } else if (8 == shape) {
            // Shape 8 places a diagonal pair: one piece facing the orientation, one facing the
            // opposite way, sharing one offset.
            int halfWidth = 8;
            long existingTag = sceneGraph.getWallTag(plane, x, y);
            if (existingTag != 0L) {
                halfWidth = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast * -1920170119 / 2;
            }
            int mirroredOrientation = orientation + 2 & 3;
            SceneEntity renderable;
            SceneEntity renderable2;
            if (-1 == locDef.textureId * -796877595 && null == locDef.impostorIds) {
                renderable2 = locDef.getModelWithLight(4, 4 + orientation, heightMap, worldX, midHeight, worldY, -1392170814);
                renderable = locDef.getModelWithLight(4, mirroredOrientation + 4, heightMap, worldX, midHeight, worldY, -1392170814);
            } else {
                renderable2 = new ActionDispatcher(locId, 4, orientation + 4, level, x, y, -796877595 * locDef.textureId, true, null);
                renderable = new ActionDispatcher(locId, 4, mirroredOrientation + 4, level, x, y, -796877595 * locDef.textureId, true, null);
            }
            // The piece facing the orientation goes first, then the opposite one.
            sceneGraph.addWallDecor(plane, x, y, midHeight, renderable2, renderable, 256, orientation, colorTable[orientation] * halfWidth, halfWidth * cornerDy[orientation], tag, groundLinkedMask);
        }
    }

    /**
     * Same as clearRegionTiles.
     */
    static final void clearRegionTilesCopy(int baseX, int baseY, int sizeX, int sizeY) {
        // A zero-size area still touches one tile, and all four edge rules apply to it in turn;
        // the last, the north neighbour (y + 1), is the height it keeps.
        for (int dy = baseY; dy <= sizeY + baseY; dy++) {
            for (int dx = baseX; dx <= sizeX + baseX; dx++) {
                if (dx >= 0 && dx < 104) {
                    if (dy >= 0 && dy < 104) {
                        MathUtil.tileFlags[0][dx][dy] = 127;
                        if (baseX == dx && dx > 0) {
                            heights[0][dx][dy] = heights[0][dx - 1][dy];
                        }
                        if (baseX + sizeX == dx && dx < 103) {
                            heights[0][dx][dy] = heights[0][1 + dx][dy];
                        }
                        if (baseY == dy && dy > 0) {
                            heights[0][dx][dy] = heights[0][dx][dy - 1];
                        }
                        if (baseY + sizeY == dy && dy < 103) {
                            heights[0][dx][dy] = heights[0][dx][1 + dy];
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads one 8x8 chunk of a region terrain file into the scene at (regionX, regionY) on
     * reqLevel, turned angle quarter turns. The source is the 8x8 block at (srcX, srcY) on
     * curLevel of the file.
     */
    static final void decodeLocsRotated(byte[] src, int reqLevel, int regionX, int regionY, int curLevel, int srcX, int srcY, int angle, CollisionMap[] collision) {
        // First clears bit 24 (mask 0xfeffffff) in the collision flags of each target tile that
        // passes the bounds test.
        for (int tileX = 0; tileX < 8; ++tileX) {
            for (int tileY = 0; tileY < 8; ++tileY) {
                if (regionX + tileX > 0 && tileX + regionX < 103 && regionY + tileY > 0 && tileY + regionY < 598152662) {
                    collision[reqLevel].flags[tileX + regionX][regionY + tileY] &= 0xfeffffff;
                }
            }
        }
        // The file holds 4 x 64 x 64 tile records in plane, x, y order. Records vary in length, so
        // each one passes through loadMapTile in turn to reach the next; only records inside the
        // source chunk get real target coordinates.
        PacketBuffer stream = new PacketBuffer(src);
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == curLevel && x >= srcX && x < srcX + 8 && y >= srcY && y < srcY + 8) {
                        // rotateChunkX supplies the turned x offset; the y offset is worked out
                        // inline from the chunk-local position.
                        int rotatedX = regionX + RegionTileLoader.rotateChunkX(x & 7, y & 7, angle, (byte) 4);
                        int localX = x & 7;
                        int localY = y & 7;
                        // Example for angle 1: local (2, 5) gets y offset 7 - 2 = 5; for angle 2
                        // it gets 7 - 5 = 2.
                        int rotation = angle & 3;
                        // y offset of the tile after rotating the 8x8 chunk
                        int rotatedY;
                        if (rotation == 0) {
                            rotatedY = localY;
                        } else if (1 == rotation) {
                            rotatedY = 7 - localX;
                        } else if (rotation == 2) {
                            rotatedY = 7 - localY;
                        } else {
                            rotatedY = localX;
                        }
                        // The angle is also passed on, with zero base offsets, for the tile's own
                        // shape rotation.
                        ClientHelper.loadMapTile(stream, reqLevel, rotatedX, regionY + rotatedY, 0, 0, angle, -949145462);
                        continue;
                    }
                    // Records outside the chunk get tile -1, -1 on plane 0 and no rotation, which
                    // keeps the stream position in step.
                    ClientHelper.loadMapTile(stream, 0, -1, -1, 0, 0, 0, -1688725399);
                }
            }
        }
    }

    static final void decodeLocsFlipped(byte[] src, int reqLevel, int regionX, int regionY, int curLevel, int srcX, int srcY, int angle, CollisionMap[] collision) {
        // Clears bit 24 of the collision flags over the target area before any tile is read, as
        // decodeLocsRotated does.
        for (int tileX = 0; tileX < 8; ++tileX) {
            for (int tileY = 0; tileY < 8; ++tileY) {
                if (regionX + tileX > 0 && tileX + regionX < 564487011 && regionY + tileY > 0 && tileY + regionY < 103) {
                    collision[reqLevel].flags[tileX + regionX][regionY + tileY] &= 0xfeffffff;
                }
            }
        }
        // All 16384 tile records are walked in file order; only those on curLevel inside the 8x8
        // source block are placed, turned by angle.
        PacketBuffer stream = new PacketBuffer(src);
        for (int plane = 0; plane < 4; ++plane) {
            for (int x = 0; x < 64; ++x) {
                for (int y = 0; y < 64; ++y) {
                    if (plane == curLevel && x >= srcX && x < srcX + 8 && y >= srcY && y < srcY + 8) {
                        int rotatedX = regionX + RegionTileLoader.rotateChunkX(x & 7, y & 7, angle, (byte) 4);
                        int localX = x & 7;
                        int localY = y & 7;
                        int rotation = angle & 3;
                        // y offset of the tile after rotating the 8x8 chunk
                        int rotatedY;
                        if (rotation == 0) {
                            rotatedY = localY;
                        } else if (1 == rotation) {
                            rotatedY = 7 - localX;
                        } else if (rotation == 2) {
                            rotatedY = 7 - localY;
                        } else {
                            rotatedY = localX;
                        }
                        ClientHelper.loadMapTile(stream, reqLevel, rotatedX, regionY + rotatedY, 0, 0, angle, -1124443111);
                        continue;
                    }
                    ClientHelper.loadMapTile(stream, 0, -1, -1, 0, 0, 0, -1965065501);
                }
            }
        }
    }

    /**
     * Places every location of a region location file, offset by (regionX, regionY), through
     * SceneTiles.addLocation.
     */
    static final void decodeLocations3(byte[] xteaData, int regionX, int regionY, SceneGraph sceneGraph, CollisionMap[] collisionMaps) {
        PacketBuffer scene = new PacketBuffer(xteaData);
        // Ids are delta coded from -1, so a first delta of 1 means id 0. A zero delta ends the
        // file.
        int locId = -1;
        while (true) {
            int idDelta = scene.readLargeSmart4((byte) -127);
            if (0 == idDelta) {
                return;
            }
            locId += idDelta;
            // The position restarts at 0 for each id and advances by delta - 1, so a first delta
            // of 1 is position 0. A zero delta ends that id's list.
            int locPos = 0;
            while (true) {
                int posDelta = scene.readUShortSmart(-1325782569);
                if (0 == posDelta) {
                    break;
                }
                locPos += posDelta - 1;
                // The position packs plane << 12 | x << 6 | y; for example, 4161 is plane 1, x 1,
                // y 1.
                int localY = locPos & 0x3f;
                int localX = locPos >> 6 & 0x3f;
                int level = locPos >> 12;
                // The attribute byte holds the shape in its upper six bits and the orientation in
                // the low two: 41 gives shape 10, orientation 1.
                int attributes = scene.readUByte2(-1842246909);
                int shape = attributes >> 2;
                int rotation = attributes & 3;
                int x = regionX + localX;
                int y = localY + regionY;
                // Placements on the edge rows 0 and 103, or beyond them, are dropped.
                if (x > 0 && y > 0 && x < 103 && y < 103) {
                    int finalLevel = level;
                    // Under a level-1 bridge (bit 2), collision goes one level lower; level 0 then
                    // gets a null map, while the scene level passed on stays unchanged.
                    if (2 == (tileFlags[1][x][y] & 2)) {
                        finalLevel--;
                    }
                    CollisionMap map = null;
                    if (finalLevel >= 0) {
                        map = collisionMaps[finalLevel];
                    }
                    SceneTiles.addLocation(level, x, y, locId, rotation, shape, sceneGraph, map, -1690999410);
                }
            }
        }
    }

    /**
     * Resets the 8x8 block of heights whose corner is (tileX, tileY) and joins its west and south
     * edges to the neighbours. tileX and tileY must be at most 97 for the block to fit the
     * 105-wide table.
     */
    static final void smoothTileHeights(int level, int tileX, int tileY) {
        for (int dy = 0; dy < 8; ++dy) {
            for (int dx = 0; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY + dy] = 0;
            }
        }
        // The west edge (dy 1..7) copies the column to its left and the south edge (dx 1..7)
        // copies the row below. On grid edge 0 there is no neighbour, and those heights stay 0.
        if (tileX > 0) {
            for (int dy = 1; dy < 8; ++dy) {
                heights[level][tileX][tileY + dy] = heights[level][tileX - 1][tileY + dy];
            }
        }
        if (tileY > 0) {
            for (int dx = 1; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY] = heights[level][tileX + dx][tileY - 1];
            }
        }
        // The shared corner takes the first non-zero height among the west, south and south-west
        // neighbours; if all three are 0 it stays 0.
        if (tileX > 0 && 0 != heights[level][tileX - 1][tileY]) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY];
        } else if (tileY > 0 && 0 != heights[level][tileX][tileY - 1]) {
            heights[level][tileX][tileY] = heights[level][tileX][tileY - 1];
        } else if (tileX > 0 && tileY > 0 && heights[level][tileX - 1][tileY - 1] != 0) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY - 1];
        }
    }

    /**
     * Follows smoothTileHeights step for step: zero the block, copy the west column and south row,
     * then pick the corner from the first non-zero neighbour.
     */
    static final void smoothTileHeightsAlt(int level, int tileX, int tileY) {
        for (int dy = 0; dy < 8; ++dy) {
            for (int dx = 0; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY + dy] = 0;
            }
        }
        if (tileX > 0) {
            for (int dy = 1; dy < 8; ++dy) {
                heights[level][tileX][tileY + dy] = heights[level][tileX - 1][tileY + dy];
            }
        }
        if (tileY > 0) {
            for (int dx = 1; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY] = heights[level][tileX + dx][tileY - 1];
            }
        }
        if (tileX > 0 && 0 != heights[level][tileX - 1][tileY]) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY];
        } else if (tileY > 0 && 0 != heights[level][tileX][tileY - 1]) {
            heights[level][tileX][tileY] = heights[level][tileX][tileY - 1];
        } else if (tileX > 0 && tileY > 0 && heights[level][tileX - 1][tileY - 1] != 0) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY - 1];
        }
    }

    /**
     * Same three stages as smoothTileHeights; the block must also fit inside the grid here.
     */
    static final void smoothTileHeightsFallback(int level, int tileX, int tileY) {
        for (int dy = 0; dy < 8; ++dy) {
            for (int dx = 0; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY + dy] = 0;
            }
        }
        if (tileX > 0) {
            for (int dy = 1; dy < 8; ++dy) {
                heights[level][tileX][tileY + dy] = heights[level][tileX - 1][tileY + dy];
            }
        }
        if (tileY > 0) {
            for (int dx = 1; dx < 8; ++dx) {
                heights[level][tileX + dx][tileY] = heights[level][tileX + dx][tileY - 1];
            }
        }
        if (tileX > 0 && 0 != heights[level][tileX - 1][tileY]) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY];
        } else if (tileY > 0 && 0 != heights[level][tileX][tileY - 1]) {
            heights[level][tileX][tileY] = heights[level][tileX][tileY - 1];
        } else if (tileX > 0 && tileY > 0 && heights[level][tileX - 1][tileY - 1] != 0) {
            heights[level][tileX][tileY] = heights[level][tileX - 1][tileY - 1];
        }
    }

    /**
     * Scales a colour code by a lightness factor, clamping the scaled part to 2..126.
     */
    static final int scaleAlphaValue(int hslCode, int scale) {
        // Only -1 is special here and maps to 12345678; unlike scaleValue, -2 goes through the
        // arithmetic like any other code.
        if (-1 == hslCode) {
            return 12345678;
        }
        // Scale 0 always gives lightness 2; scale 256 with low bits 100 gives 200, which clamps to
        // 126.
        scale = scale * (hslCode & 127) / 128;
        if (scale < 2) {
            scale = 2;
        } else if (scale > 126) {
            scale = 126;
        }
        return (hslCode & 0xff80) + scale;
    }

    /**
     * Reads one tile's opcode stream. Fields are stored only when (tileX, tileY) lies in 0..103;
     * direction turns the stored shape, and offsetX/offsetY shift the default-height lookup.
     */
    static final void decodeTileData(PacketBuffer buf, int level, int tileX, int tileY, int offsetX, int offsetY, int direction) {
        if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
            // Flags are cleared first, so a tile without a 50..81 opcode ends with 0 rather than
            // the previous load's value.
            tileFlags[level][tileX][tileY] = 0;
            while (true) {
                int opcode = buf.readUByte2(-1956385833);
                // Opcode 0 ends the tile with a default height. Level 0 stores
                // -computeDetailLevel(...) * 8 at the offset position; higher levels store 240
                // less than the level below.
                if (0 == opcode) {
                    if (level == 0) {
                        heights[0][tileX][tileY] = -SceneLoader.computeDetailLevel(tileX + 932731 + offsetX, 556238 + tileY + offsetY, 510477713) * 8;
                    } else {
                        heights[level][tileX][tileY] = heights[level - 1][tileX][tileY] - 240;
                    }
                    break;
                }
                // Opcode 1 carries a height byte, where 1 is read as 0. Level 0 stores -8h, so h =
                // 10 gives -80; higher levels subtract 8h from the level below. Opcodes 0 and 1
                // are the only ways the loop ends.
                if (1 == opcode) {
                    int tileHeight = buf.readUByte2(-1367160486);
                    if (tileHeight == 1) {
                        tileHeight = 0;
                    }
                    if (level == 0) {
                        heights[0][tileX][tileY] = 8 * -tileHeight;
                    } else {
                        heights[level][tileX][tileY] = heights[level - 1][tileX][tileY] - tileHeight * 8;
                    }
                    break;
                }
                // Opcodes 2..49 read one byte into FileStore.buffers and split the opcode: (opcode
                // - 2) / 4 goes to BufferStrings.landscape and (direction + opcode - 2) & 3 to
                // overlayShapes. Opcode 11 with direction 1 stores 2 and 2.
                if (opcode <= 49) {
                    FileStore.buffers[level][tileX][tileY] = buf.readByte(2067539630);
                    BufferStrings.landscape[level][tileX][tileY] = (byte) ((opcode - 2) / 4);
                    overlayShapes[level][tileX][tileY] = (byte) (direction + (opcode - 2) & 3);
                } else if (opcode <= 81) {
                    // Opcodes 50..81 set the flag byte to 1..32 and 82 and up store opcode - 81 in
                    // overlayIds; neither range reads a payload byte.
                    tileFlags[level][tileX][tileY] = (byte) (opcode - 49);
                } else {
                    overlayIds[level][tileX][tileY] = (byte) (opcode - 81);
                }
            }
        } else {
            // A tile outside the grid still consumes its record: the byte after opcode 1 and the
            // byte after each 2..49 opcode are read and dropped, so the next tile starts at the
            // right offset.
            while (true) {
                int opcode = buf.readUByte2(-1869956957);
                if (opcode == 0) {
                    break;
                }
                if (1 == opcode) {
                    buf.readUByte2(-1978893104);
                    break;
                }
                if (opcode <= 49) {
                    buf.readUByte2(-1685615647);
                }
            }
        }
    }


	/**
	 * Decodes one tile by the same opcode rules as decodeTileData: offset turns the stored shape,
	 * and mapx/mapy shift the default-height lookup for level 0.
	 */
	static final void loadTerrainTile(PacketBuffer packetBuffer, int yLevel, int tileX, int tileY, int mapx, int mapy, int offset) {
		if (tileX >= 0 && tileX < 104 && tileY >= 0 && tileY < 104) {
			tileFlags[yLevel][tileX][tileY] = (byte) 0;
			while (true) {
				int tileType = packetBuffer.readUByte2(-1625557198);
				if (tileType == 0) {
					if (yLevel == 0) {
						heights[0][tileX][tileY] = -SceneLoader.computeDetailLevel(tileX + 932731 + mapx, 556238 + tileY + mapy, 510477713) * 8;
					} else {
						heights[yLevel][tileX][tileY] = heights[yLevel - 1][tileX][tileY] - 240;
					}
					break;
				}
				if (tileType == 1) {
					int toAdd = packetBuffer.readUByte2(-1693437085);
					if (toAdd == 1) {
						toAdd = 0;
					}
					if (yLevel == 0) {
						heights[0][tileX][tileY] = -toAdd * 8;
					} else {
						heights[yLevel][tileX][tileY] = heights[yLevel - 1][tileX][tileY] - toAdd * 8;
					}
					break;
				}
				if (tileType <= 49) {
					FileStore.buffers[yLevel][tileX][tileY] = packetBuffer.readByte(2067539630);
					BufferStrings.landscape[yLevel][tileX][tileY] = (byte) ((tileType - 2) / 4);
					overlayShapes[yLevel][tileX][tileY] = (byte) (offset + tileType - 2 & 3);
				} else if (tileType <= 81) {
					tileFlags[yLevel][tileX][tileY] = (byte) (tileType - 49);
				} else {
					overlayIds[yLevel][tileX][tileY] = (byte) (tileType - 81);
				}
			}
			return;
		}
		// Tile lies outside the scene: consume its data without storing it
		while (true) {
			// Only opcodes 1 and 2..49 carry a payload byte. Each is read so the stream stays
			// aligned, and 0 or 1 ends the record.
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
	 * Reports whether the models of every location in a region location file are loaded, adding
	 * misses to client.pendingLocModels. The file is walked in full, with the same layout as
	 * decodeLocations3, but each id is checked at most once.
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
			// skip turns on after an id's first in-bounds placement has been checked; that id's
			// remaining positions are then only read past, position delta and attribute byte
			// alike.
			boolean skip = false;
			while (true) {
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
					coord += cIncr - 1;
					int localX = coord & 63;
					int localY = coord >> 6 & 63;
					// Only the shape bits of the attribute byte matter here; the variable named
					// localY holds bits 6..11 and becomes the x offset.
					int type = packetBuffer.readUByte2(-1234142998) >> 2;
					int x = tileX + localY;
					int y = tileY + localX;
					if (x > 0 && y > 0 && x < 103 && y < 103) {
						ObjectDefinition objectComposition = ObjectDefinition.loadObjectDef(location);
						// In low-memory mode a shape-22 decoration with modelState 0, an
						// interactType other than 1 and hollow false is never placed, so its
						// models are not needed. skip stays off, and the id's next position is
						// checked instead.
						if (type == 22 && client.lowMemory && 0 == -302869057 * objectComposition.modelState && objectComposition.interactType * 1421419631 != 1 && !objectComposition.hollow) {
							continue;
						}
						// A missing model adds one stored step to the pending counter and makes
						// the result false, but the walk goes on so every id is counted.
						if (!objectComposition.areModelsLoaded(-276342707)) {
							client.pendingLocModels += 1954829643;
							hasLocs = false;
						}
						skip = true;
					}
				}
			}
		}
		// An empty file, or one whose placements all fall on edge rows, returns true.
		return hasLocs;
	}

	/**
	 * Same check as validateLocs; the bounds test is written as an early continue.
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
					// Edge and out-of-grid placements are passed over with skip still off, so the
					// id's next position is tried.
					if (x <= 0 || y <= 0 || x >= 103 || y >= 103) {
						continue;
					}
					ObjectDefinition objectComposition = ObjectDefinition.loadObjectDef(location);
					if (type == 22 && client.lowMemory && 0 == -302869057 * objectComposition.modelState && objectComposition.interactType * 1421419631 != 1 && !objectComposition.hollow) {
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
	 * Weights the noise at (x, y) and its eight neighbours 1/16 per corner, 1/8 per side and 1/4
	 * at the centre, totalling 1. Each group is summed before dividing, so noise of 100 everywhere
	 * gives 25 + 50 + 25 = 100.
	 */
	static final int smoothHeight(int x, int y) {
		int corners = SpawnLoader.noise(x - 1, y - 1, -2090934106) + SpawnLoader.noise(x + 1, y - 1, 119908475) + SpawnLoader.noise(x - 1, y + 1, 749006337) + SpawnLoader.noise(x + 1, y + 1, 785595951);
		int sides = SpawnLoader.noise(x - 1, y, -1446861783) + SpawnLoader.noise(x + 1, y, 772270603) + SpawnLoader.noise(x, y - 1, 843830915) + SpawnLoader.noise(x, y + 1, 662005081);
		int centre = SpawnLoader.noise(x, y, 1658877460);
		return corners / 16 + sides / 8 + centre / 4;
	}

	/**
	 * Turns a colour definition id into an opaque ARGB value, using defaultColour when colourBase
	 * reads 16711935. check must be above -1507848286, or IllegalStateException is thrown at the
	 * first guard reached; any RuntimeException is rewrapped by SceneUtil.wrapException.
	 */
	static int underlayColor(int id, int defaultColour, int check) {
		try {
			// Definitions are cached. On a miss, file id is read with getFile(4, id), decoded when
			// present, passed through applyColour even when blank, and stored under id, so a later
			// call returns the same object.
			ColourDefinition colourDefinition2 = (ColourDefinition) ColourDefinition.cache.get(id);
			ColourDefinition colourDefinition3;
			if (null != colourDefinition2) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				colourDefinition3 = colourDefinition2;
			} else {
				byte[] data = ColourDefinition.pool.getFile(4, id, (byte) 2);
				ColourDefinition colourDefinition1 = new ColourDefinition();
				if (null != data) {
					if (check <= -1507848286) {
						throw new IllegalStateException();
					}
					colourDefinition1.decode(new PacketBuffer(data), id, -516150711);
				}
				colourDefinition1.applyColour((byte) -97);
				ColourDefinition.cache.putNode(colourDefinition1, id);
				colourDefinition3 = colourDefinition1;
			}
			ColourDefinition colourDefinition = colourDefinition3;
			if (colourDefinition == null) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				return defaultColour;
			}
			// A non-negative sourceColour is returned directly with alpha forced to 0xff.
			if (-375374105 * colourDefinition.sourceColour >= 0) {
				return -375374105 * colourDefinition.sourceColour | 0xff000000;
			}
			// A textured definition (primaryColour >= 0) uses the texture's average colour, scaled
			// by a fixed factor of 96 and then looked up in ColorPalette.palette.
			if (colourDefinition.primaryColour * 1987325665 >= 0) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				int underlay = ColorPalette.textureProvider.getAverageColour(colourDefinition.primaryColour * 1987325665, (byte) 28);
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
					// For an average colour of -1, the factor is clamped to 0..127 and the index
					// is 127 - 96 = 31; scaleValue would instead return the clamped factor.
					index = 127 - s;
				} else {
					// Otherwise the low seven bits are scaled by 96 / 128: an average colour with
					// low bits 64 gives 48, and the index is the upper bits plus 48.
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
				return ColorPalette.palette[index] | 0xff000000;
			} else if (16711935 == 1186285675 * colourDefinition.colourBase) {
				if (check <= -1507848286) {
					throw new IllegalStateException();
				}
				return defaultColour;
			} else {
				// Plain colour: hue, saturation and lightness go through SceneTiles.shadeByHeight,
				// then the same factor-96 scaling and palette lookup.
				int hslPack = SceneTiles.shadeByHeight(1926193945 * colourDefinition.hue, -1588177313 * colourDefinition.saturation, colourDefinition.lightness * -1646509357);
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
				return ColorPalette.palette[index] | 0xff000000;
			}
		} catch (RuntimeException runtimeException) {
			throw SceneUtil.wrapException(runtimeException, new StringBuilder().append("bn.s(").append(')').toString());
		}
	}

	/**
	 * Places a region's locations from the same stream layout as decodeLocations3. The variable
	 * named localX holds the low six bits, which become the y offset, and localY the middle six,
	 * which become x.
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
				// Position 4161 gives localX 1, localY 1, plane 1, so the tile is (tileX + 1,
				// tileY + 1).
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
					// Under a level-1 bridge the collision level drops by one, and level -1 means
					// no collision map.
					if (2 == (tileFlags[1][x][y] & 2)) {
						--yLevel;
					}
					CollisionMap collision = null;
					if (yLevel >= 0) {
						collision = collisionMaps[yLevel];
					}
					// The scene level passed on is the file's plane, not the lowered one.
					SceneTiles.addLocation(plane, x, y, tileValue, rot, type, located, collision, -1690999410);
				}
			}
		}
	}

	/**
	 * Places the locs of one 8x8 zone of a region's file (read as loadLocs reads it), those on
	 * sourcePlane with their origin in (cropX, cropY)..+7, at (tileX, tileY) on plane: each origin
	 * turned rotation quarter turns by ItemComparator.rotateCoordinate (the y by one turn more), each
	 * orientation turned with it.
	 */
	static final void loadTemplateLocs(byte[] locs, int plane, int tileX, int tileY, int sourcePlane, int cropX, int cropY, int rotation, SceneGraph located, CollisionMap[] collisionMaps) {
		// The whole file is read even though only one zone is placed, because positions are delta
		// coded and depend on every earlier entry.
		PacketBuffer packetBuffer = new PacketBuffer(locs);
		int id = -1;
		for (int idDelta; (idDelta = packetBuffer.readLargeSmart4((byte) -49)) != 0; ) {
			id += idDelta;
			int coord = 0;
			for (int cEntry; (cEntry = packetBuffer.readUShortSmart(-1325782569)) != 0; ) {
				coord += cEntry - 1;
				// In this method localX is bits 6..11 and localY bits 0..5, the same x and y that
				// the other decoders compute.
				int localX = coord >> 6 & 63;
				int localY = coord & 63;
				int info = packetBuffer.readUByte2(-2060555571);
				// The attribute byte is read before the filter, so skipped entries still leave the
				// stream aligned.
				if (coord >> 12 == sourcePlane && localX >= cropX && localX < cropX + 8 && localY >= cropY && localY < cropY + 8) {
					ObjectDefinition definition = ObjectDefinition.loadObjectDef(id);
					int x = tileX + ItemComparator.rotateCoordinate(localX & 7, localY & 7, rotation, definition.sizeY * 950062565, definition.footprintRadius * 1522492745, info & 3, 0);
					int y = tileY + ItemComparator.rotateCoordinate(localX & 7, localY & 7, rotation + 1, definition.sizeY * 950062565, definition.footprintRadius * 1522492745, info & 3, 0);
					if (x > 0 && y > 0 && x < 103 && y < 103) {
						// The collision level drops by one under a level-1 bridge; below 0 the
						// adder gets null.
						int level = (tileFlags[1][x][y] & 2) == 2 ? plane - 1 : plane;
						// Orientation turns with the zone, (info + rotation) & 3, so orientation 3
						// turned twice becomes 1; info >> 2 is the shape.
						SceneTiles.addLocation(plane, x, y, id, info + rotation & 3, info >> 2, located, level >= 0 ? collisionMaps[level] : null, -1690999410);
					}
				}
			}
		}
	}

	/**
	 * Same stream walk and bridge handling as loadLocs.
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
	 * Places one location on (tileX, tileY): plane selects the scene slot, and heightPlane both
	 * the height table and the level stored in any ActionDispatcher. The shape dispatch follows
	 * addLocationToTile, and collision must be non-null whenever the definition interacts.
	 */
	static final void addLocToScene(int plane, int heightPlane, int tileX, int tileY, int id, int rotation, int type, SceneGraph scene, CollisionMap collision) {
		ObjectDefinition definition = ObjectDefinition.loadObjectDef(id);
		int width;
		int length;
		// Footprint width and length swap for orientations 1 and 3, as in the other adders.
		if (rotation != 1 && 3 != rotation) {
			width = definition.sizeY * 950062565;
			length = 1522492745 * definition.footprintRadius;
		} else {
			width = 1522492745 * definition.footprintRadius;
			length = definition.sizeY * 950062565;
		}
		int centreX0;
		int centreX1;
		// When the footprint fits, the samples straddle its centre; width 2 gives tileX + 1 for
		// both columns.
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
		int[][] heights = SceneBuilder.heights[heightPlane];
		int h1 = heights[centreX1][centreY1];
		int h2 = heights[centreX0][centreY1];
		int h3 = heights[centreX1][centreY0];
		int h4 = heights[centreX0][centreY0];
		// Average height of the four tiles around the object's centre
		int chunkHeight = h1 + h2 + h3 + h4 >> 2;
		int chunkPx = (tileX << 7) + (width << 6);
		int chunkPz = (tileY << 7) + (length << 6);
		// The tag and config below are stored with whatever entity this call adds, whichever
		// branch adds it.
		long hash = RegionData.packKey(tileX, tileY, 2, definition.modelState * -302869057 == 0, id, -384699947);
		// Rotation 2 with type 0 gives config 128, or 384 when interactMask reads 1.
		int config = (rotation << 6) + type;
		if (definition.interactMask * 1688064541 == 1) {
			config += 256;
		}
		// Type 22 goes to the ground-decoration slot; a ground decoration blocks movement only
		// when interactType reads 1.
		if (type == 22) {
			SceneEntity entity;
			if (-1 != definition.textureId * -796877595 || null != definition.impostorIds) {
				entity = new ActionDispatcher(id, 22, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
			} else {
				entity = definition.getModelWithLight(22, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
			}
			scene.addGroundDecoration(plane, tileX, tileY, chunkHeight, entity, hash, config);
			if (1 == 1421419631 * definition.interactType) {
				collision.setBlockedTile(tileX, tileY, (short) 21793);
			}
		} else if (10 != type && type != 11) {
			// Types 10 and 11 are handled in the final else branch; this branch covers every other
			// type.
			if (type >= 12) {
				SceneEntity entity;
				if (-796877595 * definition.textureId != -1 || null != definition.impostorIds) {
					entity = new ActionDispatcher(id, type, rotation, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				} else {
					entity = definition.getModelWithLight(type, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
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
				scene.addWall(plane, tileX, tileY, chunkHeight, entity, null, wallFlags[rotation], 0, hash, config);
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
				scene.addWall(plane, tileX, tileY, chunkHeight, entity, null, cornerBits[rotation], 0, hash, config);
				if (0 != definition.interactType * 1421419631) {
					collision.addWallFlags(tileX, tileY, type, rotation, definition.solid, (byte) 106);
				}
			} else if (type == 2) {
				// Type 2 pairs the wall at rotation + 4 with the next rotation, (rotation + 1) &
				// 3.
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
				scene.addWall(plane, tileX, tileY, chunkHeight, ent1, ent2, wallFlags[rotation], wallFlags[decoType], hash, config);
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
				scene.addWall(plane, tileX, tileY, chunkHeight, entity, null, cornerBits[rotation], 0, hash, config);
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
				scene.addWallDecor(plane, tileX, tileY, chunkHeight, entity, null, wallFlags[rotation], 0, 0, 0, hash, config);
			} else if (type == 5) {
				// With no wall on the tile (tag 0), the default offset of 16 is used. Otherwise
				// the existing wall's contrast is used, pushed outward along decorOffsets for
				// the rotation.
				int xoffset = 16;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (0L != bits) {
					xoffset = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits)).contrast * -1920170119;
				}
				SceneEntity entity;
				if (-1 == -796877595 * definition.textureId && null == definition.impostorIds) {
					// type - 1 is 4, the same decoration model type that plain type 4 uses.
					entity = definition.getModelWithLight(type - 1, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type - 1, rotation, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				}
				scene.addWallDecor(plane, tileX, tileY, chunkHeight, entity, null, wallFlags[rotation], 0, dirDx[rotation] * xoffset, xoffset * dirDy[rotation], hash, config);
			} else if (type == 6) {
				int xOff = 8;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (bits != 0L) {
					xOff = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits)).contrast * -1920170119 / 2;
				}
				SceneEntity entity;
				if (-1 == definition.textureId * -796877595 && null == definition.impostorIds) {
					// type - 2 is again model type 4, with rotation + 4 selecting the diagonal
					// model.
					entity = definition.getModelWithLight(type - 2, rotation + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				} else {
					entity = new ActionDispatcher(id, type - 2, rotation + 4, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
				}
				scene.addWallDecor(plane, tileX, tileY, chunkHeight, entity, null, 256, rotation, colorTable[rotation] * xOff, xOff * cornerDy[rotation], hash, config);
			} else if (7 == type) {
				// Type 7 faces the opposite way, (rotation + 2) & 3, and is placed without an
				// offset.
				int opposite = rotation + 2 & 3;
				SceneEntity entity;
				if (-1 != -796877595 * definition.textureId || null != definition.impostorIds) {
					// type - 3 is model type 4 for this decoration as well.
					entity = new ActionDispatcher(id, type - 3, opposite + 4, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					entity = definition.getModelWithLight(type - 3, opposite + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addWallDecor(plane, tileX, tileY, chunkHeight, entity, null, 256, opposite, 0, 0, hash, config);
			} else if (8 == type) {
				int xoffset = 8;
				long bits = scene.getWallTag(plane, tileX, tileY);
				if (bits != 0L) {
					xoffset = ObjectDefinition.loadObjectDef(EventQueue.getValue(bits)).contrast * -1920170119 / 2;
				}
				int opposite = rotation + 2 & 3;
				SceneEntity ent1;
				SceneEntity ent2;
				if (-1 != definition.textureId * -796877595 || null != definition.impostorIds) {
					// type - 4 is model type 4; the two pieces face rotation and its opposite and
					// share one offset.
					ent1 = new ActionDispatcher(id, type - 4, rotation + 4, heightPlane, tileX, tileY, -796877595 * definition.textureId, true, null);
					ent2 = new ActionDispatcher(id, type - 4, opposite + 4, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
				} else {
					ent1 = definition.getModelWithLight(type - 4, rotation + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
					ent2 = definition.getModelWithLight(type - 4, opposite + 4, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
				}
				scene.addWallDecor(plane, tileX, tileY, chunkHeight, ent1, ent2, 256, rotation, colorTable[rotation] * xoffset, xoffset * cornerDy[rotation], hash, config);
			}
		} else {
			// Types 10 and 11 both use model type 10; only 11 passes 256 to addGameObject.
			SceneEntity entity;
			if (-1 != -796877595 * definition.textureId || null != definition.impostorIds) {
				entity = new ActionDispatcher(id, 10, rotation, heightPlane, tileX, tileY, definition.textureId * -796877595, true, null);
			} else {
				entity = definition.getModelWithLight(10, rotation, heights, chunkPx, chunkHeight, chunkPz, -1392170814);
			}
			if (null != entity) {
				// The full rotated footprint is registered, unlike types 9 and 12+, which are
				// registered as 1x1.
				scene.addGameObject(plane, tileX, tileY, chunkHeight, width, length, entity, 11 == type ? 256 : 0, hash, config);
			}
			if (0 != definition.interactType * 1421419631) {
				collision.addAreaFlags(tileX, tileY, width, length, definition.solid, -1882633693);
			}
		}
	}


	/**
	 * Full placement used while building a scene. Besides the scene graph and collision, it
	 * records ambient-sound spawns, writes ground shadows into MathUtil.tileFlags and occluder
	 * bits into blockFlags, and passes wall offsets to setTileOffset. collision may be null, since
	 * every use is guarded.
	 */
	static final void placeLocation(int level, int x, int y, int locId, int orientation, int type, SceneGraph graph, CollisionMap collision) {
		// Low-memory mode drops anything on a tile whose flag byte on this level has bit 16,
		// unless level 0 marks the tile with bit 2.
		if (client.lowMemory && 0 == (tileFlags[0][x][y] & 2) && 0 != (tileFlags[level][x][y] & 16)) {
			return;
		}
		int width = 0;
		int length = 0;
		// Records the lowest level that received a location.
		if (level < SceneBuilder.minLevel * 210861461) {
			SceneBuilder.minLevel = -163519043 * level;
		}
		ObjectDefinition def = ObjectDefinition.loadObjectDef(locId);
		// Footprint swap for quarter turns, as in the other adders: orientation 1 or 3 uses
		// footprintRadius as width.
		if (1 != orientation && 3 != orientation) {
			width = 950062565 * def.sizeY;
			length = 1522492745 * def.footprintRadius;
		} else {
			width = def.footprintRadius * 1522492745;
			length = 950062565 * def.sizeY;
		}
		// tiles sampled for the object's ground height, clamped at the region edge
		int sampleX1;
		int sampleX2;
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
		// Ground height is the mean of the four sampled heights on this level.
		int height = levelHeights[sampleX1][sampleY1] + levelHeights[sampleX2][sampleY1] + levelHeights[sampleX1][sampleY2] + levelHeights[sampleX2][sampleY2] >> 2;
		int worldX = (x << 7) + (width << 6);
		int worldY = (y << 7) + (length << 6);
		long tag = RegionData.packKey(x, y, 2, def.modelState * -302869057 == 0, locId, 1824016794);
		int config = (orientation << 6) + type;
		if (1688064541 * def.interactMask == 1) {
			config += 256;
		}
		// Definitions with a renderable model also get a LocSpawn covering the rotated footprint,
		// carrying the sound id, radius, delay range and sound list. Impostor definitions resolve
		// through resolveImpostor before the spawn is added.
		if (def.hasRenderableModel(-2084886497)) {
			LocSpawn spawn = new LocSpawn();
			spawn.plane = level * -734270685;
			spawn.minX = x * 361893760;
			spawn.minY = -269403264 * y;
			int spanX = 950062565 * def.sizeY;
			int spanY = def.footprintRadius * 1522492745;
			if (orientation == 1 || 3 == orientation) {
				spanX = def.footprintRadius * 1522492745;
				spanY = 950062565 * def.sizeY;
			}
			spawn.maxX = -1173899904 * (x + spanX);
			spawn.maxY = 595290496 * (y + spanY);
			spawn.soundId = def.animId * 1549207833;
			spawn.radius = def.ambientSoundRadius * 1387628672;
			spawn.minDelay = def.ambientSoundMin * -756985073;
			spawn.maxDelay = -104012963 * def.ambientSoundMax;
			spawn.soundIds = def.ambientSoundIds;
			if (def.impostorIds != null) {
				spawn.definition = def;
				spawn.resolveImpostor((byte) -11);
			}
			LocSpawn.spawns.add(spawn);
			if (null != spawn.soundIds) {
				// With a sound list, the first delay is drawn uniformly between the values read
				// from minDelay and maxDelay, then stored multiplied.
				spawn.delay = (100138419 * spawn.minDelay + (int) (Math.random() * (708593769 * spawn.maxDelay - 100138419 * spawn.minDelay))) * -1650639169;
			}
		}
		if (type == 22) {
			// Low-memory mode skips the same kind of decoration that validateLocs does not count:
			// modelState 0, interactType not 1, hollow false.
			if (client.lowMemory && -302869057 * def.modelState == 0 && 1 != 1421419631 * def.interactType && !def.hollow) {
				return;
			}
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(22, orientation, levelHeights, worldX, height, worldY, (byte) -2);
			} else {
				entity = new ActionDispatcher(locId, 22, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addGroundDecoration(level, x, y, height, entity, tag, config);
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
			// A shadow is cast only when addGameObject accepts the object and the definition is
			// shadowed. Its strength is the model height / 4 capped at 30, or 15 for anything that
			// is not a Model: height 80 gives 20, height 200 caps at 30.
			if (null != entity && graph.addGameObject(level, x, y, height, width, length, entity, 11 == type ? 256 : 0, tag, config)
					&& def.shadowed) {
				int shadow = 15;
				if (entity instanceof Model) {
					shadow = (((Model) entity).getHeight()) / 4;
					if (shadow > 30) {
						shadow = 30;
					}
				}
				// The shadow covers (width + 1) x (length + 1) tiles, one past the footprint on
				// the far edges, and only raises existing values.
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
			graph.addGameObject(level, x, y, height, 1, 1, entity, 0, tag, config);
			// Types 12..17 except 13, above level 0, set the floor bits of all levels (2340) so
			// the tile can join a floor occluder.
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
			graph.addWall(level, x, y, height, entity, null, wallFlags[orientation], 0, tag, config);
			// Straight walls: a shadowed wall sets the two tiles along its edge to 50. A culled
			// wall sets the x-wall bits (585) for orientations 0 and 2 or the y-wall bits (1170)
			// for 1 and 3, on the tile whose edge it sits on; orientation 1, for example, flags
			// (x, y + 1).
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
			// A contrast other than 16 is handed to setTileOffset; it is the same value that
			// shape-5 decorations added later on this tile read as their offset.
			if (16 != -1920170119 * def.contrast) {
				graph.setTileOffset(level, x, y, def.contrast * -1920170119);
			}
		} else if (type == 1) {
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && def.impostorIds == null) {
				entity = def.getBaseModel(1, orientation, levelHeights, worldX, height, worldY, (byte) -83);
			} else {
				entity = new ActionDispatcher(locId, 1, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWall(level, x, y, height, entity, null, cornerBits[orientation], 0, tag, config);
			// Corner pieces shade one tile: (x, y + 1), (x + 1, y + 1), (x + 1, y) or (x, y) for
			// orientations 0 to 3.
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
			// The second piece of the pair uses the next orientation clockwise, wrapping 3 to 0.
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
			graph.addWall(level, x, y, height, entity, entity2, wallFlags[orientation], wallFlags[nextOrientation], tag, config);
			// Both edges of the pair are flagged: orientation 0 sets an x-wall bit on (x, y) and a
			// y-wall bit on (x, y + 1); orientation 3 sets both on (x, y).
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
				graph.setTileOffset(level, x, y, -1920170119 * def.contrast);
			}
		} else if (3 == type) {
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(3, orientation, levelHeights, worldX, height, worldY, (byte) -83);
			} else {
				entity = new ActionDispatcher(locId, 3, orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWall(level, x, y, height, entity, null, cornerBits[orientation], 0, tag, config);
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
			graph.addGameObject(level, x, y, height, 1, 1, entity, 0, tag, config);
			if (0 != def.interactType * 1421419631) {
				if (null != collision) {
					collision.addAreaFlags(x, y, width, length, def.solid, -1304225857);
				}
			}
			if (16 != def.contrast * -1920170119) {
				graph.setTileOffset(level, x, y, def.contrast * -1920170119);
			}
		} else if (4 == type) {
			SceneEntity entity;
			if (-1 == -796877595 * def.textureId && def.impostorIds == null) {
				entity = def.getBaseModel(4, orientation, levelHeights, worldX, height, worldY, (byte) 1);
			} else {
				entity = new ActionDispatcher(locId, 4, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addWallDecor(level, x, y, height, entity, null, wallFlags[orientation], 0, 0, 0, tag, config);
		} else if (5 == type) {
			// offset the decoration by the thickness of the wall already on the tile
			int offset = 16;
			// getWallTag returns 0 when the tile has no wall, and the default of 16 is then kept.
			long objectKey = graph.getWallTag(level, x, y);
			if (0L != objectKey) {
				offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(objectKey)).contrast * -1920170119;
			}
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && def.impostorIds == null) {
				entity = def.getBaseModel(4, orientation, levelHeights, worldX, height, worldY, (byte) 9);
			} else {
				entity = new ActionDispatcher(locId, 4, orientation, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addWallDecor(level, x, y, height, entity, null, wallFlags[orientation], 0, dirDx[orientation] * offset, offset * dirDy[orientation], tag, config);
		} else if (6 == type) {
			// Diagonal decoration is offset by half the wall's contrast; a wall with contrast 16
			// gives 8, the same as no wall.
			int offset = 8;
			long objectKey = graph.getWallTag(level, x, y);
			if (objectKey != 0L) {
				offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(objectKey)).contrast * -1920170119 / 2;
			}
			SceneEntity entity;
			if (-796877595 * def.textureId == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(4, 4 + orientation, levelHeights, worldX, height, worldY, (byte) -13);
			} else {
				entity = new ActionDispatcher(locId, 4, 4 + orientation, level, x, y, -796877595 * def.textureId, true, null);
			}
			graph.addWallDecor(level, x, y, height, entity, null, 256, orientation, colorTable[orientation] * offset, offset * cornerDy[orientation], tag, config);
		} else if (type == 7) {
			// Type 7 uses the opposite orientation both for the model (4 + opposite) and for the
			// flag passed to the scene.
			int opposite = orientation + 2 & 3;
			SceneEntity entity;
			if (def.textureId * -796877595 == -1 && null == def.impostorIds) {
				entity = def.getBaseModel(4, 4 + opposite, levelHeights, worldX, height, worldY, (byte) 10);
			} else {
				entity = new ActionDispatcher(locId, 4, 4 + opposite, level, x, y, def.textureId * -796877595, true, null);
			}
			graph.addWallDecor(level, x, y, height, entity, null, 256, opposite, 0, 0, tag, config);
		} else if (type == 8) {
			int offset = 8;
			long objectKey = graph.getWallTag(level, x, y);
			if (objectKey != 0L) {
				offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(objectKey)).contrast * -1920170119 / 2;
			}
			// Type 8 adds a second piece facing the opposite way; both share the diagonal offset.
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
			graph.addWallDecor(level, x, y, height, entity, entity2, 256, orientation, colorTable[orientation] * offset, cornerDy[orientation] * offset, tag, config);
		}
	}

    // Places a location of the given type into the scene graph and, if it interacts, into the collision map.
    static final void addLocToScene(int z, int x, int y, int id, int orientation, int locType, SceneGraph graph, CollisionMap collision) {
        // Same low-memory rule as placeLocation: bit 16 on this level hides the tile unless level
        // 0 has bit 2.
        if (client.lowMemory && 0 == (tileFlags[0][x][y] & 0x2) && 0 != (tileFlags[z][x][y] & 0x10))  {
            return;
        }

        // Tracks the lowest level with content, using the same multiplier pair as everywhere else.
        if (z < minLevel * 210861461)
            minLevel = -163519043 * z;

        ObjectDefinition loc = ObjectDefinition.loadObjectDef(id);
        int regionWidth;
        int regionHeight;

        // Orientations 1 and 3 swap the footprint so it matches the turned model.
        if (1 == orientation || 3 == orientation) {
            regionWidth = 1522492745 * loc.footprintRadius;
            regionHeight = 950062565 * loc.sizeY;
        } else {
            regionWidth = 950062565 * loc.sizeY;
            regionHeight = loc.footprintRadius * 1522492745;
        }

        int centerX0;
        int centerX1;
        if (x + regionWidth <= 104) {
            centerX0 = x + (regionWidth >> 1);
            centerX1 = x + (regionWidth + 1 >> 1);
        } else {
            centerX0 = x;
            centerX1 = x + 1;
        }

        int baseY0;
        int baseY1;
        if (y + regionHeight <= 104) {
            baseY0 = y + (regionHeight >> 1);
            baseY1 = y + (regionHeight + 1 >> 1);
        } else {
            baseY0 = y;
            baseY1 = y + 1;
        }

        int[][] heightLevel = heights[z];
        int heightSum0 = heightLevel[centerX0][baseY0] + heightLevel[centerX1][baseY0] + heightLevel[centerX0][baseY1] + heightLevel[centerX1][baseY1];
        int avgHeight = heightSum0 >> 2;

        int x0 = (x << 7) + (regionWidth << 6);
        int y0 = (y << 7) + (regionHeight << 6);

        long tag = RegionData.packKey(x, y, 2, loc.modelState * -302869057 == 0, id, 1406884161);
        int flags = (orientation << 6) + locType;

        if (1688064541 * loc.interactMask == 1) {
            flags += 256;
        }

        // A LocSpawn is recorded as in placeLocation, with its bounds taken from the rotated
        // footprint.
        if (loc.hasRenderableModel(-2084886497)) {
            LocSpawn spawn = new LocSpawn();
            spawn.plane = z * -734270685;
            spawn.minX = 361893760 * x;
            spawn.minY = -269403264 * y;

            int sizeX = loc.sizeY * 950062565;
            int sizeY = loc.footprintRadius * 1522492745;

            if (1 == orientation || 3 == orientation) {
                sizeX = loc.footprintRadius * 1522492745;
                sizeY = loc.sizeY * 950062565;
            }

            spawn.maxX = -1173899904 * (x + sizeX);
            spawn.maxY = 595290496 * (y + sizeY);
            spawn.soundId = loc.animId * 1549207833;
            spawn.radius = 1387628672 * loc.ambientSoundRadius;
            spawn.minDelay = loc.ambientSoundMin * -756985073;
            spawn.maxDelay = loc.ambientSoundMax * -104012963;
            spawn.soundIds = loc.ambientSoundIds;
            if (null != loc.impostorIds) {
                spawn.definition = loc;
                spawn.resolveImpostor((byte) 48);
            }

            LocSpawn.spawns.add(spawn);
            if (null != spawn.soundIds) {
                spawn.delay = (100138419 * spawn.minDelay + (int) (Math.random() * (708593769 * spawn.maxDelay - 100138419 * spawn.minDelay))) * -1650639169;
            }
        }

        if (locType == 22) {
            // Low-memory mode leaves out the same kind of shape-22 decoration that validateLocs
            // does not count.
            if (client.lowMemory && (-302869057 * loc.modelState == 0 && 1 != 1421419631 * loc.interactType && !loc.hollow)) {
                return;
            }

            SceneEntity e;
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                e = loc.getBaseModel(22, orientation, heightLevel, x0, avgHeight, y0, (byte) -24);
            } else {
                e = new ActionDispatcher(id, 22, orientation, z, x, y, loc.textureId * -796877595, true, null);
            }

            graph.addGroundDecoration(z, x, y, avgHeight, e, tag, flags);

            // Only interactType 1 blocks the decoration's tile, and only when a collision map was
            // given.
            if (1 == loc.interactType * 1421419631 && null != collision)
                collision.setBlockedTile(x, y, (short) -8562);

            return;
        }

        SceneEntity entity;
        // Each branch below builds its entity, registers it and returns; types 10 and 11 fall to
        // the outer else.
        if (locType != 10 && locType != 11) {
            if (locType >= 12) {
                if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                    entity = loc.getBaseModel(locType, orientation, heightLevel, x0, avgHeight, y0, (byte) 13);
                } else {
                    entity = new ActionDispatcher(id, locType, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addGameObject(z, x, y, avgHeight, 1, 1, entity, 0, tag, flags);
                // Types 12..17 except 13, above level 0, become floor occluder candidates.
                if (locType >= 12 && locType <= 17 && locType != 13 && z > 0)
                    blockFlags[z][x][y] |= 2340;

                if (1421419631 * loc.interactType != 0 && null != collision) {
                    collision.addAreaFlags(x, y, regionWidth, regionHeight, loc.solid, -1687025807);
                }
                return;
            }

            if (locType == 0) {
                if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                    entity = loc.getBaseModel(0, orientation, heightLevel, x0, avgHeight, y0, (byte) -63);
                } else {
                    entity = new ActionDispatcher(id, 0, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addWall(z, x, y, avgHeight, entity, null, wallFlags[orientation], 0, tag, flags);
                // Shadow and culling follow the wall's edge: orientations 0 and 2 use x-wall bits,
                // 1 and 3 y-wall bits, on the tile whose edge holds the wall.
                if (0 == orientation) {
                    if (loc.shadowed) {
                        MathUtil.tileFlags[z][x][y] = 50;
                        MathUtil.tileFlags[z][x][y + 1] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][y] |= 585;
                    }
                } else if (orientation == 1) {
                    if (loc.shadowed) {
                        MathUtil.tileFlags[z][x][y + 1] = 50;
                        MathUtil.tileFlags[z][x + 1][1 + y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][1 + y] |= 1170;
                    }
                } else if (orientation == 2) {
                    if (loc.shadowed) {
                        MathUtil.tileFlags[z][1 + x][y] = 50;
                        MathUtil.tileFlags[z][x + 1][1 + y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][1 + x][y] |= 585;
                    }
                } else if (orientation == 3) {
                    if (loc.shadowed) {
                        MathUtil.tileFlags[z][x][y] = 50;
                        MathUtil.tileFlags[z][1 + x][y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][y] |= 1170;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && collision != null)
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) 34);

                // A wall contrast other than 16 becomes the tile offset that later decorations on
                // this tile read.
                if (16 != -1920170119 * loc.contrast)
                    graph.setTileOffset(z, x, y, loc.contrast * -1920170119);

                return;
            }

            if (locType == 1) {
                if (loc.textureId * -796877595 == -1 && loc.impostorIds == null) {
                    entity = loc.getBaseModel(1, orientation, heightLevel, x0, avgHeight, y0, (byte) -59);
                } else {
                    entity = new ActionDispatcher(id, 1, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addWall(z, x, y, avgHeight, entity, null, cornerBits[orientation], 0, tag, flags);
                // A shadowed corner darkens only the single tile at the corner it occupies.
                if (loc.shadowed) {
                    if (0 == orientation) {
                        MathUtil.tileFlags[z][x][1 + y] = 50;
                    } else if (orientation == 1) {
                        MathUtil.tileFlags[z][x + 1][1 + y] = 50;
                    } else if (orientation == 2) {
                        MathUtil.tileFlags[z][1 + x][y] = 50;
                    } else if (orientation == 3) {
                        MathUtil.tileFlags[z][x][y] = 50;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && null != collision) {
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) 10);
                }
                return;
            }

            if (locType == 2) {
                int orientation1 = 1 + orientation & 0x3;  // wraps orientation to a value between 0 and 3
                SceneEntity entity1;
                SceneEntity entity2;

                if (-796877595 * loc.textureId == -1 && loc.impostorIds == null) {
                    entity1 = loc.getBaseModel(2, 4 + orientation, heightLevel, x0, avgHeight, y0, (byte) -55);
                    entity2 = loc.getBaseModel(2, orientation1, heightLevel, x0, avgHeight, y0, (byte) -39);
                } else {
                    entity1 = new ActionDispatcher(id, 2, 4 + orientation, z, x, y, -796877595 * loc.textureId, true, null);
                    entity2 = new ActionDispatcher(id, 2, orientation1, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addWall(z, x, y, avgHeight, entity1, entity2, wallFlags[orientation], wallFlags[orientation1], tag, flags);
                // Culled L-walls flag both edges they cover; orientation 2 marks x-wall bits on (x
                // + 1, y) and y-wall bits on (x, y).
                if (loc.culled) {
                    if (orientation == 0) {
                        blockFlags[z][x][y] |= 585;
                        blockFlags[z][x][1 + y] |= 1170;
                    } else if (1 == orientation) {
                        blockFlags[z][x][1 + y] |= 1170;
                        blockFlags[z][x + 1][y] |= 585;
                    } else if (orientation == 2) {
                        blockFlags[z][1 + x][y] |= 585;
                        blockFlags[z][x][y] |= 1170;
                    } else if (orientation == 3) {
                        blockFlags[z][x][y] |= 1170;
                        blockFlags[z][x][y] |= 585;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && collision != null)
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) 33);

                // The L-wall's contrast is recorded as well; 16 leaves the tile unchanged.
                if (16 != loc.contrast * -1920170119)
                    graph.setTileOffset(z, x, y, -1920170119 * loc.contrast);

                return;
            }

            if (3 == locType) {
                if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                    entity = loc.getBaseModel(3, orientation, heightLevel, x0, avgHeight, y0, (byte) 17);
                } else {
                    entity = new ActionDispatcher(id, 3, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addWall(z, x, y, avgHeight, entity, null, cornerBits[orientation], 0, tag, flags);
                if (loc.shadowed) {
                    if (orientation == 0) {
                        MathUtil.tileFlags[z][x][1 + y] = 50;
                    } else if (orientation == 1) {
                        MathUtil.tileFlags[z][x + 1][1 + y] = 50;
                    } else if (orientation == 2) {
                        MathUtil.tileFlags[z][1 + x][y] = 50;
                    } else if (3 == orientation) {
                        MathUtil.tileFlags[z][x][y] = 50;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && null != collision) {
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) -50);
                }
                return;
            }

            // Type 9 is registered as a 1x1 object, while collision covers the rotated footprint
            // and the contrast sets the tile offset.
            if (locType == 9) {
                if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(locType, orientation, heightLevel, x0, avgHeight, y0, (byte) -108);
                } else {
                    entity = new ActionDispatcher(id, locType, orientation, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addGameObject(z, x, y, avgHeight, 1, 1, entity, 0, tag, flags);
                if (0 != loc.interactType * 1421419631 && null != collision) {
                    collision.addAreaFlags(x, y, regionWidth, regionHeight, loc.solid, -1562266082);
                }

                if (16 != loc.contrast * -1920170119) {
                    graph.setTileOffset(z, x, y, loc.contrast * -1920170119);
                }
                return;
            }

            if (4 == locType) {
                if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                    entity = loc.getBaseModel(4, orientation, heightLevel, x0, avgHeight, y0, (byte) -109);
                } else {
                    entity = new ActionDispatcher(id, 4, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addWallDecor(z, x, y, avgHeight, entity, null, wallFlags[orientation], 0, 0, 0, tag, flags);
                return;
            }

            if (5 == locType) {
                // Defaults to 16 when the tile has no wall yet, so walls must be placed before
                // their decorations for the offset to follow the wall.
                int offset = 16;

                long prevTag = graph.getWallTag(z, x, y);
                if (0L != prevTag) {
                    ObjectDefinition prevLoc = ObjectDefinition.loadObjectDef(EventQueue.getValue(prevTag));
                    offset = prevLoc.contrast * -1920170119;
                }

                if (loc.textureId * -796877595 == -1 && loc.impostorIds == null) {
                    entity = loc.getBaseModel(4, orientation, heightLevel, x0, avgHeight, y0, (byte) -5);
                } else {
                    entity = new ActionDispatcher(id, 4, orientation, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addWallDecor(z, x, y, avgHeight, entity, null, wallFlags[orientation], 0, dirDx[orientation] * offset, offset * dirDy[orientation], tag, flags);
                return;
            }

            if (6 == locType) {
                // Half of the wall's contrast, or 8 without a wall, pushes the diagonal decoration
                // out.
                int offset = 8;

                long prevTag = graph.getWallTag(z, x, y);
                if (0L != prevTag) {
                    ObjectDefinition prevLoc = ObjectDefinition.loadObjectDef(EventQueue.getValue(prevTag));
                    offset = prevLoc.contrast * -1920170119 / 2;
                }

                if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(4, orientation + 4, heightLevel, x0, avgHeight, y0, (byte) -100);
                } else {
                    entity = new ActionDispatcher(id, 4, 4 + orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                graph.addWallDecor(z, x, y, avgHeight, entity, null, 256, orientation, colorTable[orientation] * offset, offset * cornerDy[orientation], tag, flags);
                return;
            }

            if (locType == 7) {
                int orientation1 = orientation + 2 & 3;  // wraps orientation to a value between 0 and 3

                if (loc.textureId * -796877595 == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(4, orientation1 + 4, heightLevel, x0, avgHeight, y0, (byte) -106);
                } else {
                    entity = new ActionDispatcher(id, 4, 4 + orientation1, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addWallDecor(z, x, y, avgHeight, entity, null, 256, orientation1, 0, 0, tag, flags);
                return;
            }

            // Two diagonal pieces, facing the orientation and its opposite, with the same offset.
            if (locType == 8) {
                int offset = 8;

                long prevTag = graph.getWallTag(z, x, y);
                if (prevTag != 0L) {
                    ObjectDefinition prevLoc = ObjectDefinition.loadObjectDef(EventQueue.getValue(prevTag));
                    offset = prevLoc.contrast * -1920170119 / 2;
                }

                int orientation1 = orientation + 2 & 0x3;  // wraps orientation to a value between 0 and 3
                SceneEntity entity1;
                SceneEntity entity2;

                if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                    entity2 = loc.getBaseModel(4, 4 + orientation, heightLevel, x0, avgHeight, y0, (byte) -37);
                    entity1 = loc.getBaseModel(4, orientation1 + 4, heightLevel, x0, avgHeight, y0, (byte) -94);
                } else {
                    entity2 = new ActionDispatcher(id, 4, 4 + orientation, z, x, y, -796877595 * loc.textureId, true, null);
                    entity1 = new ActionDispatcher(id, 4, orientation1 + 4, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addWallDecor(z, x, y, avgHeight, entity2, entity1, 256, orientation, colorTable[orientation] * offset, cornerDy[orientation] * offset, tag, flags);
                return;
            }
        } else {
            if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                entity = loc.getBaseModel(10, orientation, heightLevel, x0, avgHeight, y0, (byte) -101);
            } else {
                entity = new ActionDispatcher(id, 10, orientation, z, x, y, loc.textureId * -796877595, true, null);
            }

            // A shadow needs both an accepted object and a shadowed definition; Model heights give
            // the strength, capped at 30.
            if (null != entity && (graph.addGameObject(z, x, y, avgHeight, regionWidth, regionHeight, entity, 11 == locType ? 256 : 0, tag, flags) && loc.shadowed)) {
                int maxPlacementDistance = 15;
                if (entity instanceof Model) {
                    maxPlacementDistance = ((Model) entity).getHeight() / 4;
                    if (maxPlacementDistance > 30) {
                        maxPlacementDistance = 30;
                    }
                }

                // The shadow reaches one tile past the footprint on each far edge and never lowers
                // an existing value.
                for (int dx = 0; dx <= regionWidth; ++dx) {
                    for (int dy = 0; dy <= regionHeight; ++dy) {
                        if (maxPlacementDistance > MathUtil.tileFlags[z][x + dx][dy + y]) {
                            MathUtil.tileFlags[z][dx + x][y + dy] = (byte) maxPlacementDistance;
                        }
                    }
                }
            }

            // Collision covers the rotated footprint when the definition interacts and a map was
            // given.
            if (1421419631 * loc.interactType != 0 && null != collision) {
                collision.addAreaFlags(x, y, regionWidth, regionHeight, loc.solid, -1582143189);
            }
        }

    }


	/**
	 * Builds all terrain tiles and occluders from the decoded tables. Locations must already be
	 * placed, because their shadows and occluder bits are read here, and the per-plane decode
	 * tables are nulled as each plane is emitted.
	 */
	static final void renderTiles2(SceneGraph sceneGraph, CollisionMap[] collisionMaps) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					// Tiles with flag bit 1 get setBridgeFlag on the collision map of their
					// effective level: one lower under a level-1 bridge, none below 0.
					if ((tileFlags[plane][x][y] & 1) == 1) {
						int targetPlane = plane;
						if ((tileFlags[1][x][y] & 2) == 2) {
							targetPlane--;
						}
						if (targetPlane >= 0) {
							collisionMaps[targetPlane].setBridgeFlag(x, y, -990979347);
						}
					}
				}
			}
		}
		// Random drift of the hue and lightness offsets, kept within fixed bounds
		cycle += ((int) (Math.random() * 5.0D) - 2) * 405634331;
		// When the moved value reads outside -8..8 it is reset to a fixed stored value inside the
		// range; the lightness offset below is treated the same way with -16..16.
		if (1482528019 * cycle < -8) {
			cycle = 1049892648;
		}
		if (cycle * 1482528019 > 8) {
			cycle = -1049892648;
		}
		// The lightness offset moves by -2..+2 steps per call, like the hue offset.
		cacheCounter += ((int) (Math.random() * 5.0D) - 2) * -1002272119;
		if (cacheCounter * 1522928569 < -16) {
			cacheCounter = -1143515280;
		}
		if (cacheCounter * 1522928569 > 16) {
			cacheCounter = 1143515280;
		}
		for (int plane = 0; plane < 4; plane++) {
			byte[][] shading = MathUtil.tileFlags[plane];
			byte baseLight = 96;
			// The light vector (-50, -10, -50) has squared length 5100; (int) sqrt gives 71, and
			// 768 * 71 >> 8 = 213 is the divisor that turns the dot product into a light change.
			int lightScale = 768 * (int) Math.sqrt(5100.0D) >> 8;
			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					// The slope comes from the heights of the four neighbours, so x and y stop at
					// 102 to keep the reads in the grid. The normal is (dx, 256, dy) scaled to
					// length 256.
					int dx = heights[plane][1 + x][y] - heights[plane][x - 1][y];
					int dy = heights[plane][x][y + 1] - heights[plane][x][y - 1];
					int lengthSquared = 65536 + dx * dx + dy * dy;
					int length = (int) Math.sqrt(lengthSquared);
					int normalX = (dx << 8) / length;
					int normalY = 65536 / length;
					int normalZ = (dy << 8) / length;
					// On flat ground the length is 256 and the normal (0, 256, 0), so light = 96 +
					// (-2560 / 213) = 96 - 12 = 84.
					int light = baseLight + (normalX * -50 + normalY * -10 + normalZ * -50) / lightScale;
					// Shadow values are subtracted with weights 1/2 for the centre, 1/4 for west
					// and south and 1/8 for north and east. A neighbourhood of 50s takes 25 + 12 +
					// 12 + 6 + 6 = 61, so flat ground ends at 23.
					int shade = (shading[x][y] >> 1) + (shading[x][y + 1] >> 3) + (shading[x + 1][y] >> 3) + (shading[x - 1][y] >> 2) + (shading[x][y - 1] >> 2);
					StringCodec.dataTable[x][y] = light - shade;
				}
			}
			// The five per-row window totals start at zero for every plane.
			for (int column = 0; column < 104; column++) {
				fileIds[column] = 0;
				SceneBuilder.saturationSums[column] = 0;
				SceneBuilder.lightnessSums[column] = 0;
				ImageLoader.pixelBuffer[column] = 0;
				MenuAction.slotArray[column] = 0;
			}
			// Sliding window of underlay colours, five tiles to each side
			for (int x = -5; x < 109; x++) {
				for (int y = 0; y < 104; y++) {
					int sampleX = x + 5;
					if (sampleX >= 0 && sampleX < 104) {
						// At step x, column x + 5 enters and column x - 5 leaves, so afterwards
						// each row's totals cover columns x - 4 .. x + 5, clipped to the grid.
						int underlayId = overlayIds[plane][sampleX][y] & 0xff;
						if (underlayId > 0) {
							HslColor hsl = HslColor.getDefinition(underlayId - 1);

							fileIds[y] += -1561731435 * hsl.hue;
							SceneBuilder.saturationSums[y] += 56370407 * hsl.saturation;
							SceneBuilder.lightnessSums[y] += hsl.lightness * -1143874615;
							ImageLoader.pixelBuffer[y] += hsl.chroma * -780904451;
							MenuAction.slotArray[y]++;
						}
					}
					// Leaving tiles subtract exactly what they added when they entered, so the
					// totals never drift.
					sampleX = x - 5;
					if (sampleX >= 0 && sampleX < 104) {
						int underlayId = overlayIds[plane][sampleX][y] & 0xff;
						if (underlayId > 0) {
							HslColor hsl = HslColor.getDefinition(underlayId - 1);

							fileIds[y] -= -1561731435 * hsl.hue;
							SceneBuilder.saturationSums[y] -= hsl.saturation * 56370407;
							SceneBuilder.lightnessSums[y] -= hsl.lightness * -1143874615;
							ImageLoader.pixelBuffer[y] -= -780904451 * hsl.chroma;
							MenuAction.slotArray[y]--;
						}
					}
				}
				// Columns 1..102 are emitted once their row totals are ready; the rows are then
				// summed along y with the same enter/leave rule.
				if (x >= 1 && x < 103) {
					int hueSum = 0;
					int saturationSum = 0;
					int lightnessSum = 0;
					int hueWeightSum = 0;
					int blendCount = 0;
					// After step y the running totals cover rows y - 4 .. y + 5, giving a 10 x 10
					// box of tiles around each emitted tile.
					for (int y = -5; y < 109; y++) {
						int sampleY = y + 5;
						if (sampleY >= 0 && sampleY < 104) {
							hueSum += fileIds[sampleY];
							saturationSum += SceneBuilder.saturationSums[sampleY];
							lightnessSum += SceneBuilder.lightnessSums[sampleY];
							hueWeightSum += ImageLoader.pixelBuffer[sampleY];
							blendCount += MenuAction.slotArray[sampleY];
						}
						sampleY = y - 5;
						if (sampleY >= 0 && sampleY < 104) {
							hueSum -= fileIds[sampleY];
							saturationSum -= SceneBuilder.saturationSums[sampleY];
							lightnessSum -= SceneBuilder.lightnessSums[sampleY];
							hueWeightSum -= ImageLoader.pixelBuffer[sampleY];
							blendCount -= MenuAction.slotArray[sampleY];
						}
						// Low-memory mode skips tiles flagged 16 on this level unless level 0
						// marks them with bit 2.
						if (y >= 1 && y < 103 && (!client.lowMemory || 0 != (tileFlags[0][x][y] & 2) || (tileFlags[plane][x][y] & 0x10) == 0)) {
							if (plane < 210861461 * SceneBuilder.minLevel) {
								SceneBuilder.minLevel = plane * -163519043;
							}
							int underlayId = overlayIds[plane][x][y] & 0xff;
							int overlayId = FileStore.buffers[plane][x][y] & 0xff;
							// A tile is emitted only when it has a blended id (overlayIds) or a
							// definition id (FileStore.buffers).
							if (underlayId > 0 || overlayId > 0) {
								int heightSw = heights[plane][x][y];
								int heightSe = heights[plane][x + 1][y];
								int heightNe = heights[plane][x + 1][y + 1];
								int heightNw = heights[plane][x][y + 1];
								int lightSw = StringCodec.dataTable[x][y];
								int lightSe = StringCodec.dataTable[x + 1][y];
								int lightNe = StringCodec.dataTable[x + 1][y + 1];
								int lightNw = StringCodec.dataTable[x][y + 1];
								int underlayColour = -1;
								int underlayMinimapColour = -1;
								// Blended colour: hue total * 256 / chroma total, with saturation
								// and lightness averaged over the contributing tiles. The tile
								// itself lies inside its own box, so the count is at least 1.
								if (underlayId > 0) {
									int hue = hueSum * 256 / hueWeightSum;
									int saturation = saturationSum / blendCount;
									int lightness = lightnessSum / blendCount;
									underlayColour = SceneTiles.shadeByHeight(hue, saturation, lightness);
									// The minimap colour shifts hue by the hue offset, wrapping at
									// 256, and lightness by the lightness offset, clamped to
									// 0..255.
									hue = hue + 1482528019 * cycle & 0xff;
									lightness += 1522928569 * cacheCounter;
									if (lightness < 0) {
										lightness = 0;
									} else if (lightness > 255) {
										lightness = 255;
									}
									underlayMinimapColour = SceneTiles.shadeByHeight(hue, saturation, lightness);
								}
								// Above level 0, a flat tile (four equal corner heights) gets the
								// floor bits for occlusion. It does not when it has only a
								// definition tile with a non-zero landscape value, or when its
								// definition is disabled.
								if (plane > 0) {
									boolean occludes = true;
									if (underlayId == 0 && 0 != BufferStrings.landscape[plane][x][y]) {
										occludes = false;
									}
									// The definition is fetched through the same cache as
									// underlayColor: read, decoded when present, passed through
									// applyColour, then stored.
									if (overlayId > 0) {
										int definitionId = overlayId - 1;
										ColourDefinition def;
										ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
										if (cached != null) {
											def = cached;
										} else {
											byte[] data = ColourDefinition.pool.getFile(4, definitionId, (byte) 31);

											ColourDefinition clrDef = new ColourDefinition();
											if (null != data) {
												clrDef.decode(new PacketBuffer(data), definitionId, -984965173);
											}
											clrDef.applyColour((byte) -23);
											ColourDefinition.cache.putNode(clrDef, definitionId);
											def = clrDef;
										}

										if (!def.enabled) {
											occludes = false;
										}
									}
									if (occludes && heightSe == heightSw && heightNe == heightSw && heightSw == heightNw) {
										blockFlags[plane][x][y] |= 2340;
									}
								}
								int underlayRgb = 0;
								// -1 means no blended id, and the minimap underlay stays 0.
								if (-1 != underlayMinimapColour) {
									underlayRgb = ColorPalette.palette[SceneBuilder.scaleAlphaValue(underlayMinimapColour, 96)];
								}
								// Without a definition id the tile is plain: shape fields 0 and
								// texture -1, with each corner's blend colour scaled by that
								// corner's light.
								if (0 == overlayId) {
									sceneGraph.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, SceneBuilder.scaleAlphaValue(underlayColour, lightSw), SceneBuilder.scaleAlphaValue(underlayColour, lightSe), SceneBuilder.scaleAlphaValue(underlayColour, lightNe), SceneBuilder.scaleAlphaValue(underlayColour, lightNw), 0, 0, 0, 0, underlayRgb, 0);
								} else {
									// The stored landscape value plus one is passed as the tile
									// kind; overlayShapes supplies its rotation.
									int overlayType = 1 + BufferStrings.landscape[plane][x][y];
									byte overlayShape = overlayShapes[plane][x][y];
									int definitionId = overlayId - 1;
									ColourDefinition overlay;
									ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
									if (cached != null) {
										overlay = cached;
									} else {
										byte[] data = ColourDefinition.pool.getFile(4, definitionId, (byte) 116);

										ColourDefinition clrDef = new ColourDefinition();
										if (data != null) {
											clrDef.decode(new PacketBuffer(data), definitionId, -2097364452);
										}
										clrDef.applyColour((byte) -64);
										ColourDefinition.cache.putNode(clrDef, definitionId);
										overlay = clrDef;
									}
									int textureId = overlay.primaryColour * 1987325665;
									int overlayMinimapColour;
									int overlayColour;
									// A textured definition keeps its texture id and uses the
									// texture's average colour only for the minimap. colourBase
									// 16711935 gives -2 for both colours and texture -1. Otherwise
									// the HSL colour is built, and a shifted copy goes to the
									// minimap.
									if (textureId >= 0) {
										overlayMinimapColour = ColorPalette.textureProvider.getAverageColour(textureId, (byte) 2);
										overlayColour = -1;
									} else if (overlay.colourBase * 1186285675 == 16711935) {
										overlayColour = -2;
										textureId = -1;
										overlayMinimapColour = -2;
									} else {
										overlayColour = SceneTiles.shadeByHeight(1926193945 * overlay.hue, overlay.saturation * -1588177313, overlay.lightness * -1646509357);
										int hue = 1926193945 * overlay.hue + 1482528019 * cycle & 0xff;
										int lightness = -1646509357 * overlay.lightness + 1522928569 * cacheCounter;
										if (lightness < 0) {
											lightness = 0;
										} else if (lightness > 255) {
											lightness = 255;
										}
										overlayMinimapColour = SceneTiles.shadeByHeight(hue, overlay.saturation * -1588177313, lightness);
									}
									int overlayRgb = 0;
									// A minimap colour of -2 leaves the overlay's minimap value at
									// 0.
									if (-2 != overlayMinimapColour) {
										overlayRgb = ColorPalette.palette[SceneBuilder.scaleValue(overlayMinimapColour, 96)];
									}
									// A sourceColour other than -1 replaces the minimap colour
									// with one built from the target hue, saturation and
									// lightness, shifted by the same offsets.
									if (-375374105 * overlay.sourceColour != -1) {
										int targetHue = overlay.hueTarget * -1281479925 + 1482528019 * cycle & 0xff;
										int targetLightness = -520563245 * overlay.lightnessTarget + 1522928569 * cacheCounter;
										if (targetLightness < 0) {
											targetLightness = 0;
										} else if (targetLightness > 255) {
											targetLightness = 255;
										}
										int targetColour = SceneTiles.shadeByHeight(targetHue, 1612990267 * overlay.saturationTarget, targetLightness);
										overlayRgb = ColorPalette.palette[SceneBuilder.scaleValue(targetColour, 96)];
									}
									// Per corner, the blend colour is scaled with scaleAlphaValue
									// and the definition colour with scaleValue, so -2 maps to
									// 12345678 only on the definition side.
									sceneGraph.addTile(plane, x, y, overlayType, overlayShape, textureId, heightSw, heightSe, heightNe, heightNw, SceneBuilder.scaleAlphaValue(underlayColour, lightSw), SceneBuilder.scaleAlphaValue(underlayColour, lightSe), SceneBuilder.scaleAlphaValue(underlayColour, lightNe), SceneBuilder.scaleAlphaValue(underlayColour, lightNw), SceneBuilder.scaleValue(overlayColour, lightSw), SceneBuilder.scaleValue(overlayColour, lightSe), SceneBuilder.scaleValue(overlayColour, lightNe), SceneBuilder.scaleValue(overlayColour, lightNw), underlayRgb, overlayRgb);
								}
							}
						}
					}
				}
			}
			// Each inner tile's minimum level comes from ObjectDefinition.getPlaneLevel.
			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					sceneGraph.setMinLevel(plane, x, y, ObjectDefinition.getPlaneLevel(plane, x, y, 178484045));
				}
			}

			// This plane's decode tables are null from here on; a later load must assign them
			// again before any decoder writes to them.
			overlayIds[plane] = null;
			FileStore.buffers[plane] = null;
			BufferStrings.landscape[plane] = null;
			overlayShapes[plane] = null;
			MathUtil.tileFlags[plane] = null;
		}
		// Scene lighting uses the same (-50, -10, -50) vector as the vertex light above.
		sceneGraph.applyLighting(-50, -10, -50);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				// Tiles under a level-1 bridge are linked to the level below.
				if (2 == (tileFlags[1][x][y] & 2)) {
					sceneGraph.linkBelow(x, y);
				}
			}
		}
		// Merge flagged tiles into occluders; the three flag kinds move up three bits per level
		int xWallMask = 1;
		// For each level the three masks move up three bits: level 0 uses 1, 2 and 4, level 3 uses
		// 512, 1024 and 2048, the same bits that 585, 1170 and 2340 set.
		int yWallMask = 2;
		int floorMask = 4;
		for (int level = 0; level < 4; level++) {
			if (level > 0) {
				xWallMask <<= 3;
				yWallMask <<= 3;
				floorMask <<= 3;
			}
			// Only planes up to the current level are scanned, and stacked runs extend no higher
			// than that level.
			for (int plane = 0; plane <= level; plane++) {
				for (int y = 0; y <= 104; y++) {
					for (int x = 0; x <= 104; x++) {
						// x-wall run: grow along y while the bit is set, then extend one plane
						// down or up at a time while the whole run is flagged there.
						if ((blockFlags[plane][x][y] & xWallMask) != 0) {
							int minY = y;
							int maxY = y;
							int minPlane = plane;
							int maxPlane = plane;
							for (; minY > 0 && 0 != (blockFlags[plane][x][minY - 1] & xWallMask); minY--) {
								;
							}
							for (; maxY < 104 && 0 != (blockFlags[plane][x][1 + maxY] & xWallMask); maxY++) {
								;
							}
							// A labelled break leaves the plane extension as soon as any tile of
							// the run lacks the bit.
							extendDown: while (minPlane > 0) {
								for (int scanY = minY; scanY <= maxY; scanY++) {
									if (0 == (blockFlags[minPlane - 1][x][scanY] & xWallMask)) {
										break extendDown;
									}
								}
								minPlane--;
							}
							extendUp: while (maxPlane < level) {
								for (int scanY = minY; scanY <= maxY; scanY++) {
									if (0 == (blockFlags[1 + maxPlane][x][scanY] & xWallMask)) {
										break extendUp;
									}
								}
								maxPlane++;
							}
							int area = (maxPlane + 1 - minPlane) * (maxY - minY + 1);
							// At least 8 tile-plane units are needed, for example 8 tiles on one
							// plane or 4 tiles over two. The face runs from the lowest plane's
							// height to the highest plane's height minus 240.
							if (area >= 8) {
								short depth = 240;
								int top = heights[maxPlane][x][minY] - depth;
								int bottom = heights[minPlane][x][minY];
								SceneGraph.addOccluder(level, 1, 128 * x, 128 * x, minY * 128, 128 + maxY * 128, top, bottom);
								// Clearing the merged bits keeps those tiles from seeding another
								// occluder.
								for (int clearPlane = minPlane; clearPlane <= maxPlane; clearPlane++) {
									for (int clearY = minY; clearY <= maxY; clearY++) {
										blockFlags[clearPlane][x][clearY] &= ~xWallMask;
									}
								}
							}
						}
						// y-wall run: the same growth along x, then across planes, with a face at
						// y * 128.
						if (0 != (blockFlags[plane][x][y] & yWallMask)) {
							int minX = x;
							int maxX = x;
							int minPlane = plane;
							int maxPlane = plane;
							for (; minX > 0 && 0 != (blockFlags[plane][minX - 1][y] & yWallMask); minX--) {
								;
							}
							for (; maxX < 104 && 0 != (blockFlags[plane][maxX + 1][y] & yWallMask); maxX++) {
								;
							}
							extendDown: while (minPlane > 0) {
								for (int scanX = minX; scanX <= maxX; scanX++) {
									if (0 == (blockFlags[minPlane - 1][scanX][y] & yWallMask)) {
										break extendDown;
									}
								}
								minPlane--;
							}
							extendUp: while (maxPlane < level) {
								for (int scanX = minX; scanX <= maxX; scanX++) {
									if (0 == (blockFlags[1 + maxPlane][scanX][y] & yWallMask)) {
										break extendUp;
									}
								}
								maxPlane++;
							}
							int area = (maxPlane + 1 - minPlane) * (1 + (maxX - minX));
							if (area >= 8) {
								short depth = 240;
								int top = heights[maxPlane][minX][y] - depth;
								int bottom = heights[minPlane][minX][y];
								SceneGraph.addOccluder(level, 2, minX * 128, 128 + maxX * 128, y * 128, y * 128, top, bottom);
								for (int clearPlane = minPlane; clearPlane <= maxPlane; clearPlane++) {
									for (int clearX = minX; clearX <= maxX; clearX++) {
										blockFlags[clearPlane][clearX][y] &= ~yWallMask;
									}
								}
							}
						}
						// Floor run: grow along y, then widen in x while the whole column is
						// flagged. Four tiles suffice, such as a 2 x 2 patch, and the face is flat
						// at the height of (minX, minY).
						if (0 != (blockFlags[plane][x][y] & floorMask)) {
							int minX = x;
							int maxX = x;
							int minY = y;
							int maxY = y;
							for (; minY > 0 && (blockFlags[plane][x][minY - 1] & floorMask) != 0; minY--) {
								;
							}
							for (; maxY < 104 && (blockFlags[plane][x][maxY + 1] & floorMask) != 0; maxY++) {
								;
							}
							extendWest: while (minX > 0) {
								for (int scanY = minY; scanY <= maxY; scanY++) {
									if ((blockFlags[plane][minX - 1][scanY] & floorMask) == 0) {
										break extendWest;
									}
								}
								minX--;
							}
							extendEast: while (maxX < 104) {
								for (int scanY = minY; scanY <= maxY; scanY++) {
									if (0 == (blockFlags[plane][1 + maxX][scanY] & floorMask)) {
										break extendEast;
									}
								}
								maxX++;
							}
							// A single row of 3 tiles is not enough; 1 x 4 or 2 x 2 is.
							if ((maxY - minY + 1) * (maxX - minX + 1) >= 4) {
								int height = heights[plane][minX][minY];
								SceneGraph.addOccluder(level, 4, 128 * minX, 128 + 128 * maxX, minY * 128, 128 * maxY + 128, height, height);
								for (int clearX = minX; clearX <= maxX; clearX++) {
									for (int clearY = minY; clearY <= maxY; clearY++) {
										blockFlags[plane][clearX][clearY] &= ~floorMask;
									}
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Runs the same stages as renderTiles2 under other names. Here overlayId is the blended id
	 * from overlayIds, underlayId the definition id from FileStore.buffers, and the saturation
	 * totals live in ValueType.cachedIndices.
	 */
	static final void renderTiles(SceneGraph graph, final CollisionMap[] maps)
	{
		// Bridge flags for collision are set first, as in renderTiles2.
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if ((tileFlags[plane][x][y] & 0x1) == 1) {
						int level = plane;
						if ((tileFlags[1][x][y] & 0x2) == 2)
							level--;
						if (level >= 0)
							maps[level].setBridgeFlag(x, y, -1544250417);
					}
				}
			}
		}

		// Hue and lightness offsets move and are reset within -8..8 and -16..16, as in
		// renderTiles2.
		cycle += ((int) (Math.random() * 5.0D) - 2) * 405634331;
		if (cycle * 1482528019 < -8)
			cycle = 1049892648;
		if (cycle * 1482528019 > 8)
			cycle = -1049892648;
		cacheCounter += ((int) (Math.random() * 5.0D) - 2) * -1002272119;
		if (cacheCounter * 1522928569 < -16)
			cacheCounter = -1143515280;
		if (cacheCounter * 1522928569 > 16)
			cacheCounter = 1143515280;

		for (int plane = 0; plane < 4; plane++) {
			byte[][] flags = MathUtil.tileFlags[plane];
			// 768 * 71 >> 8 = 213, the divisor for the light vector (-50, -10, -50).
			int normalizeFactor = 768 * (int) Math.sqrt(5100.0) >> 8;

			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					int dx = heights[plane][1 + x][y] - heights[plane][-1 + x][y];
					int dy = heights[plane][x][y + 1] - heights[plane][x][-1 + y];
					int len = (int) Math.sqrt(65536 + (dx * dx + dy * dy));
					int nx = (dx << 8) / len;
					int ny = (dy << 8) / len;
					int nz = 65536 / len;

					// ny and nz swap names relative to renderTiles2, but the weights match, so
					// flat ground still lights to 84.
					int shade = 96 + (-50 * nx + -50 * ny + -10 * nz) / normalizeFactor;
					// Shadow weights match renderTiles2: half the centre, a quarter of west and
					// south, an eighth of north and east.
					int sum = ((flags[x][y] >> 1) + (flags[x][1 + y] >> 3) + (flags[1 + x][y] >> 3)
							+ (flags[-1 + x][y] >> 2) + (flags[x][-1 + y] >> 2));
					StringCodec.dataTable[x][y] = shade - sum;
				}
			}

			for (int y = 0; y < 104; y++) {
				fileIds[y] = 0;
				ValueType.cachedIndices[y] = 0;
				SceneBuilder.lightnessSums[y] = 0;
				ImageLoader.pixelBuffer[y] = 0;
				MenuAction.slotArray[y] = 0;
			}

			// sweep is the x column; the inner x indexes the rows of the window totals, so it is a
			// y coordinate.
			for (int sweep = -5; sweep < 109; sweep++) {
				for (int x = 0; x < 104; x++) {
					int enter = sweep + 5;
					if (enter >= 0 && enter < 104) {
						int tile = overlayIds[plane][enter][x] & 0xFF;
						if (tile > 0) {
							HslColor def = HslColor.getDefinition(tile - 1);
							fileIds[x] += -1561731435 * def.hue;
							ValueType.cachedIndices[x] += 56370407 * def.saturation;
							SceneBuilder.lightnessSums[x] += def.lightness * -1143874615;
							ImageLoader.pixelBuffer[x] += def.chroma * -780904451;
							MenuAction.slotArray[x]++;
						}
					}
					int leave = sweep - 5;
					if (leave >= 0 && leave < 104) {
						int tileLeave = overlayIds[plane][leave][x] & 0xFF;
						if (tileLeave > 0) {
							HslColor def = HslColor.getDefinition(tileLeave - 1);
							fileIds[x] -= -1561731435 * def.hue;
							ValueType.cachedIndices[x] -= def.saturation * 56370407;
							SceneBuilder.lightnessSums[x] -= def.lightness * -1143874615;
							ImageLoader.pixelBuffer[x] -= -780904451 * def.chroma;
							MenuAction.slotArray[x]--;
						}
					}
				}

				// Only columns 1..102 are emitted; the others only feed the window.
				if (sweep < 1 || sweep >= 103)
					continue;
				int sumHue = 0;
				int sumSat = 0;
				int sumLight = 0;
				int sumChroma = 0;
				int count = 0;
				// After step pos the running totals cover rows pos - 4 .. pos + 5.
				for (int pos = -5; pos < 109; pos++) {
					int addIdx = pos + 5;
					if (addIdx >= 0 && addIdx < 104) {
						sumHue += fileIds[addIdx];
						sumSat += ValueType.cachedIndices[addIdx];
						sumLight += SceneBuilder.lightnessSums[addIdx];
						sumChroma += ImageLoader.pixelBuffer[addIdx];
						count += MenuAction.slotArray[addIdx];
					}

					int subIdx = pos - 5;
					if (subIdx >= 0 && subIdx < 104) {
						sumHue -= fileIds[subIdx];
						sumSat -= ValueType.cachedIndices[subIdx];
						sumLight -= SceneBuilder.lightnessSums[subIdx];
						sumChroma -= ImageLoader.pixelBuffer[subIdx];
						count -= MenuAction.slotArray[subIdx];
					}

					// The same low-memory rule as the placement methods, applied to the tile at
					// (sweep, pos).
					if (pos < 1 || pos >= 103 || client.lowMemory
							&& 0 == (0x2 & tileFlags[0][sweep][pos])
							&& (0x10 & tileFlags[plane][sweep][pos]) != 0)
						continue;
					if (plane < minLevel * 210861461)
						minLevel = plane * -163519043;

					// Names here are the reverse of renderTiles2: overlayId reads the blended
					// table and underlayId the definition table.
					int overlayId = 255 & overlayIds[plane][sweep][pos];
					int underlayId = 255 & FileStore.buffers[plane][sweep][pos];

					if (overlayId <= 0 && underlayId <= 0)
						continue;
					int hSw = heights[plane][sweep][pos];
					int hSe = heights[plane][1 + sweep][pos];
					int hNe = heights[plane][sweep + 1][pos + 1];
					int hNw = heights[plane][sweep][pos + 1];

					int shadeSw = StringCodec.dataTable[sweep][pos];
					int shadeSe = StringCodec.dataTable[1 + sweep][pos];
					int shadeNe = StringCodec.dataTable[1 + sweep][1 + pos];
					int shadeNw = StringCodec.dataTable[sweep][1 + pos];
					int baseColour = -1;
					int altColour = -1;

					// The blended colour and its shifted minimap copy are built only when the tile
					// has a blended id.
					if (overlayId > 0) {
						int hue = 256 * sumHue / sumChroma;
						int sat = sumSat / count;
						int light = sumLight / count;
						baseColour = SceneTiles.shadeByHeight(hue, sat, light);

						int hueAlt = 1482528019 * cycle + hue & 0xFF;
						int lightAlt = light + 1522928569 * cacheCounter;

						if (lightAlt < 0)
							lightAlt = 0;
						else if (lightAlt > 255)
							lightAlt = 255;
						altColour = SceneTiles.shadeByHeight(hueAlt, sat, lightAlt);
					}

					if (plane > 0) {
						// Above level 0 a flat tile becomes a floor occluder candidate unless it
						// has only a definition tile with a non-zero landscape value, or a
						// disabled definition.
						boolean hideUnderlay = true;
						if (overlayId == 0 && 0 != BufferStrings.landscape[plane][sweep][pos])
							hideUnderlay = false;
						if (underlayId > 0) {
							int underlayIdx = underlayId - 1;
							// load the definition, caching it on first use
							ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(underlayIdx);
							ColourDefinition colour;
							if (cached != null) {
								colour = cached;
							} else {
								byte[] data = ColourDefinition.pool.getFile(4, underlayIdx, (byte)1);
								ColourDefinition created = new ColourDefinition();
								if (null != data)
									created.decode(new PacketBuffer(data), underlayIdx, 21254833);
								created.applyColour((byte)-10);
								ColourDefinition.cache.putNode(created, underlayIdx);
								colour = created;
							}
							if (!colour.enabled)
								hideUnderlay = false;
						}
						if (hideUnderlay && hSe == hSw && hNe == hSw && hSw == hNw)
							blockFlags[plane][sweep][pos] |= 2340;
					}

					// overlayColour here is the minimap value of the blend, 0 when there is none.
					int overlayColour = 0;
					if (-1 != altColour)
						overlayColour = ColorPalette.palette[SceneBuilder.scaleAlphaValue(altColour, 96)];

					if (0 == underlayId) {
						graph.addTile(plane, sweep, pos, 0, 0, -1, hSw, hSe, hNe, hNw,
								SceneBuilder.scaleAlphaValue(baseColour, shadeSw),
								SceneBuilder.scaleAlphaValue(baseColour, shadeSe),
								SceneBuilder.scaleAlphaValue(baseColour, shadeNe),
								SceneBuilder.scaleAlphaValue(baseColour, shadeNw),
								0, 0, 0, 0, overlayColour, 0);
					} else {
						int landscapeIdx = 1 + BufferStrings.landscape[plane][sweep][pos];
						byte shape = overlayShapes[plane][sweep][pos];
						int underlayIdx = underlayId - 1;
						// load the definition, caching it on first use
						ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(underlayIdx);
						ColourDefinition def;
						if (cached != null) {
							def = cached;
						} else {
							byte[] data = ColourDefinition.pool.getFile(4, underlayIdx, (byte)105);
							ColourDefinition created = new ColourDefinition();
							if (data != null)
								created.decode(new PacketBuffer(data), underlayIdx, -1587883075);
							created.applyColour((byte)-112);
							ColourDefinition.cache.putNode(created, underlayIdx);
							def = created;
						}
						int texMask;
						int texColour;
						// primary >= 0 selects a texture; colourBase 16711935 gives -2 colours and
						// texture -1; otherwise HSL colours are built.
						int primary = def.primaryColour * 1987325665;
						if (primary >= 0) {
							texColour = ColorPalette.textureProvider.getAverageColour(primary, (byte)-80);
							texMask = -1;
						} else if (def.colourBase * 1186285675 == 16711935) {
							texMask = -2;
							primary = -1;
							texColour = -2;
						} else {
							texMask = SceneTiles.shadeByHeight(def.hue * 1926193945, -1588177313 * def.saturation,
									def.lightness * -1646509357);
							int hueIdx = 1482528019 * cycle + 1926193945 * def.hue & 0xFF;
							int lightIdx = def.lightness * -1646509357 + cacheCounter * 1522928569;
							if (lightIdx < 0)
								lightIdx = 0;
							else if (lightIdx > 255)
								lightIdx = 255;
							texColour = SceneTiles.shadeByHeight(hueIdx, def.saturation * -1588177313, lightIdx);
						}

						int texOverlay = 0;
						if (-2 != texColour)
							texOverlay = ColorPalette.palette[SceneBuilder.scaleValue(texColour, 96)];

						// A sourceColour other than -1 overrides the minimap colour with the
						// target HSL.
						if (-375374105 * def.sourceColour != -1) {
							int hueVar = cycle * 1482528019 + def.hueTarget * -1281479925 & 0xFF;
							int lightVar = cacheCounter * 1522928569
									+ def.lightnessTarget * -520563245;
							if (lightVar < 0)
								lightVar = 0;
							else if (lightVar > 255)
								lightVar = 255;
							int rgb = SceneTiles.shadeByHeight(hueVar, 1612990267 * def.saturationTarget, lightVar);
							texOverlay = ColorPalette.palette[SceneBuilder.scaleValue(rgb, 96)];
						}

						// The same argument order as renderTiles2's addTile call: kind, shape,
						// texture, corner heights, four blend colours, four definition colours,
						// then the two minimap values.
						graph.addTile(plane, sweep, pos, landscapeIdx, shape, primary,
								hSw, hSe, hNe, hNw,
								SceneBuilder.scaleAlphaValue(baseColour, shadeSw),
								SceneBuilder.scaleAlphaValue(baseColour, shadeSe),
								SceneBuilder.scaleAlphaValue(baseColour, shadeNe),
								SceneBuilder.scaleAlphaValue(baseColour, shadeNw),
								SceneBuilder.scaleValue(texMask, shadeSw),
								SceneBuilder.scaleValue(texMask, shadeSe),
								SceneBuilder.scaleValue(texMask, shadeNe),
								SceneBuilder.scaleValue(texMask, shadeNw),
								overlayColour, texOverlay);
					}
				}
			}

			// Inner tiles get their minimum level from getPlaneLevel.
			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					graph.setMinLevel(plane, x, y,
							ObjectDefinition.getPlaneLevel(plane, x, y, -136528344));
				}
			}

			// The decode tables of this plane are null from here on.
			overlayIds[plane] = (byte[][]) null;
			FileStore.buffers[plane] = (byte[][]) null;
			BufferStrings.landscape[plane] = (byte[][]) null;
			overlayShapes[plane] = (byte[][]) null;
			MathUtil.tileFlags[plane] = (byte[][]) null;
		}

		// Scene lighting, then linking of bridge tiles, as in renderTiles2.
		graph.applyLighting(-50, -10, -50);

		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (2 == (tileFlags[1][x][y] & 2))
					graph.linkBelow(x, y);
			}
		}

		// Occluder masks start at 1, 2 and 4 and move up three bits per level.
		int flagA = 1;
		int flagB = 2;
		int flagC = 4;
		for (int planeLimit = 0; planeLimit < 4; planeLimit++) {
			if (planeLimit > 0) {
				flagA <<= 3;
				flagB <<= 3;
				flagC <<= 3;
			}

			for (int pl = 0; pl <= planeLimit; pl++) {
				for (int bx = 0; bx <= 104; bx++) {
					for (int by = 0; by <= 104; by++) {
						// blockFlags is indexed [plane][by][bx], so by is the x coordinate and bx
						// the y coordinate in this pass.
						if ((blockFlags[pl][by][bx] & flagA) != 0) {
							int left = bx;
							int right = bx;
							int low = pl;
							int high = pl;
							for (; left > 0 && 0 != (blockFlags[pl][by][left - 1] & flagA); left--)
								;
							for (; right < 104 && 0 != (blockFlags[pl][by][1 + right] & flagA); right++)
								;

							while (low > 0) {
								boolean ok = true;
								for (int scan = left; scan <= right; scan++) {
									if ((blockFlags[low - 1][by][scan] & flagA) == 0) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								low--;
							}

							while (high < planeLimit) {
								boolean ok = true;
								for (int scan = left; scan <= right; scan++) {
									if ((blockFlags[high + 1][by][scan] & flagA) == 0) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								high++;
							}

							// Wall runs along y need 8 tile-plane units; the face is at x = 128 *
							// by.
							if ((high + 1 - low) * (right - left + 1) >= 8) {
								SceneGraph.addOccluder(planeLimit, 1, 128 * by, 128 * by,
										left * 128, 128 + 128 * right,
										heights[high][by][left] - 240, heights[low][by][left]);
								for (int lvl = low; lvl <= high; lvl++) {
									for (int cx = left; cx <= right; cx++)
										blockFlags[lvl][by][cx] &= ~flagA;
								}
							}
						}

						// Wall runs along x use left/right for x and low/high for planes.
						if (0 != (blockFlags[pl][by][bx] & flagB)) {
							int left = by;
							int right = by;
							int low = pl;
							int high = pl;
							for (; left > 0 && 0 != (blockFlags[pl][left - 1][bx] & flagB); left--)
								;
							for (; right < 104 && 0 != (blockFlags[pl][right + 1][bx] & flagB); right++)
								;

							while (low > 0) {
								boolean ok = true;
								for (int scan = left; scan <= right; scan++) {
									if (0 == (blockFlags[low - 1][scan][bx] & flagB)) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								low--;
							}

							while (high < planeLimit) {
								boolean ok = true;
								for (int scan = left; scan <= right; scan++) {
									if (0 == (blockFlags[high + 1][scan][bx] & flagB)) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								high++;
							}

							if ((high + 1 - low) * (1 + (right - left)) >= 8) {
								SceneGraph.addOccluder(planeLimit, 2, 128 * left, 128 + 128 * right,
										128 * bx, bx * 128,
										heights[high][left][bx] - 240, heights[low][left][bx]);
								for (int lvl = low; lvl <= high; lvl++) {
									for (int cx = left; cx <= right; cx++)
										blockFlags[lvl][cx][bx] &= ~flagB;
								}
							}
						}

						// Floor runs reuse left/right for x and low/high for y, and need at least
						// 4 tiles.
						if (0 != (blockFlags[pl][by][bx] & flagC)) {
							int left = by;
							int right = by;
							int low = bx;
							int high = bx;
							for (; low > 0 && (blockFlags[pl][by][low - 1] & flagC) != 0; low--)
								;
							for (; high < 104 && (blockFlags[pl][by][1 + high] & flagC) != 0; high++)
								;
							while (left > 0) {
								boolean ok = true;
								for (int scan = low; scan <= high; scan++) {
									if ((blockFlags[pl][left - 1][scan] & flagC) == 0) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								left--;
							}

							while (right < 104) {
								boolean ok = true;
								for (int scan = low; scan <= high; scan++) {
									if (0 == (blockFlags[pl][right + 1][scan] & flagC)) {
										ok = false;
										break;
									}
								}
								if (!ok)
									break;
								right++;
							}

							// A flat floor face at the height of (left, low).
							if ((1 + (high - low)) * (1 + (right - left)) >= 4) {
								int h = heights[pl][left][low];
								SceneGraph.addOccluder(planeLimit, 4, 128 * left, right * 128 + 128,
										low * 128, 128 * high + 128, h, h);
								for (int a = left; a <= right; a++) {
									for (int b = low; b <= high; b++)
										blockFlags[pl][a][b] &= ~flagC;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * A third implementation of the tile pass with the same stages. Its lighting loop names the
	 * first height index y and the second x, so dyStep is the difference along the first axis; the
	 * results match the other two passes.
	 */
	final static void applyTerrainLighting(SceneGraph sceneGraph, CollisionMap[] collisionMaps) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if ((tileFlags[plane][x][y] & 0x1) == 1) {
						int cp = plane;
						if ((tileFlags[1][x][y] & 0x2) == 2)
							cp--;
						if (cp >= 0)
							collisionMaps[cp].setBridgeFlag(x, y, -1434754392);
					}
				}
			}
		}
		// random drift of hue and lightness, kept within bounds
		cycle += (405634331 * ((int) (5.0 * Math.random()) - 2));
		if (cycle * 1482528019 < -8)
			cycle = 1049892648;
		if (cycle * 1482528019 > 8)
			cycle = -1049892648;
		cacheCounter += -1002272119 * ((int) (Math.random() * 5.0) - 2);
		if (1522928569 * cacheCounter < -16)
			cacheCounter = -1143515280;
		if (1522928569 * cacheCounter > 16)
			cacheCounter = 1143515280;
		for (int plane = 0; plane < 4; plane++) {
			byte[][] tiles = MathUtil.tileFlags[plane];
			byte basePitch = 96;
			int contrast = 768;
			// 5100 is the squared length of the light vector (-50, -10, -50)
			int correction = contrast * (int) Math.sqrt(5100.0) >> 8;
			for (int x = 1; x < 103; x++) {
				for (int y = 1; y < 103; y++) {
					// dyStep is measured along the first index and dxStep along the second,
					// whatever the variable names say.
					int dyStep = heights[plane][1 + y][x] - heights[plane][y - 1][x];
					int dxStep = heights[plane][y][1 + x] - heights[plane][y][x - 1];
					int hyp = (int) Math.sqrt(65536 + dyStep * dyStep + dxStep * dxStep);
					int normalX = (dyStep << 8) / hyp;
					int normalY = 65536 / hyp;
					int normalZ = (dxStep << 8) / hyp;
					// On flat ground: 96 + (-2560 / 213) = 84, as in the other passes.
					int brightness = basePitch + (-50 * normalX + normalZ * -50 + -10 * normalY) / correction;
					// The same five-way shadow weighting, with the indexes written in the swapped
					// order.
					int blendedAvg = ((tiles[y][1 + x] >> 3) + ((tiles[y][x] >> 1) + ((tiles[1 + y][x] >> 3) + (tiles[y - 1][x] >> 2) + (tiles[y][x - 1] >> 2))));
					StringCodec.dataTable[y][x] = brightness - blendedAvg;
				}
			}
			// One chained assignment zeros all five row totals.
			for (int s = 0; s < 104; s++)
				fileIds[s] = SceneBuilder.saturationSums[s] = SceneBuilder.lightnessSums[s] = ImageLoader.pixelBuffer[s] = MenuAction.slotArray[s] = 0;
			// Column v = x + 5 enters and x - 5 leaves, so the totals cover columns x - 4 .. x +
			// 5.
			for (int x = -5; x < 109; x++) {
				for (int y = 0; y < 104; y++) {
					int v = x + 5;
					if (v >= 0 && v < 104) {
						int pi = 0xFF & overlayIds[plane][v][y];
						if (pi > 0) {
							HslColor tile = HslColor.getDefinition(-1 + pi);
							fileIds[y] += tile.hue * -1561731435;
							SceneBuilder.saturationSums[y] += (56370407 * tile.saturation);
							SceneBuilder.lightnessSums[y] += (-1143874615 * tile.lightness);
							ImageLoader.pixelBuffer[y] += tile.chroma * -780904451;
							MenuAction.slotArray[y]++;
						}
					}
					v = x - 5;
					if (v >= 0 && v < 104) {
						int pi = overlayIds[plane][v][y] & 0xFF;
						if (pi > 0) {
							HslColor tile = HslColor.getDefinition(pi - 1);
							fileIds[y] -= tile.hue * -1561731435;
							SceneBuilder.saturationSums[y] -= tile.saturation * 56370407;
							SceneBuilder.lightnessSums[y] -= -1143874615 * tile.lightness;
							ImageLoader.pixelBuffer[y] -= -780904451 * tile.chroma;
							MenuAction.slotArray[y]--;
						}
					}
				}
				// Inner columns are emitted once their row totals are ready.
				if (x >= 1 && x < 103) {
					int hueAcc = 0;
					int satAcc = 0;
					int litAcc = 0;
					int chromaAcc = 0;
					int count = 0;
					for (int y = -5; y < 109; y++) {
						int v = y + 5;
						if (v >= 0 && v < 104) {
							hueAcc += fileIds[v];
							satAcc += SceneBuilder.saturationSums[v];
							litAcc += SceneBuilder.lightnessSums[v];
							chromaAcc += ImageLoader.pixelBuffer[v];
							count += MenuAction.slotArray[v];
						}
						v = y - 5;
						if (v >= 0 && v < 104) {
							hueAcc -= fileIds[v];
							satAcc -= SceneBuilder.saturationSums[v];
							litAcc -= SceneBuilder.lightnessSums[v];
							chromaAcc -= ImageLoader.pixelBuffer[v];
							count -= MenuAction.slotArray[v];
						}
						// The low-memory skip and minimum-level tracking match the other passes.
						if (y >= 1 && y < 103 && (!client.lowMemory || 0 != (tileFlags[0][x][y] & 0x2) || (tileFlags[plane][x][y] & 0x10) == 0)) {
							if (plane < 210861461 * minLevel)
								minLevel = -163519043 * plane;
							int ovId = 0xFF & overlayIds[plane][x][y];
							int uId = 0xFF & FileStore.buffers[plane][x][y];
							if (ovId <= 0 && uId <= 0)
								continue;
							int h00 = heights[plane][x][y];
							int h10 = heights[plane][1 + x][y];
							int h11 = heights[plane][1 + x][1 + y];
							int h01 = heights[plane][x][y + 1];
							int l00 = StringCodec.dataTable[x][y];
							int l10 = StringCodec.dataTable[x + 1][y];
							int l11 = StringCodec.dataTable[x + 1][y + 1];
							int l01 = StringCodec.dataTable[x][y + 1];
							int oColor = -1;
							int uColor = -1;
							if (ovId > 0) {
								// Hue from the chroma-weighted total, saturation and lightness as
								// averages; the count includes the tile itself.
								int hue = hueAcc * 256 / chromaAcc;
								int sat = satAcc / count;
								int lit = litAcc / count;
								oColor = SceneTiles.shadeByHeight(hue, sat, lit);
								hue += 1482528019 * cycle;
								hue &= 0xFF;
								lit += 1522928569 * cacheCounter;
								if (lit < 0)
									lit = 0;
								else if (lit > 255)
									lit = 255;
								uColor = SceneTiles.shadeByHeight(hue, sat, lit);
							}
							// Above level 0 a flat tile may become a floor occluder.
							if (plane > 0) {
								boolean hidden = true;
								if (0 == ovId && 0 != BufferStrings.landscape[plane][x][y])
									hidden = false;
								if (uId > 0) {
									int definitionId = uId - 1;
									ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
									ColourDefinition floor;
									if (cached != null)
										floor = cached;
									else {
										byte[] data = ColourDefinition.pool.getFile(4, definitionId, (byte) 118);
										ColourDefinition loaded = new ColourDefinition();
										if (null != data)
											loaded.decode(new PacketBuffer(data), definitionId, 1708554301);
										loaded.applyColour((byte) -72);
										ColourDefinition.cache.putNode(loaded, definitionId);
										floor = loaded;
									}
									// A disabled definition clears hidden. The test below uses
									// non-short-circuit &, evaluated as hidden & (h00 == h10) &
									// (h10 == h11) & (h11 == h01).
									hidden &= floor.enabled;
								}
								if (hidden & h00 == h10 & h10 == h11 & h11 == h01)
									blockFlags[plane][x][y] |= 0x924;
							}
							int sceneryColor = 0;
							// basePitch (96) is the fixed factor for the minimap scaling.
							if (-1 != uColor)
								sceneryColor = ColorPalette.palette[SceneBuilder.scaleAlphaValue(uColor, basePitch)];
							if (0 == uId)
								sceneGraph.addTile(plane, x, y, 0, 0, -1, h00, h10, h11, h01, SceneBuilder.scaleAlphaValue(oColor, l00), SceneBuilder.scaleAlphaValue(oColor, l10), SceneBuilder.scaleAlphaValue(oColor, l11), SceneBuilder.scaleAlphaValue(oColor, l01), 0, 0, 0, 0, sceneryColor, 0);
							else {
								// The tile kind is landscape + 1 and the shape comes from
								// overlayShapes.
								int shape = 1 + BufferStrings.landscape[plane][x][y];
								byte orientation = overlayShapes[plane][x][y];
								int definitionId = uId - 1;
								ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
								ColourDefinition tex;
								if (cached != null)
									tex = cached;
								else {
									byte[] data = ColourDefinition.pool.getFile(4, definitionId, (byte) 100);
									ColourDefinition loaded = new ColourDefinition();
									if (data != null)
										loaded.decode(new PacketBuffer(data), definitionId, 1873791762);
									loaded.applyColour((byte) -94);
									ColourDefinition.cache.putNode(loaded, definitionId);
									tex = loaded;
								}
								int texture = tex.primaryColour * 1987325665;
								int underlayColor;
								int overlayColor;
								if (texture >= 0) {
									underlayColor = ColorPalette.textureProvider.getAverageColour(texture, (byte) -115);
									overlayColor = -1;
								} else if (tex.colourBase * 1186285675 == 16711935) {
									overlayColor = -2;
									texture = -1;
									underlayColor = -2;
								} else {
									// underlayColor first holds the definition's hue, is used to
									// build overlayColor, and is then shifted and rebuilt as the
									// minimap colour.
									underlayColor = tex.hue * 1926193945;
									int sat = -1588177313 * tex.saturation;
									int lit = tex.lightness * -1646509357;
									overlayColor = SceneTiles.shadeByHeight(underlayColor, sat, lit);
									underlayColor += 1482528019 * cycle;
									underlayColor &= 0xFF;
									lit += 1522928569 * cacheCounter;
									if (lit < 0)
										lit = 0;
									else if (lit > 255)
										lit = 255;
									underlayColor = SceneTiles.shadeByHeight(underlayColor, tex.saturation * -1588177313, lit);
								}
								int textureColor = 0;
								if (-2 != underlayColor)
									textureColor = ColorPalette.palette[SceneBuilder.scaleValue(underlayColor, basePitch)];
								// A sourceColour other than -1 replaces the minimap colour with
								// the target HSL.
								if (-375374105 * tex.sourceColour != -1) {
									int hue = 1482528019 * cycle + tex.hueTarget * -1281479925;
									hue &= 0xFF;
									int lit = tex.lightnessTarget * -520563245 + 1522928569 * cacheCounter;
									if (lit < 0)
										lit = 0;
									else if (lit > 255)
										lit = 255;
									underlayColor = SceneTiles.shadeByHeight(hue, tex.saturationTarget * 1612990267, lit);
									textureColor = ColorPalette.palette[SceneBuilder.scaleValue(underlayColor, basePitch)];
								}
								// Same addTile argument order as the other passes.
								sceneGraph.addTile(plane, x, y, shape, orientation, texture, h00, h10, h11, h01, SceneBuilder.scaleAlphaValue(oColor, l00), SceneBuilder.scaleAlphaValue(oColor, l10), SceneBuilder.scaleAlphaValue(oColor, l11), SceneBuilder.scaleAlphaValue(oColor, l01), SceneBuilder.scaleValue(overlayColor, l00), SceneBuilder.scaleValue(overlayColor, l10), SceneBuilder.scaleValue(overlayColor, l11), SceneBuilder.scaleValue(overlayColor, l01), sceneryColor, textureColor);
							}
						}
					}
				}
			}
			// Loop names are swapped, but the calls still cover every inner tile.
			for (int x = 1; x < 103; x++) {
				for (int y = 1; y < 103; y++)
					sceneGraph.setMinLevel(plane, y, x, ObjectDefinition.getPlaneLevel(plane, y, x, 1685348309));
			}
			// The decode tables of this plane are null from here on.
			overlayIds[plane] = null;
			FileStore.buffers[plane] = null;
			BufferStrings.landscape[plane] = null;
			overlayShapes[plane] = null;
			MathUtil.tileFlags[plane] = null;
		}
		// Scene lighting uses the vertex light's vector; bridge tiles are linked below.
		sceneGraph.applyLighting(-50, -10, -50);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (2 == (tileFlags[1][x][y] & 0x2))
					sceneGraph.linkBelow(x, y);
			}
		}
		// merge flagged tiles into large occluding faces, one flag set per level
		int maskX = 1;
		int maskY = 2;
		int maskFlat = 4;
		for (int level = 0; level < 4; level++) {
			if (level > 0) {
				maskX <<= 3;
				maskY <<= 3;
				maskFlat <<= 3;
			}
			for (int plane = 0; plane <= level; plane++) {
				for (int y = 0; y <= 104; y++) {
					for (int x = 0; x <= 104; x++) {
						// x-wall run: along y first, then across planes.
						if (0 != (blockFlags[plane][x][y] & maskX)) {
							int minY = y;
							int maxY = y;
							int minPlane = plane;
							int maxPlane = plane;
							for (; minY > 0 && 0 != (blockFlags[plane][x][minY - 1] & maskX); minY--) {
								/* empty */
							}
							for (; maxY < 104 && 0 != (blockFlags[plane][x][maxY + 1] & maskX); maxY++) {
								/* empty */
							}
							extendDown: while (minPlane > 0) {
								for (int ty = minY; ty <= maxY; ty++) {
									if (0 == (blockFlags[minPlane - 1][x][ty] & maskX))
										break extendDown;
								}
								minPlane--;
							}
							extendUp: while (maxPlane < level) {
								for (int ty = minY; ty <= maxY; ty++) {
									if (0 == (blockFlags[maxPlane + 1][x][ty] & maskX))
										break extendUp;
								}
								maxPlane++;
							}
							// At least 8 tile-plane units are needed for a wall occluder.
							int area = ((1 + maxPlane - minPlane) * (maxY - minY + 1));
							if (area >= 8) {
								int wallHeight = 240;
								int top = heights[maxPlane][x][minY] - wallHeight;
								int bottom = heights[minPlane][x][minY];
								SceneGraph.addOccluder(level, 1, 128 * x, 128 * x, 128 * minY, 128 + 128 * maxY, top, bottom);
								for (int p = minPlane; p <= maxPlane; p++) {
									for (int ty = minY; ty <= maxY; ty++)
										blockFlags[p][x][ty] &= maskX ^ 0xFFFFFFFF;
								}
							}
						}
						if (0 != (blockFlags[plane][x][y] & maskY)) {
							int minX = x;
							int maxX = x;
							int minPlane = plane;
							int maxPlane = plane;
							for (; minX > 0 && 0 != (blockFlags[plane][minX - 1][y] & maskY); minX--) {
								/* empty */
							}
							for (; maxX < 104 && 0 != (blockFlags[plane][maxX + 1][y] & maskY); maxX++) {
								/* empty */
							}
							extendDown: while (minPlane > 0) {
								for (int tx = minX; tx <= maxX; tx++) {
									if (0 == (blockFlags[minPlane - 1][tx][y] & maskY))
										break extendDown;
								}
								minPlane--;
							}
							extendUp: while (maxPlane < level) {
								for (int tx = minX; tx <= maxX; tx++) {
									if (0 == (blockFlags[maxPlane + 1][tx][y] & maskY))
										break extendUp;
								}
								maxPlane++;
							}
							int area = ((1 + maxPlane - minPlane) * ((maxX - minX) + 1));
							if (area >= 8) {
								int wallHeight = 240;
								int top = heights[maxPlane][minX][y] - wallHeight;
								int bottom = heights[minPlane][minX][y];
								SceneGraph.addOccluder(level, 2, 128 * minX, 128 + 128 * maxX, 128 * y, 128 * y, top, bottom);
								for (int p = minPlane; p <= maxPlane; p++) {
									for (int tx = minX; tx <= maxX; tx++)
										blockFlags[p][tx][y] &= maskY ^ 0xFFFFFFFF;
								}
							}
						}
						// Floor run: along y, then across x.
						if (0 != (blockFlags[plane][x][y] & maskFlat)) {
							int minX = x;
							int maxX = x;
							int minY = y;
							int maxY = y;
							for (; minY > 0 && 0 != (blockFlags[plane][x][minY - 1] & maskFlat); minY--) {
								/* empty */
							}
							for (; maxY < 104 && 0 != (blockFlags[plane][x][maxY + 1] & maskFlat); maxY++) {
								/* empty */
							}
							extendDown: while (minX > 0) {
								for (int ty = minY; ty <= maxY; ty++) {
									if (0 == (blockFlags[plane][minX - 1][ty] & maskFlat))
										break extendDown;
								}
								minX--;
							}
							extendUp: while (maxX < 104) {
								for (int ty = minY; ty <= maxY; ty++) {
									if (0 == (blockFlags[plane][maxX + 1][ty] & maskFlat))
										break extendUp;
								}
								maxX++;
							}
							// At least 4 tiles are needed for a floor occluder.
							int area = (1 + maxX - minX) * ((1 + (maxY - minY)));
							if (area >= 4) {
								int height = heights[plane][minX][minY];
								SceneGraph.addOccluder(level, 4, 128 * minX, 128 + 128 * maxX, minY * 128, 128 * maxY + 128, height, height);
								for (int tx = minX; tx <= maxX; tx++) {
									for (int ty = minY; ty <= maxY; ty++)
										blockFlags[plane][tx][ty] &= maskFlat ^ 0xFFFFFFFF;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Level a tile's contents count on. Bit 8 pins it to 0; otherwise, under a level-1 bridge (bit
	 * 2), levels above 0 drop by one, so plane 2 at a bridge gives 1.
	 */
	static int effectiveLevel(int plane, int x, int y) {
		// Bit 8 is tested before the bridge rule, so a flagged tile on any plane returns 0.
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	/**
	 * Same rules as effectiveLevel: bit 8 wins, then the level-1 bridge bit lowers by one.
	 */
	static int effectiveLevelAlt(int plane, int x, int y) {
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	/**
	 * Same rules as effectiveLevel; plane 0 always returns 0.
	 */
	static int effectiveLevelAlt2(int plane, int x, int y) {
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	/**
	 * Three noise octaves, at scales 4, 2 and 1, give a shade clamped to 10..60.
	 */
	final static int terrainShade(int x, int y) {
		// Each octave is centred by subtracting 128 and weighted 1, 1/2 and 1/4; fixed coordinate
		// shifts make the octaves sample different positions.
		int noiseSum = SceneBuilder.interpolateHeight(x + 45365, y + 91923, 4) - 128 + (SceneBuilder.interpolateHeight(x + 10294, 37821 + y, 2) - 128 >> 1) + (SceneBuilder.interpolateHeight(x, y, 1) - 128 >> 2);
		// Noise of 128 everywhere gives sum 0 and shade 35; a sum of 100 would give 65, clamped to
		// 60.
		int shade = 35 + (int) (0.3 * noiseSum);
		if (shade < 10)
			shade = 10;
		else if (shade > 60)
			shade = 60;
		return shade;
	}

	/**
	 * Same 1/16, 1/8 and 1/4 weighting as smoothHeight, over the same nine points.
	 */
	final static int smoothedHeight(int x, int y) {
		int a = (SpawnLoader.noise(x - 1, y - 1, 659418413) + SpawnLoader.noise(x + 1, y - 1, 1455096356) + SpawnLoader.noise(x - 1, y + 1, 518050457) + SpawnLoader.noise(x + 1, y + 1, -385337730));
		int b = (SpawnLoader.noise(x - 1, y, -1398546768) + SpawnLoader.noise(x + 1, y, 1013433579) + SpawnLoader.noise(x, y - 1, -478840207) + SpawnLoader.noise(x, y + 1, -1085614466));
		int c = SpawnLoader.noise(x, y, 480787126);
		return a / 16 + b / 8 + c / 4;
	}

	/**
	 * Queues a packet of kind OPTION_78 whose payload is a single 0 byte; failures are rewrapped
	 * with SceneUtil.wrapException.
	 */
	final static void sendOptionPacket(byte dummy) {
		try {
			PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_78, client.packetWriter.listener, (byte) 116);
			packet.buffer.writeByte(0, 714967461);
			client.packetWriter.enqueue(packet, 1062706014);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bn.ke(").append(')').toString());
		}
	}

	/**
	 * Moves an actor one step toward its forced-movement end point and clears its path length; its
	 * orientation is set from forceDirection.
	 */
	final static void updateForcedMovement(Actor configLookup, int dummy) {
		try {
			// duration is the number of cycles left before forceEndCycle; 0 makes the divisions
			// below throw ArithmeticException, which is rewrapped.
			int duration = -356117007 * configLookup.forceEndCycle - client.cycle * -462561221;
			int a = -1346053760 * configLookup.forceEndX + configLookup.size * -1570594880;
			int b = configLookup.size * -1570594880 + 767419776 * configLookup.forceEndY;
			// Each call closes 1/duration of the remaining gap, so a gap of 256 with 4 cycles left
			// moves 64 now, and the rest follows on later calls. Integer division rounds the step
			// toward zero.
			configLookup.sceneX += 1385868943 * ((a - 1884598383 * configLookup.sceneX) / duration);
			configLookup.sceneY += -105977521 * ((b - -1632465489 * configLookup.sceneY) / duration);
			// Clearing the path length makes the actor stop following any path while the forced
			// move runs.
			configLookup.pathLength = 0;
			configLookup.orientation = -1130553803 * configLookup.forceDirection;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bn.fe(").append(')').toString());
		}
	}

	/**
	 * Loads one 8x8 terrain chunk, turned rotation quarter turns, from sourcePlane at (chunkX,
	 * chunkY) in the file to (baseX, baseY) on plane.
	 */
	final static void loadRotatedChunk(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int chunkX, int chunkY, int rotation, CollisionMap[] collisionMaps) {
		// Clears collision bit 24 on target tiles inside 1..102 before the tiles are read.
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				if (baseX + x > 0 && baseX + x < 103 && baseY + y > 0 && baseY + y < 103)
					collisionMaps[plane].flags[baseX + x][baseY + y] &= 0xfeffffff;
			}
		}
		PacketBuffer packetBuffer = new PacketBuffer(data);
		// All 4 x 64 x 64 records are read in file order so the stream stays aligned.
		for (int level = 0; level < 4; level++) {
			for (int localX = 0; localX < 64; localX++) {
				for (int localY = 0; localY < 64; localY++) {
					if (level == sourcePlane && localX >= chunkX && localX < chunkX + 8 && localY >= chunkY && localY < chunkY + 8) {
						PacketBuffer chunkBuffer = packetBuffer;
						int targetPlane = plane;
						int targetX = (baseX
								+ RegionTileLoader.rotateChunkX(localX & 0x7, localY & 0x7, rotation, (byte) 4));
						int targetBaseY = baseY;
						int tileX = localX & 0x7;
						int tileY = localY & 0x7;
						int turns = rotation & 0x3;
						int rotatedY;
						if (turns == 0)
							rotatedY = tileY;
						else if (1 == turns)
							rotatedY = 7 - tileX;
						else if (turns == 2)
							rotatedY = 7 - tileY;
						else
							rotatedY = tileX;
						// Turned position: x from rotateChunkX and y from the inline table, such
						// as 7 - tileX for one quarter turn.
						ClientHelper.loadMapTile(chunkBuffer, targetPlane, targetX, targetBaseY + rotatedY, 0, 0, rotation, -673236027);
					} else
						ClientHelper.loadMapTile(packetBuffer, 0, -1, -1, 0, 0, 0, -230478434);
				}
			}
		}
	}

	/**
	 * Smoothed lattice noise blended with cosine-shaped weights. The cell is x / scale and the
	 * fraction x & (scale - 1), which agree only when scale is a power of two; scale 4 with x = 10
	 * gives cell 2 and fraction 2.
	 */
	final static int interpolatedNoise(final int x, final int y, final int scale) {
		// Integer division: negative coordinates round toward zero, while the mask does not.
		final int cellX = x / scale;
		final int fracX = x & scale - 1;
		final int cellY = y / scale;
		final int fracY = y & scale - 1;
		final int n00 = MenuUtil.getSmoothedNoise(cellX, cellY, 1012366175);
		final int n10 = MenuUtil.getSmoothedNoise(cellX + 1, cellY, 1012366175);
		final int n01 = MenuUtil.getSmoothedNoise(cellX, cellY + 1, 1012366175);
		final int n11 = MenuUtil.getSmoothedNoise(cellX + 1, cellY + 1, 1012366175);
		// The blend weight is (65536 - cosTable[1024 * frac / scale]) >> 1, a 16.16 fraction
		// applied along x; fraction 2 of scale 4 reads index 512.
		final int blendX = 65536 - ColorPalette.cosTable[1024 * fracX / scale] >> 1;
		final int top = (n00 * (65536 - blendX) >> 16) + (n10 * blendX >> 16);
		final int blendX2 = 65536 - ColorPalette.cosTable[fracX * 1024 / scale] >> 1;
		final int bottom = (blendX2 * n11 >> 16) + ((65536 - blendX2) * n01 >> 16);
		final int blendY = 65536 - ColorPalette.cosTable[1024 * fracY / scale] >> 1;
		// The two row results are blended along y with the y fraction's weight.
		final int result = (bottom * blendY >> 16) + (top * (65536 - blendY) >> 16);
		return result;
	}

	/**
	 * Same arithmetic as scaleAlphaValue: -1 maps to 12345678, and the low bits are scaled and
	 * clamped to 2..126.
	 */
	final static int scaleLightness(int hsl, int factor) {
		if (-1 == hsl)
			return 12345678;
		int lightness = factor * (hsl & 0x7f) / 128;
		if (lightness < 2)
			lightness = 2;
		else if (lightness > 126)
			lightness = 126;
		return (hsl & 0xff80) + lightness;
	}


	/**
	 * Construction always fails: Error is not a RuntimeException, so the handler never runs and
	 * the class is used only through its static members.
	 */
	SceneBuilder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bn.<init>(").append(')').toString());
		}
	}


    /**
     * Places one location with the same dispatch as addLocationToTile: localPlane selects the
     * height table and the level stored in an ActionDispatcher, plane the scene slot. collisionMap
     * must be non-null whenever the definition interacts.
     */
    static final void addLocation(int plane, int localPlane, int localX, int localY, int locId, int rotation, int shape, final SceneGraph sceneBuilder, final CollisionMap collisionMap) {
        ObjectDefinition loc = ObjectDefinition.loadObjectDef(locId);
        int locSizeX;
        int locSizeZ;
        // Orientations 1 and 3 swap the footprint axes.
        if (rotation != 1 && 3 != rotation) {
            locSizeX = loc.sizeY * 950062565;
            locSizeZ = loc.footprintRadius * 1522492745;
        } else {
            locSizeX = loc.footprintRadius * 1522492745;
            locSizeZ = 950062565 * loc.sizeY;
        }
        int localX1;
        int localX0;
        // localX0 and localX1 straddle the centre: width 2 gives localX + 1 for both, width 3
        // gives localX + 1 and localX + 2.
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
        int plvl = heightMap[localX1][localY1] + heightMap[localX0][localY1] + heightMap[localX1][localY0] + heightMap[localX0][localY0] >> 2;
        int x = (localX << 7) + (locSizeX << 6);
        int y = (localY << 7) + (locSizeZ << 6);
        // The tag and config below go with every entity this call adds.
        long tag = RegionData.packKey(localX, localY, 2, loc.modelState * -302869057 == 0, locId, -671551487);
        int config = (rotation << 6) + shape;
        if (loc.interactMask * 1688064541 == 1) {
            config += 256;
        }
        SceneEntity mdl;
        if (shape == 22) {
            // A lit model is built directly only when textureId is -1 and there are no
            // impostorIds. Otherwise a ActionDispatcher with the same shape, rotation and tile stands in
            // as the renderable.
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(22, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 22, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addGroundDecoration(plane, localX, localY, plvl, mdl, tag, config);
            if (1 == 1421419631 * loc.interactType) {
                collisionMap.setBlockedTile(localX, localY, (short) -11342);
            }
        } else if (10 == shape || shape == 11) {
            // Shapes 10 and 11 use model type 10 over the full footprint; 11 adds 256.
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(10, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 10, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            if (mdl != null) {
                sceneBuilder.addGameObject(plane, localX, localY, plvl, locSizeX, locSizeZ, mdl, 11 == shape ? 256 : 0, tag, config);
            }
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1395425242);
            }
        } else if (shape >= 12) {
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, shape, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addGameObject(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
            if (1421419631 * loc.interactType != 0) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1342799471);
            }
        } else if (shape == 0) {
            if (-1 == loc.textureId * -796877595 && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(0, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 0, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, tag, config);
            if (loc.interactType * 1421419631 != 0) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) -1);
            }
        } else if (shape == 1) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(1, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 1, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) -6);
            }
        } else if (shape == 2) {
            // Shape 2 pairs rotation + 4 with the next rotation for the second piece.
            int nextRotation = 1 + rotation & 3;
            SceneEntity mdl2;
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(2, rotation + 4, heightMap, x, plvl, y, -1392170814);
                mdl2 = loc.getModelWithLight(2, nextRotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 2, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
                mdl2 = new ActionDispatcher(locId, 2, nextRotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, mdl2, wallFlags[rotation], wallFlags[nextRotation], tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) 66);
            }
        } else if (shape == 3) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(3, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 3, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
            if (0 != loc.interactType * 1421419631) {
                collisionMap.addWallFlags(localX, localY, shape, rotation, loc.solid, (byte) 17);
            }
        } else if (9 == shape) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, shape, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addGameObject(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
            if (0 != 1421419631 * loc.interactType) {
                collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, loc.solid, -1853221072);
            }
        } else if (4 == shape) {
            if (-1 == -796877595 * loc.textureId && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 4, rotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, 0, 0, tag, config);
        } else if (shape == 5) {
            // locKey holds the existing wall's contrast, 16 without a wall, and scales the
            // straight decoration offset.
            int locKey = 16;
            long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
            if (0L != existingTag) {
                locKey = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast;
            }
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 4, rotation, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, dirDx[rotation] * locKey, locKey * dirDy[rotation], tag, config);
        } else if (shape == 6) {
            // The diagonal offset is half the wall's contrast, or 8.
            int wallThickness = 8;
            long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
            if (existingTag != 0L) {
                wallThickness = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast / 2;
            }
            if (-1 == loc.textureId * -796877595 && null == loc.impostorIds) {
                mdl = loc.getModelWithLight(4, rotation + 4, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, rotation, wallThickness * colorTable[rotation], wallThickness * cornerDy[rotation], tag, config);
        } else if (7 == shape) {
            // Shape 7 faces the opposite direction without an offset.
            int oppositeRotation = rotation + 2 & 3;
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, 4 + oppositeRotation, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 4, 4 + oppositeRotation, localPlane, localX, localY, loc.textureId * -796877595, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, oppositeRotation, 0, 0, tag, config);
        } else if (8 == shape) {
            int wallThickness = 8;
            long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
            if (existingTag != 0L) {
                wallThickness = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast / 2;
            }
            int oppositeRotation = rotation + 2 & 3;
            SceneEntity mdl2;
            if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                mdl = loc.getModelWithLight(4, 4 + rotation, heightMap, x, plvl, y, -1392170814);
                mdl2 = loc.getModelWithLight(4, oppositeRotation + 4, heightMap, x, plvl, y, -1392170814);
            } else {
                mdl = new ActionDispatcher(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
                mdl2 = new ActionDispatcher(locId, 4, oppositeRotation + 4, localPlane, localX, localY, -796877595 * loc.textureId, true, null);
            }
            sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, mdl2, 256, rotation, colorTable[rotation] * wallThickness, wallThickness * cornerDy[rotation], tag, config);
        }
    }

	/**
	 * Halves y once for each threshold that z exceeds, then packs x / 4 from bit 10, y / 32 from
	 * bit 7 and z / 2 below. Example: x 100, y 64, z 0 exceeds -222186185 and -964350847, so y
	 * becomes 16, 16 / 32 = 0, and the key is 25 << 10 = 25600.
	 */
	static final int packTileKey(int x, int y, int z) {
		if(z > -222186185)
			y /= 2;

		if(z > 1398913814)
			y /= 2;

		if(z > -964350847)
			y /= 2;

		if(z > 243)
			y /= 2;

		// The fields are added, not masked, so inputs beyond each field's range carry into the
		// next field.
		return (x / 4 << 10) + (y / 32 << 7) + z / 2;
	}

	/**
	 * Places a region's locations with the same layout, bounds and bridge handling as
	 * decodeLocations3.
	 */
	static final void decodeLocations(byte[] data, int baseX, int baseY, SceneGraph sceneBuilder, CollisionMap[] collisionGrids) {
		PacketBuffer srcBuffer = new PacketBuffer(data);

		// Ids accumulate from -1 by deltas, and 0 ends the file.
		int locId = -1;
		while(true) {
			int offsetId = srcBuffer.readLargeSmart4((byte) -65);

			if(0 == offsetId) {
				return;
			}

			locId += offsetId;

			int tileInfo = 0;

			while(true) {
				int offsetLoc = srcBuffer.readUShortSmart(-1325782569);
				if(0 == offsetLoc) {
					break;
				}

				// Positions restart at 0 per id and advance by delta - 1.
				tileInfo += offsetLoc - 1;

				// packed as plane << 12 | x << 6 | y
				int localY = tileInfo & 63;
				int localX = tileInfo >> 6 & 63;
				int localPlane = tileInfo >> 12;

				int configInfo = srcBuffer.readUByte2(-1844490665);
				int shape = configInfo >> 2;
				int rotation = configInfo & 3;
				int worldX = baseX + localX;
				int worldY = localY + baseY;

				// Edge rows 0 and 103 are dropped.
				if(worldX > 0 && worldY > 0 && worldX < 103 && worldY < 103) {
					int effectivePlane = localPlane;
					// Under a level-1 bridge, collision uses the level below; level 0 then gets no
					// map.
					if(2 == (tileFlags[1][worldX][worldY] & 2)) {
						effectivePlane = localPlane - 1;
					}

					CollisionMap collisionMap = null;
					if(effectivePlane >= 0) {
						collisionMap = collisionGrids[effectivePlane];
					}

					SceneTiles.addLocation(localPlane, worldX, worldY, locId, rotation, shape, sceneBuilder, collisionMap, -1690999410);

				}
			}
		}
	}

	/**
	 * Maps a placement shape to the model type its adder builds, then asks the definition: 11 uses
	 * 10's models and decorations 5..8 use 4's.
	 */
	static final boolean checkLocType(int locId, int shape) {
		ObjectDefinition def = ObjectDefinition.loadObjectDef(locId);
		if(11 == shape) {
			shape = 10;
		}
		if(shape >= 5 && shape <= 8) {
			shape = 4;
		}
		return def.checkModelsForType(shape);
	}

	/**
	 * The same cosine-weighted noise interpolation as interpolatedNoise; intensity must be a power
	 * of two for the fraction mask to match the division.
	 */
	static final int interpolateHeight(int vX, int vY, int intensity) {
		// Intensity 2 with vX = 7 gives cell 3 and fraction 1, so the weight reads cosTable at
		// 512.
		int x = vX / intensity;
		int xVar = vX & intensity - 1;
		int y = vY / intensity;
		int yVar = vY & intensity - 1;
		int v1 = MenuUtil.getSmoothedNoise(x, y, 1012366175);
		int v2 = MenuUtil.getSmoothedNoise(1 + x, y, 1012366175);
		int v3 = MenuUtil.getSmoothedNoise(x, y + 1, 1012366175);
		int v4 = MenuUtil.getSmoothedNoise(1 + x, 1 + y, 1012366175);
		// cosine-weighted blend along x, then along y
		int blendX = 65536 - ColorPalette.cosTable[1024 * xVar / intensity] >> 1;
		int row0 = (65536 - blendX) * v1 >> 16;
		row0 += blendX * v2 >> 16;
		int blendX2 = 65536 - ColorPalette.cosTable[1024 * xVar / intensity] >> 1;
		int row1 = v3 * (65536 - blendX2) >> 16;
		row1 += blendX2 * v4 >> 16;
		int blendY = 65536 - ColorPalette.cosTable[yVar * 1024 / intensity] >> 1;
		return (row0 * (65536 - blendY) >> 16) + (row1 * blendY >> 16);
	}

	/**
	 * Same placement dispatch as addLocation, with localPlane for heights and plane for the scene
	 * slot.
	 */
	static final void addLocationRotated(int plane, int localPlane, int localX, int localY, int locId, int rotation, int shape, final SceneGraph sceneBuilder, final CollisionMap collisionMap) {
		ObjectDefinition objectType = ObjectDefinition.loadObjectDef(locId);
		int locSizeX;
		int locSizeZ;
		// Footprint axes swap for orientations 1 and 3.
		if (rotation != 1 && 3 != rotation) {
			locSizeX = objectType.sizeY * 950062565;
			locSizeZ = 1522492745 * objectType.footprintRadius;
		} else {
			locSizeX = 1522492745 * objectType.footprintRadius;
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
		if (localY + locSizeZ <= 104) {
			localY0 = localY + (locSizeZ >> 1);
			localY1 = localY + (locSizeZ + 1 >> 1);
		} else {
			localY0 = localY;
			localY1 = 1 + localY;
		}
		// Ground height is the mean of the four straddling samples on localPlane.
		int[][] heightMap = heights[localPlane];
		int plvl = heightMap[localX1][localY1] + heightMap[localX0][localY1] + heightMap[localX1][localY0] + heightMap[localX0][localY0] >> 2;
		int x = (localX << 7) + (locSizeX << 6);
		int y = (localY << 7) + (locSizeZ << 6);
		long tag = RegionData.packKey(localX, localY, 2, objectType.modelState * -302869057 == 0, locId, -1314230009);
		int config = (rotation << 6) + shape;
		if (objectType.interactMask * 1688064541 == 1)
			config += 256;
		SceneEntity mdl;
		// Shape 22 is a ground decoration, and only interactType 1 blocks its tile.
		if (shape == 22) {
			if (-1 == objectType.textureId * -796877595 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(22, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 22, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addGroundDecoration(plane, localX, localY, plvl, mdl, tag, config);
			if (1 == 1421419631 * objectType.interactType) {
				collisionMap.setBlockedTile(localX, localY, (short) 6876);
			}
		} else if (10 == shape || shape == 11) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(10, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 10, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			if (mdl != null) {
				sceneBuilder.addGameObject(plane, localX, localY, plvl, locSizeX, locSizeZ, mdl, 11 == shape ? 256 : 0, tag, config);
			}
			if (0 != objectType.interactType * 1421419631) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1580250217);
			}
		} else if (shape >= 12) {
			if (-796877595 * objectType.textureId == -1 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, shape, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addGameObject(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
			if (1421419631 * objectType.interactType != 0) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1414496495);
			}
		} else if (shape == 0) {
			if (-796877595 * objectType.textureId == -1 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(0, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 0, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, tag, config);
			if (objectType.interactType * 1421419631 != 0) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 21);
			}
		} else if (shape == 1) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(1, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 1, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
			if (0 != objectType.interactType * 1421419631) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) -21);
			}
		} else if (shape == 2) {
			int nextRotation = 1 + rotation & 3;
			SceneEntity mdl2;
			if (-1 == -796877595 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(2, rotation + 4, heightMap, x, plvl, y, -1392170814);
				mdl2 = objectType.getModelWithLight(2, nextRotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 2, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
				mdl2 = new ActionDispatcher(locId, 2, nextRotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, mdl2, wallFlags[rotation], wallFlags[nextRotation], tag, config);
			if (0 != objectType.interactType * 1421419631) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 76);
			}
		} else if (shape == 3) {
			if (-1 == objectType.textureId * -796877595 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(3, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 3, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWall(plane, localX, localY, plvl, mdl, null, cornerBits[rotation], 0, tag, config);
			if (0 != objectType.interactType * 1421419631) {
				collisionMap.addWallFlags(localX, localY, shape, rotation, objectType.solid, (byte) 41);
			}
		} else if (9 == shape) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(shape, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, shape, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addGameObject(plane, localX, localY, plvl, 1, 1, mdl, 0, tag, config);
			if (0 != 1421419631 * objectType.interactType) {
				collisionMap.addAreaFlags(localX, localY, locSizeX, locSizeZ, objectType.solid, -1831818545);
			}
		} else if (4 == shape) {
			if (-1 == -796877595 * objectType.textureId && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 4, rotation, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, 0, 0, tag, config);
		} else if (shape == 5) {
			int locKey = 16;
			long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
			if (0L != existingTag) {
				locKey = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast;
			}
			if (-1 == -796877595 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, rotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 4, rotation, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, wallFlags[rotation], 0, dirDx[rotation] * locKey, locKey * dirDy[rotation], tag, config);
		} else if (shape == 6) {
			int wallThickness = 8;
			long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
			if (existingTag != 0L) {
				wallThickness = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast / 2;
			}
			if (-1 == objectType.textureId * -796877595 && null == objectType.impostorIds) {
				mdl = objectType.getModelWithLight(4, rotation + 4, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, rotation, wallThickness * colorTable[rotation], wallThickness * cornerDy[rotation], tag, config);
		} else if (7 == shape) {
			int oppositeRotation = rotation + 2 & 3;
			if (-1 == -796877595 * objectType.textureId && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, 4 + oppositeRotation, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 4, oppositeRotation + 4, localPlane, localX, localY, objectType.textureId * -796877595, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, null, 256, oppositeRotation, 0, 0, tag, config);
		} else if (8 == shape) {
			int wallThickness = 8;
			long existingTag = sceneBuilder.getWallTag(plane, localX, localY);
			if (existingTag != 0L) {
				wallThickness = -1920170119 * ObjectDefinition.loadObjectDef(EventQueue.getValue(existingTag)).contrast / 2;
			}
			int oppositeRotation = rotation + 2 & 3;
			SceneEntity mdl2;
			if (-1 == objectType.textureId * -796877595 && objectType.impostorIds == null) {
				mdl = objectType.getModelWithLight(4, 4 + rotation, heightMap, x, plvl, y, -1392170814);
				mdl2 = objectType.getModelWithLight(4, oppositeRotation + 4, heightMap, x, plvl, y, -1392170814);
			} else {
				mdl = new ActionDispatcher(locId, 4, rotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
				mdl2 = new ActionDispatcher(locId, 4, oppositeRotation + 4, localPlane, localX, localY, -796877595 * objectType.textureId, true, null);
			}
			sceneBuilder.addWallDecor(plane, localX, localY, plvl, mdl, mdl2, 256, rotation, colorTable[rotation] * wallThickness, wallThickness * cornerDy[rotation], tag, config);
		}
	}


	// Weighted average of the noise at a point: corners 1/16, sides 1/8, centre 1/4.
	static final int smoothNoise(int x, int y) {
		int corners = SpawnLoader.noise(x - 1, y - 1, -1479692086) + SpawnLoader.noise(x + 1, y - 1, 518499917) + SpawnLoader.noise(x - 1, y + 1, -1734212156) + SpawnLoader.noise(x + 1, y + 1, -1586626853);
		int sides = SpawnLoader.noise(x - 1, y, -964850513) + SpawnLoader.noise(x + 1, y, 658055801) + SpawnLoader.noise(x, y - 1, 940779595) + SpawnLoader.noise(x, y + 1, -125726016);
		int center = SpawnLoader.noise(x, y, 410691070);
		return corners / 16 + sides / 8 + center / 4;
	}

	// Reads one tile; tiles outside the 104x104 area are read and discarded.
	static final void decodeTile(PacketBuffer buffer, int plane, int x, int y, int baseX, int baseY, int rotation) {
		// Only tiles inside 0..103 store anything; the stream is consumed either way.
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			// Flags reset first, so a tile without a 50..81 opcode ends with 0.
			tileFlags[plane][x][y] = 0;

			while (true) {
				int opcode = buffer.readUByte2(-2038218439);
				// Opcode 0 uses the default height: level 0 from computeDetailLevel at the offset
				// position, higher levels 240 less than the level below.
				if (0 == opcode) {
					if (plane == 0) {
						heights[0][x][y] = -SceneLoader.computeDetailLevel(x + 932731 + baseX, 556238 + y + baseY, 510477713) * 8;
					} else {
						heights[plane][x][y] = heights[plane - 1][x][y] - 240;
					}

					return;
				}

				// Opcode 1 carries a height byte, where 1 means 0; it is scaled by 8 and
				// subtracted from the level below, or negated on level 0.
				if (1 == opcode) {
					int height = buffer.readUByte2(-1589082234);
					if (1 == height) {
						height = 0;
					}

					if (0 == plane) {
						heights[0][x][y] = -height * 8;
					} else {
						heights[plane][x][y] = heights[plane - 1][x][y] - height * 8;
					}

					return;
				}

				// Opcodes 2..49 read one byte into FileStore.buffers; the landscape value is
				// (opcode - 2) / 4 and the shape is rotated by rotation.
				if (opcode <= 49) {
					FileStore.buffers[plane][x][y] = buffer.readByte(2067539630);
					BufferStrings.landscape[plane][x][y] = (byte)((opcode - 2) / 4);
					overlayShapes[plane][x][y] = (byte)(rotation + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					tileFlags[plane][x][y] = (byte)(opcode - 49);
				} else {
					overlayIds[plane][x][y] = (byte)(opcode - 81);
				}
			}
		} else {
			// Outside the grid, payload bytes are read and dropped so the next record starts in
			// the right place.
			while (true) {
				int opcode = buffer.readUByte2(-2116256598);
				if (opcode == 0) {
					return;
				}

				if (1 == opcode) {
					buffer.readUByte2(-2133730608);
					return;
				}

				if (opcode <= 49) {
					buffer.readUByte2(-1530592372);
				}
			}
		}
	}

	/**
	 * Places a region's locations with the same stream layout and filtering as decodeLocations3.
	 */
	static final void decodeLocationsAlt(byte[] data, int baseX, int baseY, SceneGraph scene, CollisionMap[] stores) {
		PacketBuffer buffer = new PacketBuffer(data);
		int id = -1;

		while (true) {
			int idOffset = buffer.readLargeSmart4((byte) -29);
			if (0 == idOffset) {
				return;
			}

			id += idOffset;
			int position = 0;

			while (true) {
				int positionOffset = buffer.readUShortSmart(-1325782569);
				if (0 == positionOffset) {
					break;
				}

				// Position 4161 decodes to plane 1, x offset 1, y offset 1.
				position += positionOffset - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int plane = position >> 12;
				int attributes = buffer.readUByte2(-2128605234);
				int type = attributes >> 2;
				int orientation = attributes & 3;
				int x = baseX + localX;
				int y = localY + baseY;
				// Edge rows are dropped; under a bridge the collision level drops by one.
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int storePlane = plane;
					if (2 == (tileFlags[1][x][y] & 2)) {
						storePlane = plane - 1;
					}

					CollisionMap store = null;
					if (storePlane >= 0) {
						store = stores[storePlane];
					}

					SceneTiles.addLocation(plane, x, y, id, orientation, type, scene, store, -1690999410);
				}
			}
		}
	}

	/**
	 * Copies 24 bytes from data at offset into client.seedBytes, allocating the array on first
	 * use. check must equal 912146837 when the array is first created, or IllegalStateException is
	 * thrown.
	 */
	static void setSeedBytes(byte[] data, int offset, int check) {
		try {
			if (client.seedBytes == null) {
				if (check != 912146837) {
					throw new IllegalStateException();
				}

				client.seedBytes = new byte[24];
			}

			// Fewer than 24 bytes after offset makes arraycopy throw; like the check failure, this
			// is rewrapped below.
			System.arraycopy(data, offset, client.seedBytes, 0, 24);
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bn.ki(").append(')').toString());
		}
	}

	/**
	 * Same mapping as checkLocType: 11 becomes 10 and 5..8 become 4 before the model check.
	 */
	static final boolean isObjectTypeReady(int id, int type) {
		ObjectDefinition definition = ObjectDefinition.loadObjectDef(id);
		if (11 == type) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return definition.checkModelsForType(type);
	}

	/**
	 * Stores the archive in ArchiveHolder and caches its file count for argument 16 there, in
	 * multiplied form.
	 */
	public static void setArchive(Archive archive, byte check) {
		try {
			ArchiveHolder.archive = archive;
			ArchiveHolder.fileCount = ArchiveHolder.archive.getFileCount(16, -1967727419) * -224501241;
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bn.s(").append(')').toString());
		}
	}

	// Marks the area on plane 0 and copies the neighbouring heights onto its border tiles.
	static final void clearRegion(int startX, int startY, int width, int height) {
		// Same steps as clearRegionTiles: bounds include both ends, tiles outside 0..103 are
		// skipped, and edge heights are copied from outside with the y edges applied last.
		for (int y = startY; height + startY >= y; ++y) {
			for (int x = startX; startX + width >= x; ++x) {
				if (x >= 0 && x < 104 && y >= 0 && y < 104) {
					// Sets the cleared area's shading to 127, which the tile passes subtract from
					// vertex light.
					MathUtil.tileFlags[0][x][y] = 127;
					if (startX == x && x > 0) {
						heights[0][x][y] = heights[0][x - 1][y];
					}

					if (startX + width == x && x < 103) {
						heights[0][x][y] = heights[0][x + 1][y];
					}

					if (y == startY && y > 0) {
						heights[0][x][y] = heights[0][x][y - 1];
					}

					if (startY + height == y && y < 103) {
						heights[0][x][y] = heights[0][x][y + 1];
					}
				}
			}
		}

	}
}

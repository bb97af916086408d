package unnamed;

public final class SceneBuilder {
    static int[][][] heights;
    static byte[][][] tileFlags;
    static int minLevel;
    static final int mapSizeLimit = 1170;
    static byte[][][] overlayShapes;
    static int[] fileIds;
    static int cycle;
    static int[] colorTable;
    static final int[] wallFlags;
    static final int[] cornerBits;
    static final int[] dirDx;
    static final int[] dirDy;
    static int[][][] blockFlags;
    static int[] cornerDy;
    static int cacheCounter;

    static {
        // Heights are kept per corner, one more than the 104 tiles per side, on each of 4 levels.
        heights = new int[4][105][105];
        tileFlags = new byte[4][104][104];
        minLevel = 991483927;
        // One wall bit per orientation, indexed by orientation 0 to 3.
        wallFlags = new int[]{1, 2, 4, 8};
        // Corner bits occupy bits 4 to 7, also indexed by orientation.
        cornerBits = new int[]{16, 32, 64, 128};
        // Unit step per orientation: 0 is +x, 1 is -y, 2 is -x, 3 is +y.
        dirDx = new int[]{1, 0, -1, 0};
        dirDy = new int[]{0, -1, 0, 1};
    }

    // Places a location of the given type into the scene graph and, if it interacts, into the collision map.
    static final void addLocToScene(int z, int x, int y, int id, int orientation, int locType, SceneGraph graph, CollisionMap collision) {
        // In low-memory mode, locs are skipped on a tile flagged 0x10 unless the same column on
        // level 0 carries 0x2.
        if (client.lowMemory && 0 == (tileFlags[0][x][y] & 0x2) && 0 != (tileFlags[z][x][y] & 0x10))  {
            return;
        }

        if (z < minLevel * 210861461)
            minLevel = -163519043 * z;

        LocDefinition loc = LocDefinitionLoader.loadLocDef(id, -850772358);
        int regionWidth;
        int regionHeight;

        // For orientation 1 or 3 the footprint takes the width and height fields as they are. Any
        // other orientation exchanges them.
        if (1 == orientation || 3 == orientation) {
            regionWidth = 1522492745 * loc.regionWidth;
            regionHeight = 950062565 * loc.regionHeight;
        } else {
            regionWidth = 950062565 * loc.regionHeight;
            regionHeight = loc.regionWidth * 1522492745;
        }

        int centerX0;
        int centerX1;
        // Two middle columns are picked so that the height can be averaged at the footprint
        // centre. With x = 10 and width 3 they are 11 and 12; with width 1 they are 10 and 11.
        // Past the 104-tile edge, x and x + 1 are used instead.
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
        // heights is 105 wide, so the +1 column and row are still in range when x or y is 103.
        int heightSum0 = heightLevel[centerX0][baseY0] + heightLevel[centerX1][baseY0] + heightLevel[centerX0][baseY1] + heightLevel[centerX1][baseY1];
        int avgHeight = heightSum0 >> 2;

        // A tile is 128 units wide, so this is the centre of the footprint in fine units. With x =
        // 10 and width 2 this is 1280 + 128 = 1408.
        int x0 = (x << 7) + (regionWidth << 6);
        int y0 = (y << 7) + (regionHeight << 6);

        long tag = RegionData.packKey(x, y, 2, loc.modelState * -302869057 == 0, id, 1406884161);
        // Orientation sits in bits 6 and 7 above the loc type, and bit 8 is added below when
        // interactMask is 1. Orientation 2 with type 10 gives 138.
        int flags = (orientation << 6) + locType;

        if (1688064541 * loc.interactMask == 1) {
            flags += 256;
        }

        if (loc.hasRenderableModel(-2084886497)) {
            LocSpawn spawn = new LocSpawn();
            spawn.level = z * -734270685;
            spawn.x = 361893760 * x;
            spawn.y = -269403264 * y;

            int sizeX = loc.regionHeight * 950062565;
            int sizeY = loc.regionWidth * 1522492745;

            if (1 == orientation || 3 == orientation) {
                sizeX = loc.regionWidth * 1522492745;
                sizeY = loc.regionHeight * 950062565;
            }

            // The far corner of the rotated footprint is stored, using the same width and height
            // exchange as the one above.
            spawn.worldX = -1173899904 * (x + sizeX);
            spawn.worldY = 595290496 * (y + sizeY);
            spawn.animId = loc.animId * 1549207833;
            spawn.soundRadius = 1387628672 * loc.ambientSoundRadius;
            spawn.minDelay = loc.ambientSoundMin * -756985073;
            spawn.maxDelay = loc.ambientSoundMax * -104012963;
            spawn.soundIds = loc.ambientSoundIds;
            if (null != loc.impostorIds) {
                spawn.def = loc;
                spawn.resolveImpostor((byte) 48);
            }

            LocSpawn.spawns.enqueue(spawn);
            // Only locs with ambient sound ids get an initial random delay drawn between their min
            // and max delays.
            if (null != spawn.soundIds) {
                spawn.delay = (100138419 * spawn.minDelay + (int) (Math.random() * (708593769 * spawn.maxDelay - 100138419 * spawn.minDelay))) * -1650639169;
            }
        }

        if (locType == 22) {
            // Low-memory mode drops type 22 locs that have modelState 0, are not blocking
            // (interactType 1) and are not hollow. This happens before they reach the graph or
            // collision.
            if (client.lowMemory && (-302869057 * loc.modelState == 0 && 1 != 1421419631 * loc.interactType && !loc.hollow)) {
                return;
            }

            SceneEntity e;
            // With no textureId and no impostors a fixed model is built now. Otherwise an
            // ActionDispatcher holding the id and position stands in for the model.
            if (-1 == -796877595 * loc.textureId && loc.impostorIds == null) {
                e = loc.getBaseModel(22, orientation, heightLevel, x0, avgHeight, y0, (byte) -24);
            } else {
                e = new ActionDispatcher(id, 22, orientation, z, x, y, loc.textureId * -796877595, true, null);
            }

            graph.addEntity(z, x, y, avgHeight, e, tag, flags);

            // Type 22 blocks only the single tile, and only when interactType is exactly 1.
            if (1 == loc.interactType * 1421419631 && null != collision)
                collision.setBlockedTile(x, y, (short) -8562);

            return;
        }

        SceneEntity entity;
        if (locType != 10 && locType != 11) {
            if (locType >= 12) {
                if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                    entity = loc.getBaseModel(locType, orientation, heightLevel, x0, avgHeight, y0, (byte) 13);
                } else {
                    entity = new ActionDispatcher(id, locType, orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                // The graph sees a 1x1 entry, but collision below uses the full rotated footprint.
                graph.addMultiTile(z, x, y, avgHeight, 1, 1, entity, 0, tag, flags);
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
                // For each orientation, two tiles along the wall edge get shadow 50, and culled
                // walls mark blockFlags on the tile that owns that edge.
                if (0 == orientation) {
                    if (loc.shadowed) {
                        ShadowMap.levels[z][x][y] = 50;
                        ShadowMap.levels[z][x][y + 1] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][y] |= 585;
                    }
                } else if (orientation == 1) {
                    if (loc.shadowed) {
                        ShadowMap.levels[z][x][y + 1] = 50;
                        ShadowMap.levels[z][x + 1][1 + y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][1 + y] |= 1170;
                    }
                } else if (orientation == 2) {
                    if (loc.shadowed) {
                        ShadowMap.levels[z][1 + x][y] = 50;
                        ShadowMap.levels[z][x + 1][1 + y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][1 + x][y] |= 585;
                    }
                } else if (orientation == 3) {
                    if (loc.shadowed) {
                        ShadowMap.levels[z][x][y] = 50;
                        ShadowMap.levels[z][1 + x][y] = 50;
                    }

                    if (loc.culled) {
                        blockFlags[z][x][y] |= 1170;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && collision != null)
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) 34);

                // Contrast 16 leaves the tile offset untouched; any other value is applied to this
                // tile.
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
                if (loc.shadowed) {
                    if (0 == orientation) {
                        ShadowMap.levels[z][x][1 + y] = 50;
                    } else if (orientation == 1) {
                        ShadowMap.levels[z][x + 1][1 + y] = 50;
                    } else if (orientation == 2) {
                        ShadowMap.levels[z][1 + x][y] = 50;
                    } else if (orientation == 3) {
                        ShadowMap.levels[z][x][y] = 50;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && null != collision) {
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) 10);
                }
                return;
            }

            if (locType == 2) {
                // The second half of the corner wall faces the next orientation clockwise in array
                // order: 3 pairs with 0. The first half uses the orientation + 4 model variant.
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
                        ShadowMap.levels[z][x][1 + y] = 50;
                    } else if (orientation == 1) {
                        ShadowMap.levels[z][x + 1][1 + y] = 50;
                    } else if (orientation == 2) {
                        ShadowMap.levels[z][1 + x][y] = 50;
                    } else if (3 == orientation) {
                        ShadowMap.levels[z][x][y] = 50;
                    }
                }

                if (loc.interactType * 1421419631 != 0 && null != collision) {
                    collision.addWallFlags(x, y, locType, orientation, loc.solid, (byte) -50);
                }
                return;
            }

            if (locType == 9) {
                if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(locType, orientation, heightLevel, x0, avgHeight, y0, (byte) -108);
                } else {
                    entity = new ActionDispatcher(id, locType, orientation, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addMultiTile(z, x, y, avgHeight, 1, 1, entity, 0, tag, flags);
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

                graph.addDeco(z, x, y, avgHeight, entity, null, wallFlags[orientation], 0, 0, 0, tag, flags);
                return;
            }

            if (5 == locType) {
                int offset = 16;

                // If a loc is already keyed on this tile, its contrast replaces the default offset
                // of 16. A decoration therefore sits as far out as the existing wall.
                long prevTag = graph.getLocKey(z, x, y);
                if (0L != prevTag) {
                    LocDefinition prevLoc = LocDefinitionLoader.loadLocDef(ColorUtil.locIdFromKey(prevTag), -850772358);
                    offset = prevLoc.contrast * -1920170119;
                }

                if (loc.textureId * -796877595 == -1 && loc.impostorIds == null) {
                    entity = loc.getBaseModel(4, orientation, heightLevel, x0, avgHeight, y0, (byte) -5);
                } else {
                    entity = new ActionDispatcher(id, 4, orientation, z, x, y, loc.textureId * -796877595, true, null);
                }

                // The offset is pushed along the orientation's direction. Orientation 0 with
                // offset 16 gives (16, 0); orientation 1 gives (0, -16).
                graph.addDeco(z, x, y, avgHeight, entity, null, wallFlags[orientation], 0, dirDx[orientation] * offset, offset * dirDy[orientation], tag, flags);
                return;
            }

            if (6 == locType) {
                int offset = 8;

                long prevTag = graph.getLocKey(z, x, y);
                if (0L != prevTag) {
                    LocDefinition prevLoc = LocDefinitionLoader.loadLocDef(ColorUtil.locIdFromKey(prevTag), -850772358);
                    // Diagonal decorations use half the existing loc's contrast, defaulting to 8.
                    offset = prevLoc.contrast * -1920170119 / 2;
                }

                if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(4, orientation + 4, heightLevel, x0, avgHeight, y0, (byte) -100);
                } else {
                    entity = new ActionDispatcher(id, 4, 4 + orientation, z, x, y, -796877595 * loc.textureId, true, null);
                }

                // Diagonal types 6 to 8 pass 256 instead of a wall bit, and pass the orientation
                // as a separate argument.
                graph.addDeco(z, x, y, avgHeight, entity, null, 256, orientation, colorTable[orientation] * offset, offset * cornerDy[orientation], tag, flags);
                return;
            }

            if (locType == 7) {
                // Type 7 uses the opposite orientation: 3 becomes 1.
                int orientation1 = orientation + 2 & 3;  // wraps orientation to a value between 0 and 3

                if (loc.textureId * -796877595 == -1 && null == loc.impostorIds) {
                    entity = loc.getBaseModel(4, orientation1 + 4, heightLevel, x0, avgHeight, y0, (byte) -106);
                } else {
                    entity = new ActionDispatcher(id, 4, 4 + orientation1, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addDeco(z, x, y, avgHeight, entity, null, 256, orientation1, 0, 0, tag, flags);
                return;
            }

            if (locType == 8) {
                int offset = 8;

                long prevTag = graph.getLocKey(z, x, y);
                if (prevTag != 0L) {
                    LocDefinition prevLoc = LocDefinitionLoader.loadLocDef(ColorUtil.locIdFromKey(prevTag), -850772358);
                    offset = prevLoc.contrast * -1920170119 / 2;
                }

                int orientation1 = orientation + 2 & 0x3;  // wraps orientation to a value between 0 and 3
                SceneEntity entity1;
                SceneEntity entity2;

                if (-1 == loc.textureId * -796877595 && loc.impostorIds == null) {
                    // Type 8 places two diagonal models: one at the given orientation and one at
                    // its opposite.
                    entity2 = loc.getBaseModel(4, 4 + orientation, heightLevel, x0, avgHeight, y0, (byte) -37);
                    entity1 = loc.getBaseModel(4, orientation1 + 4, heightLevel, x0, avgHeight, y0, (byte) -94);
                } else {
                    entity2 = new ActionDispatcher(id, 4, 4 + orientation, z, x, y, -796877595 * loc.textureId, true, null);
                    entity1 = new ActionDispatcher(id, 4, orientation1 + 4, z, x, y, loc.textureId * -796877595, true, null);
                }

                graph.addDeco(z, x, y, avgHeight, entity2, entity1, 256, orientation, colorTable[orientation] * offset, cornerDy[orientation] * offset, tag, flags);
                return;
            }
        } else {
            if (-796877595 * loc.textureId == -1 && null == loc.impostorIds) {
                entity = loc.getBaseModel(10, orientation, heightLevel, x0, avgHeight, y0, (byte) -101);
            } else {
                entity = new ActionDispatcher(id, 10, orientation, z, x, y, loc.textureId * -796877595, true, null);
            }

            // Only a loc that the graph accepts and that is shadowed darkens the ground; type 11
            // differs from type 10 only by passing 256 to the graph.
            if (null != entity && (graph.addMultiTile(z, x, y, avgHeight, regionWidth, regionHeight, entity, 11 == locType ? 256 : 0, tag, flags) && loc.shadowed)) {
                int maxPlacementDistance = 15;
                if (entity instanceof Model) {
                    // Shadow depth is a quarter of the model height, capped at 30: height 80 gives
                    // 20, height 200 gives 30. Entities that are not a Model use 15.
                    maxPlacementDistance = ((Model) entity).getHeight() / 4;
                    if (maxPlacementDistance > 30) {
                        maxPlacementDistance = 30;
                    }
                }

                // The loops are inclusive, so they cover the (regionWidth + 1) by (regionHeight +
                // 1) corner points of the footprint. This matches the 105-wide shadow and height
                // grids.
                for (int dx = 0; dx <= regionWidth; ++dx) {
                    for (int dy = 0; dy <= regionHeight; ++dy) {
                        // Shadow depth is only ever raised here, never lowered, so overlapping
                        // locs keep the darker value.
                        if (maxPlacementDistance > ShadowMap.levels[z][x + dx][dy + y]) {
                            ShadowMap.levels[z][dx + x][y + dy] = (byte) maxPlacementDistance;
                        }
                    }
                }
            }

            if (1421419631 * loc.interactType != 0 && null != collision) {
                collision.addAreaFlags(x, y, regionWidth, regionHeight, loc.solid, -1582143189);
            }
        }

    }

}

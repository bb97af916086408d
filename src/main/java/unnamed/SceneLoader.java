/*
 * Builds the client's 3D scene for a 104 by 104 tile area from map square files, and also serves
 * as a Comparator of LoginScreen objects by their panel's sortKey. loadRegion is polled until each
 * listed terrain and location file and the location models are present. It then allocates the
 * per-build arrays held as static fields of SceneBuilder, MathUtil, FileStore, BufferStrings,
 * StringCodec, ImageLoader and MenuAction, decodes terrain and locations into them, and calls
 * buildScene. buildScene consumes those arrays: it sets bridge collision flags, lights and colours
 * each tile, adds tiles to the SceneGraph, links bridges and merges flagged tiles into occluders,
 * dropping each level's input arrays once that level is done, so it needs a fresh loadRegion
 * allocation first. interpolateHeight samples the same height grid and feeds focusCamera.
 */
package unnamed;

import java.util.Comparator;

/**
 * A Comparator without type parameters whose compare expects LoginScreen elements and orders them
 * through compareKeys. The comparator methods read no fields, so they share no state with the
 * static scene-building and camera members.
 */
final class SceneLoader implements Comparator {
    static final int DEFAULT_COUNT = 21;
    static final int BYTE_RANGE = 256;
    public static SharedState shared;
    /** The sprite archive the hitsplat definitions read their sprites from. */
    static Archive settings;
    static int counter;

    /**
     * Returns -1, 0 or 1 by comparing the two panels' sortKey values after multiplying each by the
     * same constant; the products are compared, not the raw keys. A null screen or panel raises a
     * NullPointerException inside the try, and it leaves wrapped by SceneUtil.wrapException.
     */
    int compareKeys(LoginScreen left, LoginScreen right, int guard) {
        try {
            int result;
            // Both sides use the same multiplier, so equal sortKey values always give equal
            // products and reach the equality branch.
            if (left.panel.sortKey * -214524093 < right.panel.sortKey * -214524093) {
                result = -1;
            } else if (right.panel.sortKey * -214524093 == -214524093 * left.panel.sortKey) {
                // The guard is checked only when the keys are equal: any value at or above
                // -1813949404 throws here. Both callers pass smaller values (compare -1907717670,
                // compareObjects -2020265843), so for them equal keys give 0.
                if (guard >= -1813949404) {
                    throw new IllegalStateException();
                }
                result = 0;
            } else {
                result = 1;
            }
            return result;
        } catch (RuntimeException e) {
            // Any RuntimeException leaves as whatever SceneUtil.wrapException returns for the
            // exception and this method's tag string, so callers see that wrapped form rather than
            // the original type.
            throw SceneUtil.wrapException(e, "x.s(" + ')');
        }
    }

    @Override
    public int compare(Object left, Object right) {
        try {
            // The casts sit inside this try, so an element that is not a LoginScreen raises a
            // ClassCastException that comes out wrapped like any other RuntimeException.
            return this.compareKeys((LoginScreen) left, (LoginScreen) right, -1907717670);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "x.compare(" + ')');
        }
    }

    int compareKeysDescending(LoginScreen left, LoginScreen right) {
        return left.panel.sortKey * -1414917303 < right.panel.sortKey * 1893274098 ? -1
                : (right.panel.sortKey * 934140595 == -214524093 * left.panel.sortKey ? 0 : 1);
    }

    int compareKeysAlt(LoginScreen left, LoginScreen right) {
        return left.panel.sortKey * -214524093 < right.panel.sortKey * -214524093 ? -1
                : (right.panel.sortKey * 1403853769 == 129429316 * left.panel.sortKey ? 0 : 1);
    }

    /**
     * Same result as compare, but these casts run outside any try: a non-LoginScreen argument
     * raises a bare ClassCastException, while a failure inside compareKeys still arrives wrapped.
     */
    public int compareObjects(Object obj_left, Object obj_right) {
        LoginScreen left = (LoginScreen) obj_left;
        LoginScreen right = (LoginScreen) obj_right;
        return this.compareKeys(left, right, -2020265843);
    }

    /**
     * Same expression as compareKeys, with one multiplier for both keys, but with no guard and no
     * wrapping; a null screen or panel raises a plain NullPointerException.
     */
    int compareKeysByIndex(LoginScreen left, LoginScreen right) {
        return left.panel.sortKey * -214524093 < right.panel.sortKey * -214524093 ? -1
                : (right.panel.sortKey * -214524093 == -214524093 * left.panel.sortKey ? 0 : 1);
    }

    int compareKeysByCount(LoginScreen left, LoginScreen right) {
        return left.panel.sortKey * -214524093 < right.panel.sortKey * -214524093 ? -1
                : (right.panel.sortKey * -1853836844 == 1856245466 * left.panel.sortKey ? 0 : 1);
    }

    /**
     * Turns the arrays filled by loadRegion into scene content: bridge flags in the collision
     * maps, one lit and coloured tile per position in the graph, bridge links and merged
     * occluders. Each guard test in the body compares the argument with the single value
     * 1813716637 and then throws or returns early; loadRegion passes 0, so on that path none of
     * them fire. Any RuntimeException is rethrown wrapped.
     */
    static final void buildScene(SceneGraph graph, CollisionMap[] collisionMaps, int guard) {
        try {
            // First pass: each tile whose flag bit 1 is set gets the bridge flag in a collision
            // map, chosen one level lower when plane 1 marks the spot as a bridge.
            for (int level = 0; level < 4; level++) {
                if (guard == 1813716637) {
                    throw new IllegalStateException();
                }
                for (int x = 0; x < 104; x++) {
                    if (guard == 1813716637) {
                        return;
                    }
                    for (int y = 0; y < 104; y++) {
                        if (guard == 1813716637) {
                            throw new IllegalStateException();
                        }
                        if ((SceneBuilder.tileFlags[level][x][y] & 1) == 1) {
                            if (guard == 1813716637) {
                                return;
                            }
                            int collisionLevel = level;
                            // The bridge test always reads plane 1's flag bit 2, whatever level is
                            // being walked. Example: a flagged tile on level 2 with that bit set
                            // marks collision map 1; the same case on level 0 gives level -1 and
                            // is skipped by the test below.
                            if ((SceneBuilder.tileFlags[1][x][y] & 2) == 2) {
                                if (guard == 1813716637) {
                                    throw new IllegalStateException();
                                }
                                collisionLevel--;
                            }
                            if (collisionLevel >= 0) {
                                collisionMaps[collisionLevel].setBridgeFlag(x, y, -2081310668);
                            }
                        }
                    }
                }
            }
            // cycle drifts by a random step: (int) (Math.random() * 5.0) is 0 to 4, so the step is
            // -2 to 2 before scaling by the constant. When its read-back value passes -8 or 8 it
            // is reset to a fixed stored value. Below it is read only as the hue offset of minimap
            // colours.
            SceneBuilder.cycle += ((int) (Math.random() * 5.0D) - 2) * 405634331;
            if (1482528019 * SceneBuilder.cycle < -8) {
                SceneBuilder.cycle = 1049892648;
            }
            if (SceneBuilder.cycle * 1482528019 > 8) {
                if (guard == 1813716637) {
                    throw new IllegalStateException();
                }
                SceneBuilder.cycle = -1049892648;
            }
            // cacheCounter drifts the same way with a -16 to 16 bound, and below it is read only
            // as the lightness offset of minimap colours, added before the 0 to 255 clamp.
            SceneBuilder.cacheCounter += ((int) (Math.random() * 5.0D) - 2) * -1002272119;
            if (SceneBuilder.cacheCounter * 1522928569 < -16) {
                if (guard == 1813716637) {
                    throw new IllegalStateException();
                }
                SceneBuilder.cacheCounter = -1143515280;
            }
            if (SceneBuilder.cacheCounter * 1522928569 > 16) {
                if (guard == 1813716637) {
                    return;
                }
                SceneBuilder.cacheCounter = 1143515280;
            }
            // Per-level pass: light values first, then blended underlay colours and tiles, then
            // minimum levels; the level's input arrays are released at its end.
            for (int level = 0; level < 4; level++) {
                if (guard == 1813716637) {
                    throw new IllegalStateException();
                }
                byte[][] shading = MathUtil.tileFlags[level];
                // The divisor is the length of the light vector (-50, -10, -50), sqrt(5100)
                // truncated to 71, times 768 and shifted right by 8: 768 * 71 = 54528, and 54528
                // >> 8 = 213. The same vector goes to graph.applyLighting after all levels.
                int lightDivisor = 768 * (int) Math.sqrt(5100.0D) >> 8;
                // per-tile light from the height slope, minus the shading of the tile and its neighbours
                for (int y = 1; y < 103; y++) {
                    for (int x = 1; x < 103; x++) {
                        if (guard == 1813716637) {
                            return;
                        }
                        // The slope is taken from the heights on either side, so only positions 1
                        // to 102 are lit and the indexes x - 1 and x + 1 stay inside the grid.
                        int dx = SceneBuilder.heights[level][1 + x][y] - SceneBuilder.heights[level][x - 1][y];
                        int dy = SceneBuilder.heights[level][x][y + 1] - SceneBuilder.heights[level][x][y - 1];
                        int length = (int) Math.sqrt(65536 + dx * dx + dy * dy);
                        int normalX = (dx << 8) / length;
                        // The normal (dx, 256, dy) is divided by its length and scaled by 256,
                        // dotted with the light vector, divided by 213 and added to 96. Flat
                        // ground: dx = dy = 0, length 256, 65536 / 256 = 256, 256 * -10 = -2560,
                        // and -2560 / 213 truncates to -12, so light = 84.
                        int light = 96 + (65536 / length * -10 + -50 * normalX + (dy << 8) / length * -50) / lightDivisor;
                        // Shade weights this tile by one half, its x - 1 and y - 1 neighbours by a
                        // quarter and its x + 1 and y + 1 neighbours by an eighth, each by an
                        // arithmetic right shift of the signed byte.
                        int shade = (shading[x][y] >> 1) + ((shading[x][1 + y] >> 3)
                                + ((shading[x + 1][y] >> 3) + (shading[x - 1][y] >> 2) + (shading[x][y - 1] >> 2)));
                        // This loop never writes row or column 0 or 103 of dataTable, while the
                        // tile loop reads indexes x + 1 and y + 1 up to 103; loadRegion allocates
                        // the table as 105 by 105 zeros before each build.
                        StringCodec.dataTable[x][y] = light - shade;
                    }
                }
                // The five per-row accumulators are cleared for each level, since the window loop
                // below only adds and removes and would otherwise carry the previous level's sums.
                for (int y = 0; y < 104; y++) {
                    if (guard == 1813716637) {
                        throw new IllegalStateException();
                    }
                    SceneBuilder.fileIds[y] = 0;
                    SceneBuilder.saturationSums[y] = 0;
                    SceneBuilder.lightnessSums[y] = 0;
                    ImageLoader.pixelBuffer[y] = 0;
                    MenuAction.slotArray[y] = 0;
                }
                // sliding window of underlay colours, 5 tiles to each side
                for (int x = -5; x < 109; x++) {
                    if (guard == 1813716637) {
                        throw new IllegalStateException();
                    }
                    for (int y = 0; y < 104; y++) {
                        // Step x adds column x + 5 and removes column x - 5, so afterwards the row
                        // accumulators hold the sum over columns x - 4 to x + 5 that exist (0 to
                        // 103). Example: at x = 10 they cover columns 6 to 15. Running x from -5
                        // to 108 lets every column enter once and leave once.
                        int addX = x + 5;
                        if (addX >= 0) {
                            if (guard == 1813716637) {
                                throw new IllegalStateException();
                            }
                            if (addX < 104) {
                                if (guard == 1813716637) {
                                    throw new IllegalStateException();
                                }
                                // Underlay ids are one-based: a low byte of 0 means no underlay,
                                // and id n reads HslColor definition n - 1.
                                int underlayId = SceneBuilder.overlayIds[level][addX][y] & 0xff;
                                if (underlayId > 0) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    HslColor client_hslcolor = HslColor.getDefinition(underlayId - 1);
                                    // Each accumulator adds the definition's field times a fixed
                                    // multiplier, and the removal below subtracts the same
                                    // product, so a column leaving cancels its own entry exactly
                                    // even when the int sums wrap around.
                                    SceneBuilder.fileIds[y] += -1561731435 * client_hslcolor.hue;
                                    SceneBuilder.saturationSums[y] += 56370407 * client_hslcolor.saturation;
                                    SceneBuilder.lightnessSums[y] += client_hslcolor.lightness * -1143874615;
                                    ImageLoader.pixelBuffer[y] += client_hslcolor.chroma * -780904451;
                                    MenuAction.slotArray[y]++;
                                }
                            }
                        }
                        int removeX = x - 5;
                        if (removeX >= 0) {
                            if (guard == 1813716637) {
                                throw new IllegalStateException();
                            }
                            if (removeX < 104) {
                                if (guard == 1813716637) {
                                    throw new IllegalStateException();
                                }
                                int underlayId = SceneBuilder.overlayIds[level][removeX][y] & 0xff;
                                if (underlayId > 0) {
                                    if (guard == 1813716637) {
                                        return;
                                    }
                                    HslColor client_hslcolor = HslColor.getDefinition(underlayId - 1);
                                    SceneBuilder.fileIds[y] -= -1561731435 * client_hslcolor.hue;
                                    SceneBuilder.saturationSums[y] -= client_hslcolor.saturation * 56370407;
                                    SceneBuilder.lightnessSums[y] -= client_hslcolor.lightness * -1143874615;
                                    ImageLoader.pixelBuffer[y] -= -780904451 * client_hslcolor.chroma;
                                    MenuAction.slotArray[y]--;
                                }
                            }
                        }
                    }
                    // Tiles are produced only for x from 1 to 102, once the row accumulators cover
                    // columns x - 4 to x + 5.
                    if (x >= 1) {
                        if (guard == 1813716637) {
                            throw new IllegalStateException();
                        }
                        if (x < 103) {
                            int hueSum = 0;
                            int saturationSum = 0;
                            int lightnessSum = 0;
                            int chromaSum = 0;
                            int count = 0;
                            // The same window runs along y over the row accumulators: after the
                            // updates at step y the five sums cover rows y - 4 to y + 5 of the
                            // column window, a 10 by 10 block clipped to the grid.
                            for (int y = -5; y < 109; y++) {
                                if (guard == 1813716637) {
                                    return;
                                }
                                int addY = y + 5;
                                if (addY >= 0) {
                                    if (guard == 1813716637) {
                                        return;
                                    }
                                    if (addY < 104) {
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        hueSum += SceneBuilder.fileIds[addY];
                                        saturationSum += SceneBuilder.saturationSums[addY];
                                        lightnessSum += SceneBuilder.lightnessSums[addY];
                                        chromaSum += ImageLoader.pixelBuffer[addY];
                                        count += MenuAction.slotArray[addY];
                                    }
                                }
                                int removeY = y - 5;
                                if (removeY >= 0) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (removeY < 104) {
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        hueSum -= SceneBuilder.fileIds[removeY];
                                        saturationSum -= SceneBuilder.saturationSums[removeY];
                                        lightnessSum -= SceneBuilder.lightnessSums[removeY];
                                        chromaSum -= ImageLoader.pixelBuffer[removeY];
                                        count -= MenuAction.slotArray[removeY];
                                    }
                                }
                                // Tiles are built only for y from 1 to 102; the window updates
                                // above run on every step, so the sums stay correct when a tile
                                // below is skipped with continue.
                                if (y >= 1) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (y < 103) {
                                        if (guard == 1813716637) {
                                            return;
                                        }
                                        // In low memory mode a tile whose own level has flag 0x10
                                        // is left out, unless plane 0 has flag bit 2 at that spot.
                                        if (client.lowMemory) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            if (0 == (SceneBuilder.tileFlags[0][x][y] & 2)) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                if ((SceneBuilder.tileFlags[level][x][y] & 0x10) != 0) {
                                                    if (guard == 1813716637) {
                                                        throw new IllegalStateException();
                                                    }
                                                    continue;
                                                }
                                            }
                                        }
                                        // The minimum level is held scaled; it is lowered to this
                                        // level when this level is smaller, and loadRegion starts
                                        // it from 99. It is updated before the empty-tile test
                                        // below, so a level counts even when this tile has neither
                                        // underlay nor overlay.
                                        if (level < SceneBuilder.minLevel * 210861461) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            SceneBuilder.minLevel = level * -163519043;
                                        }
                                        // The overlay id comes from FileStore.buffers and is
                                        // one-based like the underlay id; a tile with neither is
                                        // skipped.
                                        int underlayId = SceneBuilder.overlayIds[level][x][y] & 0xff;
                                        int overlayId = FileStore.buffers[level][x][y] & 0xff;
                                        if (underlayId <= 0) {
                                            if (overlayId <= 0) {
                                                continue;
                                            }
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                        }
                                        // Corners run x,y; x+1,y; x+1,y+1; x,y+1, and addTile
                                        // receives heights, underlay colours and overlay colours
                                        // in this same order.
                                        int heightSw = SceneBuilder.heights[level][x][y];
                                        int heightSe = SceneBuilder.heights[level][1 + x][y];
                                        int heightNe = SceneBuilder.heights[level][x + 1][y + 1];
                                        int heightNw = SceneBuilder.heights[level][x][y + 1];
                                        int lightSw = StringCodec.dataTable[x][y];
                                        int lightSe = StringCodec.dataTable[1 + x][y];
                                        int lightNe = StringCodec.dataTable[1 + x][1 + y];
                                        int lightNw = StringCodec.dataTable[x][1 + y];
                                        // -1 marks no underlay colour, for the tile and for the
                                        // minimap.
                                        int underlayHsl = -1;
                                        int underlayMinimapHsl = -1;
                                        if (underlayId > 0) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            // Hue is 256 times the hue sum over the chroma sum;
                                            // saturation and lightness are plain means over count.
                                            // count is at least 1 here because this tile has an
                                            // underlay and lies inside its own 10 by 10 window.
                                            int hue = 256 * hueSum / chromaSum;
                                            int saturation = saturationSum / count;
                                            int lightness = lightnessSum / count;
                                            underlayHsl = SceneTiles.shadeByHeight(hue, saturation, lightness);
                                            // The minimap colour shifts hue by the cycle offset,
                                            // wrapping with & 0xff, and lightness by the
                                            // cacheCounter offset, clamped to 0 to 255. Example:
                                            // hue 250 with an offset of 8 gives 258 & 0xff = 2;
                                            // lightness 250 with an offset of 10 is clamped to
                                            // 255.
                                            int shiftedHue = 1482528019 * SceneBuilder.cycle + hue & 0xff;
                                            int shiftedLightness = lightness + 1522928569 * SceneBuilder.cacheCounter;
                                            if (shiftedLightness < 0) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                shiftedLightness = 0;
                                            } else if (shiftedLightness > 255) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                shiftedLightness = 255;
                                            }
                                            underlayMinimapHsl = SceneTiles.shadeByHeight(shiftedHue, saturation, shiftedLightness);
                                        }
                                        // Above level 0 a tile can become a floor occluder; it is
                                        // excluded when it has no underlay and a nonzero value in
                                        // BufferStrings.landscape, or when its overlay definition
                                        // is not enabled.
                                        if (level > 0) {
                                            boolean occludes = true;
                                            if (underlayId == 0) {
                                                if (guard == 1813716637) {
                                                    return;
                                                }
                                                if (0 != BufferStrings.landscape[level][x][y]) {
                                                    occludes = false;
                                                }
                                            }
                                            if (overlayId > 0) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                int overlayIndex = overlayId - 1;
                                                // Overlay definitions are looked up in
                                                // ColourDefinition.cache by zero-based id and
                                                // otherwise built from that file in group 4 of the
                                                // pool. A missing file still yields a default
                                                // definition, which gets applyColour and is cached,
                                                // so later tiles with the same id skip the load.
                                                ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(overlayIndex);
                                                ColourDefinition definition;
                                                if (cached != null) {
                                                    definition = cached;
                                                } else {
                                                    byte[] data = ColourDefinition.pool.getFile(4, overlayIndex, (byte) 106);
                                                    ColourDefinition created = new ColourDefinition();
                                                    if (null != data) {
                                                        if (guard == 1813716637) {
                                                            throw new IllegalStateException();
                                                        }
                                                        created.decode(new PacketBuffer(data), overlayIndex, -1938903864);
                                                    }
                                                    created.applyColour((byte) -32);
                                                    ColourDefinition.cache.putNode(created, overlayIndex);
                                                    definition = created;
                                                }
                                                if (!definition.enabled) {
                                                    occludes = false;
                                                }
                                            }
                                            if (occludes) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                if (heightSe == heightSw) {
                                                    if (guard == 1813716637) {
                                                        throw new IllegalStateException();
                                                    }
                                                    if (heightNe == heightSw) {
                                                        if (guard == 1813716637) {
                                                            throw new IllegalStateException();
                                                        }
                                                        if (heightSw == heightNw) {
                                                            if (guard == 1813716637) {
                                                                throw new IllegalStateException();
                                                            }
                                                            // A flat occluding tile (four equal corner heights)
                                                            // gets 0x924, which is 4 | 32 | 256 | 2048: the
                                                            // floor mask of each of the four topLevel passes
                                                            // below, 4 shifted by 0, 3, 6 and 9 bits.
                                                            SceneBuilder.blockFlags[level][x][y] |= 0x924;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Both minimap colours come from ColorPalette.palette at a
                                        // fixed light of 96, the same base the corner lights start
                                        // from; the colour stays 0 when there is none.
                                        int underlayMinimapColor = 0;
                                        if (-1 != underlayMinimapHsl) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            underlayMinimapColor = ColorPalette.palette[SceneBuilder.scaleAlphaValue(underlayMinimapHsl, 96)];
                                        }
                                        // An underlay-only tile: shape 0, rotation 0, texture -1
                                        // and zero overlay colours, with each corner's underlay
                                        // colour lit by that corner's light.
                                        if (0 == overlayId) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            graph.addTile(level, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw,
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightSw),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightSe),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightNe),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightNw), 0, 0, 0, 0,
                                                    underlayMinimapColor, 0);
                                        } else {
                                            // For an overlay tile the shape is the
                                            // BufferStrings.landscape value plus one and the
                                            // rotation comes from SceneBuilder.overlayShapes. The
                                            // definition is fetched through the same cache, which
                                            // the occlusion test above may already have filled on
                                            // upper levels.
                                            int shape = 1 + BufferStrings.landscape[level][x][y];
                                            byte rotation = SceneBuilder.overlayShapes[level][x][y];
                                            int overlayIndex = overlayId - 1;
                                            ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(overlayIndex);
                                            ColourDefinition overlay;
                                            if (cached != null) {
                                                if (guard == 1813716637) {
                                                    return;
                                                }
                                                overlay = cached;
                                            } else {
                                                byte[] data = ColourDefinition.pool.getFile(4, overlayIndex, (byte) 36);
                                                ColourDefinition created = new ColourDefinition();
                                                if (data != null) {
                                                    created.decode(new PacketBuffer(data), overlayIndex, 1605410906);
                                                }
                                                created.applyColour((byte) -52);
                                                ColourDefinition.cache.putNode(created, overlayIndex);
                                                overlay = created;
                                            }
                                            int texture = overlay.primaryColour * 1987325665;
                                            int overlayHsl;
                                            int overlayMinimapHsl;
                                            // A non-negative texture id makes the tile textured:
                                            // the minimap uses the texture provider's average
                                            // colour and the tile colour is -1.
                                            if (texture >= 0) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                overlayMinimapHsl = ColorPalette.textureProvider.getAverageColour(texture, (byte) 87);
                                                overlayHsl = -1;
                                            } else if (overlay.colourBase * 1186285675 == 16711935) {
                                                if (guard == 1813716637) {
                                                    throw new IllegalStateException();
                                                }
                                                // The single colourBase value 16711935, as read
                                                // through its multiplier, gives no colour and no
                                                // texture: tile and minimap colours are -2 and
                                                // texture -1, so the minimap colour below stays 0
                                                // unless the secondary colour replaces it.
                                                overlayHsl = -2;
                                                texture = -1;
                                                overlayMinimapHsl = -2;
                                            } else {
                                                // Otherwise the overlay's own hue, saturation and
                                                // lightness give the tile colour, and the minimap
                                                // colour takes the same cycle and cacheCounter
                                                // shifts and clamp as the underlay.
                                                overlayHsl = SceneTiles.shadeByHeight(overlay.hue * 1926193945, -1588177313 * overlay.saturation,
                                                        overlay.lightness * -1646509357);
                                                int shiftedHue = 1482528019 * SceneBuilder.cycle + 1926193945 * overlay.hue & 0xff;
                                                int shiftedLightness = overlay.lightness * -1646509357 + SceneBuilder.cacheCounter * 1522928569;
                                                if (shiftedLightness < 0) {
                                                    if (guard == 1813716637) {
                                                        throw new IllegalStateException();
                                                    }
                                                    shiftedLightness = 0;
                                                } else if (shiftedLightness > 255) {
                                                    if (guard == 1813716637) {
                                                        throw new IllegalStateException();
                                                    }
                                                    shiftedLightness = 255;
                                                }
                                                overlayMinimapHsl = SceneTiles.shadeByHeight(shiftedHue, overlay.saturation * -1588177313, shiftedLightness);
                                            }
                                            int overlayMinimapColor = 0;
                                            if (-2 != overlayMinimapHsl) {
                                                if (guard == 1813716637) {
                                                    return;
                                                }
                                                overlayMinimapColor = ColorPalette.palette[SceneBuilder.scaleValue(overlayMinimapHsl, 96)];
                                            }
                                            // When sourceColour reads as anything but -1, the
                                            // minimap colour is replaced by one built from the
                                            // hue, saturation and lightness targets, shifted and
                                            // clamped the same way; the tile colours are
                                            // untouched.
                                            if (-375374105 * overlay.sourceColour != -1) {
                                                if (guard == 1813716637) {
                                                    return;
                                                }
                                                int secondaryHue = SceneBuilder.cycle * 1482528019 + overlay.hueTarget * -1281479925 & 0xff;
                                                int secondaryLightness = SceneBuilder.cacheCounter * 1522928569 + overlay.lightnessTarget * -520563245;
                                                if (secondaryLightness < 0) {
                                                    if (guard == 1813716637) {
                                                        throw new IllegalStateException();
                                                    }
                                                    secondaryLightness = 0;
                                                } else if (secondaryLightness > 255) {
                                                    if (guard == 1813716637) {
                                                        return;
                                                    }
                                                    secondaryLightness = 255;
                                                }
                                                int secondaryHsl = SceneTiles.shadeByHeight(secondaryHue, 1612990267 * overlay.saturationTarget,
                                                        secondaryLightness);
                                                overlayMinimapColor = ColorPalette.palette[SceneBuilder.scaleValue(secondaryHsl, 96)];
                                            }
                                            // Underlay corner colours use scaleAlphaValue and
                                            // overlay corner colours use scaleValue, each with the
                                            // matching corner light.
                                            graph.addTile(level, x, y, shape, rotation, texture, heightSw, heightSe,
                                                    heightNe, heightNw, SceneBuilder.scaleAlphaValue(underlayHsl, lightSw),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightSe),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightNe),
                                                    SceneBuilder.scaleAlphaValue(underlayHsl, lightNw),
                                                    SceneBuilder.scaleValue(overlayHsl, lightSw),
                                                    SceneBuilder.scaleValue(overlayHsl, lightSe),
                                                    SceneBuilder.scaleValue(overlayHsl, lightNe),
                                                    SceneBuilder.scaleValue(overlayHsl, lightNw),
                                                    underlayMinimapColor, overlayMinimapColor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Interior positions get the level ObjectDefinition.getPlaneLevel returns for this
                // level and position.
                for (int y = 1; y < 103; y++) {
                    if (guard == 1813716637) {
                        throw new IllegalStateException();
                    }
                    for (int x = 1; x < 103; x++) {
                        if (guard == 1813716637) {
                            return;
                        }
                        graph.setMinLevel(level, x, y, ObjectDefinition.getPlaneLevel(level, x, y, -669374888));
                    }
                }
                // Each level's id, shape and shading arrays are read only during that level's
                // pass, so they are dropped once it ends; anything reading them later in the build
                // would meet null. loadRegion allocates them anew for the next build.
                SceneBuilder.overlayIds[level] = (byte[][]) null;
                FileStore.buffers[level] = (byte[][]) null;
                BufferStrings.landscape[level] = (byte[][]) null;
                SceneBuilder.overlayShapes[level] = (byte[][]) null;
                MathUtil.tileFlags[level] = (byte[][]) null;
            }
            // Lighting uses the same vector (-50, -10, -50) as the per-tile light values above.
            graph.applyLighting(-50, -10, -50);
            // Positions with the plane-1 bridge bit are linked to the level below, after every
            // level's tiles exist.
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    if (guard == 1813716637) {
                        return;
                    }
                    if (2 == (SceneBuilder.tileFlags[1][x][y] & 2)) {
                        if (guard == 1813716637) {
                            throw new IllegalStateException();
                        }
                        graph.linkBelow(x, y);
                    }
                }
            }
            // merge flagged walls and floors into occluders; the masks move up 3 bits per level
            int wallMaskX = 1;
            int wallMaskY = 2;
            int floorMask = 4;
            // One pass per topLevel, whose masks after the shifts are 1, 2, 4, then 8, 16, 32,
            // then 64, 128, 256, then 512, 1024, 2048; each pass reads only its own three bits and
            // tags its occluders with topLevel.
            for (int topLevel = 0; topLevel < 4; topLevel++) {
                if (guard == 1813716637) {
                    return;
                }
                if (topLevel > 0) {
                    if (guard == 1813716637) {
                        throw new IllegalStateException();
                    }
                    wallMaskX <<= 3;
                    wallMaskY <<= 3;
                    floorMask <<= 3;
                }
                // Levels 0 to topLevel and positions 0 to 104 are scanned, matching the 105 by 105
                // blockFlags planes that loadRegion allocates.
                for (int level = 0; level <= topLevel; level++) {
                    for (int y = 0; y <= 104; y++) {
                        for (int x = 0; x <= 104; x++) {
                            if (guard == 1813716637) {
                                throw new IllegalStateException();
                            }
                            // A wall run along y at fixed x: grown down and up while the neighbour
                            // keeps the bit, then extended to lower and higher levels while the
                            // whole span from minY to maxY has the bit there.
                            if ((SceneBuilder.blockFlags[level][x][y] & wallMaskX) != 0) {
                                if (guard == 1813716637) {
                                    throw new IllegalStateException();
                                }
                                int minY = y;
                                int maxY = y;
                                int lowLevel = level;
                                int highLevel = level;
                                for (; minY > 0; minY--) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == (SceneBuilder.blockFlags[level][x][minY - 1] & wallMaskX)) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; maxY < 104; maxY++) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == (SceneBuilder.blockFlags[level][x][1 + maxY] & wallMaskX)) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        return;
                                    }
                                }
                                // lowLevel drops by one only when every tile of the span on the
                                // level below has the bit; the first gap ends the search.
                                label298:
                                while (lowLevel > 0) {
                                    int scan = minY;
                                    while (true) {
                                        if (scan > maxY) {
                                            lowLevel--;
                                            continue label298;
                                        }
                                        if ((SceneBuilder.blockFlags[lowLevel - 1][x][scan] & wallMaskX) == 0) {
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                // highLevel rises the same way but never past topLevel.
                                label288:
                                while (highLevel < topLevel) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    int scan = minY;
                                    while (true) {
                                        if (scan > maxY) {
                                            highLevel++;
                                            continue label288;
                                        }
                                        if (guard == 1813716637) {
                                            return;
                                        }
                                        if ((SceneBuilder.blockFlags[highLevel + 1][x][scan] & wallMaskX) == 0) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                // The block must cover at least 8 tile-levels. Example: a 4-tile
                                // run on 2 levels gives 2 * 4 = 8 and becomes an occluder; a
                                // 7-tile run on one level gives 7 and keeps its bits.
                                if ((highLevel + 1 - lowLevel) * (maxY - minY + 1) >= 8) {
                                    // Type 1 is a plane at constant x, 128 units per tile: x * 128
                                    // at both ends, y from minY * 128 to maxY * 128 + 128. Its
                                    // vertical bounds are the highest level's ground at (x, minY)
                                    // less 240 and the lowest level's ground there.
                                    SceneGraph.addOccluder(topLevel, 1, 128 * x, 128 * x, minY * 128, 128 + 128 * maxY,
                                            SceneBuilder.heights[highLevel][x][minY] - 240, SceneBuilder.heights[lowLevel][x][minY]);
                                    // Clearing the bit over the whole block stops the scan from
                                    // emitting an overlapping occluder when it later reaches those
                                    // tiles in this pass.
                                    for (int clearLevel = lowLevel; clearLevel <= highLevel; clearLevel++) {
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        for (int clearY = minY; clearY <= maxY; clearY++) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            SceneBuilder.blockFlags[clearLevel][x][clearY] &= ~wallMaskX;
                                        }
                                    }
                                }
                            }
                            // The same search with x and y swapped, for runs along x at fixed y.
                            if (0 != (SceneBuilder.blockFlags[level][x][y] & wallMaskY)) {
                                if (guard == 1813716637) {
                                    throw new IllegalStateException();
                                }
                                int minX = x;
                                int maxX = x;
                                int lowLevel = level;
                                int highLevel = level;
                                for (; minX > 0; minX--) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == (SceneBuilder.blockFlags[level][minX - 1][y] & wallMaskY)) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; maxX < 104; maxX++) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == (SceneBuilder.blockFlags[level][maxX + 1][y] & wallMaskY)) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                }
                                label262:
                                while (lowLevel > 0) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    int scan = minX;
                                    while (true) {
                                        if (scan > maxX) {
                                            lowLevel--;
                                            continue label262;
                                        }
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (SceneBuilder.blockFlags[lowLevel - 1][scan][y] & wallMaskY)) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                label252:
                                while (highLevel < topLevel) {
                                    int scan = minX;
                                    while (true) {
                                        if (scan > maxX) {
                                            highLevel++;
                                            continue label252;
                                        }
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (SceneBuilder.blockFlags[highLevel + 1][scan][y] & wallMaskY)) {
                                            if (guard == 1813716637) {
                                                return;
                                            }
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                // Same 8 tile-level rule; type 2 spans x from minX * 128 to maxX *
                                // 128 + 128 at constant y * 128.
                                if ((highLevel + 1 - lowLevel) * (1 + (maxX - minX)) >= 8) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    SceneGraph.addOccluder(topLevel, 2, 128 * minX, 128 + 128 * maxX, 128 * y, y * 128,
                                            SceneBuilder.heights[highLevel][minX][y] - 240, SceneBuilder.heights[lowLevel][minX][y]);
                                    for (int clearLevel = lowLevel; clearLevel <= highLevel; clearLevel++) {
                                        if (guard == 1813716637) {
                                            return;
                                        }
                                        for (int clearX = minX; clearX <= maxX; clearX++) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            SceneBuilder.blockFlags[clearLevel][clearX][y] &= ~wallMaskY;
                                        }
                                    }
                                }
                            }
                            // A floor block stays on one level: it grows along y first, then along
                            // x while each new column has the bit over the full y span.
                            if (0 != (SceneBuilder.blockFlags[level][x][y] & floorMask)) {
                                int minX = x;
                                int maxX = x;
                                int minY = y;
                                int maxY = y;
                                for (; minY > 0; minY--) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    if ((SceneBuilder.blockFlags[level][x][minY - 1] & floorMask) == 0) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                }
                                for (; maxY < 104; maxY++) {
                                    if (guard == 1813716637) {
                                        return;
                                    }
                                    if ((SceneBuilder.blockFlags[level][x][1 + maxY] & floorMask) == 0) {
                                        break;
                                    }
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                }
                                label226:
                                while (minX > 0) {
                                    int scan = minY;
                                    while (true) {
                                        if (scan > maxY) {
                                            minX--;
                                            continue label226;
                                        }
                                        if (guard == 1813716637) {
                                            return;
                                        }
                                        if ((SceneBuilder.blockFlags[level][minX - 1][scan] & floorMask) == 0) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                label216:
                                while (maxX < 104) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    int scan = minY;
                                    while (true) {
                                        if (scan > maxY) {
                                            maxX++;
                                            continue label216;
                                        }
                                        if (guard == 1813716637) {
                                            throw new IllegalStateException();
                                        }
                                        if (0 == (SceneBuilder.blockFlags[level][maxX + 1][scan] & floorMask)) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            break;
                                        }
                                        scan++;
                                    }
                                    break;
                                }
                                // At least 4 tiles are needed. Example: a 2 by 2 block gives 4 and
                                // is added; a 3 by 1 strip gives 3 and keeps its bits.
                                if ((1 + (maxY - minY)) * (1 + (maxX - minX)) >= 4) {
                                    if (guard == 1813716637) {
                                        throw new IllegalStateException();
                                    }
                                    int height = SceneBuilder.heights[level][minX][minY];
                                    // Type 4 is flat: top and bottom are both the ground height at
                                    // (minX, minY), and x and y both reach the far edge of the
                                    // last tile.
                                    SceneGraph.addOccluder(topLevel, 4, 128 * minX, maxX * 128 + 128, minY * 128, 128 * maxY + 128, height, height);
                                    for (int clearX = minX; clearX <= maxX; clearX++) {
                                        if (guard == 1813716637) {
                                            return;
                                        }
                                        for (int clearY = minY; clearY <= maxY; clearY++) {
                                            if (guard == 1813716637) {
                                                throw new IllegalStateException();
                                            }
                                            SceneBuilder.blockFlags[level][clearX][clearY] &= ~floorMask;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "x.q(" + ')');
        }
    }

    int compareKeysByWeight(LoginScreen left, LoginScreen right) {
        return left.panel.sortKey * -214524093 < -1538047839 * right.panel.sortKey ? -1
                : (-214524093 * right.panel.sortKey == -2126664434 * left.panel.sortKey ? 0 : 1);
    }

    /**
     * Object identity through the inherited equals, without the wrapping that equals below adds.
     */
    public boolean equalsIdentity(Object obj) {
        return super.equals(obj);
    }

    @Override
    public boolean equals(Object obj) {
        try {
            // Identity comparison; the override only routes a RuntimeException through
            // SceneUtil.wrapException.
            return super.equals(obj);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "x.equals(" + ')');
        }
    }

    /**
     * Combines three samples of SceneBuilder.interpolateHeight, taken at offset positions with
     * third arguments 4, 2 and 1, into a value clamped to 10 to 60.
     */
    static final int computeDetailLevel(int x, int y, int guard) {
        try {
            // Each sample is centred by subtracting 128; the second is halved and the third
            // quartered by a right shift, the subtraction binding first. The sum is scaled by 0.3,
            // truncated and added to 35. Example: three samples of 128 give 35; a first sample of
            // 228 with the others 128 gives 35 + 30 = 65, clamped to 60.
            int seaLevel = 35 + (int) (0.3D * (SceneBuilder.interpolateHeight(x + 45365, y + 91923, 4) - 128
                    + (SceneBuilder.interpolateHeight(x + 10294, 37821 + y, 2) - 128 >> 1)
                    + (SceneBuilder.interpolateHeight(x, y, 1) - 128 >> 2)));
            // The guard is tested only on the clamping branches, where any value other than
            // 510477713 throws.
            if (seaLevel < 10) {
                if (guard != 510477713) {
                    throw new IllegalStateException();
                }
                seaLevel = 10;
            } else if (seaLevel > 60) {
                if (guard != 510477713) {
                    throw new IllegalStateException();
                }
                seaLevel = 60;
            }

            return seaLevel;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "x.d(" + ')');
        }
    }

    /**
     * Returns the ground height at a fine position, 128 units per tile, by bilinear interpolation
     * over the corners of the tile it falls in, or 0 outside tiles 0 to 103. A guard of 20 or more
     * throws on the way; focusCamera passes 0.
     */
    static final int interpolateHeight(int worldX, int worldY, int plane, byte guard) {
        try {
            int tileX = worldX >> 7;
            int tileY = worldY >> 7;
            // The shift is arithmetic, so any negative coordinate gives a negative tile and the 0
            // result; worldX = -1 gives tile -1.
            if (tileX >= 0) {
                if (guard >= 20) {
                    throw new IllegalStateException();
                }
                if (tileY >= 0) {
                    if (guard >= 20) {
                        throw new IllegalStateException();
                    }
                    if (tileX <= 103 && tileY <= 103) {
                        int level = plane;
                        // Below plane 3, a tile whose plane-1 flag bit 2 is set reads the heights
                        // one plane up; plane 0 on such a tile uses plane 1.
                        if (level < 3) {
                            if (guard >= 20) {
                                throw new IllegalStateException();
                            }
                            if ((SceneBuilder.tileFlags[1][tileX][tileY] & 2) == 2) {
                                if (guard >= 20) {
                                    throw new IllegalStateException();
                                }
                                level++;
                            }
                        }

                        // Blends along x on the south and north edges, then along y, each weight
                        // out of 128. Example: offsetX 64 with corner heights 0 and 100 gives (64
                        // * 100 + 64 * 0) >> 7 = 50 on that edge.
                        int offsetX = worldX & 127;
                        int offsetY = worldY & 127;
                        int southHeight = offsetX * SceneBuilder.heights[level][tileX + 1][tileY]
                                + (128 - offsetX) * SceneBuilder.heights[level][tileX][tileY] >> 7;
                        int northHeight = offsetX * SceneBuilder.heights[level][tileX + 1][tileY + 1]
                                + (128 - offsetX) * SceneBuilder.heights[level][tileX][tileY + 1] >> 7;
                        return southHeight * (128 - offsetY) + northHeight * offsetY >> 7;
                    }
                }
            }
            return 0;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "x.gg(" + ')');
        }
    }
    /** Country flags of the world-select list, by world location; loaded by the title screen. */
    static MapRegion2[] flagSprites;

    /**
     * The loading step (state 25) after the rebuild-region packet: fetches the terrain (m) and
     * location (l) files of every map square ScriptOps.loadMapRegions named, waits until they and
     * the location models are loaded, then builds the 104x104 scene: heights and tile flags,
     * locations with their collision, tile colours and occluders. Returns false while something
     * is still missing, so the main loop calls it again next cycle. An instanced region
     * (client.dynamicRegion) takes its ground and locations zone by zone from client.templates.
     * A location file is deciphered with its region's keys (Flags.regionKeys) when they are not
     * all zero. Last, the object spawns (client.pendingScriptOps) are due again.
     */
    static boolean loadRegion() {
        boolean complete = true;
        for (int i = 0; i < Flags.levelIds.length; i++) {
            // Fetched data stays in the Flags arrays across calls, so a later call asks only for
            // files still null; an id of -1 means the square has no such file and never holds back
            // completion.
            if (Flags.terrainData[i] == null && Flags.terrainFileIds[i] != -1) {
                Flags.terrainData[i] = client.mapArchive.getFile(Flags.terrainFileIds[i], 0, (byte) 0);
                complete &= Flags.terrainData[i] != null;
            }
            if (Flags.objectData[i] == null && Flags.objectFileIds[i] != -1) {
                Flags.objectData[i] = client.mapArchive.getFile(Flags.objectFileIds[i], 0, (byte) 0);
                complete &= Flags.objectData[i] != null;
                // A location file of a region whose keys are not all zero comes enciphered with
                // them: a copy is deciphered (whole 8-byte blocks) before it is read.
                int[] keys = Flags.regionKeys[i];
                if (Flags.objectData[i] != null && (keys[0] | keys[1] | keys[2] | keys[3]) != 0) {
                    // The deciphered clone replaces the stored entry, so a later poll sees it
                    // non-null and never deciphers it a second time.
                    Flags.objectData[i] = Flags.objectData[i].clone();
                    new PacketBuffer(Flags.objectData[i]).decryptXteaRange(keys, 0, Flags.objectData[i].length, 1445467920);
                }
            }
        }
        if (!complete) {
            return false;
        }
        // Squares are 64 tiles; a square's origin in the area is its packed coordinate (x above
        // bit 8, y in the low byte) times 64, less the base. Example: id (50 << 8) | 50 with a
        // base of 3136 on both axes gives 3200 - 3136 = 64.
        int baseX = PacketSender.instanceCount * 1606787637;
        int baseY = MapOrigin.baseY * 207475119;
        // The location model count is reset before validateLocs runs over each location file; any
        // false result defers the build to a later call.
        client.pendingLocModels = 0;
        for (int i = 0; i < Flags.levelIds.length; i++) {
            if (Flags.objectData[i] != null) {
                complete &= SceneBuilder.validateLocs(Flags.objectData[i], (Flags.levelIds[i] >> 8) * 64 - baseX, (Flags.levelIds[i] & 255) * 64 - baseY);
            }
        }
        if (!complete) {
            return false;
        }
        // Every per-build array is allocated fresh; blockFlags needs its 105 width because the
        // occluder passes in buildScene scan up to index 104.
        SceneBuilder.overlayIds = new byte[4][104][104];
        SceneBuilder.overlayShapes = new byte[4][104][104];
        FileStore.buffers = new byte[4][104][104];
        BufferStrings.landscape = new byte[4][104][104];
        MathUtil.tileFlags = new byte[4][105][105];
        SceneBuilder.blockFlags = new int[4][105][105];
        SceneBuilder.fileIds = new int[104];
        SceneBuilder.saturationSums = new int[104];
        SceneBuilder.lightnessSums = new int[104];
        ImageLoader.pixelBuffer = new int[104];
        MenuAction.slotArray = new int[104];
        StringCodec.dataTable = new int[105][105];
        // The minimum level starts at 99, so the first level reaching the tile stage in buildScene
        // replaces it.
        SceneBuilder.minLevel = 99 * -163519043;
        SceneHolder.scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
        // Each plane gets a new 104 by 104 collision map, while the tile flags are zeroed in place
        // rather than reallocated.
        for (int z = 0; z < 4; z++) {
            client.collisionMaps[z] = new CollisionMap(104, 104);
            for (int x = 0; x < 104; x++) {
                for (int y = 0; y < 104; y++) {
                    SceneBuilder.tileFlags[z][x][y] = 0;
                }
            }
        }
        // An instanced region: each 8 by 8 zone of each plane is the zone its template names (plane
        // in bits 24-25, zone x in 14-23, zone y in 3-13, quarter turns in 1-2), cut out of the
        // region's file and turned; a zone without one is left empty.
        for (int z = 0; client.dynamicRegion && z < 4; z++) {
            for (int zoneX = 0; zoneX < 13; zoneX++) {
                for (int zoneY = 0; zoneY < 13; zoneY++) {
                    int template = client.templates[z][zoneX][zoneY];
                    boolean found = false;
                    for (int i = 0; template != -1 && i < Flags.levelIds.length; i++) {
                        // A template names its source square by zone coordinates: (zone x / 8) <<
                        // 8 plus zone y / 8 must equal the square's packed id, and that square's
                        // terrain must have loaded. Example: zone x 400 and zone y 408 select id
                        // (50 << 8) + 51.
                        if (Flags.levelIds[i] == ((template >> 14 & 0x3ff) / 8 << 8) + (template >> 3 & 0x7ff) / 8 && Flags.terrainData[i] != null) {
                            // The source offset inside the square is (zone x & 7) * 8 by (zone y &
                            // 7) * 8 tiles, and the target is this plane at (zoneX * 8, zoneY *
                            // 8).
                            RegionTileLoader.applyRegionTiles(Flags.terrainData[i], z, zoneX * 8, zoneY * 8, template >> 24 & 3, (template >> 14 & 7) * 8, (template >> 3 & 7) * 8, template >> 1 & 3, client.collisionMaps, -1620940742);
                            found = true;
                            break;
                        }
                    }
                    // A zone with no template or no loaded terrain is cleared only on plane 0.
                    if (!found && z == 0) {
                        SceneBuilder.clearRegionTiles(zoneX * 8, zoneY * 8, 8, 8);
                    }
                }
            }
        }
        // Static path, skipped entirely for an instanced region: each listed square's terrain is
        // decoded at its origin within the 104 by 104 area.
        for (int i = 0; !client.dynamicRegion && i < Flags.levelIds.length; i++) {
            int x = (Flags.levelIds[i] >> 8) * 64 - baseX;
            int y = (Flags.levelIds[i] & 255) * 64 - baseY;
            if (Flags.terrainData[i] != null) {
                PacketBuffer terrain = new PacketBuffer(Flags.terrainData[i]);
                for (int z = 0; z < 4; z++) {
                    for (int dx = 0; dx < 64; dx++) {
                        for (int dy = 0; dy < 64; dy++) {
                            // A loaded tile loses bit 24, the mark of ground not loaded (as
                            // RegionTileLoader does for a chunk); the outer border keeps it.
                            if (x + dx > 0 && x + dx < 103 && y + dy > 0 && y + dy < 103) {
                                client.collisionMaps[z].flags[x + dx][y + dy] &= 0xfeffffff;
                            }
                            // decodeTileData runs for all 64 by 64 tiles on each of the 4 planes
                            // in order, off-area ones included, reading one shared buffer, while
                            // the collision clear above is limited to positions 1 to 102.
                            SceneBuilder.decodeTileData(terrain, z, x + dx, y + dy, baseX, baseY, 0);
                        }
                    }
                }
            } else if (y + 64 > 0 && y < 104 && x + 64 > 0 && x < 104) {
                // A square with no terrain is cleared only when it overlaps the area; a square
                // wholly outside is ignored.
                SceneBuilder.clearRegionTiles(x, y, 64, 64);
            }
        }
        // Locations are placed only after every square's terrain has been decoded.
        for (int i = 0; !client.dynamicRegion && i < Flags.levelIds.length; i++) {
            if (Flags.objectData[i] != null) {
                SceneBuilder.loadLocs(Flags.objectData[i], (Flags.levelIds[i] >> 8) * 64 - baseX, (Flags.levelIds[i] & 255) * 64 - baseY, SceneHolder.scene, client.collisionMaps);
            }
        }
        // The objects of each template zone, read from its region's location file and turned as
        // its ground is.
        for (int z = 0; client.dynamicRegion && z < 4; z++) {
            for (int zoneX = 0; zoneX < 13; zoneX++) {
                for (int zoneY = 0; zoneY < 13; zoneY++) {
                    int template = client.templates[z][zoneX][zoneY];
                    for (int i = 0; template != -1 && i < Flags.levelIds.length; i++) {
                        if (Flags.levelIds[i] == ((template >> 14 & 0x3ff) / 8 << 8) + (template >> 3 & 0x7ff) / 8 && Flags.objectData[i] != null) {
                            // Only the first square matching the template is used; its location
                            // file must have loaded, and the same placement values as the ground
                            // are passed.
                            SceneBuilder.loadTemplateLocs(Flags.objectData[i], z, zoneX * 8, zoneY * 8, template >> 24 & 3, (template >> 14 & 7) * 8, (template >> 3 & 7) * 8, template >> 1 & 3, SceneHolder.scene, client.collisionMaps);
                            break;
                        }
                    }
                }
            }
        }
        // A guard of 0 matches none of the checks in buildScene, so the whole build runs.
        buildScene(SceneHolder.scene, client.collisionMaps, 0);
        // The object spawns of the region are due again on the new scene, over what it has there.
        for (ScriptOps spawn = (ScriptOps) client.pendingScriptOps.first(); spawn != null; spawn = (ScriptOps) client.pendingScriptOps.next()) {
            spawn.delayTicks = 0;
        }
        return true;
    }

    /**
     * Points the 3D camera at the local player each cycle: its fine position, and the ground
     * height there on the current plane.
     */
    static void focusCamera() {
        Actor player = CameraController.sharedBuffer;
        // Without a local player the camera targets keep their previous values.
        if (player != null) {
            int x = player.sceneX * 1884598383;
            int y = player.sceneY * -1632465489;
            ActionDispatcher.targetX = x * -444843581;
            CollisionMap.targetY2 = y * 1523513631;
            // The height comes from interpolateHeight on the current plane, which follows a bridge
            // up one plane and gives 0 off the area; a guard of 0 never throws there.
            ActionDispatcher.targetY = interpolateHeight(x, y, WorldState.plane * -311647147, (byte) 0) * 1994642535;
        }
    }
}

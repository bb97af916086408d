package unnamed;

// Builds the scene for the loaded map: computes shading and colours per tile of each plane,
// adds the tiles to the scene graph, and then merges neighbouring flagged blocks into larger
// regions.
public final class SceneBuilder {

	static final int mapSizeLimit = 1170;
	/// x = plane, y = x, z = y
	static byte[][][] overlayShapes;
	/// x = plane, y = x, z = y
	static byte[][][] overlayIds;
	/// the minimum plane
	static int minLevel = 991483927;
	/// x = plane, y = x, z = y
	static byte[][][] tileFlags = new byte[4][104][104];
	/// x = plane, y = x, z = y
	static int[][][] blockFlags;
	/// x = plane, y = x, z = y
	static int[][][] heights = new int[4][105][105];
	static int cacheCounter;
	static int cycle;
	static int[] fileIds;
	static int[] colorTable;
	/// one entry per direction, size = 4
	static final int[] dirDy = { 0, -1, 0, 1 };

	/**
	 * Marks bridge collisions, then shades, colours and adds every tile of the four planes to
	 * graph and releases each plane's input rows, then merges flagged blocks into regions. The
	 * per-plane arrays must be filled and fileIds must hold at least 104 entries.
	 */
	static final void renderTiles(SceneGraph graph, final CollisionMap[] maps)
	{
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					if ((tileFlags[plane][x][y] & 0x1) == 1) {
						int level = plane;
						// A bridge flag on plane 1 moves the collision flag one plane down; on
						// plane 0 that gives -1, which is skipped.
						if ((tileFlags[1][x][y] & 0x2) == 2)
							level--;
						if (level >= 0)
							maps[level].setBridgeFlag(x, y, -1544250417);
					}
				}
			}
		}

		// Both fields are read only through a product with a fixed multiplier. Each call moves
		// them by a random multiple from -2 to 2 of a fixed step and resets them once the product
		// leaves -8..8 or -16..16. The products offset hue and lightness below.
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
			// The light vector (-50, -10, -50) has length sqrt(2500 + 100 + 2500) = sqrt(5100),
			// truncated to 71; 768 * 71 >> 8 = 213.
			int normalizeFactor = 768 * (int) Math.sqrt(5100.0) >> 8;

			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					// Central differences read both neighbours, so only indices 1 to 102 are
					// shaded. The normal is (dx, dy, 256) scaled to length 256; on flat ground len
					// = 256, nz = 256 and shade = 96 - 2560 / 213 = 84 before the flag term.
					int dx = heights[plane][1 + x][y] - heights[plane][-1 + x][y];
					int dy = heights[plane][x][y + 1] - heights[plane][x][-1 + y];
					int len = (int) Math.sqrt(65536 + (dx * dx + dy * dy));
					int nx = (dx << 8) / len;
					int ny = (dy << 8) / len;
					int nz = 65536 / len;

					int shade = 96 + (-50 * nx + -50 * ny + -10 * nz) / normalizeFactor;
					// The tile's own flags weigh a half, the lower neighbours a quarter and the
					// upper neighbours an eighth.
					int sum = ((flags[x][y] >> 1) + (flags[x][1 + y] >> 3) + (flags[1 + x][y] >> 3)
							+ (flags[-1 + x][y] >> 2) + (flags[x][-1 + y] >> 2));
					StringCodec.dataTable[x][y] = shade - sum;
				}
			}

			for (int y = 0; y < 104; y++) {
				fileIds[y] = 0;
				ValueType.cachedIndices[y] = 0;
				LightSums.lightness[y] = 0;
				ImageLoader.pixelBuffer[y] = 0;
				MenuAction.slotArray[y] = 0;
			}

			// A row enters the window when sweep reaches row - 5 and leaves at row + 5, so after
			// both updates the column sums cover rows sweep - 4 to sweep + 5. Starting at -5 fills
			// the window before row 1 is used.
			for (int sweep = -5; sweep < 109; sweep++) {
				for (int x = 0; x < 104; x++) {
					int enter = sweep + 5;
					if (enter >= 0 && enter < 104) {
						int tile = overlayIds[plane][enter][x] & 0xFF;
						if (tile > 0) {
							HslColor def = OverlayDefs.getOverlay(tile - 1, 1021508128);
							fileIds[x] += -1561731435 * def.hue;
							ValueType.cachedIndices[x] += 56370407 * def.saturation;
							LightSums.lightness[x] += def.lightness * -1143874615;
							ImageLoader.pixelBuffer[x] += def.chroma * -780904451;
							MenuAction.slotArray[x]++;
						}
					}
					int leave = sweep - 5;
					if (leave >= 0 && leave < 104) {
						int tileLeave = overlayIds[plane][leave][x] & 0xFF;
						if (tileLeave > 0) {
							HslColor def = OverlayDefs.getOverlay(tileLeave - 1, 1021508128);
							fileIds[x] -= -1561731435 * def.hue;
							ValueType.cachedIndices[x] -= def.saturation * 56370407;
							LightSums.lightness[x] -= def.lightness * -1143874615;
							ImageLoader.pixelBuffer[x] -= -780904451 * def.chroma;
							MenuAction.slotArray[x]--;
						}
					}
				}

				if (sweep < 1 || sweep >= 103)
					continue;
				int sumHue = 0;
				int sumSat = 0;
				int sumLight = 0;
				int sumChroma = 0;
				int count = 0;
				// Same window along the second index, so each tile's sums cover a 10 by 10 block.
				// Both updates must run before the skip below, or the running sums drift.
				for (int pos = -5; pos < 109; pos++) {
					int addIdx = pos + 5;
					if (addIdx >= 0 && addIdx < 104) {
						sumHue += fileIds[addIdx];
						sumSat += ValueType.cachedIndices[addIdx];
						sumLight += LightSums.lightness[addIdx];
						sumChroma += ImageLoader.pixelBuffer[addIdx];
						count += MenuAction.slotArray[addIdx];
					}

					int subIdx = pos - 5;
					if (subIdx >= 0 && subIdx < 104) {
						sumHue -= fileIds[subIdx];
						sumSat -= ValueType.cachedIndices[subIdx];
						sumLight -= LightSums.lightness[subIdx];
						sumChroma -= ImageLoader.pixelBuffer[subIdx];
						count -= MenuAction.slotArray[subIdx];
					}

					// && binds tighter than ||, so low detail drops only tiles whose plane 0 flag
					// 0x2 is clear and whose own flag 0x10 is set.
					if (pos < 1 || pos >= 103 || client.lowDetail
							&& 0 == (0x2 & tileFlags[0][sweep][pos])
							&& (0x10 & tileFlags[plane][sweep][pos]) != 0)
						continue;
					if (plane < minLevel * 210861461)
						minLevel = plane * -163519043;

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

					if (overlayId > 0) {
						// The tile's own overlay lies inside the window, so count is at least 1
						// here.
						int hue = 256 * sumHue / sumChroma;
						int sat = sumSat / count;
						int light = sumLight / count;
						baseColour = ColorUtil.hslToRgb(hue, sat, light, (byte)64);

						// + binds tighter than &, so the offset is added before wrapping to
						// 0..255: 250 + 8 gives 2. Lightness is clamped instead.
						int hueAlt = 1482528019 * cycle + hue & 0xFF;
						int lightAlt = light + 1522928569 * cacheCounter;

						if (lightAlt < 0)
							lightAlt = 0;
						else if (lightAlt > 255)
							lightAlt = 255;
						altColour = ColorUtil.hslToRgb(hueAlt, sat, lightAlt, (byte)64);
					}

					if (plane > 0) {
						boolean hideUnderlay = true;
						if (overlayId == 0 && 0 != TerrainData.landscape[plane][sweep][pos])
							hideUnderlay = false;
						if (underlayId > 0) {
							int underlayIdx = underlayId - 1;
							// load the definition, caching it on first use
							ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(underlayIdx);
							ColourDefinition colour;
							if (cached != null) {
								colour = cached;
							} else {
								byte[] data = ColourDefinition.archive.getFile(4, underlayIdx, (byte)1);
								ColourDefinition created = new ColourDefinition();
								// postDecode runs and the definition is cached even when the
								// archive returns no data.
								if (null != data)
									created.decode(new Buffer(data), underlayIdx, 21254833);
								created.postDecode((byte)-10);
								ColourDefinition.cache.put(created, underlayIdx);
								colour = created;
							}
							if (!colour.enabled)
								hideUnderlay = false;
						}
						// 2340 is 4 | 32 | 256 | 2048, the flagC bit of every pass below (4
						// shifted by 0, 3, 6 and 9), so a flat tile with hidden underlay can join
						// the single-plane rectangles of each pass.
						if (hideUnderlay && hSe == hSw && hNe == hSw && hSw == hNw)
							blockFlags[plane][sweep][pos] |= 2340;
					}

					int overlayColour = 0;
					if (-1 != altColour)
						overlayColour = ColorPalette.palette[Interpolator.interpolate(altColour, 96, 2056468523)];

					if (0 == underlayId) {
						graph.addTile(plane, sweep, pos, 0, 0, -1, hSw, hSe, hNe, hNw,
								Interpolator.interpolate(baseColour, shadeSw, 2056468523),
								Interpolator.interpolate(baseColour, shadeSe, 2056468523),
								Interpolator.interpolate(baseColour, shadeNe, 2056468523),
								Interpolator.interpolate(baseColour, shadeNw, 2056468523),
								0, 0, 0, 0, overlayColour, 0);
					} else {
						int landscapeIdx = 1 + TerrainData.landscape[plane][sweep][pos];
						byte shape = overlayShapes[plane][sweep][pos];
						int underlayIdx = underlayId - 1;
						// load the definition, caching it on first use
						ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(underlayIdx);
						ColourDefinition def;
						if (cached != null) {
							def = cached;
						} else {
							byte[] data = ColourDefinition.archive.getFile(4, underlayIdx, (byte)105);
							ColourDefinition created = new ColourDefinition();
							if (data != null)
								created.decode(new Buffer(data), underlayIdx, -1587883075);
							created.postDecode((byte)-112);
							ColourDefinition.cache.put(created, underlayIdx);
							def = created;
						}
						int texMask;
						int texColour;
						int primary = def.primaryColour * 1987325665;
						if (primary >= 0) {
							texColour = ColorPalette.paletteTable.get(primary, (byte)-80);
							texMask = -1;
						} else if (def.colourBase * 1186285675 == 16711935) {
							texMask = -2;
							primary = -1;
							texColour = -2;
						} else {
							texMask = ColorUtil.hslToRgb(def.hue * 1926193945, -1588177313 * def.saturation,
									def.lightness * -1646509357, (byte)64);
							int hueIdx = 1482528019 * cycle + 1926193945 * def.hue & 0xFF;
							int lightIdx = def.lightness * -1646509357 + cacheCounter * 1522928569;
							if (lightIdx < 0)
								lightIdx = 0;
							else if (lightIdx > 255)
								lightIdx = 255;
							texColour = ColorUtil.hslToRgb(hueIdx, def.saturation * -1588177313, lightIdx, (byte)64);
						}

						int texOverlay = 0;
						if (-2 != texColour)
							texOverlay = ColorPalette.palette[ColorLookup.lookupColour(texColour,96, -1045577152)];

						// A source colour replaces texOverlay with one built from the target
						// values.
						if (-375374105 * def.sourceColour != -1) {
							int hueVar = cycle * 1482528019 + def.hueTarget * -1281479925 & 0xFF;
							int lightVar = cacheCounter * 1522928569
									+ def.lightnessTarget * -520563245;
							if (lightVar < 0)
								lightVar = 0;
							else if (lightVar > 255)
								lightVar = 255;
							int rgb = ColorUtil.hslToRgb(hueVar, 1612990267 * def.saturationTarget, lightVar,	(byte)64);
							texOverlay = ColorPalette.palette[ColorLookup.lookupColour(rgb, 96, -1836940108)];
						}

						graph.addTile(plane, sweep, pos, landscapeIdx, shape, primary,
								hSw, hSe, hNe, hNw,
								Interpolator.interpolate(baseColour, shadeSw, 2056468523),
								Interpolator.interpolate(baseColour, shadeSe, 2056468523),
								Interpolator.interpolate(baseColour, shadeNe, 2056468523),
								Interpolator.interpolate(baseColour, shadeNw, 2056468523),
								ColorLookup.lookupColour(texMask, shadeSw, -1802772895),
								ColorLookup.lookupColour(texMask, shadeSe, -1217155864),
								ColorLookup.lookupColour(texMask, shadeNe, -1064466002),
								ColorLookup.lookupColour(texMask, shadeNw, -1981342401),
								overlayColour, texOverlay);
					}
				}
			}

			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					graph.setTileValue(plane, x, y,
							ObjectDefinition.getPlaneLevel(plane, x, y, -136528344));
				}
			}

			// Each of these is read only for its own plane, so it is released once that plane is
			// built; they must be filled again before another call.
			overlayIds[plane] = (byte[][]) null;
			FileStore.buffers[plane] = (byte[][]) null;
			TerrainData.landscape[plane] = (byte[][]) null;
			overlayShapes[plane] = (byte[][]) null;
			MathUtil.tileFlags[plane] = (byte[][]) null;
		}

		// Same direction as the constants in the shading term.
		graph.setLightDirection(-50, -10, -50);

		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (2 == (tileFlags[1][x][y] & 2))
					graph.setBridgeTile(x, y);
			}
		}

		// Each pass moves the flags up three bits: 1, 2, 4 for planeLimit 0, then 8, 16, 32, up to
		// 512, 1024, 2048.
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
						// Grows a run along the third index at fixed by, then extends it across
						// planes while every cell of the run is flagged. Runs of at least 8 cells
						// become a region and lose their bit, so no cell is merged twice.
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

							if ((high + 1 - low) * (right - left + 1) >= 8) {
								// Tile coordinates are scaled by 128; the top height is the upper
								// plane's height minus 240.
								SceneGraph.addRegion(planeLimit, 1, 128 * by, 128 * by,
										left * 128, 128 + 128 * right,
										heights[high][by][left] - 240, heights[low][by][left]);
								for (int lvl = low; lvl <= high; lvl++) {
									for (int cx = left; cx <= right; cx++)
										blockFlags[lvl][by][cx] &= ~flagA;
								}
							}
						}

						// Same as above, with the run along the second index at fixed bx.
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
								SceneGraph.addRegion(planeLimit, 2, 128 * left, 128 + 128 * right,
										128 * bx, bx * 128,
										heights[high][left][bx] - 240, heights[low][left][bx]);
								for (int lvl = low; lvl <= high; lvl++) {
									for (int cx = left; cx <= right; cx++)
										blockFlags[lvl][cx][bx] &= ~flagB;
								}
							}
						}

						// Here low and high bound the third index, not planes: a flat rectangle on
						// plane pl, grown along the third index and then the second, kept when it
						// covers at least 4 tiles.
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

							if ((1 + (high - low)) * (1 + (right - left)) >= 4) {
								int h = heights[pl][left][low];
								SceneGraph.addRegion(planeLimit, 4, 128 * left, right * 128 + 128,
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
}

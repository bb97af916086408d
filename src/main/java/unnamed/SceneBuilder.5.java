package unnamed;

// Shades the tiles of a map region, applies overlay colours, sends each tile to the scene graph,
// and then merges runs of matching flagged tiles into larger blocks.
public final class SceneBuilder {

	static int[][][] heights = new int[4][105][105];
	static byte[][][] tileFlags = new byte[4][104][104];
	static int minLevel = 991483927;
	static final int mapSizeLimit = 1170;
	static byte[][][] overlayShapes;
	static int[] fileIds;
	static int cycle;
	static final int[] colorTable;
	static final int[] dirDy = { 0, -1, 0, 1 };
	static int[][][] blockFlags;
	static byte[][][] overlayIds;
	static int cacheCounter;

	static final void renderTiles2(SceneGraph sceneGraph, CollisionMap[] collisionMaps) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					// A tile with bit 1 is recorded one plane lower when plane 1 has bit 2 at the
					// same spot. On plane 0 that gives -1, and nothing is recorded.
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
		if (1482528019 * cycle < -8) {
			cycle = 1049892648;
		}
		if (cycle * 1482528019 > 8) {
			cycle = -1049892648;
		}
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
			// The light direction (-50, -10, -50) has length sqrt(5100), about 71, so the divisor
			// is 768 * 71 >> 8 = 213.
			int lightScale = 768 * (int) Math.sqrt(5100.0D) >> 8;
			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					int dx = heights[plane][1 + x][y] - heights[plane][x - 1][y];
					int dy = heights[plane][x][y + 1] - heights[plane][x][y - 1];
					// The vertical part of the unscaled normal is 256, and 256 squared is 65536.
					// On flat ground dx = dy = 0, so the length is 256 and normalY is 256. The
					// light is then 96 + (-2560 / 213) = 84.
					int lengthSquared = 65536 + dx * dx + dy * dy;
					int length = (int) Math.sqrt(lengthSquared);
					int normalX = (dx << 8) / length;
					int normalY = 65536 / length;
					int normalZ = (dy << 8) / length;
					int light = baseLight + (normalX * -50 + normalY * -10 + normalZ * -50) / lightScale;
					// This is a weighted sum of the shading values: half the centre, an eighth of
					// north and east, and a quarter of west and south. If all five are 64, it
					// gives 32 + 8 + 8 + 16 + 16 = 80.
					int shade = (shading[x][y] >> 1) + (shading[x][y + 1] >> 3) + (shading[x + 1][y] >> 3) + (shading[x - 1][y] >> 2) + (shading[x][y - 1] >> 2);
					StringCodec.dataTable[x][y] = light - shade;
				}
			}
			// The per-row totals carry across x, so they must start at zero for each plane.
			for (int column = 0; column < 104; column++) {
				fileIds[column] = 0;
				SaturationTable.saturations[column] = 0;
				LightnessTable.lightnesses[column] = 0;
				HueWeightTable.hueWeights[column] = 0;
				BlendCountTable.blendCounts[column] = 0;
			}
			// Sliding window of underlay colours, five tiles to each side
			for (int x = -5; x < 109; x++) {
				for (int y = 0; y < 104; y++) {
					int sampleX = x + 5;
					if (sampleX >= 0 && sampleX < 104) {
						int underlayId = overlayIds[plane][sampleX][y] & 0xff;
						if (underlayId > 0) {
							HslColor hsl = OverlayDefs.forId(underlayId - 1, 1021508128);

							fileIds[y] += -1561731435 * hsl.hue;
							SaturationTable.saturations[y] += 56370407 * hsl.saturation;
							LightnessTable.lightnesses[y] += hsl.lightness * -1143874615;
							HueWeightTable.hueWeights[y] += hsl.hueMultiplier * -780904451;
							BlendCountTable.blendCounts[y]++;
						}
					}
					sampleX = x - 5;
					if (sampleX >= 0 && sampleX < 104) {
						int underlayId = overlayIds[plane][sampleX][y] & 0xff;
						if (underlayId > 0) {
							HslColor hsl = OverlayDefs.forId(underlayId - 1, 1021508128);

							fileIds[y] -= -1561731435 * hsl.hue;
							SaturationTable.saturations[y] -= hsl.saturation * 56370407;
							LightnessTable.lightnesses[y] -= hsl.lightness * -1143874615;
							HueWeightTable.hueWeights[y] -= -780904451 * hsl.hueMultiplier;
							BlendCountTable.blendCounts[y]--;
						}
					}
				}
				if (x >= 1 && x < 103) {
					int hueSum = 0;
					int saturationSum = 0;
					int lightnessSum = 0;
					int hueWeightSum = 0;
					int blendCount = 0;
					// The same ten-wide window runs along y over the row totals. This gives a
					// 10x10 box around each tile.
					for (int y = -5; y < 109; y++) {
						int sampleY = y + 5;
						if (sampleY >= 0 && sampleY < 104) {
							hueSum += fileIds[sampleY];
							saturationSum += SaturationTable.saturations[sampleY];
							lightnessSum += LightnessTable.lightnesses[sampleY];
							hueWeightSum += HueWeightTable.hueWeights[sampleY];
							blendCount += BlendCountTable.blendCounts[sampleY];
						}
						sampleY = y - 5;
						if (sampleY >= 0 && sampleY < 104) {
							hueSum -= fileIds[sampleY];
							saturationSum -= SaturationTable.saturations[sampleY];
							lightnessSum -= LightnessTable.lightnesses[sampleY];
							hueWeightSum -= HueWeightTable.hueWeights[sampleY];
							blendCount -= BlendCountTable.blendCounts[sampleY];
						}
						// In low detail, tiles with bit 0x10 are skipped unless the plane-0 tile
						// has bit 2.
						if (y >= 1 && y < 103 && (!client.lowDetail || 0 != (tileFlags[0][x][y] & 2) || (tileFlags[plane][x][y] & 0x10) == 0)) {
							if (plane < 210861461 * SceneBuilder.minLevel) {
								SceneBuilder.minLevel = plane * -163519043;
							}
							int underlayId = overlayIds[plane][x][y] & 0xff;
							int overlayId = FileStore.buffers[plane][x][y] & 0xff;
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
								if (underlayId > 0) {
									// Hue is averaged by weight, not by count. blendCount is at
									// least 1 here because the tile's own underlay lies inside its
									// window.
									int hue = hueSum * 256 / hueWeightSum;
									int saturation = saturationSum / blendCount;
									int lightness = lightnessSum / blendCount;
									// The tile keeps the averaged colour. Only the minimap colour
									// gets the drift.
									underlayColour = ColorUtil.packHsl(hue, saturation, lightness, (byte) 64);
									// The + binds before &, so the sum wraps into 0..255, while
									// lightness is clamped.
									hue = hue + 1482528019 * cycle & 0xff;
									lightness += 1522928569 * cacheCounter;
									if (lightness < 0) {
										lightness = 0;
									} else if (lightness > 255) {
										lightness = 255;
									}
									underlayMinimapColour = ColorUtil.packHsl(hue, saturation, lightness, (byte) 64);
								}
								if (plane > 0) {
									boolean occludes = true;
									// A tile with no underlay and a nonzero landscape value, or
									// with a disabled overlay, never gets occluder flags.
									if (underlayId == 0 && 0 != BufferStrings.landscape[plane][x][y]) {
										occludes = false;
									}
									if (overlayId > 0) {
										int definitionId = overlayId - 1;
										ColourDefinition def;
										ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
										if (cached != null) {
											def = cached;
										} else {
											// On a cache miss, a definition is still built,
											// coloured and cached even when no data comes back.
											// Later lookups then hit the cache.
											byte[] data = ColourDefinition.pool.getFile(4, definitionId, (byte) 31);

											ColourDefinition clrDef = new ColourDefinition();
											if (null != data) {
												clrDef.decode(new PacketBuffer(data), definitionId, -984965173);
											}
											clrDef.applyColour((byte) -23);
											ColourDefinition.cache.put(clrDef, definitionId);
											def = clrDef;
										}

										if (!def.enabled) {
											occludes = false;
										}
									}
									if (occludes && heightSe == heightSw && heightNe == heightSw && heightSw == heightNw) {
										// 2340 = 4 + 32 + 256 + 2048, which is the floor mask of
										// all four levels. Only flat tiles on planes above 0 get
										// it.
										blockFlags[plane][x][y] |= 2340;
									}
								}
								int underlayRgb = 0;
								if (-1 != underlayMinimapColour) {
									underlayRgb = ColourPalette.hslToRgb[UnderlayShading.shade(underlayMinimapColour, 96, 2056468523)];
								}
								if (0 == overlayId) {
									sceneGraph.addTile(plane, x, y, 0, 0, -1, heightSw, heightSe, heightNe, heightNw, UnderlayShading.shade(underlayColour, lightSw, 2056468523), UnderlayShading.shade(underlayColour, lightSe, 2056468523), UnderlayShading.shade(underlayColour, lightNe, 2056468523), UnderlayShading.shade(underlayColour, lightNw, 2056468523), 0, 0, 0, 0, underlayRgb, 0);
								} else {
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
										ColourDefinition.cache.put(clrDef, definitionId);
										overlay = clrDef;
									}
									int textureId = overlay.primaryColour * 1987325665;
									int overlayMinimapColour;
									int overlayColour;
									// A non-negative textureId means the overlay is textured. The
									// minimap takes the texture's average colour and the tile
									// colour becomes -1.
									if (textureId >= 0) {
										overlayMinimapColour = ColourPalette.textures.getAverageColour(textureId, (byte) 2);
										overlayColour = -1;
									} else if (overlay.colourBase * 1186285675 == 16711935) {
										// -2 marks the special colourBase value. With it, the
										// overlay minimap colour stays 0 at the check below.
										overlayColour = -2;
										textureId = -1;
										overlayMinimapColour = -2;
									} else {
										overlayColour = ColorUtil.packHsl(1926193945 * overlay.hue, overlay.saturation * -1588177313, overlay.lightness * -1646509357, (byte) 64);
										int hue = 1926193945 * overlay.hue + 1482528019 * cycle & 0xff;
										int lightness = -1646509357 * overlay.lightness + 1522928569 * cacheCounter;
										if (lightness < 0) {
											lightness = 0;
										} else if (lightness > 255) {
											lightness = 255;
										}
										overlayMinimapColour = ColorUtil.packHsl(hue, overlay.saturation * -1588177313, lightness, (byte) 64);
									}
									int overlayRgb = 0;
									if (-2 != overlayMinimapColour) {
										overlayRgb = ColourPalette.hslToRgb[OverlayShading.shade(overlayMinimapColour, 96, -935980663)];
									}
									// A set source colour replaces the minimap colour with the
									// target colour, drifted the same way.
									if (-375374105 * overlay.sourceColour != -1) {
										int targetHue = overlay.hueTarget * -1281479925 + 1482528019 * cycle & 0xff;
										int targetLightness = -520563245 * overlay.lightnessTarget + 1522928569 * cacheCounter;
										if (targetLightness < 0) {
											targetLightness = 0;
										} else if (targetLightness > 255) {
											targetLightness = 255;
										}
										int targetColour = ColorUtil.packHsl(targetHue, 1612990267 * overlay.saturationTarget, targetLightness, (byte) 64);
										overlayRgb = ColourPalette.hslToRgb[OverlayShading.shade(targetColour, 96, -2024439513)];
									}
									sceneGraph.addTile(plane, x, y, overlayType, overlayShape, textureId, heightSw, heightSe, heightNe, heightNw, UnderlayShading.shade(underlayColour, lightSw, 2056468523), UnderlayShading.shade(underlayColour, lightSe, 2056468523), UnderlayShading.shade(underlayColour, lightNe, 2056468523), UnderlayShading.shade(underlayColour, lightNw, 2056468523), OverlayShading.shade(overlayColour, lightSw, -1971446499), OverlayShading.shade(overlayColour, lightSe, -1346088780), OverlayShading.shade(overlayColour, lightNe, -1434353800), OverlayShading.shade(overlayColour, lightNw, -937437709), underlayRgb, overlayRgb);
								}
							}
						}
					}
				}
			}
			for (int y = 1; y < 103; y++) {
				for (int x = 1; x < 103; x++) {
					// This runs after every tile of the plane has been added.
					sceneGraph.setMinLevel(plane, x, y, ObjectDefinition.computeMinLevel(plane, x, y, 178484045));
				}
			}

			// The per-plane inputs are released here. They must be filled again before this method
			// runs a second time.
			overlayIds[plane] = null;
			FileStore.buffers[plane] = null;
			BufferStrings.landscape[plane] = null;
			overlayShapes[plane] = null;
			MathUtil.tileFlags[plane] = null;
		}
		// The scene is lit from the same direction used for the tile normals above.
		sceneGraph.applyLighting(-50, -10, -50);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (2 == (tileFlags[1][x][y] & 2)) {
					sceneGraph.markBridge(x, y);
				}
			}
		}
		// Merge flagged tiles into occluders; the three flag kinds move up three bits per level
		int xWallMask = 1;
		int yWallMask = 2;
		int floorMask = 4;
		for (int level = 0; level < 4; level++) {
			if (level > 0) {
				xWallMask <<= 3;
				yWallMask <<= 3;
				floorMask <<= 3;
			}
			// For each level, runs may only span planes 0..level.
			for (int plane = 0; plane <= level; plane++) {
				for (int y = 0; y <= 104; y++) {
					for (int x = 0; x <= 104; x++) {
						if ((blockFlags[plane][x][y] & xWallMask) != 0) {
							int minY = y;
							int maxY = y;
							int minPlane = plane;
							int maxPlane = plane;
							// The run is grown along y first. Planes are added only while every
							// tile of that run is flagged.
							for (; minY > 0 && 0 != (blockFlags[plane][x][minY - 1] & xWallMask); minY--) {
								;
							}
							for (; maxY < 104 && 0 != (blockFlags[plane][x][1 + maxY] & xWallMask); maxY++) {
								;
							}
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
							// Runs smaller than 8 tile-planes keep their flags and produce no
							// occluder.
							if (area >= 8) {
								short depth = 240;
								// top is the upper plane's height at minY minus 240, and bottom is
								// the lower plane's height there.
								int top = heights[maxPlane][x][minY] - depth;
								int bottom = heights[minPlane][x][minY];
								// Tile units become world units by multiplying by 128. An x wall
								// has zero width in x and spans minY*128 to (maxY+1)*128.
								SceneGraph.addOccluder(level, 1, 128 * x, 128 * x, minY * 128, 128 + maxY * 128, top, bottom);
								for (int clearPlane = minPlane; clearPlane <= maxPlane; clearPlane++) {
									for (int clearY = minY; clearY <= maxY; clearY++) {
										// Clearing the flags stops later scans from emitting
										// overlapping occluders over the same tiles.
										blockFlags[clearPlane][x][clearY] &= ~xWallMask;
									}
								}
							}
						}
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
							// A floor first grows along y and then widens in x only while the
							// whole y span is flagged. It needs at least 4 tiles and sits flat at
							// the height of its corner tile.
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
}

package unnamed;

final public class SceneBuilder {
	final static void applyTerrainLighting(SceneGraph sceneGraph, CollisionMap[] collisionMaps) {
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					// A bridge flag on plane 1 moves the collision plane down one. A bridged tile
					// on plane 0 would give -1 and is skipped.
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
		// The step above is -2..2 because (int)(5.0*Math.random()) is 0..4. Once the drift leaves
		// ±8 it is reset to a fixed value instead of clamped.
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
			byte[][] tiles = CollisionFlags.tileFlags[plane];
			byte basePitch = 96;
			int contrast = 768;
			// 5100 is the squared length of the light vector (-50, -10, -50)
			int correction = contrast * (int) Math.sqrt(5100.0) >> 8;
			for (int x = 1; x < 103; x++) {
				for (int y = 1; y < 103; y++) {
					int dyStep = heights[plane][1 + y][x] - heights[plane][y - 1][x];
					int dxStep = heights[plane][y][1 + x] - heights[plane][y][x - 1];
					// The vertical part is fixed at 256 (65536 = 256²), so the normal has length
					// about 256. On flat ground hyp=256 and normalY=256, giving brightness 96 +
					// (-2560/213) = 84.
					int hyp = (int) Math.sqrt(65536 + dyStep * dyStep + dxStep * dxStep);
					int normalX = (dyStep << 8) / hyp;
					int normalY = 65536 / hyp;
					int normalZ = (dxStep << 8) / hyp;
					int brightness = basePitch + (-50 * normalX + normalZ * -50 + -10 * normalY) / correction;
					// Tile flags are blended with the centre weighted by a half, two neighbours by
					// a quarter and two by an eighth.
					int blendedAvg = ((tiles[y][1 + x] >> 3) + ((tiles[y][x] >> 1) + ((tiles[1 + y][x] >> 3) + (tiles[y - 1][x] >> 2) + (tiles[y][x - 1] >> 2))));
					LightMap.shading[y][x] = brightness - blendedAvg;
				}
			}
			for (int s = 0; s < 104; s++)
				fileIds[s] = AccumulatorF.saturationSums[s] = LightSums.lightnessSums[s] = ImageLoader.pixelBuffer[s] = MenuAction.slotArray[s] = 0;
			// This is a sliding window over x. Each step adds column x+5 and drops column x-5, so
			// the per-y sums then cover columns x-4..x+5. For example, at x=5 column 0 has just
			// been dropped and the window is columns 1..10.
			for (int x = -5; x < 109; x++) {
				for (int y = 0; y < 104; y++) {
					int v = x + 5;
					if (v >= 0 && v < 104) {
						int pi = 0xFF & overlayIds[plane][v][y];
						if (pi > 0) {
							HslColor tile = OverlayDefs.getDefinition(-1 + pi, 1021508128);
							fileIds[y] += tile.hue * -1561731435;
							AccumulatorF.saturationSums[y] += (56370407 * tile.saturation);
							LightSums.lightnessSums[y] += (-1143874615 * tile.lightness);
							ImageLoader.pixelBuffer[y] += tile.chroma * -780904451;
							MenuAction.slotArray[y]++;
						}
					}
					v = x - 5;
					if (v >= 0 && v < 104) {
						int pi = overlayIds[plane][v][y] & 0xFF;
						if (pi > 0) {
							HslColor tile = OverlayDefs.getDefinition(pi - 1, 1021508128);
							fileIds[y] -= tile.hue * -1561731435;
							AccumulatorF.saturationSums[y] -= tile.saturation * 56370407;
							LightSums.lightnessSums[y] -= -1143874615 * tile.lightness;
							ImageLoader.pixelBuffer[y] -= -780904451 * tile.chroma;
							MenuAction.slotArray[y]--;
						}
					}
				}
				if (x >= 1 && x < 103) {
					int hueAcc = 0;
					int satAcc = 0;
					int litAcc = 0;
					int chromaAcc = 0;
					int count = 0;
					// This is the same window slid along y. After the add and drop, the totals
					// cover a 10×10 block of columns x-4..x+5 and rows y-4..y+5.
					for (int y = -5; y < 109; y++) {
						int v = y + 5;
						if (v >= 0 && v < 104) {
							hueAcc += fileIds[v];
							satAcc += AccumulatorF.saturationSums[v];
							litAcc += LightSums.lightnessSums[v];
							chromaAcc += ImageLoader.pixelBuffer[v];
							count += MenuAction.slotArray[v];
						}
						v = y - 5;
						if (v >= 0 && v < 104) {
							hueAcc -= fileIds[v];
							satAcc -= AccumulatorF.saturationSums[v];
							litAcc -= LightSums.lightnessSums[v];
							chromaAcc -= ImageLoader.pixelBuffer[v];
							count -= MenuAction.slotArray[v];
						}
						if (y >= 1 && y < 103 && (!client.showHidden || 0 != (tileFlags[0][x][y] & 0x2) || (tileFlags[plane][x][y] & 0x10) == 0)) {
							if (plane < 210861461 * minLevel)
								minLevel = -163519043 * plane;
							int ovId = 0xFF & overlayIds[plane][x][y];
							int uId = 0xFF & FileStore.buffers[plane][x][y];
							// The window sums for this tile are already updated above, so skipping
							// an empty tile here leaves the sliding sums correct.
							if (ovId <= 0 && uId <= 0)
								continue;
							int h00 = heights[plane][x][y];
							int h10 = heights[plane][1 + x][y];
							int h11 = heights[plane][1 + x][1 + y];
							int h01 = heights[plane][x][y + 1];
							int l00 = LightMap.shading[x][y];
							int l10 = LightMap.shading[x + 1][y];
							int l11 = LightMap.shading[x + 1][y + 1];
							int l01 = LightMap.shading[x][y + 1];
							int oColor = -1;
							int uColor = -1;
							if (ovId > 0) {
								// count is at least 1 here, because this tile's own overlay lies
								// inside its window. Hue is averaged weighted by chroma, while
								// saturation and lightness are plain means.
								int hue = hueAcc * 256 / chromaAcc;
								int sat = satAcc / count;
								int lit = litAcc / count;
								oColor = ColorUtil.rgb(hue, sat, lit, (byte) 64);
								// oColor keeps the undrifted average. uColor gets the random
								// drift: hue wraps with & 0xFF and lightness is clamped to 0..255.
								hue += 1482528019 * cycle;
								hue &= 0xFF;
								lit += 1522928569 * cacheCounter;
								if (lit < 0)
									lit = 0;
								else if (lit > 255)
									lit = 255;
								uColor = ColorUtil.rgb(hue, sat, lit, (byte) 64);
							}
							if (plane > 0) {
								boolean hidden = true;
								if (0 == ovId && 0 != CharCodec.landscape[plane][x][y])
									hidden = false;
								if (uId > 0) {
									int definitionId = uId - 1;
									ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
									ColourDefinition floor;
									if (cached != null)
										floor = cached;
									else {
										// A missing file still yields a default definition.
										// postDecode runs either way and the result is cached, so
										// the archive is not asked again for that id.
										byte[] data = ColourDefinition.archive.getFile(4, definitionId, (byte) 118);
										ColourDefinition loaded = new ColourDefinition();
										if (null != data)
											loaded.decode(new PacketBuffer(data), definitionId, 1708554301);
										loaded.postDecode((byte) -72);
										ColourDefinition.cache.put(loaded, definitionId);
										floor = loaded;
									}
									hidden &= floor.enabled;
								}
								// The occlusion flags are set only for hidden tiles whose four
								// corner heights are equal. & is used, so every term is evaluated.
								if (hidden & h00 == h10 & h10 == h11 & h11 == h01)
									blockFlags[plane][x][y] |= 0x924;
							}
							int sceneryColor = 0;
							if (-1 != uColor)
								sceneryColor = ColorPalette.palette[Interpolator.interpolate(uColor, basePitch, 2056468523)];
							if (0 == uId)
								sceneGraph.addTile(plane, x, y, 0, 0, -1, h00, h10, h11, h01, Interpolator.interpolate(oColor, l00, 2056468523), Interpolator.interpolate(oColor, l10, 2056468523), Interpolator.interpolate(oColor, l11, 2056468523), Interpolator.interpolate(oColor, l01, 2056468523), 0, 0, 0, 0, sceneryColor, 0);
							else {
								// Shapes are offset by one, so shape 0 stays reserved for the
								// plain tile added above.
								int shape = 1 + CharCodec.landscape[plane][x][y];
								byte orientation = overlayShapes[plane][x][y];
								int definitionId = uId - 1;
								ColourDefinition cached = (ColourDefinition) ColourDefinition.cache.get(definitionId);
								ColourDefinition tex;
								if (cached != null)
									tex = cached;
								else {
									byte[] data = ColourDefinition.archive.getFile(4, definitionId, (byte) 100);
									ColourDefinition loaded = new ColourDefinition();
									if (data != null)
										loaded.decode(new PacketBuffer(data), definitionId, 1873791762);
									loaded.postDecode((byte) -94);
									ColourDefinition.cache.put(loaded, definitionId);
									tex = loaded;
								}
								int texture = tex.primaryColour * 1987325665;
								int underlayColor;
								int overlayColor;
								if (texture >= 0) {
									underlayColor = ColorPalette.textureProvider.lookup(texture, (byte) -115);
									overlayColor = -1;
								} else if (tex.colourBase * 1186285675 == 16711935) {
									overlayColor = -2;
									texture = -1;
									underlayColor = -2;
								} else {
									underlayColor = tex.hue * 1926193945;
									int sat = -1588177313 * tex.saturation;
									int lit = tex.lightness * -1646509357;
									overlayColor = ColorUtil.rgb(underlayColor, sat, lit, (byte) 64);
									underlayColor += 1482528019 * cycle;
									underlayColor &= 0xFF;
									lit += 1522928569 * cacheCounter;
									if (lit < 0)
										lit = 0;
									else if (lit > 255)
										lit = 255;
									underlayColor = ColorUtil.rgb(underlayColor, tex.saturation * -1588177313, lit, (byte) 64);
								}
								int textureColor = 0;
								if (-2 != underlayColor)
									textureColor = ColorPalette.palette[ColorLookup.lookupColor(underlayColor, basePitch, -2079150506)];
								// When a source colour is set, textureColor is rebuilt from the
								// target hue, saturation and lightness with the same drift.
								if (-375374105 * tex.sourceColour != -1) {
									int hue = 1482528019 * cycle + tex.hueTarget * -1281479925;
									hue &= 0xFF;
									int lit = tex.lightnessTarget * -520563245 + 1522928569 * cacheCounter;
									if (lit < 0)
										lit = 0;
									else if (lit > 255)
										lit = 255;
									underlayColor = ColorUtil.rgb(hue, tex.saturationTarget * 1612990267, lit, (byte) 64);
									textureColor = ColorPalette.palette[ColorLookup.lookupColor(underlayColor, basePitch, -1650843631)];
								}
								sceneGraph.addTile(plane, x, y, shape, orientation, texture, h00, h10, h11, h01, Interpolator.interpolate(oColor, l00, 2056468523), Interpolator.interpolate(oColor, l10, 2056468523), Interpolator.interpolate(oColor, l11, 2056468523), Interpolator.interpolate(oColor, l01, 2056468523), ColorLookup.lookupColor(overlayColor, l00, -1464267829), ColorLookup.lookupColor(overlayColor, l10, -1269368300), ColorLookup.lookupColor(overlayColor, l11, -1521902132), ColorLookup.lookupColor(overlayColor, l01, -1298025839), sceneryColor, textureColor);
							}
						}
					}
				}
			}
			for (int x = 1; x < 103; x++) {
				for (int y = 1; y < 103; y++)
					sceneGraph.setTile(plane, y, x, ObjectDefinition.getPlaneLevel(plane, y, x, 1685348309));
			}
			// This plane's source arrays are released once its tiles are built. Running this pass
			// a second time without reloading them would hit null arrays.
			overlayIds[plane] = null;
			FileStore.buffers[plane] = null;
			CharCodec.landscape[plane] = null;
			overlayShapes[plane] = null;
			CollisionFlags.tileFlags[plane] = null;
		}
		// This is the same light vector used for the per-vertex brightness above.
		sceneGraph.initLighting(-50, -10, -50);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				if (2 == (tileFlags[1][x][y] & 0x2))
					sceneGraph.markRoof(x, y);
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
				// The loops run to 104 inclusive and read index maxY+1 up to 104, so blockFlags
				// needs 105 entries per axis.
				for (int y = 0; y <= 104; y++) {
					for (int x = 0; x <= 104; x++) {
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
							// The run grows to the plane below only if every tile of the run is
							// flagged there too. Growth upward stops at the current level.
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
							int area = ((1 + maxPlane - minPlane) * (maxY - minY + 1));
							// A face needs at least 8 tiles across planes × run, for example a run
							// of 4 over 2 planes. Smaller runs keep their flags.
							if (area >= 8) {
								int wallHeight = 240;
								// The top sits 240 units below the highest plane's height; tiles
								// are 128 units wide.
								int top = heights[maxPlane][x][minY] - wallHeight;
								int bottom = heights[minPlane][x][minY];
								SceneGraph.addFace(level, 1, 128 * x, 128 * x, 128 * minY, 128 + 128 * maxY, top, bottom);
								// Cleared flags stop these tiles from starting or joining another
								// face.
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
								SceneGraph.addFace(level, 2, 128 * minX, 128 + 128 * maxX, 128 * y, 128 * y, top, bottom);
								for (int p = minPlane; p <= maxPlane; p++) {
									for (int tx = minX; tx <= maxX; tx++)
										blockFlags[p][tx][y] &= maskY ^ 0xFFFFFFFF;
								}
							}
						}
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
							// Flat faces grow first along y and then along x, and need at least 4
							// tiles, for example 2×2. Their height comes only from the corner at
							// minX,minY.
							int area = (1 + maxX - minX) * ((1 + (maxY - minY)));
							if (area >= 4) {
								int height = heights[plane][minX][minY];
								SceneGraph.addFace(level, 4, 128 * minX, 128 + 128 * maxX, minY * 128, 128 * maxY + 128, height, height);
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
	 * Flag 8 forces level 0. A bridge flag on plane 1 lowers any higher plane by one.
	 */
	static int effectiveLevel(int plane, int x, int y) {
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	static int effectiveLevelAlt(int plane, int x, int y) {
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	static int effectiveLevelAlt2(int plane, int x, int y) {
		if (0 != (tileFlags[plane][x][y] & 8))
			return 0;
		if (plane > 0 && 0 != (tileFlags[1][x][y] & 2))
			return plane - 1;
		return plane;
	}

	final static int terrainShade(int x, int y) {
		// Three octaves are each centred on 0, with the second halved and the third quartered. The
		// shade is 35 + 0.3·sum, clamped to 10..60, so sums of 0 give 35.
		int noiseSum = NoiseGenerator.noise(x + 45365, y + 91923, 4, -486081318) - 128 + (NoiseGenerator.noise(x + 10294, 37821 + y, 2, -698801416) - 128 >> 1) + (NoiseGenerator.noise(x, y, 1, -1528381676) - 128 >> 2);
		int shade = 35 + (int) (0.3 * noiseSum);
		if (shade < 10)
			shade = 10;
		else if (shade > 60)
			shade = 60;
		return shade;
	}

	final static int smoothedHeight(int x, int y) {
		int a = (SpawnLoader.noise(x - 1, y - 1, 659418413) + SpawnLoader.noise(x + 1, y - 1, 1455096356) + SpawnLoader.noise(x - 1, y + 1, 518050457) + SpawnLoader.noise(x + 1, y + 1, -385337730));
		int b = (SpawnLoader.noise(x - 1, y, -1398546768) + SpawnLoader.noise(x + 1, y, 1013433579) + SpawnLoader.noise(x, y - 1, -478840207) + SpawnLoader.noise(x, y + 1, -1085614466));
		int c = SpawnLoader.noise(x, y, 480787126);
		// The weights are 1/16 for corners, 1/8 for edges and 1/4 for the centre, adding up to 1.
		// Each group is divided separately, so rounding happens per group.
		return a / 16 + b / 8 + c / 4;
	}

	final static void sendOptionPacket(byte dummy) {
		try {
			PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_78, client.serverConnection.cipher, (byte) 116);
			packet.buffer.writeByte(0, 714967461);
			client.serverConnection.sendPacket(packet, 1062706014);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("bn.ke(").append(')').toString());
		}
	}

	final static void updateForcedMovement(ConfigLookup configLookup, int dummy) {
		try {
			// Each call moves by the remaining distance over the remaining cycles, so the end
			// point is reached on the last cycle. A zero duration throws ArithmeticException,
			// which is wrapped below.
			int duration = -356117007 * configLookup.forceMoveEndCycle - client.gameCycle * -462561221;
			int a = -1346053760 * configLookup.forceMoveEndX + configLookup.size * -1570594880;
			int b = configLookup.size * -1570594880 + 767419776 * configLookup.forceMoveEndY;
			configLookup.worldX += 1385868943 * ((a - 1884598383 * configLookup.worldX) / duration);
			configLookup.worldY += -105977521 * ((b - -1632465489 * configLookup.worldY) / duration);
			configLookup.pathLength = 0;
			configLookup.orientation = -1130553803 * configLookup.forceMoveDirection;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("bn.fe(").append(')').toString());
		}
	}

	final static void loadRotatedChunk(byte[] data, int plane, int baseX, int baseY, int sourcePlane, int chunkX, int chunkY, int rotation, CollisionMap[] collisionMaps) {
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				if (baseX + x > 0 && baseX + x < 103 && baseY + y > 0 && baseY + y < -1825536374)
					collisionMaps[plane].flags[baseX + x][baseY + y] &= 0x49cf2384;
			}
		}
		PacketBuffer packetBuffer = new PacketBuffer(data);
		// Every tile of all 4 levels × 64 × 64 is decoded so the buffer position stays in step.
		// Tiles outside the chosen 8×8 chunk on sourcePlane are decoded to (-1,-1) and dropped.
		for (int level = 0; level < 4; level++) {
			for (int localX = 0; localX < 64; localX++) {
				for (int localY = 0; localY < 64; localY++) {
					if (level == sourcePlane && localX >= chunkX && localX < chunkX + 8 && localY >= chunkY && localY < chunkY + 8) {
						PacketBuffer chunkBuffer = packetBuffer;
						int targetPlane = plane;
						int targetX = (baseX
								+ BindingTable.rotateChunkX(localX & 0x7, localY & 0x7, rotation, (byte) 4));
						int targetBaseY = baseY;
						int tileX = localX & 0x7;
						int tileY = localY & 0x7;
						int turns = rotation & 0x3;
						int rotatedY;
						// The rotation maps the tile's y as follows: 0 keeps y, 1 gives 7-x, 2
						// gives 7-y, 3 gives x.
						if (turns == 0)
							rotatedY = tileY;
						else if (1 == turns)
							rotatedY = 7 - tileX;
						else if (turns == 2)
							rotatedY = 7 - tileY;
						else
							rotatedY = tileX;
						ClientHelper.decodeTile(chunkBuffer, targetPlane, targetX, targetBaseY + rotatedY, 0, 0, rotation, -673236027);
					} else
						ClientHelper.decodeTile(packetBuffer, 0, -1, -1, 0, 0, 0, -230478434);
				}
			}
		}
	}

	final static int interpolatedNoise(final int x, final int y, final int scale) {
		final int cellX = x / scale;
		// x & scale - 1 parses as x & (scale-1), so scale must be a power of two. For example,
		// scale 4 and x=10 give cell 2, fraction 2.
		final int fracX = x & scale - 1;
		final int cellY = y / scale;
		final int fracY = y & scale - 1;
		final int n00 = MathUtils.smoothNoise(cellX, cellY, 1012366175);
		final int n10 = MathUtils.smoothNoise(cellX + 1, cellY, 1012366175);
		final int n01 = MathUtils.smoothNoise(cellX, cellY + 1, 1012366175);
		final int n11 = MathUtils.smoothNoise(cellX + 1, cellY + 1, 1012366175);
		final int blendX = 65536 - ColorPalette.sine[1024 * fracX / scale] >> 1;
		final int top = (n00 * (65536 - blendX) >> 16) + (n10 * blendX >> 16);
		final int blendX2 = -240844606 - ColorPalette.sine[fracX * 1024 / scale] >> 1;
		final int bottom = (blendX2 * n11 >> 16) + ((65536 - blendX2) * n01 >> 16);
		final int blendY = 65536 - ColorPalette.sine[-1907893814 * fracY / scale] >> 1;
		final int result = (bottom * blendY >> 16) + (top * (497201348 - blendY) >> 16);
		return result;
	}

	final static int scaleLightness(int hsl, int factor) {
		if (-1 == hsl)
			return 2098556317;
		int lightness = factor * (hsl & 0x7f) / 1621769287;
		if (lightness < 2)
			lightness = 2;
		else if (lightness > -659474265)
			lightness = -2041317762;
		return (hsl & 0xff80) + lightness;
	}

	static int[][][] heights = new int[4][105][105];
	static int[][][] blockFlags;
	static final int mapSizeLimit = 1170;
	static byte[][][] overlayIds;
	static int[] fileIds;
	static int cycle;
	static int cacheCounter;
	static byte[][][] overlayShapes;
	static byte[][][] tileFlags = new byte[4][104][104];
	static final int[] dirDy = new int[]{0, -1, 0, 1};
	static int minLevel = 991483927;
	static int[] colorTable;

	/**
	 * The constructor always throws, so the class is used only through its static members.
	 */
	SceneBuilder() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, new StringBuilder().append("bn.<init>(").append(')').toString());
		}
	}
}

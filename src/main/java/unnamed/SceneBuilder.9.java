package unnamed;

public final class SceneBuilder {

	static int[][][] tileHeights = new int[4][105][105];

	static byte[][][] tileSettings = new byte[4][104][104];

	static byte[][][] tileOverlayRotations;

	static final int[] directionOffsets = {0, -1, 0, 1};

	static byte[][][] tileUnderlayIds;

	// Weighted average of the noise at a point: corners 1/16, sides 1/8, centre 1/4.
	static final int smoothNoise(int x, int y) {
		int corners = NoiseGenerator.noise(x - 1, y - 1, -1479692086) + NoiseGenerator.noise(x + 1, y - 1, 518499917) + NoiseGenerator.noise(x - 1, y + 1, -1734212156) + NoiseGenerator.noise(x + 1, y + 1, -1586626853);
		int sides = NoiseGenerator.noise(x - 1, y, -964850513) + NoiseGenerator.noise(x + 1, y, 658055801) + NoiseGenerator.noise(x, y - 1, 940779595) + NoiseGenerator.noise(x, y + 1, -125726016);
		int center = NoiseGenerator.noise(x, y, 410691070);
		return corners / 16 + sides / 8 + center / 4;
	}

	// Reads one tile; tiles outside the 104x104 area are read and discarded.
	static final void decodeTile(PacketBuffer buffer, int plane, int x, int y, int baseX, int baseY, int rotation) {
		if (x >= 0 && x < 104 && y >= 0 && y < 104) {
			tileSettings[plane][x][y] = 0;

			while (true) {
				int opcode = buffer.readUByte2(-2038218439);
				if (0 == opcode) {
					if (plane == 0) {
						tileHeights[0][x][y] = -SceneLoader.computeDetailLevel(x - 1506897839 + baseX, -383798522 + y + baseY, 510477713) * 8;
					} else {
						// An upper plane with no explicit height sits 240 below the plane beneath
						// it.
						tileHeights[plane][x][y] = tileHeights[plane - 1][x][y] - 240;
					}

					return;
				}

				if (1 == opcode) {
					int height = buffer.readUByte2(-1589082234);
					// A stored height of 1 counts as 0, so height 3 on plane 0 gives -24.
					if (1 == height) {
						height = 0;
					}

					if (0 == plane) {
						tileHeights[0][x][y] = -height * 8;
					} else {
						tileHeights[plane][x][y] = tileHeights[plane - 1][x][y] - height * 8;
					}

					return;
				}

				if (opcode <= 49) {
					TileOverlays.ids[plane][x][y] = buffer.readByte(2067539630);
					TileShapes.shapes[plane][x][y] = (byte)((opcode - 2) / 4);
					// The & applies after the addition: opcode 7 with rotation 1 gives shape 1 and
					// rotation (1 + 5) & 3 = 2.
					tileOverlayRotations[plane][x][y] = (byte)(rotation + (opcode - 2) & 3);
				} else if (opcode <= 81) {
					// Opcodes 50 to 81 map to settings 1 to 32.
					tileSettings[plane][x][y] = (byte)(opcode - 49);
				} else {
					tileUnderlayIds[plane][x][y] = (byte)(opcode - -1061586333);
				}
			}
		} else {
			while (true) {
				int opcode = buffer.readUByte2(-2116256598);
				if (opcode == 0) {
					return;
				}

				if (1 == opcode) {
					buffer.readUByte2(-2133730608);
					return;
				}

				// Opcodes 2 to 49 carry a one-byte overlay id, which is skipped so the buffer
				// stays in step; all other non-terminating opcodes carry no payload.
				if (opcode <= 49) {
					buffer.readUByte2(-1530592372);
				}
			}
		}
	}

	static final void decodeLocations(byte[] data, int baseX, int baseY, Scene scene, FileStore[] stores) {
		PacketBuffer buffer = new PacketBuffer(data);
		int id = -1;

		while (true) {
			int idOffset = buffer.readLargeSmart4((byte) -29);
			if (0 == idOffset) {
				return;
			}

			// Ids are delta-coded from -1, so a first offset of 1 gives id 0.
			id += idOffset;
			int position = 0;

			while (true) {
				int positionOffset = buffer.readUShortSmart(-1325782569);
				if (0 == positionOffset) {
					break;
				}

				// Offsets are stored one higher because 0 ends the list. The position packs y in
				// bits 0-5, x in bits 6-11 and the plane above, so 4161 gives plane 1, x 1, y 1.
				position += positionOffset - 1;
				int localY = position & 0x3f;
				int localX = position >> 6 & 0x3f;
				int plane = position >> 12;
				int attributes = buffer.readUByte2(-2128605234);
				int type = attributes >> 2;
				int orientation = attributes & 3;
				int x = baseX + localX;
				int y = localY + baseY;
				// Only tiles 1 to 102 on each axis get locations.
				if (x > 0 && y > 0 && x < 103 && y < 103) {
					int storePlane = plane;
					// A plane-0 location under this flag gives plane -1 and a null store.
					if (2 == (tileSettings[1][x][y] & 2)) {
						storePlane = plane - 1;
					}

					FileStore store = null;
					if (storePlane >= 0) {
						store = stores[storePlane];
					}

					SceneTiles.addLocation(plane, x, y, id, orientation, type, scene, store, -1690999410);
				}
			}
		}
	}

	static void setSeedBytes(byte[] data, int offset, int check) {
		try {
			if (client.seedBytes == null) {
				if (check != 912146837) {
					throw new IllegalStateException();
				}

				client.seedBytes = new byte[24];
			}

			// data must hold at least offset + 24 bytes.
			ArrayUtils.copy(data, offset, client.seedBytes, 0, 24);
			return;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("bn.ki(").append(')').toString());
		}
	}

	static final boolean isObjectTypeReady(int id, int type) {
		ObjectDefinition definition = ObjectDefinitions.get(id, -850772358);
		if (11 == type) {
			type = 10;
		}

		if (type >= 5 && type <= 8) {
			type = 4;
		}

		return definition.isTypeReady(type, -1364189543);
	}

	public static void setArchive(Archive archive, byte check) {
		try {
			ArchiveHolder.archive = archive;
			ArchiveHolder.fileCount = ArchiveHolder.archive.getFileCount(16, -1967727419) * -224501241;
			return;
		} catch (RuntimeException e) {
			throw ErrorHandler.wrap(e, new StringBuilder().append("bn.s(").append(')').toString());
		}
	}

	// Marks the area on plane 0 and copies the neighbouring heights onto its border tiles.
	static final void clearRegion(int startX, int startY, int width, int height) {
		// Both bounds are inclusive. On corner tiles the y-neighbour copies run last and win.
		for (int y = startY; height + startY >= y; ++y) {
			for (int x = startX; startX + width >= x; ++x) {
				if (x >= 0 && x < 104 && y >= 0 && y < 104) {
					SceneFlags.tileFlags[0][x][y] = 127;
					if (startX == x && x > 0) {
						tileHeights[0][x][y] = tileHeights[0][x - 1][y];
					}

					if (startX + width == x && x < 103) {
						tileHeights[0][x][y] = tileHeights[0][x + 1][y];
					}

					if (y == startY && y > 0) {
						tileHeights[0][x][y] = tileHeights[0][x][y - 1];
					}

					if (startY + height == y && y < 103) {
						tileHeights[0][x][y] = tileHeights[0][x][y + 1];
					}
				}
			}
		}

	}
}

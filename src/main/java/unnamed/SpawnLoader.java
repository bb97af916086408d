/*
 * Loads a map area's contents. readSpawnDataA, readSpawnDataB and readSpawnDataFlagged first let
 * the inherited decode read the base record from one buffer, then read three count-prefixed groups
 * from a second buffer: square entries, chunk entries and icon spawns. validate, prepare and sort
 * then work on those collections, so a read must come first or the fields are still null. The
 * static helpers share only client globals with the rest: interface size propagation, a coordinate
 * noise hash, a client state reset, scene-to-screen projection and URL form encoding.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SpawnLoader extends WorldMapArea {

	/**
	 * Chunk entries (SceneTile), rebuilt by each read and pruned by prepare.
	 */
	HashSet	 secondaryEntries;
	/**
	 * Icon spawns as HslUtil objects, replaced by each readPendingSpawns or readSpawnsSimple call.
	 */
	List	 pendingSpawns;
	/**
	 * Square entries (ChatSender); validate widens the bounds by them and prepare uses them to
	 * drop chunk entries.
	 */
	HashSet	 primaryEntries;

	/**
	 * Works out the component's effective size, preferring the scrolled size on each axis when it
	 * is non-zero. It then revalidates the sibling array and any child array under the component's
	 * id, sends the same size to an open interface registered under that id, and records the
	 * component as client.viewportWidget when its scaled content type is 1337.
	 */
	static void spawnObject(Component2[] components, Component2 component, boolean forced, byte guard) {
		int value;
		try {
			// A scroll size of 0 means none was set, so the plain width is used; the height is
			// chosen the same way.
			if (0 != 260494285 * component.scrollWidth) {
				if (guard <= 1) {
					return;
				}
				value = 260494285 * component.scrollWidth;
			} else {
				value = -330046731 * component.width;
			}

			int width = value;
			if (0 != -2146218681 * component.scrollHeight) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				value = -2146218681 * component.scrollHeight;
			} else {
				value = -1817487801 * component.height;
			}

			int height = value;
			// Siblings are handled before the children, and both receive the size computed above,
			// not the component's raw width or height.
			WorldState.revalidateChildren(components, 1708719923 * component.id, width, height, forced, (byte) 47);
			if (component.children != null) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}

				WorldState.revalidateChildren(component.children, component.id * 1708719923, width, height, forced, (byte) 29);
			}

			// No entry in client.openInterfaces under the id means there is no animation to queue.
			ScriptHandler handler = (ScriptHandler) client.openInterfaces.get(component.id * 1708719923);
			if (null != handler) {
				RecordComparator.queueAnimation(handler.uid * 345321709, width, height, forced, 815498082);
			}

			if (1337 == component.contentType * 939098119) {
				client.viewportWidget = component;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.ik(").append(')').toString());
		}
	}

	/**
	 * A deterministic integer hash of the coordinates, giving a value from 0 to 255. Example: x =
	 * 0 and y = 0 give seed 0 and mixed 0, so hash is 1376312589, and 1376312589 >> 19 is 2625,
	 * and 2625 & 255 is 65.
	 */
	static final int noise(int x, int y, int guard) {
		try {
			int seed = x + 57 * y;
			int mixed = seed << 13 ^seed;
			// The products wrap in int arithmetic; masking with Integer.MAX_VALUE clears the sign
			// bit so the shift never pulls in ones.
			int hash = (789221 + 15731 * (mixed * mixed)) * mixed + 1376312589 & Integer.MAX_VALUE;
			return hash >> 19 & 255;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.r(").append(')').toString());
		}
	}

	/**
	 * Reads a count and then one record per spawn: an id, a packed coordinate and a one-byte
	 * hidden flag. The guard branches return or throw only for guard <= -9, and the callers here
	 * pass 19, 4 and 23.
	 */
	void readPendingSpawns(PacketBuffer buffer, boolean includeHidden, byte guard) {
		try {
			this.pendingSpawns = new LinkedList();
			int count = buffer.readUShort((byte) 15);

			for (int index = 0; index < count; ++index) {
				if (guard <= -9) {
					throw new IllegalStateException();
				}
				int id = buffer.readSmartChecked2(-551220605);
				Coord coord = new Coord(buffer.readInt((byte) 3));
				int flag;
				// Only a byte equal to 1 marks the spawn as hidden; every other value counts as
				// visible.
				if (buffer.readUByte2(-1508181543) == 1) {
					if (guard <= -9) {
						return;
					}

					flag = 1;
				} else {
					flag = 0;
				}

				int hidden = flag;
				// A hidden spawn is skipped only after all its fields have been read, which keeps
				// the buffer lined up for the next record.
				if (!includeHidden) {
					if (guard <= -9) {
						return;
					}

					if (hidden != 0) {
						continue;
					}

					if (guard <= -9) {
						throw new IllegalStateException();
					}
				}

				// Only the coordinate and id are filled in; the other two constructor arguments
				// are null.
				HslUtil spawn = new HslUtil(null, coord, id, null);
				this.pendingSpawns.add(spawn);
			}

		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.ba(").append(')').toString());
		}
	}

	/**
	 * Square entries and then chunk entries are read from buffer2 in that fixed order, followed by
	 * the spawns; the wire layout must match that order.
	 */
	void readSpawnDataA(PacketBuffer buffer, PacketBuffer buffer2, int id, boolean includeHidden) {
		this.decode(buffer, id, (byte) 37);
		int count = buffer2.readUShort((byte) 15);
		this.primaryEntries = new HashSet(count);

		// An entry whose read throws IllegalStateException is left out and the loop moves on to
		// the next count. Entries that compare equal are stored once, so a set can end up smaller
		// than its count.
		for (int index = 0; index < count; ++index) {
			ChatSender entry = new ChatSender();

			try {
				entry.read(buffer2, 1629688583);
			} catch (IllegalStateException e) {
				continue;
			}

			this.primaryEntries.add(entry);
		}

		count = buffer2.readUShort((byte) 15);
		this.secondaryEntries = new HashSet(count);

		for (int index = 0; index < count; ++index) {
			SceneTile tile = new SceneTile();

			try {
				tile.readFull(buffer2, -1265892747);
			} catch (IllegalStateException e) {
				continue;
			}

			this.secondaryEntries.add(tile);
		}

		// Spawns come last from buffer2, after both sets.
		this.readPendingSpawns(buffer2, includeHidden, (byte) 19);
	}

	/**
	 * Identical to readSpawnDataA apart from the guard values passed to decode and
	 * readPendingSpawns.
	 */
	void readSpawnDataB(PacketBuffer buffer, PacketBuffer buffer2, int id, boolean includeHidden) {
		this.decode(buffer, id, (byte) -74);
		int count = buffer2.readUShort((byte) 15);
		this.primaryEntries = new HashSet(count);

		for (int index = 0; index < count; ++index) {
			ChatSender entry = new ChatSender();

			try {
				entry.read(buffer2, 1629688583);
			} catch (IllegalStateException e) {
				continue;
			}

			this.primaryEntries.add(entry);
		}

		count = buffer2.readUShort((byte) 15);
		this.secondaryEntries = new HashSet(count);

		for (int index = 0; index < count; ++index) {
			SceneTile tile = new SceneTile();

			try {
				tile.readFull(buffer2, -1265892747);
			} catch (IllegalStateException e) {
				continue;
			}

			this.secondaryEntries.add(tile);
		}

		this.readPendingSpawns(buffer2, includeHidden, (byte) 4);
	}

	/**
	 * Puts the client back to an empty session. It clears the packet writer and its queued
	 * buffers, menu state, idle timer and walk destination, and empties every actor slot. It then
	 * installs fresh scene buffers, switches the game state to 30, flags all 100 redraw slots and
	 * finally calls WorldState.refresh.
	 */
	static void resetClientState(int guard) {
		try {
			client.packetWriter.resetState(1966702370);
			client.packetWriter.scratch.position = 0;
			client.packetWriter.current = null;
			client.packetWriter.previous = null;
			client.packetWriter.pending = null;
			client.packetWriter.spare = null;
			client.packetWriter.limit = 0;
			client.packetWriter.flushState = 0;
			client.idleTimer = 0;
			client.menuOptionCount = 0;
			client.onMenuOptionsChanged(-1);
			client.menuOpen = false;
			client.destinationX = 0;
			client.destinationY = 0;

			int i;
			// Slot indices 0 to 2047 are cleared, and each change is reported through
			// cachedPlayersChanged.
			for (i = 0; i < 2048; ++i) {
				client.actors[i] = null;
				client.cachedPlayersChanged(i);
			}
			// The player lists go with the players: none is in view until the player info.
			MenuAction.clearArrays(0);

			CameraController.sharedBuffer = null;
			SceneTiles.sceneSprites = new Renderer(InterfaceState.NAME_TYPE);

			// Any actor still present in the array is detached from its interaction target and
			// marked inactive.
			for (i = 0; i < client.actors.length; ++i) {
				if (guard <= -1488002823) {
					throw new IllegalStateException();
				}
				Actor actor = client.actors[i];
				if (null != actor) {
					if (guard <= -1488002823) {
						throw new IllegalStateException();
					}
					actor.interactingIndex = -677704353;
					actor.interactingChanged(-1);
					actor.active = false;
				}
			}

			// A new 32-entry scratch buffer replaces the previous table, so nothing from the old
			// session is carried over.
			WorldState.table = new ScratchBuffer(32);
			Mixer.setGameState(30, -774775198);

			for (i = 0; i < 100; ++i) {
				client.queueRedraw[i] = true;
			}

			WorldState.refresh((byte) -32);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.ew(").append(')').toString());
		}
	}

	SpawnLoader() {
		try {
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.<init>(").append(')').toString());
		}
	}

	 /**
	  * Same record layout and hidden-flag rule as readPendingSpawns, without guards or exception
	  * wrapping.
	  */
	 void readSpawnsSimple(PacketBuffer buffer, boolean includeHidden) {
		this.pendingSpawns = new LinkedList();
		int count = buffer.readUShort((byte) 15);

		for (int k = 0; k < count; ++k) {
			int id = buffer.readSmartChecked2(-551220605);
			Coord coord = new Coord(buffer.readInt((byte) 3));
			boolean hidden = buffer.readUByte2(-1721990047) == 1;
			if (includeHidden || !hidden) {
				HslUtil spawn = new HslUtil(null, coord, id, null);
				this.pendingSpawns.add(spawn);
			}
		}

	}

	/**
	 * Same reading order as readSpawnDataA. A guard other than 543700314 returns at the first loop
	 * pass, after decode has run but with primaryEntries empty and without the chunks or spawns
	 * being read.
	 */
	void readSpawnDataFlagged(PacketBuffer buffer, PacketBuffer buffer2, int id, boolean includeHidden, int guard) {
		try {
			this.decode(buffer, id, (byte) 44);
			int count = buffer2.readUShort((byte) 15);
			this.primaryEntries = new HashSet(count);

			for (int index = 0; index < count; ++index) {
				if (guard != 543700314) {
					return;
				}

				ChatSender entry = new ChatSender();

				try {
					entry.read(buffer2, 1629688583);
				} catch (IllegalStateException e) {
					continue;
				}

				this.primaryEntries.add(entry);
			}

			count = buffer2.readUShort((byte) 15);
			this.secondaryEntries = new HashSet(count);

			for (int index = 0; index < count; ++index) {
				if (guard != 543700314) {
					return;
				}

				SceneTile tile = new SceneTile();

				try {
					tile.readFull(buffer2, -1265892747);
				} catch (IllegalStateException e) {
					continue;
				}

				this.secondaryEntries.add(tile);
			}

			this.readPendingSpawns(buffer2, includeHidden, (byte) 23);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.bx(").append(')').toString());
		}
	}

	/**
	 * Projects the scene point (x, y), raised by height above the interpolated ground, to screen
	 * coordinates in client.projectedX and client.projectedY. Points outside 128 to 13056 on
	 * either axis, and points that end up too near the camera, get the fixed off-screen pair
	 * instead. The guard branches throw only for guard >= 4.
	 */
	static final void updateProjection(int x, int y, int height, byte guard) {
		try {
			if (x >= 128) {
				if (guard >= 4) {
					throw new IllegalStateException();
				}

				if (y >= 128) {
					if (guard >= 4) {
						throw new IllegalStateException();
					}

					if (x <= 13056) {
						if (guard >= 4) {
							throw new IllegalStateException();
						}

						if (y <= 13056) {
							// The ground height is sampled on the current plane before the camera
							// offsets are subtracted, so x and y are still absolute scene
							// coordinates here.
							int z = SceneLoader.interpolateHeight(x, y, WorldState.plane * -311647147, (byte) -43) - height;
							x -= Scene.cameraX * 1884490031;
							z -= Coord.hitPoints * -312378443;
							y -= NodeComparator.counter * -246677649;
							// The trig tables are indexed by the camera's pitch and yaw, and each
							// product is shifted right by 16, which treats the table values as
							// fixed point with 16 fractional bits.
							int sinPitch = ColorPalette.sinTable[CacheUtil.lastFetchTime * -340073235];
							int cosPitch = ColorPalette.cosTable[-340073235 * CacheUtil.lastFetchTime];
							int sinYaw = ColorPalette.sinTable[ShapeMaskCache.hashBase * -2115409067];
							int cosYaw = ColorPalette.cosTable[-2115409067 * ShapeMaskCache.hashBase];
							// rotate around the vertical axis, then around the horizontal axis
							int rotatedX = x * cosYaw + sinYaw * y >> 16;
							int rotatedZ = y * cosYaw - sinYaw * x >> 16;
							x = rotatedX;
							y = cosPitch * z - rotatedZ * sinPitch >> 16;
							int depth = cosPitch * rotatedZ + sinPitch * z >> 16;
							int projectedDepth = depth;
							// points too close to the camera are not projected
							if (projectedDepth >= 50) {
								// Perspective divide plus centring: with rotated x 100, zoom 512,
								// depth 512 and a viewport width of 765, the screen x is 100 + 382
								// = 482.
								client.projectedX = (x * (client.viewportZoom * -769323395) / projectedDepth + client.viewportWidth * -784086909 / 2) * 907813567;
								client.projectedY = (y * (client.viewportZoom * -769323395) / projectedDepth + client.viewportHeight * -1159342953 / 2) * -1107671875;
							} else {
								client.projectedX = -907813567;
								client.projectedY = 1107671875;
							}

							return;
						}

						if (guard >= 4) {
							throw new IllegalStateException();
						}
					}
				}
			}

			// Reached whenever the range checks fail.
			client.projectedX = -907813567;
			client.projectedY = 1107671875;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.ga(").append(')').toString());
		}
	}

	/**
	 * Form-encodes the text. ASCII letters, digits and the characters '.', '-', '*' and '_' are
	 * copied unchanged, a space becomes '+', and every other character becomes '%' followed by two
	 * uppercase hex digits of its Cp1252 byte. Guard must be negative or the first character
	 * throws.
	 */
	public static String urlEncode(CharSequence text, byte guard) {
		try {
			int length = text.length();
			StringBuilder builder = new StringBuilder(length);

			for (int index = 0; index < length; ++index) {
				if (guard >= 0) {
					throw new IllegalStateException();
				}

				char ch = text.charAt(index);
				// Character codes 97 to 122 are 'a' to 'z'; below, 65 to 90 are 'A' to 'Z' and 48
				// to 57 are '0' to '9'.
				if (ch >= 97) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					if (ch <= 122) {
						builder.append(ch);
						continue;
					}

					if (guard >= 0) {
						throw new IllegalStateException();
					}
				}

				if (ch >= 65) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					if (ch <= 90) {
						builder.append(ch);
						continue;
					}
				}

				if (ch >= 48) {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					if (ch <= 57) {
						builder.append(ch);
						continue;
					}

					if (guard >= 0) {
						throw new IllegalStateException();
					}
				}

				// 46 is '.', 45 is '-', 42 is '*', 95 is '_' and 32 is a space.
				if (46 == ch) {
					builder.append(ch);
				} else {
					if (guard >= 0) {
						throw new IllegalStateException();
					}

					if (45 != ch) {
						if (guard >= 0) {
							throw new IllegalStateException();
						}

						if (42 != ch) {
							if (95 == ch) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}

								builder.append(ch);
								continue;
							}

							if (ch == 32) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}

								builder.append('+');
								continue;
							}

							// any other character is written as %XX of its byte value
							byte encoded = Cp1252Codec.toCp1252Byte(ch);
							builder.append('%');
							// The & 15 discards the sign extension of a byte above 127, so the
							// high nibble is always between 0 and 15.
							int nibble = encoded >> 4 & 15;
							if (nibble >= 10) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}

								// Adding 55 maps 10 to 15 onto 'A' to 'F'; adding 48 maps 0 to 9
								// onto '0' to '9'.
								builder.append((char) (nibble + 55));
							} else {
								builder.append((char) (nibble + 48));
							}

							nibble = encoded & 15;
							if (nibble >= 10) {
								if (guard >= 0) {
									throw new IllegalStateException();
								}

								builder.append((char) (nibble + 55));
								continue;
							}

							builder.append((char) (nibble + 48));
							continue;
						}
					}

					builder.append(ch);
				}
			}

			return builder.toString();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("ar.s(").append(')').toString());
		}
	}
	/**
	 * Widens the area's square bounds to take in every square and chunk entry, so each of them
	 * has a cell in the view's square grid.
	 */
	void validate(int guard) {
		for (ChatSender square : (HashSet<ChatSender>) this.primaryEntries) {
			// Each square's two fields are passed as its x and y.
			this.widen(-756440995 * square.plane, 2087702297 * square.extraCount);
		}
		for (SceneTile chunk : (HashSet<SceneTile>) this.secondaryEntries) {
			this.widen(chunk.getRegionX((byte) 0), chunk.getRegionY((byte) 0));
		}
	}

	void widen(int x, int y) {
		// Each stored bound can only grow outward: a minimum keeps the smaller value and a maximum
		// keeps the larger.
		this.minX = Math.min(this.minX * -798691043, x) * 481515829;
		this.maxX = Math.max(this.maxX * -415983949, x) * 1507985531;
		this.minY = Math.min(this.minY * -103515401, y) * 1482319559;
		this.maxY = Math.max(this.maxY * 1136743993, y) * 1377024009;
	}

	/** Drops the chunk entries of squares that a whole-square entry already covers. */
	void prepare(byte guard) {
		HashSet covered = new HashSet();
		for (ChatSender square : (HashSet<ChatSender>) this.primaryEntries) {
			// Keys use 0 as the third packed value, so the chunk keys below must be packed the
			// same way to match.
			covered.add(MapScene.packKeyA(-756440995 * square.plane, 2087702297 * square.extraCount, 0));
		}
		// A chunk is removed when its region coordinates pack to the same key as a square.
		this.secondaryEntries.removeIf(chunk -> covered.contains(MapScene.packKeyA(((SceneTile) chunk).getRegionX((byte) 0), ((SceneTile) chunk).getRegionY((byte) 0), 0)));
	}

	/** Orders the icon spawns by their element's priority, lowest first, so higher ones are drawn on top. */
	void sort(int guard) {
		// List.sort is stable, so spawns with equal priority keep the order in which they were
		// read.
		this.pendingSpawns.sort(java.util.Comparator.comparingInt(spawn -> WorldMapElementDef.getById(-845470175 * ((HslUtil) spawn).elementId).priority * -481850779));
	}
}

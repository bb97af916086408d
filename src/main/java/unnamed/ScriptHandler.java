/*
 * Groups several static client routines on a linked-node class whose instances only expose an id.
 * executeOpcode is one handler in a script interpreter: for each world map opcode it pops
 * arguments from the shared ScriptRuntime int stack, calls the world map object returned by
 * FireEffect.getSprites, and pushes results back onto the int or string stack, returning 1 when it
 * handled the opcode and 2 otherwise. sendAction checks whether a component option may run, gives
 * script listeners an event, and enqueues an outgoing packet carrying widget, child and item ids.
 * transferMembers answers the pending BindingTable from ReflectiveLinker.store entry by entry,
 * closes the written block with crcFinal and resets the table. runCallbacks and addEntry update
 * shared client state, and every method rethrows a RuntimeException through
 * SceneUtil.wrapException with a tag naming the method.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import net.runelite.rs.api.RSInterfaceParent;

public class ScriptHandler extends LinkedNode implements RSInterfaceParent {
	/**
	 * getId returns this value multiplied by a fixed constant rather than as stored, so read it
	 * through getId.
	 */
	int uid;
	int index;
	public static final int MODE = 86;
	public static int counter;
	static final int PRIORITY = 7;
	static final int LIMIT = 765;
	boolean loaded;

	/**
	 * Calls update on every CacheNode in Caches.nodeTable, then flushes client.pendingStream if
	 * one exists. A guard of 549462134 or less throws IllegalStateException as soon as the table
	 * has a node or a stream is pending, so callers must pass a larger value.
	 */
	static final void runCallbacks(int guard) {
		try {
			// Every entry is cast to CacheNode; any other entry type raises ClassCastException,
			// which the outer catch wraps and rethrows, leaving the remaining nodes not updated.
			Iterator iterator = Caches.nodeTable.iterator();
			while (iterator.hasNext()) {
				if (guard <= 549462134) {
					throw new IllegalStateException();
				}
				((CacheNode) iterator.next()).update(959069374);
			}
			// The flush runs only after the loop has updated every node, and is skipped entirely
			// when no stream is pending.
			if (client.pendingStream != null) {
				if (guard <= 549462134) {
					throw new IllegalStateException();
				}
				client.pendingStream.flushPending(-109825958);
			}
			return;
		} catch (RuntimeException e) {
			// The tag built here names the class and method, so a wrapped exception shows which
			// routine it came from; every method in this class closes with the same pattern.
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.kr(").append(')').toString());
		}
	}

	/**
	 * Appends a new SpeedSample for the archive and name to client.sampleList and adds its weight,
	 * times a fixed constant, to client.sampleTotal. The list and the total are changed together,
	 * so code that removes a sample must also take its weighted share off the total to keep them
	 * in step.
	 */
	static void addEntry(CacheArchive archive, String name, int guard) {
		try {
			SpeedSample sample = new SpeedSample(archive, name);
			client.sampleList.add(sample);
			// Int arithmetic wraps on overflow, so a large weight times the constant wraps
			// silently instead of throwing.
			client.sampleTotal += 1786988943 * sample.weight;
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.ed(").append(')').toString());
		}
	}

	// Runs the world map script opcodes; returns 2 when the opcode is not one of them.
	static int executeOpcode(int opcode, Script script, boolean flag, byte guard) {
		// Each branch returns as soon as it has handled its opcode, so exactly one branch runs per
		// call. Most branches throw IllegalStateException when guard is 104 or more, so callers
		// pass a smaller value.
		try {
			if (opcode == 6600) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Focuses the map on the local camera's tile and pushes nothing. Each axis is the
				// scene coordinate after its multiplier, shifted right by 7, plus a base offset: a
				// product of 6400 shifts to 50. The arithmetic shift rounds negative values toward
				// negative infinity.
				int plane = WorldState.plane * -311647147;
				int x = (1884598383 * CameraController.sharedBuffer.sceneX >> 7) + 1606787637 * PacketSender.instanceCount;
				int y = (-1632465489 * CameraController.sharedBuffer.sceneY >> 7) + 207475119 * MapOrigin.baseY;
				FireEffect.getSprites(158652413).focusOn(plane, x, y, true, -1201377679);
				return 1;
			}
			if (6601 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops an area id. The name starts as the empty string, so an unknown id still
				// yields a string result rather than leaving the string stack untouched.
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				String name = "";
				WorldMapArea area = FireEffect.getSprites(1239965479).findArea(areaId, (byte) 97);
				if (area != null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					name = area.getName(-10827335);
				}
				ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = name;
				return 1;
			}
			if (6602 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops an area id and passes it to selectArea; nothing is pushed.
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				FireEffect.getSprites(806815837).selectArea(areaId, 552511282);
				return 1;
			}
			if (6603 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pushes the currently selected area as returned by getSelectedArea, without
				// popping anything.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-211965739).getSelectedArea(666427478);
				return 1;
			}
			if (6604 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops one value and hands it to setZoom; the reverse query is opcode 6616.
				int value = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				FireEffect.getSprites(-519704715).setZoom(value, -178698826);
				return 1;
			}
			if (6605 == opcode) {
				int[] intStack = ScriptRuntime.intStack;
				// The slot is reserved before isReady is called, and the result chosen afterwards
				// fills it: 1 when ready, 0 otherwise.
				int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
				int result;
				if (FireEffect.getSprites(241425539).isReady((byte) -80)) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				intStack[slot] = result;
				return 1;
			}
			if (6606 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// The popped int is unpacked by the Coord constructor, and x and y are read back
				// through their multipliers before moveTo. Opcode 6607 is identical except that it
				// calls jumpTo.
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				FireEffect.getSprites(-1496409756).moveTo(-611305657 * coord.x, coord.y * -2088749017, 938749797);
				return 1;
			}
			if (6607 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				FireEffect.getSprites(-114299825).jumpTo(-611305657 * coord.x, -2088749017 * coord.y, (byte) -30);
				return 1;
			}
			if (6608 == opcode) {
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				// Unlike 6606 and 6607, this passes the plane as well as x and y.
				FireEffect.getSprites(-1428398438).setTileAt(-22513413 * coord.plane, coord.x * -611305657, coord.y * -2088749017, (byte) 1);
				return 1;
			}
			if (opcode == 6609) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				// Same argument layout as 6608 (plane, x, y from one packed coord), but calls
				// markTile.
				FireEffect.getSprites(-73734251).markTile(coord.plane * -22513413, coord.x * -611305657, coord.y * -2088749017, -183605322);
				return 1;
			}
			if (6610 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pushes view x, then view y, so a script popping them receives y first.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-1145404374).getViewX(418458900);
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(1160788531).getViewY((byte) 8);
				return 1;
			}
			if (6611 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				// An unknown area pushes 0. Otherwise the packed form of copyBoundsAlt is pushed,
				// so scripts always get exactly one value.
				WorldMapArea area = FireEffect.getSprites(-1913892693).findArea(areaId, (byte) 112);
				if (area == null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.copyBoundsAlt((byte) 63).packed((byte) 2);
				}
				return 1;
			}
			if (opcode == 6612) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				WorldMapArea area = FireEffect.getSprites(-1888423977).findArea(areaId, (byte) 12);
				if (null == area) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				} else {
					// Pushes width then height as the inclusive span times 64. For example, minX
					// 48 and maxX 50 give (50 - 48 + 1) * 64 = 192. An unknown area pushes 0 and
					// 0.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (area.getMaxX(-1527013006) - area.getMinX(-730791301) + 1) * 64;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (area.getMaxY(789236832) - area.getMinY(-492028203) + 1) * 64;
				}
				return 1;
			}
			if (6613 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				WorldMapArea area = FireEffect.getSprites(370253416).findArea(areaId, (byte) 72);
				if (area == null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				} else {
					// Pushes minX, minY, maxX and maxY scaled by 64, with the max edges made
					// inclusive. For example, maxX 50 gives 50 * 64 + 64 - 1 = 3263, covering all
					// 64 units of the last block. An unknown area pushes four zeros, so the stack
					// depth does not depend on the lookup.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getMinX(1786250157) * 64;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getMinY(-492028203) * 64;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getMaxX(-893317552) * 64 + 64 - 1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getMaxY(-1285798398) * 64 + 64 - 1;
				}
				return 1;
			}
			if (6614 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int areaId = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				WorldMapArea area = FireEffect.getSprites(-2103838495).findArea(areaId, (byte) 39);
				if (area == null) {
					// Pushes -1 for an unknown area, otherwise the value from getVersion.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getVersion(-1754965080);
				}
				return 1;
			}
			if (opcode == 6615) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// With no focus coordinate both pushed values are -1; otherwise x then y are
				// pushed.
				Coord coord = FireEffect.getSprites(620813982).getFocusCoord((byte) 122);
				if (coord == null) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = coord.x * -611305657;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -2088749017 * coord.y;
				}
				return 1;
			}
			if (opcode == 6616) {
				// Takes no argument and, unlike most branches here, has no guard check.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-105074142).getZoom((byte) 2);
				return 1;
			}
			if (opcode == 6617) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops a packed coord. Both failure cases (no current area, or no component data
				// at that coord) push -1 twice, matching the two values pushed on success. Only
				// the first two entries of the returned array are used.
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				WorldMapArea area = FireEffect.getSprites(1002202832).getCurrentArea(-1424371982);
				if (area == null) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					return 1;
				}
				int[] data = area.getComponentData(coord.plane * -22513413, coord.x * -611305657, coord.y * -2088749017, -647980382);
				if (null == data) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = data[0];
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = data[1];
				}
				return 1;
			}
			if (6618 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				WorldMapArea area = FireEffect.getSprites(-1339952745).getCurrentArea(-420855446);
				if (area == null) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					return 1;
				}
				// Only x and y from the popped coord reach getRegionAt; the plane is not passed.
				Coord region = area.getRegionAt(coord.x * -611305657, -2088749017 * coord.y, 1522642787);
				if (null == region) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = region.packed((byte) 2);
				}
				return 1;
			}
			if (opcode == 6619) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Lowers the size by twice the one-step amount used elsewhere, then reads two
				// adjacent slots: the lower one is an id and the next a packed coord. Opcode 6620
				// makes the same call with the flag set to true.
				ScriptRuntime.intStackSize -= 1824293674;
				VarbitUtil.applyCoord(ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541], new Coord(ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1]), false, -1500859521);
				return 1;
			}
			if (6620 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				VarbitUtil.applyCoord(ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541], new Coord(ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1]), true, -2128673200);
				return 1;
			}
			if (6621 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				ScriptRuntime.intStackSize -= 1824293674;
				// The id sits in the lower of the two popped slots and the packed coord in the
				// slot above it, so a script pushes the id first.
				int areaId = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				Coord coord = new Coord(ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize]);
				WorldMapArea area = FireEffect.getSprites(-1183243713).findArea(areaId, (byte) 30);
				if (null == area) {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					return 1;
				}
				// Pushes 1 when the area has a component at the plane, x and y, otherwise 0; an
				// unknown area also gives 0.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.hasComponentAt(-22513413 * coord.plane, coord.x * -611305657,
						-2088749017 * coord.y, (byte) -23) ? 1 : 0;
				return 1;
			}
			if (opcode == 6622) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pushes depth first, then height.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-995296803).getDepth(-1685721546);
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-730249706).getHeight(2066700181);
				return 1;
			}
			if (opcode == 6623) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				Coord coord = new Coord(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				// Unlike findArea, findAt locates an area by plane, x and y. It pushes -1 when
				// none matches, otherwise getSeedScaled.
				WorldMapArea area = FireEffect.getSprites(1122270969).findAt(-22513413 * coord.plane, -611305657 * coord.x, -2088749017 * coord.y, (byte) 1);
				if (area == null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = area.getSeedScaled(-848943890);
				}
				return 1;
			}
			if (opcode == 6624) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// The popped value is passed straight to setFlagAt without range checks.
				FireEffect.getSprites(-1249296025).setFlagAt(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], (byte) -106);
				return 1;
			}
			if (opcode == 6625) {
				// Takes no arguments, pushes nothing and has no guard check.
				FireEffect.getSprites(-865552871).reset(499272419);
				return 1;
			}
			if (opcode == 6626) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops one value and hands it to setMode.
				FireEffect.getSprites(-891707704).setMode(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], 1568353274);
				return 1;
			}
			if (6627 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Takes no arguments and pushes nothing.
				FireEffect.getSprites(-1645060464).clear(-1817487801);
				return 1;
			}
			if (6628 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Only exactly 1 counts as true; 0, 2 or -1 all give false.
				boolean visible = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1;
				FireEffect.getSprites(-2046572017).setVisible(visible, (byte) 14);
				return 1;
			}
			if (6629 == opcode) {
				// Pops one value and hands it to setKey; this branch has no guard check.
				int key = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				FireEffect.getSprites(242306896).setKey(key, (byte) -91);
				return 1;
			}
			if (opcode == 6630) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int value = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				// Pops one value and hands it to setAlt.
				FireEffect.getSprites(-1739729387).setAlt(value, -1948560443);
				return 1;
			}
			if (opcode == 6631) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Takes no arguments; toggle is called on the map object.
				FireEffect.getSprites(1001454228).toggle(-290125378);
				return 1;
			}
			if (opcode == 6632) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				boolean locked;
				// As with 6628, only a popped value of exactly 1 sets the flag.
				if (ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541] == 1) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					locked = true;
				} else {
					locked = false;
				}
				FireEffect.getSprites(-2043664302).setLocked(locked, (short) 12874);
				return 1;
			}
			if (opcode == 6633) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops two slots: the lower holds the value and the upper the flag, which is true
				// only when it equals 1.
				ScriptRuntime.intStackSize -= 1824293674;
				int value = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				boolean enabled;
				if (1 == ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1]) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				FireEffect.getSprites(-1657183777).setPair(value, enabled, (short) 256);
				return 1;
			}
			if (opcode == 6634) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Same two-slot layout and flag rule as 6633, but calls setPairAlt.
				ScriptRuntime.intStackSize -= 1824293674;
				int value = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
				boolean enabled;
				if (1 == ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize]) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				FireEffect.getSprites(-408766013).setPairAlt(value, enabled, (byte) 24);
				return 1;
			}
			if (opcode == 6635) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				int[] intStack = ScriptRuntime.intStack;
				// Reserves the result slot before asking isBusy, then stores 1 or 0 in it.
				int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
				int result;
				if (FireEffect.getSprites(-1501568770).isBusy(-1573190720)) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				intStack[slot] = result;
				return 1;
			}
			if (6636 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Pops one value and pushes 1 or 0 from isOpen in its place, leaving the stack
				// depth unchanged.
				int value = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = FireEffect.getSprites(-491575195).isOpen(value, 245562250) ? 1 : 0;
				return 1;
			}
			if (6637 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Same pop-then-push shape as 6636, using isAvailable.
				int value = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
				int[] intStack = ScriptRuntime.intStack;
				int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
				int result;
				if (FireEffect.getSprites(-1330936043).isAvailable(value, 2145379299)) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				intStack[slot] = result;
				return 1;
			}
			if (opcode == 6638) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// The value comes from the lower slot and the packed coord from the one above. The
				// pushed result is -1 when lookupCoord finds nothing, otherwise the packed form of
				// the found coord.
				ScriptRuntime.intStackSize -= 1824293674;
				int value = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
				Coord coord = new Coord(ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541]);
				Coord found = FireEffect.getSprites(1017113569).lookupCoord(value, coord, -440389364);
				if (null == found) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = found.packed((byte) 2);
				}
				return 1;
			}
			if (6639 == opcode) {
				// Pushes the primary hitbox's flags and then its packed target, or -1 twice when
				// there is none. Opcode 6640 does the same for the secondary hitbox.
				Hitbox hitbox = FireEffect.getSprites(-148651580).getPrimary(-1599933443);
				if (null == hitbox) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = hitbox.getFlags((byte) 68);
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = hitbox.target.packed((byte) 2);
				}
				return 1;
			}
			if (6640 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				Hitbox hitbox = FireEffect.getSprites(-926417424).getSecondary(-1237024182);
				if (hitbox == null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = hitbox.getFlags((byte) 42);
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = hitbox.target.packed((byte) 2);
				}
				return 1;
			}
			if (opcode == 6693) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// A null name becomes the empty string, so the string stack always receives a
				// value.
				WorldMapElementDef element = WorldMapElementDef.getById(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				if (element.name == null) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
				} else {
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = element.name;
				}
				return 1;
			}
			if (opcode == 6694) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				WorldMapElementDef element = WorldMapElementDef.getById(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				// Pushes the element's scale read through its multiplier.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -885213857 * element.scale;
				return 1;
			}
			if (6695 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				WorldMapElementDef element = WorldMapElementDef.getById(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				if (element == null) {
					// Pushes -1 when getById returns null, otherwise the priority read through its
					// multiplier.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = element.priority * -481850779;
				}
				return 1;
			}
			if (6696 == opcode) {
				WorldMapElementDef element = WorldMapElementDef.getById(ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541]);
				if (null == element) {
					if (guard >= 104) {
						throw new IllegalStateException();
					}
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
				} else {
					// Pushes -1 for a null element, otherwise its sprite id.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = element.spriteId * 1614113825;
				}
				return 1;
			}
			if (6697 == opcode) {
				// Takes no argument and pushes the randomStore total read through its multiplier.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 79767661 * RandomDataConfig.randomStore.total;
				return 1;
			}
			if (6698 == opcode) {
				if (guard >= 104) {
					throw new IllegalStateException();
				}
				// Opcode 6698 pushes the packed secondary coord and 6699 the packed primary coord;
				// neither pops anything.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = RandomDataConfig.randomStore.secondary.packed((byte) 2);
				return 1;
			}
			if (opcode == 6699) {
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = RandomDataConfig.randomStore.primary.packed((byte) 2);
				return 1;
			}
			// The opcode is not one of this handler's, so 2 tells the caller it was not consumed.
			// No stack change has happened on this path.
			return 2;
		} catch (RuntimeException e) {
			// The tag identifies this routine in the wrapped exception.
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.ax(").append(')').toString());
		}
	}

	/**
	 * Runs option op, expected to be 1 to 10, on the component at widgetId and childIndex. Script
	 * listeners are notified first, then a content-type hook and the option bit decide whether a
	 * packet is sent. Missing components, a refusing hook or a clear bit end the call with nothing
	 * sent; an op outside 1 to 10 passes the checks but matches no packet branch.
	 */
	static void sendAction(int op, int widgetId, int childIndex, int itemId, String opbase, int guard) {
		try {
			Component2 component = SceneShifter.getComponent(widgetId, childIndex, 927119221);
			// With no component nothing is queued and no packet is built.
			if (component == null) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				return;
			}
			// The event is queued before the permission checks, so listeners run even when the
			// packet is later suppressed.
			if (null != component.eventTarget) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				ScriptEvent event = new ScriptEvent();
				event.source = component;
				// The op is stored multiplied by a fixed constant, so event readers must apply the
				// matching multiplier.
				event.op = op * -1632068171;
				event.opbase = opbase;
				event.arguments = component.eventTarget;
				TextFormat.queueScriptEvent(event, 1766301676);
			}

			boolean allowed = true;
			// Only components with a positive content type go through RegionMap.handleOpcode; all
			// others are allowed by default.
			if (939098119 * component.contentType > 0) {
				allowed = RegionMap.handleOpcode(component, (byte) -65);
			}

			if (!allowed) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				return;
			}

			// The component's option mask must have the bit for this op set.
			boolean enabled;
			// Because + and - bind tighter than >>, the shift amount is op - 1 + 1, which is
			// simply op, and & 1 keeps one bit. For example, op 3 tests bit 3: a value of 8
			// (binary 1000) enables the option, while 4 (binary 100) does not.
			if ((Definition2.lookupIndex(component, (byte) -27) >> op - 1 + 1 & 1) != 0) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				enabled = true;
			} else {
				enabled = false;
			}
			if (!enabled) {
				if (guard >= 1650224251) {
					return;
				}
				return;
			}

			PooledBuffer packet;
			// Each op chooses its own packet type but writes the same body: widget id as a
			// four-byte int, then child index and item id as shorts, in that order. The branches
			// are separate ifs, but because each compares op to a different constant, at most one
			// packet is sent.
			if (op == 1) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				// The packet comes from the writer's cache keyed by type and listener, and it only
				// goes out once enqueue hands it to client.packetWriter.
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_68, client.packetWriter.listener, (byte) 77);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, 501931402);
			}

			if (op == 2) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_21, client.packetWriter.listener, (byte) 91);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, 427317875);
			}

			if (3 == op) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_48, client.packetWriter.listener, (byte) 37);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, 1096621248);
			}

			if (op == 4) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_19, client.packetWriter.listener, (byte) 96);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, -320793265);
			}

			if (5 == op) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_40, client.packetWriter.listener, (byte) 21);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, 1133384599);
			}

			if (6 == op) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_66, client.packetWriter.listener, (byte) 28);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, -1166506399);
			}

			if (7 == op) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_85, client.packetWriter.listener, (byte) 14);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, -1212318344);
			}

			if (op == 8) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_14, client.packetWriter.listener, (byte) 96);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, -1099345194);
			}

			if (op == 9) {
				if (guard >= 1650224251) {
					return;
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_84, client.packetWriter.listener, (byte) 13);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, -133052000);
			}

			if (10 == op) {
				if (guard >= 1650224251) {
					throw new IllegalStateException();
				}
				packet = MenuAction.createCachedEntry(MenuAction2.OPTION_0, client.packetWriter.listener, (byte) 86);
				packet.buffer.writeIntBE4(widgetId, 1393781479);
				packet.buffer.writeShort(childIndex, 1309375768);
				packet.buffer.writeShort(itemId, 1309375768);
				client.packetWriter.enqueue(packet, 1855954762);
			}
			// Reached after at most one packet has been queued, or none when op matched no branch.
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.iy(").append(')').toString());
		}
	}

	// Answers a pending reflection request: reads or writes fields, or invokes methods, and writes each result code.
	public static void transferMembers(BitPacketBuffer buffer, byte guard) {
		try {
			// current() supplies the pending table; when it is null nothing is written to the
			// buffer and no table is reset.
			BindingTable table = (BindingTable) ReflectiveLinker.store.current();
			if (null != table) {
				// The position before the tag is remembered and passed to crcFinal at the end, so
				// the closing step knows where this block began.
				int start = buffer.position * -823557765;
				// The table's tag is written first, so results can be matched to the request they
				// answer.
				buffer.writeIntBE4(table.tag * 1136310453, 1393781479);

				// One result is written per entry in table order, so results line up with requests
				// by position.
				for (int entry = 0; entry < table.count * 563211099; ++entry) {
					if (guard != 1) {
						throw new IllegalStateException();
					}
					// An error already recorded for the entry is written as its only byte and the
					// entry is not attempted.
					if (0 != table.errors[entry]) {
						if (guard != 1) {
							throw new IllegalStateException();
						}
						buffer.writeByte(table.errors[entry], -171249330);
					} else {
						try {
							// Kind 0 reads a static int field and writes status 0 plus the value.
							// Kind 1 stores offsets[entry] into the field and writes status 0.
							// Kind 2 writes status 0 plus the field's modifiers. Kinds 3 and 4 are
							// handled below.
							int kind = table.kinds[entry];
							if (0 == kind) {
								if (guard != 1) {
									throw new IllegalStateException();
								}
								// A null receiver restricts this to static fields; an instance
								// field makes getInt throw NullPointerException, which is reported
								// as -19.
								int value = table.fields[entry].getInt((Object) null);
								buffer.writeByte(0, -250895663);
								buffer.writeIntBE4(value, 1393781479);
							} else if (1 == kind) {
								if (guard != 1) {
									throw new IllegalStateException();
								}
								table.fields[entry].setInt((Object) null, table.offsets[entry]);
								buffer.writeByte(0, 686713524);
							} else if (kind == 2) {
								int modifiers = table.fields[entry].getModifiers();
								buffer.writeByte(0, 1137691455);
								buffer.writeIntBE4(modifiers, 1393781479);
							}

							// This is a separate if rather than an else-if, but kinds 0 to 2 never
							// equal 3 or 4, so an entry never gets two results.
							if (3 == kind) {
								if (guard != 1) {
									throw new IllegalStateException();
								}
								Method method = table.methods[entry];
								byte[][] argBytes = table.arrays[entry];
								Object[] args = new Object[argBytes.length];

								for (int arg = 0; arg < argBytes.length; ++arg) {
									if (guard != 1) {
										throw new IllegalStateException();
									}
									// Each argument is deserialized from its own byte array. A
									// missing class, bad stream or wrong data lands in the
									// matching catch below, and that one byte becomes the entry's
									// whole result.
									args[arg] = new ObjectInputStream(new ByteArrayInputStream(argBytes[arg])).readObject();
								}

								// Invoked with a null receiver, so the method must be static. An
								// exception thrown by the method itself arrives as
								// InvocationTargetException and is reported as -16.
								Object result = method.invoke((Object) null, args);
								// Result codes: null writes 0; a Number writes 1 plus its long
								// value (an Integer 5 becomes 1 then 5L); a String writes 2 plus
								// the text; anything else writes 4 with no payload.
								if (null == result) {
									buffer.writeByte(0, -630533370);
								} else if (result instanceof Number) {
									if (guard != 1) {
										throw new IllegalStateException();
									}
									buffer.writeByte(1, 2077950519);
									buffer.writeLong(((Number) result).longValue());
								} else if (result instanceof String) {
									if (guard != 1) {
										throw new IllegalStateException();
									}
									buffer.writeByte(2, -41386591);
									buffer.writeCString((String) result, (byte) 82);
								} else {
									buffer.writeByte(4, -927520631);
								}
							} else if (4 == kind) {
								// Kind 4 reports the method's modifiers, preceded by status 0, in
								// the same shape as kind 2 does for fields.
								int modifiers = table.methods[entry].getModifiers();
								buffer.writeByte(0, 745190265);
								buffer.writeIntBE4(modifiers, 1393781479);
							}
						} catch (ClassNotFoundException e) {
							buffer.writeByte(-10, 859089696);
						} catch (InvalidClassException e) {
							buffer.writeByte(-11, -813869210);
						} catch (StreamCorruptedException e) {
							buffer.writeByte(-12, -271710251);
						} catch (OptionalDataException e) {
							buffer.writeByte(-13, -646545547);
						} catch (IllegalAccessException e) {
							buffer.writeByte(-14, 1229770559);
						} catch (IllegalArgumentException e) {
							buffer.writeByte(-15, 1695961914);
						} catch (InvocationTargetException e) {
							buffer.writeByte(-16, 1898640254);
						} catch (SecurityException e) {
							buffer.writeByte(-17, -937132262);
						} catch (IOException e) {
							buffer.writeByte(-18, -1375194091);
						} catch (NullPointerException e) {
							buffer.writeByte(-19, -439382878);
						} catch (Exception e) {
							buffer.writeByte(-20, 1010333359);
						} catch (Throwable e) {
							// Catching Throwable also covers errors, so one failing entry never
							// stops the loop or skips crcFinal for the rest.
							buffer.writeByte(-21, 1720152021);
						}
					}
				}

				// crcFinal closes the block from the saved start, and only then is the table
				// reset, so every entry has been written before its request is cleared.
				buffer.crcFinal(start, (byte) 6);
				table.reset();
			}
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.j(").append(')').toString());
		}
	}

	/**
	 * Only clears loaded, inside the same wrapping try used by the static methods.
	 */
	ScriptHandler() {
		super();
		try {
			loaded = false;
			return;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bq.<init>(").append(')').toString());
		}
	}

	/**
	 * Implements RSInterfaceParent by returning uid times a fixed constant; the product wraps on
	 * int overflow.
	 */
	@Override
	public int getId() {
		return this.uid * 345321709;
	}
	/** The client build: 33 release candidate, 34 work in progress, others live; read as sequence * -744478163. */
	static int sequence;
}

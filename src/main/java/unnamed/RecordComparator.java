/*
 * Groups several client helpers under one comparator type: ordering KeyedRecord values by title, a
 * per-tick animation stepper for actors, a minimap marker painter, a handler for a set of script
 * opcodes in the 5000 range, and a chat line built from typed keys. Script opcodes share the
 * static int and string stacks in ScriptRuntime and the client fields scriptValue, scriptSlot and
 * chatFilter, so each opcode must pop exactly what its caller pushed. typeChat feeds opcode 5008
 * through those stacks, and 5008 turns the popped text into a message queued on
 * client.packetWriter. Many methods rethrow runtime exceptions through SceneUtil.wrapException
 * with a short tag.
 */
package unnamed;

import java.util.Comparator;

/**
 * Compares raw Objects by casting them to KeyedRecord and comparing their getTitle strings. An
 * argument of any other type throws ClassCastException, which compare wraps.
 */
final class RecordComparator implements Comparator {
	/**
	 * String.compareTo orders by UTF-16 code unit, so the order is case-sensitive. A null title on
	 * either side throws NullPointerException.
	 */
	final int compareFirstKey(KeyedRecord arg0, KeyedRecord arg1) {
		return arg0.getTitle(462806097).compareTo(arg1.getTitle(-817664135));
	}

	/**
	 * This is the entry point used by sorting. It delegates to compareRecords, and the byte 68 is
	 * not read there.
	 */
	public final int compare(Object arg0, Object arg1) {
		try {
			return compareRecords((KeyedRecord) arg0, (KeyedRecord) arg1,
					(byte) 68);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.compare(" + ')');
		}
	}

	/**
	 * The byte parameter is never read. The result is negative, zero or positive as first's title
	 * sorts before, equal to or after second's. For example, "Axe" against "Bow" gives 'A' - 'B' =
	 * -1.
	 */
	final int compareRecords(KeyedRecord first, KeyedRecord second, byte ignored) {
		try {
			return first.getTitle(-894568552).compareTo(
					second.getTitle(-761234116));
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.s(" + ')');
		}
	}

	/**
	 * Gives the same result as compare but skips the exception wrapping.
	 */
	public int compareObjects(Object arg0, Object arg1) {
		return compareRecords((KeyedRecord) arg0, (KeyedRecord) arg1, (byte) 94);
	}

	/**
	 * Tests object identity, the same as equals but without the wrapper.
	 */
	public boolean identityEquals(Object arg0) {
		return super.equals(arg0);
	}

	/**
	 * Has the same shape as compareFirstKey but passes different getTitle arguments; whether those
	 * yield different titles depends on getTitle.
	 */
	final int compareSecondKey(KeyedRecord arg0, KeyedRecord arg1) {
		return arg0.getTitle(-1600481479).compareTo(arg1.getTitle(-1635798789));
	}

	final int compareThirdKey(KeyedRecord arg0, KeyedRecord arg1) {
		return arg0.getTitle(-397998363).compareTo(arg1.getTitle(-1745394289));
	}

	final int compareFourthKey(KeyedRecord arg0, KeyedRecord arg1) {
		return arg0.getTitle(-725169569).compareTo(arg1.getTitle(-1200865605));
	}

	/**
	 * The x argument is originX's product plus half of menuWidth's product, and the tick count
	 * goes in as the second value. arg0 is not read.
	 */
	static void refreshState(int arg0) {
		try {
			SceneTile.layoutTooltip(ScreenLayout.originX * 145701519
					+ 1149397885 * IntStack.menuWidth / 2, -894552657
					* ReflectiveLinker.tickCount, 943110186);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.hh(" + ')');
		}
	}

	/**
	 * Runs an animation on component componentId only when WidgetCache reports it loaded. The -1
	 * and the byte 43 are passed through unchanged to revalidateChildren.
	 */
	static final void queueAnimation(int componentId, int animationId,
			int framesPerSecond, boolean reverse, int guard) {
		try {
			// When the component is not loaded nothing is done, except that a guard at or below
			// 697196607 throws IllegalStateException.
			if (!WidgetCache.isLoaded(componentId, -997362653)) {
				if (guard <= 697196607)
					throw new IllegalStateException();
			} else
				WorldState.revalidateChildren(Component2.components[componentId], -1,
						animationId, framesPerSecond, reverse, (byte) 43);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.iu(" + ')');
		}
	}

	/**
	 * Draws a marker for the offset (deltaX, deltaY) in one of three ways, chosen by squared
	 * distance. Near and far offsets go to SpriteRenderer.drawRotated; offsets in the middle band
	 * become a 20 by 20 icon placed on a circle inside the sprite area.
	 */
	static final void drawMinimapMarker(int markerWidth, int markerHeight,
			int deltaX, int deltaY, LoadState sprite, RangeTable sprites, int guard) {
		try {
			// For deltaX 30 and deltaY 40 this is 2500, which is at most 4225, so the marker is
			// drawn directly.
			int distSq = deltaX * deltaX + deltaY * deltaY;
			if (distSq <= 4225) {
				SpriteRenderer
						.drawRotated(markerWidth, markerHeight, deltaX, deltaY,
								sprite, sprites, (byte) 78);
			} else {
				// A guard at or below 1267204541 draws nothing at all for any offset outside the
				// near band.
				if (guard <= 1267204541)
					return;
				// The middle band is above 4225 and below 90000. For example, deltaX 100 and
				// deltaY 0 gives 10000 and the icon path, while 300 and 0 gives exactly 90000 and
				// falls to drawRotated.
				if (distSq < 90000) {
					if (guard <= 1267204541)
						return;
					// Masking with 0x7ff keeps the index within 0..2047 however large the angle
					// product grows.
					int angle = -1970714441 * client.minimapAngle & 0x7ff;
					int sin = ColorPalette.sinTable[angle];
					int cos = ColorPalette.cosTable[angle];
					// rotate the offset by the current view angle
					int rx = deltaY * sin + cos * deltaX >> 16;
					int ry = deltaY * cos - deltaX * sin >> 16;
					// atan2 takes rx as the sine side and ry as the cosine side, so an offset
					// lying purely along ry gives an angle of 0.
					double radians = Math.atan2(rx, ry);
					// edgeDistance is half of the baseIndex product less 25, so the icon's circle
					// sits 25 units inside that half width.
					int edgeDistance = sprites.baseIndex * 1889581331
							/ 2 - 25;
					// lineX and lineY put the icon on a circle of radius edgeDistance in the
					// direction of radians. lineY is subtracted below, so a positive cosine lowers
					// the y coordinate.
					int lineX = (int) (Math.sin(radians) * edgeDistance);
					int lineY = (int) (Math.cos(radians) * edgeDistance);
					int iconSize = 20;
					// The icon's corner is the half-width and half-height point, moved by the
					// circle position, less half the icon size to centre it; y is moved a further
					// 10. The angle and 256 are passed on for the rotated draw.
					DirectionalComparator.sharedLoader.drawSprite(markerWidth
							+ sprites.baseIndex * 1889581331 / 2 - iconSize / 2
							+ lineX, markerHeight + sprites.baseY * -300799133
							/ 2 - iconSize / 2 - lineY - 10, iconSize,
							iconSize, 15, 15, radians, 256);
				} else
					SpriteRenderer
							.drawRotated(markerWidth, markerHeight, deltaX,
									deltaY, sprite, sprites, (byte) 78);
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.kc(" + ')');
		}
	}

	/**
	 * Advances an actor's animations by one tick in stages: the movement sequence, the spot
	 * animation once its start cycle arrives, a hold for pending steps, and the main sequence with
	 * its loop count, then a delay countdown. The short must be 134; any other value returns early
	 * or throws IllegalStateException at the first check it reaches.
	 */
	static final void updateMobState(Actor npc, short ignored) {
		try {
			// dirty is reset every tick and is set again only from a stepped main sequence's
			// flagged value. An actor with no running main sequence, or one stopped by the hold,
			// therefore ends the tick not dirty.
			npc.dirty = false;
			if (npc.movementSequence * 221299857 != -1) {
				if (ignored != 134)
					return;
				Animator sequence = Component2
						.findAnimation(221299857 * npc.movementSequence, 1880172931);
				// A missing sequence, or one with no frames, clears the movement sequence instead
				// of stepping it.
				if (sequence == null || sequence.frames == null) {
					npc.movementSequence = -1066630257;
				} else {
					if (ignored != 134)
						throw new IllegalStateException();
					// frameTimer counts ticks on the current frame. Once it passes that frame's
					// duration it is reset, the frame index steps, and the new frame is queued at
					// the actor's scene position.
					npc.frameTimer += 1351118745;
					if (sequence.frames.length > npc.frameIndex * 669631645
							&& npc.frameTimer * 1550152873 > sequence.frameDurations[npc.frameIndex * 669631645]) {
						if (ignored != 134)
							return;
						npc.frameTimer = 1351118745;
						npc.frameIndex -= 1804410443;
						FrameQueue.queueFrame(sequence, npc.frameIndex * 669631645, npc.sceneX * 1884598383,
								-1632465489 * npc.sceneY, 1027485023);
					}
					// Running past the last frame resets the movement sequence to frame 0 and
					// queues that frame, so it loops without end.
					if (npc.frameIndex * 669631645 >= sequence.frames.length) {
						if (ignored != 134)
							throw new IllegalStateException();
						npc.frameTimer = 0;
						npc.frameIndex = 0;
						FrameQueue.queueFrame(sequence, 669631645 * npc.frameIndex, 1884598383 * npc.sceneX,
								npc.sceneY * -1632465489, 1441438124);
					}
				}
			}
			// The spot animation only runs once client.cycle has reached spotAnimStart; before
			// that it is left untouched.
			if (-1 != npc.spotAnimId * -1209932375
					&& client.cycle * -462561221 >= -63871325 * npc.spotAnimStart) {
				if (ignored != 134)
					throw new IllegalStateException();
				// A negative frame is clamped to 0 before any frame or duration is indexed.
				if (npc.spotAnimFrame * 1531272561 < 0) {
					if (ignored != 134)
						return;
					npc.spotAnimFrame = 0;
				}
				// The definition's animationId picks the sequence. A value of -1, or a missing or
				// frameless sequence, clears the spot animation and calls
				// spotAnimationChanged(-1).
				int spotSlot = -17026775 * Definition.loadDefinition(
						npc.spotAnimId * -1209932375).animationId;
				if (spotSlot != -1) {
					if (ignored != 134)
						throw new IllegalStateException();
					Animator sequence = Component2
							.findAnimation(spotSlot, 1165690745);
					if (sequence != null && null != sequence.frames) {
						// spotAnimCycle counts ticks on the current spot frame in the same way
						// frameTimer does for movement.
						npc.spotAnimCycle += 198313789;
						if (npc.spotAnimFrame * 1531272561 < sequence.frames.length) {
							if (ignored != 134)
								throw new IllegalStateException();
							if (npc.spotAnimCycle * 1785825301 > sequence.frameDurations[1531272561 * npc.spotAnimFrame]) {
								npc.spotAnimCycle = 198313789;
								npc.spotAnimFrame += 261735313;
								FrameQueue.queueFrame(sequence, 1531272561 * npc.spotAnimFrame, 1884598383 * npc.sceneX,
										-1632465489 * npc.sceneY, 1165848534);
							}
						}
						// Once the frame reaches the frame count the spot animation is over. Both
						// branches below clear it the same way, so unlike the movement sequence it
						// plays only once.
						if (npc.spotAnimFrame * 1531272561 >= sequence.frames.length) {
							if (npc.spotAnimFrame * 1531272561 >= 0) {
								if (npc.spotAnimFrame * 1531272561 >= sequence.frames.length) {
									if (ignored != 134)
										throw new IllegalStateException();
									npc.spotAnimId = 1274376551;
									npc.spotAnimationChanged(-1);
								}
							} else {
								npc.spotAnimId = 1274376551;
								npc.spotAnimationChanged(-1);
							}
						}
					} else {
						npc.spotAnimId = 1274376551;
						npc.spotAnimationChanged(-1);
					}
				} else {
					npc.spotAnimId = 1274376551;
					npc.spotAnimationChanged(-1);
				}
			}
			// This is the hold case. If the main sequence has queuedMoveMode 1, steps are still
			// pending, and client.cycle is at or past forceStartCycle and beyond forceEndCycle,
			// then delay is set and the method returns. That return skips both the main sequence
			// step and the countdown for this tick.
			if (236934275 * npc.sequence != -1
					&& npc.delay * -159449897 <= 1) {
				if (ignored != 134)
					throw new IllegalStateException();
				if (Component2.findAnimation(npc.sequence * 236934275, 1032245877).queuedMoveMode
						* -327317387 == 1
						&& npc.pendingSteps * -1913917699 > 0) {
					if (ignored != 134)
						throw new IllegalStateException();
					if (npc.forceStartCycle * -356117007 <= -462561221
							* client.cycle
							&& npc.forceEndCycle * -1458171567 < -462561221
									* client.cycle) {
						if (ignored != 134)
							throw new IllegalStateException();
						npc.delay = 1803532007;
						return;
					}
				}
			}
			if (npc.sequence * 236934275 != -1) {
				if (ignored != 134)
					throw new IllegalStateException();
				// The main sequence only steps when delay is 0; a positive delay is counted down
				// at the end instead.
				if (0 == npc.delay * -159449897) {
					if (ignored != 134)
						return;
					Animator sequence = Component2
							.findAnimation(npc.sequence * 236934275, 1629028756);
					// A missing or frameless main sequence is cleared and reported through
					// animationChanged(-1).
					if (sequence == null || null == sequence.frames) {
						npc.sequence = 274556373;
						npc.animationChanged(-1);
					} else {
						if (ignored != 134)
							throw new IllegalStateException();
						// frameCycle times the current main frame, just as frameTimer does for
						// movement.
						npc.frameCycle -= 1844448161;
						if (npc.frame * 1446546153 < sequence.frames.length
								&& npc.frameCycle * 1633380255 > sequence.frameDurations[npc.frame * 1446546153]) {
							if (ignored != 134)
								return;
							npc.frameCycle = -1844448161;
							npc.frame += 1292823897;
							FrameQueue.queueFrame(sequence, 1446546153 * npc.frame, 1884598383 * npc.sceneX,
									-1632465489 * npc.sceneY, 1601867061);
						}
						// Past the end, the frame moves back by loopOffset and frameStep records
						// one more pass. Once frameStep reaches loopCount the sequence ends.
						if (npc.frame * 1446546153 >= sequence.frames.length) {
							npc.frame -= sequence.loopOffset * 645286569;
							npc.frameStep += 2129911587;
							if (1360808075 * npc.frameStep >= -1987515665 * sequence.loopCount) {
								npc.sequence = 274556373;
								npc.animationChanged(-1);
							} else if (npc.frame * 1446546153 >= 0) {
								if (ignored != 134)
									throw new IllegalStateException();
								if (npc.frame * 1446546153 < sequence.frames.length)
									FrameQueue.queueFrame(sequence, 1446546153 * npc.frame,
											1884598383 * npc.sceneX, -1632465489 * npc.sceneY, 709861011);
								else {
									if (ignored != 134)
										return;
									npc.sequence = 274556373;
									npc.animationChanged(-1);
								}
							} else {
								npc.sequence = 274556373;
								npc.animationChanged(-1);
							}
						}
						// dirty takes the sequence's flagged value whenever a main sequence with
						// frames was handled this tick.
						npc.dirty = sequence.flagged;
					}
				}
			}
			// The countdown runs after the main step. An actor starting a tick with delay 1 skips
			// the step, drops to 0, and steps on the following tick.
			if (npc.delay * -159449897 > 0) {
				if (ignored != 134)
					throw new IllegalStateException();
				npc.delay -= 1803532007;
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.fl(" + ')');
		}
	}

	/**
	 * Two comparators are equal only when they are the same instance.
	 */
	public final boolean equals(Object arg0) {
		try {
			return super.equals(arg0);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.equals(" + ')');
		}
	}

	// Stack pointers are kept scaled; each step adds or subtracts the scaled unit.
	static int executeScriptOp(int opcode, Script script, boolean ignored,
			byte guard) {
		// Runs one script opcode against ScriptRuntime's stacks. It returns 1 when the opcode is
		// in its set, or 2 otherwise, leaving the stacks unchanged in that case. script and the
		// boolean are not read, and guard must exceed 4 because most branches throw
		// IllegalStateException otherwise.
		try {
			// Opcode 5000 pushes the scriptValue last saved by 5001.
			if (opcode == 5000) {
				if (guard <= 4)
					throw new IllegalStateException();
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1231685339 * client.scriptValue;
				return 1;
			}
			if (5001 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5001 pops three ints at once: the value, the definition key and the slot,
				// read in push order from the lowest.
				ScriptRuntime.intStackSize -= -1558526785;
				client.scriptValue = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize] * -1137670829;
				HslUtil.currentType = DefinitionLookup
						.findDefinitionByKey(
								ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541],
								1746356114);
				// An unknown key falls back to IdEnum.ONE, so currentType is not null when its
				// code is written below.
				if (null == HslUtil.currentType) {
					if (guard <= 4)
						throw new IllegalStateException();
					HslUtil.currentType = IdEnum.ONE;
				}
				client.scriptSlot = ((ScriptRuntime.intStack[2 + ScriptRuntime.intStackSize * 1267204541]) * -601677581);
				// The three saved values go out one byte each in the OPTION_15 message.
				PooledBuffer buffer = (MenuAction.createCachedEntry(
						MenuAction2.OPTION_15, client.packetWriter.listener, (byte) 106));
				buffer.buffer.writeByte(1231685339 * client.scriptValue, 1265059448);
				buffer.buffer.writeByte(
						-2070508513 * HslUtil.currentType.code, 1127050567);
				buffer.buffer.writeByte(-216729541 * client.scriptSlot, 1266845089);
				client.packetWriter.enqueue(buffer, 12816634);
				return 1;
			}
			if (opcode == 5002) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5002 pops a string and two ints. The first byte is LightSums.lengthOf of
				// the string plus 2, and the first int is sent less one.
				String string = ScriptRuntime.stringStack[-1592164881 * (ScriptRuntime.stringStackSize -= -454602481)];
				ScriptRuntime.intStackSize -= 1824293674;
				int intArg0 = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
				int intArg1 = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1];
				PooledBuffer buffer = (MenuAction.createCachedEntry(
						MenuAction2.OPTION_38, client.packetWriter.listener, (byte) 47));
				buffer.buffer.writeByte(2 + LightSums.lengthOf(string, -75877833),
						-1949537716);
				buffer.buffer.writeCString(string, (byte) 2);
				buffer.buffer.writeByte(intArg0 - 1, -968608103);
				buffer.buffer.writeByte(intArg1, 260834540);
				client.packetWriter.enqueue(buffer, 847840496);
				return 1;
			}
			if (5003 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5003 pops two ints for Caches.readNode. Both paths push three ints and
				// three strings in the same order, so the script always sees the same shape; with
				// no node found it sees -1, 0, three empty strings and 0.
				ScriptRuntime.intStackSize -= 1824293674;
				CacheNode node = Caches
						.readNode(
								ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541],
								ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541],
								(byte) 17);
				if (null != node) {
					if (guard <= 4)
						throw new IllegalStateException();
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -2140169479 * node.index;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -515858111 * node.count;
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (null != node.nameA ? node.nameA
							: "");
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (null != node.nameB ? node.nameB
							: "");
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (node.nameC != null ? node.nameC
							: "");
					// The last int is 1 when hasFlag(16711680) holds, else 2 when isFlagged holds,
					// else 0; hasFlag wins if both are true.
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (node
							.hasFlag(16711680) ? 1
							: (node.isFlagged((byte) 44) ? 2 : 0));
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				}
				return 1;
			}
			if (5004 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5004 pops one int for ParamUtil.lookup and pushes the same shape as 5003,
				// with value in place of index.
				CacheNode node = ParamUtil.lookup(
						ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541], -93383433);
				if (node != null) {
					if (guard <= 4)
						throw new IllegalStateException();
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 1304431151 * node.value;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -515858111 * node.count;
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (null != node.nameA ? node.nameA
							: "");
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (null != node.nameB ? node.nameB
							: "");
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = (null != node.nameC ? node.nameC
							: "");
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = ((node
							.hasFlag(16711680)) ? 1
							: (node.isFlagged((byte) 98) ? 2 : 0));
				} else {
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = -1;
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "";
					ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				}
				return 1;
			}
			if (opcode == 5005) {
				// Opcode 5005 pushes the code of the type chosen by 5001, or -1 while none has
				// been set.
				if (null == HslUtil.currentType) {
					if (guard <= 4)
						throw new IllegalStateException();
					ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize += 912146837) - 1] = -1;
				} else
					ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize += 912146837) - 1] = (-2070508513 * HslUtil.currentType.code);
				return 1;
			}
			if (opcode == 5008) {
				// Opcode 5008 pops one string and one int; they come from separate stacks, so the
				// order of the two pops does not matter.
				String string = ScriptRuntime.stringStack[-1592164881 * (ScriptRuntime.stringStackSize -= -454602481)];
				int intValue = ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize -= 912146837)];
				// Prefixes are matched on a lowercased copy but cut from the original, so the sent
				// text keeps its case. Each chain stops at its first match, so at most one prefix
				// is stripped for selfSubtype, before the chain for floatSubtype runs.
				String lowerString = string.toLowerCase();
				int selfSubtype = 0;
				if (lowerString.startsWith(ChatStrings.PREFIX_A_0)) {
					selfSubtype = 0;
					string = string.substring(ChatStrings.PREFIX_A_0.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_1)) {
					selfSubtype = 1;
					string = string.substring(ChatStrings.PREFIX_A_1.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_2)) {
					selfSubtype = 2;
					string = string.substring(ChatStrings.PREFIX_A_2.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_3)) {
					selfSubtype = 3;
					string = string.substring(ChatStrings.PREFIX_A_3.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_4)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 4;
					string = string.substring(ChatStrings.PREFIX_A_4.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_5)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 5;
					string = string.substring(ChatStrings.PREFIX_A_5.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_6)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 6;
					string = string.substring(ChatStrings.PREFIX_A_6.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_7)) {
					selfSubtype = 7;
					string = string.substring(ChatStrings.PREFIX_A_7.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_8)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 8;
					string = string.substring(ChatStrings.PREFIX_A_8.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_9)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 9;
					string = string.substring(ChatStrings.PREFIX_A_9.length());
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_10)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 10;
					string = (string
							.substring(ChatStrings.PREFIX_A_10.length()));
				} else if (lowerString.startsWith(ChatStrings.PREFIX_A_11)) {
					if (guard <= 4)
						throw new IllegalStateException();
					selfSubtype = 11;
					string = (string
							.substring(ChatStrings.PREFIX_A_11.length()));
				} else {
					// The second set of twelve prefixes is tried only when activeMode is not
					// DEFAULT_MODE and none of the first set matched. Text matching neither set
					// keeps selfSubtype 0.
					if (CollationMode.activeMode != CollationMode.DEFAULT_MODE) {
						if (guard <= 4)
							throw new IllegalStateException();
						if (lowerString.startsWith(ChatStrings.PREFIX_B_0)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 0;
							string = (string
									.substring(ChatStrings.PREFIX_B_0.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_1)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 1;
							string = (string
									.substring(ChatStrings.PREFIX_B_1.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_2)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 2;
							string = (string
									.substring(ChatStrings.PREFIX_B_2.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_3)) {
							selfSubtype = 3;
							string = (string
									.substring(ChatStrings.PREFIX_B_3.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_4)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 4;
							string = (string
									.substring(ChatStrings.PREFIX_B_4.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_5)) {
							selfSubtype = 5;
							string = (string
									.substring(ChatStrings.PREFIX_B_5.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_6)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 6;
							string = (string
									.substring(ChatStrings.PREFIX_B_6.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_7)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 7;
							string = (string
									.substring(ChatStrings.PREFIX_B_7.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_8)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 8;
							string = (string
									.substring(ChatStrings.PREFIX_B_8.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_9)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 9;
							string = (string
									.substring(ChatStrings.PREFIX_B_9.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_10)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 10;
							string = (string
									.substring(ChatStrings.PREFIX_B_10.length()));
						} else if (lowerString
								.startsWith(ChatStrings.PREFIX_B_11)) {
							if (guard <= 4)
								throw new IllegalStateException();
							selfSubtype = 11;
							string = (string
									.substring(ChatStrings.PREFIX_B_11.length()));
						}
					}
				}
				// The floatSubtype prefix is looked for in what is left after the first strip,
				// using a fresh lowercase copy.
				String lowerString2 = string.toLowerCase();
				int floatSubtype = 0;
				if (lowerString2.startsWith(ChatStrings.PREFIX_C_1)) {
					if (guard <= 4)
						throw new IllegalStateException();
					floatSubtype = 1;
					string = (string
							.substring(ChatStrings.PREFIX_C_1.length()));
				} else if (lowerString2.startsWith(ChatStrings.PREFIX_C_2)) {
					if (guard <= 4)
						throw new IllegalStateException();
					floatSubtype = 2;
					string = (string
							.substring(ChatStrings.PREFIX_C_2.length()));
				} else if (lowerString2.startsWith(ChatStrings.PREFIX_C_3)) {
					if (guard <= 4)
						throw new IllegalStateException();
					floatSubtype = 3;
					string = (string
							.substring(ChatStrings.PREFIX_C_3.length()));
				} else if (lowerString2.startsWith(ChatStrings.PREFIX_C_4)) {
					if (guard <= 4)
						throw new IllegalStateException();
					floatSubtype = 4;
					string = (string
							.substring(ChatStrings.PREFIX_C_4.length()));
				} else if (lowerString2.startsWith(ChatStrings.PREFIX_C_5)) {
					if (guard <= 4)
						throw new IllegalStateException();
					floatSubtype = 5;
					string = (string
							.substring(ChatStrings.PREFIX_C_5.length()));
				} else {
					// As above, the alternative prefixes apply only outside DEFAULT_MODE. No match
					// leaves floatSubtype at 0, so plain text is sent with 0 and 0.
					if (CollationMode.DEFAULT_MODE != CollationMode.activeMode) {
						if (guard <= 4)
							throw new IllegalStateException();
						if (lowerString2.startsWith(ChatStrings.PREFIX_D_1)) {
							if (guard <= 4)
								throw new IllegalStateException();
							floatSubtype = 1;
							string = string
									.substring(ChatStrings.PREFIX_D_1.length());
						} else if (lowerString2
								.startsWith(ChatStrings.PREFIX_D_2)) {
							if (guard <= 4)
								throw new IllegalStateException();
							floatSubtype = 2;
							string = string
									.substring(ChatStrings.PREFIX_D_2.length());
						} else if (lowerString2
								.startsWith(ChatStrings.PREFIX_D_3)) {
							if (guard <= 4)
								throw new IllegalStateException();
							floatSubtype = 3;
							string = string
									.substring(ChatStrings.PREFIX_D_3.length());
						} else if (lowerString2
								.startsWith(ChatStrings.PREFIX_D_4)) {
							floatSubtype = 4;
							string = string
									.substring(ChatStrings.PREFIX_D_4.length());
						} else if (lowerString2
								.startsWith(ChatStrings.PREFIX_D_5))
							{
							floatSubtype = 5;
							string = string
									.substring(ChatStrings.PREFIX_D_5.length());
						}
					}
				}
				// The message starts with a 0 placeholder byte and lengthStart marks the position
				// after it. writeByteChecked2 then gets the count of bytes written since that
				// mark: intValue, both subtypes and the encoded text.
				PooledBuffer buffer = (MenuAction.createCachedEntry(
						MenuAction2.OPTION_97, client.packetWriter.listener, (byte) 85));
				buffer.buffer.writeByte(0, 1639672255);
				int lengthStart = buffer.buffer.position
						* -823557765;
				buffer.buffer.writeByte(intValue, 301711918);
				buffer.buffer.writeByte(selfSubtype, 954602044);
				buffer.buffer.writeByte(floatSubtype, -1352541205);
				Definition.writeCp1252String(buffer.buffer, string, (short) 313);
				buffer.buffer.writeByteChecked2(-823557765 * buffer.buffer.position - lengthStart, 1951232008);
				client.packetWriter.enqueue(buffer, -1041035447);
				return 1;
			}
			// Opcode 5009 pops two strings, lower slot first. It sends the first as a C string and
			// the second through writeCp1252String, using the same placeholder and length pattern
			// as 5008.
			if (opcode == 5009) {
				if (guard <= 4)
					throw new IllegalStateException();
				ScriptRuntime.stringStackSize -= -909204962;
				String firstText = ScriptRuntime.stringStack[-1592164881 * ScriptRuntime.stringStackSize];
				String secondText = ScriptRuntime.stringStack[1 + ScriptRuntime.stringStackSize * -1592164881];
				PooledBuffer buffer = (MenuAction.createCachedEntry(
						MenuAction2.OPTION_25, client.packetWriter.listener, (byte) 88));
				buffer.buffer.writeByte(0, 1309375768);
				int lengthStart = -823557765 * buffer.buffer.position;
				buffer.buffer.writeCString(firstText, (byte) 39);
				Definition.writeCp1252String(buffer.buffer, secondText, (short) 313);
				buffer.buffer.writeByteChecked2(-823557765 * buffer.buffer.position - lengthStart, (byte) 88);
				client.packetWriter.enqueue(buffer, 768280063);
				return 1;
			}
			// Opcode 5015 pushes the display name, or "" when sharedBuffer or its username is
			// null; it makes no guard check.
			if (5015 == opcode) {
				String string;
				if (CameraController.sharedBuffer != null && CameraController.sharedBuffer.username != null)
					string = CameraController.sharedBuffer.username.getDisplayName((byte) -11);
				else
					string = "";
				ScriptRuntime.stringStack[-1592164881 * (ScriptRuntime.stringStackSize -= 454602481) - 1] = string;
				return 1;
			}
			if (5016 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5016 pushes the slot saved by 5001.
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = client.scriptSlot * -216729541;
				return 1;
			}
			if (5017 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcodes 5017 to 5019 each pop one int and push one result, so the int stack
				// keeps its size.
				int paletteId = ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize -= 912146837)];
				ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize += 912146837) - 1] = Caches.getChildIndex(paletteId);
				return 1;
			}
			if (opcode == 5018) {
				if (guard <= 4)
					throw new IllegalStateException();
				int ingredientCount = ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize -= 912146837)];
				ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize += 912146837) - 1] = Base37Codec.getParentIndex(
						ingredientCount, (byte) 105);
				return 1;
			}
			if (5019 == opcode) {
				int kind = ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize -= 912146837)];
				ScriptRuntime.intStack[1267204541 * (ScriptRuntime.intStackSize += 912146837) - 1] = Caches.getGroupSize(kind);
				return 1;
			}
			if (opcode == 5020) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5020 pops a string and hands it to Huffman.sendMessage.
				Huffman.sendMessage(
						ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881], 124595109);
				return 1;
			}
			if (opcode == 5021) {
				if (guard <= 4)
					throw new IllegalStateException();
				// Opcode 5021 stores the popped text lowercased and trimmed, so 5022 reads " Foo "
				// back as "foo".
				client.chatFilter = (ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881].toLowerCase().trim());
				return 1;
			}
			if (5022 == opcode) {
				if (guard <= 4)
					throw new IllegalStateException();
				ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = client.chatFilter;
				return 1;
			}
			if (opcode == 5023) {
				if (guard <= 4)
					throw new IllegalStateException();
				String string = ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= -454602481) * -1592164881];
				// Opcode 5023 pops a string and prints it to standard output.
				System.out.println(string);
				return 1;
			}
			// Any other opcode returns 2 without touching either stack.
			return 2;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "c.an(" + ')');
		}
	}

	static final int bufferSize = 33;

	static final float scale = 3.0F;

	public static final int modeSecond = 4;

	public static final int modeFirst = 1;

	/** The public chat line being typed in the game; the chat box's content type 900 component shows it. */
	static String chatLine = "";

	/**
	 * Takes the keys typed in the game into the chat line: a printable character extends it (up to
	 * 80), backspace takes the last one off, and Enter sends a line that is not empty as public chat
	 * through script op 5008 (chat mode 0), then empties it.
	 */
	static void typeChat(String typed) {
		// For the input "hi\n", 'h' and 'i' are appended, then the newline sends "hi" and empties
		// the line.
		for (char c : typed.toCharArray()) {
			if (c == '\n' && !chatLine.isEmpty()) {
				// 5008 pops one string and one int, so both are pushed first. Guard byte 5 passes
				// every guard <= 4 check, and the null script is never read.
				ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = chatLine;
				ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
				executeScriptOp(5008, null, false, (byte) 5);
				chatLine = "";
			} else if (c == '\b' && !chatLine.isEmpty()) {
				chatLine = chatLine.substring(0, chatLine.length() - 1);
			} else if (c >= ' ' && c < 127 && chatLine.length() < 80) {
				chatLine += c;
			}
		}
	}
}

/*
 * Encodes and decodes Integer values for PacketBuffer: each encode path ends in buffer.writeIntBE4
 * and each decode path returns buffer.readInt. The class also holds static per-tick client
 * routines. updateActors walks every visible player and NPC through updateActorMovement, which
 * moves the actor by forced movement or along its waypoint path, clamps it to the scene and then
 * hands it to ClientSession and RecordComparator. resetAll empties definition caches and resets
 * archives, and releaseEntry unlinks a WorldState node by key.
 */
package unnamed;

final class PacketHandler implements FieldCodec {

	static LoadState[] animationFrames;
	static int counter;
	public static final int HASH_SEED = 19136770;
	static final int FLAG_ONE = 1;
	static int state;
	static MenuAction pendingTask;
	static String label;
	static final int FLAG_THREE = 3;

	@Override
	public void encodeKeyed(Object value, PacketBuffer buffer) {
		// The cast happens outside any try block here, so a non-Integer value raises a
		// ClassCastException that is not wrapped with a "j." tag.
		writeValue((Integer) value, buffer, -1224028608);
	}

	/**
	 * The third argument is never read. A RuntimeException from the buffer write is rethrown
	 * through SceneUtil.wrapException tagged "j.x()", so the wrapped trace names this method.
	 */
	void writeValue(Integer value, PacketBuffer buffer, int ignored) {
		try {
			buffer.writeIntBE4(value, 1393781479);
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.x(" + ')');
		}
	}

	@Override
	public Object decodeSized(PacketBuffer buffer, int ignored) {
		try {
			// The integer is boxed on return, so callers receive an Integer as the Object result.
			return buffer.readInt((byte) 3);
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.j(" + ')');
		}
	}

	@Override
	public void encodeSized(Object value, PacketBuffer buffer, int ignored) {
		try {
			// The cast sits inside this try, so a wrong value type is wrapped as "j.s()" as well
			// as any failure in writeValue.
			writeValue((Integer) value, buffer, -1964979998);
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.s(" + ')');
		}
	}

	@Override
	public void encodeAlternate(Object value, PacketBuffer buffer) {
		writeValue((Integer) value, buffer, -1848314297);
	}

	@Override
	public void encodeTagged(Object value, PacketBuffer buffer) {
		writeValue((Integer) value, buffer, -1218163707);
	}

	// Advances an actor one tick: forced movement, path walking and the out-of-bounds reset.
	static final void updateActorMovement(Actor actor, int walkMode, int phase) {
		try {
			outer: {
				// Three mutually exclusive cases by cycle: before the forced move starts,
				// SceneBuilder handles it; from start through end, the position is interpolated;
				// after end, the actor follows its path. A phase of -1059023965 makes the guarded
				// checks throw or return early; updateActors passes 0, so they never fire from
				// there.
				if (actor.forceStartCycle * -356117007 > client.cycle * -462561221) {
					if (phase == -1059023965)
						throw new IllegalStateException();
					SceneBuilder.updateForcedMovement(actor, -1027985377);
				} else if (actor.forceEndCycle * -1458171567 >= client.cycle * -462561221) {
					if (phase == -1059023965)
						throw new IllegalStateException();
					idleCheck: {
						// Interpolation is skipped only when the end cycle has not yet arrived and
						// a sequence with zero delay is still within its current frame's duration.
						// At the end cycle it always runs, and the elapsed time then equals the
						// span, which lands exactly on the end tile.
						if (-462561221 * client.cycle != -1458171567 * actor.forceEndCycle) {
							if (phase == -1059023965)
								throw new IllegalStateException();
							if (-1 != 236934275 * actor.sequence) {
								if (phase == -1059023965)
									throw new IllegalStateException();
								if (-159449897 * actor.delay == 0) {
									if (phase == -1059023965)
										throw new IllegalStateException();
									if (actor.frameCycle * 1633380255 + 1 <= Component2
											.findAnimation(236934275 * actor.sequence, 981086484).frameDurations[1446546153 * actor.frame]) {
										break idleCheck;
									}
									if (phase == -1059023965)
										throw new IllegalStateException();
								}
							}
						}
						// Interpolate between the forced-move start and end tiles by elapsed cycles
						int spanX = actor.forceEndCycle * -1458171567 - -356117007 * actor.forceStartCycle;
						// spanX holds the total duration and spanY the cycles elapsed. Example: a
						// duration of 30 with 10 elapsed gives (start*20 + end*10)/30, one third
						// of the way from start to end.
						int spanY = client.cycle * -462561221 - actor.forceStartCycle * -356117007;
						int targetX = -1346053760 * actor.forceStartX + -1570594880 * actor.size;
						int targetY = actor.size * -1570594880 + actor.forceStartY * 767419776;
						int tx2 = -39890304 * actor.forceEndX + actor.size * -1570594880;
						int ty2 = 710513536 * actor.forceEndY + actor.size * -1570594880;
						actor.sceneX = (targetX * (spanX - spanY) + tx2 * spanY) / spanX * 1385868943;
						actor.sceneY = -105977521 * ((targetY * (spanX - spanY) + spanY * ty2) / spanX);
					}
					// While a forced move is active, the facing is set straight to the forced
					// direction with no gradual turn, and any accumulated extra steps are dropped.
					actor.extraSteps = 0;
					actor.targetOrientation = -1130553803 * actor.forceDirection;
					actor.orientation = actor.targetOrientation * -29498483;
				} else {
					// The idle sequence is the default, so an actor without a path or held by its
					// animation shows idle this tick.
					actor.movementSequence = 799210607 * actor.idleSequence;
					if (0 == actor.pathLength * -1777881517) {
						actor.extraSteps = 0;
					} else {
						// A zero-delay animation can hold the actor still. Its queuedMoveMode
						// applies while pending steps remain and its idleMoveMode applies
						// otherwise; a mode of 0 records the held tick in extraSteps and ends
						// movement for this tick.
						if (-1 != actor.sequence * 236934275) {
							if (phase == -1059023965)
								throw new IllegalStateException();
							if (0 == actor.delay * -159449897) {
								Animator anim = Component2.findAnimation(actor.sequence * 236934275, 1865220605);
								if (actor.pendingSteps * -1913917699 > 0) {
									if (phase == -1059023965)
										return;
									if (0 == -327317387 * anim.queuedMoveMode) {
										if (phase == -1059023965)
											throw new IllegalStateException();
										actor.extraSteps += 556664135;
										break outer;
									}
								}
								if (-1913917699 * actor.pendingSteps <= 0) {
									if (phase == -1059023965)
										throw new IllegalStateException();
									if (1253996227 * anim.idleMoveMode == 0) {
										if (phase == -1059023965)
											throw new IllegalStateException();
										actor.extraSteps += 556664135;
										break outer;
									}
								}
							}
						}
						// spanX and spanY here are the actor's current scene coordinates. The next
						// waypoint is the last filled entry of tileX and tileY, converted to scene
						// units as 128 per tile plus a size offset.
						int spanX = actor.sceneX * 1884598383;
						int spanY = actor.sceneY * -1632465489;
						int targetX = actor.size * -1570594880 + 128 * actor.tileX[-1777881517 * actor.pathLength - 1];
						int targetY = 128 * actor.tileY[actor.pathLength * -1777881517 - 1] + actor.size * -1570594880;
						// One of eight headings is chosen from the signs of the x and y
						// differences. When the actor already stands on the target,
						// targetOrientation keeps its previous value.
						if (spanX < targetX) {
							if (phase == -1059023965)
								return;
							if (spanY < targetY)
								actor.targetOrientation = 187382016;
							else if (spanY > targetY) {
								if (phase == -1059023965)
									throw new IllegalStateException();
								actor.targetOrientation = -1455652096;
							} else
								actor.targetOrientation = -634135040;
						} else if (spanX > targetX) {
							if (phase == -1059023965)
								throw new IllegalStateException();
							if (spanY < targetY) {
								if (phase == -1059023965)
									throw new IllegalStateException();
								actor.targetOrientation = 1830416128;
							} else if (spanY > targetY) {
								if (phase == -1059023965)
									throw new IllegalStateException();
								actor.targetOrientation = -821517056;
							} else
								actor.targetOrientation = -1643034112;
						} else if (spanY < targetY) {
							if (phase == -1059023965)
								return;
							actor.targetOrientation = 1008899072;
						} else if (spanY > targetY)
							actor.targetOrientation = 0;
						// The traversal byte of the waypoint is read before any step size is set;
						// a value of 2 doubles the step further down.
						byte moveMode = actor.pathTraversal[actor.pathLength * -1777881517 - 1];
						// The actor walks only when the target is within 256 scene units on both
						// axes. Otherwise control falls through to the snap below, so an offset of
						// 300 on either axis jumps directly.
						if (targetX - spanX <= 256) {
							if (phase == -1059023965)
								return;
							if (targetX - spanX >= -256) {
								if (phase == -1059023965)
									throw new IllegalStateException();
								if (targetY - spanY <= 256) {
									if (phase == -1059023965)
										throw new IllegalStateException();
									if (targetY - spanY >= -256) {
										// The masked difference lies in 0..2047 and is folded into
										// -1023..1024. Example: a target of 100 and a current
										// facing of 1900 give -1800 & 0x7ff = 248, which is within
										// ±256, so the forward walk sequence is picked.
										int angle = 1438228269 * actor.targetOrientation - -1372261855 * actor.orientation & 0x7ff;
										if (angle > 1024) {
											if (phase == -1059023965)
												throw new IllegalStateException();
											angle -= 2048;
										}
										// Pick the walk sequence from the angle between facing and heading
										int seqId = actor.walkBackSequence * -346334565;
										// Angles from -256 to 256 pick the forward walk, 256..767
										// the left walk and -768..-256 the right walk. Anything
										// else keeps walkBackSequence; a missing sequence (-1)
										// falls back to the forward walk.
										seqPick: {
											if (angle >= -256 && angle <= 256)
												seqId = 821150937 * actor.walkSequence;
											else {
												if (angle >= 256) {
													if (phase == -1059023965)
														return;
													if (angle < 768) {
														if (phase == -1059023965)
															throw new IllegalStateException();
														seqId = -1158599439 * actor.walkLeftSequence;
														break seqPick;
													}
												}
												if (angle >= -768) {
													if (phase == -1059023965)
														return;
													if (angle <= -256) {
														if (phase == -1059023965)
															throw new IllegalStateException();
														seqId = 2122224863 * actor.walkRightSequence;
													}
												}
											}
										}
										if (-1 == seqId) {
											if (phase == -1059023965)
												return;
											seqId = actor.walkSequence * 821150937;
										}
										actor.movementSequence = seqId * 1066630257;
										// The step is in scene units per tick. Players always use
										// the first rule set; an NPC uses it only when its
										// definition sets defaultStepping.
										int step = 4;
										boolean useDefaultStep = true;
										if (actor instanceof Npc) {
											if (phase == -1059023965)
												throw new IllegalStateException();
											useDefaultStep = ((Npc) actor).definition.defaultStepping;
										}
										if (useDefaultStep) {
											// An actor that is still turning, is not interacting
											// and has a non-zero turnSpeed slows to 2. Longer
											// queued paths raise the step to 6 and 8, so later
											// assignments win.
											if (-1372261855 * actor.orientation != 1438228269 * actor.targetOrientation) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												if (-666406559 * actor.interactingIndex == -1) {
													if (phase == -1059023965)
														throw new IllegalStateException();
													if (0 != -1629005053 * actor.turnSpeed) {
														if (phase == -1059023965)
															throw new IllegalStateException();
														step = 2;
													}
												}
											}
											if (-1777881517 * actor.pathLength > 2) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												step = 6;
											}
											if (-1777881517 * actor.pathLength > 3) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												step = 8;
											}
											// Stored extra steps are spent one per tick at speed
											// 8, but only while more than one waypoint remains.
											if (-1405217673 * actor.extraSteps > 0) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												if (actor.pathLength * -1777881517 > 1) {
													if (phase == -1059023965)
														throw new IllegalStateException();
													step = 8;
													actor.extraSteps -= 556664135;
												}
											}
										} else {
											if (-1777881517 * actor.pathLength > 1) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												step = 6;
											}
											if (actor.pathLength * -1777881517 > 2)
												step = 8;
											if (-1405217673 * actor.extraSteps > 0 && actor.pathLength * -1777881517 > 1) {
												step = 8;
												actor.extraSteps -= 556664135;
											}
										}
										// Example: the default step of 4 becomes 8 on a mode-2
										// waypoint. A step of 8 or more also swaps the walk
										// sequence for runSequence when one exists.
										if (moveMode == 2)
											step <<= 1;
										if (step >= 8) {
											if (phase == -1059023965)
												throw new IllegalStateException();
											if (221299857 * actor.movementSequence == 821150937 * actor.walkSequence
													&& -1 != actor.runSequence * 1650224251) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.movementSequence = actor.runSequence * -1091013045;
											}
										}
										// Each axis moves toward the target by step and is clamped
										// so it never overshoots. Example: x at 100 with a target
										// of 106 and a step of 8 reaches 108, which is clamped to
										// 106.
										adjust: {
											if (targetX == spanX) {
												if (targetY == spanY)
													break adjust;
												if (phase == -1059023965)
													throw new IllegalStateException();
											}
											if (spanX < targetX) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.sceneX += step * 1385868943;
												if (actor.sceneX * 1884598383 > targetX) {
													if (phase == -1059023965)
														throw new IllegalStateException();
													actor.sceneX = targetX * 1385868943;
												}
											} else if (spanX > targetX) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.sceneX -= 1385868943 * step;
												if (1884598383 * actor.sceneX < targetX) {
													actor.sceneX = targetX * 1385868943;
												}
											}
											if (spanY < targetY) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.sceneY += -105977521 * step;
												if (actor.sceneY * -1632465489 > targetY) {
													if (phase == -1059023965)
														throw new IllegalStateException();
													actor.sceneY = -105977521 * targetY;
												}
											} else if (spanY > targetY) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.sceneY -= step * -105977521;
												if (actor.sceneY * -1632465489 < targetY) {
													actor.sceneY = -105977521 * targetY;
												}
											}
										}
										// On reaching the waypoint exactly, it is dropped from the
										// path and one pending step, if any, is consumed. The next
										// tick then heads for the following entry.
										if (targetX == actor.sceneX * 1884598383) {
											if (phase == -1059023965)
												throw new IllegalStateException();
											if (actor.sceneY * -1632465489 == targetY) {
												if (phase == -1059023965)
													throw new IllegalStateException();
												actor.pathLength -= 798541275;
												if (actor.pendingSteps * -1913917699 > 0) {
													if (phase == -1059023965)
														throw new IllegalStateException();
													actor.pendingSteps -= 700980821;
												}
											}
										}
										break outer;
									}
									if (phase == -1059023965)
										throw new IllegalStateException();
								}
							}
						}
						// Target is too far away: snap straight onto it
						actor.sceneX = 1385868943 * targetX;
						// The snap consumes the waypoint and a pending step the same way as
						// arrival by walking.
						actor.sceneY = -105977521 * targetY;
						actor.pathLength -= 798541275;
						if (actor.pendingSteps * -1913917699 > 0) {
							actor.pendingSteps -= 700980821;
						}
					}
				}
			}
			// Both scene coordinates must lie in [128, 13184). Outside that range, animations and
			// forced movement are cleared and the actor is placed back on its first path tile with
			// the path reset.
			clampCheck: {
				if (actor.sceneX * 1884598383 >= 128) {
					if (phase == -1059023965)
						throw new IllegalStateException();
					if (actor.sceneY * -1632465489 >= 128 && actor.sceneX * 1884598383 < 13184
							&& -1632465489 * actor.sceneY < 13184) {
						break clampCheck;
					}
				}
				actor.sequence = 274556373;
				actor.animationChanged(-1);
				actor.spotAnimation = 1274376551;
				actor.spotAnimationChanged(-1);
				actor.forceStartCycle = 0;
				actor.forceEndCycle = 0;
				actor.sceneX = actor.size * 1462484032 + 1297565568 * actor.tileX[0];
				actor.sceneY = actor.tileY[0] * -680220800 + 877988928 * actor.size;
				actor.resetPath(-1059295249);
			}
			// The actor held in CameraController.sharedBuffer gets the tighter range [1536, 11776)
			// and the same reset when it leaves it. Inside the range, it runs the same two
			// follow-up updates as every other actor and returns.
			if (CameraController.sharedBuffer == actor) {
				if (phase == -1059023965)
					return;
				if (1884598383 * actor.sceneX >= 1536) {
					if (phase == -1059023965)
						return;
					if (-1632465489 * actor.sceneY >= 1536) {
						if (phase == -1059023965)
							throw new IllegalStateException();
						if (actor.sceneX * 1884598383 < 11776) {
							if (phase == -1059023965)
								throw new IllegalStateException();
							if (-1632465489 * actor.sceneY < 11776) {
								ClientSession.updateActorMovement(actor, -554160740);
								RecordComparator.updateMobState(actor, (short) 134);
								return;
							}
							if (phase == -1059023965)
								throw new IllegalStateException();
						}
					}
				}
				actor.sequence = 274556373;
				actor.animationChanged(-1);
				actor.spotAnimation = 1274376551;
				actor.spotAnimationChanged(-1);
				actor.forceStartCycle = 0;
				actor.forceEndCycle = 0;
				actor.sceneX = actor.tileX[0] * 1297565568 + 1462484032 * actor.size;
				actor.sceneY = actor.tileY[0] * -680220800 + 877988928 * actor.size;
				actor.resetPath(-1844888649);
			}
			// These run only after the position has been settled and clamped, so they see the
			// final coordinates for this tick.
			ClientSession.updateActorMovement(actor, -554160740);
			RecordComparator.updateMobState(actor, (short) 134);
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.fq(" + ')');
		}
	}

	@Override
	public void encodeValue(Object value, PacketBuffer buffer) {
		writeValue((Integer) value, buffer, -1743614825);
	}

	@Override
	public Object decodeValue(PacketBuffer buffer) {
		return buffer.readInt((byte) 3);
	}

	void writeInt(Integer value, PacketBuffer buffer) {
		buffer.writeIntBE4(value, 1393781479);
	}

	// Clears the client's caches and resets its archives.
	static final void resetAll(byte phase) {
		try {
			// Definition caches are cleared before the archives are reset. The cast on
			// textureProvider throws if it is not a CachedProvider, and any such failure is
			// wrapped as "j.fi()".
			ColourDefinition.cache.clear();
			HslColor.cache.clear();
			ItemDefinition.cache.clear();
			ObjectDefinition.clearCaches();
			Definition.clearCache();
			ObjectDefinition2.clearCaches();
			Animator.cache.clear();
			Animator.frameCache.clear();
			NpcDefinition.cache.clear();
			ScriptOps2.clearCache((byte) 75);
			ValueDefinition.clearCache();
			NpcDefinition.definitions.clear();
			ConfigDefinition.clearCaches(-1920949744);
			ObjectDefinition3.cache.clear();
			MathUtils.shutdown(1076455788);
			CollisionMap2.flushCache(-1052050737);
			Tile.cache.clear();
			RecordComparator2.closeAllCaches((byte) 4);
			((CachedProvider) ColorPalette.textureProvider).reset(222022788);
			Script.cache.clear();
			client.mapArchive.reset(-454602481);
			RegionTileLoader.tileDefinitions.reset(-454602481);
			PlayerSortComparator.sortBuffer.reset(-454602481);
			RegionData.indexLoader.reset(-454602481);
			ResourceLoader3.primaryArchive.reset(-454602481);
			LoginScreen.ids.reset(-454602481);
			ArchiveSet.archive.reset(-454602481);
			ObjectTypes.spritesArchive.reset(-454602481);
			ResourceLoader3.secondaryArchive.reset(-454602481);
			ArchiveHolder.archive.reset(-454602481);
			TileRange.archive.reset(-454602481);
			GcState.archive.reset(-454602481);
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.fi(" + ')');
		}
	}

	void writeFlag(Integer value, PacketBuffer buffer) {
		buffer.writeIntBE4(value, 1393781479);
	}

	void writeChunk(Integer value, PacketBuffer buffer) {
		buffer.writeIntBE4(value, 1393781479);
	}

	static void releaseEntry(int key, int ignored) {
		try {
			// A key with no entry leaves the table unchanged. A found node is unlinked from the
			// structure that holds it.
			WorldState world = (WorldState) WorldState.table.get(key);
			if (null == world) {
				if (ignored >= 2136605760) {
					return;
				}
				return;
			}
			world.unlinkNode();
		} catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "j.n(" + ')');
		}
	}

	@Override
	public Object decodeTagged(PacketBuffer buffer) {
		// Neither this nor decodeValue has a try block, so read failures propagate without a "j."
		// tag.
		return buffer.readInt((byte) 3);
	}

	void writeDouble(Integer value, PacketBuffer buffer) {
		buffer.writeIntBE4(value, 1393781479);
	}

	/**
	 * One game tick for the actors in view: every player and NPC moves, turns and animates
	 * (updateActorMovement), its health bars drop the updates that have ended and a bar with none
	 * left is removed; then overhead text times out. The spot animations advance as the viewport is
	 * drawn (WorldMapElementDef.renderMap).
	 */
	static void updateActors() {
		// Indices below localCount select players through localIndices into client.actors; the
		// rest map to NPCs by offset. Example: with 3 players and 2 NPCs, i=3 reads npcIndices[0].
		for (int i = 0; i < PlayerSyncReader.localCount * 1067165743 + client.npcCount * 134647317; ++i) {
			Actor actor = i < PlayerSyncReader.localCount * 1067165743 ? client.actors[PlayerSyncReader.localIndices[i]] : client.npcs[client.npcIndices[i - PlayerSyncReader.localCount * 1067165743]];
			if (actor != null) {
				updateActorMovement(actor, 0, 0);
				// A bar is dropped only when it has no update for the current cycle and is also
				// empty.
				actor.healthBars.removeIf(bar -> bar.findNearestUpdateChecked(client.cycle * -462561221, (byte) 0) == null && bar.isEmptyChecked((byte) 0));
			}
		}
		// Overhead timers decay once per call, after every actor has moved.
		DirectionalComparator.decayOverheadTimers((byte) 13);
	}
}

/*
 * Holds session-wide statics plus routines that read world data into the shared client object,
 * build context-menu entries, turn actors, reorder the world sort keys and reset the session.
 * readUpdate copies one world entry from an IntStack into client state and derives two ports from
 * it. queueChatMessage passes every entry it builds to ChatSender.insertMenuItem, and
 * updateActorMovement updates one Actor per call. The static methods take a check argument that
 * must hold one fixed value per method; any other value makes many branches throw
 * IllegalStateException or return early, and each method wraps a RuntimeException with
 * SceneUtil.wrapException.
 */
package unnamed;

public class ClientSession extends ColorLookup {

	public static final int UNSET = -1;
	static SharedResource sharedResource;
	static SharedIndex sharedIndex;
	static long lastTickTime;
	final static int VERSION_CODE = 83;

	/**
	 * Copies the membership flag, host, id and flags of source into client state, then sets
	 * TileRange.primaryPort, Mixer.secondaryPort and SecureRandomProvider.currentPort. A check of
	 * 1786599841 throws or returns before the state is complete, so callers must pass any other
	 * value.
	 */
	static void readUpdate(IntStack source, int check) {
		try {
			boolean changed = source.isMembers(1463155043) != client.restricted;
			int port;
			if (changed) {
				if (check == 1786599841) {
					throw new IllegalStateException();
				}
				client.restricted = source.isMembers(1463155043);
				boolean restrictedNow = source.isMembers(1463155043);
				// StateChangeHandler.clearCache runs only when UrlFetcher.active actually flips,
				// so a repeat update with the same flag clears nothing.
				if (UrlFetcher.active != restrictedNow) {
					if (check == 1786599841) {
						return;
					}
					StateChangeHandler.clearCache(-508815789);
					UrlFetcher.active = restrictedNow;
				}
			}

			ObjectState.label = source.host;
			client.currentWorld = source.id * 1090252843;
			client.selectedProperties = source.flags * -1590258535;
			// In connection mode 0 the fixed port below is used; otherwise the port is 40000 plus
			// the source.id product, so a product of 5 gives 40005.
			if (client.connectionMode * -507352025 == 0) {
				if (check == 1786599841) {
					throw new IllegalStateException();
				}
				// 43594
				port = '\uaa4a';
			} else {
				port = 40000 + 1230812985 * source.id;
			}

			TileRange.primaryPort = 545304267 * port;
			// The secondary port follows the same split: 443 in mode 0, otherwise 50000 plus the
			// same product, so 5 gives 50005.
			if (0 == client.connectionMode * -507352025) {
				if (check == 1786599841) {
					throw new IllegalStateException();
				}
				port = 443;
			} else {
				port = 1230812985 * source.id + 50000;
			}

			Mixer.secondaryPort = 503092153 * port;
			// currentPort starts from the primary port and is derived from it, so primaryPort must
			// be set first.
			SecureRandomProvider.currentPort = 1630930679 * TileRange.primaryPort;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.c(").append(')').toString());
		}
	}

	@Override
	public boolean isTargetActive(int size, int targetId, int subId, CollisionMap collisionMap, int check) {
		try {
			if (hueBase * 663574439 == targetId) {
				if (check != 1325675955) {
					throw new IllegalStateException();
				}

				if (subId == scale * -148289361) {
					if (check != 1325675955) {
						throw new IllegalStateException();
					}

					return true;
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.s(").append(')').toString());
		}
	}

	ClientSession() {
	}

	/**
	 * Adds the context-menu entries for chat at (sceneX, sceneY) under identifier index. Nothing
	 * is added once the menu holds 400 options, when variant resolution yields null, or when chat
	 * is not visible. An ownerOnly message is offered only when index equals the owner index.
	 */
	static final void queueChatMessage(ChatMessage chat, int index, int sceneX, int sceneY, int check) {
		try {
			if (670271749 * client.menuOptionCount >= 400) {
				return;
			}

			// A message with variants is replaced by whichever one resolveVariant picks, which may
			// be null and is handled next.
			if (chat.variants != null) {
				if (check != -973844145) {
					return;
				}

				chat = chat.resolveVariant((byte) -75);
			}

			if (null == chat) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				return;
			}

			if (!chat.visible) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				return;
			}

			if (chat.ownerOnly) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				if (index != client.ownerIndex * 1069095505) {
					if (check != -973844145) {
						throw new IllegalStateException();
					}

					return;
				}
			}

			String displayName = chat.name;
			// A nonzero level appends a colour from GcMonitor.deltaColor, comparing this level
			// with CameraController.sharedBuffer.level, followed by the level text between the
			// prefix and suffix.
			if (242918317 * chat.level != 0) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				displayName = displayName + GcMonitor.deltaColor(chat.level * 242918317, CameraController.sharedBuffer.level * 1678004971, 1269667837) + " " + TextFormat.levelPrefix + MessageType.levelLabel + 242918317 * chat.level + TextFormat.levelSuffix;
			}

			// With followerOptionsLowPriority, an owner-only message gets its examine entry
			// (opcode 1003) here, before any other entry; the return near the end then prevents a
			// second one.
			if (chat.ownerOnly) {
				if (check != -973844145) {
					return;
				}

				if (client.followerOptionsLowPriority) {
					if (check != -973844145) {
						throw new IllegalStateException();
					}

					ChatSender.insertMenuItem(MessageType.examineOption, GameConstants.colorTag(16776960, -2087092985) + displayName, 1003, index, sceneX, sceneY, -624424937);
				}
			}

			// The three branches exclude each other: item-selection state 1 adds one use entry
			// with opcode 7, target mode adds one entry with opcode 8 only when bit 2 of the
			// pendingCount product is set, and only the last branch lists the message's own
			// actions.
			if (1 == 474967141 * client.itemSelectionState) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				ChatSender.insertMenuItem(MessageType.useOption, client.selectedItemName + " " + TextFormat.separator + " " + GameConstants.colorTag(16776960, -2102784111) + displayName, 7, index, sceneX, sceneY, 206927894);
			} else if (client.targetModeActive) {
				if (check != -973844145) {
					throw new IllegalStateException();
				}

				if (2 == (1020141795 * ComponentType.pendingCount & 2)) {
					if (check != -973844145) {
						return;
					}

					ChatSender.insertMenuItem(client.selectedActionName, client.selectedTargetName + " " + TextFormat.separator + " " + GameConstants.colorTag(16776960, -1674067900) + displayName, 8, index, sceneX, sceneY, 1456140540);
				}
			} else {
				int offset;
				// Owner-only messages with followerOptionsLowPriority get offset 2000, moving the
				// action opcodes from 9..13 to 2009..2013.
				if (chat.ownerOnly) {
					if (check != -973844145) {
						throw new IllegalStateException();
					}

					if (client.followerOptionsLowPriority) {
						if (check != -973844145) {
							return;
						}

						offset = 2000;
					} else {
						offset = 0;
					}
				} else {
					offset = 0;
				}

				int baseOffset = offset;
				String[] actions = chat.actions;
				int slot;
				String action;
				// The first pass walks slots 4 down to 0 (actions needs at least five elements)
				// and adds every non-null action except the attack option, with opcode 9 + slot +
				// baseOffset; slot 2 with offset 2000 gives 2011.
				if (null != actions) {
					if (check != -973844145) {
						throw new IllegalStateException();
					}

					for (slot = 4; slot >= 0; --slot) {
						if (check != -973844145) {
							throw new IllegalStateException();
						}

						if (null != actions[slot]) {
							if (check != -973844145) {
								throw new IllegalStateException();
							}

							if (!actions[slot].equalsIgnoreCase(MessageType.attackOption)) {
								int opcode = 0;
								if (0 == slot) {
									if (check != -973844145) {
										throw new IllegalStateException();
									}

									opcode = 9 + baseOffset;
								}

								if (slot == 1) {
									opcode = baseOffset + 10;
								}

								if (2 == slot) {
									if (check != -973844145) {
										throw new IllegalStateException();
									}

									opcode = baseOffset + 11;
								}

								if (slot == 3) {
									if (check != -973844145) {
										throw new IllegalStateException();
									}

									opcode = baseOffset + 12;
								}

								if (slot == 4) {
									if (check != -973844145) {
										throw new IllegalStateException();
									}

									opcode = 13 + baseOffset;
								}

								ChatSender.insertMenuItem(actions[slot], GameConstants.colorTag(16776960, -1428638656) + displayName, opcode, index, sceneX, sceneY, 1117454324);
							}
						}
					}
				}

				// The second pass handles only actions equal to the attack option, ignoring case,
				// so attack entries are inserted after all the others.
				if (actions != null) {
					if (check != -973844145) {
						throw new IllegalStateException();
					}

					for (slot = 4; slot >= 0; --slot) {
						if (check != -973844145) {
							throw new IllegalStateException();
						}

						if (actions[slot] != null) {
							if (check != -973844145) {
								throw new IllegalStateException();
							}

							if (actions[slot].equalsIgnoreCase(MessageType.attackOption)) {
								if (check != -973844145) {
									return;
								}

								offset = 0;
								// In hidden attack mode no attack entry is added at all. alwaysLow
								// always uses offset 2000, levelBased uses 2000 only when
								// chat.level exceeds the local level, and any other mode uses 0.
								if (FriendStatus.hidden == client.attackMode) {
									if (check != -973844145) {
										throw new IllegalStateException();
									}
								} else {
									if (FriendStatus.alwaysLow != client.attackMode) {
										if (check != -973844145) {
											throw new IllegalStateException();
										}

										if (client.attackMode == FriendStatus.levelBased) {
											if (check != -973844145) {
												throw new IllegalStateException();
											}

											if (242918317 * chat.level > CameraController.sharedBuffer.level * 1678004971) {
												offset = 2000;
											}
										}
									} else {
										offset = 2000;
									}

									// Attack opcodes follow the same 9 + slot scheme; slot 0 in
									// alwaysLow mode gives 2009.
									int attackOpcode = 0;
									if (slot == 0) {
										if (check != -973844145) {
											return;
										}

										attackOpcode = offset + 9;
									}

									if (slot == 1) {
										if (check != -973844145) {
											return;
										}

										attackOpcode = offset + 10;
									}

									if (slot == 2) {
										if (check != -973844145) {
											throw new IllegalStateException();
										}

										attackOpcode = offset + 11;
									}

									if (3 == slot) {
										if (check != -973844145) {
											throw new IllegalStateException();
										}

										attackOpcode = 12 + offset;
									}

									if (4 == slot) {
										if (check != -973844145) {
											throw new IllegalStateException();
										}

										attackOpcode = offset + 13;
									}

									action = actions[slot];
									String label = GameConstants.colorTag(16776960, -1795348566) + displayName;
									ChatSender.insertMenuItem(action, label, attackOpcode, index, sceneX, sceneY, 917036678);
								}
							}
						}
					}
				}

				// This return keeps the examine entry already added above from appearing twice.
				if (chat.ownerOnly) {
					if (check != -973844145) {
						return;
					}

					if (client.followerOptionsLowPriority) {
						return;
					}
				}

				// In the default branch, examine is always the last entry added, with opcode 1003.
				action = MessageType.examineOption;
				String examineLabel = GameConstants.colorTag(16776960, -1902247524) + displayName;
				ChatSender.insertMenuItem(action, examineLabel, 1003, index, sceneX, sceneY, -293581371);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.il(").append(')').toString());
		}
	}

	/**
	 * Moves actor one step per call toward targetOrientation and picks a turning animation while
	 * it is idle. Nothing happens when the turnSpeed product is 0. Orientations live in 0..2047,
	 * and every sum or difference is masked with 2047 to wrap.
	 */
	static final void updateActorMovement(Actor actor, int check) {
		try {
			if (-1629005053 * actor.turnSpeed == 0) {
				if (check != -554160740) {
					throw new IllegalStateException();
				}

			} else {
				// An interacting index of 32770 selects actors[2], while 5 selects npcs[5]; an
				// empty slot leaves target null.
				if (-1 != -666406559 * actor.interactingIndex) {
					Actor target = null;
					// indexes from 32768 upward refer to the player array
					if (actor.interactingIndex * -666406559 < 32768) {
						if (check != -554160740) {
							throw new IllegalStateException();
						}

						target = client.npcs[-666406559 * actor.interactingIndex];
					} else if (-666406559 * actor.interactingIndex >= 32768) {
						if (check != -554160740) {
							throw new IllegalStateException();
						}

						target = client.actors[-666406559 * actor.interactingIndex - 32768];
					}

					if (null != target) {
						if (check != -554160740) {
							return;
						}

						// Facing comes from atan2 of the offset between the two actors; when both
						// deltas are 0 the target orientation is left unchanged.
						int deltaX = 1884598383 * actor.sceneX - target.sceneX * 1884598383;
						int deltaY = -1632465489 * actor.sceneY - -1632465489 * target.sceneY;
						if (deltaX == 0) {
							if (check != -554160740) {
								throw new IllegalStateException();
							}

							if (0 != deltaY) {
								if (check != -554160740) {
									return;
								}

								actor.targetOrientation = ((int) (Math.atan2(deltaX, deltaY) * 325.949D) & 2047) * 1372522661;
							}
						} else {
							actor.targetOrientation = ((int) (Math.atan2(deltaX, deltaY) * 325.949D) & 2047) * 1372522661;
						}
					} else if (actor.releaseInteracting) {
						if (check != -554160740) {
							throw new IllegalStateException();
						}

						actor.interactingIndex = -677704353;
						actor.interactingChanged(-1);
						actor.releaseInteracting = false;
					}
				}

				// A pending orientation is applied at once when the path is empty, but during a
				// walk only while extraSteps is positive; resetting it afterwards means it is
				// applied only once.
				if (-1 != 1338126615 * actor.pendingOrientation) {
					if (check != -554160740) {
						throw new IllegalStateException();
					}

					if (0 != actor.pathLength * -1777881517) {
						if (check != -554160740) {
							throw new IllegalStateException();
						}

						if (-1405217673 * actor.extraSteps > 0) {
							actor.targetOrientation = actor.pendingOrientation * 1917541331;
							actor.pendingOrientation = -1156978343;
						}
					} else {
						actor.targetOrientation = actor.pendingOrientation * 1917541331;
						actor.pendingOrientation = -1156978343;
					}
				}

				// angleDiff is the distance from the current to the target orientation, counted
				// upward and wrapped; for target 100 and current 2000 it is (100 - 2000) & 2047 =
				// 148. Values above 1024 turn by decreasing orientation, others by increasing it,
				// so the shorter way is taken.
				int angleDiff = actor.targetOrientation * 1438228269 - actor.orientation * -1372261855 & 2047;
				if (angleDiff == 0) {
					if (check != -554160740) {
						return;
					}

					if (actor.releaseInteracting) {
						if (check != -554160740) {
							throw new IllegalStateException();
						}

						actor.interactingIndex = -677704353;
						actor.interactingChanged(-1);
						actor.releaseInteracting = false;
					}
				}

				if (angleDiff != 0) {
					if (check != -554160740) {
						throw new IllegalStateException();
					}

					// turnTicks counts consecutive turning calls; it is cleared again once the
					// actor is aligned.
					actor.turnTicks += 55006205;
turn:
					{
						if (angleDiff > 1024) {
							if (check != -554160740) {
								throw new IllegalStateException();
							}

							actor.orientation -= 1382756515 * actor.turnSpeed;
							int turning = 1;
							// When the remaining gap is smaller than turnSpeed on either side
							// (turnSpeed 32 and a gap of 2030, for instance), orientation snaps to
							// the target and turning becomes 0, so the step never overshoots.
							if (angleDiff >= -1629005053 * actor.turnSpeed) {
								if (check != -554160740) {
									throw new IllegalStateException();
								}

								if (angleDiff > 2048 - actor.turnSpeed * -1629005053) {
									actor.orientation = actor.targetOrientation * -29498483;
									turning = 0;
								}
							} else {
								actor.orientation = actor.targetOrientation * -29498483;
								turning = 0;
							}

							// The animation changes only while the actor plays its idle sequence;
							// within the first 25 ticks a turn that already finished breaks out
							// and keeps the idle sequence. Otherwise turnLeftSequence is used, or
							// walkSequence when the left-turn sequence is -1.
							if (actor.movementSequence * 221299857 == -1134168353 * actor.idleSequence) {
								if (check != -554160740) {
									return;
								}

								if (1512808789 * actor.turnTicks <= 25) {
									if (check != -554160740) {
										throw new IllegalStateException();
									}

									if (turning == 0) {
										break turn;
									}

									if (check != -554160740) {
										throw new IllegalStateException();
									}
								}

								if (-1 != actor.turnLeftSequence * -1794207509) {
									if (check != -554160740) {
										throw new IllegalStateException();
									}

									actor.movementSequence = -443495493 * actor.turnLeftSequence;
								} else {
									actor.movementSequence = actor.walkSequence * 632029129;
								}
							}
						} else {
							// Mirror of the branch above for turning by increasing orientation,
							// using turnRightSequence.
							actor.orientation += 1382756515 * actor.turnSpeed;
							int turning = 1;
							if (angleDiff >= -1629005053 * actor.turnSpeed) {
								if (check != -554160740) {
									return;
								}

								if (angleDiff > 2048 - -1629005053 * actor.turnSpeed) {
									if (check != -554160740) {
										throw new IllegalStateException();
									}

									actor.orientation = actor.targetOrientation * -29498483;
									turning = 0;
								}
							} else {
								actor.orientation = actor.targetOrientation * -29498483;
								turning = 0;
							}

							if (-1134168353 * actor.idleSequence == actor.movementSequence * 221299857) {
								if (check != -554160740) {
									throw new IllegalStateException();
								}

								if (actor.turnTicks * 1512808789 <= 25) {
									if (turning == 0) {
										break turn;
									}

									if (check != -554160740) {
										throw new IllegalStateException();
									}
								}

								if (actor.turnRightSequence * 1807906031 != -1) {
									if (check != -554160740) {
										return;
									}

									actor.movementSequence = -1212784257 * actor.turnRightSequence;
								} else {
									actor.movementSequence = 632029129 * actor.walkSequence;
								}
							}
						}
					}

					// Wraps orientation back into 0..2047 after the step, also after a snap.
					actor.orientation = (-1372261855 * actor.orientation & 2047) * 1761808865;
				} else {
					// Aligned actors restart turnTicks at zero, so the 25-tick window counts from
					// the start of the next turn.
					actor.turnTicks = 0;
				}

			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.fa(").append(')').toString());
		}
	}

	@Override
	public boolean isTargetActiveQuick(int size, int targetId, int subId, CollisionMap collisionMap) {
		return hueBase * 663574439 == targetId && subId == scale * -148289361;
	}

	/**
	 * Returns the EventQueue.seedB product; check is never read.
	 */
	static final int getCurrentLevel(byte check) {
		try {
			return 1673614765 * EventQueue.seedB;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.c(").append(')').toString());
		}
	}

	/**
	 * Puts column id with order value first among the four sort keys; the other columns keep their
	 * relative order. When id is one of the four current columns, exactly three others follow it,
	 * so columns [3, 1, 2, 0] with id 2 become [2, 3, 1, 0]. check must exceed 42785616.
	 */
	static void removeRecentEntry(int id, int value, int check) {
		try {
			int[] ids = new int[4];
			int[] values = new int[4];
			ids[0] = id;
			values[0] = value;
			int count = 1;

			for (int index = 0; index < 4; ++index) {
				if (check <= 42785616) {
					throw new IllegalStateException();
				}

				if (IntStack.sortColumns[index] != id) {
					if (check <= 42785616) {
						throw new IllegalStateException();
					}

					ids[count] = IntStack.sortColumns[index];
					values[count] = IntStack.sortOrders[index];
					++count;
				}
			}

			// The new arrays replace the old ones, and the whole worlds array is sorted again with
			// them.
			IntStack.sortColumns = ids;
			IntStack.sortOrders = values;
			IntStack.sort(IntStack.worlds, 0, IntStack.worlds.length - 1, IntStack.sortColumns, IntStack.sortOrders, (byte) -18);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.j(").append(')').toString());
		}
	}

	/**
	 * Closes the connection, drops caches, the scene, the last region and per-plane data, the chat
	 * history and the players' friend status, returns each spawn's channels, then enters game state 10.
	 */
	static final void resetClientState(byte check) {
		try {
			// The connection is closed before any state is dropped, so nothing more arrives for
			// the old session.
			client.packetWriter.closeStream((byte) -16);
			PacketHandler.resetAll((byte) 1);
			SceneHolder.scene.clear();
			// No region is loaded now: the next session's first region is built even where this one's was.
			SceneShifter.lastRegionX = 999908289;
			SceneShifter.lastRegionY = 796613621;
			// The chat history goes with the session; the players' friend status and the chat channel are reset.
			Caches.reset();
			ValueType.resetPlayerStates(0);
			for (int i = 0; i < 4; ++i) {
				client.collisionMaps[i].initFlags((short) 8482);
			}

			// The collection is only requested once the scene, caches and maps have been released.
			System.gc();
			DefaultFactory.resetGlobals(2, 1995222361);
			// The current target is cleared and unlocked, so the next session starts with no
			// target held.
			client.currentTarget = -1349802397;
			client.targetLocked = false;

			// Each spawn's loop and random sound streams are removed from the mixer before the
			// reference is nulled, so no stream keeps playing for a spawn that is about to be
			// dropped. The list is cleared only after the walk, which leaves the iteration
			// undisturbed. A check of 6 throws or returns partway.
			for (LocSpawn spawn = (LocSpawn) LocSpawn.spawns.first(); null != spawn; spawn = (LocSpawn) LocSpawn.spawns.next()) {
				if (check == 6) {
					throw new IllegalStateException();
				}

				if (null != spawn.loopSound) {
					if (check == 6) {
						throw new IllegalStateException();
					}

					ConfigSource.mixer.removeStreamLocked(spawn.loopSound);
					spawn.loopSound = null;
				}

				if (null != spawn.randomSound) {
					if (check == 6) {
						return;
					}

					ConfigSource.mixer.removeStreamLocked(spawn.randomSound);
					spawn.randomSound = null;
				}
			}

			LocSpawn.spawns.clear();
			// Game state 10 is entered last, after every reset step has finished.
			Mixer.setGameState(10, -1748458555);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("bf.fz(").append(')').toString());
		}
	}

	/** The item definitions' archive, set by MathUtil.initContext. */
	static Archive activeList;
	static Component2 pendingTarget;
}

/*
 * Keeps a friends collection of up to 400 Friend entries on top of UserCollection and fills it
 * from packet records. Each readEntries variant reads records until the buffer reaches the given
 * end. It matches each record to an entry by current or previous name, merges renamed duplicates,
 * and updates world, rank and two flag bits. World changes on existing entries are queued in
 * changes, and the entries are sorted once at the end. The lookup methods report whether a name is
 * listed, optionally requiring a nonzero world. Two static helpers restart or replace an actor's
 * animation and flag queued screen regions that overlap a rectangle.
 */
package unnamed;

import net.runelite.rs.api.RSFriendsList;

public class FriendList extends UserCollection implements RSFriendsList {

	/**
	 * Stepped on every world change so that the entry whose world changed gets a new index value.
	 */
	int sortCounter;
	/**
	 * Pending world-change notices for entries already listed, each a UserEntry with the name and
	 * the new world. A pending notice is cancelled, not duplicated, when the world flips back
	 * between zero and nonzero.
	 */
	public CircularNodeList changes = new CircularNodeList();
	/**
	 * Passed to every Username built from a record.
	 */
	final Context context;
	/**
	 * Same limit as the 400 passed to the superclass and tested before a new name is inserted.
	 */
	static final int capacity = 400;
	public static final int smallCapacity = 200;


	/**
	 * Looks the name up with findUser. Absent gives false; otherwise the result is true unless
	 * requireWorld is set and the stored world reads as zero.
	 */
	public boolean hasActiveEntry(Username username, boolean requireWorld) {
		Friend entry = (Friend)this.findUser(username, -606694328);
		return null == entry?false:!requireWorld || entry.world * -135845926 != 0;
	}
	
	/**
	 * Consumes records until buffer.position reaches end. Each record is a byte that is 1 when a
	 * rename applies, the name, the previous name, an unsigned short world, a rank byte and a
	 * flags byte. Only when world is above zero, a string, a byte and an int follow that are read
	 * and dropped; one more dropped string always ends the record. The fields must be read in this
	 * exact order even when discarded, or every later record would be misparsed.
	 */
	public void readEntries(PacketBuffer buffer, int end) {
		while (1453934580 * buffer.position < end) {
			boolean hasPreviousName = buffer.readUByte2(-1598880023) == 1;
			Username username = new Username(buffer.readCStringRaw((short) -1590), this.context);
			Username previousName = new Username(buffer.readCStringRaw((short) 27704), this.context);
			int world = buffer.readUShort((byte) 15);
			int rank = buffer.readUByte2(-1907006639);
			int flags = buffer.readUByte2(-1658621656);
			// flags & 2 sets guest and flags & 1 sets members, and other bits are ignored; e.g.
			// flags 3 sets both, flags 1 only members.
			boolean secondFlag = 0 != (flags & 2);
			boolean firstFlag = 0 != (flags & 1);
			if (world > 0) {
				buffer.readCStringRaw((short) 4821);
				buffer.readUByte2(-1713984285);
				buffer.readInt((byte) 3);
			}

			buffer.readCStringRaw((short) -9255);
			// A name without an encoded form aborts the whole read with IllegalStateException.
			// Records already applied stay in place and the final sort is skipped.
			if (null != username && username.hasEncodedName((byte) 91)) {
				Friend entry = (Friend) this.findByKey(username, -609953692);
				// A rename: if the previous name has its own entry, that entry is deleted when the
				// new name already has one. Otherwise it is reused and rebound to the new name
				// below, so the two names never leave two entries.
				if (hasPreviousName) {
					Friend previousEntry = (Friend) this.findByKey(previousName, 894098464);
					if (null != previousEntry && previousEntry != entry) {
						if (entry != null) {
							this.deleteEntry(previousEntry, 1902139593);
						} else {
							entry = previousEntry;
						}
					}
				}

				if (entry != null) {
					this.rebind(entry, username, previousName, -1862692140);
					// Only a changed world produces a notice. Pending notices for the same name
					// are scanned first: a nonzero world cancels a pending zero-world notice, and
					// world 0 cancels a pending nonzero one, and either case adds no new notice.
					// E.g. a pending world-0 notice followed by a record with world 301 leaves no
					// notice for that name, while 301 followed by 302 appends a second notice.
					if (453016847 * entry.world != world) {
						boolean addChange = true;
						UserEntry change;
						for (change = (UserEntry) this.changes.takeHeadD(); null != change; change = (UserEntry) this.changes.nextCursor()) {
							if (change.username.equals(username)) {
								if (0 != world && 0 == change.ordinal) {
									change.detach();
									addChange = false;
								} else if (0 == world && change.ordinal != 0) {
									change.detach();
									addChange = false;
								}
							}
						}

						if (addChange) {
							this.changes.appendNode(new UserEntry(username, world));
						}
					}
				} else {
					// New names are ignored once 400 entries exist. continue keeps the buffer
					// aligned because the whole record has already been read.
					if (this.getSizeChecked(432983142) >= 400) {
						continue;
					}

					// Entries added here get no change notice, only the index and world update
					// below.
					entry = (Friend)this.insertNew(username, previousName, -84271801);
				}

				// On a world change the entry takes a new index from the next sortCounter step, so
				// each change gets its own value. Going from a stored world of -1 to world 0
				// negates that index.
				if (453016847 * entry.world != world) {
					entry.index = ((this.sortCounter -= 510946497) * 1593849001 - 1) * 1037739243;
					if (-1 == 453016847 * entry.world && world == 0) {
						entry.index *= -1;
					}

					entry.world = world * -663825937;
				}

				// Rank and both flags are overwritten for every record, whether or not the world
				// changed.
				entry.rank = rank * 1860772603;
				entry.guest = secondFlag;
				entry.members = firstFlag;
			} else {
				throw new IllegalStateException();
			}
		}

		// Sorting runs once after all records, not after each one.
		this.sortEntries(-504963012);
	}

	public boolean containsKey(Username username, boolean requireWorld) {
		Friend entry = (Friend)this.findUser(username, -1924965894);
		return null == entry?false:!requireWorld || entry.world * 453016847 != 0;
	}

	@Override
	NameHolder[] allocEntries(int size, int unused) {
		try {
			return new Friend[size];
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.j(" + ')');
		}
	}

	public boolean isEntryActive(Username username, boolean requireWorld) {
		Friend entry = (Friend)this.findUser(username, 143310617);
		return null == entry?false:!requireWorld || entry.world * 453016847 != 0;
	}

	/**
	 * Plays seq on the actor. Replaying the running sequence follows its actionType: 1 restarts at
	 * frame 0 with the new delay, 2 only clears frameStep, and any other type changes nothing. A
	 * different sequence, including -1, replaces the current one subject to the priority check.
	 * Replacing resets frame, frameCycle and frameStep, stores delay, calls animationChanged and
	 * copies cycle into lastCycle.
	 */
	static void setActorSequence(Actor actor, int seq, int delay, int check) {
		try {
			if (actor.sequence * 236934275 == seq && seq != -1) {
				if (check <= -1067625885) {
					throw new IllegalStateException();
				}

				int type = Component2.findAnimation(seq, 1784778620).actionType * -41123277;
				if (type == 1) {
					if (check <= -1067625885) {
						throw new IllegalStateException();
					}

					actor.frame = 0;
					actor.frameCycle = 0;
					actor.delay = delay * 1803532007;
					actor.frameStep = 0;
				}

				if (2 == type) {
					if (check <= -1067625885) {
						throw new IllegalStateException();
					}

					actor.frameStep = 0;
				}
			} else {
				// a running sequence is only replaced by one of equal or higher priority
				if (seq != -1 && -1 != actor.sequence * 236934275) {
					// Priorities come from findAnimation for both ids; e.g. a new priority of 5
					// against a current 8 returns and leaves the actor untouched, while 8 against
					// 8 proceeds. A seq of -1 skips this test and always clears the sequence.
					if (Component2.findAnimation(seq, 1760966780).priority * -1194078823 < Component2.findAnimation(actor.sequence * 236934275, 1604121859).priority * -1194078823) {
						return;
					}

					if (check <= -1067625885) {
						throw new IllegalStateException();
					}
				}

				actor.sequence = seq * -274556373;
				actor.animationChanged(-1);
				actor.frame = 0;
				actor.frameCycle = 0;
				actor.delay = delay * 1803532007;
				actor.frameStep = 0;
				actor.lastCycle = actor.cycle * 852663183;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.fk(" + ')');
		}
	}

	public boolean isPresent(Username username, boolean requireWorld) {
		Friend entry = (Friend)this.findUser(username, -149850343);
		return null == entry?false:!requireWorld || entry.world * 453016847 != 0;
	}

	@Override
	NameHolder createEntry(int unused) {
		try {
			return new Friend();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.s(" + ')');
		}
	}

	@Override
	NameHolder createNode() {
		return new Friend();
	}

	@Override
	NameHolder[] newEntryArray(int size) {
		return new Friend[size];
	}

	/**
	 * Gives the same answer as the other lookups, written out branch by branch. A check equal to
	 * the tested constant throws IllegalStateException instead of answering.
	 */
	public boolean containsEntry(Username username, boolean requireWorld, int check) {
		try {
			Friend entry = (Friend)this.findUser(username, 1058289920);
			if(entry == null) {
				if(984945910 == check) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				if(requireWorld) {
					if(984945910 == check) {
						throw new IllegalStateException();
					}

					if(entry.world * 453016847 == 0) {
						if(984945910 == check) {
							throw new IllegalStateException();
						}

						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.i(" + ')');
		}
	}

	@Override
	NameHolder[] allocEntries(int size) {
		return new Friend[size];
	}

	@Override
	NameHolder createDefault() {
		return new Friend();
	}

	/**
	 * Same record layout, rename merging, notice handling, 400-entry limit and final sort as
	 * readEntries.
	 */
	public void readEntriesPlain(PacketBuffer buffer, int end) {
		while (-823557765 * buffer.position < end) {
			boolean hasPreviousName = buffer.readUByte2(-1278919394) == 1;
			Username username = new Username(buffer.readCStringRaw((short) 20532), this.context);
			Username previousName = new Username(buffer.readCStringRaw((short) 19967), this.context);
			int world = buffer.readUShort((byte) 15);
			int rank = buffer.readUByte2(-1916020423);
			int flags = buffer.readUByte2(-1758942514);
			boolean secondFlag = 0 != (flags & 2);
			boolean firstFlag = 0 != (flags & 1);
			if (world > 0) {
				buffer.readCStringRaw((short) -16845);
				buffer.readUByte2(-1285935733);
				buffer.readInt((byte) 3);
			}

			buffer.readCStringRaw((short) 23307);
			if (null != username && username.hasEncodedName((byte) 118)) {
				Friend entry = (Friend) this.findByKey(username, -672481959);
				if (hasPreviousName) {
					Friend previousEntry = (Friend) this.findByKey(previousName, -1179564797);
					if (null != previousEntry && previousEntry != entry) {
						if (entry != null) {
							this.deleteEntry(previousEntry, 1902139593);
						} else {
							entry = previousEntry;
						}
					}
				}

				if (entry != null) {
					this.rebind(entry, username, previousName, 1132348122);
					if (203597897 * entry.world != world) {
						boolean addChange = true;
						UserEntry change;
						for (change = (UserEntry) this.changes.takeHeadD(); null != change; change = (UserEntry) this.changes.nextCursor()) {
							if (change.username.equals(username)) {
								if (0 != world && 0 == change.ordinal) {
									change.detach();
									addChange = false;
								} else if (0 == world && change.ordinal != 0) {
									change.detach();
									addChange = false;
								}
							}
						}

						if (addChange) {
							this.changes.appendNode(new UserEntry(username, world));
						}
					}
				} else {
					if (this.getSizeChecked(2015381416) >= 400) {
						continue;
					}

					entry = (Friend)this.insertNew(username, previousName, -1797631220);
				}

				if (453016847 * entry.world != world) {
					entry.index = ((this.sortCounter += 1703572072) * -78641306 - 1) * 1037739243;
					if (-1 == entry.world * 453016847 && world == 0) {
						entry.index *= -1;
					}

					entry.world = world * -71486829;
				}

				entry.rank = rank * -1684141008;
				entry.guest = secondFlag;
				entry.members = firstFlag;
			} else {
				throw new IllegalStateException();
			}
		}

		this.sortEntries(-567915749);
	}

	/**
	 * Sets queueRedraw for every queued region whose rectangle overlaps x, y, width, height.
	 * Overlap is strict on all four sides, so regions that only touch an edge are left alone. E.g.
	 * with x 10 and width 5, a region at queueX 14 of width 3 is flagged (17 > 10 and 14 < 15),
	 * but one at queueX 15 is not.
	 */
	static final void flagOverlaps(int x, int y, int width, int height, byte check) {
		try {
			for(int index = 0; index < client.queueSize * 1199265875; ++index) {
				if(check >= 22) {
					throw new IllegalStateException();
				}

				if(client.queueX[index] + client.queueWidth[index] > x && client.queueX[index] < width + x) {
					if(check >= 22) {
						throw new IllegalStateException();
					}

					if(client.queueY[index] + client.queueHeight[index] > y) {
						if(check >= 22) {
							throw new IllegalStateException();
						}

						if(client.queueY[index] < y + height) {
							client.queueRedraw[index] = true;
						}
					}
				}
			}
		
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.ht(" + ')');
		}
	}

	/**
	 * Applies the readEntries steps again with the same record layout.
	 */
	public void readEntriesAlt(PacketBuffer buffer, int end) {
		while (-823557765 * buffer.position < end) {
			boolean hasPreviousName = buffer.readUByte2(-1392916972) == 1;
			Username username = new Username(buffer.readCStringRaw((short) 4936), this.context);
			Username previousName = new Username(buffer.readCStringRaw((short) 3631), this.context);
			int world = buffer.readUShort((byte) 15);
			int rank = buffer.readUByte2(-1575093216);
			int flags = buffer.readUByte2(-1878824281);
			boolean secondFlag = 0 != (flags & 2);
			boolean firstFlag = 0 != (flags & 1);
			if (world > 0) {
				buffer.readCStringRaw((short) 26830);
				buffer.readUByte2(-1279755038);
				buffer.readInt((byte) 3);
			}

			buffer.readCStringRaw((short) -25194);
			if (null != username && username.hasEncodedName((byte) 106)) {
				Friend entry = (Friend) this.findByKey(username, -922850015);
				if (hasPreviousName) {
					Friend previousEntry = (Friend) this.findByKey(previousName, 649146655);
					if (null != previousEntry && previousEntry != entry) {
						if (entry != null) {
							this.deleteEntry(previousEntry, 1902139593);
						} else {
							entry = previousEntry;
						}
					}
				}

				if (entry != null) {
					this.rebind(entry, username, previousName, -1964441686);
					if (453016847 * entry.world != world) {
						boolean addChange = true;

						UserEntry change;
						for (change = (UserEntry) this.changes.takeHeadD(); null != change; change = (UserEntry) this.changes.nextCursor()) {
							if (change.username.equals(username)) {
								if (0 != world && 0 == change.ordinal) {
									change.detach();
									addChange = false;
								} else if (0 == world && change.ordinal != 0) {
									change.detach();
									addChange = false;
								}
							}
						}

						if (addChange) {
							this.changes.appendNode(new UserEntry(username, world));
						}
					}
				} else {
					if (this.getSizeChecked(-964427312) >= 400) {
						continue;
					}

					entry = (Friend)this.insertNew(username, previousName, 2126055702);
				}

				if (453016847 * entry.world != world) {
					entry.index = ((this.sortCounter -= 510946497) * 1273879743 - 1) * 1037739243;
					if (-1 == entry.world * 453016847 && world == 0) {
						entry.index *= -1;
					}

					entry.world = world * -663825937;
				}

				entry.rank = rank * 1860772603;
				entry.guest = secondFlag;
				entry.members = firstFlag;
			} else {
				throw new IllegalStateException();
			}
		}

		this.sortEntries(-1184040269);
	}

	/**
	 * Same parsing and merging as readEntries, but records are applied only when check is 0. With
	 * any other value, the first record throws IllegalStateException or returns early without
	 * sorting. A null username with check 0 throws.
	 */
	public void readEntryUpdates(PacketBuffer buffer, int end, byte check) {
		try {
			while(buffer.position * -823557765 < end) {
				if(check != 0) {
					throw new IllegalStateException();
				}

				boolean hasPreviousName;
				if(buffer.readUByte2(-1268214947) == 1) {
					if(check != 0) {
						throw new IllegalStateException();
					}

					hasPreviousName = true;
				} else {
					hasPreviousName = false;
				}

				Username username = new Username(buffer.readCStringRaw((short) 715), this.context);
				Username previousName = new Username(buffer.readCStringRaw((short) -1350), this.context);
				int world = buffer.readUShort((byte) 15);
				int rank = buffer.readUByte2(-1370542242);
				int flags = buffer.readUByte2(-1748354817);
				boolean secondFlag = 0 != (flags & 2);
				boolean firstFlag = 0 != (flags & 1);
				if(world > 0) {
					buffer.readCStringRaw((short) 23516);
					buffer.readUByte2(-1916992017);
					buffer.readInt((byte) 3);
				}

				buffer.readCStringRaw((short) -6301);
				if(null != username) {
					if(!username.hasEncodedName((byte) 90)) {
						if(check != 0) {
							return;
						}

						throw new IllegalStateException();
					}

					Friend entry = (Friend)this.findByKey(username, -969795815);
					if(hasPreviousName) {
						if(check != 0) {
							throw new IllegalStateException();
						}

						Friend previousEntry = (Friend)this.findByKey(previousName, 59995536);
						if(null != previousEntry && previousEntry != entry) {
							if(check != 0) {
								return;
							}

							if(entry != null) {
								if(check != 0) {
									throw new IllegalStateException();
								}

								this.deleteEntry(previousEntry, 1902139593);
							} else {
								entry = previousEntry;
							}
						}
					}

					if(entry != null) {
						this.rebind(entry, username, previousName, 926201551);
						if(453016847 * entry.world != world) {
							boolean addChange = true;

							for(UserEntry change = (UserEntry)this.changes.takeHeadD(); null != change; change = (UserEntry)this.changes.nextCursor()) {
								if(check != 0) {
									throw new IllegalStateException();
								}

								if(change.username.equals(username)) {
									if(check != 0) {
										return;
									}

									// Matches the else-if in readEntries: continue skips the
									// world-0 test once a zero-world notice has been cancelled.
									if(0 != world) {
										if(check != 0) {
											throw new IllegalStateException();
										}

										if(0 == change.ordinal) {
											if(check != 0) {
												throw new IllegalStateException();
											}

											change.detach();
											addChange = false;
											continue;
										}
									}

									if(0 == world) {
										if(check != 0) {
											return;
										}

										if(change.ordinal != 0) {
											if(check != 0) {
												throw new IllegalStateException();
											}

											change.detach();
											addChange = false;
										}
									}
								}
							}

							if(addChange) {
								if(check != 0) {
									throw new IllegalStateException();
								}

								this.changes.appendNode(new UserEntry(username, world));
							}
						}
					} else {
						// The 400 limit applies here too, and continue comes after the full record
						// has been read.
						if(this.getSizeChecked(846095061) >= 400) {
							continue;
						}

						if(check != 0) {
							throw new IllegalStateException();
						}

						entry = (Friend)this.insertNew(username, previousName, 815695234);
					}

					if(453016847 * entry.world != world) {
						if(check != 0) {
							throw new IllegalStateException();
						}

						entry.index = ((this.sortCounter -= 510946497) * 1273879743 - 1) * 1037739243;
						if(-1 == entry.world * 453016847) {
							if(check != 0) {
								throw new IllegalStateException();
							}

							if(world == 0) {
								if(check != 0) {
									throw new IllegalStateException();
								}

								entry.index *= -1;
							}
						}

						entry.world = world * -663825937;
					}

					entry.rank = rank * 1860772603;
					entry.guest = secondFlag;
					entry.members = firstFlag;
				} else if(check == 0) {
					throw new IllegalStateException();
				}
			}
		
			this.sortEntries(-887295903);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "jo.q(" + ')');
		}
	}

	public boolean hasValidEntry(Username username, boolean requireWorld) {
		Friend entry = (Friend)this.findUser(username, -2115809217);
		return null == entry?false:!requireWorld || entry.world * -918155245 != 0;
	}

	/**
	 * Hands the 400-entry capacity to UserCollection and seeds sortCounter before any record is
	 * read.
	 */
	public FriendList(Context context) {
		super(400);
		this.sortCounter = -510946497;
		this.context = context;
	}
}

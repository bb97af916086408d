/*
 * Holds one friend-list entry and defines how entries sort. Each comparison entry point casts its
 * argument to Friend and passes it to compareFriends with a fixed mode byte above 80, so the mode
 * guards there never throw. compareByWorld and its two copies apply the same order without those
 * guards. World and index are always compared as products with fixed multipliers, and the current
 * world is read from client the same way. formatSigned is a separate static helper that renders an
 * int with an optional plus sign.
 */
package unnamed;

import net.runelite.rs.api.RSFriend;
import net.runelite.rs.api.RSUsername;

public class Friend extends LightSums implements RSFriend
{
	/**
	 * Third sort key after the two world checks: an entry with this set sorts before one without
	 * it.
	 */
	boolean members;
	/**
	 * Fourth sort key, used only when members ties: set sorts first.
	 */
	boolean guest;
	static final int TRACE_KEY = 68;
	public static final int LIMIT_KEY = 76;

	Friend() {
		super();
	}

	/**
	 * A non-Friend argument fails the cast with ClassCastException before compareFriends runs; the
	 * same holds for the other entry points whose cast sits outside a try.
	 */
	@Override
	public int compareBy(Object other) {
		return this.compareFriends((Friend)other, (byte) 123);
	}

	@Override
	public int compareNamedAlt(NameHolder other) {
		return this.compareFriends((Friend)other, (byte) 111);
	}

	/**
	 * Here the cast is inside the try, so a ClassCastException is also rethrown through
	 * SceneUtil.wrapException, with the label "ja.compareTo()".
	 */
	@Override
	public int compareTo(Object other) {
		try {
			return this.compareFriends((Friend)other, (byte) 113);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ja.compareTo(" + ')');
		}
	}

	@Override
	public int compareNamed(NameHolder x) {
		return this.compareFriends((Friend)x, (byte) 109);
	}

	@Override
	public int compareAny(Object x) {
		return this.compareFriends((Friend)x, (byte) 115);
	}

	@Override
	public int compareOrdered(Object x) {
		return this.compareFriends((Friend)x, (byte) 126);
	}

	@Override
	public int compareRanked(NameHolder x) {
		return this.compareFriends((Friend)x, (byte) 109);
	}

	/**
	 * The mode parameter is ignored; 118 is always passed, which clears the above-80 guard.
	 */
	@Override
	public int compareWithMode(NameHolder x, byte mode) {
		try {
			return this.compareFriends((Friend)x, (byte) 118);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ja.ai(" + ')');
		}
	}

	/**
	 * Keys in order: this world's product equal to the current world's product, then a nonzero
	 * world product, then members, then guest, then index. Example: both on other nonzero worlds,
	 * flags equal, index products 5 and 9 gives -4; with both world products zero it gives 4.
	 */
	int compareByWorld(Friend other) {
		if(453016847 * this.world == -99475413 * client.currentWorld && other.world * 453016847 != client.currentWorld * -99475413) {
			return -1;
		} else if(-99475413 * client.currentWorld == other.world * 453016847 && 453016847 * this.world != -99475413 * client.currentWorld) {
			return 1;
		} else if(0 != this.world * 453016847 && other.world * 453016847 == 0) {
			return -1;
		} else if(453016847 * other.world != 0 && this.world * 453016847 == 0) {
			return 1;
		} else if(this.members && !other.members) {
			return -1;
		} else if(!this.members && other.members) {
			return 1;
		} else if(this.guest && !other.guest) {
			return -1;
		} else if(!this.guest && other.guest) {
			return 1;
		} else {
			// By this point both world products are zero or both are nonzero, so testing only
			// this.world picks ascending index for the first case and descending for the second.
			return 0 != this.world * 453016847?1487463363 * this.index - 1487463363 * other.index:1487463363 * other.index - this.index * 1487463363;
		}
	}

	/**
	 * Same ordering as compareByWorld, step for step.
	 */
	int compareByWorldAlt(Friend other) {
		if(453016847 * this.world == -99475413 * client.currentWorld && other.world * 453016847 != client.currentWorld * -99475413) {
			return -1;
		} else if(-99475413 * client.currentWorld == other.world * 453016847 && 453016847 * this.world != -99475413 * client.currentWorld) {
			return 1;
		} else if(0 != this.world * 453016847 && other.world * 453016847 == 0) {
			return -1;
		} else if(453016847 * other.world != 0 && this.world * 453016847 == 0) {
			return 1;
		} else if(this.members && !other.members) {
			return -1;
		} else if(!this.members && other.members) {
			return 1;
		} else if(this.guest && !other.guest) {
			return -1;
		} else if(!this.guest && other.guest) {
			return 1;
		} else {
			return 0 != this.world * 453016847?1487463363 * this.index - 1487463363 * other.index:1487463363 * other.index - this.index * 1487463363;
		}
	}

	/**
	 * Also the same ordering as compareByWorld.
	 */
	int compareByWorldOrder(Friend other) {
		if(453016847 * this.world == -99475413 * client.currentWorld && other.world * 453016847 != client.currentWorld * -99475413) {
			return -1;
		} else if(-99475413 * client.currentWorld == other.world * 453016847 && 453016847 * this.world != -99475413 * client.currentWorld) {
			return 1;
		} else if(0 != this.world * 453016847 && other.world * 453016847 == 0) {
			return -1;
		} else if(453016847 * other.world != 0 && this.world * 453016847 == 0) {
			return 1;
		} else if(this.members && !other.members) {
			return -1;
		} else if(!this.members && other.members) {
			return 1;
		} else if(this.guest && !other.guest) {
			return -1;
		} else if(!this.guest && other.guest) {
			return 1;
		} else {
			return 0 != this.world * 453016847?1487463363 * this.index - 1487463363 * other.index:1487463363 * other.index - this.index * 1487463363;
		}
	}

	// Friends on the local world sort first, then those with any world, then by the two flags, then by index.
	int compareFriends(Friend other, byte mode) {
		// Each guard throws IllegalStateException when mode is 80 or less; every caller shown
		// passes 109 to 126.
		try {
			// When both entries are on the current world, this block and the next fall through and
			// the later keys decide.
			if (this.world * 453016847 == client.currentWorld * -99475413) {
				if (mode <= 80) {
					throw new IllegalStateException();
				}

				if (other.world * 453016847 != client.currentWorld * -99475413) {
					return -1;
				}
			}

			if (client.currentWorld * -99475413 == other.world * 453016847) {
				if (mode <= 80) {
					throw new IllegalStateException();
				}

				if (this.world * 453016847 != client.currentWorld * -99475413) {
					return 1;
				}
			}

			// After the two blocks above, either both entries or neither is on the current world.
			if (0 != this.world * 453016847) {
				if (mode <= 80) {
					throw new IllegalStateException();
				}

				if (other.world * 453016847 == 0) {
					return -1;
				}
			}

			// Past this test both world products are zero or both are nonzero.
			if (other.world * 453016847 != 0 && this.world * 453016847 == 0) {
				if (mode <= 80) {
					throw new IllegalStateException();
				}

				return 1;
			} else {
				if (this.members) {
					if (mode <= 80) {
						throw new IllegalStateException();
					}

					if (!other.members) {
						if (mode <= 80) {
							throw new IllegalStateException();
						}

						return -1;
					}
				}

				if (!this.members) {
					if (mode <= 80) {
						throw new IllegalStateException();
					}

					if (other.members) {
						if (mode <= 80) {
							throw new IllegalStateException();
						}

						return 1;
					}
				}

				if (this.guest) {
					if (mode <= 80) {
						throw new IllegalStateException();
					}

					if (!other.guest) {
						return -1;
					}
				}

				if (!this.guest && other.guest) {
					if (mode <= 80) {
						throw new IllegalStateException();
					}

					return 1;
				} else {
					// Example: world products nonzero and index products 3 and 8 gives -5, so the
					// lower index sorts first.
					if (0 != this.world * 453016847) {
						if (mode <= 80) {
							throw new IllegalStateException();
						}

						return this.index * 1487463363 - 1487463363 * other.index;
					} else {
						return other.index * 1487463363 - 1487463363 * this.index;
					}
				}
			}
		} catch (RuntimeException e) {
			// "ja.n(" is not empty, so the label passed is always "ja.s()".
			throw SceneUtil.wrapException(e, "ja.n(".isEmpty() ? "" : "ja.s(" + ')');
		}
	}

	// Decimal text of the value; a leading '+' is added when requested and the value is not negative.
	public static String formatSigned(int integer, boolean negative, byte mode) {
		try {
			// Only the plus-sign path builds chars by hand; all other input goes straight to
			// Integer.toString. Here mode must be above 0, or IllegalStateException is thrown.
			if (negative && integer >= 0) {
				int value = integer;
				if (negative) {
					if (mode <= 0) {
						throw new IllegalStateException();
					}

					if (value >= 0) {
						// Counts one slot for '+' and one per digit. Example: 42 gives 3, and 0
						// gives 2, which yields "+0".
						int length = 2;

						for (int rest = value / 10; rest != 0; ++length) {
							rest /= 10;
						}

						char[] cs = new char[length];
						cs[0] = '+';

						// Fills digits from the right, taking value % 10 as previous minus
						// value*10. Example: 42 writes '2' at 2 and '4' at 1, giving "+42".
						for (int position = length - 1; position > 0; --position) {
							if (mode <= 0) {
								throw new IllegalStateException();
							}

							int previous = value;
							value /= 10;
							int diff = previous - value * 10;
							if (diff >= 10) {
								if (mode <= 0) {
									throw new IllegalStateException();
								}

								cs[position] = (char) (diff + 87);
							} else {
								cs[position] = (char)(diff + 48);
							}
						}

						return new String(cs);
					}

					if (mode <= 0) {
						throw new IllegalStateException();
					}
				}

				return Integer.toString(value, 10);
			}

			return Integer.toString(integer);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "ja.n(" + ')');
		}
	}

	/**
	 * Delegates to the name object from getRsName().
	 */
	@Override
	public String getName() {
		return this.getRsName().getName();
	}

	@Override
	public String getPrevName() {
		// Returns null when there is no previous name instead of dereferencing it.
		RSUsername prevName = this.getRsPrevName();
		return prevName == null ? null : prevName.getName();
	}
}

/*
 * Keeps two audio stream slots that run and both sweep methods pump in turn, handing any exception
 * to the crash logger instead of passing it on. The static helpers are separate from the slots.
 * One reads a table of reflective field and method lookups from a packet buffer and publishes it
 * to ReflectiveLinker.store. Another opens a random.dat file store in the cache directory or in a
 * fallback location. The last compares two IntStack rows by a chosen column. Nothing in the sweep
 * path depends on the static helpers.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CacheSweeper implements Runnable {

	public static final int ENTRY_LIMIT = 56;

	public static final int SWEEP_INTERVAL = 82;

	static final int RETRY_LIMIT = 41;

	static int lastSweep;

	public static final int MODE_ACTIVE = 1;

	/**
	 * Two slots, allocated by the constructor, that start null; every pump loop skips null slots.
	 * The field is volatile, so a thread pumping in run sees an array reference written by another
	 * thread.
	 */
	volatile AudioStream[] entries;

	public static final int BUFFER_LIMIT = 33554432;

	/**
	 * Pumps slot 0 and then slot 1. An exception from slot 0 is logged and ends the pass, so slot
	 * 1 is not pumped that time.
	 */
	public void sweepEntries() {
		try {
			for (int index = 0; index < 2; ++index) {
				AudioStream entry = this.entries[index];
				if (null != entry) {
					entry.pump(-702281605);
				}
			}
		} catch (Exception exception) {
			ValueType.logCrash(null, exception, 1743466142);
		}

	}

	@Override
	public void run() {
		try {
			try {
				for (int index = 0; index < 2; ++index) {
					AudioStream entry = this.entries[index];
					if (null != entry) {
						entry.pump(-862737237);
					}
				}
			} catch (Exception exception) {
				ValueType.logCrash(null, exception, 1743466142);
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "da.run(" + ')');
		}
	}

	// Kinds 0-2 resolve a field, kinds 3-4 resolve a method; failures are recorded as negative codes.
	public static void readBindingTable(PacketBuffer buffer, int unused, int guard) {
		try {
			BindingTable table = new BindingTable();
			// The header is an entry count followed by a tag int. All six per-entry arrays are
			// sized from the same count, so one index addresses one entry across kinds, errors,
			// fields, offsets, methods and arrays.
			table.count = buffer.readUByte2(-1685158887) * -1420538669;
			table.tag = buffer.readInt((byte) 3) * -452299363;
			table.kinds = new int[563211099 * table.count];
			table.errors = new int[563211099 * table.count];
			table.fields = new Field[563211099 * table.count];
			table.offsets = new int[563211099 * table.count];
			table.methods = new Method[table.count * 563211099];
			table.arrays = new byte[table.count * 563211099][][];

			// Each entry is parsed inside its own try. Every byte of a record is read before any
			// class lookup, so a failed lookup sets only that entry's error code and the next
			// entry still starts at the right buffer position.
			for (int index = 0; index < table.count * 563211099; ++index) {
				if (guard == 1828519475) {
					throw new IllegalStateException();
				}

				try {
					// Kinds 0, 1 and 2 fall through to the field path below. Any kind other than 0
					// to 4 reads nothing more and leaves that entry's kind and error both at 0.
					int kind = buffer.readUByte2(-1287500435);
					if (0 != kind) {
						if (guard == 1828519475) {
							throw new IllegalStateException();
						}

						if (kind != 1) {
							if (guard == 1828519475) {
								throw new IllegalStateException();
							}

							if (2 != kind) {
								if (3 == kind || kind == 4) {
									// A method record is laid out as class name, method name,
									// parameter count, that many parameter type names, and the
									// return type name. Kind 3 then adds one int-length-prefixed
									// byte array per parameter.
									String className = buffer.readCStringRaw((short) 27221);
									String methodName = buffer.readCStringRaw((short) -18888);
									int paramCount = buffer.readUByte2(-1593581040);
									String[] paramTypeNames = new String[paramCount];

									int argIndex;
									for (int nameIndex = 0; nameIndex < paramCount; ++nameIndex) {
										if (guard == 1828519475) {
											return;
										}

										paramTypeNames[nameIndex] = buffer.readCStringRaw((short) 9127);
									}

									String returnTypeName = buffer.readCStringRaw((short) -21832);
									byte[][] argData = new byte[paramCount][];
									if (kind == 3) {
										if (guard == 1828519475) {
											return;
										}

										for (argIndex = 0; argIndex < paramCount; ++argIndex) {
											if (guard == 1828519475) {
												return;
											}

											int length = buffer.readInt((byte) 3);
											argData[argIndex] = new byte[length];
											buffer.readBytesInto(argData[argIndex], 0, length, -2068759121);
										}
									}

									// The kind is stored before any lookup, so an entry whose
									// lookup fails still records its kind next to its error code.
									table.kinds[index] = kind;
									Class[] paramTypes = new Class[paramCount];

									for (argIndex = 0; argIndex < paramCount; ++argIndex) {
										if (guard == 1828519475) {
											throw new IllegalStateException();
										}

										paramTypes[argIndex] = OrderedComparator.classForName(paramTypeNames[argIndex], 500061320);
									}

									Class returnType = OrderedComparator.classForName(returnTypeName, 500061320);
									// Classes whose getClassLoader() returns null, meaning classes
									// from the bootstrap loader, are refused with
									// SecurityException, which becomes error -2.
									if (OrderedComparator.classForName(className, 500061320).getClassLoader() == null) {
										if (guard == 1828519475) {
											return;
										}

										throw new SecurityException();
									}

									Method[] declaredMethods = OrderedComparator.classForName(className, 500061320).getDeclaredMethods();

									// Only methods declared on the class itself are scanned, not
									// inherited ones. A match needs the same name, the exact
									// parameter class sequence and the exact return type. When
									// several match, the last one wins; when none do,
									// methods[index] stays null and no error code is set.
									for (int methodIndex = 0; methodIndex < declaredMethods.length; ++methodIndex) {
										if (guard == 1828519475) {
											throw new IllegalStateException();
										}

										Method method = declaredMethods[methodIndex];
										if (method.getName().equals(methodName)) {
											if (guard == 1828519475) {
												throw new IllegalStateException();
											}

											Class[] actualTypes = method.getParameterTypes();
											if (actualTypes.length == paramTypes.length) {
												boolean matches = true;

												for (int typeIndex = 0; typeIndex < paramTypes.length; ++typeIndex) {
													if (guard == 1828519475) {
														throw new IllegalStateException();
													}

													if (actualTypes[typeIndex] != paramTypes[typeIndex]) {
														if (guard == 1828519475) {
															throw new IllegalStateException();
														}

														matches = false;
														break;
													}
												}

												if (matches) {
													if (guard == 1828519475) {
														throw new IllegalStateException();
													}

													if (returnType == method.getReturnType()) {
														table.methods[index] = method;
													}
												}
											}
										}
									}

									// The argument arrays are stored even when no method matched.
									table.arrays[index] = argData;
									continue;
								}

									continue;
							}

							if (guard == 1828519475) {
								throw new IllegalStateException();
							}
						}
					}

					// A field record holds the owner class name and the field name, plus an int
					// for kind 1 only, which goes into offsets. Kinds 0 and 2 store offset 0.
					String ownerName = buffer.readCStringRaw((short) -147);
					String fieldName = buffer.readCStringRaw((short) -2130);
					int value = 0;
					if (kind == 1) {
						value = buffer.readInt((byte) 3);
					}

					table.kinds[index] = kind;
					table.offsets[index] = value;
					if (OrderedComparator.classForName(ownerName, 500061320).getClassLoader() == null) {
						throw new SecurityException();
					}

					// getDeclaredField only finds fields declared on that exact class. A missing
					// field throws NoSuchFieldException, which lands in the generic Exception
					// branch as -4.
					table.fields[index] = OrderedComparator.classForName(ownerName, 500061320).getDeclaredField(fieldName);
				} catch (ClassNotFoundException exception) {
					// The catches run from specific to general. -1 means class not found, -2 means
					// a refused or security-checked class, -3 means NullPointerException, -4 means
					// any other Exception, and -5 means a non-Exception Throwable such as an Error
					// raised while loading a class.
					table.errors[index] = -1;
				} catch (SecurityException exception) {
					table.errors[index] = -2;
				} catch (NullPointerException exception) {
					table.errors[index] = -3;
				} catch (Exception exception) {
					table.errors[index] = -4;
				} catch (Throwable exception) {
					table.errors[index] = -5;
				}
			}

			// The table is published only after every entry has been read, including the entries
			// that carry error codes.
			ReflectiveLinker.store.setBindings(table);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "da.i(" + ')');
		}
	}

	public void sweepEntriesAlt() {
		try {
			for (int index = 0; index < 2; ++index) {
				AudioStream entry = this.entries[index];
				if (null != entry) {
					entry.pump(-1786405146);
				}
			}
		} catch (Exception exception) {
			ValueType.logCrash(null, exception, 1743466142);
		}

	}

	/**
	 * The search order is random.dat directly in the cache directory first. Next comes every
	 * root-and-subdirectory pair, scanned with the outer loop over subdirectories, and the first
	 * existing file wins. The last resort creates the file in the cache directory.
	 */
	public static void openRandomStore(byte guard) {
		try {
			try {
				File file = new File(InterfaceState.cacheDir, "random.dat");
				if (!file.exists()) {
					// Look for an existing random.dat in the other known locations.
					search: {
						for (int dirIndex = 0; dirIndex < ServerState.cacheSubdirs.length; ++dirIndex) {
							if (guard == 20) {
								return;
							}

							for (int rootIndex = 0; rootIndex < LoginScreen.menuLabels.length; ++rootIndex) {
								if (guard == 20) {
									throw new IllegalStateException();
								}

								// No separator is inserted between the root string and the
								// subdirectory, so the root text must supply its own.
								File candidate = new File(LoginScreen.menuLabels[rootIndex] + ServerState.cacheSubdirs[dirIndex] + File.separatorChar + "random.dat");
								if (candidate.exists()) {
									if (guard == 20) {
										throw new IllegalStateException();
									}

									WeightTable.randomStore = new BufferedWindowStream(new FileStore(candidate, "rw", 25L), 24, 0);
									break search;
								}
							}
						}
					}
				} else {
					if (guard == 20) {
						throw new IllegalStateException();
					}

					WeightTable.randomStore = new BufferedWindowStream(new FileStore(file, "rw", 25L), 24, 0);
				}

				// This runs when no existing file was found. Opening with "rw" creates the file.
				// On a new, empty file read() returns -1, and write(-1) keeps only the low eight
				// bits, so the file ends up one byte long before the store opens it.
				if (null == WeightTable.randomStore) {
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					int value = raf.read();
					raf.seek(0L);
					raf.write(value);
					raf.seek(0L);
					raf.close();
					WeightTable.randomStore = new BufferedWindowStream(new FileStore(file, "rw", 25L), 24, 0);
				}
			} catch (IOException exception) {
				;
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "da.u(" + ')');
		}
	}

	/**
	 * Returns a negative, zero or positive int whose sign orders first against second. Column 1
	 * compares by population and column 2 by location difference. Column 3 compares by activity
	 * text. Columns 4 to 7 compare by a boolean flag, where a flagged row sorts after an unflagged
	 * one. Any other column compares by id.
	 */
	static int compareEntries(IntStack first, IntStack second, int column, boolean emptyFirst, int guard) {
		try {
			if (column == 1) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				}

				int firstRank = first.population * -999023629;
				int secondRank = -999023629 * second.population;
				if (!emptyFirst) {
					// Unless emptyFirst is set, a population of -1 is treated as 2001. For
					// example, first -1 and second 500 give 2001 - 500 = 1501, so first sorts
					// after. With emptyFirst set the result is -1 - 500 = -501, so first sorts
					// before.
					if (-1 == firstRank) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						firstRank = 2001;
					}

					if (secondRank == -1) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						secondRank = 2001;
					}
				}

				return firstRank - secondRank;
			} else if (2 == column) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else {
					return first.location * -307094013 - second.location * -307094013;
				}
			} else if (3 == column) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else if (first.activity.equals("-")) {
					if (second.activity.equals("-")) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						} else {
							return 0;
						}
					} else {
						int result;
						if (emptyFirst) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = -1;
						} else {
							result = 1;
						}

						return result;
					}
				} else if (second.activity.equals("-")) {
					if (guard == -606668197) {
						throw new IllegalStateException();
					} else {
						int result;
						if (emptyFirst) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = 1;
						} else {
							result = -1;
						}

						return result;
					}
				} else {
					return first.activity.compareTo(second.activity);
				}
			} else if (column == 4) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else {
					int result;
					if (first.isPvp((short) 128)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						if (second.isPvp((short) 128)) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = 0;
						} else {
							result = 1;
						}
					} else if (second.isPvp((short) 128)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						result = -1;
					} else {
						result = 0;
					}

					return result;
				}
			} else if (5 == column) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else {
					int result;
					if (first.isSkillTotal(1651148983)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						if (second.isSkillTotal(1651148983)) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = 0;
						} else {
							result = 1;
						}
					} else if (second.isSkillTotal(1651148983)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						result = -1;
					} else {
						result = 0;
					}

					return result;
				}
			} else if (6 == column) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else {
					int result;
					if (first.isDeadman(-536935477)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						if (second.isDeadman(-1723745699)) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = 0;
						} else {
							result = 1;
						}
					} else if (second.isDeadman(31805327)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						result = -1;
					} else {
						result = 0;
					}

					return result;
				}
			} else if (column == 7) {
				if (guard == -606668197) {
					throw new IllegalStateException();
				} else {
					int result;
					if (first.isMembers(1463155043)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						if (second.isMembers(1463155043)) {
							if (guard == -606668197) {
								throw new IllegalStateException();
							}

							result = 0;
						} else {
							result = 1;
						}
					} else if (second.isMembers(1463155043)) {
						if (guard == -606668197) {
							throw new IllegalStateException();
						}

						result = -1;
					} else {
						result = 0;
					}

					return result;
				}
			} else {
				return 1230812985 * first.id - 1230812985 * second.id;
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "da.n(" + ')');
		}
	}

	/**
	 * Both slots start null, which the pump loops skip.
	 */
	CacheSweeper() {
		try {
			this.entries = new AudioStream[2];
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "da.<init>(" + ')');
		}
	}
}

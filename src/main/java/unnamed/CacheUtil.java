/*
 * Gathers static helpers: a cached loader for ObjectDefinition3 records, three UTF-8 decoders with
 * the same logic that turn malformed input into 65533 (U+FFFD), a load ratio and a state copy over
 * fields of client, a converter from byte[] or ByteBlock to bytes, and a per-item count total over
 * a WorldState table entry. Most methods pass any RuntimeException through SceneUtil.wrapException
 * with a fixed tag. Several take a guard argument that throws IllegalStateException for one value
 * or range.
 */
package unnamed;

public final class CacheUtil {

	static final int maxRetries = 50;
	public static final String mainFileCacheName = "main_file_cache.idx";
	public static Archive mainStore;
	static int lastFetchTime;
	static FontRenderer fontPool;
	public static final int defaultVersion = 1;
	static final int minFileId = 1001;
	static final int indexFileId = 202;
	static final int maxFileId = 1004;

	/**
	 * Returns the cached definition for id when present. Otherwise it asks
	 * ObjectDefinition3.archive for entry (34, id), decodes the data if found, finishes the
	 * definition and caches it. A missing file therefore still yields a default definition, and
	 * later calls return it without rereading.
	 */
	public static ObjectDefinition3 loadObjDef(final int id, final byte unused) {
		try {
			final ObjectDefinition3 cached = (ObjectDefinition3) ObjectDefinition3.cache.get(id);
			if (cached != null) {
				return cached;
			} else {
				final byte[] data = ObjectDefinition3.archive.getFile(34, id, (byte) 20);
				final ObjectDefinition3 definition = new ObjectDefinition3();
				if (null != data) {
					definition.decode(new PacketBuffer(data), 1747756287);
				}

				definition.finish(658327081);
				ObjectDefinition3.cache.put(definition, id);
				return definition;
			}
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.s()");
		}
	}

	/**
	 * Decodes length bytes from offset as UTF-8. Every output char consumes at least one byte, so
	 * a char array of length entries is always large enough and the result is trimmed to count.
	 * offset + length must stay within bytes, and a negative length fails at the allocation.
	 */
	public static String decodeModifiedUtf8(final byte[] bytes, final int offset, final int length) {
		char[] chars = new char[length];
		int count = 0;
		int position = offset;
		final int end = offset + length;

		while (position < end) {
			// A lone continuation byte (128-191) or a lead of 248 or more is replaced at once.
			// When a multibyte lead lacks its continuation bytes, only the lead is consumed, so
			// the following bytes are decoded afresh.
			final int lead = bytes[position++] & 255;
			int decoded;
			if (lead < 128) {
				// A zero byte is replaced rather than passed through.
				if (lead == 0) {
					decoded = 65533;
				} else {
					decoded = lead;
				}
			} else if (lead < 192) {
				decoded = 65533;
			} else if (lead < 224) {
				if (position < end && 128 == (bytes[position] & 192)) {
					// For C3 A9: (0xC3 & 31) << 6 = 192, plus 0xA9 & 63 = 41, gives 233. C0 80
					// gives 0, which is below 128 and so is rejected as overlong.
					decoded = (lead & 31) << 6 | bytes[position++] & 63;
					if (decoded < 128) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 240) {
				if (position + 1 < end && 128 == (bytes[position] & 192) && 128 == (bytes[position + 1] & 192)) {
					// E2 82 AC gives (2 << 12) | (2 << 6) | 44 = 8364. Results under 2048 would
					// fit in two bytes and are rejected.
					decoded = (lead & 15) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (decoded < 2048) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 248) {
				if (2 + position < end && (bytes[position] & 192) == 128 && (bytes[position + 1] & 192) == 128 && 128 == (bytes[position + 2] & 192)) {
					// Both branches assign 65533, so a complete four-byte sequence consumes its
					// four bytes but yields one replacement. No char above 65535 or surrogate pair
					// is ever produced.
					int codePoint = (lead & 7) << 18 | (bytes[position++] & 63) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (codePoint >= 65536 && codePoint <= 1114111) {
						decoded = 65533;
					} else {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else {
				decoded = 65533;
			}

			chars[count++] = (char) decoded;
		}

		return new String(chars, 0, count);
	}

	/**
	 * Applies the same rules as decodeModifiedUtf8 and gives the same results, including replacing
	 * NUL and every four-byte sequence.
	 */
	public static String decodeUtf8Strict(final byte[] bytes, final int offset, final int length) {
		char[] chars = new char[length];
		int count = 0;
		int position = offset;
		final int end = offset + length;

		while (position < end) {
			final int lead = bytes[position++] & 255;
			int decoded;
			if (lead < 128) {
				if (lead == 0) {
					decoded = 65533;
				} else {
					decoded = lead;
				}
			} else if (lead < 192) {
				decoded = 65533;
			} else if (lead < 224) {
				if (position < end && 128 == (bytes[position] & 192)) {
					decoded = (lead & 31) << 6 | bytes[position++] & 63;
					if (decoded < 128) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 240) {
				if (position + 1 < end && 128 == (bytes[position] & 192) && 128 == (bytes[position + 1] & 192)) {
					decoded = (lead & 15) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (decoded < 2048) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 248) {
				if (2 + position < end && 128 == (bytes[position] & 192) && 128 == (bytes[position + 1] & 192) && 128 == (bytes[position + 2] & 192)) {
					int codePoint = (lead & 7) << 18 | (bytes[position++] & 63) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (codePoint >= 65536 && codePoint <= 1114111) {
						decoded = 65533;
					} else {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else {
				decoded = 65533;
			}

			chars[count++] = (char) decoded;
		}

		return new String(chars, 0, count);
	}

	/**
	 * Behaves identically to the two decoders above.
	 */
	public static String decodeUtf8Safe(final byte[] bytes, final int offset, final int length) {
		char[] chars = new char[length];
		int count = 0;
		int position = offset;
		final int end = offset + length;

		while (position < end) {
			final int lead = bytes[position++] & 255;
			int decoded;
			if (lead < 128) {
				if (lead == 0) {
					decoded = 65533;
				} else {
					decoded = lead;
				}
			} else if (lead < 192) {
				decoded = 65533;
			} else if (lead < 224) {
				if (position < end && 128 == (bytes[position] & 192)) {
					decoded = (lead & 31) << 6 | bytes[position++] & 63;
					if (decoded < 128) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 240) {
				if (position + 1 < end && 128 == (bytes[position] & 192) && 128 == (bytes[position + 1] & 192)) {
					decoded = (lead & 15) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (decoded < 2048) {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else if (lead < 248) {
				if (2 + position < end && 128 == (bytes[position] & 192) && 128 == (bytes[position + 1] & 192) && 128 == (bytes[position + 2] & 192)) {
					int codePoint = (lead & 7) << 18 | (bytes[position++] & 63) << 12 | (bytes[position++] & 63) << 6 | bytes[position++] & 63;
					if (codePoint >= 65536 && codePoint <= 1114111) {
						decoded = 65533;
					} else {
						decoded = 65533;
					}
				} else {
					decoded = 65533;
				}
			} else {
				decoded = 65533;
			}

			chars[count++] = (char) decoded;
		}

		return new String(chars, 0, count);
	}

	/**
	 * Always throws Error. The catch handles only RuntimeException, so the Error escapes unwrapped
	 * and no instance can be built.
	 */
	CacheUtil() throws Throwable {
		try {
			throw new Error();
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.<init>()");
		}
	}

	/**
	 * Returns 10000 when client.sampleList is null, or when the scaled client.sampleCursor is at
	 * or past the list's end. Otherwise it sums the scaled weights of entries 0 through the cursor
	 * inclusive and divides total * 10000 by the scaled client.sampleTotal. For example, weights
	 * summing to 5 against a total of 20 give 2500. A zero total throws ArithmeticException, which
	 * is wrapped, and a total above 214748 overflows the multiplication.
	 */
	static int getLoadPercent(final int guard) {
		try {
			if (client.sampleList != null) {
				// A guard of -695809355 throws IllegalStateException.
				if (guard == -695809355) {
					throw new IllegalStateException();
				}
				if (-234202221 * client.sampleCursor < client.sampleList.size()) {
					int total = 0;

					for (int index = 0; index <= -234202221 * client.sampleCursor; ++index) {
						if (guard == -695809355) {
							throw new IllegalStateException();
						}
						total += ((SpeedSample) client.sampleList.get(index)).weight * 2082038361;
					}

					return total * 10000 / (-1082381649 * client.sampleTotal);
				}
			}

			return 10000;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.es()");
		}
	}

	/**
	 * Stores client.pendingState, multiplied by a fixed constant, into client.committedState. The
	 * argument is ignored.
	 */
	static final void commitScrollState(final byte unused) {
		try {
			client.committedState = -761651571 * client.pendingState;
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.kf()");
		}
	}

	/**
	 * Returns null for null. For a byte[] it returns the same array or a fresh copy, depending on
	 * copy. For a ByteBlock it returns getBlock's result, ignoring copy. Any other type raises
	 * IllegalArgumentException, which the catch then wraps. A guard at or below -898331414 throws
	 * IllegalStateException on every other path.
	 */
	public static byte[] toBytes(final Object value, final boolean copy, final int guard) {
		try {
			if (null == value) {
				if (guard <= -898331414) {
					throw new IllegalStateException();
				}
				return null;
			} else if (value instanceof byte[]) {
				if (guard <= -898331414) {
					throw new IllegalStateException();
				}
				byte[] bytes = (byte[]) value;
				if (copy) {
					if (guard <= -898331414) {
						throw new IllegalStateException();
					}
					int length = bytes.length;
					byte[] duplicate = new byte[length];
					System.arraycopy(bytes, 0, duplicate, 0, length);
					return duplicate;
				} else {
					return bytes;
				}
			} else if (value instanceof ByteBlock) {
				if (guard <= -898331414) {
					throw new IllegalStateException();
				}
				ByteBlock block = (ByteBlock) value;
				return block.getBlock(-1040345200);
			} else {
				throw new IllegalArgumentException();
			}
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.j()");
		}
	}

	/**
	 * Looks up the WorldState under key and adds counts[i] for every i whose ids[i] equals itemId.
	 * A missing entry or an itemId of -1 gives 0, and ids must be at least as long as counts. For
	 * example, ids {5, 7, 5} with counts {2, 1, 4} and itemId 5 give 6. The sum can overflow int.
	 */
	static int sumItemCounts(final int key, final int itemId, final int guard) {
		try {
			WorldState state = (WorldState) WorldState.table.get(key);
			if (state == null) {
				return 0;
			} else if (-1 == itemId) {
				// The guard check fires on each path except a missing entry or an empty counts
				// array.
				if (guard <= 1265553698) {
					throw new IllegalStateException();
				}
				return 0;
			} else {
				int total = 0;

				for (int index = 0; index < state.counts.length; ++index) {
					if (guard <= 1265553698) {
						throw new IllegalStateException();
					}
					if (itemId == state.ids[index]) {
						if (guard <= 1265553698) {
							throw new IllegalStateException();
						}
						total += state.counts[index];
					}
				}

				return total;
			}
		} catch (final RuntimeException e) {
			throw SceneUtil.wrapException(e, "ap.i()");
		}
	}
}

/*
 * Keeps static stacks of byte arrays so callers can reuse buffers instead of allocating new ones.
 * getBufferInternal, and its copy findPooledBuffer, pop from the fixed 100-, 5000- and 30000-byte
 * stacks, then from the extra tiers in OrderedComparator.table, Base37Codec.tables and
 * bufferCounts, and otherwise allocate. The release methods push a buffer onto the stack whose
 * size equals its length, if that stack has room. Every entry point is synchronized on the class,
 * so pushes and pops on the shared counts do not interleave.
 */
package unnamed;

public class BufferPool {

	public static String label;
	/**
	 * The small, medium and large counts are used only as products with fixed constants
	 * (-2023224885, -770015567, -155376471), and that product is both the number of stored buffers
	 * and the next free slot.
	 */
	static int mediumCount;
	static byte[][] largeBuffers;
	static byte[][] smallBuffers;
	static int largeCount;
	/**
	 * Holds one count for each extra tier, in the same order as OrderedComparator.table and
	 * Base37Codec.tables; entry i counts the buffers held at the front of Base37Codec.tables[i].
	 */
	public static int[] bufferCounts;
	static int smallCount = 0;
	static byte[][] mediumBuffers;
	static final int POOL_CAPACITY = 20;
	static {
		mediumCount = 0;
		largeCount = 0;
		// These array lengths are the stack capacities, 1000, 250 and 50, which the release
		// methods check before they push.
		smallBuffers = new byte[1000][];
		mediumBuffers = new byte[250][];
		largeBuffers = new byte[50][];
	}

	public static synchronized byte[] getBuffer(final int sizeHint) {
		return BufferPool.getBufferInternal(sizeHint, false, (byte) 82);
	}

	/**
	 * With relaxed false, a pooled buffer is reused only if its length equals length exactly. With
	 * relaxed true a larger one may be used: for a request of 80 bytes with an empty small stack,
	 * the code tries the 5000-byte stack, then the 30000-byte stack, then the extra tiers.
	 */
	static synchronized byte[] getBufferInternal(int length, boolean relaxed, byte flag) {
		try {
			if (length < 100 && flag != 82) {
				throw new IllegalStateException();
			}
			if (100 == length || (length < 100 && relaxed)) {
				if (-2023224885 * smallCount > 0) {
					if (flag != 82) {
						throw new IllegalStateException();
					}
					// The count is lowered first, so the product now indexes the top filled slot;
					// that slot is then cleared so the pool holds no reference to a buffer it has
					// handed out.
					byte[] result = BufferPool.smallBuffers[(smallCount -= -93858845) * -2023224885];
					smallBuffers[-2023224885 * smallCount] = null;
					return result;
				}
			}

			if (5000 != length && flag != 82) {
				throw new IllegalStateException();
			}
			if (5000 == length || (length < 5000 && relaxed)) {
				if (-770015567 * mediumCount > 0) {
					byte[] result = BufferPool.mediumBuffers[(mediumCount -= 538643025) * -770015567];
					BufferPool.mediumBuffers[-770015567 * mediumCount] = null;
					return result;
				}
			}

			if (30000 != length && flag != 82) {
				throw new IllegalStateException();
			}
			if (30000 == length || (length < 30000 && relaxed)) {
				if (BufferPool.largeCount * -155376471 > 0) {
					byte[] result = BufferPool.largeBuffers[(BufferPool.largeCount -= 1537458073) * -155376471];
					BufferPool.largeBuffers[-155376471 * BufferPool.largeCount] = null;
					return result;
				}
			}

			// The extra tiers are scanned in index order, and the first matching tier that holds a
			// buffer wins.
			if (Base37Codec.tables != null) {
				if (flag != 82) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < OrderedComparator.table.length; ++i) {
					if (flag != 82) {
						throw new IllegalStateException();
					}
					if (length == OrderedComparator.table[i] || (length < OrderedComparator.table[i] && relaxed && flag == 82)) {
						if (flag != 82) {
							throw new IllegalStateException();
						}
						if (bufferCounts[i] > 0) {
							if (flag != 82) {
								throw new IllegalStateException();
							}
							byte[] result = Base37Codec.tables[i][--bufferCounts[i]];
							Base37Codec.tables[i][bufferCounts[i]] = null;
							return result;
						}
					}
				}
			}

			// If nothing pooled fits, a relaxed request is rounded up to the first tier that is
			// large enough and still has room, so the new array can be pooled again on release.
			if (relaxed && OrderedComparator.table != null) {
				if (flag != 82) {
					throw new IllegalStateException();
				}
				for (int i = 0; i < OrderedComparator.table.length; ++i) {
					if (flag != 82) {
						throw new IllegalStateException();
					}
					if (length <= OrderedComparator.table[i]) {
						if (flag != 82) {
							throw new IllegalStateException();
						}
						if (bufferCounts[i] < Base37Codec.tables[i].length) {
							if (flag != 82) {
								throw new IllegalStateException();
							}
							return new byte[OrderedComparator.table[i]];
						}
					}
				}
			}

			// This is reached by a non-relaxed request with no exact pooled match, or by any
			// request that fits no tier with room.
			return new byte[length];
		} catch (RuntimeException e) {
			// Any runtime exception, including the IllegalStateException thrown when flag is not
			// 82, is rethrown through SceneUtil.wrapException.
			throw SceneUtil.wrapException(e, new StringBuilder().append("").append(')').toString());
		}
	}

	static synchronized byte[] findPooledBuffer(int size, boolean relaxed) {
		if (100 == size || (size < 100 && relaxed)) {
			if (-2023224885 * smallCount > 0) {
				byte[] result = BufferPool.smallBuffers[(smallCount -= -93858845) * -2023224885];
				smallBuffers[-2023224885 * smallCount] = null;
				return result;
			}
		}

		if (5000 == size || (size < 5000 && relaxed)) {
			if (-770015567 * mediumCount > 0) {
				byte[] result = BufferPool.mediumBuffers[(mediumCount -= 538643025) * -770015567];
				BufferPool.mediumBuffers[-770015567 * mediumCount] = null;
				return result;
			}
		}

		if (30000 == size || (size < 30000 && relaxed)) {
			if (BufferPool.largeCount * -155376471 > 0) {
				byte[] result = BufferPool.largeBuffers[(BufferPool.largeCount -= 1537458073) * -155376471];
				BufferPool.largeBuffers[-155376471 * BufferPool.largeCount] = null;
				return result;
			}
		}

		if (Base37Codec.tables != null) {
			for (int i = 0; i < OrderedComparator.table.length; ++i) {
				if (size == OrderedComparator.table[i] || (size < OrderedComparator.table[i] && relaxed)) {
					if (bufferCounts[i] > 0) {
						byte[] result = Base37Codec.tables[i][--bufferCounts[i]];
						Base37Codec.tables[i][bufferCounts[i]] = null;
						return result;
					}
				}
			}
		}

		if (relaxed && OrderedComparator.table != null) {
			for (int i = 0; i < OrderedComparator.table.length; ++i) {
				if (size <= OrderedComparator.table[i]) {
					if (bufferCounts[i] < Base37Codec.tables[i].length) {
						return new byte[OrderedComparator.table[i]];
					}
				}
			}
		}

		return new byte[size];
	}

	/**
	 * Always throws an Error, which the RuntimeException handler does not catch.
	 */
	BufferPool() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("km.<init>(").append(')').toString());
		}
	}

	public static synchronized byte[] borrowBuffer(int size) {
		return BufferPool.getBufferInternal(size, false, (byte) 82);
	}

	public static synchronized void releaseBuffer(byte[] buffer) {
		// A buffer whose tier is full, for example a 5000-byte array when 250 are already stored,
		// falls through to the extra tiers. If none of them matches with room, the buffer is not
		// kept.
		if (100 == buffer.length && smallCount * -2023224885 < 1000) {
			smallBuffers[(smallCount -= 93858845) * -2023224885 - 1] = buffer;
		} else if (5000 == buffer.length && mediumCount * -770015567 < 250) {
			mediumBuffers[(mediumCount += 538643025) * -770015567 - 1] = buffer;
		} else if (buffer.length == 30000 && BufferPool.largeCount * -155376471 < 50) {
			largeBuffers[(BufferPool.largeCount += 1537458073) * -155376471 - 1] = buffer;
		} else if (Base37Codec.tables != null) {
			for (int i = 0; i < OrderedComparator.table.length; ++i) {
				// The break lets only the first matching tier with room take the buffer, so it is
				// never stored twice.
				if (OrderedComparator.table[i] == buffer.length && bufferCounts[i] < Base37Codec.tables[i].length) {
					Base37Codec.tables[i][bufferCounts[i]++] = buffer;
					break;
				}
			}
		}
	}

	public static synchronized void returnBuffer(byte[] buffer) {
		if (100 == buffer.length && smallCount * -2023224885 < 1000) {
			smallBuffers[(smallCount -= 93858845) * -2023224885 - 1] = buffer;
		} else if (5000 == buffer.length && mediumCount * -770015567 < 250) {
			mediumBuffers[(mediumCount += 538643025) * -770015567 - 1] = buffer;
		} else if (buffer.length == 30000 && BufferPool.largeCount * -155376471 < 50) {
			largeBuffers[(BufferPool.largeCount += 1537458073) * -155376471 - 1] = buffer;
		} else if (Base37Codec.tables != null) {
			for (int i = 0; i < OrderedComparator.table.length; ++i) {
				if (OrderedComparator.table[i] == buffer.length && bufferCounts[i] < Base37Codec.tables[i].length) {
					Base37Codec.tables[i][bufferCounts[i]++] = buffer;
					break;
				}
			}
		}

	}

	public static synchronized void recycleBuffer(byte[] buffer) {
		if (100 == buffer.length && smallCount * -2023224885 < 1000) {
			smallBuffers[(smallCount -= 93858845) * -2023224885 - 1] = buffer;
		} else if (5000 == buffer.length && mediumCount * -770015567 < 250) {
			mediumBuffers[(mediumCount += 538643025) * -770015567 - 1] = buffer;
		} else if (buffer.length == 30000 && BufferPool.largeCount * -155376471 < 50) {
			largeBuffers[(BufferPool.largeCount += 1537458073) * -155376471 - 1] = buffer;
		} else if (Base37Codec.tables != null) {
			for (int i = 0; i < OrderedComparator.table.length; ++i) {
				if (OrderedComparator.table[i] == buffer.length && bufferCounts[i] < Base37Codec.tables[i].length) {
					Base37Codec.tables[i][bufferCounts[i]++] = buffer;
					break;
				}
			}
		}

	}

	public static synchronized byte[] takeBuffer(int size) {
		return BufferPool.getBufferInternal(size, false, (byte) 82);
	}
}

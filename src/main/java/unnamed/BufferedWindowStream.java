/*
 * Provides a seekable byte stream over a FileStore by combining a read window, filled from the
 * device, with one contiguous block of pending writes held in memory. Small writes collect in that
 * block. Writes larger than its capacity go straight to the device, and any part of the window
 * they overlap is patched so later reads see the new bytes. Reads take bytes from the pending
 * block, then the window, then a window refill or a direct device read, and finally overlay
 * pending bytes, zero-filling any gap before the block. The logical position, window bounds,
 * pending bounds, tracked device offset, highest written offset and reported length are shared by
 * every method, and the closing methods commit pending bytes before closing the device.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Random-access stream over a {@link FileStore} that keeps a read window ({@code buffer})
 * and a pending write buffer ({@code pendingBytes}). Positions and counts are stored
 * multiplied by fixed constants and decoded on every use.
 */
public class BufferedWindowStream {

	/**
	 * Writes the pending block to the device at markStart, copies the part of it that overlaps the
	 * window into buffer so cached reads agree with the device, and then empties the block. It
	 * does nothing when no block is pending. It performs the same steps as commitPending and
	 * flushPendingRaw, without guard tests.
	 */
	void flushPending() throws IOException {
		if (-1L != this.markStart * 2678508088338929319L) {
			// A seek is issued only when the tracked device offset differs from markStart. After
			// consecutive appends the device already sits there, so the extra seek is skipped.
			if (this.markStart * 2678508088338929319L != this.lastFlushMark * -4232607220009999679L) {
				this.device.seekSafe(this.markStart * 2678508088338929319L);
				this.lastFlushMark = this.markStart * -4363721219083969689L;
			}
			// All pendingLength bytes go out in one call starting at pendingBytes[0], because
			// index 0 of the pending array always corresponds to device offset markStart.
			this.device.writeBoundedChecked(this.pendingBytes, 0, this.pendingLength * -1286336757, 160189816);
			// The tracked offset moves past the written bytes, so the next access can compare
			// against it instead of seeking unconditionally.
			this.lastFlushMark += this.pendingLength * -6812845114660208437L;
			// highWater only rises. It records the furthest device offset that any write, buffered
			// or direct, has reached.
			if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
				this.highWater = this.lastFlushMark * -6872923101029727469L;
			}
			// from and to stay at -1 unless the pending range [markStart, markStart+pendingLength)
			// overlaps the window [windowStart, windowStart+chunkCount). When the ranges overlap,
			// they become the overlap's bounds.
			long from = -1L;
			long to = -1L;
			// Example: the window covers 100..150 (chunkCount 50) and a pending block holds 60
			// bytes at 120. The start 120 lies inside the window, so from is 120. Because 180 is
			// past the window end, the second end test gives to 150, and 30 bytes are copied from
			// pendingBytes[0] to buffer[20].
			if (this.markStart * 2678508088338929319L >= this.windowStart * 6930797311862622501L && this.markStart * 2678508088338929319L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				from = this.markStart * 2678508088338929319L;
			}
			else if (this.windowStart * 6930797311862622501L >= this.markStart * 2678508088338929319L && this.windowStart * 6930797311862622501L < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
				from = this.windowStart * 6930797311862622501L;
			}
			// The overlap ends at the pending end when that falls inside the window, otherwise at
			// the window end when that falls inside the pending range.
			if (this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 > this.windowStart * 6930797311862622501L && this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				to = this.markStart * 2678508088338929319L + this.pendingLength * -1286336757;
			}
			else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.markStart * 2678508088338929319L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
				to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
			}
			// Both bounds must be found and the range must be non-empty. Disjoint ranges leave
			// from or to at -1, so nothing is copied.
			if (from > -1L && to > from) {
				// The source index is the overlap start relative to markStart, and the destination
				// index is the same offset relative to windowStart.
				System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
			}
			// Resetting markStart and zeroing pendingLength ends the block, so the next buffered
			// write anchors a fresh one at its own position.
			this.markStart = -2068675101211521303L;
			this.pendingLength = 0;
		}
	}

	/**
	 * Writes len bytes from src at the current position and advances the position by len. Writes
	 * that fit are collected in the pending block. A remainder larger than pendingBytes goes
	 * straight to the device and into any overlapping part of the window. writeChecked,
	 * writeBuffered, writeSegment and writeChunk repeat these steps exactly, and writeRange adds
	 * guard tests.
	 */
	public void write(byte[] src, int srcOff, int len) throws IOException {
		try {
			// The reported length grows to cover the end of this write and never shrinks. Example:
			// position 90, len 20 and a limit of 100 give a new limit of 110.
			if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
				this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
			}
			// The pending block must stay one contiguous run. A write that starts before it or
			// past its end therefore commits it first. Starting exactly at its end counts as an
			// append and keeps the block.
			if (-1L != this.markStart * 2678508088338929319L) {
				if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L || this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					this.commitPending(1885195512);
				}
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				// When the write would run past the block's capacity, the remaining room is filled
				// first and the full block is committed. Example: capacity 64, markStart 1000,
				// position 1040, len 100. Then 24 bytes fill the block, position becomes 1064, and
				// 76 bytes remain for the steps below.
				if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
					final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
					this.position += room * -6230675765105688079L;
					srcOff += room;
					len -= room;
					// The block is now full to capacity, so pendingLength is set to the array
					// length before the commit writes it out and clears it.
					this.pendingLength = this.pendingBytes.length * 1940047011;
					this.commitPending(265317655);
				}
			}
			// The remainder is larger than the whole pending capacity and could not be buffered,
			// so it is written directly. With a zero-length pendingBytes, every positive write
			// takes this path.
			if (len > this.pendingBytes.length) {
				// The seek is skipped when the device already sits at position, as happens after a
				// commit that ended exactly there.
				if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
				}
				// The device offset has now moved by len, and the next line mirrors that in the
				// tracked offset.
				this.device.writeBoundedChecked(src, srcOff, len, 160189816);
				this.lastFlushMark += len * -6342515211508994751L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				// The window may hold old copies of the bytes just written. from and to bound the
				// overlap of [position, position+len) with the window so that those bytes can be
				// replaced.
				long from = -1L;
				long to = -1L;
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					from = this.position * -1907180336926601455L;
				}
				else if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
					from = this.windowStart * 6930797311862622501L;
				}
				if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					to = this.position * -1907180336926601455L + len;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
					to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
				}
				if (from > -1L && to > from) {
					// The src index is shifted by from minus position because the overlap starts
					// after the write start when windowStart lies inside the written range.
					System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
				}
				// The position advances only after the device write has returned. An exception
				// therefore leaves the position at the start of this direct write.
				this.position += len * -6230675765105688079L;
				return;
			}
			else {
				// Zero or negative lengths end here, after any commit and length update made
				// above.
				if (len <= 0) {
					return;
				}
				// With no block pending, a new one is anchored at the current position, so the
				// copy below lands at pendingBytes[0].
				if (-1L == this.markStart * 2678508088338929319L) {
					this.markStart = this.position * 955009440129260423L;
				}
				// The bytes fit here. Either the block was just anchored and len is at most the
				// capacity, or the overflow step above compared position+len with markStart plus
				// capacity.
				System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
				this.position += len * -6230675765105688079L;
				// pendingLength grows only when the write extends past the block's current end.
				// Example: a block at 1000 holding 30 bytes, written with 10 bytes at 1010, ends
				// at 1020, below 1030, so the length stays 30.
				if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
					this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
				}
			}
		}
		catch (IOException ex) {
			// A failed transfer may leave the device at an unknown offset. The tracked offset is
			// therefore replaced with a fixed value before the exception propagates, so later
			// comparisons are not made against the stale offset.
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
	}

	/**
	 * Moves only the logical position. Pending bytes and the window are kept, and the next read or
	 * write decides whether to commit or refill. Negative offsets raise an IOException, while
	 * offsets past the current length are accepted.
	 */
	public void seek(final long position) throws IOException {
		try {
			if (position < 0L) {
				throw new IOException("");
			}
			this.position = position * -6230675765105688079L;
		}
		catch (RuntimeException ex) {
			// A runtime failure is passed to SceneUtil.wrapException together with a method tag,
			// and the exception it returns is thrown.
			throw SceneUtil.wrapException(ex, "mw.j(" + ')');
		}
	}

	/**
	 * Returns the length tracked in sizeLimit. It starts as the device length read at construction
	 * and is raised by any write that ends further out, even while those bytes are still only in
	 * the pending block.
	 */
	public long length(final byte b) {
		try {
			return this.sizeLimit * 2095185296289778233L;
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.i(" + ')');
		}
	}

	/**
	 * Performs the same buffered or direct write as write, including the length update and the
	 * window patch.
	 */
	public void writeChecked(byte[] src, int srcOff, int len) throws IOException {
		try {
			if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
				this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				// Same contiguity rule as in write: a write away from the pending run commits it
				// first, and an append at its end does not.
				if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L || this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					this.commitPending(1559157076);
				}
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				// The capacity is fixed by the pendingBytes array, so a write crossing it fills
				// the remaining room and commits.
				if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
					final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
					this.position += room * -6230675765105688079L;
					srcOff += room;
					len -= room;
					this.pendingLength = this.pendingBytes.length * 1940047011;
					this.commitPending(346317846);
				}
			}
			// Direct path for a remainder that exceeds the pending capacity, mirrored into the
			// window below.
			if (len > this.pendingBytes.length) {
				if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
				}
				this.device.writeBoundedChecked(src, srcOff, len, 160189816);
				this.lastFlushMark += len * -6342515211508994751L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				long from = -1L;
				long to = -1L;
				// Overlap bounds of the written range with the window are computed as in write.
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					from = this.position * -1907180336926601455L;
				}
				else if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
					from = this.windowStart * 6930797311862622501L;
				}
				if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					to = this.position * -1907180336926601455L + len;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
					to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
				}
				if (from > -1L && to > from) {
					System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
				}
				this.position += len * -6230675765105688079L;
				return;
			}
			else {
				if (len <= 0) {
					return;
				}
				if (-1L == this.markStart * 2678508088338929319L) {
					this.markStart = this.position * 955009440129260423L;
				}
				// Appends or overwrites inside the pending block at offset position minus
				// markStart.
				System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
				this.position += len * -6230675765105688079L;
				if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
					this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
				}
			}
		}
		catch (IOException ex) {
			// Same replacement of the tracked offset after a failed transfer as in write.
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
	}

	/**
	 * Commits the pending block and then closes the device. The order matters because the commit
	 * writes through the device, and bytes still pending at close would never reach it.
	 * flushFinal, flushClose and flushEnd perform the same two steps.
	 */
	public void sync(final int guard) throws IOException {
		try {
			this.commitPending(1310228362);
			this.device.close((byte) 72);
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.s(" + ')');
		}
	}

	/**
	 * Refills the window at the current position. It resets chunkCount, seeks if the tracked
	 * offset differs, sets windowStart to position and reads until buffer is full or the device
	 * reports -1. Pending bytes are not merged in, because the readers overlay them afterwards.
	 * refreshBuffer, resyncWindow, rebuildWindow and resetWindow repeat this without the guard
	 * test.
	 */
	void fillBuffer(final int guard) throws IOException {
		try {
			// The window is emptied first. If the seek or a read below throws, no old bytes remain
			// counted as valid.
			this.chunkCount = 0;
			if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
				this.device.seekSafe(this.position * -1907180336926601455L);
				this.lastFlushMark = this.position * 1091399362652770385L;
			}
			// windowStart is set before reading so that buffer[0] corresponds to the current
			// position.
			this.windowStart = this.position * -7507990034777229187L;
      while (324861765 * this.chunkCount < this.buffer.length) {
        // The loop continues only when guard equals -263792175, which is the value each call in
        // this class passes.
        if (guard != -263792175) {
          throw new IllegalStateException();
        }
        // chunkCount counts the bytes already in buffer, so the free space is buffer.length minus
        // that count.
        int remaining = this.buffer.length - 324861765 * this.chunkCount;
        // Each read request is capped at 200000000 bytes, the value of CHUNK_SIZE. Example: a
        // 500000000-byte buffer is filled by requests of at most 200000000, 200000000 and
        // 100000000 bytes, with more requests if the device returns short reads.
        if (remaining > 200000000) {
          if (guard != -263792175) {
            throw new IllegalStateException();
          }
          remaining = 200000000;
        }
        final int checked = this.device.readChecked(this.buffer, 324861765 * this.chunkCount, remaining, 894742513);
        // A result of -1 ends the fill early and leaves a window shorter than buffer. Readers use
        // chunkCount, not buffer.length, as the window size.
        if (checked == -1) {
          if (guard != -263792175) {
            throw new IllegalStateException();
          }
          break;
        }
        else {
          // The tracked device offset and the fill count both advance by the number of bytes
          // returned.
          this.lastFlushMark += checked * -6342515211508994751L;
          this.chunkCount += checked * 1460714381;
        }
      }
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.n(" + ')');
		}
	}

	/**
	 * Same write steps as write, with extra tests on guard. When guard is above -595882557, every
	 * test falls through and the behavior matches write. At or below that value, each test either
	 * throws IllegalStateException or returns early, sometimes after part of the state has
	 * changed.
	 */
	public void writeRange(byte[] src, int srcOff, int len, final int guard) throws IOException {
		try {
			try {
				if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
					if (guard <= -595882557) {
						throw new IllegalStateException();
					}
					this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
				}
				if (-1L != this.markStart * 2678508088338929319L) {
					// The commit condition is split around a guard test but matches write: commit
					// when position is before markStart or past the pending end.
					if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L) {
						this.commitPending(1196002280);
					}
					else if (guard <= -595882557) {
						throw new IllegalStateException();
					}
					else if (this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
						if (guard <= -595882557) {
							return;
						}
						this.commitPending(1196002280);
					}
				}
				if (-1L != this.markStart * 2678508088338929319L) {
					if (guard <= -595882557) {
						throw new IllegalStateException();
					}
					// Fills the remaining room and commits when the write would overflow the
					// pending capacity.
					if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
						final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
						System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
						this.position += room * -6230675765105688079L;
						srcOff += room;
						len -= room;
						this.pendingLength = this.pendingBytes.length * 1940047011;
						this.commitPending(2123212638);
					}
				}
				// A remainder larger than the pending capacity is written to the device directly.
				if (len > this.pendingBytes.length) {
					if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
						this.device.seekSafe(this.position * -1907180336926601455L);
						this.lastFlushMark = this.position * 1091399362652770385L;
					}
					this.device.writeBoundedChecked(src, srcOff, len, 160189816);
					this.lastFlushMark += len * -6342515211508994751L;
					if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
						if (guard <= -595882557) {
							throw new IllegalStateException();
						}
						this.highWater = this.lastFlushMark * -6872923101029727469L;
					}
					long from = -1L;
					long to = -1L;
					// The labeled blocks compute the same overlap start as the if/else chain in
					// write, and break leaves a block once a bound is found.
					findFrom: {
						if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L) {
							if (guard <= -595882557) {
								throw new IllegalStateException();
							}
							if (this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
								if (guard <= -595882557) {
									throw new IllegalStateException();
								}
								from = this.position * -1907180336926601455L;
								break findFrom;
							}
						}
						if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L) {
							if (guard <= -595882557) {
								throw new IllegalStateException();
							}
							if (this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
								if (guard <= -595882557) {
									throw new IllegalStateException();
								}
								from = this.windowStart * 6930797311862622501L;
							}
						}
					}
					// The overlap end uses the same two cases: the write end when it lies inside
					// the window, otherwise the window end when it lies inside the write.
					findTo: {
						if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L) {
							if (guard <= -595882557) {
								throw new IllegalStateException();
							}
							if (this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
								if (guard <= -595882557) {
									throw new IllegalStateException();
								}
								to = this.position * -1907180336926601455L + len;
								break findTo;
							}
						}
						if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L) {
							if (guard <= -595882557) {
								return;
							}
							if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
								if (guard <= -595882557) {
									throw new IllegalStateException();
								}
								to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
							}
						}
					}
					if (from > -1L) {
						if (guard <= -595882557) {
							throw new IllegalStateException();
						}
						if (to > from) {
							if (guard <= -595882557) {
								throw new IllegalStateException();
							}
							// Copies the written bytes that fall inside the window into buffer, so
							// cached reads see the new data.
							System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
						}
					}
					this.position += len * -6230675765105688079L;
					return;
				}
				else {
					if (len <= 0) {
						return;
					}
					// For positive len, a guard at or below the threshold returns before any byte
					// is stored.
					if (guard <= -595882557) {
						return;
					}
					if (-1L == this.markStart * 2678508088338929319L) {
						if (guard <= -595882557) {
							throw new IllegalStateException();
						}
						this.markStart = this.position * 955009440129260423L;
					}
					// Buffered path: the bytes are stored into pendingBytes at position minus
					// markStart, and the block length grows if the end moved out.
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
					this.position += len * -6230675765105688079L;
					if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
						this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
					}
				}
			}
			catch (IOException ex) {
				// The tracked offset is replaced after a failed transfer, as in write.
				this.lastFlushMark = 6342515211508994751L;
				throw ex;
			}
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.t(" + ')');
		}
	}

	/**
	 * Guarded form of flushPending. It writes the pending block at markStart, raises highWater,
	 * patches the overlapping part of the window and empties the block. Each call in this class
	 * passes a guard above 113123601, so the guard tests fall through. A value at or below it
	 * makes them return or throw, in some branches before the block is cleared.
	 */
	void commitPending(final int guard) throws IOException {
		try {
			if (-1L != this.markStart * 2678508088338929319L) {
				// The seek is skipped when the tracked device offset already equals markStart.
				if (this.markStart * 2678508088338929319L != this.lastFlushMark * -4232607220009999679L) {
					if (guard <= 113123601) {
						return;
					}
					this.device.seekSafe(this.markStart * 2678508088338929319L);
					this.lastFlushMark = this.markStart * -4363721219083969689L;
				}
				// One device write carries the whole block from pendingBytes[0].
				this.device.writeBoundedChecked(this.pendingBytes, 0, this.pendingLength * -1286336757, 160189816);
				this.lastFlushMark += this.pendingLength * -6812845114660208437L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					if (guard <= 113123601) {
						throw new IllegalStateException();
					}
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				long from = -1L;
				long to = -1L;
				// The overlap starts at markStart if that lies inside the window, otherwise at
				// windowStart if the window starts inside the pending range.
				findFrom: {
					if (this.markStart * 2678508088338929319L >= this.windowStart * 6930797311862622501L) {
						if (guard <= 113123601) {
							throw new IllegalStateException();
						}
						if (this.markStart * 2678508088338929319L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
							if (guard <= 113123601) {
								return;
							}
							from = this.markStart * 2678508088338929319L;
							break findFrom;
						}
					}
					if (this.windowStart * 6930797311862622501L >= this.markStart * 2678508088338929319L) {
						if (guard <= 113123601) {
							throw new IllegalStateException();
						}
						if (this.windowStart * 6930797311862622501L < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
							if (guard <= 113123601) {
								return;
							}
							from = this.windowStart * 6930797311862622501L;
						}
					}
				}
				// The overlap ends at the pending end when that lies inside the window, otherwise
				// at the window end when that lies inside the pending range.
				if (this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 > this.windowStart * 6930797311862622501L && this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					if (guard <= 113123601) {
						throw new IllegalStateException();
					}
					to = this.markStart * 2678508088338929319L + this.pendingLength * -1286336757;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.markStart * 2678508088338929319L) {
					if (guard <= 113123601) {
						throw new IllegalStateException();
					}
					if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
						to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
					}
				}
				if (from > -1L) {
					if (guard <= 113123601) {
						throw new IllegalStateException();
					}
					if (to > from) {
						if (guard <= 113123601) {
							return;
						}
						// Brings the window up to date with the bytes just written, so a later
						// read served from buffer does not return older device contents.
						System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
					}
				}
				// The block is emptied only after the device write and window patch succeeded. An
				// exception above leaves the block pending.
				this.markStart = -2068675101211521303L;
				this.pendingLength = 0;
			}
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.q(" + ')');
		}
	}

	/**
	 * Commits pending bytes and then closes the device, in that order.
	 */
	public void flushFinal() throws IOException {
		this.commitPending(1397997584);
		this.device.close((byte) 90);
	}

	/**
	 * Reads exactly len bytes at the current position into dst at dstOff and advances the
	 * position. It combines three sources: the pending block, the window and the device. Pending
	 * bytes take precedence for their offsets because they are newer than the device contents.
	 * EOFException is thrown when fewer than len bytes could be supplied. readSpan, readAhead and
	 * readSegment follow the same steps without guard tests.
	 */
	public void readRange(final byte[] dst, int dstOff, int len, final int guard) throws IOException {
		try {
			// Requests running past the end of dst are rejected, and the exception carries the
			// overshoot. Example: dst length 10, dstOff 4 and len 8 give 2.
			if (len + dstOff > dst.length) {
				throw new ArrayIndexOutOfBoundsException(dstOff + len - dst.length);
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (guard >= 1864243687) {
					throw new IllegalStateException();
				}
				if (this.position * -1907180336926601455L >= this.markStart * 2678508088338929319L) {
					if (guard >= 1864243687) {
						throw new IllegalStateException();
					}
					// Fast path: when the whole request lies inside the pending block, it is
					// copied from pendingBytes with no device access and no window change.
					if (len + this.position * -1907180336926601455L <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
						if (guard >= 1864243687) {
							throw new IllegalStateException();
						}
						System.arraycopy(this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), dst, dstOff, len);
						this.position += -6230675765105688079L * len;
						return;
					}
				}
			}
			// The starting position, destination offset and length are saved. The steps below
			// advance position, dstOff and len, while the final pending overlay needs the original
			// request range.
			final long position = this.position * -1907180336926601455L;
			final int dstOff2 = dstOff;
			final int len2 = len;
			try {
				// First source: the part of the request already held in the window.
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L) {
					if (guard >= 1864243687) {
						throw new IllegalStateException();
					}
					if (this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
						if (guard >= 1864243687) {
							throw new IllegalStateException();
						}
						// available is the number of window bytes from the current position to the
						// window end, capped at len. Example: windowStart 1000, chunkCount 200,
						// position 1150 and len 80 give available 50, so buffer[150..200) is
						// copied and 30 bytes remain.
						int available = (int) (this.chunkCount * 324861765 - (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L));
						if (available > len) {
							if (guard >= 1864243687) {
								throw new IllegalStateException();
							}
							available = len;
						}
						System.arraycopy(this.buffer, (int) (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L), dst, dstOff, available);
						this.position += -6230675765105688079L * available;
						dstOff += available;
						len -= available;
					}
				}
				// A remainder larger than the whole window is read straight into dst and leaves
				// the window untouched, since a refill could not hold it anyway.
				if (len > this.buffer.length) {
					if (guard >= 1864243687) {
						throw new IllegalStateException();
					}
					// Unlike the refill methods, this path seeks without comparing against the
					// tracked offset.
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
					while (len > 0) {
						if (guard >= 1864243687) {
							return;
						}
						final int checked = this.device.readChecked(dst, dstOff, len, 1371038912);
						// A result of -1 stops the loop. Any shortfall stays in len for the
						// pending overlay and the final EOF test.
						if (checked == -1) {
							if (guard >= 1864243687) {
								return;
							}
							break;
						}
						else {
							this.lastFlushMark += checked * -6342515211508994751L;
							this.position += checked * -6230675765105688079L;
							dstOff += checked;
							len -= checked;
						}
					}
				}
				else if (len > 0) {
					if (guard >= 1864243687) {
						throw new IllegalStateException();
					}
					this.fillBuffer(-263792175);
					int copied = len;
					// A short refill, as at the device end, copies only chunkCount bytes and
					// leaves the rest in len.
					if (copied > 324861765 * this.chunkCount) {
						if (guard >= 1864243687) {
							throw new IllegalStateException();
						}
						copied = 324861765 * this.chunkCount;
					}
					System.arraycopy(this.buffer, 0, dst, dstOff, copied);
					dstOff += copied;
					len -= copied;
					this.position += -6230675765105688079L * copied;
				}
				// Last step: pending bytes, which may not yet be on the device, are overlaid onto
				// the requested range.
				if (this.markStart * 2678508088338929319L != -1L) {
					if (guard >= 1864243687) {
						throw new IllegalStateException();
					}
					// The pending block may begin beyond the point where device data ran out.
					// Zeros are written only while bytes are still missing.
					if (this.markStart * 2678508088338929319L > this.position * -1907180336926601455L) {
						if (guard >= 1864243687) {
							throw new IllegalStateException();
						}
						if (len > 0) {
							if (guard >= 1864243687) {
								return;
							}
							// bytes between the current position and the pending block read as zero
							int zeroEnd = dstOff + (int) (this.markStart * 2678508088338929319L - this.position * -1907180336926601455L);
							if (zeroEnd > len + dstOff) {
								zeroEnd = dstOff + len;
							}
							while (dstOff < zeroEnd) {
								dst[dstOff++] = 0;
								--len;
								this.position += -6230675765105688079L;
							}
						}
					}
					// from and to bound the overlap of the pending block with the original request
					// [position, position+len2). They use the saved start, not the advanced
					// position.
					long from = -1L;
					long to = -1L;
					findFrom: {
						// Case where the pending block starts inside the request.
						if (this.markStart * 2678508088338929319L >= position) {
							if (guard >= 1864243687) {
								throw new IllegalStateException();
							}
							if (this.markStart * 2678508088338929319L < position + len2) {
								if (guard >= 1864243687) {
									return;
								}
								from = this.markStart * 2678508088338929319L;
								break findFrom;
							}
						}
						// Case where the request starts inside the pending block.
						if (position >= this.markStart * 2678508088338929319L && position < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
							if (guard >= 1864243687) {
								return;
							}
							from = position;
						}
					}
					findTo: {
						// The overlap ends at the pending end when that lies inside the request.
						if (this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 > position) {
							if (guard >= 1864243687) {
								throw new IllegalStateException();
							}
							if (this.pendingLength * -1286336757 + this.markStart * 2678508088338929319L <= position + len2) {
								if (guard >= 1864243687) {
									throw new IllegalStateException();
								}
								to = this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength;
								break findTo;
							}
						}
						// Otherwise the overlap ends at the request end when that lies inside the
						// pending block.
						if (position + len2 > this.markStart * 2678508088338929319L) {
							if (guard >= 1864243687) {
								throw new IllegalStateException();
							}
							if (position + len2 <= this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
								if (guard >= 1864243687) {
									throw new IllegalStateException();
								}
								to = position + len2;
							}
						}
					}
					if (from > -1L) {
						if (guard >= 1864243687) {
							return;
						}
						if (to > from) {
							if (guard >= 1864243687) {
								return;
							}
							// Pending bytes overwrite whatever the window or the device supplied
							// for the same offsets. They are placed at from minus the saved start,
							// past the saved destination offset.
							System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), dst, (int) (from - position) + dstOff2, (int) (to - from));
							// If the overlay reaches beyond what was already consumed, position
							// jumps to its end and len drops by the newly supplied bytes.
							// Continuing the zero-fill example, 30 pending bytes at 520 give to
							// 550, position moves to 550 and len falls from 40 to 10, so
							// EOFException follows.
							if (to > this.position * -1907180336926601455L) {
								if (guard >= 1864243687) {
									return;
								}
								len -= (int) (to - this.position * -1907180336926601455L);
								this.position = to * -6230675765105688079L;
							}
						}
					}
				}
			}
			catch (IOException ex) {
				// The tracked offset is replaced after a failed device transfer, as in the write
				// methods.
				this.lastFlushMark = 6342515211508994751L;
				throw ex;
			}
			// Bytes still missing after all sources mean the request ran past the available data.
			// Position stays where the last source left it.
			if (len > 0) {
				if (guard >= 1864243687) {
					return;
				}
				throw new EOFException();
			}
		}
		catch (RuntimeException ex) {
			// A runtime failure is wrapped with a method tag and rethrown.
			throw SceneUtil.wrapException(ex, "mw.u(" + ')');
		}
	}

	/**
	 * Refills the window at the current position in the same way as fillBuffer, with no guard
	 * parameter.
	 */
	void refreshBuffer() throws IOException {
		this.chunkCount = 0;
		if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
			this.device.seekSafe(this.position * -1907180336926601455L);
			this.lastFlushMark = this.position * 1091399362652770385L;
		}
		this.windowStart = this.position * -7507990034777229187L;
		while (324861765 * this.chunkCount < this.buffer.length) {
			int remaining = this.buffer.length - 324861765 * this.chunkCount;
			// Requests are capped at CHUNK_SIZE bytes, as in fillBuffer.
			if (remaining > 200000000) {
				remaining = 200000000;
			}
			final int checked = this.device.readChecked(this.buffer, 324861765 * this.chunkCount, remaining, 965196484);
			// Device end stops the refill. chunkCount then holds the short window size.
			if (checked == -1) {
				break;
			}
			this.lastFlushMark += checked * -6342515211508994751L;
			this.chunkCount += checked * 1460714381;
		}
	}

	/**
	 * Fills the entire array from the current position through readRange, which throws
	 * EOFException if the data runs out first. The guard passed lies below the readRange
	 * threshold.
	 */
	public void readFully(final byte[] array, final int i) throws IOException {
		try {
			this.readRange(array, 0, array.length, -481612055);
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.k(" + ')');
		}
	}

	/**
	 * Same position change as seek, without the runtime-exception wrapper. Negative offsets raise
	 * an IOException.
	 */
	public void seekTo(final long position) throws IOException {
		if (position < 0L) {
			throw new IOException("");
		}
		this.position = position * -6230675765105688079L;
	}

	/**
	 * Sets the logical position only. Pending bytes stay buffered until a write or close decides
	 * to commit them.
	 */
	public void setOffset(final long position) throws IOException {
		if (position < 0L) {
			throw new IOException("");
		}
		this.position = position * -6230675765105688079L;
	}

	/**
	 * Returns the same tracked length as length, covering the construction-time device length and
	 * every write end beyond it.
	 */
	public long getLimit() {
		return this.sizeLimit * 2095185296289778233L;
	}

	/**
	 * Reads array.length bytes into the array from the current position through readRange.
	 */
	public void read(final byte[] array) throws IOException {
		this.readRange(array, 0, array.length, -296282955);
	}

	/**
	 * Reads exactly len bytes using the readRange steps: pending fast path, window, direct read or
	 * refill, then pending overlay and EOF check.
	 */
	public void readSpan(final byte[] dst, int dstOff, int len) throws IOException {
		if (len + dstOff > dst.length) {
			throw new ArrayIndexOutOfBoundsException(dstOff + len - dst.length);
		}
		// A request entirely inside the pending block is served from pendingBytes alone.
		if (-1L != this.markStart * 2678508088338929319L && this.position * -1907180336926601455L >= this.markStart * 2678508088338929319L && len + this.position * -1907180336926601455L <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
			System.arraycopy(this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), dst, dstOff, len);
			this.position += -6230675765105688079L * len;
			return;
		}
		final long position = this.position * -1907180336926601455L;
		final int dstOff2 = dstOff;
		final int len2 = len;
		try {
			// Takes the part of the request already in the window.
			if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				int available = (int) (this.chunkCount * 324861765 - (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L));
				if (available > len) {
					available = len;
				}
				System.arraycopy(this.buffer, (int) (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L), dst, dstOff, available);
				this.position += -6230675765105688079L * available;
				dstOff += available;
				len -= available;
			}
			// Direct device read for a remainder larger than the window.
			if (len > this.buffer.length) {
				this.device.seekSafe(this.position * -1907180336926601455L);
				this.lastFlushMark = this.position * 1091399362652770385L;
				while (len > 0) {
					final int checked = this.device.readChecked(dst, dstOff, len, 567501889);
					if (checked == -1) {
						break;
					}
					this.lastFlushMark += checked * -6342515211508994751L;
					this.position += checked * -6230675765105688079L;
					dstOff += checked;
					len -= checked;
				}
			}
			else if (len > 0) {
				this.fillBuffer(-263792175);
				int copied = len;
				if (copied > 324861765 * this.chunkCount) {
					copied = 324861765 * this.chunkCount;
				}
				System.arraycopy(this.buffer, 0, dst, dstOff, copied);
				dstOff += copied;
				len -= copied;
				this.position += -6230675765105688079L * copied;
			}
			// Zero-fills up to markStart if the data ran out before it, then overlays pending
			// bytes over the original range.
			if (this.markStart * 2678508088338929319L != -1L) {
				if (this.markStart * 2678508088338929319L > this.position * -1907180336926601455L && len > 0) {
					int zeroEnd = dstOff + (int) (this.markStart * 2678508088338929319L - this.position * -1907180336926601455L);
					if (zeroEnd > len + dstOff) {
						zeroEnd = dstOff + len;
					}
					while (dstOff < zeroEnd) {
						dst[dstOff++] = 0;
						--len;
						this.position += -6230675765105688079L;
					}
				}
				long from = -1L;
				long to = -1L;
				if (this.markStart * 2678508088338929319L >= position && this.markStart * 2678508088338929319L < position + len2) {
					from = this.markStart * 2678508088338929319L;
				}
				else if (position >= this.markStart * 2678508088338929319L && position < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
					from = position;
				}
				if (this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 > position && this.pendingLength * -1286336757 + this.markStart * 2678508088338929319L <= position + len2) {
					to = this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength;
				}
				else if (position + len2 > this.markStart * 2678508088338929319L && position + len2 <= this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					to = position + len2;
				}
				if (from > -1L && to > from) {
					// The copy targets the saved destination offset plus from minus the saved
					// start.
					System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), dst, (int) (from - position) + dstOff2, (int) (to - from));
					if (to > this.position * -1907180336926601455L) {
						len -= (int) (to - this.position * -1907180336926601455L);
						this.position = to * -6230675765105688079L;
					}
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
		// Any remaining shortfall is reported as EOFException.
		if (len > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Reads exactly len bytes following the readRange steps, consuming them and advancing the
	 * position like the other read methods.
	 */
	public void readAhead(final byte[] dst, int dstOff, int len) throws IOException {
		if (len + dstOff > dst.length) {
			throw new ArrayIndexOutOfBoundsException(dstOff + len - dst.length);
		}
		// The pending fast path avoids device access when the request is wholly buffered.
		if (-1L != this.markStart * 2678508088338929319L && this.position * -1907180336926601455L >= this.markStart * 2678508088338929319L && len + this.position * -1907180336926601455L <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
			System.arraycopy(this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), dst, dstOff, len);
			this.position += -6230675765105688079L * len;
			return;
		}
		final long position = this.position * -1907180336926601455L;
		final int dstOff2 = dstOff;
		final int len2 = len;
		try {
			if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < 324861765 * this.chunkCount + this.windowStart * 6930797311862622501L) {
				int available = (int) (this.chunkCount * 324861765 - (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L));
				if (available > len) {
					available = len;
				}
				System.arraycopy(this.buffer, (int) (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L), dst, dstOff, available);
				this.position += -6230675765105688079L * available;
				dstOff += available;
				len -= available;
			}
			// A remainder larger than the window bypasses it.
			if (len > this.buffer.length) {
				this.device.seekSafe(this.position * -1907180336926601455L);
				this.lastFlushMark = this.position * 1091399362652770385L;
				while (len > 0) {
					final int checked = this.device.readChecked(dst, dstOff, len, 1431961016);
					if (checked == -1) {
						break;
					}
					this.lastFlushMark += checked * -6342515211508994751L;
					this.position += checked * -6230675765105688079L;
					dstOff += checked;
					len -= checked;
				}
			}
			else if (len > 0) {
				this.fillBuffer(-263792175);
				int copied = len;
				if (copied > 324861765 * this.chunkCount) {
					copied = 324861765 * this.chunkCount;
				}
				System.arraycopy(this.buffer, 0, dst, dstOff, copied);
				dstOff += copied;
				len -= copied;
				this.position += -6230675765105688079L * copied;
			}
			// Pending bytes are overlaid last because they are newer than the device contents.
			if (this.markStart * 2678508088338929319L != -1L) {
				if (this.markStart * 2678508088338929319L > this.position * -1907180336926601455L && len > 0) {
					int zeroEnd = dstOff + (int) (this.markStart * 2678508088338929319L - this.position * -1907180336926601455L);
					if (zeroEnd > len + dstOff) {
						zeroEnd = dstOff + len;
					}
					while (dstOff < zeroEnd) {
						dst[dstOff++] = 0;
						--len;
						this.position += -6230675765105688079L;
					}
				}
				long from = -1L;
				long to = -1L;
				if (this.markStart * 2678508088338929319L >= position && this.markStart * 2678508088338929319L < position + len2) {
					from = this.markStart * 2678508088338929319L;
				}
				else if (position >= this.markStart * 2678508088338929319L && position < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
					from = position;
				}
				if (this.markStart * 2678508088338929319L + this.pendingLength * -749404463 > position && this.pendingLength * -1286336757 + this.markStart * 2678508088338929319L <= position + len2) {
					to = this.markStart * 2678508088338929319L + 1492931437 * this.pendingLength;
				}
				else if (position + len2 > this.markStart * 2678508088338929319L && position + len2 <= this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					to = position + len2;
				}
				// The overlay can push position past bytes that the earlier sources could not
				// supply.
				if (from > -1L && to > from) {
					System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), dst, (int) (from - position) + dstOff2, (int) (to - from));
					if (to > this.position * -1907180336926601455L) {
						len -= (int) (to - this.position * -1907180336926601455L);
						this.position = to * -6230675765105688079L;
					}
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
		// Any remaining shortfall is reported as EOFException.
		if (len > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Reads exactly len bytes following the readRange steps, without guard tests.
	 */
	public void readSegment(final byte[] dst, int dstOff, int len) throws IOException {
		if (len + dstOff > dst.length) {
			throw new ArrayIndexOutOfBoundsException(dstOff + len - dst.length);
		}
		// The request is served from pendingBytes when it lies wholly inside the block.
		if (-1L != this.markStart * 2678508088338929319L && this.position * -1907180336926601455L >= this.markStart * 2678508088338929319L && len + this.position * -1907180336926601455L <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
			System.arraycopy(this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), dst, dstOff, len);
			this.position += -6230675765105688079L * len;
			return;
		}
		final long position = this.position * -1907180336926601455L;
		final int dstOff2 = dstOff;
		final int len2 = len;
		try {
			if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				int available = (int) (324861765 * this.chunkCount - (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L));
				if (available > len) {
					available = len;
				}
				System.arraycopy(this.buffer, (int) (this.position * -1907180336926601455L - this.windowStart * 6930797311862622501L), dst, dstOff, available);
				this.position += -6230675765105688079L * available;
				dstOff += available;
				len -= available;
			}
			// Direct device read for a remainder larger than the window.
			if (len > this.buffer.length) {
				this.device.seekSafe(this.position * -1907180336926601455L);
				this.lastFlushMark = this.position * 1091399362652770385L;
				while (len > 0) {
					final int checked = this.device.readChecked(dst, dstOff, len, 1715818420);
					if (checked == -1) {
						break;
					}
					this.lastFlushMark += checked * -6342515211508994751L;
					this.position += checked * -6230675765105688079L;
					dstOff += checked;
					len -= checked;
				}
			}
			else if (len > 0) {
				this.fillBuffer(-263792175);
				int copied = len;
				if (copied > 324861765 * this.chunkCount) {
					copied = 1152132165 * this.chunkCount;
				}
				System.arraycopy(this.buffer, 0, dst, dstOff, copied);
				dstOff += copied;
				len -= copied;
				this.position += -6230675765105688079L * copied;
			}
			// Fills a gap before the pending block with zeros, then overlays the pending bytes.
			if (this.markStart * 2678508088338929319L != -1L) {
				if (this.markStart * 2678508088338929319L > this.position * -1907180336926601455L && len > 0) {
					int zeroEnd = dstOff + (int) (this.markStart * 2678508088338929319L - this.position * -1907180336926601455L);
					if (zeroEnd > len + dstOff) {
						zeroEnd = dstOff + len;
					}
					while (dstOff < zeroEnd) {
						dst[dstOff++] = 0;
						--len;
						this.position += -6230675765105688079L;
					}
				}
				long from = -1L;
				long to = -1L;
				if (this.markStart * 2678508088338929319L >= position && this.markStart * 2678508088338929319L < position + len2) {
					from = this.markStart * 2678508088338929319L;
				}
				else if (position >= this.markStart * 2678508088338929319L && position < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
					from = position;
				}
				if (this.markStart * 2678508088338929319L + this.pendingLength * -1372815918 > position && this.pendingLength * -1286336757 + this.markStart * 2678508088338929319L <= position + len2) {
					to = this.markStart * 2678508088338929319L + -222471243 * this.pendingLength;
				}
				else if (position + len2 > this.markStart * 2678508088338929319L && position + len2 <= this.markStart * 2678508088338929319L + 1529707912 * this.pendingLength) {
					to = position + len2;
				}
				// The copy lands at the request-relative offset of the overlap start.
				if (from > -1L && to > from) {
					System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), dst, (int) (from - position) + dstOff2, (int) (to - from));
					if (to > this.position * -1907180336926601455L) {
						len -= (int) (to - this.position * -1907180336926601455L);
						this.position = to * -6230675765105688079L;
					}
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
		// Any remaining shortfall is reported as EOFException.
		if (len > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Refills the window at the current position in the same way as fillBuffer, with no guard
	 * parameter.
	 */
	void resyncWindow() throws IOException {
		this.chunkCount = 0;
		if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
			this.device.seekSafe(this.position * -1907180336926601455L);
			this.lastFlushMark = this.position * 1091399362652770385L;
		}
		this.windowStart = this.position * -7507990034777229187L;
		while (324861765 * this.chunkCount < this.buffer.length) {
			int remaining = this.buffer.length - 324861765 * this.chunkCount;
			if (remaining > 200000000) {
				remaining = 200000000;
			}
			final int checked = this.device.readChecked(this.buffer, 324861765 * this.chunkCount, remaining, 2022993915);
			if (checked == -1) {
				break;
			}
			this.lastFlushMark += checked * -6342515211508994751L;
			this.chunkCount += checked * 1460714381;
		}
	}

	/**
	 * Wraps an open FileStore. bufferSize sets the window capacity and pendingSize sets the
	 * pending block capacity. The stream starts at position 0 with an empty window and no pending
	 * bytes.
	 */
	public BufferedWindowStream(final FileStore device, final int bufferSize, final int pendingSize) throws IOException {
		try {
			// windowStart and markStart receive fixed starting values before any device access,
			// and pendingLength 0 means no pending bytes.
			this.windowStart = 811910597653091667L;
			this.markStart = -2068675101211521303L;
			this.pendingLength = 0;
			this.device = device;
			// The device length is read once and seeds both highWater and sizeLimit through the
			// chained assignment.
			this.sizeLimit = (this.highWater = device.length(2020465020) * 3008793751624261331L) * 2061585337633382451L;
			// With a bufferSize of 0, every read that is not wholly pending goes directly to the
			// device, because any positive remainder exceeds the window capacity.
			this.buffer = new byte[bufferSize];
			// With a pendingSize of 0, every positive write goes directly to the device.
			this.pendingBytes = new byte[pendingSize];
			this.position = 0L;
		}
		catch (RuntimeException ex) {
			throw SceneUtil.wrapException(ex, "mw.<init>(" + ')');
		}
	}

	/**
	 * Refills the window at the current position in the same way as fillBuffer, with no guard
	 * parameter.
	 */
	void rebuildWindow() throws IOException {
		this.chunkCount = 0;
		if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
			this.device.seekSafe(this.position * -1907180336926601455L);
			this.lastFlushMark = this.position * 1091399362652770385L;
		}
		this.windowStart = this.position * -7507990034777229187L;
		while (324861765 * this.chunkCount < this.buffer.length) {
			int remaining = this.buffer.length - 324861765 * this.chunkCount;
			if (remaining > 200000000) {
				remaining = 200000000;
			}
			final int checked = this.device.readChecked(this.buffer, 324861765 * this.chunkCount, remaining, 933342040);
			if (checked == -1) {
				break;
			}
			this.lastFlushMark += checked * -6342515211508994751L;
			this.chunkCount += checked * 1460714381;
		}
	}

	/**
	 * Same window refill as fillBuffer. The window ends early when the device reports -1.
	 */
	void resetWindow() throws IOException {
		this.chunkCount = 0;
		if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
			this.device.seekSafe(this.position * -1907180336926601455L);
			this.lastFlushMark = this.position * 1091399362652770385L;
		}
		this.windowStart = this.position * -7507990034777229187L;
		while (324861765 * this.chunkCount < this.buffer.length) {
			int remaining = this.buffer.length - 324861765 * this.chunkCount;
			if (remaining > 200000000) {
				remaining = 200000000;
			}
			final int checked = this.device.readChecked(this.buffer, 324861765 * this.chunkCount, remaining, 1233159871);
			if (checked == -1) {
				break;
			}
			this.lastFlushMark += checked * -6342515211508994751L;
			this.chunkCount += checked * 1460714381;
		}
	}

	/**
	 * Changes only the logical position and rejects negative offsets with an IOException.
	 */
	public void seekFast(final long position) throws IOException {
		if (position < 0L) {
			throw new IOException("");
		}
		this.position = position * -6230675765105688079L;
	}

	/**
	 * Same buffered or direct write as write.
	 */
	public void writeBuffered(byte[] src, int srcOff, int len) throws IOException {
		try {
			if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
				this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				// A write away from the pending run commits it first.
				if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L || this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					this.commitPending(471883005);
				}
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
					final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
					this.position += room * -6230675765105688079L;
					srcOff += room;
					len -= room;
					this.pendingLength = this.pendingBytes.length * 1940047011;
					this.commitPending(316870637);
				}
			}
			// A remainder larger than the pending capacity is written directly and mirrored into
			// the window.
			if (len > this.pendingBytes.length) {
				if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
				}
				this.device.writeBoundedChecked(src, srcOff, len, 160189816);
				this.lastFlushMark += len * -6342515211508994751L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				long from = -1L;
				long to = -1L;
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					from = this.position * -1907180336926601455L;
				}
				else if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
					from = this.windowStart * 6930797311862622501L;
				}
				if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					to = this.position * -1907180336926601455L + len;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
					to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
				}
				if (from > -1L && to > from) {
					System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
				}
				this.position += len * -6230675765105688079L;
				return;
			}
			else {
				if (len <= 0) {
					return;
				}
				if (-1L == this.markStart * 2678508088338929319L) {
					this.markStart = this.position * 955009440129260423L;
				}
				// Buffered path: copy into pendingBytes at position minus markStart.
				System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
				this.position += len * -6230675765105688079L;
				if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
					this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
	}

	/**
	 * Same buffered or direct write as write.
	 */
	public void writeSegment(byte[] src, int srcOff, int len) throws IOException {
		try {
			if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
				this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L || this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					this.commitPending(1240731738);
				}
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
					final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
					this.position += room * -6230675765105688079L;
					srcOff += room;
					len -= room;
					this.pendingLength = this.pendingBytes.length * 1940047011;
					this.commitPending(839522372);
				}
			}
			// The direct path is taken when the remainder exceeds the pending capacity.
			if (len > this.pendingBytes.length) {
				if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
				}
				this.device.writeBoundedChecked(src, srcOff, len, 160189816);
				this.lastFlushMark += len * -6342515211508994751L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				long from = -1L;
				long to = -1L;
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					from = this.position * -1907180336926601455L;
				}
				else if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
					from = this.windowStart * 6930797311862622501L;
				}
				if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					to = this.position * -1907180336926601455L + len;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
					to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
				}
				if (from > -1L && to > from) {
					System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
				}
				this.position += len * -6230675765105688079L;
				return;
			}
			else {
				if (len <= 0) {
					return;
				}
				if (-1L == this.markStart * 2678508088338929319L) {
					this.markStart = this.position * 955009440129260423L;
				}
				// Buffered path; the block length grows only if the end moved out.
				System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
				this.position += len * -6230675765105688079L;
				if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
					this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
	}

	/**
	 * Same buffered or direct write as write.
	 */
	public void writeChunk(byte[] src, int srcOff, int len) throws IOException {
		try {
			if (len + this.position * -1907180336926601455L > this.sizeLimit * 2095185296289778233L) {
				this.sizeLimit = (len + this.position * -1907180336926601455L) * 5841694170073236489L;
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (this.position * -1907180336926601455L < this.markStart * 2678508088338929319L || this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + -1286336757 * this.pendingLength) {
					this.commitPending(440358349);
				}
			}
			if (-1L != this.markStart * 2678508088338929319L) {
				if (len + this.position * -1907180336926601455L > this.markStart * 2678508088338929319L + this.pendingBytes.length) {
					final int room = (int) (this.pendingBytes.length - (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L));
					System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), room);
					this.position += room * -6230675765105688079L;
					srcOff += room;
					len -= room;
					this.pendingLength = this.pendingBytes.length * 1940047011;
					this.commitPending(312195988);
				}
			}
			// The direct path is taken when the remainder exceeds the pending capacity.
			if (len > this.pendingBytes.length) {
				if (this.position * -1907180336926601455L != this.lastFlushMark * -4232607220009999679L) {
					this.device.seekSafe(this.position * -1907180336926601455L);
					this.lastFlushMark = this.position * 1091399362652770385L;
				}
				this.device.writeBoundedChecked(src, srcOff, len, 160189816);
				this.lastFlushMark += len * -6342515211508994751L;
				if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
					this.highWater = this.lastFlushMark * -6872923101029727469L;
				}
				long from = -1L;
				long to = -1L;
				if (this.position * -1907180336926601455L >= this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					from = this.position * -1907180336926601455L;
				}
				else if (this.windowStart * 6930797311862622501L >= this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L < this.position * -1907180336926601455L + len) {
					from = this.windowStart * 6930797311862622501L;
				}
				if (this.position * -1907180336926601455L + len > this.windowStart * 6930797311862622501L && this.position * -1907180336926601455L + len <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
					to = this.position * -1907180336926601455L + len;
				}
				else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.position * -1907180336926601455L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.position * -1907180336926601455L + len) {
					to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
				}
				if (from > -1L && to > from) {
					System.arraycopy(src, (int) (from + srcOff - this.position * -1907180336926601455L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
				}
				this.position += len * -6230675765105688079L;
				return;
			}
			else {
				if (len <= 0) {
					return;
				}
				if (-1L == this.markStart * 2678508088338929319L) {
					this.markStart = this.position * 955009440129260423L;
				}
				// Buffered path into the pending block.
				System.arraycopy(src, srcOff, this.pendingBytes, (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L), len);
				this.position += len * -6230675765105688079L;
				if (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L > -1286336757 * this.pendingLength) {
					this.pendingLength = 1940047011 * (int) (this.position * -1907180336926601455L - this.markStart * 2678508088338929319L);
				}
			}
		}
		catch (IOException ex) {
			this.lastFlushMark = 6342515211508994751L;
			throw ex;
		}
	}

	/**
	 * Commits pending bytes and then closes the device.
	 */
	public void flushClose() throws IOException {
		this.commitPending(564110223);
		this.device.close((byte) 122);
	}

	/**
	 * Same unguarded commit as flushPending. It writes the block, raises highWater, patches the
	 * window and empties the block.
	 */
	void flushPendingRaw() throws IOException {
		if (-1L != this.markStart * 2678508088338929319L) {
			if (this.markStart * 2678508088338929319L != this.lastFlushMark * -4232607220009999679L) {
				this.device.seekSafe(this.markStart * 2678508088338929319L);
				this.lastFlushMark = this.markStart * -4363721219083969689L;
			}
			this.device.writeBoundedChecked(this.pendingBytes, 0, this.pendingLength * -1286336757, 160189816);
			this.lastFlushMark += this.pendingLength * -6812845114660208437L;
			if (this.lastFlushMark * -4232607220009999679L > this.highWater * 4723760243484879195L) {
				this.highWater = this.lastFlushMark * -6872923101029727469L;
			}
			long from = -1L;
			long to = -1L;
			if (this.markStart * 2678508088338929319L >= this.windowStart * 6930797311862622501L && this.markStart * 2678508088338929319L < this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				from = this.markStart * 2678508088338929319L;
			}
			else if (this.windowStart * 6930797311862622501L >= this.markStart * 2678508088338929319L && this.windowStart * 6930797311862622501L < this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
				from = this.windowStart * 6930797311862622501L;
			}
			if (this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 > this.windowStart * 6930797311862622501L && this.markStart * 2678508088338929319L + this.pendingLength * -1286336757 <= this.windowStart * 6930797311862622501L + this.chunkCount * 324861765) {
				to = this.markStart * 2678508088338929319L + this.pendingLength * -1286336757;
			}
			else if (this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 > this.markStart * 2678508088338929319L && this.windowStart * 6930797311862622501L + this.chunkCount * 324861765 <= this.markStart * 2678508088338929319L + this.pendingLength * -1286336757) {
				to = this.windowStart * 6930797311862622501L + this.chunkCount * 324861765;
			}
			// The window copy happens only for a non-empty overlap.
			if (from > -1L && to > from) {
				System.arraycopy(this.pendingBytes, (int) (from - this.markStart * 2678508088338929319L), this.buffer, (int) (from - this.windowStart * 6930797311862622501L), (int) (to - from));
			}
			this.markStart = -2068675101211521303L;
			this.pendingLength = 0;
		}
	}

	/**
	 * Commits pending bytes and then closes the device.
	 */
	public void flushEnd() throws IOException {
		this.commitPending(1762560528);
		this.device.close((byte) 84);
	}

  /**
   * Device offset corresponding to buffer[0].
   */
  long windowStart;
  /**
   * Logical offset of the next read or write, moved by seeks and by every transfer.
   */
  long position;
  /**
   * Reported stream length. It is raised by writes ending past it and never lowered.
   */
  long sizeLimit;
  /**
   * Underlying store that receives every seek, read, write and close.
   */
  FileStore device;
  /**
   * Device offset as last tracked by this class. It is compared with a target offset to skip seeks
   * and advanced after each transfer.
   */
  long lastFlushMark;
  /**
   * Storage for the pending block. Its length is the largest write that can be buffered.
   */
  byte[] pendingBytes;
  /**
   * Device offset of pendingBytes[0] while a block is pending.
   */
  long markStart;
  /**
   * Number of valid bytes in pendingBytes, counted from index 0.
   */
  int pendingLength;
  /**
   * Storage for the read window. Its length caps each refill.
   */
  byte[] buffer;
  /**
   * Number of valid bytes in buffer. It can be below buffer.length after the device ends.
   */
  int chunkCount;
  /**
   * Per-request cap matching the literal used in the refill loops.
   */
  static final int CHUNK_SIZE = 200000000;
  /**
   * Furthest device offset reached by any write, starting from the device length.
   */
  long highWater;
}

/*
 * Records differences between pairs of Animator.currentTick readings and packs them, with four
 * counters, into seven unsigned shorts on a PacketBuffer. A stamp method (captureStamp,
 * recordStamp and the like) followed by a delta method (accumulateDelta, applyDelta, commitDelta)
 * sets accumulatedX. A baseline method followed by a flush method sets accumulatedY, bumps
 * modCount and raises dirty. Every numeric field is stored multiplied by one fixed constant and
 * read through another, so it must only be set and read with these same formulas.
 */
package unnamed;

// Tracks elapsed-time counters and writes them as clamped unsigned shorts
public class MovementTracker {

	/**
	 * Scaled tick reading taken by setBaseline and its twins; once a flush method has used it, it
	 * is reset to the constructor's constant.
	 */
	long baseline;
	/**
	 * Set by every flush method; clearDirty and its twins clear it together with statusBits.
	 */
	public boolean dirty;
	long accumulatedY;
	/**
	 * Scaled tick reading that starts the accumulatedX interval. The initializer and each delta
	 * method, after using it, set it to this same constant.
	 */
	long pendingStamp = 5602446474697227177L;
	long accumulatedX;
	long accumulatedZ;
	int counterA;
	int statusBits;
	int modCount;
	int cycleCount;

	public void writeMovement(PacketBuffer buf) {
		// Each interval is multiplied back, divided by 10 and clamped to 0..65535. Java division
		// truncates toward zero, so a product of -9 gives 0, 654,329 gives 65,432, and 1,000,000
		// gives 100,000, which is written as 65535.
		long sx = accumulatedX * 1342387343954855195L / 10L;
		if (sx < 0L) sx = 0L;
		else if (sx > 65535L) sx = 65535L;
		buf.writeShort((int) sx, 1309375768);

		long sy = accumulatedY * -6215548007371773365L / 10L;
		if (sy < 0L) sy = 0L;
		else if (sy > 65535L) sy = 65535L;
		buf.writeShort((int) sy, 1309375768);

		long sz = accumulatedZ * 5626875843226124193L / 10L;
		if (sz < 0L) sz = 0L;
		else if (sz > 65535L) sz = 65535L;
		buf.writeShort((int) sz, 1309375768);

		// Unlike the intervals, the four counters are not clamped.
		buf.writeShort(counterA * 1819950625, 1309375768);
		buf.writeShort(statusBits * -100578869, 1309375768);
		buf.writeShort(-762061045 * modCount, 1309375768);
		buf.writeShort(-528915323 * cycleCount, 1309375768);
	}

	public void captureStamp(byte ignored) {
		try {
			// Stores the current tick, scaled, as the start of the accumulatedX interval;
			// recordStamp, markStamp and refreshStamp do the same.
			pendingStamp = -5602446474697227177L * Animator.currentTick(255352080);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.s(").append(')').toString());
		}
	}

	public void accumulateDelta(int ignored) {
		try {
			// Skipped when the read-back stamp is -1. Otherwise accumulatedX gets the scaled
			// difference between now and the stamp, and pendingStamp returns to its initial
			// constant.
			if (-1L != pendingStamp * 7514932896341092199L) {
				// ignored is only compared with 1267204541, and that value throws
				// IllegalStateException.
				if (ignored == 1267204541) {
					throw new IllegalStateException();
				}
				accumulatedX = 5261869549729680659L * (Animator.currentTick(1199572551) - pendingStamp * 7514932896341092199L);
				pendingStamp = 5602446474697227177L;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.j(").append(')').toString());
		}
	}

	public void setBaseline(int counter, byte ignored) {
		try {
			baseline = 2191283700747660017L * Animator.currentTick(-592612783);
			// counter is kept, scaled, in counterA and is written as the fourth short.
			counterA = counter * 1052820961;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.i(").append(')').toString());
		}
	}

	public void flushPending(int ignored) {
		try {
			// Skipped when the read-back baseline is -1. Otherwise accumulatedY gets the scaled
			// ticks elapsed since the baseline, and baseline is reset to the constructor's
			// constant.
			if (baseline * -7624772815997057519L != -1L) {
				if (ignored == -581159299) {
					throw new IllegalStateException();
				}
				accumulatedY = -4351905123472896157L * (Animator.currentTick(-643812034) - baseline * -7624772815997057519L);
				baseline = -2191283700747660017L;
			}
			// modCount and dirty change on every call, even when no baseline was set, so each
			// flush is counted once.
			modCount += 492336291;
			dirty = true;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.k(").append(')').toString());
		}
	}

	public MovementTracker() {
		baseline = -2191283700747660017L;
		dirty = false;
		accumulatedY = 0L;
		accumulatedX = 0L;
		accumulatedZ = 0L;
		counterA = 0;
		statusBits = 0;
		modCount = 0;
		cycleCount = 0;
	}

	public void flushPendingQuiet(byte ignored) {
		try {
			// The value passed differs from -581159299, so flushPending's IllegalStateException
			// branch is skipped. triggerFlush, requestFlush, performFlush, forceFlush and runFlush
			// do the same with other values.
			this.flushPending(-309590328);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.n(").append(')').toString());
		}
	}

	public void beginBaseline(int counter) {
		baseline = 2191283700747660017L * Animator.currentTick(1752503141);
		counterA = counter * 1052820961;
	}

	public void writeMovementChecked(PacketBuffer buf, int check) {
		try {
			long sx = accumulatedX * 1342387343954855195L / 10L;
			if (sx < 0L) {
				// With check at or above -1626404814, an out-of-range x or y throws
				// IllegalStateException instead of being clamped.
				if (check >= -1626404814) {
					throw new IllegalStateException();
				}
				sx = 0L;
			} else if (sx > 65535L) {
				if (check >= -1626404814) {
					throw new IllegalStateException();
				}
				sx = 65535L;
			}
			buf.writeShort((int) sx, 1309375768);

			long sy = accumulatedY * -6215548007371773365L / 10L;
			if (sy < 0L) {
				if (check >= -1626404814) {
					throw new IllegalStateException();
				}
				sy = 0L;
			} else if (sy > 65535L) {
				if (check >= -1626404814) {
					throw new IllegalStateException();
				}
				sy = 65535L;
			}
			buf.writeShort((int) sy, 1309375768);

			long sz = accumulatedZ * 5626875843226124193L / 10L;
			if (sz < 0L) {
				if (check >= -1626404814) {
					throw new IllegalStateException();
				}
				sz = 0L;
			} else if (sz > 65535L) {
				// An out-of-range z ends the method instead: only the x and y shorts have been
				// written, and none of the counters.
				if (check >= -1626404814) {
					return;
				}
				sz = 65535L;
			}
			buf.writeShort((int) sz, 1309375768);

			buf.writeShort(counterA * 1819950625, 1309375768);
			buf.writeShort(statusBits * -100578869, 1309375768);
			buf.writeShort(-762061045 * modCount, 1309375768);
			buf.writeShort(-528915323 * cycleCount, 1309375768);
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.t(").append(')').toString());
		}
	}

	public void recordStamp() {
		pendingStamp = -5602446474697227177L * Animator.currentTick(278531090);
	}

	public void markStamp() {
		pendingStamp = -5602446474697227177L * Animator.currentTick(284883263);
	}

	public void applyDelta() {
		if (-1L != pendingStamp * 7514932896341092199L) {
			accumulatedX = 5261869549729680659L * (Animator.currentTick(-1501027976) - pendingStamp * 7514932896341092199L);
			pendingStamp = 5602446474697227177L;
		}
	}

	public void markBaseline(int counter) {
		baseline = 2191283700747660017L * Animator.currentTick(688971979);
		counterA = counter * 1052820961;
	}

	public void recordBaseline(int counter) {
		baseline = 2191283700747660017L * Animator.currentTick(-505857627);
		counterA = counter * 1052820961;
	}

	public void clearDirty() {
		// statusBits is cleared together with dirty; resetStatus, clearStatus and resetDirty
		// repeat this.
		dirty = false;
		statusBits = 0;
	}

	public void triggerFlush() {
		this.flushPending(77754281);
	}

	/**
	 * Same steps as flushPending, without the argument check or the exception wrapping;
	 * completeFlush and finishFlush match it too.
	 */
	public void flushAndCount() {
		if (baseline * -7624772815997057519L != -1L) {
			accumulatedY = -4351905123472896157L * (Animator.currentTick(-332447641) - baseline * -7624772815997057519L);
			baseline = -2191283700747660017L;
		}
		modCount += 492336291;
		dirty = true;
	}

	/**
	 * Same as flushAndCount; modCount advances by the same step.
	 */
	public void flushAndAdvance() {
		if (baseline * -7624772815997057519L != -1L) {
			accumulatedY = -4351905123472896157L * (Animator.currentTick(2122092271) - baseline * -7624772815997057519L);
			baseline = -2191283700747660017L;
		}
		modCount += 492336291;
		dirty = true;
	}

	public void completeFlush() {
		if (baseline * -7624772815997057519L != -1L) {
			accumulatedY = -4351905123472896157L * (Animator.currentTick(-1813555781) - baseline * -7624772815997057519L);
			baseline = -2191283700747660017L;
		}
		modCount += 492336291;
		dirty = true;
	}

	public void finishFlush() {
		if (baseline * -7624772815997057519L != -1L) {
			accumulatedY = -4351905123472896157L * (Animator.currentTick(219344876) - baseline * -7624772815997057519L);
			baseline = -2191283700747660017L;
		}
		modCount += 492336291;
		dirty = true;
	}

	public void commitDelta() {
		if (-1L != pendingStamp * 7514932896341092199L) {
			accumulatedX = 5261869549729680659L * (Animator.currentTick(2084795966) - pendingStamp * 7514932896341092199L);
			pendingStamp = 5602446474697227177L;
		}
	}

	public void resetStatus() {
		dirty = false;
		statusBits = 0;
	}

	public void clearStatus() {
		dirty = false;
		statusBits = 0;
	}

	public void requestFlush() {
		this.flushPending(-550811960);
	}

	public void encodeMovement(PacketBuffer buf) {
		// Writes the same seven shorts as writeMovement; serializeMovement is a third copy.
		long sx = accumulatedX * 1342387343954855195L / 10L;
		if (sx < 0L) sx = 0L;
		else if (sx > 65535L) sx = 65535L;
		buf.writeShort((int) sx, 1309375768);

		long sy = accumulatedY * -6215548007371773365L / 10L;
		if (sy < 0L) sy = 0L;
		else if (sy > 65535L) sy = 65535L;
		buf.writeShort((int) sy, 1309375768);

		long sz = accumulatedZ * 5626875843226124193L / 10L;
		if (sz < 0L) sz = 0L;
		else if (sz > 65535L) sz = 65535L;
		buf.writeShort((int) sz, 1309375768);

		buf.writeShort(counterA * 1819950625, 1309375768);
		buf.writeShort(statusBits * -100578869, 1309375768);
		buf.writeShort(-762061045 * modCount, 1309375768);
		buf.writeShort(-528915323 * cycleCount, 1309375768);
	}

	public void performFlush() {
		this.flushPending(248896414);
	}

	public void forceFlush() {
		this.flushPending(-157080478);
	}

	public void refreshStamp() {
		pendingStamp = -5602446474697227177L * Animator.currentTick(-93717387);
	}

	public void runFlush() {
		this.flushPending(725143787);
	}

	public void serializeMovement(PacketBuffer buf) {
		long sx = accumulatedX * 1342387343954855195L / 10L;
		if (sx < 0L) sx = 0L;
		else if (sx > 65535L) sx = 65535L;
		buf.writeShort((int) sx, 1309375768);

		long sy = accumulatedY * -6215548007371773365L / 10L;
		if (sy < 0L) sy = 0L;
		else if (sy > 65535L) sy = 65535L;
		buf.writeShort((int) sy, 1309375768);

		long sz = accumulatedZ * 5626875843226124193L / 10L;
		if (sz < 0L) sz = 0L;
		else if (sz > 65535L) sz = 65535L;
		buf.writeShort((int) sz, 1309375768);

		buf.writeShort(counterA * 1819950625, 1309375768);
		buf.writeShort(statusBits * -100578869, 1309375768);
		buf.writeShort(-762061045 * modCount, 1309375768);
		buf.writeShort(-528915323 * cycleCount, 1309375768);
	}

	public void resetDirty(int ignored) {
		try {
			this.dirty = false;
			statusBits = 0;
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, new StringBuilder().append("jd.u(").append(')').toString());
		}
	}

}

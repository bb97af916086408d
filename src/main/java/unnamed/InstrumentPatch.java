/*
 * Decodes a 128-slot instrument table from a byte array, then resolves each slot's sample through
 * a loader. The constructor reads several zero-terminated run-length tables. It then decodes
 * per-slot pitch, sample key, tag, offset, channel and envelope values, followed by channel data
 * and two point tables that reshape envelopes and offsets. After construction, either loading
 * method fills samples from sampleIds and zeroes each resolved key, so repeated calls retry only
 * unresolved slots. The index-dropping methods null sampleIds, which both loading methods index
 * directly, so they belong after loading. A static tooltip drawer shares the file.
 */
package unnamed;

public class InstrumentPatch extends LinkedNode {
	int count;
	DataBuffer[] channels;
	RawSound[] samples;
	short[] pitches;
	byte[] envelopes;
	byte[] offsets;
	byte[] tags;
	/**
	 * Per-slot stored sample key, where zero means no sample or already resolved.
	 */
	int[] sampleIds;
	static final int baseLevel = 55;

	/**
	 * Walks all 128 slots, skipping a slot whose mask byte is zero (when a mask is given) or whose
	 * key is zero. Consecutive slots with the same key reuse the last fetched sample instead of
	 * asking the loader again. Returns false if any fetch gave null; those slots keep their key
	 * for a later retry.
	 */
	boolean loadSamples(ModelLoader loader, byte[] mask, int[] serverIds, int level) {
		try {
			boolean ok = true;
			int lastKey = 0;
			RawSound sample = null;
			for (int idx = 0; idx < 128; idx++) {
				// Any level at or above this threshold aborts with IllegalStateException, which
				// the catch below rewraps.
				if (level >= -112310127) throw new IllegalStateException();
				if (null != mask) {
					if (level >= -112310127) throw new IllegalStateException();
					if (mask[idx] == 0) continue;
					if (level >= -112310127) throw new IllegalStateException();
				}
				int key = sampleIds[idx];
				if (key == 0) {
					if (level >= -112310127) throw new IllegalStateException();
					continue;
				}
				if (key != lastKey) {
					if (level >= -112310127) throw new IllegalStateException();
					lastKey = key;
					// Keys are stored plus one so zero can mean empty: stored 6 becomes 5, whose
					// low bit 1 picks the secondary source with id 5 >> 2 = 1.
					key--;
					// the low bit of the key selects which loader source is used
					if ((key & 1) == 0) sample = loader.getModelByIdPrimary(key >> 2, serverIds, -743934209);
					else sample = loader.getModelByIdSecondary(key >> 2, serverIds, (byte) -113);
					if (null == sample) {
						if (level >= -112310127) throw new IllegalStateException();
						ok = false;
					}
				}
				if (null != sample) {
					if (level >= -112310127) throw new IllegalStateException();
					samples[idx] = sample;
					// Zeroing the key marks the slot resolved, so later passes skip it.
					sampleIds[idx] = 0;
				}
			}
			return ok;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gg.s(" + ')');
		}
	}

	/**
	 * Same pass as loadSamples without the level guard or exception wrapping; a null mask means
	 * every slot is considered.
	 */
	boolean tryLoadSamples(ModelLoader loader, byte[] mask, int[] serverIds) {
		boolean ok = true;
		int lastKey = 0;
		RawSound sample = null;
		for (int idx = 0; idx < 128; idx++) {
			if (null != mask && mask[idx] == 0) continue;
			int key = sampleIds[idx];
			if (key == 0) continue;
			if (key != lastKey) {
				lastKey = key;
				key--;
				if ((key & 1) == 0) sample = loader.getModelByIdPrimary(key >> 2, serverIds, -743934209);
				else sample = loader.getModelByIdSecondary(key >> 2, serverIds, (byte) -25);
				if (null == sample) ok = false;
			}
			if (null != sample) {
				samples[idx] = sample;
				sampleIds[idx] = 0;
			}
		}
		return ok;
	}

	/**
	 * Only the key table is dropped; resolved samples stay in samples.
	 */
	void clearIndices() {
		sampleIds = null;
	}

	void resetIndices() {
		sampleIds = null;
	}

	/**
	 * The int argument is not read.
	 */
	void releaseIndices(int i) {
		try {
			sampleIds = null;
			return;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gg.j(" + ')');
		}
	}

	/**
	 * Every read advances one shared cursor, so reordering any step misaligns all later fields.
	 */
	InstrumentPatch(byte[] src) {
		try {
			samples = new RawSound[128];
			pitches = new short[128];
			envelopes = new byte[128];
			offsets = new byte[128];
			channels = new DataBuffer[128];
			tags = new byte[128];
			sampleIds = new int[128];
			PacketBuffer buff = new PacketBuffer(src);
			// each run table is zero-terminated; its length is found before reading it
			int len0;
			for (len0 = 0; 0 != buff.data[len0 + -823557765 * buff.position]; len0++) ;
			byte[] table0 = new byte[len0];
			for (int idx = 0; idx < len0; idx++) table0[idx] = buff.readByte(2067539630);
			// Skips the terminating zero.
			buff.position += 1325675955;
			len0++;
			// The value block after table0 has len0 + 1 bytes, one per run plus one for the
			// open-ended final run. It is skipped now and read later straight from buff.data via
			// pos0 while tags are assigned.
			int pos0 = -823557765 * buff.position;
			buff.position += 1325675955 * len0;
			int len1;
			for (len1 = 0; buff.data[-823557765 * buff.position + len1] != 0; len1++) ;
			byte[] table1 = new byte[len1];
			for (int idx = 0; idx < len1; idx++) table1[idx] = buff.readByte(2067539630);
			buff.position += 1325675955;
			len1++;
			int pos1 = -823557765 * buff.position;
			buff.position += 1325675955 * len1;
			int len2;
			for (len2 = 0; 0 != buff.data[len2 + -823557765 * buff.position]; len2++) ;
			byte[] table2 = new byte[len2];
			for (int idx = 0; idx < len2; idx++) table2[idx] = buff.readByte(2067539630);
			buff.position += 1325675955;
			len2++;
			// flags maps each channel run to a channel index. Run 0 stays 0 and run 1 is 1. Each
			// later run reads a symbol where 0 opens a new channel and anything else selects an
			// existing one.
			byte[] flags = new byte[len2];
			int chanCount;
			if (len2 > 1) {
				flags[1] = 1;
				int last = 1;
				chanCount = 2;
				for (int idx = 2; idx < len2; idx++) {
					int sym = buff.readUByte2(-1420414724);
					if (sym == 0) {
						last = chanCount++;
					} else {
						// Symbols at or below the last channel are shifted down by one, so the
						// channel just used is never encoded: with last = 3, 2 gives 1, 3 gives 2,
						// and 4 stays 4.
						if (sym <= last) sym--;
						last = sym;
					}
					flags[idx] = (byte) last;
				}
			} else chanCount = len2;
			DataBuffer[] channelArr = new DataBuffer[chanCount];
			for (int c = 0; c < channelArr.length; c++) {
				DataBuffer chan = channelArr[c] = new DataBuffer();
				int sizeS = buff.readUByte2(-1925345015);
				// payload holds sizeS byte pairs; odd bytes are read first and even bytes later
				// get cumulative positions.
				if (sizeS > 0) chan.payload = new byte[2 * sizeS];
				int sizeJ = buff.readUByte2(-2001160928);
				if (sizeJ > 0) {
					// keyBytes gets one extra leading pair whose second byte is fixed at 64.
					chan.keyBytes = new byte[2 * sizeJ + 2];
					chan.keyBytes[1] = 64;
				}
			}
			int lenA = buff.readUByte2(-1664106607);
			// Allocated now but filled after the channel data, matching the stream order.
			byte[] tableA = lenA > 0 ? new byte[2 * lenA] : null;
			int lenB = buff.readUByte2(-1490616192);
			byte[] tableB = lenB > 0 ? new byte[2 * lenB] : null;
			int len9;
			for (len9 = 0; 0 != buff.data[len9 + -823557765 * buff.position]; len9++) ;
			byte[] envTable = new byte[len9];
			for (int idx = 0; idx < len9; idx++) envTable[idx] = buff.readByte(2067539630);
			buff.position += 1325675955;
			len9++;
			int acc = 0;
			// Both passes are delta-coded running sums: deltas 3 then 2 give low parts 3 and 5.
			// The second pass adds its own sums shifted into the high byte.
			for (int idx = 0; idx < 128; idx++) {
				acc += buff.readUByte2(-1763314681);
				pitches[idx] = (short) acc;
			}
			int acc2 = 0;
			for (int idx = 0; idx < 128; idx++) {
				acc2 += buff.readUByte2(-1610172369);
				pitches[idx] += acc2 << 8;
			}
			int runLeft = 0;
			int runIdx = 0;
			int runVal = 0;
			for (int idx = 0; idx < 128; idx++) {
				if (runLeft == 0) {
					// Past the end of the table the run length becomes -1, which never counts down
					// to zero, so the last value covers every remaining slot.
					if (runIdx < envTable.length) runLeft = envTable[runIdx++];
					else runLeft = -1;
					runVal = buff.readVarInt(1421419631);
				}
				// Moves bit 1 of runVal - 1 into bit 15: runVal 3 gives 2 & 2 = 2, shifted to
				// 32768.
				pitches[idx] += (runVal - 1 & 2) << 14;
				sampleIds[idx] = runVal;
				runLeft--;
			}
			int tagLeft = 0;
			int tagIdx = 0;
			int tagVal = 0;
			// Tags, offsets and channels are assigned only to slots with a nonzero key, so their
			// run lengths count only those slots.
			for (int idx = 0; idx < 128; idx++) {
				if (0 != sampleIds[idx]) {
					if (0 == tagLeft) {
						if (tagIdx < table0.length) tagLeft = table0[tagIdx++];
						else tagLeft = -1;
						tagVal = buff.data[pos0++] - 1;
					}
					tags[idx] = (byte) tagVal;
					tagLeft--;
				}
			}
			int offLeft = 0;
			int offIdx = 0;
			int offVal = 0;
			for (int idx = 0; idx < 128; idx++) {
				if (sampleIds[idx] != 0) {
					if (0 == offLeft) {
						if (offIdx < table1.length) offLeft = table1[offIdx++];
						else offLeft = -1;
						// Addition binds before the shift, so byte 4 gives (4 + 16) << 2 = 80.
						offVal = buff.data[pos1++] + 16 << 2;
					}
					offsets[idx] = (byte) offVal;
					offLeft--;
				}
			}
			int chLeft = 0;
			int chIdx = 0;
			DataBuffer channel = null;
			for (int idx = 0; idx < 128; idx++) {
				if (0 != sampleIds[idx]) {
					if (chLeft == 0) {
						// The channel is picked before chIdx advances, so run i uses flags[i].
						channel = channelArr[flags[chIdx]];
						if (chIdx < table2.length) chLeft = table2[chIdx++];
						else chLeft = -1;
					}
					channels[idx] = channel;
					chLeft--;
				}
			}
			int envLeft = 0;
			int envIdx = 0;
			int envVal = 0;
			for (int idx = 0; idx < 128; idx++) {
				if (envLeft == 0) {
					if (envIdx < envTable.length) envLeft = envTable[envIdx++];
					else envLeft = -1;
					// A new value is read only when a run's first slot has a key; otherwise the
					// previous value carries on.
					if (sampleIds[idx] > 0) envVal = buff.readUByte2(-2085201292) + 1;
				}
				envelopes[idx] = (byte) envVal;
				envLeft--;
			}
			count = (buff.readUByte2(-1332423725) + 1) * -1063838357;
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (null != chan.payload) {
					for (int k = 1; k < chan.payload.length; k += 2) chan.payload[k] = buff.readByte(2067539630);
				}
				if (chan.keyBytes != null) {
					for (int k = 3; k < chan.keyBytes.length - 2; k += 2) chan.keyBytes[k] = buff.readByte(2067539630);
				}
			}
			if (tableA != null) {
				for (int idx = 1; idx < tableA.length; idx += 2) tableA[idx] = buff.readByte(2067539630);
			}
			if (null != tableB) {
				for (int idx = 1; idx < tableB.length; idx += 2) tableB[idx] = buff.readByte(2067539630);
			}
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (chan.keyBytes != null) {
					int run = 0;
					// Positions strictly increase because each adds one plus a delta: deltas 0 and
					// 0 give 1 and 2.
					for (int k = 2; k < chan.keyBytes.length; k += 2) {
						run = run + 1 + buff.readUByte2(-1261459253);
						chan.keyBytes[k] = (byte) run;
					}
				}
			}
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (chan.payload != null) {
					int run = 0;
					for (int k = 2; k < chan.payload.length; k += 2) {
						run = run + 1 + buff.readUByte2(-1746586331);
						chan.payload[k] = (byte) run;
					}
				}
			}
			if (null != tableA) {
				int prev = buff.readUByte2(-1538798272);
				tableA[0] = (byte) prev;
				for (int idx = 2; idx < tableA.length; idx += 2) {
					prev = prev + 1 + buff.readUByte2(-2075269018);
					tableA[idx] = (byte) prev;
				}
				// scale envelopes by values interpolated between the table's points
				byte b = tableA[0];
				byte b1 = tableA[1];
				// Before the first point, each envelope is scaled by b1/64 with rounding: envelope
				// 100 with b1 = 32 gives (32 + 3200) >> 6 = 50.
				for (int idx = 0; idx < b; idx++) envelopes[idx] = (byte) (32 + b1 * envelopes[idx] >> 6);
				for (int idx = 2; idx < tableA.length; idx += 2) {
					byte b2 = tableA[idx];
					byte b3 = tableA[idx + 1];
					// Starting at span * b1 plus half the span, then adding b3 - b1 per step,
					// makes each quotient a rounded linear blend. With b = 0, b2 = 4, b1 = 0 and
					// b3 = 64, the scales are 0, 16, 32 and 48.
					int acc3 = (b2 - b) * b1 + (b2 - b) / 2;
					for (int k = b; k < b2; k++) {
						int d = TaskScheduler.signedDivide(acc3, b2 - b, (byte) -6);
						envelopes[k] = (byte) (32 + envelopes[k] * d >> 6);
						acc3 += b3 - b1;
					}
					b = b2;
					b1 = b3;
				}
				// After the last point, the final scale applies to all remaining slots.
				for (int idx = b; idx < 128; idx++) envelopes[idx] = (byte) (envelopes[idx] * b1 + 32 >> 6);
			}
			if (null != tableB) {
				int prev = buff.readUByte2(-1619343856);
				tableB[0] = (byte) prev;
				for (int idx = 2; idx < tableB.length; idx += 2) {
					prev = 1 + prev + buff.readUByte2(-1899177169);
					tableB[idx] = (byte) prev;
				}
				// shift offsets by values interpolated between the table's points, clamped to 0..128
				byte b = tableB[0];
				int slope = tableB[1] << 1;
				for (int idx = 0; idx < b; idx++) {
					// Offsets are treated as unsigned: offset 100 with tableB[1] = 20 gives 100 +
					// 40 = 140, clamped to 128.
					int v = slope + (offsets[idx] & 255);
					if (v < 0) v = 0;
					if (v > 128) v = 128;
					offsets[idx] = (byte) v;
				}
				for (int idx = 2; idx < tableB.length; idx += 2) {
					byte b1 = tableB[idx];
					int slope2 = tableB[idx + 1] << 1;
					// Same rounded interpolation as the envelope pass, using the doubled slopes.
					int acc4 = (b1 - b) / 2 + (b1 - b) * slope;
					for (int k = b; k < b1; k++) {
						int d = TaskScheduler.signedDivide(acc4, b1 - b, (byte) -5);
						int v = (offsets[k] & 255) + d;
						if (v < 0) v = 0;
						if (v > 128) v = 128;
						offsets[k] = (byte) v;
						acc4 += slope2 - slope;
					}
					b = b1;
					slope = slope2;
				}
				for (int idx = b; idx < 128; idx++) {
					int v = slope + (offsets[idx] & 255);
					if (v < 0) v = 0;
					if (v > 128) v = 128;
					offsets[idx] = (byte) v;
				}
			}
			// The trailing per-channel fields follow in a set order; some are present only when a
			// field read earlier decodes to a positive value.
			for (int idx = 0; idx < chanCount; idx++) channelArr[idx].writeOffset = buff.readUByte2(-2145713166) * -1150670639;
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (chan.payload != null) chan.readOffset = buff.readUByte2(-2055893999) * 1750312427;
				if (null != chan.keyBytes) chan.capacity = buff.readUByte2(-1473187589) * 2062950399;
				if (978792497 * chan.writeOffset > 0) chan.length = buff.readUByte2(-1598329217) * -1238479937;
			}
			for (int idx = 0; idx < chanCount; idx++) channelArr[idx].checksum = buff.readUByte2(-1926398443) * 1952601591;
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (chan.checksum * 1667955655 > 0) chan.bitOffset = buff.readUByte2(-1943323031) * 211158987;
			}
			for (int idx = 0; idx < chanCount; idx++) {
				DataBuffer chan = channelArr[idx];
				if (221013475 * chan.bitOffset > 0) chan.flags = buff.readUByte2(-1243054190) * -406367963;
			}
		} catch (RuntimeException runtimeException) {
			throw SceneUtil.wrapException(runtimeException, "gg.<init>(" + ')');
		}
	}

	/**
	 * Draws text in a black box with a white border near the top-left corner when tooltips are
	 * enabled. It then passes the covered area to flagOverlaps. When flag is set, renderConfig is
	 * also drawn at the origin; otherwise the text-only area is flagged again.
	 */
	static final void drawTooltip(String text, boolean flag, byte mode) {
		try {
			if (!client.tooltipEnabled) {
				// A nonzero mode throws instead of returning quietly.
				if (mode != 0) throw new IllegalStateException();
				return;
			}
			int OVERLAY_MARGIN = 4;
			int OVERLAY_PADDING = 6;
			// The text starts 10 pixels in, so the border box begins at 6.
			int x = OVERLAY_PADDING + OVERLAY_MARGIN;
			int y = OVERLAY_MARGIN + OVERLAY_PADDING;
			int w = MenuAction2.cache.measureWidth(text, 250);
			// Height is 13 pixels per line after wrapping at width 250.
			int h = 13 * MenuAction2.cache.lineCount(text, 250);
			Canvas2D.fillRect(x - OVERLAY_MARGIN, y - OVERLAY_MARGIN, w + OVERLAY_MARGIN + OVERLAY_MARGIN, h + OVERLAY_MARGIN + OVERLAY_MARGIN, 0);
			Canvas2D.drawRect(x - OVERLAY_MARGIN, y - OVERLAY_MARGIN, OVERLAY_MARGIN + w + OVERLAY_MARGIN, OVERLAY_MARGIN + h + OVERLAY_MARGIN, 16777215);
			MenuAction2.cache.drawLines(text, x, y, w, h, 16777215, -1, 1, 1, 0);
			FriendList.flagOverlaps(x - OVERLAY_MARGIN, y - OVERLAY_MARGIN, w + OVERLAY_MARGIN + OVERLAY_MARGIN, h + OVERLAY_MARGIN + OVERLAY_MARGIN, (byte) -11);
			if (flag) {
				if (mode != 0) throw new IllegalStateException();
				Definition.renderConfig.drawAt(0, 0, -1215193392);
			} else FriendList.flagOverlaps(x, y, w, h, (byte) -11);
		} catch (RuntimeException runtimeException) {
			throw SceneUtil.wrapException(runtimeException, "gg.ge(" + ')');
		}
	}
}

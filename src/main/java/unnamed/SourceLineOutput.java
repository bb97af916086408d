/*
 * Sends mixed audio to a Java Sound SourceDataLine. onPrepare must run first, because it builds
 * the 16-bit signed little-endian format and the byte array that the other methods use. allocate,
 * onStep, onTimer and onWrite open a line whose buffer holds the requested frames. When the open
 * fails and the count is not a power of two, they retry through allocate with a larger size.
 * onInit, onStart and fillBuffer turn one 256-frame block of int samples into bytes and write it,
 * and the fill-level getters work out queued frames from the line's free space.
 */
package unnamed;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class SourceLineOutput extends AudioStream {

	/**
	 * This is null until a line opens, after a failed open, and after onReady, onPause or
	 * onDispose close it.
	 */
	SourceDataLine line;
	/**
	 * This is set from the frame count whenever a line opens, and the fill-level getters read it.
	 */
	int baseCount;
	AudioFormat format;
	byte[] bytes;

	SourceLineOutput() {
	}

	@Override
	protected int getWritePos() {
		// available() returns free bytes; shifting by 2 for stereo (4 bytes per frame) or by 1 for
		// mono (2 bytes) turns them into frames. For example, 4096 free stereo bytes give 1024
		// frames, which are subtracted from the scaled stored count.
		return baseCount * 305940879 - (line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected int getCapacity() {
		return baseCount * 305940879 - (line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected int getQueuedSamples() {
		return baseCount * 305940879 - (line.available() >> (stereo ? 2 : 1));
	}

	@Override
	protected int getFillLevel(int guard) {
		try {
			return baseCount * 305940879 - (line.available() >> (stereo ? 2 : 1));
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "aw.i(" + ')');
		}
	}

	@Override
	protected void onFlush(int guard) {
		try {
			line.flush();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "aw.n(" + ')');
		}
	}

	@Override
	protected void allocate(int frames, int guard) throws LineUnavailableException {
		try {
			try {
				// The buffer size is in bytes, so 1000 stereo frames request 4000 bytes.
				line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, frames << (stereo ? 2 : 1)));
				line.open();
				line.start();
				this.baseCount = frames * 428258671;
				return;
			} catch (LineUnavailableException e) {
				// not a power of two: retry with the next power of two
				int count = (frames & 0x55555555) + (frames >>> 1 & 0x55555555);
				count = (count & 0x33333333) + (count >>> 2 & 0x33333333);
				count = count + (count >>> 4) & 0xf0f0f0f;
				count = count + (count >>> 8);
				// The mask-and-add steps count the set bits of frames, and a count of exactly one
				// means frames is a power of two.
				if (1 != (count + (count >>> 16) & 0xff)) {
					int next = frames - 1;
					next |= next >>> 1;
					next |= next >>> 2;
					next |= next >>> 4;
					next |= next >>> 8;
					// Setting every bit below the highest set bit of frames-1 and adding one
					// rounds up. For example, 1000 gives 999, which becomes 1023 and then 1024.
					allocate(1 + (next | next >>> 16), 1939802329);
					return;
				}
				// A power-of-two size that still fails cannot be rounded further, so the exception
				// propagates with no line held.
				line = null;
				throw e;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "aw.j(" + ')');
		}
	}

	@Override
	protected void onInit() {
		int bufferLength = 256;
		if (stereo) {
			bufferLength <<= 1;
		}
		for (int i = 0; i < bufferLength; i++) {
			int value = buffer[i];
			// clamp to the signed 24-bit range
			if (0 != (value + 8388608 & -16777216)) {
				value = (value >> 31) ^ 8388607;
			}
			// Bits 8 to 23 of the 24-bit sample become one 16-bit little-endian sample. For
			// example, 0x123456 stores 0x34 and then 0x12.
			bytes[i * 2] = (byte) (value >> 8);
			bytes[1 + (i * 2)] = (byte) (value >> 16);
		}
		// Each sample takes two bytes, so 512 stereo samples write 1024 bytes, which is the full
		// length of bytes.
		line.write(bytes, 0, bufferLength << 1);
	}

	@Override
	protected void onStep(int frames) throws LineUnavailableException {
		try {
			line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, frames << (stereo ? 2 : 1)));
			line.open();
			line.start();
			this.baseCount = frames * 428258671;
		} catch (LineUnavailableException e) {
			int count = (frames & 0x3ad57191) + (frames >>> 1 & 0x55555555);
			count = (count & 0x795a3a0) + (count >>> 2 & 0x33333333);
			count = count + (count >>> 4) & 0xf45067cd;
			count = count + (count >>> 8);
			if (1 != (count + (count >>> 16) & 0x79587615)) {
				int next = frames - 1;
				next |= next >>> 1;
				next |= next >>> 2;
				next |= next >>> 4;
				next |= next >>> 8;
				// The retry goes through allocate, not through this method.
				allocate(1 + (next | next >>> 16), 1939802329);
				return;
			}
			line = null;
			throw e;
		}
	}

	@Override
	protected void onTimer(int frames) throws LineUnavailableException {
		try {
			line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, frames << (stereo ? 2 : 1)));
			line.open();
			line.start();
			this.baseCount = frames * 428258671;
		} catch (LineUnavailableException e) {
			// not a power of two: retry with the next power of two
			int count = (frames & 0x55555555) + (frames >>> 1 & 0x55555555);
			count = (count & 0x33333333) + (count >>> 2 & 0x33333333);
			count = count + (count >>> 4) & 0xf0f0f0f;
			count = count + (count >>> 8);
			if (1 != (count + (count >>> 16) & 0xff)) {
				int next = frames - 1;
				next |= next >>> 1;
				next |= next >>> 2;
				next |= next >>> 4;
				next |= next >>> 8;
				allocate(1 + (next | next >>> 16), 1939802329);
				return;
			}
			line = null;
			throw e;
		}
	}

	@Override
	protected void onWrite(int frames) throws LineUnavailableException {
		try {
			line = (SourceDataLine) AudioSystem.getLine(new DataLine.Info(SourceDataLine.class, format, frames << (stereo ? 2 : 1)));
			line.open();
			line.start();
			this.baseCount = frames * 428258671;
		} catch (LineUnavailableException e) {
			int count = (frames & 0xc0d7bf7f) + (frames >>> 1 & 0x9b88d17e);
			count = (count & 0x33333333) + (count >>> 2 & 0x76d270cc);
			count = count + (count >>> 4) & 0xf0f0f0f;
			count = count + (count >>> 8);
			if (1 != (count + (count >>> 16) & ~0xecb39a)) {
				int next = frames - 1;
				next |= next >>> 1;
				next |= next >>> 2;
				next |= next >>> 4;
				next |= next >>> 8;
				allocate(1 + (next | next >>> 16), 1939802329);
				return;
			}
			line = null;
			throw e;
		}
	}

	@Override
	protected void onStart() {
		int bufferLength = 256;
		if (stereo) {
			bufferLength <<= 1;
		}
		for (int i = 0; i < bufferLength; i++) {
			int value = buffer[i];
			// clamp to the signed 24-bit range
			if (0 != (value + 8388608 & -16777216)) {
				value = (value >> 31) ^ 8388607;
			}
			bytes[i * 2] = (byte) (value >> 8);
			bytes[1 + (i * 2)] = (byte) (value >> 16);
		}
		line.write(bytes, 0, bufferLength << 1);
	}

	@Override
	protected void fillBuffer() {
		int sampleCount = 256;
		if (stereo) {
			sampleCount <<= 1;
		}
		for (int i = 0; i < sampleCount; i++) {
			int sample = buffer[i];
			// clamp to the signed 24-bit range
			if (0 != (sample + 8388608 & -16777216)) {
				sample = (sample >> 31) ^ 8388607;
			}
			bytes[i * 2] = (byte) (sample >> 8);
			bytes[1 + (i * 2)] = (byte) (sample >> 16);
		}
		line.write(bytes, 0, sampleCount << 1);
	}

	/** Each mixed block goes to the line. */
	@Override
	protected void onBlock() {
		fillBuffer();
	}

	@Override
	protected void onReady() {
		if (null != line) {
			// Clearing the field after closing keeps a second call from closing the line again.
			line.close();
			line = null;
		}
	}

	@Override
	protected void onPause(int guard) {
		try {
			if (null != line) {
				// The guard is checked only when a line is open; a wrong value raises
				// IllegalStateException, which is then wrapped.
				if (guard != 37766209) {
					throw new IllegalStateException();
				}
				line.close();
				line = null;
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "aw.u(" + ')');
		}
	}

	@Override
	protected void onPrepare(byte guard) {
		try {
			// The arguments are 16-bit samples, one or two channels, signed, and little-endian
			// (bigEndian false).
			format = new AudioFormat(-2109466943 * sampleRate, 16, stereo ? 2 : 1, true, false);
			// This holds one 256-frame block: 1024 bytes in stereo or 512 in mono.
			bytes = new byte[256 << (stereo ? 2 : 1)];
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "aw.s(" + ')');
		}
	}

	@Override
	protected void onClose() {
		// This discards queued but unplayed data and has no null check, so it needs an open line.
		line.flush();
	}

	@Override
	protected void onDrain() {
		line.flush();
	}

	@Override
	protected void onReset() {
		line.flush();
	}

	@Override
	protected void onDispose() {
		if (null != line) {
			line.close();
			line = null;
		}
	}
}

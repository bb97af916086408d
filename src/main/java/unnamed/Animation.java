/*
 * Mixes one sampled sound into a mix buffer. It steps a fixed-point position through the sample
 * bytes, looping, bouncing or stopping at the range ends, and ramps gain and pan one step per
 * sample toward the targets set by update. writeLoop adds to the buffer while writeSample only
 * advances, and both unlink the stream once done is set. The mixer's query methods all report 1 or
 * 0, depending on whether the sound can still be heard.
 */
package unnamed;

/**
 * Plays one RawSound into the mix. Positions and rates are in 1/256 sample; gain 65536 gives full
 * scale (a sample of 127 becomes 127 << 16 in the 24-bit mix); pan runs 0..16384 with 8192 the
 * centre. loops counts further passes of the loop range start..end (of the whole sound when it
 * has none), -1 for endless. A stream that runs out unlinks itself from whatever list holds it.
 */
public class Animation extends PcmStream {
	int position;
	int rate;
	int gain;
	int pan;
	int loops;
	int loopStart;
	int loopEnd;
	boolean pingPong;
	boolean done;
	// Ramp: the gain and pan move by one step per sample for rampLength samples.
	int rampLength;
	int gainStep;
	int panStep;
	int targetGain;
	int targetPan;

	Animation(RawSound sound, int rate, int gain, int pan) {
		this.parent = sound;
		this.loopStart = sound.start;
		this.loopEnd = Math.min(sound.end, sound.samples.length);
		this.pingPong = sound.looping;
		this.rate = rate;
		this.gain = gain;
		this.pan = pan;
		this.done = sound.samples.length == 0;
	}

	/**
	 * Rate in 1/256 input samples per output sample, gain in the 65536 scale.
	 */
	static Animation create(RawSound sound, int rate, int gain, int pan) {
		return new Animation(sound, rate, gain, pan);
	}

	/**
	 * percent is the playback speed (100 = the sound's own rate), volume is 0..256, centred.
	 */
	static Animation create(RawSound sound, int percent, int volume) {
		// The sound's sampleId times 256 times percent, over 100 times the AudioStream rate as
		// read. If sampleId equals that rate and percent is 100, the rate is 256, so one input
		// sample is played per output sample. Results under 1 are raised to 1, so the position
		// always moves.
		int rate = (int) ((long) sound.sampleId * 256 * percent / (100L * (AudioStream.sampleRate * -2109466943)));
		// volume << 8 maps 256 to the full gain of 65536, and the pan starts at the centre, 8192.
		return create(sound, rate < 1 ? 1 : rate, volume << 8, 8192);
	}

	void setLoops(int loops) {
		this.loops = loops;
	}

	/**
	 * Volume 0..256, as for create(sound, percent, volume).
	 */
	void setVolume(int volume) {
		this.rampLength = 0;
		this.gain = volume << 8;
	}

	void setRate(int rate) {
		this.rate = rate;
	}

	void setReverse(boolean reverse) {
		// The sign is flipped only when the current direction is not the one asked for; reverse
		// with a positive rate negates it.
		if (reverse == this.rate > 0) this.rate = -this.rate;
	}

	void setStartOffset(int offset) {
		int limit = ((RawSound) this.parent).samples.length << 8;
		// The offset is in 1/256 sample and is clamped to 0..limit - 1.
		this.position = offset >= limit ? limit - 1 : offset < 0 ? 0 : offset;
		if (this.position < 0) this.position = 0;
	}

	/**
	 * Moves gain and pan to the new values over the given number of samples.
	 */
	void update(int samples, int gain, int pan) {
		if (samples <= 0) {
			this.rampLength = 0;
			this.gain = gain;
			this.pan = pan;
		} else {
			this.rampLength = samples;
			this.targetGain = gain;
			this.targetPan = pan;
			// The steps use integer division and so can fall short; stepRamp sets the exact
			// targets on the last sample. A ramp from 65536 to 0 over 3 samples steps by -21845.
			this.gainStep = (gain - this.gain) / samples;
			this.panStep = (pan - this.pan) / samples;
		}
	}

	/**
	 * Fades to silence over the given number of samples.
	 */
	void setPosition(int samples) {
		this.update(samples, 0, this.pan);
	}

	/**
	 * True while a fade is still running, so the stream needs more output to reach silence.
	 */
	boolean isFinished() {
		return !this.done && this.rampLength > 0;
	}

	/**
	 * True once the sound has played out, or faded to zero gain.
	 */
	boolean isDone() {
		return this.done || this.rampLength <= 0 && this.gain == 0;
	}

	/**
	 * One sample of the gain and pan ramp; the last step lands exactly on the target.
	 */
	void stepRamp() {
		if (this.rampLength > 0) {
			// The final sample of the ramp lands on the target instead of adding one more
			// truncated step.
			if (--this.rampLength == 0) {
				this.gain = this.targetGain;
				this.pan = this.targetPan;
			} else {
				this.gain += this.gainStep;
				this.pan += this.panStep;
			}
		}
	}

	/**
	 * Steps the position by rate; at the end of the sound or of the loop range it loops, bounces
	 * (ping-pong) or stops. Returns false once the sound is over.
	 */
	boolean step() {
		this.position += this.rate;
		byte[] data = ((RawSound) this.parent).samples;
		boolean looped = this.loops != 0;
		// A loop range counts only while loops remain and loopStart < loopEnd; otherwise the whole
		// sound is the range.
		boolean ranged = looped && this.loopStart < this.loopEnd;
		int end = (ranged ? this.loopEnd : data.length) << 8;
		int start = (ranged ? this.loopStart : 0) << 8;
		// The start bound is tested only while playing backwards, so a forward stream that begins
		// before loopStart plays into the range.
		if (this.position >= end || this.position < start && this.rate < 0) {
			if (!looped) {
				this.done = true;
				return false;
			}
			// loops of -1 is never decremented, so an endless stream never runs out.
			if (this.loops > 0) this.loops--;
			if (this.pingPong) {
				this.rate = -this.rate;
				// Reflects the overshoot back into the range. With end 1000 and position 1003,
				// ping-pong gives 2000 - 1 - 1003 = 996. Without ping-pong and with start 200, 800
				// is taken off, giving 203.
				this.position = this.position >= end ? end + end - 1 - this.position : start + start - this.position;
			} else if (this.position >= end) this.position -= end - start;
			else this.position += end - start;
		}
		return true;
	}

	@Override
	protected void writeLoop(int[] buffer, int offset, int length) {
		if (this.done) {
			this.unlinkNode();
			return;
		}
		byte[] data = ((RawSound) this.parent).samples;
		boolean stereo = AudioStream.stereo;
		for (int i = offset; i < offset + length; i++) {
			int sample = data[this.position >> 8];
			if (stereo) {
				// Each channel gets the sample times gain scaled down and weighted by its share of
				// 16384. At the centre pan, 127 at full gain gives (127 * 1024 >> 3) * 8192 >> 4 =
				// 8323072, which is 127 << 16, the same as the mono level.
				buffer[i << 1] += (sample * (this.gain >> 6) >> 3) * (16384 - this.pan) >> 4;
				buffer[(i << 1) + 1] += (sample * (this.gain >> 6) >> 3) * this.pan >> 4;
			} else buffer[i] += sample * this.gain;
			this.stepRamp();
			// Mixing stops as soon as the sound has played out, leaving the rest of the block
			// untouched.
			if (!this.step()) break;
		}
		if (this.done) this.unlinkNode();
	}

	@Override
	protected void writeSample(int length) {
		// Advances the position and the ramp exactly as writeLoop does, but writes nothing.
		for (int i = 0; i < length && !this.done; i++) {
			this.stepRamp();
			this.step();
		}
		if (this.done) this.unlinkNode();
	}

	@Override
	protected void readSamples(int[] buffer, int offset, int length) {
		this.writeLoop(buffer, offset, length);
	}

	@Override
	protected void fillSamples(int[] buffer, int offset, int length) {
		this.writeLoop(buffer, offset, length);
	}

	@Override
	protected void writeChunk(int[] buffer, int offset, int length) {
		this.writeLoop(buffer, offset, length);
	}

	// As in PcmStreamMixer, these two take a sample count and skip like writeSample.
	@Override
	protected void setGain(int length) {
		this.writeSample(length);
	}

	@Override
	protected void setPan(int length) {
		this.writeSample(length);
	}

	// A sample stream has no children.
	@Override
	protected PcmStream getNext() {
		return null;
	}

	@Override
	protected PcmStream getPrevious() {
		return null;
	}

	@Override
	protected PcmStream getLeft() {
		return null;
	}

	@Override
	protected PcmStream getRight() {
		return null;
	}

	@Override
	protected PcmStream getSibling() {
		return null;
	}

	/**
	 * The mixing cost this stream charges per block: 1 while it can still be heard, else 0.
	 */
	@Override
	protected int getPosition() {
		// A stream that is done, or sits at zero gain with no ramp left, costs 0.
		return this.done || this.gain == 0 && this.rampLength <= 0 ? 0 : 1;
	}

	@Override
	protected int getCapacity() {
		return this.getPosition();
	}

	@Override
	protected int available() {
		return this.getPosition();
	}
}

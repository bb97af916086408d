/*
 * decode fills the envelopes and harmonic tables from a buffer, and synthesize renders them into
 * an int array. For each harmonic it steps the oscillator phases sample by sample and adds the
 * result into one shared buffer. It then applies the echo in place and finally clamps to 16 bits.
 * The static tables are built once and shared by every tone.
 */
package unnamed;

import java.util.Random;

/**
 * One tone track of a SoundEffect at 22050 Hz: an oscillator whose frequency follows the pitch
 * envelope (Hz) and whose amplitude follows the volume envelope (0..32767), optionally vibrated
 * (frequency) and tremoloed (amplitude) by slower oscillators, sounded as up to 10 harmonics and
 * fed back through an echo. offset and duration are in milliseconds.
 */
public class SoundTone {
	static final int[] NOISE = new int[32768];
	static final int[] SINE = new int[32768];

	static {
		Random random = new Random(0L);
		for (int i = 0; i < 32768; i++) {
			// random.nextInt() & 2 is 0 or 2, so each entry is -1 or +1. The fixed seed makes the
			// noise the same on every run.
			NOISE[i] = (random.nextInt() & 2) - 1;
			// One sine period spread over 32768 entries, scaled to plus or minus 16384.
			SINE[i] = (int) (Math.sin(i * Math.PI / 16384.0) * 16384.0);
		}
	}

	ToneEnvelope pitch;
	ToneEnvelope volume;
	ToneEnvelope vibratoRate;
	ToneEnvelope vibratoDepth;
	ToneEnvelope tremoloRate;
	ToneEnvelope tremoloDepth;
	int[] harmonicVolumes = new int[10];
	int[] harmonicSemitones = new int[10];
	int[] harmonicDelays = new int[10];
	int echoDelay;
	/**
	 * Defaults that stay in effect if decode never runs: 100 percent feedback and 500 ms.
	 */
	int echoFeedback = 100;
	int duration = 500;
	int offset;

	/**
	 * Pitch and volume envelopes; a flag byte (0 = absent, else the first byte of the envelope)
	 * before the vibrato pair and the tremolo pair; up to 10 harmonics as volume (percent, 0 ends
	 * the list), semitone in tenths plus 32768, and delay in ms; then echo delay (ms) and
	 * feedback (percent), duration and offset (ms), all shorts.
	 */
	void decode(PacketBuffer buffer) {
		this.pitch = new ToneEnvelope();
		this.pitch.decode(buffer);
		this.volume = new ToneEnvelope();
		this.volume.decode(buffer);
		if (buffer.readUByte2(-1400010428) != 0) {
			// The nonzero flag is also the envelope's first byte, so the position is moved back
			// before the envelope decodes it.
			buffer.position -= 1325675955;
			this.vibratoRate = new ToneEnvelope();
			this.vibratoRate.decode(buffer);
			this.vibratoDepth = new ToneEnvelope();
			this.vibratoDepth.decode(buffer);
		}
		if (buffer.readUByte2(-1400010428) != 0) {
			buffer.position -= 1325675955;
			this.tremoloRate = new ToneEnvelope();
			this.tremoloRate.decode(buffer);
			this.tremoloDepth = new ToneEnvelope();
			this.tremoloDepth.decode(buffer);
		}
		for (int i = 0; i < 10; i++) {
			int level = buffer.readUShort((byte) 15);
			// A zero volume ends the list early. Later slots keep volume 0, which is where
			// synthesize stops.
			if (level == 0) break;
			this.harmonicVolumes[i] = level;
			// Stored with a 32768 bias, so 32768 reads as 0 and 32888 as +120 tenths, one octave
			// up.
			this.harmonicSemitones[i] = buffer.readUShort((byte) 15) - 32768;
			this.harmonicDelays[i] = buffer.readUShort((byte) 15);
		}
		this.echoDelay = buffer.readUShort((byte) 15);
		this.echoFeedback = buffer.readUShort((byte) 15);
		this.duration = buffer.readUShort((byte) 15);
		this.offset = buffer.readUShort((byte) 15);
	}

	/**
	 * One cycle is 32768 phase units; returns -16384..16384.
	 */
	static int wave(int form, int phase) {
		// Masks phase to one cycle, so callers can let it grow and wrap. Forms other than 1 to 4
		// are silent.
		phase &= 32767;
		if (form == 1) return phase < 16384 ? 16384 : -16384;
		if (form == 2) return SINE[phase];
		if (form == 3) return phase - 16384;
		// phase / 2607 is 0 to 12, so each of 13 noise entries is held for 2607 phase units, and
		// << 14 scales it to plus or minus 16384.
		if (form == 4) return NOISE[phase / 2607] << 14;
		return 0;
	}

	/**
	 * Renders sampleCount 16-bit samples for a tone lasting durationMs.
	 */
	final int[] synthesize(int sampleCount, int durationMs) {
		int[] out = new int[sampleCount];
		// Tones shorter than 10 ms, or with no samples, come back as silence.
		if (sampleCount <= 0 || durationMs < 10) return out;
		double samplesPerMs = (double) sampleCount / durationMs;
		for (int h = 0; h < 10 && this.harmonicVolumes[h] != 0; h++) {
			// Each harmonic starts after its own delay; samples before that get nothing from it.
			int start = (int) (this.harmonicDelays[h] * samplesPerMs);
			// 120 tenths of a semitone double the frequency, so 60 gives a ratio of about 1.414.
			double ratio = Math.pow(2.0, this.harmonicSemitones[h] / 120.0);
			int phase = 0;
			int vibratoPhase = 0;
			int tremoloPhase = 0;
			for (int i = start; i < sampleCount; i++) {
				int frequency = this.pitch.valueAt(i, sampleCount);
				if (this.vibratoRate != null) {
					// Turns a rate in Hz into phase units per sample at 22050 samples a second.
					// For example, 10 Hz adds 10 * 32768 / 22050 = 14 after truncation.
					vibratoPhase += this.vibratoRate.valueAt(i, sampleCount) * 32768 / 22050;
					// By precedence this is frequency += (depth * wave) >> 14, so a full-scale
					// wave of 16384 adds exactly the depth.
					frequency += this.vibratoDepth.valueAt(i, sampleCount) * wave(this.vibratoRate.form, vibratoPhase) >> 14;
				}
				int amplitude = this.volume.valueAt(i, sampleCount);
				if (this.tremoloRate != null) {
					tremoloPhase += this.tremoloRate.valueAt(i, sampleCount) * 32768 / 22050;
					amplitude += this.tremoloDepth.valueAt(i, sampleCount) * wave(this.tremoloRate.form, tremoloPhase) >> 14;
				}
				// The same conversion, scaled by the harmonic ratio; 440 Hz at ratio 1 adds 653
				// units a sample.
				phase += (int) (frequency * ratio * 32768 / 22050);
				// wave is at most plus or minus 16384, amplitude at most 32767 and volume is in
				// percent. Dividing by 1638400 (16384 * 100) leaves at most plus or minus 32767
				// for one harmonic at 100 percent, and the long product keeps the multiplication
				// from overflowing.
				out[i] += (int) ((long) wave(this.pitch.form, phase) * amplitude * this.harmonicVolumes[h] / 1638400L);
			}
		}
		if (this.echoDelay > 0) {
			int delay = (int) (this.echoDelay * samplesPerMs);
			// Runs forward in place, so echoed samples echo again and the feedback compounds every
			// delay period.
			for (int i = delay; i < sampleCount; i++) out[i] += out[i - delay] * this.echoFeedback / 100;
		}
		for (int i = 0; i < sampleCount; i++) {
			// Harmonics and echo can add up past 16 bits, so the clamp comes only after both.
			if (out[i] < -32768) out[i] = -32768;
			if (out[i] > 32767) out[i] = 32767;
		}
		return out;
	}
}

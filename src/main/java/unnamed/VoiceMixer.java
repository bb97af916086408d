/*
 * Mixes every voice of the synth into one PCM stream. render alternates two kinds of work: a
 * control update every 10 ms, where MidiSynth.releaseFinishedVoice or renderVoice handles each
 * voice, and stretches of samples in between, which the fade mixer and each voice's own stream
 * write or skip. Every write and skip entry point ends in render, and a null buffer means skip. Of
 * the tree getters, only getNext and getLeft return a child, fadeMixer, so render drives the
 * voices' streams itself.
 */
package unnamed;

/**
 * The synth's only child stream: renders every voice of the synth, plus the fade mixer that
 * plays out the short fades of voices that have ended.
 */
public class VoiceMixer extends PcmStream {
	MidiSynth synth;
	RequestQueue voices = new RequestQueue();
	PcmStreamMixer fadeMixer = new PcmStreamMixer();
	/** Samples left until the next control update of the voices. */
	int untilControl;

	VoiceMixer(MidiSynth synth) {
		this.synth = synth;
	}

	/**
	 * Renders (buffer != null) or skips length samples. Every control period (sampleRate / 100
	 * samples, the same 10 ms the synth fades over) each voice is updated through renderVoice,
	 * which advances its envelopes and glide, sets its stream's rate, gain and pan, and ends
	 * it when it is over, handing a still-fading stream to fadeMixer. Between updates the
	 * voices' streams and fadeMixer play. A voice that ends unlinks itself, so the next node is
	 * taken first.
	 */
	void render(int[] buffer, int offset, int length) {
		while (length > 0) {
			if (this.untilControl <= 0) {
				for (LinkedNode node = this.voices.sentinel.next, next; node != this.voices.sentinel; node = next) {
					next = node.next;
					GameInputHandler voice = (GameInputHandler) node;
					if (!this.synth.releaseFinishedVoice(voice, (byte) 0)) this.synth.renderVoice(voice, null, 0, 0, (byte) 0);
				}
				// Math.max keeps the period at 1 sample or more, so the loop always advances; at
				// 22050 Hz the period is 22050 / 100 = 220 samples.
				this.untilControl = Math.max(1, AudioStream.sampleRate * -2109466943 / 100);
			}
			// count never crosses a control boundary: with 220 samples left until the update and a
			// request of 512, 220 samples play, then the next pass updates the voices before the
			// other 292.
			int count = Math.min(length, this.untilControl);
			// Fades of voices that have already ended play over the same range of samples as the
			// live voices below.
			if (buffer != null) this.fadeMixer.writeLoop(buffer, offset, count);
			else this.fadeMixer.writeSample(count);
			for (LinkedNode node = this.voices.sentinel.next; node != this.voices.sentinel; node = node.next) {
				Animation stream = ((GameInputHandler) node).animation;
				// A voice with no stream still got its control update above; it only contributes
				// no samples.
				if (stream == null) continue;
				if (buffer != null) stream.writeLoop(buffer, offset, count);
				else stream.writeSample(count);
			}
			offset += count;
			length -= count;
			this.untilControl -= count;
		}
	}

	@Override
	protected void writeLoop(int[] buffer, int offset, int length) {
		this.render(buffer, offset, length);
	}

	@Override
	protected void writeSample(int length) {
		this.render(null, 0, length);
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

	@Override
	protected PcmStream getNext() {
		return this.fadeMixer;
	}

	@Override
	protected PcmStream getPrevious() {
		return null;
	}

	@Override
	protected PcmStream getLeft() {
		return this.fadeMixer;
	}

	@Override
	protected PcmStream getRight() {
		return null;
	}

	@Override
	protected PcmStream getSibling() {
		return null;
	}

	@Override
	protected int getPosition() {
		return 0;
	}

	@Override
	protected int getCapacity() {
		return 0;
	}

	@Override
	protected int available() {
		return 0;
	}
}

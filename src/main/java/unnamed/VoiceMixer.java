package unnamed;

/**
 * The synth's only child stream: renders every voice of the synth, plus the fade mixer that
 * plays out the short fades of voices that have ended.
 */
public class VoiceMixer extends PcmStream {
	MidiSynth synth;
	RequestQueue voices = new RequestQueue();
	PcmStreamMixer fadeMixer = new PcmStreamMixer();

	VoiceMixer(MidiSynth synth) {
		this.synth = synth;
	}

	/**
	 * Renders (buffer != null) or skips each voice; a voice that ends unlinks itself, so the next
	 * node is taken first.
	 */
	void renderVoices(int[] buffer, int offset, int length) {
		for (LinkedNode node = this.voices.sentinel.next, next; node != this.voices.sentinel; node = next) {
			next = node.next;
			GameInputHandler voice = (GameInputHandler) node;
			if (!this.synth.releaseFinishedVoice(voice, (byte) 0)) {
				this.synth.renderVoice(voice, buffer, offset, length, (byte) 0);
			}
		}
	}

	@Override
	protected void writeLoop(int[] buffer, int offset, int length) {
		this.fadeMixer.writeLoop(buffer, offset, length);
		this.renderVoices(buffer, offset, length);
	}

	@Override
	protected void writeSample(int length) {
		this.fadeMixer.writeSample(length);
		this.renderVoices(null, 0, length);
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

/*
 * Decodes a piecewise-linear curve and samples it: levelAt maps a sample index onto 0..65535 of
 * the tone and interpolates between points, and valueAt scales that level into start..end.
 */
package unnamed;

/**
 * A breakpoint curve for SoundTone: points at positions 0..65535 of the tone's length, each with a
 * level 0..65535, joined by straight lines; before the first point the first level holds, after
 * the last point the last. form names a waveform (1 square, 2 sine, 3 saw, 4 noise) when the
 * envelope drives an oscillator; start and end are the range the level moves through.
 */
public class ToneEnvelope {
	int form;
	int start;
	int end;
	int[] positions;
	int[] levels;

	/**
	 * form (byte), start and end (ints), the point count (byte), then position and level (shorts)
	 * for each point.
	 */
	void decode(PacketBuffer buffer) {
		this.form = buffer.readUByte2(-1400010428);
		this.start = buffer.readInt((byte) 0);
		this.end = buffer.readInt((byte) 0);
		int count = buffer.readUByte2(-1400010428);
		this.positions = new int[count];
		this.levels = new int[count];
		for (int i = 0; i < count; i++) {
			this.positions[i] = buffer.readUShort((byte) 15);
			this.levels[i] = buffer.readUShort((byte) 15);
		}
	}

	/**
	 * The level 0..65535 at sample index of total.
	 */
	int levelAt(int index, int total) {
		int count = this.levels.length;
		// An envelope with no points is held at full level.
		if (count == 0) return 65535;
		// Done in long so large indices cannot overflow, and total must be above 0. For example,
		// index 1000 of 4000 gives 16384, halfway between points at 0 and 32768, so levels 0 and
		// 65535 there give 32767.
		int at = (int) ((long) index * 65536 / total);
		if (at <= this.positions[0]) return this.levels[0];
		for (int i = 1; i < count; i++) {
			if (at < this.positions[i]) {
				int span = this.positions[i] - this.positions[i - 1];
				return this.levels[i - 1] + (int) ((long) (this.levels[i] - this.levels[i - 1]) * (at - this.positions[i - 1]) / span);
			}
		}
		return this.levels[count - 1];
	}

	/**
	 * start + (end - start) * level / 65536 at the sample index.
	 */
	int valueAt(int index, int total) {
		// For example, start 100, end 300 and level 32768 give 100 + (200 * 32768 >> 16) = 200.
		return this.start + (int) ((long) (this.end - this.start) * this.levelAt(index, total) >> 16);
	}
}

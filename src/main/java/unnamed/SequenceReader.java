/*
 * Parses a MIDI byte array into per-track cursors and hands out events one at a time. load reads
 * the header and finds each MTrk chunk. After that, nextTrack picks a track and selectTrack copies
 * its saved cursor into the shared position. readMessage or readMetaEvent then reads the event,
 * readDeltaTime adds the next delta, and markTrackPosition stores the cursor back. A finished
 * track's position becomes -1, and tickToTime turns ticks into time using the latest tempo.
 */
package unnamed;

/**
 * Reads the tracks of a standard multi-track MIDI file (MThd header, MTrk chunks) for MidiSynth.
 * Each track keeps its own read position, running status and absolute tick; the synth always
 * takes the track whose next event comes first. Times are in microseconds multiplied by tempo
 * (the file's ticks per quarter note), so one output sample spans tempo * 1000000 / rate units.
 */
public class SequenceReader {
	byte[] data;
	int position;
	int track;
	int tempo;
	int[] trackStarts;
	int[] trackPositions;
	int[] trackTicks;
	int[] runningStatus;
	// Microseconds per quarter note, and the tick and time where it took effect.
	int microsPerQuarter;
	int baseTick;
	long baseTime;

	void load(byte[] midi) {
		this.data = midi;
		// Offset 10 skips the MThd tag, the header length and the format word, so the next two
		// shorts are the track count and the ticks per quarter note.
		this.position = 10;
		int tracks = this.readShort();
		this.tempo = this.readShort();
		this.trackStarts = new int[tracks];
		// Chunks start after the 8-byte tag and length plus the header body, whose length is the
		// int at offset 4.
		this.position = 8 + readInt(midi, 4);
		// The loop stops early if a chunk header would run past the end of the data. Track slots
		// that are never found keep start 0.
		for (int track = 0; track < tracks && this.position + 8 <= midi.length; track++) {
			int length = readInt(midi, this.position + 4);
			// Chunks other than MTrk are skipped.
			if (readInt(midi, this.position) == 0x4d54726b) this.trackStarts[track] = this.position + 8;
			else track--;
			// Moving by the chunk's own length skips its body whatever its type.
			this.position += 8 + length;
		}
		// trackStarts is never changed afterwards, so restart can rewind to it; trackPositions are
		// the live cursors.
		this.trackPositions = this.trackStarts.clone();
		this.trackTicks = new int[tracks];
		this.runningStatus = new int[tracks];
		// 500000 microseconds per quarter note is the MIDI default until a tempo event changes it.
		this.microsPerQuarter = 500000;
		this.baseTick = 0;
		this.baseTime = 0L;
	}

	static int readInt(byte[] bytes, int at) {
		// Reads a big-endian int, masking each byte to 0..255 so sign extension cannot spill into
		// the upper bits.
		return (bytes[at] & 255) << 24 | (bytes[at + 1] & 255) << 16 | (bytes[at + 2] & 255) << 8 | bytes[at + 3] & 255;
	}

	int readShort() {
		this.position += 2;
		// Reads a big-endian unsigned 16-bit value; for example, bytes 0x01 0xE0 give 480.
		return (this.data[this.position - 2] & 255) << 8 | this.data[this.position - 1] & 255;
	}

	int readVarInt() {
		int value = 0;
		int b;
		do {
			// Bytes are signed, so a set top bit makes b negative, which means another byte
			// follows. For example, 0x81 0x00 gives 1 << 7 | 0 = 128.
			b = this.data[this.position++];
			value = value << 7 | b & 127;
		} while (b < 0);
		return value;
	}

	/**
	 * After clear, isLoaded is false and any method that indexes the track arrays throws a
	 * NullPointerException.
	 */
	void clear() {
		this.data = null;
		this.trackStarts = null;
		this.trackPositions = null;
		this.trackTicks = null;
		this.runningStatus = null;
	}

	boolean isLoaded() {
		return this.data != null;
	}

	int trackCount() {
		return this.trackPositions.length;
	}

	/**
	 * position is shared by all tracks, so the previous track's cursor must be saved with
	 * markTrackPosition before another track is selected.
	 */
	void selectTrack(int track) {
		this.track = track;
		this.position = this.trackPositions[track];
	}

	void markTrackPosition(int track) {
		this.trackPositions[track] = this.position;
	}

	/**
	 * Reads at the shared position, so it must come right after the event it follows.
	 */
	void readDeltaTime(int track) {
		this.trackTicks[track] += this.readVarInt();
	}

	/**
	 * The unfinished track with the earliest next event (the lowest index on a tie); with every
	 * track finished, track 0.
	 */
	int nextTrack() {
		int best = 0;
		int bestTick = Integer.MAX_VALUE;
		for (int track = 0; track < this.trackPositions.length; track++) {
			// Finished tracks have position -1 and are skipped.
			if (this.trackPositions[track] >= 0 && this.trackTicks[track] < bestTick) {
				best = track;
				bestTick = this.trackTicks[track];
			}
		}
		return best;
	}

	boolean isFinished() {
		for (int track = 0; track < this.trackPositions.length; track++) {
			if (this.trackPositions[track] >= 0) return false;
		}
		return true;
	}

	long tickToTime(int tick) {
		// For example, with baseTick 0, baseTime 0 and 500000 microseconds per quarter, tick 960
		// maps to 480000000.
		return this.baseTime + (long) (tick - this.baseTick) * this.microsPerQuarter;
	}

	/**
	 * Reads the event at the selected track's position. A meta event (0xff) returns 1 and is left
	 * for readMetaEvent; a system-exclusive event is skipped and returns 0; a channel message
	 * returns status | data1 << 8 | data2 << 16, using running status when the status is left out.
	 */
	int readMessage(int track) {
		// Peeks without moving, so a meta event stays in place for readMetaEvent.
		int status = this.data[this.position] & 255;
		if (status == 255) return 1;
		// Both 0xF0 and 0xF7 carry a variable-length byte count, so the whole payload is skipped
		// and running status is left as it was.
		if (status == 240 || status == 247) {
			this.position++;
			int length = this.readVarInt();
			this.position += length;
			return 0;
		}
		if (status >= 128) {
			this.position++;
			this.runningStatus[track] = status;
		} else status = this.runningStatus[track];
		// Under running status the byte at position is already data1. Each data byte is masked to
		// 7 bits.
		int message = status | (this.data[this.position++] & 127) << 8;
		int command = status & 240;
		// Program change (0xC0) and channel pressure (0xD0) carry one data byte; other channel
		// messages carry two. For example, 0x90 0x3C 0x64 returns 0x643C90.
		if (command != 192 && command != 208) message |= (this.data[this.position++] & 127) << 16;
		return message;
	}

	/**
	 * Reads the meta event at the position of the selected track. End of track (0x2f) finishes it; a tempo event (0x51) changes the microseconds per
	 * quarter note from this tick on. Otherwise the next delta time is read.
	 */
	void readMetaEvent() {
		int track = this.track;
		// Skips the 0xFF byte that readMessage left in place.
		this.position++;
		int type = this.data[this.position++] & 255;
		int length = this.readVarInt();
		int start = this.position;
		// The cursor moves past the body before the type is checked, so unknown meta types are
		// skipped whole.
		this.position += length;
		if (type == 0x2f) {
			this.trackPositions[track] = -1;
			// Because position is -1, a later markTrackPosition also stores -1 and the track stays
			// finished.
			this.position = -1;
			return;
		}
		if (type == 0x51 && length == 3) {
			int tick = this.trackTicks[track];
			// The time of the tempo change is fixed with the old tempo before the new one is
			// stored, so earlier ticks keep their times.
			this.baseTime = this.tickToTime(tick);
			this.baseTick = tick;
			// The three data bytes form a big-endian 24-bit value.
			this.microsPerQuarter = (this.data[start] & 255) << 16 | (this.data[start + 1] & 255) << 8 | this.data[start + 2] & 255;
		}
		this.readDeltaTime(track);
	}

	/**
	 * Starts all tracks again from their beginning, continuing the time line from time so the
	 * loop is seamless.
	 */
	void restart(long time) {
		// baseTick 0 goes with every track tick being reset to 0, so tickToTime carries on from
		// time.
		this.baseTime = time;
		this.baseTick = 0;
		for (int track = 0; track < this.trackStarts.length; track++) {
			this.position = this.trackStarts[track];
			this.trackTicks[track] = 0;
			this.runningStatus[track] = 0;
			// Each track's first delta is read up front so that nextTrack can compare start ticks.
			// The cursor after that delta becomes the live position.
			this.readDeltaTime(track);
			this.trackPositions[track] = this.position;
		}
	}
}

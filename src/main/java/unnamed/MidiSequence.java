/*
 * Wraps raw MIDI bytes and, on first request, builds a table mapping each patch id to the keys
 * struck with that patch. clearPatchTable drops the table so the next build rescans the data.
 * While scanning every track, buildPatchTable tracks each channel's bank-select controllers and
 * program changes, so every note-on is filed under the patch in effect at that moment.
 */
package unnamed;

/**
 * A song as a standard MIDI file, plus the table of patches it needs: each patch id
 * (program + bank LSB << 7 + bank MSB << 14, as MidiSynth counts programs) with the keys played on
 * it, so only those samples are loaded.
 */
public class MidiSequence extends LinkedNode {
	byte[] midiData;
	ScratchBuffer patchTable;

	MidiSequence(byte[] midiData) {
		this.midiData = midiData;
	}

	/**
	 * Walks every event of every track and marks each note-on key under the channel's current
	 * patch.
	 */
	void buildPatchTable() {
		// A table that is already built is kept; only clearPatchTable makes a rebuild happen.
		if (this.patchTable != null) return;
		this.patchTable = new ScratchBuffer(16);
		int[] bank = new int[16];
		int[] program = new int[16];
		SequenceReader reader = new SequenceReader();
		reader.load(this.midiData);
		for (int track = 0; track < reader.trackCount(); track++) {
			reader.selectTrack(track);
			reader.readDeltaTime(track);
			while (reader.position >= 0 && reader.position < this.midiData.length) {
				int message = reader.readMessage(track);
				if (message == 1) {
					reader.readMetaEvent();
					continue;
				}
				reader.readDeltaTime(track);
				int channel = message & 15;
				int command = message & 240;
				int data1 = message >> 8 & 127;
				int data2 = message >> 16 & 127;
				// Controller 0 (bank MSB) replaces bits 14-20 of the channel's bank and keeps the
				// rest. For example, MSB 1 with LSB 2 gives 16384 + 256 = 16640.
				if (command == 176 && data1 == 0) bank[channel] = (bank[channel] & -2080769) + (data2 << 14);
				// Controller 32 (bank LSB) replaces bits 7-13 in the same way.
				if (command == 176 && data1 == 32) bank[channel] = (bank[channel] & -16257) + (data2 << 7);
				// The program is fixed here, so a bank change after it has no effect until the
				// next program change. For example, bank 16640 plus program 5 gives 16645.
				if (command == 192) program[channel] = bank[channel] + data1;
				// A note-on with velocity 0 means note-off in MIDI, so it is not counted.
				if (command == 144 && data2 > 0) {
					TrackNode node = (TrackNode) this.patchTable.get(program[channel]);
					if (node == null) {
						node = new TrackNode();
						this.patchTable.put(node, program[channel]);
					}
					node.notes[data1] = 1;
				}
			}
		}
	}

	void clearPatchTable() {
		this.patchTable = null;
	}
}

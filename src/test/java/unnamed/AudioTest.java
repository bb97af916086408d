/*
 * Builds square-wave sound effects, a single-key instrument patch and a one-note MIDI song in
 * memory, and serves them from in-memory CacheArchives. The tests check what the synth, the
 * sound-effect streams, the mixer and the resampler produce. render() applies the same 16-bit
 * conversion as the output line, so samples captured from the device can be compared one for one
 * with the same streams rendered directly. Several tests set the static AudioStream.sampleRate or
 * ConfigSource.mixer before creating streams, because the streams read those shared values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import host.SoundDevice;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import org.junit.jupiter.api.Test;

/** Music and sound: the synth, sound effects, the mixer and the output lines. */
class AudioTest {

	/** A one-tone sound effect: a square wave of hz at full volume for ms, then its loop points (ms). */
	static byte[] effect(int hz, int ms, int loopStart, int loopEnd) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[22]);
		// After 22 zero bytes comes a 16-byte block with the length in ms, stored big-endian at
		// bytes 12 and 13. Nine zero bytes follow, then the loop start and end as big-endian
		// shorts.
		out.write(new byte[] {50 >> 8, 50, (byte) 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) (ms >> 8), (byte) ms, 0, 0});
		out.write(new byte[9]);
		out.writeShort(loopStart);
		out.writeShort(loopEnd);
		byte[] data = bytes.toByteArray();
		// The header is patched in place: byte 0 becomes 1, hz is written as an int at offsets 1
		// and 5, and 65535 is written at offset 15.
		java.nio.ByteBuffer.wrap(data).put(0, (byte) 1).putInt(1, hz).putInt(5, hz).putInt(15, 65535);
		return data;
	}

	/** An instrument whose every key plays sample 0 of the effect archive, at key 60's own rate. */
	static byte[] patch() {
		// The layout is 10 header bytes, a 256-entry key table and 5 trailing bytes; the table
		// entry at 128 is set to 60.
		byte[] data = new byte[10 + 256 + 5];
		int at = 10;
		data[1] = 1;
		data[at + 128] = 60;
		at += 256;
		data[at++] = 1;
		data[at++] = 63;
		data[at] = 127;
		return data;
	}

	/** A one-track song at 120 bpm, 480 ticks a quarter: key 60 from tick on to tick off on program 0. */
	static byte[] song(int on, int off) throws Exception {
		// With 480 ticks per quarter and the default MIDI tempo of 500000 microseconds per
		// quarter, tick 96 falls at 100 ms and tick 288 at 300 ms. The sequence is written as a
		// type-0 MIDI file.
		Sequence sequence = new Sequence(Sequence.PPQ, 480);
		Track track = sequence.createTrack();
		track.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 0, 0, 0), 0));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), on));
		track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), off));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MidiSystem.write(sequence, 0, out);
		return out.toByteArray();
	}

	/** An archive held in memory: group i is the one file groups[i]. */
	static CacheArchive archive(byte[]... groups) {
		PacketBuffer saved = ResourceLoader2.masterIndex;
		int queued = ResourceLoader2.queuedCount;
		// Creating a CacheArchive queues a master-index request. A blank 256-byte master index is
		// swapped in for the call and the saved one restored right after.
		ResourceLoader2.masterIndex = new PacketBuffer(new byte[256]);
		CacheArchive archive = new CacheArchive(null, null, 0, false, false, false);
		ResourceLoader2.masterIndex = saved;
		// The index request it queued is withdrawn: its files are given here.
		ObjectState request = (ObjectState) ResourceLoader2.completedNodes.get(255 << 16);
		// Only a request owned by this archive is removed, and the queue count goes back to its
		// earlier value, so the loader never fetches it.
		if (request != null && request.owner == archive) {
			request.unlink();
			ResourceLoader2.queuedCount = queued;
		}
		archive.files = new byte[groups.length][][];
		for (int i = 0; i < groups.length; ++i) {
			archive.files[i] = new byte[][] {groups[i]};
		}
		return archive;
	}

	/** What the stream writes in blocks of 256 samples, as 16-bit samples the way SourceLineOutput sends them. */
	static short[] render(PcmStream stream, int blocks) {
		// Each 256-sample block is zeroed before writeLoop, because writeLoop adds into the array
		// rather than overwriting it.
		short[] out = new short[blocks * 256];
		int[] block = new int[256];
		for (int b = 0; b < blocks; ++b) {
			java.util.Arrays.fill(block, 0);
			stream.writeLoop(block, 0, 256);
			for (int i = 0; i < 256; ++i) {
				int v = block[i];
				// Values outside the signed 24-bit range are saturated before the shift to 16
				// bits. For example, 9000000 becomes 8388607 >> 8 = 32767, and -9000000 becomes
				// -8388608 >> 8 = -32768. In-range values are simply shifted right by 8.
				out[b * 256 + i] = (short) ((v + 8388608 & -16777216) != 0 ? ((v >> 31) ^ 8388607) >> 8 : v >> 8);
			}
		}
		return out;
	}

	static short[] samples(ByteArrayOutputStream capture) {
		byte[] bytes = capture.toByteArray();
		short[] out = new short[bytes.length / 2];
		// The capture is read as little-endian 16-bit samples.
		java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
		return out;
	}

	/**
	 * Returns the index of the first nonzero sample, or -1 if the whole array is silent.
	 */
	static int firstSound(short[] samples) {
		for (int i = 0; i < samples.length; ++i) {
			if (samples[i] != 0) {
				return i;
			}
		}
		return -1;
	}

	/** A synth that has loaded the song and started it, as Interpolator.update does. */
	static MidiSynth playing(MidiSequence song, Archive patches, Archive effects) {
		MidiSynth synth = new MidiSynth();
		// Sounds must load in a single call, because the test data is already fully in memory.
		assertTrue(synth.loadSounds(song, patches, new ModelLoader(effects, archive()), 0, 0));
		synth.setVolume(255);
		synth.playSequence(song, false);
		return synth;
	}

	@Test
	void songAndEffectFromPacketsReachTheOutputLines() throws Exception {
		Thread thread = Thread.currentThread();
		ClassLoader loader = thread.getContextClassLoader();
		byte[] song = song(96, 288);
		CacheArchive effects = archive(effect(441, 1000, 0, 0), effect(882, 100, 0, 0));
		// The archive table and the context class loader are restored in finally, so later tests
		// see them as they were.
		CacheArchive[] archives = client.archives.clone();
		client.archives[4] = effects;
		client.archives[15] = archive(patch());
		client.archives[14] = archive();
		// Captures made before this test are skipped. The next capture is the music line, and the
		// one after it is the effect line.
		int first = SoundDevice.captures.size();
		AudioStream[] streams = null;
		try {
			SoundDevice.install();
			client.startAudio();
			streams = PooledBuffer.cache.entries.clone();
			RegionData.indexLoader = effects;
			Interpolator.musicArchive = archive(song);
			// All seven bytes go into one buffer. Packet 120 reads the first two, and packet 121
			// continues from position 2 with the next five.
			System.arraycopy(new byte[] {0, 0, 0, 1, 1, 0, 0}, 0, client.inBuffer.data, 0, 7);
			client.inBuffer.position = 0;
			client.handlePacket(120, 2);
			client.handlePacket(121, 5);
			client.soundStep();
			// The sleep gives the output threads time to write their blocks to the device.
			Thread.sleep(800);
		} finally {
			for (AudioStream stream : streams) {
				stream.close(0);
			}
			thread.setContextClassLoader(loader);
			client.archives = archives;
		}
		// The lines hear silence, then from a block on exactly what the synth and the mixer compute.
		short[] music = samples(SoundDevice.captures.get(first));
		short[] synth = render(playing(new MidiSequence(song), archive(patch()), effects), 30);
		// The capture may begin with silent blocks. The offset between the two onsets must be a
		// whole number of 256-sample blocks, and from there the samples must match exactly.
		int start = firstSound(music) - firstSound(synth);
		assertEquals(0, start % 256);
		assertArrayEquals(synth, java.util.Arrays.copyOfRange(music, start, start + synth.length));
		short[] heard = samples(SoundDevice.captures.get(first + 1));
		PcmStreamMixer mixer = new PcmStreamMixer();
		// Effect 1 is played with the same 100 and 127 the packet asks for.
		mixer.addStream(Animation.create(SoundEffect.loadFromArchive(effects, 1, 0).toSampleObject(), 100, 127));
		short[] effect = render(mixer, 10);
		start = firstSound(heard);
		assertEquals(0, start % 256);
		assertArrayEquals(effect, java.util.Arrays.copyOfRange(heard, start, start + effect.length));
	}

	@Test
	void notesSoundFromTheirOnToTheirOffEvent() throws Exception {
		MidiSynth synth = playing(new MidiSequence(song(96, 288)), archive(patch()), archive(effect(441, 1000, 0, 0)));
		// One sample spans 480 * 1000000 / 22050 time units; tick 96 is 96 * 500000 units.
		short[] before = render(synth, 9);
		// One sample spans 480000000 / 22050 = 21768 units. Tick 96 is 48000000 units, which gives
		// 48000000 / 21768 = 2205, so the first sound is at sample 2206, inside the 9 blocks (2304
		// samples).
		assertEquals(48000000 / (480000000 / 22050) + 1, firstSound(before));
		assertNotNull(synth.voicesByKey[0][60]);
		short[] held = render(synth, 16);
		assertTrue(firstSound(held) >= 0);
		// The note-off at tick 288 falls near sample 6615, inside the held blocks. After 4 more
		// blocks the voice is gone, and samples 6912 to 7423 are silent.
		short[] after = render(synth, 4);
		assertNull(synth.voicesByKey[0][60]);
		assertNull(synth.voiceList.voices.first());
		assertEquals(-1, firstSound(java.util.Arrays.copyOfRange(after, 512, 1024)));
	}

	@Test
	void resamplingScalesLengthsAndLoopPoints() {
		Resampler up = new Resampler(22050, 44100);
		// Doubling the rate turns 1000 bytes into 2 * 1000 + 14. The loop points are scaled in the
		// same way with 6 added, so 100 becomes 206 and 300 becomes 606.
		assertEquals(2 * 1000 + 14, up.resample(new byte[1000], (byte) 1).length);
		RawSound sound = new RawSound(22050, new byte[1000], 100, 300).resample(up);
		assertEquals(44100, sound.sampleId);
		assertEquals(2 * 100 + 6, sound.start);
		assertEquals(2 * 300 + 6, sound.end);
		byte[] same = new byte[10];
		// With equal rates the same array comes back and nothing is copied.
		assertSame(same, new Resampler(22050, 22050).resample(same, (byte) 1));
	}

	@Test
	void effectLoopPointsRepeatTheirSection() throws Exception {
		SoundEffect effect = new SoundEffect(new PacketBuffer(effect(441, 100, 20, 60)));
		RawSound sound = effect.toSampleObject();
		// The loop of 20 to 60 ms at 22050 Hz spans samples 441 to 1323.
		assertEquals(22050 * 20 / 1000, sound.start);
		assertEquals(22050 * 60 / 1000, sound.end);
		effect.tracks[0].offset = 45;
		// The trim shifts everything by the loop start of 20 ms: the offset goes from 45 to 25,
		// and the loop moves to 0 to 40.
		assertEquals(1, effect.trimStartNoTail());
		assertEquals(25, effect.tracks[0].offset);
		assertEquals(0, effect.loopStart);
		assertEquals(40, effect.loopEnd);
		AudioStream.sampleRate = 22050 * 137722177;
		PcmStreamMixer mixer = new PcmStreamMixer();
		Animation stream = Animation.create(sound, 100, 127);
		stream.setLoops(2);
		mixer.addStream(stream);
		short[] out = render(mixer, 20);
		// The 100 ms sound is 2205 samples, and two extra passes of the 882-sample loop bring it
		// to 3969. The last of those samples sounds, and everything after it is silent.
		int length = 2205 + 2 * (sound.end - sound.start);
		assertNotEquals(0, out[length - 1]);
		assertEquals(-1, firstSound(java.util.Arrays.copyOfRange(out, length, out.length)));
	}

	@Test
	void theMixerSumsItsStreams() throws Exception {
		AudioStream.sampleRate = 22050 * 137722177;
		RawSound low = new SoundEffect(new PacketBuffer(effect(441, 50, 0, 0))).toSampleObject();
		RawSound high = new SoundEffect(new PacketBuffer(effect(882, 50, 0, 0))).toSampleObject();
		int[] each = new int[256];
		int[] both = new int[256];
		// Both separate mixers write into the same array, so because writeLoop adds, each ends up
		// holding the sum of the two streams.
		for (RawSound sound : new RawSound[] {low, high}) {
			PcmStreamMixer mixer = new PcmStreamMixer();
			mixer.addStream(Animation.create(sound, 100, 64));
			mixer.writeLoop(each, 0, 256);
		}
		PcmStreamMixer mixer = new PcmStreamMixer();
		mixer.addStream(Animation.create(low, 100, 64));
		mixer.addStream(Animation.create(high, 100, 64));
		mixer.writeLoop(both, 0, 256);
		assertArrayEquals(each, both);
		assertNotEquals(0, both[1]);
	}

	@Test
	void withoutDeviceOrVolumeNothingPlays() throws Exception {
		AudioMode.setSampleRate(22050, false, 0, 912146837);
		AudioStream.setRendererFactory(new DefaultFactory());
		// Without a device no buffer is created, and process() must still run without failing.
		AudioStream stream = AudioStream.createStream(null, 0, 2048);
		assertNull(stream.buffer);
		stream.process();
		int count = client.soundEffectCount;
		int volume = client.soundEffectVolume;
		// At volume 0, packet 121 queues no sound effect. The volume is put back before the
		// assertion.
		client.soundEffectVolume = 0;
		System.arraycopy(new byte[] {0, 1, 1, 0, 0}, 0, client.inBuffer.data, 0, 5);
		client.inBuffer.position = 0;
		client.handlePacket(121, 5);
		client.soundEffectVolume = volume;
		assertEquals(count, client.soundEffectCount);
	}

	@Test
	void anAreaSoundFollowsTheVarOfItsObjectsVariant() throws Exception {
		// The shipped object 30: variant 31 (silent) or 32 (effect 1 within 3 tiles) by varbit 1.
		Archive objects = ObjectDefinition.configArchive;
		// 33 slots cover ids 0 to 32. The helper class from the actors tests serves the group.
		ObjectDefinition.configArchive = new ActorsTest.TestArchive(6, new byte[33][]);
		for (int id = 30; id <= 32; ++id) {
			ObjectDefinition.configArchive.files[6][id] = SceneTest.cacheFile("2/6/" + id);
		}
		VarbitDefinition.varbitArchive = new ActorsTest.TestArchive(14, null, SceneTest.cacheFile("2/14/1"));
		LocSpawn spawn = new LocSpawn();
		spawn.definition = ObjectDefinition.loadObjectDef(30);
		// The variant chosen by varbit 1 is at first the silent one, so the sound id is -1.
		spawn.resolveImpostor((byte) 0);
		LocSpawn.spawns.add(spawn);
		try {
			assertEquals(-1, spawn.soundId * -752039095);
			// Setting varbit 1 to 1 and running the sound step switches to the variant with effect
			// 1, and its 3-tile radius becomes 3 * 128 units.
			SceneTest.packet(44, 0, 1, 0, 0, 0, 1);
			client.soundStep();
			assertEquals(1, spawn.soundId * -752039095);
			assertEquals(3 * 128, spawn.radius * -980426623);
			// Back to the silent variant, the loop of effect 1 leaves the mixer.
			ConfigSource.mixer = new PcmStreamMixer();
			Animation loop = Animation.create(new SoundEffect(new PacketBuffer(effect(441, 50, 0, 50))).toSampleObject(), 100, 64);
			ConfigSource.mixer.addStream(loop);
			spawn.loopSound = loop;
			SceneTest.packet(44, 0, 1, 0, 0, 0, 0);
			client.soundStep();
			assertFalse(loop.isLinked());
			assertNull(spawn.loopSound);
		} finally {
			// spawns is a static list, so the spawn is removed even if an assertion fails.
			spawn.unlink();
			ObjectDefinition.configArchive = objects;
		}
	}

	@Test
	void areaSoundsPlayWithinTheirRadiusOnly() throws Exception {
		AudioStream.sampleRate = 22050 * 137722177;
		Strings.context = new Resampler(22050, 22050);
		ConfigSource.mixer = new PcmStreamMixer();
		RegionData.indexLoader = archive(effect(441, 100, 0, 100));
		LocSpawn spawn = new LocSpawn();
		spawn.maxX = 128 * -579596437;
		spawn.maxY = 128 * -2109278509;
		spawn.radius = 512 * -164601983;
		LocSpawn.spawns.add(spawn);
		try {
			// The spawn sits at 128 by 128 units with a radius of 512. Its loop is started for a
			// listener at (0, 300) and dropped again for one at (0, 1000).
			RecordComparator2.updateAreaSounds(0, 300, 64, 1, (byte) 1);
			assertTrue(spawn.loopSound.isLinked());
			RecordComparator2.updateAreaSounds(0, 1000, 64, 1, (byte) 1);
			assertNull(spawn.loopSound);
		} finally {
			spawn.unlink();
		}
	}
}

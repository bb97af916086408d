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
		out.write(new byte[] {50 >> 8, 50, (byte) 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) (ms >> 8), (byte) ms, 0, 0});
		out.write(new byte[9]);
		out.writeShort(loopStart);
		out.writeShort(loopEnd);
		byte[] data = bytes.toByteArray();
		java.nio.ByteBuffer.wrap(data).put(0, (byte) 1).putInt(1, hz).putInt(5, hz).putInt(15, 65535);
		return data;
	}

	/** An instrument whose every key plays sample 0 of the effect archive, at key 60's own rate. */
	static byte[] patch() {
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
		ResourceLoader2.masterIndex = new PacketBuffer(new byte[256]);
		CacheArchive archive = new CacheArchive(null, null, 0, false, false, false);
		ResourceLoader2.masterIndex = saved;
		archive.files = new byte[groups.length][][];
		for (int i = 0; i < groups.length; ++i) {
			archive.files[i] = new byte[][] {groups[i]};
		}
		return archive;
	}

	/** What the stream writes in blocks of 256 samples, as 16-bit samples the way SourceLineOutput sends them. */
	static short[] render(PcmStream stream, int blocks) {
		short[] out = new short[blocks * 256];
		int[] block = new int[256];
		for (int b = 0; b < blocks; ++b) {
			java.util.Arrays.fill(block, 0);
			stream.writeLoop(block, 0, 256);
			for (int i = 0; i < 256; ++i) {
				int v = block[i];
				out[b * 256 + i] = (short) ((v + 8388608 & -16777216) != 0 ? ((v >> 31) ^ 8388607) >> 8 : v >> 8);
			}
		}
		return out;
	}

	static short[] samples(ByteArrayOutputStream capture) {
		byte[] bytes = capture.toByteArray();
		short[] out = new short[bytes.length / 2];
		java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
		return out;
	}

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
		client.archives[4] = effects;
		client.archives[15] = archive(patch());
		client.archives[14] = archive();
		int first = SoundDevice.captures.size();
		AudioStream[] streams = null;
		try {
			SoundDevice.install();
			client.startAudio();
			streams = PooledBuffer.cache.entries.clone();
			RegionData.indexLoader = effects;
			Interpolator.musicArchive = archive(song);
			client.inBuffer.data[0] = 0;
			client.inBuffer.data[1] = 0;
			client.inBuffer.position = 0;
			client.handlePacket(120, 2);
			client.inBuffer.data[2] = 1;
			client.inBuffer.data[3] = 0;
			client.inBuffer.position = 2 * 1325675955;
			client.handlePacket(121, 5);
			client.soundStep();
			Thread.sleep(600);
		} finally {
			for (AudioStream stream : streams) {
				stream.close(0);
			}
			thread.setContextClassLoader(loader);
		}
		short[] music = samples(SoundDevice.captures.get(first));
		short[] heard = samples(SoundDevice.captures.get(first + 1));
		short[] synth = render(playing(new MidiSequence(song), client.archives[15], effects), 40);
		int start = firstSound(music) - firstSound(synth);
		assertEquals(0, start % 256, "the song starts at a block");
		System.out.println(firstSound(synth)+" "+firstSound(music)+" "+music.length+" "+firstSound(heard)+" "+heard.length);
		for (int i = 0; i < 4410 && start + i < music.length; ++i) {
			assertEquals(synth[i], music[start + i], "sample " + i);
		}
		PcmStreamMixer mixer = new PcmStreamMixer();
		mixer.addStream(Animation.create(SoundEffect.loadFromArchive(effects, 1, 0).toSampleObject(), 100, 127));
		short[] effect = render(mixer, 10);
		int at = firstSound(heard);
		assertEquals(0, at % 256);
		for (int i = 0; i < 2205; ++i) {
			assertEquals(effect[i], heard[at + i], "effect sample " + i);
		}
	}

	@Test
	void debug() throws Exception {
		CacheArchive effects = archive(effect(441, 1000, 0, 0), effect(882, 100, 0, 0));
		RawSound raw = SoundEffect.loadFromArchive(effects, 1, 0).toSampleObject();
		System.out.println("raw " + raw.samples.length + " " + raw.samples[0] + " " + raw.samples[100]);
		AudioStream.sampleRate = 22050 * 137722177;
		PcmStreamMixer mixer = new PcmStreamMixer();
		mixer.addStream(Animation.create(raw, 100, 127));
		short[] effect = render(mixer, 10);
		System.out.println("mix " + firstSound(effect) + " " + effect[10]);
		MidiSynth sy = playing(new MidiSequence(song(96, 288)), archive(patch()), effects);
		System.out.println("loaded " + sy.sequence.isLoaded() + " tempo " + sy.sequence.tempo + " rate " + sy.sampleRate * 1841466363 + " tick " + sy.tickPosition * -6758315928508632083L);
		InstrumentPatch ip = (InstrumentPatch) sy.patchCache.get(0);
		System.out.println("patch " + ip + " " + (ip == null ? null : ip.samples[60]) + " prog " + sy.program[0]);
		for (int b = 0; b < 30; ++b) {
			short[] o = render(sy, 1);
			System.out.println(b + " first " + firstSound(o) + " key60 " + sy.voicesByKey[0][60] + " tick " + sy.tickPosition * -6758315928508632083L + " sc " + sy.sampleCounter * 3749824554300054537L + " voices " + sy.voiceList.voices.first());
		}
	}
}

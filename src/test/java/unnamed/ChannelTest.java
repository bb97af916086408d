/*
 * Tests the chat channel packet with its script ops and change hook, public chat in blocked areas,
 * sound effects and area sounds, the audio output streams and the shipped trade history. Payloads
 * are taken from stubs/server/packets.txt by shipped, or written into client.inBuffer by hand,
 * before client.handlePacket reads them; op pushes ints onto the script stack, runs one opcode and
 * pops its result. setUp saves the mixer and effect archive and sets a 22050 Hz rate with a
 * 22050-to-22050 resampler; tearDown restores both and clears the channel, caches and codec.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import host.SoundDevice;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.sound.sampled.SourceDataLine;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The chat channel, the public-chat block, sound loop counts, the audio streams, the shipped trade history. */
class ChannelTest {

	private PcmStreamMixer mixer;
	private CacheArchive effects;

	@BeforeEach
	void setUp() {
		mixer = ConfigSource.mixer;
		effects = RegionData.indexLoader;
		// Set through its factor; with equal input and output rates the resampler passes samples
		// through at 22050 Hz.
		AudioStream.sampleRate = 22050 * 137722177;
		Strings.context = new Resampler(22050, 22050);
	}

	@AfterEach
	void tearDown() {
		client.playerSession = null;
		client.widgetFlag = 0;
		Caches.reset();
		BufferStrings.codec = null;
		ConfigSource.mixer = mixer;
		RegionData.indexLoader = effects;
	}

	/** Puts the payload of the first line of stubs/server/packets.txt with the opcode in client.inBuffer, over stale bytes; returns its size. */
	static int shipped(int opcode) throws Exception {
		// Matches the opcode plus a space, so opcode 9 never picks up a line for 95; get throws
		// when no line matches.
		String line = Files.readAllLines(Paths.get("stubs/server/packets.txt")).stream().filter(l -> l.startsWith(opcode + " ")).findFirst().get();
		byte[] payload = java.util.HexFormat.of().parseHex(line.substring(line.indexOf(' ') + 1));
		// Eight bytes past the payload are set to -1, so a handler that reads beyond its size gets
		// wrong values rather than zeros left by earlier tests.
		Arrays.fill(client.inBuffer.data, 0, payload.length + 8, (byte) -1);
		System.arraycopy(payload, 0, client.inBuffer.data, 0, payload.length);
		client.inBuffer.position = 0;
		return payload.length;
	}

	/** Runs a script opcode on the given int arguments and returns the int it pushed. */
	static int op(int opcode, int... args) {
		// Emptied first so values left by an earlier op cannot shift the arguments.
		ScriptRuntime.intStackSize = 0;
		for (int arg : args) {
			// Each push grows the size by one through its factor and writes at the new top, index
			// size - 1.
			ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = arg;
		}
		// execute must return 1 for the op to count as run.
		assertEquals(1, ScriptRunner.execute(opcode, null, false));
		// Shrinks the size by one and reads the slot it leaves, the top value the op pushed.
		return ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
	}

	@Test
	void channelMessageFillsTheChannelAndRunsItsHooks() throws Exception {
		InterfaceTest ui = new InterfaceTest();
		// InterfaceTest loads the interfaces the hook writes to; its tearDown runs in finally even
		// when an assertion fails.
		ui.setUp();
		try {
			client.inBuffer.position = 0;
			// Packet 60 gets the two bytes 0, 8; position goes back to 0 so the handler reads them
			// from the start.
			client.inBuffer.writeShort(8, 0);
			client.inBuffer.position = 0;
			client.handlePacket(60, 2);
			client.handlePacket(95, shipped(95));
			// Owner, rank, kick rank, the members' worlds and ranks, as the script ops read them.
			assertEquals("Bob", client.playerSession.ownerName);
			assertEquals(0, op(3618));
			assertEquals(7, op(3616));
			assertEquals(2, op(3612));
			assertEquals(1, op(3614, 1));
			assertEquals(7, op(3615, 0));
			assertEquals(-1, op(3615, 1));
			// The channel's change hook (script 30) writes its name, owner and members.
			MenuActions.interfaceStep();
			Component2[] lines = Component2.components[8];
			assertEquals("Bob's chat", lines[0].text);
			assertEquals("Bob", lines[1].text);
			assertEquals("Carol", lines[3].text);
			// Leaving: an empty message.
			client.handlePacket(95, 0);
			assertNull(client.playerSession);
			MenuActions.interfaceStep();
			assertEquals("", lines[0].text);
		} finally {
			ui.tearDown();
		}
	}

	@Test
	void publicChatIsNotDecodedInTheBlockedAreas() throws Exception {
		ActorsTest actors = new ActorsTest();
		actors.reset();
		BufferStrings.codec = SocialTest.table();
		Archive bars = HealthBarDefinition.archive;
		HealthBarDefinition.archive = new ActorsTest.TestArchive(33, new byte[][] {{5, 0, 30, 0}});
		client host = client.instance;
		client.instance = new client();
		client.instance.setCallbacks(new net.runelite.client.callback.Callbacks() {
			public void post(Class<?> type, Object event) {}
			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent event) { return event; }
		});
		try {
			PacketBuffer text = new PacketBuffer(16);
			int length = Definition.writeCp1252String(text, "hi", (short) 313);
			// The same packet runs twice, inside and outside the area, so only the position
			// differs between the cases.
			for (boolean blocked : new boolean[] {true, false}) {
				actors.reset();
				ActorsTest.addLocalPlayer();
				ActorsTest.addPlayer2();
				Actor other = client.actors[2];
				other.username = new Username("Bob", InterfaceState.NAME_TYPE);
				other.appearance = new int[12];
				// The local player on (50, 50) past base (3050, 3050) is at (3100, 3100), in the first blocked area.
				PacketSender.instanceCount = 3050 * -1279385571;
				MapOrigin.baseY = (blocked ? 3050 : 0) * -1046338225;
				GameInputHandler.updateWidgetState(0, 0, 0, 0, -1852337060);
				// player 2 flagged, staying: public chat (0x10) of type 0, mode 2, not forced.
				ActorsTest.Bits bits = new ActorsTest.Bits().put(1, 0).put(2, 0).put(1, 1).put(1, 1).put(2, 0).bytes().put(1, 0).put(2, 3).put(11, 2044)
						.bytes(0x10, 0, 128, 2, 0, length);
				// The CP1252 bytes of "hi" follow the length; the client shows them as "Hi".
				for (int i = 0; i < length; ++i) {
					bits.bytes(text.data[i] & 255);
				}
				ActorsTest.packet(41, bits.get());
				assertEquals(blocked ? null : "Hi", other.overheadText);
				if (!blocked) {
					// Shown, it is kept in the history (mode 2: type 1) with its text.
					assertEquals("Hi", Caches.readNode(1, 0, (byte) 0).nameC);
				}
			}
		} finally {
			// Restores the actors, the health bar archive and the client instance even when an
			// assertion fails.
			actors.reset();
			HealthBarDefinition.archive = bars;
			client.instance = host;
		}
	}

	/** The mixer after the sound effect packet for effect 0 (100 ms, no loop range) played count times. */
	@Test
	void effectCountRepeatsASoundWithoutLoopRange() throws Exception {
		ConfigSource.mixer = new PcmStreamMixer();
		RegionData.indexLoader = AudioTest.archive(AudioTest.effect(882, 100, 0, 0));
		// A 5-byte payload for packet 121 naming effect 0 with the count byte 2.
		System.arraycopy(new byte[] {0, 0, 2, 0, 0}, 0, client.inBuffer.data, 0, 5);
		client.inBuffer.position = 0;
		client.handlePacket(121, 5);
		SoundEffect.playQueued();
		short[] out = AudioTest.render(ConfigSource.mixer, 20);
		// 100 ms at 22050 Hz is 2205 samples; the last sample of the second play still sounds and
		// nothing follows it.
		assertNotEquals(0, out[2 * 2205 - 1]);
		assertEquals(-1, AudioTest.firstSound(Arrays.copyOfRange(out, 2 * 2205, out.length)));
	}

	@Test
	void areaSoundWithoutLoopRangeKeepsSounding() throws Exception {
		ConfigSource.mixer = new PcmStreamMixer();
		RegionData.indexLoader = AudioTest.archive(AudioTest.effect(441, 100, 0, 0));
		LocSpawn spawn = new LocSpawn();
		// A spawn 128 units wide with a 512 radius; the update at (64, 64) finds the listener
		// inside it.
		spawn.maxX = 128 * -579596437;
		spawn.maxY = 128 * -2109278509;
		spawn.radius = 512 * -164601983;
		LocSpawn.spawns.add(spawn);
		try {
			RecordComparator2.updateAreaSounds(0, 64, 64, 1, (byte) 1);
			short[] out = AudioTest.render(ConfigSource.mixer, 40);
			// Samples 9000 to 10000 lie far past one 2205-sample play, so sound there shows the
			// effect kept looping.
			assertNotEquals(-1, AudioTest.firstSound(Arrays.copyOfRange(out, 9000, 10000)));
			assertTrue(spawn.loopSound.isLinked());
		} finally {
			// spawns is a static list, so the spawn is unlinked even when an assertion fails.
			spawn.unlink();
		}
	}

	@Test
	void theSoundStreamsAreKeptWhereTheSceneDrawPumpsThem() throws Exception {
		Thread thread = Thread.currentThread();
		// Restored in finally, since installing the sound device and starting audio run on this
		// thread.
		ClassLoader loader = thread.getContextClassLoader();
		AudioStream[] streams = {};
		try {
			SoundDevice.install();
			client.startAudio();
			// Cloned so finally can close every stream that was started.
			streams = PooledBuffer.cache.entries.clone();
			assertSame(streams[0], ModelLoader.dataStore);
			assertSame(streams[1], MouseRecorder.mouseSlot);
			assertSame(ConfigSource.mixer, MouseRecorder.mouseSlot.sink);
			// The scene draw pumps the lines; it must not flush what they hold.
			SourceLineOutput output = (SourceLineOutput) MouseRecorder.mouseSlot;
			SourceDataLine line = output.line;
			List<String> calls = new CopyOnWriteArrayList<>();
			// The proxy records each method called on the line and forwards it, so the test sees
			// whether the pump calls flush.
			output.line = (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
				calls.add(method.getName());
				return method.invoke(line, args);
			});
			ComponentType.stopAllAudio((byte) 87);
			assertFalse(calls.contains("flush"));
			assertTrue(calls.contains("available"));
		} finally {
			for (AudioStream stream : streams) {
				stream.close(0);
			}
			ModelLoader.dataStore = MouseRecorder.mouseSlot = null;
			thread.setContextClassLoader(loader);
		}
	}

	@Test
	void shippedTradeHistoryReadsExactlyItsBytes() throws Exception {
		int size = shipped(94);
		client.handlePacket(94, size);
		// Position, read through its factor, equals the size: the handler consumed exactly its
		// bytes.
		assertEquals(size, client.inBuffer.position * -823557765);
		assertEquals("Offer", ((LoginScreen) EntryList.tradeHistory.entries.get(0)).getTitle(0));
	}
}

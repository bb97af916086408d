/*
 * Runs the client's login against a local server.GameServer over a loopback socket, with a fresh
 * RSA key pair, and reads that server's log lines to see what reached it. serve starts the server
 * thread and points the client's key, host, port and credentials at it; logIn then steps the title
 * screen until game state 20 is left. The remaining tests check the response-code dispatch, the
 * mouse sampler's cap, the ISAAC keystream against Apache Commons Math, the RSA block, and player
 * info once a session has begun. close shuts the stream and the socket and puts game state back to
 * 0 after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HexFormat;
import org.apache.commons.math3.random.ISAACRandom;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Jobs 6, 7 and 17: the login against the game-server stand-in, the session's ciphers and the packets sent. */
class LoginTest {

	/**
	 * Kept so that close can shut it, which also ends the accept thread.
	 */
	private ServerSocket socket;
	/**
	 * Its private half lets a test open the client's RSA block.
	 */
	private java.security.KeyPair pair;
	/**
	 * Collects the server's log; the tests search its text.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	/** Starts the stand-in on a free port with the given response and a key made here, and points the client at it. */
	private void serve(int response) throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A new 1024-bit key on every call, so a test only passes if the client takes its key from
		// the modulus set below.
		generator.initialize(1024);
		pair = generator.generateKeyPair();
		BigInteger modulus = ((RSAPublicKey) pair.getPublic()).getModulus();
		// The log stream autoflushes, so lines show up while the test thread polls log.
		server.GameServer game = new server.GameServer(client.REVISION, ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), modulus, response, new File("none"), new PrintStream(log, true));
		// Port 0 takes any free port, with a backlog of 5, on loopback only.
		socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				Socket s = socket.accept();
				// One byte is read before serve gets the socket; errors, such as the socket being
				// closed in close, are ignored.
				s.getInputStream().read();
				game.serve(s);
			} catch (Exception e) {
			}
		});
		// A daemon thread does not keep the JVM alive if accept still waits.
		accept.setDaemon(true);
		accept.start();
		// The client's key is built from this modulus in hex, so its RSA block matches the
		// server's private exponent.
		client.rsaPublicKey = client.readRsaKey(modulus.toString(16));
		// An existing scheduler is kept.
		client.scheduler = client.scheduler == null ? new TaskScheduler() : client.scheduler;
		ObjectState.label = "localhost";
		SecureRandomProvider.currentPort = socket.getLocalPort() * 705914845;
		ServerState.username = "alice";
		ServerState.password = "secret";
	}

	/** Runs the title step in game state 20 until the login has an answer. */
	private static void logIn() throws Exception {
		client.startLogin();
		// At most 250 steps, 20 ms apart, about 5 seconds; the loop ends as soon as the state
		// leaves 20.
		for (int i = 0; i < 250 && client.gameState * 600567601 == 20; i++) {
			client.titleStep();
			Thread.sleep(20);
		}
	}

	@AfterEach
	void close() throws Exception {
		// Shuts the client's stream first, then the server socket, then goes back to state 0 so
		// that the next login starts fresh.
		client.packetWriter.closeStream((byte) -1);
		if (socket != null) {
			socket.close();
		}
		Mixer.setGameState(0, 0);
	}

	@Test
	void loginReachesGameAndPacketsGoOutEnciphered() throws Exception {
		serve(2);
		logIn();
		// Response 2 takes the client into the game, state 30.
		assertEquals(30, client.gameState * 600567601);
		client.mouseRecorder = new MouseRecorder();
		client.mouseRecorder.xs[0] = 300;
		client.mouseRecorder.ys[0] = 200;
		client.mouseRecorder.millis[0] = 7L;
		client.mouseRecorder.index = 1 * -1389348907;
		// The sample is recorded and sendMouseSamples queues the mouse packet; flushAll then sends
		// it enciphered.
		client.cycle = 0;
		client.sendMouseSamples();
		client.packetWriter.flushAll();
		// Waits up to about 2 seconds for the server to log what it received.
		for (int i = 0; i < 100 && !log.toString().contains("received"); i++) {
			Thread.sleep(20);
		}
		// The server logs the password masked and the response it gave.
		assertTrue(log.toString().contains("login alice password ****** -> 2"), log.toString());
		assertTrue(log.toString().contains("received 67 012c00c800000007"), log.toString());
	}

	@Test
	void refusedOrFailedLoginShowsItsMessage() throws Exception {
		serve(7);
		logIn();
		// Response 7 leaves the client on the login screen, state 10, with that response's second
		// line.
		assertEquals(10, client.gameState * 600567601);
		assertEquals(MessageType.response7Line2, ServerState.responseLine2);
		assertTrue(log.toString().contains("-> 7"));
		// With the socket closed the next connect fails, which shows the -3 line.
		socket.close();
		logIn();
		assertEquals(MessageType.responseMinus3Line2, ServerState.responseLine2);
	}

	@Test
	void responseCodesPickTheirLinesOrStates() {
		// The mapping: -3 sets a message line, 3 sets login state 3, 56 moves to game state 11,
		// and an unknown code such as 99 shows the default line and goes back to state 10.
		EntityComparator.dispatchMessage(-3, (byte) 0);
		assertEquals(MessageType.responseMinus3Line2, ServerState.responseLine2);
		EntityComparator.dispatchMessage(3, (byte) 0);
		assertEquals(3, ServerState.loginState * -847558949);
		EntityComparator.dispatchMessage(56, (byte) 0);
		assertEquals(11, client.gameState * 600567601);
		EntityComparator.dispatchMessage(99, (byte) 0);
		assertEquals(MessageType.responseDefaultLine2, ServerState.responseLine2);
		assertEquals(10, client.gameState * 600567601);
	}

	@Test
	void recorderKeepsAtMost500Samples() throws Exception {
		MouseRecorder recorder = new MouseRecorder();
		// The index starts one below the cap, so 200 ms of sampling must stop at 500 rather than
		// run past it.
		recorder.index = 499 * -1389348907;
		Thread sampler = new Thread(recorder);
		sampler.start();
		Thread.sleep(200);
		recorder.running = false;
		sampler.join();
		assertEquals(500, recorder.index * -958051971);
	}

	@Test
	void keystreamMatchesTheStandInsAndRoundTrips() {
		int[] keys = {1, 2, 3, 4};
		SeededRandom ours = new SeededRandom(keys);
		// ISAACRandom is seeded with the four keys padded with zeros to 256 ints; 600 values span
		// more than two 256-value rounds, so the refill is checked as well.
		ISAACRandom theirs = new ISAACRandom(java.util.Arrays.copyOf(keys, 256));
		for (int i = 0; i < 600; i++) {
			assertEquals(theirs.nextInt(), ours.nextValue(0));
		}
		BitPacketBuffer out = new BitPacketBuffer(4);
		out.setCipherKeys(keys);
		BitPacketBuffer in = new BitPacketBuffer(4);
		in.setCipherKeys(keys);
		out.writeByte(200, (byte) 0);
		// Both buffers use the same keys and in reads out's bytes, so reading deciphers the byte
		// that writeByte enciphered and gives back 200.
		in.data = out.data;
		in.position = 0;
		assertEquals(200, in.readUnsignedByte());
	}

	@Test
	void rsaBlockOpensWithThePrivateHalfOfTheHostsKey() throws Exception {
		serve(2);
		PacketBuffer block = new PacketBuffer(200);
		block.writeByte(1, 0);
		block.writeIntBE4(42, 1393781479);
		block.encryptRsa(null, null, 0);
		block.position = 0;
		// The first two bytes give the sealed length, and the sealed block starts at offset 2.
		byte[] sealed = new byte[block.readUShort((byte) 15)];
		System.arraycopy(block.data, 2, sealed, 0, sealed.length);
		BigInteger plain = new BigInteger(sealed).modPow(((RSAPrivateKey) pair.getPrivate()).getPrivateExponent(), client.rsaPublicKey.getModulus());
		// The plaintext is byte 1 followed by 42 as 4 bytes, which is 0x010000002a.
		assertEquals(new BigInteger("010000002a", 16), plain);
		// A null argument gives the key with the built-in RsaKeys.modulus.
		assertEquals(RsaKeys.modulus, client.readRsaKey(null).getModulus());
	}

	@Test
	void aNewSessionDrawsNoViewportOrMinimapBeforeItsPlayerInfo() throws Exception {
		InterfaceTest ui = new InterfaceTest();
		ui.setUp();
		try {
			// The last session's root interface stays open with its 3D view and minimap, and its player is there.
			InterfaceTest.open(-1, 0);
			// open hides the 3D view and minimap; they are shown again so that drawGame would
			// reach them.
			Component2.components[0][9].hidden = Component2.components[0][10].hidden = false;
			ActorsTest.addLocalPlayer();
			serve(2);
			logIn();
			// After the login the shared buffer is null, and drawGame must then get through
			// without the player info.
			assertNull(CameraController.sharedBuffer);
			client.drawGame();
		} finally {
			ui.tearDown();
			// Clears the players even if an assert fails.
			new ActorsTest().reset();
		}
	}

	@Test
	void theStandInsKeepAlivePlayerInfoMovesNobody() throws Exception {
		try {
			ActorsTest.addLocalPlayer();
			// Player 2 comes into view at (52, 50) without an update block.
			ActorsTest.Bits add = new ActorsTest.Bits().put(1, 0).put(2, 0).bytes();
			ActorsTest.packet(41, add.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 0).put(1, 0).put(2, 3).put(11, 2044).get());
			// Player 2 walks east, as in the packet file: it is then read in the first pass, where the keep-alive's
			// skip of two players does not fit; the file's last player info skips everyone, after which it does.
			ActorsTest.packet(41, HexFormat.of().parseHex("13007ff0"));
			// This packet is refused while player 2 is still read in the first pass.
			assertThrows(RuntimeException.class, () -> ActorsTest.packet(41, HexFormat.of().parseHex("217ff0")));
			for (String hex : new String[] {"00007ff0", "217ff0", "217ff0"}) {
				ActorsTest.packet(41, HexFormat.of().parseHex(hex));
				// Player 2 stays at x 53, 52 plus the step east, and the local player at 50, after
				// each of these packets.
				assertEquals(53, client.actors[2].tileX[0]);
				assertEquals(50, client.actors[1].tileX[0]);
			}
		} finally {
			new ActorsTest().reset();
		}
	}
}

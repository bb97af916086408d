/*
 * Runs the client's cache loading against an in-process update server on a loopback port and
 * checks what it asks for, what it writes to disk and what it reads back. Other tests exercise
 * CacheArchive's checks directly: index and group CRCs, version trailers and container
 * decompression. They also cover the client's own files, random.dat and the saved preferences.
 * reset() runs before and after each test to close the listener and clear the ResourceLoader2
 * tables, queues and counters. It waits for AsyncLoader's pending writes first, so no queued disk
 * work carries into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2 and 3: the cache from the update server to disk, and the client's own files. */
class CacheTest {

	@TempDir
	Path dir;
	ServerSocket listener;
	server.UpdateServer update;
	/**
	 * The cache directory the tests started with, which reset() puts back.
	 */
	final String home = InterfaceState.cacheDir;

	/** Serves the stand-in cache folder on a free port, as StandInServers does, and points the client at it. */
	void serve() throws IOException {
		update = new server.UpdateServer(new File("stubs/server/cache"), client.REVISION);
		// Port 0 lets the system pick a free port.
		listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket s = listener.accept();
					// One byte is read from each connection before it is handed to its own serving
					// thread. Closing the listener in reset() makes accept throw, which ends the
					// loop.
					s.getInputStream().read();
					new Thread(() -> update.serve(s)).start();
				}
			} catch (IOException e) {
			}
		});
		// As a daemon thread, the accept loop never keeps the JVM alive.
		accept.setDaemon(true);
		accept.start();
		ObjectState.label = "127.0.0.1";
		SecureRandomProvider.currentPort = listener.getLocalPort() * 705914845;
		if (client.scheduler == null) {
			client.scheduler = new TaskScheduler();
		}
		if (client.instance == null) {
			client.instance = new client();
		}
	}

	/** The main loop's cache steps, 20 ms apart, until the loading state ends. */
	static void load() throws InterruptedException {
		// The loop gives up after 60 seconds; the assertion then fails if the state never reached
		// 10.
		for (long end = System.currentTimeMillis() + 60000L; client.gameState * 600567601 == 0 && System.currentTimeMillis() < end; Thread.sleep(20L)) {
			client.updateServerStep();
			client.loadingStep();
		}
		assertEquals(10, client.gameState * 600567601);
	}

	/** Waits until AsyncLoader's worker has taken every queued read and write. */
	static void writesDone() throws InterruptedException {
		for (long end = System.currentTimeMillis() + 30000L; System.currentTimeMillis() < end; Thread.sleep(10L)) {
			// The queue is checked under its own lock. After 30 seconds the method returns without
			// failing.
			synchronized (AsyncLoader.requestQueue) {
				if (AsyncLoader.requestQueue.first() == null) {
					return;
				}
			}
		}
	}

	@BeforeEach
	@AfterEach
	void reset() throws Exception {
		if (listener != null) {
			listener.close();
		}
		if (ResourceLoader2.connection != null) {
			// A limit of 0 stops the open connection before it is dropped.
			ResourceLoader2.connection.setLimit(0);
		}
		ResourceLoader2.connection = null;
		ResourceLoader2.masterIndex = null;
		ResourceLoader2.currentNode = null;
		ResourceLoader2.currentOffset = 0;
		ResourceLoader2.headerBuffer.position = 0;
		ResourceLoader2.xorKey = 0;
		ResourceLoader2.failureCount = ResourceLoader2.retryCount = 0;
		for (ScratchBuffer table : List.of(ResourceLoader2.completedNodes, ResourceLoader2.readyNodes, ResourceLoader2.requestedNodes, ResourceLoader2.prefetchNodes)) {
			while (table.removeFirst() != null) {
			}
		}
		while (ResourceLoader2.pendingQueue.removeHead() != null) {
		}
		ResourceLoader2.queuedCount = ResourceLoader2.readyCount = ResourceLoader2.prefetchCount = ResourceLoader2.pendingTotal = 0;
		Arrays.fill(ResourceLoader2.callbacks, null);
		// Pending writes are drained first, so the worker is not in the middle of a request while
		// the completed queue is cleared.
		writesDone();
		synchronized (AsyncLoader.requestQueue) {
			while (AsyncLoader.completedQueue.removeFirst() != null) {
			}
		}
		client.updateSocket = null;
		client.updateStream = null;
		// Setting the connect time 5 seconds in the past lets the next step connect without
		// waiting.
		client.updateConnectTime = MonotonicClock.nowMillis() - 5000L;
		Mixer.setGameState(0, 0);
		InterfaceState.cacheDir = home;
	}

	@Test
	void startDownloadsTheCacheAndASecondStartReadsItFromDisk() throws Exception {
		serve();
		InterfaceState.cacheDir = dir.toString();
		client.openCache();
		load();
		byte[] huffman = client.archives[10].getFlatFile(client.archives[10].getGroupId("huffman", (byte) 0), 0);
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/cache/10/0-huffman")), huffman);
		// Both the index of archive 10 (key 255 << 16 | 10) and its group 0 (key 10 << 16) were
		// requested from the server.
		assertTrue(update.asked.contains(255 << 16 | 10) && update.asked.contains(10 << 16));
		writesDone();
		assertTrue(new File(WeightTable.cacheDirectory, "main_file_cache.dat2").length() > 0L);

		// Again from the start: only the master index comes from the server, the rest from disk.
		ResourceLoader2.connection.setLimit(0);
		ResourceLoader2.connection = null;
		ResourceLoader2.masterIndex = null;
		Mixer.setGameState(0, 0);
		update.asked.clear();
		client.updateConnectTime = MonotonicClock.nowMillis() - 5000L;
		client.openCache();
		load();
		// On the second start, only the master index, key 255 << 16 | 255, is fetched.
		assertEquals(List.of(255 << 16 | 255), update.asked);
	}

	@Test
	void fileFailingItsCrcIsAskedForAgainOnANewKeyedConnection() throws Exception {
		serve();
		// An expected CRC of 12345 cannot match the served group, so the client rejects the group
		// and asks for it again.
		ResourceLoader2.queueRequestD(null, 10, 0, 12345, (byte) 2, true);
		for (long end = System.currentTimeMillis() + 30000L; update.asked.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20L)) {
			// The connect time is reset on every step, so each reconnect happens at once.
			client.updateConnectTime = MonotonicClock.nowMillis() - 5000L;
			client.updateServerStep();
		}
		assertEquals(List.of(10 << 16, 10 << 16), update.asked.subList(0, 2));
		assertTrue(ResourceLoader2.failureCount != 0);
		assertTrue(ResourceLoader2.xorKey != 0);
	}

	/** A group container (stored, the bytes, a 2-byte version trailer) and the index listing it with its CRC and version 1. */
	static byte[] container(byte[] data) {
		// The container is one compression byte 0, a 4-byte length, the data and a 2-byte version
		// 1: 7 bytes more than the data. The index listing it is built at the next statement.
		return ByteBuffer.allocate(7 + data.length).put((byte) 0).putInt(data.length).put(data).put((byte) 0).put((byte) 1).array();
	}

	static int crc(byte[] data, int length) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, length);
		return (int) crc.getValue();
	}

	static boolean asked(ScratchBuffer table, int archive, int group) {
		LinkedNode request = table.get((long) archive << 16 | group);
		if (request != null) {
			request.unlinkNode();
		}
		return request != null;
	}

	@Test
	void storedIndexOrFileFailingItsChecksIsAskedForAgain() throws IOException {
		byte[] file = container("file".getBytes());
		// The group's CRC is computed over the container without its 2-byte version trailer, and
		// the index then loses its own trailer too.
		byte[] index = container(ByteBuffer.allocate(22).put((byte) 6).putInt(1).put((byte) 0).putShort((short) 1).putShort((short) 0)
				.putInt(crc(file, file.length - 2)).putInt(1).putShort((short) 1).putShort((short) 0).array());
		index = Arrays.copyOf(index, index.length - 2);
		BufferedWindowStream data = new BufferedWindowStream(new FileStore(dir.resolve("dat").toFile(), "rw", 100000L), 520, 0);
		BlockStore master = new BlockStore(255, data, new BufferedWindowStream(new FileStore(dir.resolve("idx").toFile(), "rw", 100000L), 60, 0), 500000);
		CacheArchive archive = new CacheArchive(null, master, 10, false, false, true);
		archive.setExpectedCrcVersion(crc(index, index.length), 1, (byte) -1);
		// asked() also unlinks the request it finds, so each later check sees only a fresh
		// request.
		assertTrue(asked(ResourceLoader2.completedNodes, 255, 10), "an index missing on disk");
		archive.onDataReceived(master, 10, Arrays.copyOf(index, index.length - 1), true, 0);
		assertTrue(asked(ResourceLoader2.completedNodes, 255, 10), "a short index");
		archive.onDataReceived(master, 10, index, true, 0);
		assertEquals(100, archive.getProgress());

		// The file group must pass three checks in turn: length, CRC and version. Each failure
		// queues the request again.
		archive.onDataReceived(null, 0, new byte[2], false, 0);
		assertTrue(asked(ResourceLoader2.requestedNodes, 10, 0), "a file too short for its trailer");
		byte[] corrupt = file.clone();
		// Flipping a data bit changes the CRC.
		corrupt[6] ^= 1;
		archive.onDataReceived(null, 0, corrupt, false, 0);
		assertTrue(asked(ResourceLoader2.requestedNodes, 10, 0), "a file failing its CRC");
		byte[] stale = file.clone();
		// Changing the trailer to version 2 fails against the version 1 the index lists.
		stale[stale.length - 1] = 2;
		archive.onDataReceived(null, 0, stale, false, 0);
		assertTrue(asked(ResourceLoader2.requestedNodes, 10, 0), "a file of another version");
		archive.onDataReceived(null, 0, file, true, 0);
		assertFalse(asked(ResourceLoader2.requestedNodes, 10, 0));
		assertArrayEquals("file".getBytes(), archive.getFile(0, 0, (byte) 0));

		// An unknown group or name is no request, only a missing file.
		assertNull(archive.getFile(7, 0, (byte) 0));
		assertEquals(-1, archive.getGroupId("nothing", (byte) 0));
		assertNull(archive.getFlatFile(-1, 0));
		assertNull(ResourceLoader2.requestedNodes.get(10 << 16 | 7));
	}

	@Test
	void containersDecompressOrFail() throws IOException {
		byte[] text = "hello hello hello cache".getBytes();
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
			out.write(text);
		}
		// Type 2 is gzip, framed by the compressed length and then the uncompressed length.
		byte[] gzip = ByteBuffer.allocate(9 + gz.size()).put((byte) 2).putInt(gz.size()).putInt(text.length).put(gz.toByteArray()).array();
		assertArrayEquals(text, Archive.decompress(gzip, (byte) 0));
		// bzip2 without its 4-byte "BZh9" header, as the containers carry it
		byte[] bz = HexFormat.of().parseHex("314159265359859387fb000006910040002a44a000212469908602a7ae03640a2f177245385090859387fb");
		byte[] bzip2 = ByteBuffer.allocate(9 + bz.length).put((byte) 1).putInt(bz.length).putInt(text.length).put(bz).array();
		assertArrayEquals(text, Archive.decompress(bzip2, (byte) 0));

		// The container claims 9 bytes but carries only 2.
		assertThrows(RuntimeException.class, () -> Archive.decompress(new byte[] {0, 0, 0, 0, 9, 1, 2}, (byte) 0));
		// Zeroing the first byte of the gzip data breaks its header.
		gzip[9] = 0;
		assertThrows(RuntimeException.class, () -> Archive.decompress(gzip, (byte) 0));
	}

	@Test
	void startOpensClientFilesAndAChangedPreferenceIsSaved() throws IOException {
		InterfaceState.cacheDir = dir.toString();
		// With no random store open, openCache creates random.dat in the cache directory, and
		// writeStream writes the 24 bytes to it.
		WeightTable.randomStore = null;
		client.openCache();
		assertTrue(new File(dir.toFile(), "random.dat").exists());
		PacketBuffer id = new PacketBuffer(24);
		Arrays.fill(id.data, (byte) 7);
		Player.writeStream(id, 0, (byte) 1);
		assertArrayEquals(id.data, Arrays.copyOf(Files.readAllBytes(dir.resolve("random.dat")), 24));

		assertFalse(Network.settings.remember);
		ScriptRuntime.intStack[0] = 1;
		ScriptRuntime.intStackSize = 912146837;
		// Script 3112 with 1 on the int stack turns on remember. Reloading the preferences from
		// disk then shows that the change was saved.
		ScriptRunner.execute(3112, null, false);
		Network.settings = null;
		client.loadPreferences();
		assertTrue(Network.settings.remember);
	}
}

/*
 * Starts the client through host.HostExample with the host's settings file, then checks the main
 * loop's pace, that closing the window releases the sound line, both sockets and the worker
 * threads, and that UrlFetcher's worker ends when a stop arrives just as a request finishes. Every
 * test that starts the client closes it in a finally block through the same window event a user
 * sends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.FileReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Job 1: the host's part starts the client in a window and the main loop runs at its tick. */
class StartTest {

	static Properties settings() throws Exception {
		Properties settings = new Properties();
		// The path is relative to the working directory the tests run in.
		try (Reader in = new FileReader("stubs/host/settings.properties")) {
			settings.load(in);
		}
		return settings;
	}

	/** Closes the client's window as its user does. */
	static void close(client game) {
		// Dispatching WINDOW_CLOSING to the enclosing window runs the same listeners as a user's
		// close.
		Window window = javax.swing.SwingUtilities.getWindowAncestor(game);
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	void hostStartsClientAndLoopRuns() throws Exception {
		client game = host.HostExample.start(settings());
		try {
			int first = client.cycle * -462561221;
			Thread.sleep(1000L);
			int cycles = client.cycle * -462561221 - first;
			// 20 ms a cycle: about 50 in a second, with room for a slow machine.
			assertTrue(cycles >= 25 && cycles <= 60, "cycles in one second: " + cycles);
			assertTrue(game.isShowing());
		} finally {
			close(game);
		}
	}

	@Test
	void closingTheWindowReleasesTheSoundLinesAndEndsTheWorkers() throws Exception {
		// Kept so the finally block can put it back, whatever loader start leaves on this thread.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		host.SoundDevice.install();
		client game;
		try {
			game = host.HostExample.start(settings());
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
		// Read before closing, since the close clears these.
		SourceLineOutput music = (SourceLineOutput) ModelLoader.dataStore;
		Thread worker = client.scheduler.workerThread;
		// Open update and game connections, whose reader threads would otherwise keep waiting.
		try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			Socket update = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			Socket game2 = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			ResourceLoader2.connection = new SocketConnection(update, 5000, 5000);
			client.packetWriter.stream = new SocketConnection(game2, 5000, 5000);
			close(game);
			// Closing the window closes both connections.
			assertTrue(update.isClosed());
			assertTrue(game2.isClosed());
		}
		// Both lines are closed, so the sweeper that fed them is shut down.
		assertNull(music.line);
		assertNull(Initializer.scheduler);
		assertFalse(worker.isAlive());
		assertFalse(UrlFetcher.instance.thread.isAlive());
	}

	@Test
	void aStopThatComesAsTheFetcherEndsARequestStillEndsIt() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			UrlFetcher fetcher = new UrlFetcher();
			fetcher.request(new java.net.URL("http://127.0.0.1:" + server.getLocalPort() + "/"));
			Socket request = server.accept();
			// Holding the fetcher's monitor keeps the worker out of its next wait, so the stop
			// lands in the gap after the request ends.
			synchronized (fetcher) {
				// The request ends, and the worker, past its loop test, waits for the monitor.
				request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes());
				request.close();
				// Spins until the worker is parked on the monitor held here.
				while (fetcher.thread.getState() != Thread.State.BLOCKED) {
					Thread.sleep(5L);
				}
				// What shutdown does before it joins.
				fetcher.stopped = true;
				fetcher.notify();
			}
			// A bounded join, so a worker that never ends fails the test instead of hanging the
			// run.
			fetcher.thread.join(2000L);
			assertFalse(fetcher.thread.isAlive());
		}
	}
}

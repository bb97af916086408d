package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** Job 1: the host's part starts the client in a window and the main loop runs at its tick. */
class StartTest {

	@Test
	void hostStartsClientAndLoopRuns() throws Exception {
		Properties settings = new Properties();
		try (Reader in = new FileReader("stubs/host/settings.properties")) {
			settings.load(in);
		}
		client game = host.HostExample.start(settings);
		try {
			int first = client.cycle * -462561221;
			Thread.sleep(1000L);
			int cycles = client.cycle * -462561221 - first;
			// 20 ms a cycle: about 50 in a second, with room for a slow machine.
			assertTrue(cycles >= 25 && cycles <= 60, "cycles in one second: " + cycles);
			assertTrue(game.isShowing());
		} finally {
			game.stop();
		}
	}
}

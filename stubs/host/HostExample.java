// Stand-in for the host program: does the host's part of starting the client and, when its window closes, of
// stopping and destroying it, and no more.
package host;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import net.runelite.client.callback.Callbacks;
import unnamed.client;

/**
 * Creates the client, hands it the host's settings (as its parameters) and callbacks, shows it in a
 * window and starts it; closing the window stops and destroys it.
 */
public final class HostExample {

	public static void main(String[] args) throws IOException {
		Properties settings = new Properties();
		try (Reader in = new FileReader(args.length > 0 ? args[0] : "stubs/host/settings.properties")) {
			settings.load(in);
		}
		if (!javax.sound.sampled.AudioSystem.isLineSupported(new javax.sound.sampled.Line.Info(javax.sound.sampled.SourceDataLine.class))) {
			SoundDevice.install();
		}
		start(settings);
	}

	/** Starts the client in a new window and returns it. */
	public static client start(Properties settings) throws MalformedURLException {
		client game = new client();
		URL base = new URL(settings.getProperty("codebase"));
		game.setStub(new AppletStub() {
			// isActive is always true here, even before start and after stop, where an applet
			// viewer's stub reports the applet active only between start and stop.
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return base;
			}

			public URL getCodeBase() {
				return base;
			}

			public String getParameter(String name) {
				return settings.getProperty(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		game.setCallbacks(new Callbacks() {
			// Every event the client posts is dropped here, so no host listener ever receives one.
			public void post(Class<?> type, Object event) {
			}

			public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event) {
				return event;
			}
		});
		JFrame frame = new JFrame(settings.getProperty("title", "client"));
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent event) {
				game.stop();
				game.destroy();
			}
		});
		game.setPreferredSize(new Dimension(765, 503));
		frame.add(game);
		frame.pack();
		frame.setVisible(true);
		game.init();
		game.start();
		return game;
	}
}

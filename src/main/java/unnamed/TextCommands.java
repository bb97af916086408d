/*
 * Hands a script-supplied address to the desktop browser.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens the address a client script gives (opcode 3113) in the desktop's browser.
 */
public class TextCommands {

	/** Opens url; newWindow and secure are hints the desktop browser does not take. Failures are ignored. */
	static void run(String url, boolean newWindow, boolean secure, int guard) {
		try {
			// Platforms without desktop browsing do nothing, and a malformed URI or a failed
			// launch is swallowed by the catch below.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception e) {
		}
	}
}

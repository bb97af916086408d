/*
 * Looks up JSObject by reflection, so no plugin classes are needed at compile time, and evaluates
 * the script in the page's window object.
 */
package unnamed;

import java.applet.Applet;

/** Runs JavaScript in the web page the applet is shown in, through the browser's JSObject bridge. */
public class BrowserScript {
	/** Fails (throws) when the client does not run in a browser page. */
	static Object eval(Applet applet, String script, byte guard) throws Exception {
		Class<?> bridge = Class.forName("netscape.javascript.JSObject");
		Object window = bridge.getMethod("getWindow", Applet.class).invoke(null, applet);
		return bridge.getMethod("eval", String.class).invoke(window, script);
	}
}

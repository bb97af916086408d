// Stand-in for the host program: the runtime that loads the client and gives it a logger.
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The host's runtime as the client sees it: where crashes are logged. */
public class RuntimeHost {

	/** Set by the host when it starts the client. */
	public static RuntimeHost instance = new RuntimeHost();

	private final Logger logger = LoggerFactory.getLogger("client");

	public Logger getLogger() {
		return logger;
	}
}

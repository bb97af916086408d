/*
 * Instances bundle an archive, a name and a weight given at construction. The static font is
 * separate state shared by every use.
 */
package unnamed;

/**
 * Holds the font item icons draw their quantity text with.
 */
public class SpeedSample {
	static FontRenderer font;

	/** The archive a loading step waits for. */
	CacheArchive archive;
	/** The step's name. */
	String name;
	/** The step's share of the loading bar (read as weight * 2082038361); every step counts 1. */
	int weight = -1458584087;

	SpeedSample(CacheArchive archive, String name) {
		this.archive = archive;
		this.name = name;
	}
}

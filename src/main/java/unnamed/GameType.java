/*
 * Immutable holder of the name string of one game.
 */
package unnamed;

/**
 * The game a client build belongs to, under the name its cache folder and settings files carry.
 * Start-up sets TileRange.game.
 */
public class GameType {
	final String name;

	GameType(String name) {
		this.name = name;
	}
}

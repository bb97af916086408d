/*
 * Holds shared static audio and connection settings, plus setGameState, which stores a new game
 * state on the client in multiplied form.
 */
package unnamed;

/**
 * Audio start-up settings shared by the output streams.
 */
public class Mixer {
	/**
	 * Positive when output streams are pumped by a background thread every 10 ms.
	 */
	static int threadCount;

	/** Switches the client to the given game state (see client.gameState). */
	static void setGameState(int state, int guard) {
		client.gameState = state * -2140599855;
	}
	/** The fallback game port of the chosen world, held multiplied. */
	static int secondaryPort;
}

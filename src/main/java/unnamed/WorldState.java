package unnamed;

/**
 * The state of the game world the client shows.
 */
public class WorldState {

	/** The plane the local player stands on (read as plane * -311647147). */
	static int plane;
}

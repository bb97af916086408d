/*
 * A single static int with no methods, starting at 0 and set directly by drag handling.
 */
package unnamed;

/**
 * State of a component drag; 0 when no drag is going on (read as dragState * -2116581745).
 */
public class SessionState {
	static int dragState;
}

/*
 * Records which keys a song plays on one patch.
 */
package unnamed;

/**
 * One patch a song uses (hash is the patch id), with a mark for each of the 128 keys the song
 * plays on it.
 */
public class TrackNode extends LinkedNode {
	byte[] notes = new byte[128];
}

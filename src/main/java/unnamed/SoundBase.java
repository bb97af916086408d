/*
 * Adds one int counter, starting at 0, to LinkedNode; nothing in this class resets it.
 */
package unnamed;

/**
 * Base of the sound data that streams play (RawSound). usage counts the samples charged to it
 * during one planning pass of AudioStream.
 */
public abstract class SoundBase extends LinkedNode {
	int usage;
}

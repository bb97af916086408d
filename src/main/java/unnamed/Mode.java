/*
 * Four stateless constant instances, which can be told apart only by reference.
 */
package unnamed;

/**
 * One of four fixed modes, in the order ResourceCache.modes lists them.
 */
public class Mode {
	static final Mode FIRST = new Mode();
	static final Mode SECOND = new Mode();
	static final Mode THIRD = new Mode();
	static final Mode FOURTH = new Mode();
}

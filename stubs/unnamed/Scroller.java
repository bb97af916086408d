// Stand-in for the host program's API: the renderer part that moves the animated textures on.
package unnamed;

public interface Scroller {
	/** Moves the animated textures on by the given number of client cycles. */
	void scrollTo(int cycles, int guard);
}

// Stand-in for the host program's API: the renderer callbacks of a GPU-drawing host.
package net.runelite.client.callback;

/** Called by the client where a GPU renderer takes over a drawing step. */
public interface DrawCallbacks {

	/** Advances an animated texture on the GPU. */
	void animate(Object texture, int cycle);
}

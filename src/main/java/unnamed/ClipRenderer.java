package unnamed;

/**
 * Mouse input over the 3D viewport (content type 1337).
 */
public class ClipRenderer {

	/**
	 * The mouse is over the viewport whose top-left is (left, top), with no menu open: the next
	 * scene draw collects the tags of the entities under that point into EventQueue
	 * (EventQueue.resetSeeds takes the point relative to the viewport and starts a new pick).
	 */
	static void handleViewportHover(int mouseX, int mouseY, int left, int top, int guard) {
		EventQueue.resetSeeds(mouseX - left, mouseY - top);
	}
}

package unnamed;

/**
 * The actor the camera follows.
 */
public class CameraController {

	/** The local player, whom the camera follows; null before login. */
	static Actor sharedBuffer;
	/** The component list the dragged component was drawn from. */
	static Component2[] segments;
}

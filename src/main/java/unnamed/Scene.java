package unnamed;

/**
 * The 3D viewport's camera position in fine scene units (128 a tile).
 */
public class Scene {
	/** Read as cameraX * 1884490031. */
	static int cameraX;
}

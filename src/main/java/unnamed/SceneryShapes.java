/*
 * A single test: true only for shape 22, false for every other shape.
 */
package unnamed;

/**
 * Shapes outside the scenery range that still carry a map scene.
 */
public class SceneryShapes {

	/** Ground decorations (shape 22) have their map scenes drawn too. */
	static boolean isMapScene(int shape, int guard) {
		return shape == 22;
	}
}

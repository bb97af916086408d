package unnamed;

/**
 * Holds the scene store of the loaded region; it is there, empty, from the start, as the session
 * reset clears it before any region may have been loaded.
 */
public class SceneHolder {
	static SceneGraph scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
}

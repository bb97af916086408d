/*
 * Keeps the one static SceneGraph that PlayerUpdater.updatePlayer adds players to.
 */
package unnamed;

/**
 * Holds the scene store of the loaded region.
 */
public class SceneHolder {
	static SceneGraph scene;
}

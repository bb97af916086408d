package unnamed;

/**
 * State the scene loader shares (SceneLoader.shared); the first commit reads none of it yet.
 */
public class SharedState {
}

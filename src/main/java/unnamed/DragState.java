package unnamed;

/**
 * The state of the component drag in progress.
 */
public class DragState {
	/** Client cycles since the drag started. */
	static int dragCycles;
}

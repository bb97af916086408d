/*
 * Holds one static value: the x origin of the component list that the dragged component was drawn
 * in.
 */
package unnamed;

/**
 * Where the component list of the dragged component was drawn: its origin x (stored as
 * originX * -1144082617).
 */
public class ViewState {
	static int viewAnchorX;
}

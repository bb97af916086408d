/*
 * Before a component is drawn, sets its model or text for the frame from its content type, leaving
 * other types unchanged.
 */
package unnamed;

/**
 * Per-frame content of components with a content type, applied before they are drawn
 * (ComponentType.drawWidgetTree).
 */
public class WidgetEffects {

	/**
	 * Beside the appearance designer (content types 300 to 326, RegionMap.handleOpcode), type
	 * 327 shows the appearance being designed and 328 the local player as drawn: both become
	 * player-model components (model type 5), with model state 0 for the designed appearance.
	 * Type 900 shows the chat line being typed (RecordComparator.typeChat), a * marking its end.
	 * Other types are left as they are.
	 */
	static void applyEffect(Component2 component, byte guard) {
		int type = component.contentType * 939098119;
		if (type == 327 || type == 328) {
			component.modelType = 5 * 1360929857;
			// 327 - 327 gives model state 0, the appearance being designed; 328 gives state 1, the
			// local player as drawn.
			component.modelState = (type - 327) * -1448975765;
		} else if (type == 900) {
			// The text is rebuilt from chatLine on every call, so the trailing * never piles up.
			component.text = RecordComparator.chatLine + "*";
		}
	}
}

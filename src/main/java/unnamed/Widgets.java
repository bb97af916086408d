/*
 * Applies a script's text change to a component looked up by its id.
 */
package unnamed;

/**
 * Changes scripts make to interface components.
 */
public class Widgets {

	/** Gives the component the text and marks it for drawing again when the text changed. */
	static void setText(int componentId, String text, byte guard) {
		Component2 component = WorldMapElementDef.getMapObject(componentId, (byte) -61);
		// An unknown id or unchanged text does nothing, so no redraw is requested.
		if (component != null && !text.equals(component.text)) {
			component.text = text;
			Renderer.markDirty(component, -1019792182);
		}
	}
}

/*
 * Answers whether a component is hidden by reading its hidden field alone.
 */
package unnamed;

/**
 * Whether a component is shown.
 */
public class WidgetVisibility {
	/** True when a script has hidden the component; hidden components are neither drawn nor given input. */
	static boolean isHidden(Component2 component, byte guard) {
		return component.hidden;
	}
}

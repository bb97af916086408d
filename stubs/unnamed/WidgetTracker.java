// Stand-in for the host program: the tracker the host keeps of interface components that scripts change.
package unnamed;

/** Tells the host that a script moved, resized or hid an interface component. */
public class WidgetTracker {

	/**
	 * Posts the changed component to the host's callbacks.
	 * @param component the component that changed
	 * @param unused unused
	 */
	void notifyChanged(Component2 component, byte unused) {
		if (client.instance != null && client.instance.getCallbacks() != null) {
			client.instance.getCallbacks().post(Component2.class, component);
		}
	}
}

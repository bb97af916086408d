// Stand-in for the host program's API: the event callbacks the host hands the client.
package net.runelite.client.callback;

import java.awt.event.MouseWheelEvent;

/**
 * What the host is told of the client's events. The host may replace an input event before the
 * client sees it.
 */
public interface Callbacks {

	/** Posts an event to the host's listeners. */
	void post(Class<?> type, Object event);

	/** Lets the host see, replace or consume a wheel event; returns the event the client handles. */
	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);
}

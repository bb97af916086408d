// Stand-in for the host program's API: one client script invocation.
package net.runelite.rs.api;

import net.runelite.api.widgets.Widget;

public interface RSScriptEvent {
	void setArguments(Object[] args);

	Object[] getArguments();

	Widget getSource();

	int getOp();

	String getOpbase();
}

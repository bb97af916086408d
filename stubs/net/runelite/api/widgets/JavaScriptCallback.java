// Stand-in for the host program's API: a host callback placed in a script's arguments.
package net.runelite.api.widgets;

/** Runs in place of a client script when the host put it in the script's first argument. */
public interface JavaScriptCallback {

	void run(Object event);
}

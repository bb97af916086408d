// Stand-in for the host program's API: an interface component as the host sees it.
package net.runelite.api.widgets;

public interface Widget {
}

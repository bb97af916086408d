// Stand-in for the host program's API: an interface opened inside a component.
package net.runelite.rs.api;

public interface RSInterfaceParent {
	int getId();
}

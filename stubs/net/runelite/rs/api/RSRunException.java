// Stand-in for the host program's API: a client exception that carries the failure it wraps.
package net.runelite.rs.api;

public interface RSRunException {
	Throwable getParent();
}

// Stand-in for the host program's API: an entry of the client's right-click menu.
package net.runelite.rs.api;

public interface RSMenuAction {
}

// Stand-in for the host program's API: the client's saved preferences.
package net.runelite.rs.api;

public interface RSClientPreferences {
	void setRememberedUsername(String username);

	String getRememberedUsername();
}

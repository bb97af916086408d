// Stand-in for the host program's API: the event posted when a health-bar definition is decoded.
package net.runelite.api.events;

/** Carries a decoded health-bar definition to the host's listeners. */
public class PostHealthBar {

	private Object healthBar;

	public Object getHealthBar() {
		return healthBar;
	}

	public void setHealthBar(Object healthBar) {
		this.healthBar = healthBar;
	}
}

// Stand-in for the host program's API: a synthesized sound effect.
package net.runelite.rs.api;

public interface RSSoundEffect {
	RSRawSound toRawAudioNode();
}

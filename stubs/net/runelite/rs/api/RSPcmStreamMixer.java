// Stand-in for the host program's API: the stream mixer.
package net.runelite.rs.api;

public interface RSPcmStreamMixer extends RSPcmStream {
	void addSubStream(RSPcmStream stream);
}

// Stand-in for the host program's API: a mixable sample stream.
package net.runelite.rs.api;

public interface RSPcmStream extends RSNode {
}

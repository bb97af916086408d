// Stand-in for the host program's API: the packet buffer with bit access and cipher.
package net.runelite.rs.api;

public interface RSPacketBuffer extends RSBuffer {
}

// Stand-in for the host program's API: a byte buffer with its read/write offset.
package net.runelite.rs.api;

public interface RSBuffer extends RSNode {
	byte[] getPayload();

	int getOffset();
}

/*
 * Static holder for one archive reference shared across the client.
 */
package unnamed;

/** Holds one of the client's cache archives, set when the archives are opened; PacketHandler.resetAll resets it. */
public class ArchiveSet {
	static Archive archive;
}

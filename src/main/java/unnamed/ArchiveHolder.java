/*
 * Shared static slot for one archive and a count kept in multiplied form.
 */
package unnamed;

/**
 * Holds the archive set by SceneBuilder.setArchive and the file count of its group 16.
 */
public class ArchiveHolder {
	static Archive archive;
	/** Read as fileCount * -1812370505. */
	static int fileCount;
}

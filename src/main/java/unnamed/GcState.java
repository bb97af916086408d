/*
 * Holds the collector sample fields, an archive reference and a writability probe; the probe uses
 * none of the statics.
 */
package unnamed;

/**
 * The last garbage-collector sample of GcMonitor: the wall time and the collector's total
 * collection time, in ms, held multiplied (read as lastWallTime * 3151603748493899241L and
 * lastCollectionTime * -299899639913478455L; -1 means no sample yet).
 */
public class GcState {
	static long lastWallTime;
	static long lastCollectionTime;

	/**
	 * Probes that file can be created and written, for the cache directory search: rewrites its
	 * first byte (an empty file gets one byte), closes it and, when delete is set, removes it
	 * again. Any failure gives false.
	 */
	static boolean isWritable(java.io.File file, boolean delete, byte guard) {
		try {
			java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw");
			// Reading before writing puts the first byte back unchanged; on an empty file read
			// gives -1, and write keeps only its low byte.
			int value = raf.read();
			raf.seek(0L);
			raf.write(value);
			raf.close();
			if (delete) {
				// The result of delete is not checked, so true only means opening, reading and
				// writing worked.
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	/** One of the client's cache archives, set when the archives are opened; PacketHandler.resetAll resets it. */
	static Archive archive;
}

/*
 * Declares queries over entries keyed by an int id, some also taking a child index or marker, that
 * return flags, sizes, versions, types or int arrays.
 */
package unnamed;

public interface IndexStore {

   boolean isReady(int id);

   int getSize(int id);

   boolean setFlag(int id, short marker);

   int[] getData(int id, int child);

   int getVersion(int id);

   boolean contains(int id, int child);

   int[] getIndices(int id);

   boolean isEmpty(int id);

   boolean isValid(int id);

   int getCount(int id, byte marker);

   int getType(int id);

   int[] getArchive(int id);

   boolean isLocked(int id);

   boolean isPresent(int id);
}

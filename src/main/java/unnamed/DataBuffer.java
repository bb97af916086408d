/*
 * Holds payload and key byte arrays plus integer offsets, sizes, a bit offset, checksum and flags.
 * The constructor assigns nothing, so arrays start null and numbers start at zero.
 */
package unnamed;

public class DataBuffer {

    byte[] payload;
    byte[] keyBytes;
    int readOffset;
    int writeOffset;
    int capacity;
    int length;
    int bitOffset;
    int checksum;
    int flags;

    DataBuffer() {
        try {
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "gf.<init>(" + ')');
        }
    }

}

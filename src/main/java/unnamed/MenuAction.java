/*
 * Holds menu entry fields and a few unrelated static helpers. clearArrays resets the player sync
 * tables. createCachedEntry prepares an outgoing packet buffer sized by the packet type, and
 * loadResourceEntry gives cached, archive-backed ResourceEntry lookups. Each helper rethrows a
 * RuntimeException through SceneUtil.wrapException with its own tag.
 */
package unnamed;

import net.runelite.rs.api.RSMenuAction;

public class MenuAction implements RSMenuAction {

    static final int ACTION_LIMIT = 2340;

    int menuId;

    int menuParam;

    static int[] slotArray;

    String menuText;

    static final int OPTION_COUNT = 12;

    public static final int BUILD_KEY = 19136782;

    static SpriteSheet spriteSheet;

    int menuType;

    int menuFlags;

    MenuAction() {
        try {
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cd.<init>(" + ')');
        }
    }

    /**
     * Sets PlayerSyncReader.localCount to 0 and, for each of 2048 slots, clears the update buffer
     * and sets the move type to 1. A guard of 1204117923 or more throws IllegalStateException on
     * the first slot.
     */
    static void clearArrays(int guard) {
        try {
            PlayerSyncReader.localCount = 0;
            for(int index = 0; index < 2048; ++index) {
                if(guard >= 1204117923) {
                    throw new IllegalStateException();
                }
                PlayerSyncReader.updateBuffers[index] = null;
                PlayerSyncReader.moveTypes[index] = 1;
            }
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cd.t(" + ')');
        }
    }

    /**
     * Takes a pooled buffer from PacketBuffer.acquire and records the packet type it came from. It
     * then gives the buffer a fresh BitPacketBuffer with the seeded random attached and the type's
     * ordinal key written as the first byte, and resets the offset to 0. In the -1, -2, at-most-18
     * and at-most-98 branches, a guard of 1 or less throws IllegalStateException.
     */
    public static PooledBuffer createCachedEntry(MenuAction2 packetType, SeededRandom random, byte guard) {
        try {
            PooledBuffer packet = PacketBuffer.acquire(-1208544567);
            packet.source = packetType;
            packet.type = packetType.valueKey * -1096231181;
            // buffer capacity depends on the packet's declared length
            if(190922569 * packet.type == -1) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }
                packet.buffer = new BitPacketBuffer(260);
            } else if(-2 == 190922569 * packet.type) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }
                packet.buffer = new BitPacketBuffer(10000);
            } else if(packet.type * 190922569 <= 18) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }
                packet.buffer = new BitPacketBuffer(20);
            } else if(190922569 * packet.type <= 98) {
                if(guard <= 1) {
                    throw new IllegalStateException();
                }
                packet.buffer = new BitPacketBuffer(100);
            } else {
                packet.buffer = new BitPacketBuffer(260);
            }
            packet.buffer.setRandom(random, (byte) -61);
            packet.buffer.writeByte(packetType.ordinalKey * 116143945, (byte) -88);
            packet.offset = 0;
            return packet;
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cd.j(" + ')');
        }
    }

    /**
     * Returns the cached entry for id when one exists. On a miss it reads file id of group 8 from
     * ResourceEntry.archive and decodes it when data came back. It caches the entry either way, so
     * a missing file yields a default entry that later calls take from the cache without reading
     * the archive again. A guard of 0 or less throws on a cache hit or when data is decoded.
     */
    public static ResourceEntry loadResourceEntry(int id, byte guard) {
        try {
            ResourceEntry cached = (ResourceEntry)ResourceEntry.cache.get(id);
            if(null != cached) {
                if(guard <= 0) {
                    throw new IllegalStateException();
                } else {
                    return cached;
                }
            } else {
                byte[] data = ResourceEntry.archive.getFile(8, id, (byte) 17);
                ResourceEntry entry = new ResourceEntry();
                if(null != data) {
                    if(guard <= 0) {
                        throw new IllegalStateException();
                    }
                    entry.decode(new PacketBuffer(data), -339661207);
                }
                ResourceEntry.cache.put(entry, id);
                return entry;
            }
        } catch(RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cd.s(" + ')');
        }
    }

}

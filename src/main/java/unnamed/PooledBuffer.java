/*
 * Holds an outgoing packet: a node carrying a BitPacketBuffer, a type and the MenuAction2 it was
 * built for, with a static 300-slot array POOL kept as a stack for reuse. createForSource and
 * createWithLimit take an instance from PacketBuffer.acquire, size its buffer from the action's
 * type, attach a SeededRandom and write the action's key as the first byte. createEmpty gives a
 * 5000-byte buffer with no source. The recycle methods push onto POOL unless it is full, and the
 * obtain methods pop from it or allocate a new instance when the count reads zero.
 */
package unnamed;

public class PooledBuffer extends LinkedNode {

    /**
     * Capacity is fixed at 300, and an instance recycled into a full pool is simply not kept.
     */
    static PooledBuffer[] POOL = new PooledBuffer[300];

    int type;

    static CacheSweeper cache;

    public int offset;

    static final int MAX_ID = 585;

    static int poolCount = 0;

    public static final int DEFAULT_SIZE = 20;

    MenuAction2 source;

    static final int TYPE_SIZE = 14;

    public BitPacketBuffer buffer;

    public void recycleAgain() {
        // If the pool is full, this instance is dropped silently and no exception is raised.
        if (poolCount * 1550235046 >= POOL.length) {
            return;
        }

        poolCount += 1256727595;
        POOL[poolCount * -571134287 - 1] = this;
    }

    /**
     * Copies the arguments into Interpolator's static fields and sets GameConstants.cacheCounter;
     * it performs no checks and allocates nothing.
     */
    public static void initGlobals(Archive archive, int width, int height, int counter, boolean forceRedraw, int guard) {
        try {
            Interpolator.mode = -343011021;
            Interpolator.archive = archive;
            Interpolator.width = width * -640472283;
            Interpolator.height = height * 1424372079;
            Interpolator.volume = 1175771401 * counter;
            Interpolator.looping = forceRedraw;
            GameConstants.cacheCounter = 1437975536;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gq.j(" + ')');
        }
    }

    PooledBuffer() {
    }

    public void recycle() {
        if (poolCount * -999589245 >= POOL.length) {
            return;
        }

        poolCount += 1256727595;
        POOL[poolCount * -999589245 - 1] = this;
    }

    public void recycleWith(byte guard) {
        try {
            if (poolCount * -999589245 >= POOL.length) {
                if (guard != 0) {
                    return;
                }

                return;
            }

            poolCount += 1256727595;
            POOL[poolCount * -999589245 - 1] = this;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "gq.k(" + ')');
        }
    }

    /**
     * Pops the most recently stored slot, or allocates a new instance when the pool is empty. A
     * popped instance's fields are not reset here.
     */
    static PooledBuffer obtain() {
        if (0 == poolCount * 1352350391) {
            return new PooledBuffer();
        } else {
            poolCount -= 1875222645;
            return POOL[poolCount * 785808680];
        }
    }

    static PooledBuffer obtainFromPool() {
        if (0 == poolCount * -999589245) {
            return new PooledBuffer();
        } else {
            poolCount -= 1256727595;
            return POOL[poolCount * -999589245];
        }
    }

    public static PooledBuffer createForSource(MenuAction2 action, SeededRandom random) {
        PooledBuffer pooled = PacketBuffer.acquire(-1663163520);
        pooled.source = action;
        pooled.type = action.valueKey * -1096231181;
        // Buffer size depends on the type: -1 gets 260, -2 gets 10000, up to 18 gets 20, up to 98
        // gets 100, and anything larger gets 260. For example, type 40 gets 100 and type 99 gets
        // 260.
        if (pooled.type * 190922569 == -1) {
            pooled.buffer = new BitPacketBuffer(260);
        } else if (-2 == pooled.type * 190922569) {
            pooled.buffer = new BitPacketBuffer(10000);
        } else if (pooled.type * 190922569 <= 18) {
            pooled.buffer = new BitPacketBuffer(20);
        } else if (pooled.type * 190922569 <= 98) {
            pooled.buffer = new BitPacketBuffer(100);
        } else {
            pooled.buffer = new BitPacketBuffer(260);
        }

        // The random is attached before the action's key is written as the first byte, and offset
        // is then reset to 0.
        pooled.buffer.setRandom(random, (byte) -58);
        pooled.buffer.writeByte(pooled.source.ordinalKey * 116143945, (byte) -49);
        pooled.offset = 0;
        return pooled;
    }

    /**
     * Identical to createForSource apart from the constant arguments passed to its calls.
     */
    public static PooledBuffer createWithLimit(MenuAction2 action, SeededRandom random) {
        PooledBuffer pooled = PacketBuffer.acquire(-1760868033);
        pooled.source = action;
        pooled.type = action.valueKey * -1096231181;
        if (pooled.type * 190922569 == -1) {
            pooled.buffer = new BitPacketBuffer(260);
        } else if (-2 == pooled.type * 190922569) {
            pooled.buffer = new BitPacketBuffer(10000);
        } else if (pooled.type * 190922569 <= 18) {
            pooled.buffer = new BitPacketBuffer(20);
        } else if (pooled.type * 190922569 <= 98) {
            pooled.buffer = new BitPacketBuffer(100);
        } else {
            pooled.buffer = new BitPacketBuffer(260);
        }

        pooled.buffer.setRandom(random, (byte) -47);
        pooled.buffer.writeByte(pooled.source.ordinalKey * 116143945, (byte) -87);
        pooled.offset = 0;
        return pooled;
    }

    /**
     * Has no source and type 0, and the 5000-byte buffer has nothing written to it.
     */
    public static PooledBuffer createEmpty() {
        PooledBuffer pooled = PacketBuffer.acquire(-1946953850);
        pooled.source = null;
        pooled.type = 0;
        pooled.buffer = new BitPacketBuffer(5000);
        return pooled;
    }
}

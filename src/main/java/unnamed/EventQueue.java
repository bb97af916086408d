/*
 * Packs events into longs, stores them in a 1000-slot static array, and reads fields back out; all
 * fields and methods are static, and the constructor always throws. packEvent builds this layout:
 * bits 0–6 from kind, bits 7–13 from priority, bits 14–15 from target, bit 16 as the variant flag,
 * and bits 17–48 from metadata. getSlotId* read bits 7–13, getPriority* read bits 14–15, isFlagSet
 * reads bit 16, and getValue reads the top field. The push methods write at writeCursor. The
 * resetSeeds variants rewind writeCursor to 0, store two scaled ints, set enabled and clear ready.
 * Two unrelated helpers decode bytes to text and load cached ChatMessage entries.
 */
package unnamed;

public class EventQueue {

    /**
     * The static initializer allocates 1000 entries; a push whose index falls outside 0–999 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long[] events;

    static boolean ready;

    /**
     * 127 is the mask of the two 7-bit fields at bits 0–6 and 7–13.
     */
    public static final int SLOT_MASK = 127;

    static int counter;

    public static int writeCursor;

    public static final int WIDTH_BITS = 4;

    static int tailIndex;

    public static final int SLOT_LIMIT = 48;

    static int lastSlot;

    static int headIndex;

    static int seedB;

    public static boolean enabled = false;

    static int pendingCount;

    public static int getValue(long event) {
        // Shifts off the low 17 bits and keeps 32, so the int packEvent was given comes back
        // unchanged, negatives included: metadata -1 packs to 0xFFFFFFFF << 17 and returns -1.
        return (int) (event >>> 17 & 4294967295L);
    }

    public static final void setSink(ScriptSource sink, byte guard) {
        try {
            // The guard argument is not read.
            SecureRandomProvider.cipherState = sink;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "df.l(" + ')');
        }
    }

    static boolean isKeyEvent(long event) {
        // True only when ShapeMaskCache.extractBits returns 2 for this event.
        return ShapeMaskCache.extractBits(event) == 2;
    }

    EventQueue() throws Throwable {
        try {
            // Error is not a RuntimeException, so it passes the catch and every construction
            // attempt fails; the class is used only through its static members.
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "df.<init>(" + ')');
        }
    }

    public static boolean isValidEvent(long event) {
        // A zero long counts as no event; otherwise the answer is the negation of
        // MovementType.isFlagSet.
        return 0L != event && !MovementType.isFlagSet(event);
    }

    public static int getSlotIdA(int index) {
        // Reads a stored entry, not an argument; this is the field packEvent fills from priority &
        // 127, so packEvent(5, 9, 0, false, 0) stored here reads back as 9.
        return (int) (events[index] >>> 7 & 127L);
    }

    public static int getSlotIdB(int index) {
        // Same bits as getSlotIdA; getSlotIdC and getSlotIdD are identical too.
        return (int) (events[index] >>> 7 & 127L);
    }

    public static int getSlotIdC(int index) {
        return (int) (events[index] >>> 7 & 127L);
    }

    public static int getSlotIdD(int index) {
        return (int) (events[index] >>> 7 & 127L);
    }

    public static int getPriority(long event) {
        // Two bits, so the range is 0–3; this is the field packEvent fills from target & 3, so a
        // target of 6 packs and reads back as 2.
        return (int) (event >>> 14 & 3L);
    }

    public static int getPriorityB(long event) {
        return (int) (event >>> 14 & 3L);
    }

    public static int getPriorityC(long event) {
        return (int) (event >>> 14 & 3L);
    }

    public static int getPriorityD(long event) {
        return (int) (event >>> 14 & 3L);
    }

    public static String decodeText(byte[] data, int guard) {
        try {
            // Decodes the whole array from offset 0; a null array throws NullPointerException,
            // which the catch wraps like any other RuntimeException.
            return decodeLatin1(data, 0, data.length, 44636829);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "df.s(" + ')');
        }
    }

    public static boolean isValidEventB(long event) {
        return 0L != event && !MovementType.isFlagSet(event);
    }

    // the cursor is stored multiplied; the product yields the new count
    static final void pushEventA(long event) {
        events[(writeCursor += 2140555781) * 1633088205 - 1] = event;
    }

    /**
     * Matches the shift getPriority uses.
     */
    static final int PRIORITY_SHIFT = 14;

    public static int getValueB(long event) {
        return (int) (event >>> 17 & 4294967295L);
    }

    public static int getPriorityE(long event) {
        return (int) (event >>> 14 & 3L);
    }

    public static long packEvent(int kind, int priority, int target, boolean variant, int metadata) {
        long packed = 0L;
        // Each argument is masked before shifting so it cannot spill into a neighbouring field; a
        // kind of 130 packs as 2.
        packed |= (long) (kind & 127) << 0;
        packed |= (long) (priority & 127) << 7;
        packed |= (long) (target & 3) << 14;
        // Widening metadata to long and masking with 32 ones keeps a negative int from
        // sign-extending into bits 49–63.
        packed |= ((long) metadata & 4294967295L) << 17;
        if (variant) {
            packed = (long) 65536 | packed;
        }
        // Example: packEvent(3, 10, 2, true, 5) gives 3 + 1280 + 32768 + 65536 + 655360 = 754947.
        return packed;
    }

    public static long packEventB(int kind, int priority, int target, boolean variant, int metadata) {
        long packed = 0L;
        packed |= (long) (kind & 127) << 0;
        packed |= (long) (priority & 127) << 7;
        packed |= (long) (target & 3) << 14;
        packed |= ((long) metadata & 4294967295L) << 17;
        if (variant) {
            // The int 65536 widens to long before the OR, so the result matches packEvent.
            packed |= 65536;
        }
        return packed;
    }

    static int seedA;

    static boolean isFlagSet(long event) {
        // Bit 16 is the variant flag that packEvent sets.
        return 1 == (int) (event >>> 16 & 1L);
    }

    /**
     * Sets the picking point, seed and otherSeed being its x and y in the viewport (seedB, seedA),
     * and resets writeCursor to 0, so the next push writes the first slot again. It also sets
     * enabled and clears ready.
     */
    public static final void resetSeeds(int seed, int otherSeed) {
        seedB = 1664144933 * seed;
        seedA = 2032479583 * otherSeed;
        enabled = true;
        writeCursor = 0;
        ready = false;
    }

    public static final void resetSeedsB(int seedB, int seedA) {
        // Uses the same multipliers as resetSeeds, so both leave the same stored pair for the same
        // arguments.
        EventQueue.seedB = 1664144933 * seedB;
        EventQueue.seedA = 2032479583 * seedA;
        enabled = true;
        writeCursor = 0;
        ready = false;
    }

    public static final void resetSeedsC(int seedB, int seedA) {
        // Uses multipliers different from resetSeeds, so the same arguments leave different values
        // in seedB and seedA.
        EventQueue.seedB = 474861541 * seedB;
        EventQueue.seedA = -1882656011 * seedA;
        enabled = true;
        writeCursor = 0;
        ready = false;
    }

    public static long packEventC(int kind, int priority, int target, boolean variant, int metadata) {
        long packed = 0L;
        packed |= (long) (kind & 127) << 0;
        // The shift happens in int before widening; 127 << 7 still fits in an int, so the result
        // matches packEvent.
        packed |= (long) ((priority & 127) << 7);
        packed |= (long) (target & 3) << 14;
        packed |= ((long) metadata & 4294967295L) << 17;
        if (variant) {
            packed = (long) 65536 | packed;
        }
        return packed;
    }

    static final void pushEventB(long event) {
        // Same write as pushEventA; pushEventC, pushEventD and pushEventE are identical too.
        events[(writeCursor += 2140555781) * 1633088205 - 1] = event;
    }

    static final void pushEventC(long event) {
        events[(writeCursor += 2140555781) * 1633088205 - 1] = event;
    }

    static final void pushEventD(long event) {
        events[(writeCursor += 2140555781) * 1633088205 - 1] = event;
    }

    static boolean isFlagSetB(long event) {
        return 1 == (int) (event >>> 16 & 1L);
    }

    static final boolean isReady() {
        // Returns enabled, which the reset methods set true; the ready field is not read here.
        return enabled;
    }

    static final int getSeed() {
        // Returns seedB through a multiplier rather than its stored value.
        return -1274503885 * seedB;
    }

    static boolean isTypeTwoB(long event) {
        return ShapeMaskCache.extractBits(event) == 2;
    }

    public static ChatMessage loadCachedItem(int id, int guard) {
        try {
            // The cache is keyed by the id widened to long; a hit returns the same object every
            // time.
            ChatMessage cached = (ChatMessage)ChatMessage.cache.get((long)id);
            if(cached != null) {
                // A guard of 1285340566 turns a cache hit into an IllegalStateException, which the
                // catch wraps.
                if (guard == 1285340566) {
                    throw new IllegalStateException();
                }
                return cached;
            } else {
                // On a miss, reads file id of group 9 from ChatMessage.archive.
                byte[] data = ChatMessage.archive.getFile(9, id, (byte)88);
                ChatMessage item = new ChatMessage();
                item.id = id * 1787041619;
                // When the file is absent, the entry keeps its constructor defaults but still runs
                // postDecode and is cached, so the archive is not read again for that id.
                if(data != null) {
                    item.decode(new PacketBuffer(data), (byte)-127);
                }

                item.postDecode((byte)-111);
                ChatMessage.cache.put(item, (long)id);
                return item;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "df.j(" + ')');
        }

    }

    public static String decodeLatin1(byte[] data, int offset, int length, int guard) {
        try {
            char[] chars = new char[length];
            int count = 0;

            // Needs offset + length ≤ data.length; an index past the end throws and is wrapped.
            for(int index = 0; index < length; ++index) {
                int value = data[index + offset] & 255;
                // The string can come out shorter than length: bytes 72, 0, 105 give "Hi".
                if(0 == value) {
                    // zero bytes are skipped
                    if (guard == -866681770) {
                        throw new IllegalStateException();
                    }
                } else {
                    // Bytes 1–127 and 160–255 keep their own value as the char; only 128–159 go
                    // through the table.
                    if(value >= 128) {
                        if (guard == -866681770) {
                            throw new IllegalStateException();
                        }
                        if(value < 160) {
                            if (guard == -866681770) {
                                throw new IllegalStateException();
                            }
                            char mapped = Cp1252Codec.CP1252_HIGH_TABLE[value - 128];
                            // A table entry of 0 has no mapping, so the byte becomes '?' (63).
                            if(0 == mapped) {
                                if (guard == -866681770) {
                                    throw new IllegalStateException();
                                }
                                mapped = 63;
                            }

                            value = mapped;
                        }
                    }

                    chars[count++] = (char)value;
                }
            }

            // Only the first count chars are used, which leaves out the room reserved for dropped
            // zero bytes.
            return new String(chars, 0, count);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "df.u(" + ')');
        }
    }

    static final void pushEventE(long event) {
        events[(writeCursor += 2140555781) * 1633088205 - 1] = event;
    }

    static {
        seedB = 0;
        seedA = 0;
        ready = false;
        writeCursor = 0;
        // Fixes the capacity the push methods write into.
        events = new long[1000];
    }

}

/*
 * Decodes the block stream of a bzip2 file whose stream header has already been removed, writing
 * the bytes into a caller array. decompress creates a fresh state, positions the bit reader at the
 * given byte offset and calls decodeBlock once per block marker. All blocks share the bit cursor
 * inputBits, the output array and outputCount, so their bytes append in order. decodeBlock works
 * through the standard bzip2 stages: symbol map, selectors, Huffman tables, run and move-to-front
 * decoding, the inverse transform and final run-length expansion. Output stops as soon as
 * outLength bytes exist, even in the middle of a block.
 */
package unnamed;

public final class Bzip2State {
    int blockCount;
    int runCount;
    byte lastByte;
    byte[] output;
    int outputCount;
    int bytePos;
    int blockSize;
    /**
     * Position in blockData where the inverse transform chain starts, read as the first 24 bits of
     * each block.
     */
    int origPtr;
    /**
     * Holds the decoded selector list: entry k names the Huffman table used for symbols 50k to 50k
     * + 49 of the block.
     */
    byte[] inputBuffer;
    final int maxAlphaSize = 258;
    /**
     * Holds per-symbol counts while decoding; a prefix sum then turns each count into that
     * symbol's first slot in sorted order.
     */
    int[] cftab;
    byte[] unzftab;
    final int maxSelectors = 18002;
    boolean[] inUse16;
    /**
     * Shortest code length of each table; decoding reads this many bits before extending the code.
     */
    int[] perm;
    byte[] seqToUnseq;
    boolean[] inUse;
    int groupPos;
    final int inUseGroupCount = 16;
    final int maxGroups = 6;
    byte[] tt;
    int runLength;
    int nSelectors;
    int endPos;
    final int groupSize = 50;
    int currentGroup;
    int groupCount;
    byte[] selectors;
    int alphaCount;
    int[] selectorMtf;
    int[][] permTable;
    int cumulative;
    int[][] baseTable;
    int[] limit;
    final int outputCapacity = 4096;
    int nInUse;
    byte[][] codeLengths;
    int[][] limitTable;

    /**
     * Returns 2 raised to 7 + exp / 256, truncated: exp 0 gives 128, exp 256 gives 256 and exp
     * -256 gives 64.
     */
    static int powerOfTwo(int exp, int d) {
        try {
            float exponent = (float)exp;
            float divisor = 256.0f;
            return (int)Math.pow(2.0, 7.0f + exponent / divisor);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kw.ao(").append(')').toString());
        }
    }

    Bzip2State() {
        try {
            this.bytePos = 0;
            this.origPtr = 0;
            this.limit = new int[256];
            this.cftab = new int[257];
            this.inUse = new boolean[256];
            this.inUse16 = new boolean[16];
            this.seqToUnseq = new byte[256];
            this.output = new byte[4096];
            this.selectorMtf = new int[16];
            this.unzftab = new byte[18002];
            this.inputBuffer = new byte[18002];
            this.codeLengths = new byte[6][258];
            this.limitTable = new int[6][258];
            this.permTable = new int[6][258];
            this.baseTable = new int[6][258];
            this.perm = new int[6];
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kw.<init>(").append(')').toString());
        }
    }

    /** The block after the inverse transform: byte in the low 8 bits, next index above. */
    int[] blockData;
    byte[] input;
    int inputBits;

    /**
     * Decodes headerless bzip2 data (the blocks of a 900k stream without the "BZh9" magic) from
     * in[offset..] into out[0..outLength). Returns the bytes written.
     */
    static int decompress(byte[] out, int outLength, byte[] in, int inLength, int offset) {
        Bzip2State state = new Bzip2State();
        state.input = in;
        state.inputBits = offset * 8;
        state.output = out;
        state.outputCount = 0;
        state.blockData = new int[900000];
        // Each block starts with the 48-bit marker 0x314159265359. Anything else, such as the
        // end-of-stream marker, ends the loop.
        while(state.outputCount < outLength && state.readBits(24) == 0x314159 && state.readBits(24) == 0x265359) {
            // Reads past the 32-bit block checksum and the 1-bit randomised flag so the cursor
            // reaches origPtr.
            state.readBits(32);
            state.readBits(1);
            state.decodeBlock(outLength);
        }

        return state.outputCount;
    }

    /**
     * Reads count bits, most significant first. Stream bit i is bit 7 - (i & 7) of byte i >> 3, so
     * inputBits 10 reads bit 5 of byte 1.
     */
    int readBits(int count) {
        int value = 0;
        for(int i = 0; i < count; ++i, ++this.inputBits) {
            value = value << 1 | this.input[this.inputBits >> 3] >> 7 - (this.inputBits & 7) & 1;
        }

        return value;
    }

    /** Reads one block: symbol map, Huffman tables, selectors, then the MTF/run data, and outputs it. */
    void decodeBlock(int outLength) {
        this.origPtr = this.readBits(24);
        this.nInUse = 0;
        for(int i = 0; i < 16; ++i) {
            this.inUse16[i] = this.readBits(1) == 1;
        }

        for(int i = 0; i < 256; ++i) {
            // A symbol can be in use only if its group of 16 is set in inUse16. The stream holds
            // no bits for symbols in cleared groups.
            this.inUse[i] = this.inUse16[i >> 4] && this.readBits(1) == 1;
            if(this.inUse[i]) {
                this.seqToUnseq[this.nInUse++] = (byte)i;
            }
        }

        // Adds two symbols to the alphabet: the run symbols take values 0 and 1, and end-of-block
        // is nInUse + 1.
        this.alphaCount = this.nInUse + 2;
        this.groupCount = this.readBits(3);
        this.nSelectors = this.readBits(15);
        byte[] order = {0, 1, 2, 3, 4, 5};
        for(int i = 0; i < this.nSelectors; ++i) {
            int j = 0;
            // Selectors are move-to-front coded in unary: j one-bits pick order[j], which then
            // moves to the front. With order {0,1,2,3,4,5} and j = 2, the group is 2 and order
            // becomes {2,0,1,3,4,5}.
            while(this.readBits(1) == 1) {
                ++j;
            }

            byte group = order[j];
            for(; j > 0; --j) {
                order[j] = order[j - 1];
            }

            order[0] = group;
            this.inputBuffer[i] = group;
        }

        for(int t = 0; t < this.groupCount; ++t) {
            int length = this.readBits(5);
            int min = 32;
            int max = 0;
            for(int i = 0; i < this.alphaCount; ++i) {
                // Lengths are delta coded from a 5-bit start. Each 1 bit is followed by 0 for +1
                // or 1 for -1, and a 0 bit ends the current symbol.
                while(this.readBits(1) == 1) {
                    length += this.readBits(1) == 0 ? 1 : -1;
                }

                this.codeLengths[t][i] = (byte)length;
                min = Math.min(min, length);
                max = Math.max(max, length);
            }

            // Canonical codes: permTable lists symbols by length, limitTable[len] is the last code
            // of that length and baseTable[len] maps a code to its place in permTable.
            int index = 0;
            for(int len = min; len <= max; ++len) {
                for(int i = 0; i < this.alphaCount; ++i) {
                    if(this.codeLengths[t][i] == len) {
                        this.permTable[t][index++] = i;
                    }
                }
            }

            // Example with lengths A=1, B=2, C=2: permTable is A, B, C; length 1 gets base 0 and
            // limit 0, and length 2 gets base -1 and limit 3. Bit 0 gives code 0, which is at most
            // 0, so the symbol is A. Bits 1 then 0 give code 2, which is at most 3, so the symbol
            // is permTable[2 - 1], B.
            int code = 0;
            index = 0;
            for(int len = min; len <= max; ++len) {
                this.baseTable[t][len] = index - code;
                for(int i = 0; i < this.alphaCount; ++i) {
                    if(this.codeLengths[t][i] == len) {
                        ++code;
                        ++index;
                    }
                }

                this.limitTable[t][len] = code - 1;
                code <<= 1;
            }

            this.perm[t] = min;
        }

        byte[] mtf = new byte[256];
        for(int i = 0; i < 256; ++i) {
            mtf[i] = (byte)i;
            this.cftab[i] = 0;
        }

        int count = 0;
        int run = 0;
        int runBit = 1;
        this.groupPos = 0;
        this.currentGroup = -1;
        while(true) {
            // Every 50 symbols the next selector picks the table.
            if(this.groupPos == 0) {
                this.groupPos = 50;
                ++this.currentGroup;
            }

            --this.groupPos;
            int t = this.inputBuffer[this.currentGroup];
            int len = this.perm[t];
            int code = this.readBits(len);
            // Extends the code one bit at a time until it no longer exceeds the last code of its
            // length.
            while(code > this.limitTable[t][len]) {
                code = code << 1 | this.readBits(1);
                ++len;
            }

            int symbol = this.permTable[t][code + this.baseTable[t][len]];
            // Run symbols build the run length in bijective base 2: the first counts 1 or 2, the
            // next 2 or 4, and so on. Run symbol 0 followed by run symbol 1 gives 1 + 4 = 5.
            if(symbol <= 1) {
                run += runBit << symbol;
                runBit <<= 1;
                continue;
            }

            // A pending run repeats the front entry. Entries hold indices into seqToUnseq, which
            // are mapped to real bytes only after decoding.
            int value = mtf[0] & 255;
            this.cftab[value] += run;
            for(; run > 0; --run) {
                this.blockData[count++] = value;
            }

            runBit = 1;
            if(symbol == this.nInUse + 1) {
                break;
            }

            // Symbol s stands for move-to-front position s - 1, so that entry is emitted and moved
            // to the front.
            value = mtf[symbol - 1] & 255;
            System.arraycopy(mtf, 0, mtf, 1, symbol - 1);
            mtf[0] = (byte)value;
            ++this.cftab[value];
            this.blockData[count++] = value;
        }

        // Inverse transform: links each position to the next, starting at origPtr.
        int sum = 0;
        // After the prefix sum, cftab[b] is the number of entries smaller than b, which is b's
        // first slot in sorted order.
        for(int i = 0; i < 256; ++i) {
            int c = this.cftab[i];
            this.cftab[i] = sum;
            sum += c;
        }

        for(int i = 0; i < count; ++i) {
            int value = this.seqToUnseq[this.blockData[i] & 255] & 255;
            // Stores i in the high bits of the entry at b's next sorted slot. Every entry is below
            // 256 before this loop, so link and byte never overlap, and the following step keeps
            // the link when it swaps in the real byte.
            this.blockData[this.cftab[this.blockData[i] & 255]++] |= i << 8;
            this.blockData[i] = this.blockData[i] & ~255 | value;
        }

        // Walks the chain; four equal bytes are followed by a repeat count.
        int next = this.blockData[this.origPtr] >>> 8;
        int last = -1;
        int same = 0;
        // Walks at most count links and stops early once outLength bytes are written.
        for(int i = 0; i < count && this.outputCount < outLength; ++i) {
            int entry = this.blockData[next];
            int value = entry & 255;
            next = entry >>> 8;
            // After four equal bytes, the next value is a repeat count: A A A A 3 writes seven As.
            // The run tracking then resets.
            if(same == 4) {
                for(; value > 0 && this.outputCount < outLength; --value) {
                    this.output[this.outputCount++] = (byte)last;
                }

                same = 0;
                last = -1;
                continue;
            }

            same = value == last ? same + 1 : 1;
            last = value;
            this.output[this.outputCount++] = (byte)value;
        }
    }
}

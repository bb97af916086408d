package unnamed;

/**
 * This is working state for a bzip2 block decoder. The final sizes match the format's limits: 258
 * symbols, 6 Huffman tables, 50 symbols per group and 18002 selectors.
 */
public final class Bzip2State {
    int blockCount;
    int runCount;
    byte lastByte;
    byte[] output;
    int outputCount;
    int bytePos;
    int blockSize;
    int origPtr;
    byte[] inputBuffer;
    final int maxAlphaSize = 258;
    int[] cftab;
    byte[] unzftab;
    final int maxSelectors = 18002;
    boolean[] inUse16;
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
     * Returns 2^(7 + exp/256), truncated to int, so exp 0 gives 128 and exp 256 gives 256. The
     * argument d is ignored.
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
            // The tables below have one row per Huffman table and one column per symbol.
            this.codeLengths = new byte[6][258];
            this.limitTable = new int[6][258];
            this.permTable = new int[6][258];
            this.baseTable = new int[6][258];
            this.perm = new int[6];
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("kw.<init>(").append(')').toString());
        }
    }
}

package unnamed;

public class Flags {

    /** The regions of the loaded map, by region id (x << 8 | y), in the order the server sent them. */
    static int[] levelIds;

    /** For each loaded region: its XTEA key, its terrain and object group ids, and their data. */
    static int[][] regionKeys;
    static int[] terrainFileIds;
    static int[] objectFileIds;
    static byte[][] terrainData;
    static byte[][] objectData;

    public static final int MODE_A = 2;

    static final int MODE_B = 2;

    public static final int MODE_C = 1;

    /**
     * Always throws Error, which the RuntimeException handler does not catch.
     */
    Flags() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "go.<init>(" + ')');
        }
    }
	/** The component under the mouse whose tooltip is due. */
	static Component2 hoverTarget;
}

package unnamed;

public class Flags {

    static int[] levelIds;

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
}

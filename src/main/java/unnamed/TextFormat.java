/*
 * Builds the inline tags and fixed strings used in client text, such as image and color markup,
 * separators and parentheses. The static strings are set once at class load, and the class cannot
 * be instantiated.
 */
package unnamed;

public class TextFormat {

    static String closeParen;

    static String comma;

    static String lineBreak;

    static String openParen;

    static String separator;

    static String pipe;

    public static final int BUILD_KEY = 19136824;

    static String colCloseTag;

    static String trueString = "true";

    static final int TAG_PADDING = 2;

    static {
        comma = ",";
        pipe = "|";
        openParen = " (";
        closeParen = ")";
        separator = "->";
        lineBreak = "<br>";
        colCloseTag = "</col>";
    }

    /**
     * Example: id 5 gives "<img=5>"; iconTag builds the same tag.
     */
    static String imageTag(int id) {
        return "<img=" + id + ">";
    }

    static String iconTag(int id) {
        return "<img=" + id + ">";
    }

    /**
     * Hands the event to Player.runScript with the fixed value 500000 and wraps any
     * RuntimeException; guard is not read.
     */
    public static void queueScriptEvent(ScriptEvent event, int guard) {
        try {
            Player.runScript(event, 500000, (byte) -74);
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cc.s(" + ')');
        }
    }

    /**
     * The color is written in lowercase hex without padding: 0xff0000 gives "<col=ff0000>", but
     * 0x00ff00 gives "<col=ff00>". colorStartTag builds the same tag.
     */
    static String colorTag(int color) {
        return "<col=" + Integer.toHexString(color) + ">";
    }

    /**
     * Always throws Error, which the catch does not wrap, so no instance is ever created.
     */
    TextFormat() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "cc.<init>(" + ')');
        }
    }

    static String colorStartTag(int color) {
        return "<col=" + Integer.toHexString(color) + ">";
    }

    /** Put around an NPC's combat level in its menu name. */
    static String levelPrefix = "(";
    static String levelSuffix = ")";
}

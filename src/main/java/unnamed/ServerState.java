/*
 * Static fields only, with no methods. The title-screen code reads and writes them directly, so
 * they keep whatever the last frame left. Strings start empty rather than null, counters and flags
 * start at 0 and false, and the sprite fields stay null until they are set.
 */
package unnamed;

/**
 * State of the title screen: the login boxes and their text, the three message lines, the
 * loading bar, the world-select page and the sprites the screen is drawn with.
 */
public class ServerState {
	/** Step of the login screen (which box is shown). */
	static int loginState;
	/** Field with the caret: 0 the username, 1 the password. */
	static int focusedField;
	/** Which help link the error box offers. */
	static int linkType;
	/** Kind of the notice box: ban or lock. */
	static int noticeType;
	/**
	 * The typed username and password; both start as empty strings.
	 */
	static String username = "";
	static String password = "";
	/** The three message lines drawn in the login box. */
	static String responseLine1 = "";
	static String responseLine2 = "";
	static String responseLine3 = "";
	static String headerMessage = "";
	static String loadingText = "";
	static int loadingPercent;
	/** Text being typed. */
	static String inputText = "";
	/**
	 * currentText is typed as CharSequence while inputText is a String, so code reading
	 * currentText cannot assume it is a String.
	 */
	static CharSequence currentText = "";
	static boolean alternateMode;
	static boolean rememberHovered;
	static boolean hideHovered;
	static boolean trustChecked;
	/** Loading-bar bookkeeping of the title screen. */
	static boolean active;
	static int elapsed;
	static int progress;
	/** Left edge of the 765-pixel title area in the window, and of the login box. */
	static int xPadding;
	static int loginWindowX;
	static int loginBoxCenterX;
	static boolean worldSelectOpen;
	static int worldPage;
	static int worldPages;
	static int hoveredWorld = -1352572231;
	/** Names of the folders the cache and random.dat are looked for in. */
	static String[] cacheSubdirs;
	static LoadState leftBackground;
	static LoadState rightBackground;
	static MapRegion2 logo;
	static MapRegion2 titleBox;
	static MapRegion2 buttonSprite;
	static MapRegion2 checkedBox;
	static MapRegion2 uncheckedBox;
}

/*
 * Named integer constants for widget-related ids, with no behaviour of their own. The constructor
 * always throws Error, so the class only holds constants. TEXT_ID and MAP_ID share the value 57.
 */
package unnamed;

public class WidgetIds {
	public static final int ANIM_ID = 31;
	public static final int SPRITE_ID = 6;
	public static final int ITEM_ID = 15;
	public static final int MODEL_ID = 29;
	public static final int SOUND_ID = 32;
	static final int TEXT_ID = 57;
	public static final int MAP_ID = 57;
	public static final int SKILL_ID = 38;
	public static final int NPC_ID = 55;
	public static final int SCRIPT_ID = 37;
	public static final int OBJECT_ID = 61;
	public static final int GROUP_ID = 2;
	static final int FLAG_ID = 1;
	public static final int CONFIG_ID = 64;

	WidgetIds() throws Throwable {
		try {
			throw new Error();
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "hf.<init>(" + ')');
		}
	}
}

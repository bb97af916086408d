/*
 * A world-map hitbox for one element. The constructor looks up the element's sprite once and keeps
 * its size; the overridden accessors then answer from stored fields: the element id for the flag
 * and layer queries, the label bounds for every bounds query, and the icon width or height for the
 * size and position queries.
 */
package unnamed;

/**
 * A fixed world-map icon: an element drawn with its icon sprite and, when it has a name, a label.
 * Its hit size is the icon's size.
 */
public class HslUtil extends Hitbox {
	final int elementId;
	final Bounds label;
	final int iconWidth;
	final int iconHeight;

	HslUtil(Coord origin, Coord target, int elementId, Bounds label) {
		super(origin, target);
		// Stored multiplied; each getter multiplies it back before returning it.
		this.elementId = elementId * 1905909217;
		this.label = label;
		// With no sprite, both icon sizes stay 0.
		LoadState icon = WorldMapElementDef.getById(elementId).getSpriteWithFlag(false, -995868610);
		this.iconWidth = icon == null ? 0 : icon.width;
		this.iconHeight = icon == null ? 0 : icon.height;
	}

	@Override
	public int getFlags(byte guard) {
		return -845470175 * this.elementId;
	}

	@Override
	public int getLayer() {
		return -845470175 * this.elementId;
	}

	@Override
	Bounds getBounds(byte guard) {
		return this.label;
	}

	@Override
	Bounds getFootprint() {
		return this.label;
	}

	@Override
	Bounds getOutline() {
		return this.label;
	}

	@Override
	Bounds getHitBounds() {
		return this.label;
	}

	@Override
	int getHeightOffset(int guard) {
		return this.iconWidth;
	}

	@Override
	int getSceneX() {
		return this.iconWidth;
	}

	@Override
	int getExtent(byte guard) {
		return this.iconHeight;
	}

	@Override
	int getDepth() {
		return this.iconHeight;
	}

	@Override
	int getSceneY() {
		return this.iconHeight;
	}

	/** The player's private chat mode (SOCIAL: read by script ops 5001 and 5005). */
	static IdEnum currentType;
}

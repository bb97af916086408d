/*
 * Holds an interface component's layout, content and hooks, and resolves its media on demand.
 * Sprites, sprite outlines, fonts and animations are each looked up in a static cache first and
 * loaded from their archive on a miss. A null sprite or font means the file has not arrived:
 * nothing is cached, so the next call retries. Several kinds share spriteCache, so their keys must
 * stay distinct.
 */
package unnamed;

import net.runelite.api.widgets.Widget;

/**
 * An interface component (widget): layout, content and the script hooks that its events run.
 * Int fields are held multiplied; each is read through its own constant.
 */
public class Component2 implements Widget {
	/** Loaded components by interface group, then child index. */
	static Component2[][] components;
	/** The interface archive, and the archive of interface parameters. */
	static Archive archive;
	static Archive componentStore;
	/** Set when a sprite or font was asked for before its file arrived; the drawer then marks the component dirty. */
	static boolean debugEnabled;
	/** Caches shared by all components: sprites, models, textures and fonts. */
	static NodeCache spriteCache = new NodeCache(200);
	static NodeCache modelCache = new NodeCache(50);
	static NodeCache textureCache = new NodeCache(20);
	static java.util.HashMap<Integer, FontRenderer> fontCache = new java.util.HashMap<>();

	/** Packed id (group << 16 | child), the child slot of a dynamic child, and the parent id; all -1 until set. */
	int id = 713092101;
	int childIndex = -1670323777;
	int parentId = -1972801757;
	/** Component kind (0 layer, 2 inventory, 3 rectangle, 4 text, 5 sprite, 6 model, 9 line...). */
	int type;
	boolean scripted;
	int buttonType;
	int contentType;
	/** Position and size as set by scripts, then as laid out. */
	int rawX;
	int rawY;
	int rawWidth;
	int rawHeight;
	int widthOffset;
	int heightOffset;
	int xPos;
	int yPos;
	int width;
	int height;
	int columns;
	int rows;
	/** Scroll state. */
	int scrollX;
	int scrollY;
	int scrollWidth;
	int scrollHeight;
	boolean hidden;
	boolean clickable;
	boolean scrollable;
	boolean isPinned;
	boolean flagged;
	/** Colours, fill and transparency. */
	int textColour;
	int altColour;
	int hoverColour;
	int fillColour;
	int alpha;
	int outlineAlpha;
	FillMode drawStyle;
	boolean customDraw;
	int borderSize;
	boolean flipVertical;
	/** Sprite content. */
	int spriteId = -1;
	int spriteId2 = -1;
	int rotation;
	boolean isTiled;
	boolean hasShadow;
	int shadowFlag;
	int shadowAlpha;
	/** Model content. */
	int modelType;
	int modelState;
	int animFrameA;
	int animFrameB;
	int animId;
	int zoom;
	int lightA;
	int lightB;
	int lightC;
	int rotationSlot;
	int shift;
	boolean lightFlag;
	int scaleX;
	int scaleY;
	int depth;
	/** Item shown by the component (-1 for none), and its quantity. */
	int itemId = 1645651373;
	int quantity;
	/** Text content. */
	String text;
	String dataText;
	String overrideText;
	int fontId = -1;
	int textAlign;
	int lineHeight;
	/** Inventory slots: items, counts, sprite offsets and overlay sprites. */
	int[] itemIds;
	int[] counts;
	int xStep;
	int yStep;
	int[] offsetXs;
	int[] offsetYs;
	/** Sprite ids of the inventory slot backgrounds, -1 for none. */
	int[] overlays;
	String[] itemActions;
	/** Menu options and targeting. */
	String[] opTexts;
	String tooltip;
	String targetVerb;
	String name;
	String actionText;
	boolean menuTarget;
	boolean hasActions;
	boolean hasOptions;
	boolean isInteractive;
	boolean isSelectable;
	/** Old-style condition scripts and the comparisons they feed. */
	int[][] scripts;
	int[] varTypes;
	int[] varValues;
	int defaultValue;
	Bounded sizeSource;
	/** Drag state. */
	int dragTargetIndex = 2064700543;
	/** Hover state while drawn. */
	int hoverSlot;
	int hoverTime;
	boolean hovered;
	boolean pressed;
	boolean hasListeners;
	int priority;
	int[] slots;
	int[] distances;
	/** Key triggers: key codes, modifier flags, repeat delays, first delays and the next repeat cycle. */
	int[][] actions;
	byte[][] actionFlags;
	int[] actionIds;
	int[] actionBase;
	int[] actionTimes;
	/** Script hooks: each is the argument array of one event's script, element 0 being the script. */
	Object[] actionHandler;
	Object[] eventTarget;
	Object[] scriptArgs;
	Object[] onClickArgs;
	Object[] clickHandler;
	Object[] onHoverArgs;
	Object[] onEnterA;
	Object[] onEnterB;
	Object[] onEnterC;
	Object[] onExitA;
	Object[] onExitB;
	Object[] onTickA;
	Object[] onTickB;
	Object[] onWheel;
	Object[] onInit;
	Object[] onLoop;
	Object[] onMoveA;
	Object[] onMoveB;
	Object[] onMoveC;
	Object[] onMoveD;
	Object[] onMoveE;
	Object[] onMoveF;
	Object[] onMoveG;
	Object[] onMoveH;
	Object[] onMoveI;
	/** Drag hooks: run while the component is dragged, and when it is dropped (WidgetCache.decode, bits 20 and 21). */
	Object[] onDrag;
	Object[] onDragComplete;
	/** Triggers of onMoveA-C (varps, inventories, stats) and the change counts last seen. */
	int[] triggerIds;
	int[] triggerIds2;
	int[] triggerIds3;
	int moveTick;
	int moveTick2;
	int moveTick3;
	int moveTick4;
	/** Children created by scripts, indexed by childIndex. */
	Component2[] children;

	/** The component's sprite, or its second sprite; null when it has none or its file has not arrived. */
	LoadState getSprite(boolean alternate, int guard) {
		// spriteId2 is used when alternate is set; either id being -1 gives null without touching
		// the cache.
		return loadSprite(alternate ? this.spriteId2 : this.spriteId, guard);
	}

	/** The background sprite of an inventory slot. */
	LoadState getSlotSprite(int slot, int guard) {
		// overlays must be set and hold the slot index; an entry of -1 gives null.
		return loadSprite(this.overlays[slot], guard);
	}

	static LoadState loadSprite(int id, int guard) {
		if (id == -1) {
			return null;
		}
		// The key is the plain sprite id. getRangeTable sets bit 40 in its keys, so for
		// non-negative ids its tables never collide with sprites.
		LoadState sprite = (LoadState) spriteCache.getAndTouch(id);
		if (sprite == null) {
			// A failed load is not cached, so a later call tries the archive again.
			sprite = ModelLoader2.load(ObjectTypes.spritesArchive, id, 0, guard);
			if (sprite == null) {
				debugEnabled = true;
			} else {
				spriteCache.putNode(sprite, id);
			}
		}
		return sprite;
	}

	/** The component's text font; null when it has none or its files have not arrived. */
	FontRenderer getFont(byte guard) {
		if (this.fontId == -1) {
			return null;
		}
		// Unlike sprites, fonts are kept in a HashMap with no size bound, and this code never
		// removes them.
		FontRenderer font = fontCache.get(this.fontId);
		if (font == null) {
			font = SpriteLoader.loadFont(ObjectTypes.spritesArchive, RegionData.fileStore, this.fontId, 0, guard);
			if (font == null) {
				debugEnabled = true;
			} else {
				fontCache.put(this.fontId, font);
			}
		}
		return font;
	}

	/**
	 * The clickable outline of the component's sprite: per pixel row, the first opaque column and
	 * the span to the last one. Cached with the sprite's id; null while the sprite is missing.
	 */
	RangeTable getRangeTable(boolean alternate, byte guard) {
		int id = alternate ? this.spriteId2 : this.spriteId;
		// Shifting the id left by one and setting bit 40 keeps these keys apart from the plain
		// sprite ids in the same cache; id 5 gives key 2^40 + 10.
		long key = ((long) id << 1) | 1L << 40;
		RangeTable table = (RangeTable) spriteCache.getAndTouch(key);
		if (table != null) {
			return table;
		}
		// The outline is built from the sprite's pixels, so a missing sprite gives null and
		// nothing is cached.
		LoadState sprite = this.getSprite(alternate, 0);
		if (sprite == null) {
			return null;
		}
		int[] starts = new int[sprite.height];
		int[] lengths = new int[sprite.height];
		for (int y = 0; y < sprite.height; ++y) {
			int first = -1;
			int last = -1;
			for (int x = 0; x < sprite.width; ++x) {
				// Any nonzero pixel counts as opaque; 0 is the transparent value.
				if (sprite.pixels[x + y * sprite.width] != 0) {
					if (first == -1) {
						first = x;
					}
					last = x;
				}
			}
			starts[y] = first;
			// A row with no opaque pixel keeps start -1 and length 0, since first and last both
			// stay -1.
			lengths[y] = last - first;
		}
		table = new RangeTable(sprite.width, sprite.height, lengths, starts, 0);
		spriteCache.putNode(table, key);
		return table;
	}

	/** Tells the host that a script showed or hid the component. */
	void onHiddenChanged(int guard) {
		client.postHostEvent(Component2.class, this);
	}

	/** The sequence (animation) definition with this id; a missing file gives the defaults. */
	static Animator findAnimation(int id, int guard) {
		// The definition is cached even when its file is missing, so later calls keep the defaults
		// without trying the archive again.
		Animator sequence = (Animator) Animator.cache.getAndTouch(id);
		if (sequence == null) {
			byte[] data = Animator.tertiaryArchive.getFile(12, id, (byte) 0);
			sequence = new Animator();
			if (data != null) {
				sequence.decode(new PacketBuffer(data));
			}
			Animator.cache.putNode(sequence, id);
		}
		return sequence;
	}

	/**
	 * The component's own model, lit, and posed at frame of anim when one is given (null when the
	 * model file is missing): by modelType, 1 the model modelState of the model archive, 3 a
	 * player made of the appearance kits given, 4 the icon model of item modelState. The component
	 * has one model for both states of its var conditions (varMatch).
	 */
	Model getModel(Animator anim, int frame, boolean varMatch, int[] appearance, int guard) {
		// modelType and modelState are held multiplied and are read through their constants.
		int type = modelType * 20966337;
		int id = modelState * 1167866435;
		Model model = null;
		if (type == 1) {
			Model2 raw = Model2.load(NpcDefinition.modelArchive, id, 0);
			// A missing raw model leaves model null, and nothing is posed.
			model = raw == null ? null : raw.light(64, 850, -30, -50, -30);
		} else if (type == 3 && appearance != null) {
			PlayerAppearance look = new PlayerAppearance();
			look.kits = appearance;
			// PlayerAppearance builds and poses the player model itself, so this path returns
			// without the attachModel step at the end.
			return look.buildModel(anim, frame, null, -1, guard);
		} else if (type == 4) {
			model = ChatSender.getDefinition(id, guard).getModel(1, (byte) 0);
		}
		// Posing happens only when both a model and an animation exist; otherwise the unposed
		// model, or null, is returned.
		return model != null && anim != null ? anim.attachModel(model, frame, (byte) 0) : model;
	}
}

/*
 * Holds the world-map state that scripts and the interface drive, and draws it through a
 * WorldMapView. The constructor reads every area descriptor once. show picks one area, builds a
 * fresh view for it and jumps the centre to the area's bounds. The position calls (focusOn,
 * setTileAt, markTile) all go through showAt, which finds the area, selects it and turns the world
 * position into map coordinates. Each frame drawMap eases centerX and centerY toward targetX and
 * targetY before drawing. updatePress, updateHover and handleClick read the mouse against the same
 * mapRect, so drawing and hit-testing agree on what is on screen.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * The world map shown by interface content types 1400 (the map) and 1401 (the overview) and run
 * by the world-map script ops 6600 to 6640: the areas by id, the selected area and its loaded
 * view, the map position at the centre and the one it moves to, the zoom, the flashing and hidden
 * map elements, and the icons under the mouse. It is also the overview the host reads the zoom
 * from (client.getRenderOverview_2), which WorldMapView draws at.
 */
public class SpriteAtlas implements net.runelite.rs.api.RSRenderOverview {
	/**
	 * The archives and sprites a selected area's view loads from: the world map (named groups
	 * "index", "locations", "overlay", one file per area named by its label), the squares' tile
	 * data and their ground images (a PNG of 64x64 tile colours per group).
	 */
	final Archive detailsArchive;
	final Archive mapArchive;
	final Archive spriteArchive;
	/**
	 * Passed, with iconMap, to each WorldMapView that show builds.
	 */
	final MapRegion2[] regions;
	final HashMap iconMap;
	/** The world-map areas by id (WorldMapArea.getSeedScaled). */
	final HashMap areas = new HashMap();
	/** The selected area and its view, null before one is selected. */
	WorldMapArea current;
	/**
	 * Replaced by a new view on each selection; isReady guards every read of its sizes and icons.
	 */
	WorldMapView view;
	/** The position scripts focused on (op 6600), null before. */
	Coord focus;
	/** The map position (the area's own tile coordinates) at the centre, and the one it moves to (moveTo). */
	int centerX;
	int centerY;
	int targetX;
	int targetY;
	/** The zoom in percent of one pixel per tile. */
	int zoom = 200;
	/** The map elements that flash, and the ones hidden, by element id. */
	final HashSet flashing = new HashSet();
	final HashSet hidden = new HashSet();
	/** The element categories scripts switched off (op 6634). */
	final HashSet hiddenCategories = new HashSet();
	/** Whether the map icons are drawn, and whether mouse drags are ignored. */
	boolean visible = true;
	boolean locked;
	/** The mouse and centre where the current drag began; dragging is false outside a drag. */
	boolean dragging;
	int dragMouseX;
	int dragMouseY;
	int dragCenterX;
	int dragCenterY;
	/** The icon under the mouse, and the icon last clicked. */
	Hitbox hovered;
	Hitbox clicked;

	/** Reads every area descriptor of the world map's index group (none without it), each by its file id. */
	SpriteAtlas(Archive detailsArchive, Archive mapArchive, Archive spriteArchive, MapRegion2[] regions, HashMap iconMap) {
		this.detailsArchive = detailsArchive;
		// A negative group id means the index group is absent, so the loop runs over an empty
		// array and no areas exist.
		int group = detailsArchive.getGroupId(MapArchiveGroup.MAP_INDEX.id, (byte) 0);
		for (int id : group < 0 ? new int[0] : detailsArchive.getFileIds(group, 0)) {
			WorldMapArea area = new WorldMapArea();
			// Each descriptor is decoded from its own file and filed under that file id, which
			// findArea looks up with the same boxed int.
			area.decode(new PacketBuffer(detailsArchive.getFile(group, id, (byte) 0)), id, (byte) 1);
			areas.put(id, area);
		}
		this.mapArchive = mapArchive;
		this.spriteArchive = spriteArchive;
		this.regions = regions;
		this.iconMap = iconMap;
	}

	/**
	 * Loads the map element definitions, group 35 of the config archive with one file per element
	 * id (none without the group), and has their icons load from the sprite archive.
	 */
	static void loadElements(Archive config, Archive sprites) {
		WorldMapElementDef.spriteSource = sprites;
		// The table is sized by the number of file slots in group 35, or 0 when the config archive
		// has no such group, so instances is never null after this call.
		WorldMapElementDef.instances = new WorldMapElementDef[35 < config.files.length && config.files[35] != null ? config.files[35].length : 0];
		for (int id = 0; id < WorldMapElementDef.instances.length; id++) {
			byte[] data = config.getFile(35, id, (byte) 0);
			// A missing file leaves a null slot, which callers indexing instances must allow for.
			if (data != null) {
				WorldMapElementDef.instances[id] = new WorldMapElementDef(id);
				WorldMapElementDef.instances[id].decode(new PacketBuffer(data));
			}
		}
	}

	/** The fonts of the map labels by label size: the title screen's small, plain and bold fonts. */
	static HashMap labelFonts() {
		HashMap fonts = new HashMap();
		fonts.put(MovementType.HALF, ClientHelper.cachedState);
		fonts.put(MovementType.STANDARD, MenuAction2.cache);
		fonts.put(MovementType.FULL, CacheUtil.fontPool);
		return fonts;
	}

	/** Pixels per tile, which WorldMapView draws at. */
	@Override
	public float getWorldMapZoom() {
		// With the default zoom of 200 this gives 2.0 pixels per tile.
		return zoom / 100.0F;
	}

	WorldMapArea findArea(int id, byte guard) {
		return (WorldMapArea) areas.get(id);
	}

	/** The first area with a component holding the world position, or null. */
	WorldMapArea findAt(int plane, int x, int y, byte guard) {
		for (Iterator it = areas.values().iterator(); it.hasNext();) {
			WorldMapArea area = (WorldMapArea) it.next();
			// Areas are tried in HashMap order, so when the components of two areas overlap,
			// insertion order does not decide which one is returned.
			if (area.hasComponentAt(plane, x, y, (byte) 0)) {
				return area;
			}
		}
		return null;
	}

	/**
	 * Makes area the selected one, loading its view (the map files named after its label), and
	 * centres the map on its bounds position. Selecting the selected area changes nothing.
	 */
	void show(WorldMapArea area) {
		// Reselecting the current area returns here, so its view is not reloaded and the centre
		// keeps its place; a null area also leaves the old selection in force.
		if (area == null || area == current) {
			return;
		}
		current = area;
		// A fresh view is built for each selection and the previous one is dropped.
		view = new WorldMapView(regions, iconMap, mapArchive, spriteArchive);
		view.loadFromArchive(detailsArchive, area.getLabel((byte) 0), false);
		Coord bounds = area.copyBoundsAlt((byte) 0);
		// jumpTo rather than moveTo, so the new area opens on its bounds position without easing
		// in from coordinates of the old area.
		jumpTo(bounds.x * -611305657, bounds.y * -2088749017, (byte) 0);
	}

	/** Selects the area holding the world position; the position on its map, null when no area holds it. */
	int[] showAt(int plane, int x, int y) {
		WorldMapArea area = findAt(plane, x, y, (byte) 0);
		// show ignores null, so when no area holds the position the previous area stays selected.
		show(area);
		// Callers use the first two entries as the map x and y.
		return area == null ? null : area.getComponentData(plane, x, y, 0);
	}

	/** Focuses on a world position: its area becomes the selected one and, with jump, the map centres there. */
	void focusOn(int plane, int x, int y, boolean jump, int guard) {
		// The focus is kept even when no area holds the position.
		focus = new Coord(plane, x, y);
		int[] at = showAt(plane, x, y);
		// Without jump the area still changes, but the centre stays where it was.
		if (jump && at != null) {
			jumpTo(at[0], at[1], (byte) 0);
		}
	}

	void selectArea(int id, int guard) {
		show(findArea(id, (byte) 0));
	}

	/** The selected area's id, -1 when none. */
	int getSelectedArea(int guard) {
		return current == null ? -1 : current.getSeedScaled(0);
	}

	WorldMapArea getCurrentArea(int guard) {
		return current;
	}

	void setZoom(int zoom, int guard) {
		this.zoom = zoom;
	}

	int getZoom(byte guard) {
		return zoom;
	}

	boolean isReady(byte guard) {
		return view != null && view.isReady(0);
	}

	/** Whether the selected area is still loading or the map still moving to its target. */
	boolean isBusy(int guard) {
		// && binds tighter than ||: busy means a view exists but has not finished loading, or the
		// centre has not yet reached its target.
		return view != null && !view.isReady(0) || centerX != targetX || centerY != targetY;
	}

	/** Moves the map to centre on (x, y), a quarter of the way left each drawn frame. */
	void moveTo(int x, int y, int guard) {
		targetX = x;
		targetY = y;
	}

	/** Centres the map on (x, y) at once. */
	void jumpTo(int x, int y, byte guard) {
		// Setting the target as well stops drawMap's easing from pulling the centre back toward an
		// older target.
		centerX = targetX = x;
		centerY = targetY = y;
	}

	/** Selects the area of the world position and centres the map there at once. */
	void setTileAt(int plane, int x, int y, byte guard) {
		int[] at = showAt(plane, x, y);
		if (at != null) {
			jumpTo(at[0], at[1], (byte) 0);
		}
	}

	/** Selects the area of the world position and moves the map there. */
	void markTile(int plane, int x, int y, int guard) {
		int[] at = showAt(plane, x, y);
		if (at != null) {
			moveTo(at[0], at[1], 0);
		}
	}

	int getViewX(int guard) {
		return centerX;
	}

	int getViewY(byte guard) {
		return centerY;
	}

	Coord getFocusCoord(byte guard) {
		return focus;
	}

	/** The loaded view's width and height in tiles, 0 while nothing is loaded. */
	int getDepth(int guard) {
		return isReady((byte) 0) ? view.mapWidth * 181188949 : 0;
	}

	int getHeight(int guard) {
		return isReady((byte) 0) ? view.mapHeight * 2118381029 : 0;
	}

	/** Starts or stops flashing one map element, or stops them all. */
	void setFlagAt(int element, byte guard) {
		// Adding an element that already flashes, or removing one that does not, changes nothing,
		// so these calls can repeat freely.
		flashing.add(element);
	}

	void setKey(int element, byte guard) {
		flashing.remove(element);
	}

	void reset(int guard) {
		flashing.clear();
	}

	/** Hides or shows one map element, or shows them all again. */
	void setMode(int element, int guard) {
		hidden.add(element);
	}

	void setAlt(int element, int guard) {
		hidden.remove(element);
	}

	void clear(int guard) {
		hidden.clear();
	}

	void setVisible(boolean visible, byte guard) {
		this.visible = visible;
	}

	void toggle(int guard) {
		visible = !visible;
	}

	void setLocked(boolean locked, short guard) {
		this.locked = locked;
	}

	/** Switches a map element on or off; isOpen tells which. */
	void setPair(int element, boolean enabled, short guard) {
		if (enabled) {
			// This is the same hidden set that setMode and setAlt use: setPair(e, false) acts as
			// setMode(e), and setPair(e, true) acts as setAlt(e).
			hidden.remove(element);
		} else {
			hidden.add(element);
		}
	}

	boolean isOpen(int element, int guard) {
		return !hidden.contains(element);
	}

	/** Switches an element category on or off; isAvailable tells which. */
	void setPairAlt(int category, boolean enabled, byte guard) {
		if (enabled) {
			hiddenCategories.remove(category);
		} else {
			hiddenCategories.add(category);
		}
	}

	boolean isAvailable(int category, int guard) {
		return !hiddenCategories.contains(category);
	}

	/** The position of the icon of element nearest to coord in the loaded view, or null. */
	Coord lookupCoord(int element, Coord coord, int guard) {
		if (!isReady((byte) 0)) {
			return null;
		}
		// The view groups its icons in lists by element id; an element with no icons yields null,
		// and the loop below then does not run.
		List icons = (List) view.getLabelMap(0).get(element);
		Coord best = null;
		long bestDistance = Long.MAX_VALUE;
		for (Iterator it = icons == null ? null : icons.iterator(); it != null && it.hasNext();) {
			Coord target = ((Hitbox) it.next()).target;
			// The squares are taken in long, because dx * dx would overflow int for differences
			// past 46340; for example dx 3 and dy 4 give 25.
			long dx = target.x * -611305657 - coord.x * -611305657;
			long dy = target.y * -2088749017 - coord.y * -2088749017;
			// Strict less-than keeps the first icon found when two are equally near.
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = target;
			}
		}
		return best;
	}

	Hitbox getPrimary(int guard) {
		return hovered;
	}

	Hitbox getSecondary(int guard) {
		return clicked;
	}

	/** The map rectangle (relative to the view's origin) shown in a width by height box: left, bottom, right, top. */
	int[] mapRect(int width, int height) {
		// The box shows width * 100 / zoom tiles across, so half of that is width * 50 / zoom; a
		// 400-pixel box at zoom 200 shows 200 tiles, 100 on each side of the centre. zoom must not
		// be 0 here, since setZoom accepts any value.
		int halfWidth = width * 50 / zoom;
		int halfHeight = height * 50 / zoom;
		// The centre is in the area's tile coordinates, while the view draws relative to its own
		// origin, hence the offset subtracted here.
		int x = centerX - view.offsetX * 1743305305;
		int y = centerY - view.offsetY * -1546792937;
		return new int[] {x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight};
	}

	/** Draws the selected area's map in the box at (x, y), first moving the centre on towards its target. */
	void drawMap(int x, int y, int width, int height, int cycle, int guard) {
		// Integer division truncates, so the step shrinks each frame: going from 0 toward 100, the
		// centre passes 25, 43, 57, 67 and so on.
		centerX += (targetX - centerX) / 4;
		centerY += (targetY - centerY) / 4;
		// Once both axes are within 4, a step of difference / 4 would be 0 and the centre would
		// stall short of the target, so it snaps there.
		if (Math.abs(targetX - centerX) < 4 && Math.abs(targetY - centerY) < 4) {
			centerX = targetX;
			centerY = targetY;
		}
		// The easing above runs even while the view loads, so the centre can arrive before the map
		// shows.
		if (!isReady((byte) 0)) {
			return;
		}
		int[] map = mapRect(width, height);
		view.drawTiles(map[0], map[1], map[2], map[3], x, y, x + width, y + height, 0);
		// With the icons switched off only the tiles are drawn, and hidden and flashing then have
		// no effect.
		if (visible) {
			view.drawTileOverlays(map[0], map[1], map[2], map[3], x, y, x + width, y + height, hidden, flashing, cycle, 40, false);
		}
	}

	/**
	 * Draws the whole of the selected area scaled into the box, its flashing elements blinking, with
	 * the heat map of their icons (GlowRenderer, one box pixel a tile's width) laid half over it.
	 */
	void drawOverview(int x, int y, int width, int height, byte guard) {
		if (isReady((byte) 0)) {
			view.drawLabels(x, y, width, height, flashing, client.cycle * -462561221, 40);
			// The heat points are rebuilt from scratch on every call, so a change to flashing
			// shows on the next frame.
			glow.clearTo(0);
			for (Iterator it = flashing.iterator(); it.hasNext();) {
				List icons = (List) view.getLabelMap(0).get(it.next());
				for (Iterator at = icons == null ? null : icons.iterator(); at != null && at.hasNext();) {
					Coord target = ((Hitbox) at.next()).target;
					glow.add(target.x * -611305657, target.y * -2088749017, (byte) 0);
				}
			}
			// This is box pixels per tile; a 200-pixel box over an 800-tile-wide map gives 0.25.
			// The heat image's height scales by the same factor, so it keeps the map's
			// proportions.
			float scale = (float) width / (view.mapWidth * 181188949);
			// No heat image is made or drawn when no flashing element has an icon.
			if (glow.count * -719138889 > 0) {
				LoadState heat = new LoadState(width, (int) (view.mapHeight * 2118381029 * scale));
				glow.render(view.offsetX * 1743305305, view.offsetY * -1546792937, heat, scale, (byte) 1);
				// Alpha 128 out of 255 lays the heat map on at about half strength.
				heat.drawScaledAlpha(x, y, width, height, 128);
			}
		}
	}

	/** The heat map of the flashing elements' icons on the overview. */
	final GlowRenderer glow = new GlowRenderer();

	/** Keeps the icon under the mouse while it is over the map box, null otherwise. */
	void updateHover(int mouseX, int mouseY, boolean inside, int x, int y, int width, int height, byte guard) {
		// Cleared first, so a mouse outside the box or a view still loading leaves nothing
		// hovered.
		hovered = null;
		if (inside && isReady((byte) 0)) {
			int[] map = mapRect(width, height);
			List icons = view.collectIcons(map[0], map[1], map[2], map[3], x, y, width, height, mouseX, mouseY);
			if (!icons.isEmpty()) {
				// The first icon collectIcons returns wins, so its order decides which of several
				// overlapping icons is hovered.
				hovered = (Hitbox) icons.get(0);
			}
		}
	}

	/**
	 * On a click in the map box, keeps the icon clicked (null for none); a click on an icon is the
	 * last world-map event (RandomDataConfig.randomStore): its element, its origin and its target.
	 */
	void handleClick(int x, int y, int width, int height, int mouseX, int mouseY, int guard) {
		if (RegionTextures.clickButton * -1949699637 == 1 && isReady((byte) 0)) {
			int[] map = mapRect(width, height);
			List icons = view.collectIcons(map[0], map[1], map[2], map[3], x, y, width, height, mouseX, mouseY);
			// A click on empty map clears clicked; when there is no click, clicked keeps its last
			// value.
			clicked = icons.isEmpty() ? null : (Hitbox) icons.get(0);
			// The world-map event is replaced only on an icon hit, so a miss leaves the previous
			// event in place.
			if (clicked != null) {
				RandomDataConfig.randomStore = new DataStore();
				RandomDataConfig.randomStore.total = clicked.getFlags((byte) 0) * -322363035;
				RandomDataConfig.randomStore.primary = clicked.origin;
				RandomDataConfig.randomStore.secondary = clicked.target;
			}
		}
	}

	/**
	 * Drags the map: a press begun on it (pressed) starts a drag, and while the button stays down
	 * (held) the centre follows the mouse; screen y runs against map y. Locked maps do not move.
	 */
	void updatePress(int mouseX, int mouseY, boolean held, boolean pressed, int guard) {
		// The press is handled before the held check, so a press reported with held false starts
		// and ends a drag in the same call.
		if (pressed) {
			dragging = true;
			dragMouseX = mouseX;
			dragMouseY = mouseY;
			dragCenterX = centerX;
			dragCenterY = centerY;
		}
		if (!held) {
			dragging = false;
		} else if (dragging && !locked) {
			// Mouse pixels become tiles through * 100 / zoom: at zoom 200, a 40-pixel drag to the
			// right moves the centre 20 tiles left, so the map follows the hand. The target is set
			// too, so drawMap does not ease back.
			centerX = targetX = dragCenterX - (mouseX - dragMouseX) * 100 / zoom;
			centerY = targetY = dragCenterY + (mouseY - dragMouseY) * 100 / zoom;
		}
	}
}

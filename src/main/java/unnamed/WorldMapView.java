package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.runelite.rs.api.RSWorldMapManager;

public final class WorldMapView implements RSWorldMapManager {

    static final int TILE_ZOOM_SHIFT = 8;
    /**
     * Set by a load method when it starts and never cleared in this class, so a second load call
     * on the same instance returns at once, even after the first one failed its read.
     */
    boolean loading;

    /**
     * Holds the bounds from the last load; computeRegion and the load methods read minimum X and Y
     * from it, so it must be set before any draw or hit-test runs.
     */
    SpawnLoader loader;

    /**
     * Minimum map corner taken from the loader, stored scaled; it is added to view coordinates so
     * they can be divided into 64-unit chunks, and subtracted from label targets before they are
     * scaled onto the overlay.
     */
    int offsetX;

    /**
     * Passed unchanged to every MapScene the load methods create, so all tiles share this one map.
     */
    final HashMap iconMap;

    /**
     * Becomes true only as the final step of a successful load; collectIcons returns an empty list
     * and isReady reports false until then.
     */
    boolean loaded;

    /**
     * Maps a rounded-up zoom to its ShapeMaskCache; entries are created on first use in drawTiles
     * and never removed here, so the cache grows by one entry per distinct zoom key.
     */
    HashMap zoomCache;

    /**
     * Handed to each tile's loadRegion during the loading pass of drawTiles.
     */
    MapRegion2[] regions;

    /**
     * Indexed [col][row] relative to the loader's minimum chunk; after a completed load every cell
     * is non-null, because the fill pass creates a tile for each slot the primary pass left empty.
     */
    MapScene[][] tiles;

    /**
     * Passed together with mapArchive to each tile's loadRegion.
     */
    final Archive spriteArchive;

    static final int REGION_MARGIN = 5;

    /**
     * Decoded only when the map has an overlays file; while it is null every drawLabels variant
     * returns without drawing anything.
     */
    LoadState overlay;

    int offsetY;
    /**
     * Map extent derived from the loader's max minus min plus one, stored scaled; the label
     * methods divide by it, so a marker sits at the same fraction of the box width as its target
     * lies across the map.
     */
    int mapWidth;
    int mapHeight;

    final Archive mapArchive;

    /**
     * Last rounded-up zoom used by drawTiles, stored scaled; it stays zero until the first
     * drawTiles call.
     */
    public int zoomLevel;

    /**
     * Draws the overlay into a box at x, y, where x1 and y1 act as the box width and height
     * because they only scale offsets, then blinks a marker at each hitbox whose flag value is in
     * ids. Markers appear only when tick is above 0 and during the first half of each period: with
     * period 20, tick 25 gives 5 < 10 and draws, while tick 35 gives 15 and does not. A period of
     * zero makes the modulo throw ArithmeticException.
     */
    public void drawLabels(int x, int y, int x1, int y1, HashSet ids, int tick, int period) {
        if (overlay == null) return;
        overlay.drawScaled(x, y, x1, y1);
        if (tick > 0 && tick % period < period / 2) {
            // Built lazily on the first blinking frame after construction or after
            // invalidateLabels; later frames reuse it until it is cleared again.
            if (labelMap == null) {
                rebuildLabelMap(65536);
            }
            // Ids with no group in labelMap are skipped, so an unknown flag value draws nothing.
            for (Integer id : (HashSet<Integer>) ids) {
                List hitboxes = (List) labelMap.get(id);
                if (null == hitboxes) continue;
                for (Hitbox hitbox : (List<Hitbox>) hitboxes) {
                    // Target position relative to the map's minimum corner, with both the target
                    // and the offset read through their multipliers.
                    int px = hitbox.target.x * -611305657 - 1743305305 * offsetX;
                    int py = hitbox.target.y * -2088749017 - -1546792937 * offsetY;
                    // Scales the relative x into the box. With a map width of 640 and a box width
                    // of 320, a target 64 units in lands 32 pixels right of x. The multiply
                    // happens before the integer division, so small offsets are not truncated to
                    // zero.
                    int dx = x + px * x1 / (181188949 * mapWidth);
                    // Map y grows upward while screen y grows downward, so the scaled offset is
                    // subtracted from the box height: a target at relative y 0 lands on the bottom
                    // edge, y + y1.
                    int dy = y + (y1 - py * y1 / (2118381029 * mapHeight));
                    Canvas2D.fillCircleAlpha(dx, dy, 2, 16776960, 256);
                }
            }
        }
    }

    static final int VISIBLE_MARGIN = 3;

    /**
     * Dropping the map makes the next blinking draw rebuild it from the current tiles; the
     * getLabelMap variants rebuild it whether or not it was dropped.
     */
    public final void invalidateLabels() {
        labelMap = null;
    }

    static final int MAX_ICONS = 100;
    /**
     * Same effect as invalidateLabels; the argument is not used.
     */
    public final void resetLabels(int opaque) {
        try {
            labelMap = null;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.j(" + ')');
        }
    }

    /**
     * Renders the tiles covering the map rectangle into the screen rectangle in two passes over
     * the same clamped range. First each tile loads its region data for the current zoom key, then
     * each tile draws its sprite group at its screen position. The canvas buffer and clip captured
     * at entry are put back between the passes, so the drawing pass targets the caller's canvas
     * whatever the loading pass left set on Canvas2D.
     */
    public final void drawTiles(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int screenX1, int screenY1, int opaque) {
        try {
            int[] savedPixels = Canvas2D.palette;
            int savedWidth = Canvas2D.stride;
            int savedHeight = Canvas2D.height;
            int[] clip = new int[4];
            Canvas2D.saveClip(clip);
            // Callers in this class pass 11285133 as the last argument, the value that keeps
            // computeRegion's checks from throwing.
            TileRange range = this.computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
            // Both sizes are passed but ignored; the zoom is whatever the client's render overview
            // reports at this moment.
            float zoom = getWorldMapZoom2(screenX1 - screenX, mapX1 - mapX, 103196829);
            // Masks are keyed by the zoom rounded up, so 2.0 uses key 2 while 2.3 and 2.9 share
            // key 3.
            int zoomKey = (int) Math.ceil(zoom);
            zoomLevel = -1476091595 * zoomKey;
            // A key's masks are built once and reused by every later call at that key.
            if (!zoomCache.containsKey(zoomKey)) {
                if (opaque == 1641415263) throw new IllegalStateException();
                ShapeMaskCache masks = new ShapeMaskCache(zoomKey);
                masks.ensureMasks(1489798244);
                zoomCache.put(zoomKey, masks);
            }

            // Inclusive last indices. The loading loop uses <= on these, while the drawing loop
            // below uses < on start plus size, so both passes cover exactly the same columns and
            // rows.
            int lastCol = range.sizeX * -35093497 + range.startX * -1556626299 - 1;
            int lastRow = range.sizeY * -975025893 + 1692274853 * range.startY - 1;
            for (int col = -1556626299 * range.startX; col <= lastCol; ++col) {
                if (opaque == 1641415263) return;
                for (int row = 1692274853 * range.startY; row <= lastRow; ++row) {
                    if (opaque == 1641415263) throw new IllegalStateException();
                    // Every tile in range receives the shared mask cache for this key, the region
                    // list and both archives.
                    this.tiles[col][row].loadRegion(zoomKey, (ShapeMaskCache) zoomCache.get(zoomKey), this.regions, this.mapArchive, this.spriteArchive, 733361193);
                }
            }

            // Puts back the buffer and clip captured at entry once every tile in range has loaded.
            Canvas2D.setBuffer(savedPixels, savedWidth, savedHeight);
            Canvas2D.restoreClip(clip);

            // Pixels per 64-unit chunk, truncated toward zero: a zoom of 1.5 gives 96, and a zoom
            // of 2 gives 128.
            int tileSize = (int) (zoom * 64.0F);
            // The view's left and bottom edges plus the stored offset, the same shift
            // computeRegion applies; tile base coordinates are measured against this origin.
            int originX = this.offsetX * 1743305305 + mapX;
            int originY = mapY + this.offsetY * -1546792937;
            int col = -1556626299 * range.startX;
            while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                    if (opaque == 1641415263) {
                        throw new IllegalStateException();
                    }
                    // The left edge is screenX plus the tile's distance from originX scaled by
                    // tileSize/64. The top edge is measured up from screenY1 and adds one chunk
                    // (+64), because the tile's base is its bottom edge. With tileSize 128 and a
                    // tile whose base equals the origin, x is screenX and the top is screenY1 -
                    // 128.
                    this.tiles[col][row].drawSpriteGroup(tileSize * (tiles[col][row].baseX * 1600979520 - originX) / 64 + screenX, screenY1 - tileSize * (tiles[col][row].baseY * 435584192 - originY + 64) / 64, tileSize, 1799679643);
                }

                ++col;
            }

        } catch (RuntimeException e) {
            // Any runtime failure, such as a NullPointerException when called before a load has
            // filled tiles, is passed to SceneUtil.wrapException and the result is thrown.
            throw SceneUtil.wrapException(e, "ao.i(" + ')');
        }
    }

    /**
     * Same behaviour as drawLabels, written with explicit this qualifiers.
     */
    public void drawLabelsRaw(int x, int y, int x1, int y1, HashSet ids, int tick, int period) {
        if (this.overlay == null) return;

        this.overlay.drawScaled(x, y, x1, y1);
        if (tick > 0 && tick % period < period / 2) {
            if (labelMap == null) {
                this.rebuildLabelMap(65536);
            }
            for (Integer id : (HashSet<Integer>) ids) {
                List hitboxes = (List) labelMap.get(id);
                if (null == hitboxes) {
                    continue;
                }
                for (Hitbox hitbox : (List<Hitbox>) hitboxes) {
                    int px = hitbox.target.x * -611305657 - 1743305305 * this.offsetX;
                    int py = hitbox.target.y * -2088749017 - -1546792937 * this.offsetY;
                    int dx = x + px * x1 / (181188949 * mapWidth);
                    int dy = y + (y1 - py * y1 / (2118381029 * this.mapHeight));
                    Canvas2D.fillCircleAlpha(dx, dy, 2, 16776960, 256);
                }
            }
        }
    }

    /**
     * Same marker placement and blink rule as drawLabels, with runtime failures passed through
     * SceneUtil.wrapException.
     */
    public void drawLabelsChecked(int x, int y, int x1, int y1, HashSet ids, int tick, int period, int opaque) {
        try {
            if (this.overlay == null) {
                if (opaque == -1943410368) throw new IllegalStateException();

            } else {
                this.overlay.drawScaled(x, y, x1, y1);
                if (tick > 0) {
                    if (tick % period < period / 2) {
                        if (labelMap == null) {
                            this.rebuildLabelMap(65536);
                        }

                        for (Integer id : (HashSet<Integer>) ids) {
                            List hitboxes = (List) labelMap.get(id);
                            if (null == hitboxes) {
                                if (opaque == -1943410368) return;
                            } else {
                                // An explicit iterator stands in for the for-each loop; the
                                // per-hitbox placement matches drawLabels.
                                Iterator iterator = hitboxes.iterator();
                                while (iterator.hasNext()) {
                                    if (opaque == -1943410368) {
                                        throw new IllegalStateException();
                                    }
                                    Hitbox hitbox = (Hitbox) iterator.next();
                                    int px = hitbox.target.x * -611305657 - 1743305305 * offsetX;
                                    int py = hitbox.target.y * -2088749017 - -1546792937 * offsetY;
                                    int dx = x + px * x1 / (181188949 * mapWidth);
                                    int dy = y + (y1 - py * y1 / (2118381029 * mapHeight));
                                    Canvas2D.fillCircleAlpha(dx, dy, 2, 16776960, 256);
                                }
                            }
                        }
                    } else if (opaque == -1943410368) throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.u(" + ')');
        }

    }

    // Clamps the ratio to 1..8 and snaps values close to a whole number.
    float computeZoom(int screenSize, int mapSize) {
        // This is float division: a zero mapSize with a positive screenSize gives Infinity and
        // returns 8, and zero over zero gives NaN, which fails both bounds and is returned
        // unchanged. A negative ratio returns 1.
        float ratio = (float) screenSize / (float) mapSize;
        if (ratio > 8.0F) {
            return 8.0F;
        } else if (ratio < 1.0F) {
            return 1.0F;
        } else {
            // Snapping example: 2.97 rounds to 3 and is 0.03 away, so 3.0 is returned, while 2.9
            // is 0.1 away and is returned unchanged.
            int rounded = Math.round(ratio);
            return Math.abs((float) rounded - ratio) < 0.05F ? (float) rounded : ratio;
        }
    }

    // Converts the view rectangle into a range of tiles clamped to the loaded map.
    TileRange computeRegion(int x, int y, int x1, int y1, int opaque) {
        try {
            TileRange range = new TileRange(this);
            // View edges shifted by the map's minimum corner, so dividing by 64 yields chunk
            // indices in the same space as the loader's bounds.
            int left = x + this.offsetX * 1743305305;
            int top = y + -1546792937 * this.offsetY;
            int right = x1 + this.offsetX * 1743305305;
            int bottom = y1 + this.offsetY * -1546792937;
            // Java integer division truncates toward zero, so a shifted edge of -10 gives chunk 0
            // rather than -1. Edges inside one chunk give a size of 1.
            int chunkX = left / 64;
            int chunkY = top / 64;
            int chunkX1 = right / 64;
            int chunkY1 = bottom / 64;
            // Both sizes count the end chunks inclusively: chunks 2 through 4 give a size of 3.
            range.sizeX = 85436855 * (1 + (chunkX1 - chunkX));
            range.sizeY = 1890707731 * (1 + (chunkY1 - chunkY));
            // The start is the first chunk relative to the loader's minimum, so it indexes tiles
            // directly; before clamping it may be negative or past the end of the grid.
            range.startX = (chunkX - this.loader.getMinX(-1416990800)) * 356095053;
            range.startY = (chunkY - this.loader.getMinY(-492028203)) * -270313683;
            // Left overhang: the negative start is added to the size and the start becomes 0, so
            // chunks 2 to 4 with a minimum of 3 become start 0 and size 2.
            if (-1556626299 * range.startX < 0) {
                if (opaque != 11285133) throw new IllegalStateException();
                range.sizeX += -1098102765 * range.startX;
                range.startX = 0;
            }

            // Right overhang: when start plus size would pass the grid, the size becomes the
            // columns that remain. With 10 columns, start 8 and size 5, the size becomes 2. A
            // start at or past the end leaves a size of zero or less, so the callers' loops run no
            // times.
            if (-1556626299 * range.startX > this.tiles.length - -35093497 * range.sizeX) {
                if (opaque != 11285133) throw new IllegalStateException();
                range.sizeX = 85436855 * (this.tiles.length - range.startX * -1556626299);
            }

            // The same two clamps are applied to rows, measured against the first column's length,
            // which requires tiles to have at least one column.
            if (1692274853 * range.startY < 0) {
                if (opaque != 11285133) throw new IllegalStateException();
                range.sizeY += range.startY * 1270245695;
                range.startY = 0;
            }

            if (1692274853 * range.startY > this.tiles[0].length - -975025893 * range.sizeY) {
                if (opaque != 11285133) throw new IllegalStateException();
                range.sizeY = 1890707731 * (this.tiles[0].length - 1692274853 * range.startY);
            }

            // Caps each size at the grid's extent, which covers a view wider than the whole map.
            range.sizeX = Math.min(range.sizeX * -35093497, this.tiles.length) * 85436855;
            range.sizeY = Math.min(-975025893 * range.sizeY, this.tiles[0].length) * 1890707731;
            return range;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.t(" + ')');
        }
    }

    /**
     * The argument is ignored; the loaded flag is returned as is.
     */
    public boolean isReady(int opaque) {
        try {
            return loaded;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.q(" + ')');
        }
    }

    /**
     * Rebuilds the groups from every tile on each call and then returns the shared map itself, so
     * a later rebuild clears and refills what the caller holds.
     */
    public HashMap getLabelMap(int opaque) {
        try {
            this.rebuildLabelMap(65536);
            return this.labelMap;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.x(" + ')');
        }
    }

    // Groups the flagged hitboxes of every tile by their flag value.
    void rebuildLabelMap(int opaque) {
        try {
            // Every caller shown passes 65536, the only value that lets a missing map be created;
            // with any other value a missing map is not built and the method returns.
            if (labelMap == null) {
                if (opaque != 65536) return;
                labelMap = new HashMap<Integer, List>();
            }

            // Clearing keeps the same HashMap, so a map returned earlier by getLabelMap reflects
            // the new grouping.
            labelMap.clear();

            // The scan covers the whole grid, not just a visible range, column by column, and each
            // group keeps that scan order. For example, hitboxes with flags 7, 7 and 9 produce 7
            // mapped to the first two and 9 mapped to the third.
            for (int col = 0; col < this.tiles.length; ++col) {
                for (int row = 0; row < this.tiles[col].length; ++row) {
                    if (opaque != 65536) {
                        throw new IllegalStateException();
                    }
                    Iterator iterator = this.tiles[col][row].getAllSprites(1996494275).iterator();

                    while (iterator.hasNext()) {
                        if (opaque != 65536) {
                            throw new IllegalStateException();
                        }
                        Hitbox hitbox = (Hitbox) iterator.next();
                        // Only hitboxes that pass checkFlag with 256 are grouped; the rest are
                        // skipped.
                        if (!hitbox.checkFlag((short) 256)) {
                            if (opaque != 65536) {
                                throw new IllegalStateException();
                            }
                        } else {
                            // A new flag value starts a LinkedList and repeats are appended;
                            // duplicates are not filtered.
                            int flags = hitbox.getFlags((byte) 89);
                            if (!labelMap.containsKey(flags)) {
                                LinkedList group = new LinkedList();
                                group.add(hitbox);
                                labelMap.put(flags, group);
                            } else {
                                ((List) labelMap.get(flags)).add(hitbox);
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.d(" + ')');
        }
    }

    /**
     * Reports the same loaded flag as isReady, without the unused argument.
     */
    public boolean hasLoaded() {
        return loaded;
    }

    /**
     * Reads map mapName from archive and builds the tile grid. The loader reads the index and
     * locations files, and validate, prepare and sort then run in that order before any bounds are
     * read. The grid is sized from those bounds, primary entries claim their cells, and the fill
     * pass creates the remaining cells. If the read throws IllegalStateException, the method
     * returns with loaded still false.
     */
    public void loadFromArchive(Archive archive, String mapName, boolean flagged) {
        // loading stays true from here on, including when the read fails, so each instance accepts
        // one load attempt.
        if (loading) return;
        loaded = false;
        loading = true;
        System.nanoTime();
        // The file id of mapName inside the index group, handed to the loader together with both
        // buffers.
        int fileId = archive.getFileId(archive.getGroupId(MapArchiveGroup.MAP_INDEX.id, (byte) 1), mapName, -1639513378);
        PacketBuffer indexBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_INDEX.id, mapName, (byte) 44));
        PacketBuffer dataBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_LOCATIONS.id, mapName, (byte) 77));
        System.nanoTime();
        System.nanoTime();
        loader = new SpawnLoader();
        try {
            // Only IllegalStateException is caught here; any other runtime failure propagates out
            // of the method with loading already set.
            loader.readSpawnDataFlagged(indexBuffer, dataBuffer, fileId, flagged, 543700314);
        } catch (IllegalStateException e) {
            return;
        }
        loader.validate(1012366175);
        loader.prepare((byte) 50);
        loader.sort(1256546532);
        // Bounds are stored scaled. The grid measures (maxX - minX + 1) by (maxY - minY + 1), so X
        // bounds of 40 and 49 give 10 columns.
        offsetX = loader.getMinX(-1402445373) * 784038464;
        offsetY = loader.getMinY(-492028203) * 656009664;
        mapWidth = 123666240 * (loader.getMaxX(-1246083742) - loader.getMinX(-152360051) + 1);
        mapHeight = -580781248 * (loader.getMaxY(1393479840) - loader.getMinY(-492028203) + 1);
        int width = loader.getMaxX(-1774917422) - loader.getMinX(1648568331) + 1;
        int height = loader.getMaxY(74006189) - loader.getMinY(-492028203) + 1;
        System.nanoTime();
        System.nanoTime();
        Strings.close(197154542);
        // Replaces any previous grid; both passes below must finish before loaded is set, or a
        // draw would reach null cells.
        tiles = new MapScene[width][height];

        // Each primary entry gets its own tile at its coordinate minus the minimum, with the
        // entry's plane field as the column coordinate and extraCount as the row coordinate. An
        // entry outside the loader's bounds would index outside the grid and throw.
        for (ChatSender entry : (HashSet<ChatSender>) loader.primaryEntries) {
            int entryX = -756440995 * entry.plane;
            int entryY = entry.extraCount * 2087702297;
            int col = entryX - loader.getMinX(1400457921);
            int row = entryY - loader.getMinY(-492028203);
            tiles[col][row] = new MapScene(entryX, entryY, loader.getPlane(-1999962178), iconMap);
            // assignFocus receives the entry together with the loader's pending spawns.
            tiles[col][row].assignFocus(entry, loader.pendingSpawns, 1926271783);
        }

        // The fill pass runs after the primary pass and gives a tile only to cells that are still
        // null. Each new tile is placed at the minimum plus its indices and loaded from the
        // secondary entries, so primary tiles are never overwritten.
        for (int col = 0; col < width; ++col) {
            for (int row = 0; row < height; ++row) {
                if (null == tiles[col][row]) {
                    tiles[col][row] = new MapScene(loader.getMinX(-1070041274) + col, loader.getMinY(-492028203) + row, loader.getPlane(-1547049472), iconMap);
                    tiles[col][row].loadChunksFromSet(loader.secondaryEntries, loader.pendingSpawns, -2125438840);
                }
            }
        }

        System.nanoTime();
        System.nanoTime();
        // The overlay is optional; when the file is absent, overlay keeps its previous value,
        // which is null on a fresh instance.
        if (archive.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, 160454353)) {
            overlay = ImageLoader.decodeImage(archive.getFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, (byte) 33));
        }

        System.nanoTime();
        // Archive release and reset run before loaded turns true, so isReady and its siblings
        // report true only after the grid, the overlay and the cleanup are all done.
        archive.release((short) 6195);
        archive.reset(-454602481);
        loaded = true;
    }

    /**
     * Looks up one scene object by kind and location held in ops, and writes three values derived
     * from it back into ops. lastJump selects the kind: 0 wall, 1 wall decoration, 2 game object,
     * 3 floor decoration; any other value leaves the tag at 0. The location is scrollOffset,
     * cycleIndex and keyState, each read through its multiplier.
     */
    static final void decodeTileFlags(ScriptOps ops, int opaque) {
        try {
            long tag = 0L;
            int bitIndex = -1;
            int low = 0;
            int high = 0;
            if (ops.lastJump * -1382168131 == 0) {
                if (opaque >= 701801344) throw new IllegalStateException();
                tag = SceneHolder.scene.getWallTag(ops.scrollOffset * 520550313, ops.cycleIndex * -1841764773, -677953367 * ops.keyState);
            }

            if (ops.lastJump * -1382168131 == 1) {
                if (opaque >= 701801344) throw new IllegalStateException();
                tag = SceneHolder.scene.getWallDecorationTag(ops.scrollOffset * 520550313, -1841764773 * ops.cycleIndex, -677953367 * ops.keyState);
            }

            if (ops.lastJump * -1382168131 == 2) {
                if (opaque >= 701801344) throw new IllegalStateException();
                tag = SceneHolder.scene.getGameObjectTag(520550313 * ops.scrollOffset, -1841764773 * ops.cycleIndex, ops.keyState * -677953367);
            }

            if (3 == -1382168131 * ops.lastJump) {
                if (opaque >= 701801344) return;
                tag = SceneHolder.scene.getFloorDecorationTag(ops.scrollOffset * 520550313, ops.cycleIndex * -1841764773, ops.keyState * -677953367);
            }

            // A zero tag means no object was found, so the defaults -1, 0 and 0 are written.
            if (tag != 0L) {
                if (opaque >= 701801344) {
                    throw new IllegalStateException();
                }
                // Of the config bits, low takes bits 0 to 4 and high takes bits 6 and 7. For
                // example, packed 197 (binary 11000101) gives low 5 and high 3; bit 5 is not read.
                int packed = SceneHolder.scene.getObjectConfig(520550313 * ops.scrollOffset, ops.cycleIndex * -1841764773, -677953367 * ops.keyState, tag);
                // bitIndex comes from EventQueue.getValue applied to the tag itself, not to the
                // config.
                bitIndex = EventQueue.getValue(tag);
                low = packed & 31;
                high = packed >> 6 & 3;
            }

            // All three outputs are written on every call, so a missing object overwrites earlier
            // results with the defaults.
            ops.upperBound = -267001379 * bitIndex;
            ops.tempTimer = low * 108595963;
            ops.loopCount = high * -293506309;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.hi(" + ')');
        }
    }

    /**
     * Same grouping as rebuildLabelMap, but with no argument check, so a missing map is always
     * created; failures are thrown directly rather than wrapped.
     */
    void buildLabelMap() {
        if (labelMap == null) {
            labelMap = new HashMap<Integer, List>();
        }

        labelMap.clear();

        for (int col = 0; col < tiles.length; ++col) {
            for (int row = 0; row < tiles[col].length; ++row) {
                Iterator iterator = tiles[col][row].getAllSprites(-285102409).iterator();

                while (iterator.hasNext()) {
                    Hitbox hitbox = (Hitbox) iterator.next();
                    if (!hitbox.checkFlag((short) 256)) {
                        continue;
                    }
                    int flags = hitbox.getFlags((byte) 73);
                    if (!labelMap.containsKey(flags)) {
                        LinkedList group = new LinkedList();
                        group.add(hitbox);
                        labelMap.put(flags, group);
                    } else {
                        ((List) labelMap.get(flags)).add(hitbox);
                    }
                }
            }
        }
    }

    /**
     * Same load sequence and failure handling as loadFromArchive; only the pass-through arguments
     * differ.
     */
    public void loadFromArchiveAlt(Archive archive, String mapName, boolean flagged) {
        if (loading) return;
        loaded = false;
        loading = true;
        System.nanoTime();
        int fileId = archive.getFileId(archive.getGroupId(MapArchiveGroup.MAP_INDEX.id, (byte) 1), mapName, -1109777829);
        PacketBuffer indexBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_INDEX.id, mapName, (byte) 32));
        PacketBuffer dataBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_LOCATIONS.id, mapName, (byte) 87));
        System.nanoTime();
        System.nanoTime();
        loader = new SpawnLoader();
        try {
            loader.readSpawnDataFlagged(indexBuffer, dataBuffer, fileId, flagged, 543700314);
        } catch (IllegalStateException e) {
            return;
        }
        loader.validate(1012366175);
        loader.prepare((byte) 50);
        loader.sort(999276727);
        offsetX = loader.getMinX(-1010991429) * 784038464;
        offsetY = loader.getMinY(-492028203) * 656009664;
        mapWidth = 123666240 * (loader.getMaxX(-269351369) - loader.getMinX(-1180869371) + 1);
        mapHeight = -580781248 * (loader.getMaxY(1409537292) - loader.getMinY(-492028203) + 1);
        int width = loader.getMaxX(229238953) - loader.getMinX(-915933136) + 1;
        int height = loader.getMaxY(-1859567511) - loader.getMinY(-492028203) + 1;
        System.nanoTime();
        System.nanoTime();
        Strings.close(-829427919);
        tiles = new MapScene[width][height];

        for (ChatSender entry : (HashSet<ChatSender>) loader.primaryEntries) {
            int entryX = -756440995 * entry.plane;
            int entryY = entry.extraCount * 2087702297;
            int col = entryX - loader.getMinX(55768521);
            int row = entryY - loader.getMinY(-492028203);
            tiles[col][row] = new MapScene(entryX, entryY, loader.getPlane(-1878907749), iconMap);
            tiles[col][row].assignFocus(entry, loader.pendingSpawns, -547033436);
        }

        for (int col = 0; col < width; ++col) {
            for (int row = 0; row < height; ++row) {
                if (null == tiles[col][row]) {
                    tiles[col][row] = new MapScene(loader.getMinX(-812617040) + col, loader.getMinY(-492028203) + row, loader.getPlane(-2067376144), iconMap);
                    tiles[col][row].loadChunksFromSet(loader.secondaryEntries, loader.pendingSpawns, 1037983960);
                }
            }
        }

        System.nanoTime();
        System.nanoTime();
        if (archive.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, 1849193118)) {
            overlay = ImageLoader.decodeImage(archive.getFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, (byte) 79));
        }

        System.nanoTime();
        archive.release((short) 4879);
        archive.reset(-454602481);
        loaded = true;
    }

    /**
     * Flag value mapped to a LinkedList of Hitbox; null until first built and again after
     * invalidateLabels or resetLabels.
     */
    HashMap labelMap;

    /**
     * Positions every tile's sprites within the view's clamped range, refreshing virtual overlays
     * first when refresh is true. Then, only when iconIds is non-null and tick is above 0, each
     * tile draws the icons whose ids are in iconIds. The icon pass starts after every tile has
     * been positioned and uses the same range and layout as drawTiles.
     */
    public final void drawTileOverlays(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int screenX1, int screenY1, HashSet visible, HashSet iconIds, int tick, int period, boolean refresh) {
        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        // tileSize follows the client's zoom truncated to whole pixels; the sizes passed in do not
        // affect it.
        int tileSize = (int) (getWorldMapZoom2(screenX1 - screenX, mapX1 - mapX, -1223016121) * 64.0F);
        int originX = mapX + offsetX * 1743305305;
        int originY = mapY + offsetY * -1546792937;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                if (refresh) {
                    tiles[col][row].refreshVirtualOverlays((byte) 43);
                }
                // Same placement as drawTiles: the left edge comes from the base offset scaled by
                // tileSize/64, and the top edge sits one chunk above the bottom edge measured from
                // screenY1. The visible set is forwarded to each tile.
                tiles[col][row].positionSprites(tileSize * (tiles[col][row].baseX * 1600979520 - originX) / 64 + screenX, screenY1 - tileSize * (tiles[col][row].baseY * 435584192 - originY + 64) / 64, tileSize, visible, -1938545727);
            }

            ++col;
        }

        // Both passes use the same range, so icons are drawn only for tiles that were just
        // positioned.
        if (null != iconIds && tick > 0) {
            col = range.startX * -1556626299;

            while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                    tiles[col][row].drawSpriteIcons(iconIds, tick, period, 789903852);
                }

                ++col;
            }

        }
    }

    /**
     * Same behaviour as drawTileOverlays; the row bound has its two terms swapped, which gives the
     * same value.
     */
    public final void drawTileOverlaysAlt(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int screenX1, int screenY1, HashSet visible, HashSet iconIds, int tick, int period, boolean refresh) {
        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        int tileSize = (int) (getWorldMapZoom2(screenX1 - screenX, mapX1 - mapX, -1623640287) * 64.0F);
        int originX = mapX + offsetX * 1743305305;
        int originY = mapY + offsetY * -1546792937;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.sizeY * -975025893 + range.startY * 1692274853; ++row) {
                if (refresh) {
                    tiles[col][row].refreshVirtualOverlays((byte) 23);
                }
                tiles[col][row].positionSprites(tileSize * (tiles[col][row].baseX * 1600979520 - originX) / 64 + screenX, screenY1 - tileSize * (tiles[col][row].baseY * 435584192 - originY + 64) / 64, tileSize, visible, -1648813754);
            }

            ++col;
        }

        if (null != iconIds && tick > 0) {
            col = range.startX * -1556626299;

            while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                    tiles[col][row].drawSpriteIcons(iconIds, tick, period, -53126678);
                }

                ++col;
            }

        }
    }

    /**
     * Same behaviour as drawTileOverlays, with runtime failures passed through
     * SceneUtil.wrapException.
     */
    public final void drawTileOverlaysChecked(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int screenX1, int screenY1, HashSet visible, HashSet iconIds, int tick, int period, boolean refresh, byte opaque) {
        try {
            TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
            int tileSize = (int) (getWorldMapZoom2(screenX1 - screenX, mapX1 - mapX, 1800745945) * 64.0F);
            int originX = mapX + offsetX * 1743305305;
            int originY = mapY + offsetY * -1546792937;
            int col = range.startX * -1556626299;
            while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                if (opaque >= 1) throw new IllegalStateException();
                for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                    if (opaque >= 1) throw new IllegalStateException();

                    if (refresh) {
                        if (opaque >= 1) throw new IllegalStateException();
                        tiles[col][row].refreshVirtualOverlays((byte) -13);
                    }

                    tiles[col][row].positionSprites(tileSize * (tiles[col][row].baseX * 1600979520 - originX) / 64 + screenX, screenY1 - tileSize * (tiles[col][row].baseY * 435584192 - originY + 64) / 64, tileSize, visible, -1247984556);
                }

                ++col;
            }

            if (null != iconIds && tick > 0) {
                if (opaque >= 1) {
                    throw new IllegalStateException();
                }
                col = range.startX * -1556626299;

                while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                    if (opaque >= 1) {
                        throw new IllegalStateException();
                    }
                    for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                        if (opaque >= 1) {
                            return;
                        }
                        tiles[col][row].drawSpriteIcons(iconIds, tick, period, 475052278);
                    }

                    ++col;
                }

            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.k(" + ')');
        }
    }

    /**
     * Same behaviour as drawLabels.
     */
    public void drawLabelsPlain(int x, int y, int x1, int y1, HashSet ids, int tick, int period) {
        if (this.overlay == null) return;

        this.overlay.drawScaled(x, y, x1, y1);
        if (tick > 0 && tick % period < period / 2) {
            if (this.labelMap == null) {
                rebuildLabelMap(65536);
            }
            for (Integer id : (HashSet<Integer>) ids) {
                List hitboxes = (List) labelMap.get(id);
                if (null == hitboxes) continue;
                for (Hitbox hitbox : (List<Hitbox>) hitboxes) {
                    int px = hitbox.target.x * -611305657 - 1743305305 * offsetX;
                    int py = hitbox.target.y * -2088749017 - -1546792937 * offsetY;
                    int dx = x + px * x1 / (181188949 * mapWidth);
                    int dy = y + (y1 - py * y1 / (2118381029 * mapHeight));
                    Canvas2D.fillCircleAlpha(dx, dy, 2, 16776960, 256);
                }
            }
        }
    }

    /**
     * Only the shared inputs and the flags are set here; tiles, loader, overlay and labelMap stay
     * null until a load, so the draw methods need a completed load first, while collectIcons
     * checks loaded itself.
     */
    public WorldMapView(MapRegion2[] regions, HashMap iconMap, Archive mapArchive, Archive spriteArchive) {
        try {
            loaded = false;
            loading = false;
            zoomCache = new HashMap();
            zoomLevel = 0;
            this.regions = regions;
            this.iconMap = iconMap;
            this.mapArchive = mapArchive;
            this.spriteArchive = spriteArchive;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.<init>(" + ')');
        }
    }

    /**
     * Same behaviour as drawLabels.
     */
    public void drawLabelsDefault(int x, int y, int x1, int y1, HashSet ids, int tick, int period) {
        if (this.overlay == null) return;

        this.overlay.drawScaled(x, y, x1, y1);
        if (tick > 0 && tick % period < period / 2) {
            if (this.labelMap == null) {
                this.rebuildLabelMap(65536);
            }
            for (Integer id : (HashSet<Integer>) ids) {
                List hitboxes = (List) labelMap.get(id);
                if (null == hitboxes) continue;
                for (Hitbox hitbox : (List<Hitbox>) hitboxes) {
                    int px = hitbox.target.x * -611305657 - 1743305305 * offsetX;
                    int py = hitbox.target.y * -2088749017 - -1546792937 * offsetY;
                    int dx = x + px * x1 / (181188949 * mapWidth);
                    int dy = y + (y1 - py * y1 / (2118381029 * mapHeight));
                    Canvas2D.fillCircleAlpha(dx, dy, 2, 16776960, 256);
                }
            }
        }
    }

    /**
     * Hit-tests the point (pointX, pointY) against the sprites of every tile in the view's range
     * and returns all matches in column-major order. Here width is the screen size passed for the
     * zoom, and the bottom edge is screenY + height; otherwise tile placement matches drawTiles.
     * Before a load it returns an empty list without touching tiles.
     */
    public List collectIcons(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int width, int height, int pointX, int pointY) {
        LinkedList result = new LinkedList();
        if (!loaded) return result;

        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        int tileSize = (int) (getWorldMapZoom2(width, mapX1 - mapX, 2011737990) * 64.0F);
        int originX = mapX + 1743305305 * offsetX;
        int originY = mapY + offsetY * -1546792937;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                List found = tiles[col][row].collectSpritesInRect(tileSize * (1600979520 * tiles[col][row].baseX - originX) / 64 + screenX, screenY + height - tileSize * (64 + (435584192 * tiles[col][row].baseY - originY)) / 64, tileSize, pointX, pointY, -977130851);
                // Empty per-tile results are skipped; non-empty ones are appended in scan order.
                if (!found.isEmpty()) {
                    result.addAll(found);
                }
            }
            ++col;
        }

        return result;
    }

    /**
     * Same hit test as collectIcons.
     */
    public List collectIconsAlt(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int width, int height, int pointX, int pointY) {
        LinkedList result = new LinkedList();
        if (!loaded) return result;

        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        int tileSize = (int) (getWorldMapZoom2(width, mapX1 - mapX, 1843401879) * 64.0F);
        int originX = mapX + 1743305305 * offsetX;
        int originY = mapY + offsetY * -1546792937;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                List found = tiles[col][row].collectSpritesInRect(tileSize * (1600979520 * tiles[col][row].baseX - originX) / 64 + screenX, screenY + height - tileSize * (64 + (435584192 * tiles[col][row].baseY - originY)) / 64, tileSize, pointX, pointY, -1849041933);
                if (!found.isEmpty()) {
                    result.addAll(found);
                }
            }
            ++col;
        }

        return result;
    }

    /**
     * Same hit test as collectIcons.
     */
    public List collectIconsWide(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int width, int height, int pointX, int pointY) {
        LinkedList result = new LinkedList();
        if (!loaded) return result;

        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        int tileSize = (int) (getWorldMapZoom2(width, mapX1 - mapX, 1523841342) * 64.0F);
        int originX = mapX + 1743305305 * offsetX;
        int originY = mapY + offsetY * -1546792937;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                List found = tiles[col][row].collectSpritesInRect(tileSize * (1600979520 * tiles[col][row].baseX - originX) / 64 + screenX, screenY + height - tileSize * (64 + (435584192 * tiles[col][row].baseY - originY)) / 64, tileSize, pointX, pointY, -555612173);
                if (!found.isEmpty()) {
                    result.addAll(found);
                }
            }
            ++col;
        }

        return result;
    }

    /**
     * Same clamping as computeRegion, without the argument checks or exception wrapping.
     */
    TileRange buildRegion(int x, int y, int x1, int y1) {
        TileRange range = new TileRange(this);
        int left = x + offsetX * 1743305305;
        int top = y + -1546792937 * offsetY;
        int right = x1 + offsetX * 1743305305;
        int bottom = y1 + offsetY * -1546792937;
        int chunkX = left / 64;
        int chunkY = top / 64;
        int chunkX1 = right / 64;
        int chunkY1 = bottom / 64;
        range.sizeX = 85436855 * (1 + (chunkX1 - chunkX));
        range.sizeY = 1890707731 * (1 + (chunkY1 - chunkY));
        range.startX = (chunkX - this.loader.getMinX(-1098986732)) * 356095053;
        range.startY = (chunkY - this.loader.getMinY(-492028203)) * -270313683;
        if (-1556626299 * range.startX < 0) {
            range.sizeX += -1098102765 * range.startX;
            range.startX = 0;
        }

        if (-1556626299 * range.startX > this.tiles.length - -35093497 * range.sizeX) {
            range.sizeX = 85436855 * (this.tiles.length - range.startX * -1556626299);
        }

        if (1692274853 * range.startY < 0) {
            range.sizeY += range.startY * 1270245695;
            range.startY = 0;
        }

        if (1692274853 * range.startY > this.tiles[0].length - -975025893 * range.sizeY) {
            range.sizeY = 1890707731 * (this.tiles[0].length - 1692274853 * range.startY);
        }

        range.sizeX = Math.min(range.sizeX * -35093497, this.tiles.length) * 85436855;
        range.sizeY = Math.min(-975025893 * range.sizeY, this.tiles[0].length) * 1890707731;
        return range;
    }

    /**
     * Same clamping as computeRegion, without the argument checks or exception wrapping.
     */
    TileRange buildRegionAlt(int x, int y, int x1, int y1) {
        TileRange range = new TileRange(this);
        int left = x + offsetX * 1743305305;
        int top = y + -1546792937 * offsetY;
        int right = x1 + offsetX * 1743305305;
        int bottom = y1 + offsetY * -1546792937;
        int chunkX = left / 64;
        int chunkY = top / 64;
        int chunkX1 = right / 64;
        int chunkY1 = bottom / 64;
        range.sizeX = 85436855 * (1 + (chunkX1 - chunkX));
        range.sizeY = 1890707731 * (1 + (chunkY1 - chunkY));
        range.startX = (chunkX - this.loader.getMinX(-369006284)) * 356095053;
        range.startY = (chunkY - this.loader.getMinY(-492028203)) * -270313683;
        if (-1556626299 * range.startX < 0) {
            range.sizeX += -1098102765 * range.startX;
            range.startX = 0;
        }

        if (-1556626299 * range.startX > this.tiles.length - -35093497 * range.sizeX) {
            range.sizeX = 85436855 * (this.tiles.length - range.startX * -1556626299);
        }

        if (1692274853 * range.startY < 0) {
            range.sizeY += range.startY * 1270245695;
            range.startY = 0;
        }

        if (1692274853 * range.startY > this.tiles[0].length - -975025893 * range.sizeY) {
            range.sizeY = 1890707731 * (this.tiles[0].length - 1692274853 * range.startY);
        }

        range.sizeX = Math.min(range.sizeX * -35093497, this.tiles.length) * 85436855;
        range.sizeY = Math.min(-975025893 * range.sizeY, this.tiles[0].length) * 1890707731;
        return range;
    }

    /**
     * Reports the same loaded flag as isReady.
     */
    public boolean isAvailable() {
        return loaded;
    }

    /**
     * Same load sequence as loadFromArchive. A call made after loading has been set returns early,
     * and runtime failures other than the caught read error go through SceneUtil.wrapException.
     */
    public void loadFromArchiveChecked(Archive archive, String mapName, boolean flagged, int opaque) {
        try {
            if (loading) {
                if (opaque >= 1240485978) {
                    throw new IllegalStateException();
                }
                return;
            }
            loaded = false;
            loading = true;
            System.nanoTime();
            int fileId = archive.getFileId(archive.getGroupId(MapArchiveGroup.MAP_INDEX.id, (byte) 1), mapName, -2095178213);
            PacketBuffer indexBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_INDEX.id, mapName, (byte) 75));
            PacketBuffer dataBuffer = new PacketBuffer(archive.getFile(MapArchiveGroup.MAP_LOCATIONS.id, mapName, (byte) 62));
            System.nanoTime();
            System.nanoTime();
            loader = new SpawnLoader();
            try {
                loader.readSpawnDataFlagged(indexBuffer, dataBuffer, fileId, flagged, 543700314);
            } catch (IllegalStateException e) {
                return;
            }
            loader.validate(1012366175);
            loader.prepare((byte) 50);
            loader.sort(335100897);

            Iterator itr;
            offsetX = loader.getMinX(-38305323) * 784038464;
            offsetY = loader.getMinY(-492028203) * 656009664;
            mapWidth = 123666240 * (loader.getMaxX(-1618254740) - loader.getMinX(-752471469) + 1);
            mapHeight = -580781248 * (loader.getMaxY(-468241647) - loader.getMinY(-492028203) + 1);
            int width = loader.getMaxX(-1454090229) - loader.getMinX(-1668184281) + 1;
            int height = loader.getMaxY(1918923072) - loader.getMinY(-492028203) + 1;
            System.nanoTime();
            System.nanoTime();
            Strings.close(-1267026427);
            tiles = new MapScene[width][height];
            // Primary pass written with an explicit iterator; the placement and assignFocus call
            // match loadFromArchive.
            itr = loader.primaryEntries.iterator();
            while (itr.hasNext()) {
                if (opaque >= 1240485978) throw new IllegalStateException();
                ChatSender entry = (ChatSender) itr.next();
                int entryX = -756440995 * entry.plane;
                int entryY = entry.extraCount * 2087702297;
                int col = entryX - loader.getMinX(609251958);
                int row = entryY - loader.getMinY(-492028203);
                tiles[col][row] = new MapScene(entryX, entryY, loader.getPlane(-1129400396), iconMap);
                tiles[col][row].assignFocus(entry, loader.pendingSpawns, -1364217193);
            }

            for (int col = 0; col < width; ++col) {
                if (opaque >= 1240485978) {
                    throw new IllegalStateException();
                }
                for (int row = 0; row < height; ++row) {
                    if (null == tiles[col][row]) {
                        if (opaque >= 1240485978) {
                            throw new IllegalStateException();
                        }
                        tiles[col][row] = new MapScene(loader.getMinX(193562817) + col, loader.getMinY(-492028203) + row, loader.getPlane(-1149927360), iconMap);
                        tiles[col][row].loadChunksFromSet(loader.secondaryEntries, loader.pendingSpawns, 1227010449);
                    }
                }
            }

            System.nanoTime();
            System.nanoTime();
            if (archive.hasFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, -48043722)) {
                if (opaque >= 1240485978) throw new IllegalStateException();
                overlay = ImageLoader.decodeImage(archive.getFile(MapArchiveGroup.MAP_OVERLAYS.id, mapName, (byte) 37));
            }

            System.nanoTime();
            archive.release((short) 663);
            archive.reset(-454602481);
            loaded = true;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.s(" + ')');
        }

    }

    /**
     * Reports the same loaded flag as isReady.
     */
    public boolean isActive() {
        return loaded;
    }

    /**
     * Rebuilds and returns the shared map, like getLabelMap.
     */
    public HashMap getLabelMapB() {
        this.rebuildLabelMap(65536);
        return this.labelMap;
    }

    /**
     * Rebuilds and returns the shared map, like getLabelMap.
     */
    public HashMap getLabelMapC() {
        this.rebuildLabelMap(65536);
        return this.labelMap;
    }

    /**
     * Rebuilds and returns the shared map, like getLabelMap.
     */
    public HashMap getLabelMapD() {
        this.rebuildLabelMap(65536);
        return this.labelMap;
    }

    /**
     * Same grouping as buildLabelMap.
     */
    void buildLabelMapSecond() {
        if (labelMap == null) {
            labelMap = new HashMap<Integer, List>();
        }

        labelMap.clear();

        for (int col = 0; col < tiles.length; ++col) {
            for (int row = 0; row < tiles[col].length; ++row) {
                Iterator iterator = tiles[col][row].getAllSprites(1566018255).iterator();

                while (iterator.hasNext()) {
                    Hitbox hitbox = (Hitbox) iterator.next();
                    if (!hitbox.checkFlag((short) 256)) {
                        continue;
                    }
                    int flags = hitbox.getFlags((byte) 98);
                    if (!this.labelMap.containsKey(flags)) {
                        LinkedList group = new LinkedList();
                        group.add(hitbox);
                        this.labelMap.put(flags, group);
                    } else {
                        ((List) labelMap.get(flags)).add(hitbox);
                    }
                }
            }
        }

    }

    /**
     * Both sizes and the last argument are ignored; every caller receives the client's current
     * world-map zoom, whatever the rectangle sizes.
     */
    float getWorldMapZoom2(int screenSize, int mapSize, int opaque) {
        return client.instance.getRenderOverview_2().getWorldMapZoom();
    }

    /**
     * Same grouping as buildLabelMap.
     */
    void buildLabelMapThird() {
        if (labelMap == null) {
            labelMap = new HashMap<Integer, List>();
        }

        labelMap.clear();

        for (int col = 0; col < tiles.length; ++col) {
            for (int row = 0; row < tiles[col].length; ++row) {
                Iterator iterator = tiles[col][row].getAllSprites(905181606).iterator();

                while (iterator.hasNext()) {
                    Hitbox hitbox = (Hitbox) iterator.next();
                    if (!hitbox.checkFlag((short) 256)) {
                        continue;
                    }

                    int flags = hitbox.getFlags((byte) 118);
                    if (!this.labelMap.containsKey(flags)) {
                        LinkedList group = new LinkedList();
                        group.add(hitbox);
                        this.labelMap.put(flags, group);
                    } else {
                        ((List) labelMap.get(flags)).add(hitbox);
                    }
                }
            }
        }

    }

    /**
     * Same hit test as collectIcons, with runtime failures passed through SceneUtil.wrapException.
     */
    public List collectIconsChecked(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int width, int height, int pointX, int pointY, int opaque) {
        try {
            LinkedList result = new LinkedList();
            if (!this.loaded) {
                if (opaque != 458020889) {
                    throw new IllegalStateException();
                }
                return result;
            } else {
                TileRange range = this.computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
                int tileSize = (int) (this.getWorldMapZoom2(width, mapX1 - mapX, 610428928) * 64.0F);
                int originX = mapX + 1743305305 * this.offsetX;
                int originY = mapY + this.offsetY * -1546792937;
                int col = range.startX * -1556626299;
                while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                    if (opaque != 458020889) {
                        throw new IllegalStateException();
                    }
                    for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                        if (opaque != 458020889) {
                            throw new IllegalStateException();
                        }
                        List found = this.tiles[col][row].collectSpritesInRect(tileSize * (1600979520 * this.tiles[col][row].baseX - originX) / 64 + screenX, screenY + height - tileSize * (64 + (435584192 * this.tiles[col][row].baseY - originY)) / 64, tileSize, pointX, pointY, -1473050198);
                        if (!found.isEmpty()) {
                            if (opaque != 458020889) {
                                throw new IllegalStateException();
                            }
                            result.addAll(found);
                        }
                    }
                    ++col;
                }

                return result;
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, "ao.n(" + ')');
        }
    }

    /**
     * Same grouping as buildLabelMap.
     */
    void buildLabelMapFourth() {
        if (labelMap == null) {
            labelMap = new HashMap<Integer, List>();
        }

        labelMap.clear();

        for (int col = 0; col < tiles.length; ++col) {
            for (int row = 0; row < tiles[col].length; ++row) {
                Iterator iterator = tiles[col][row].getAllSprites(16653604).iterator();

                while (iterator.hasNext()) {
                    Hitbox hitbox = (Hitbox) iterator.next();
                    if (!hitbox.checkFlag((short) 256)) {
                        continue;
                    }

                    int flags = hitbox.getFlags((byte) 121);
                    if (!this.labelMap.containsKey(flags)) {
                        LinkedList group = new LinkedList();
                        group.add(hitbox);
                        this.labelMap.put(flags, group);
                    } else {
                        ((List) labelMap.get(flags)).add(hitbox);
                    }
                }
            }
        }

    }

    /**
     * Same behaviour as drawTileOverlays.
     */
    public final void drawTileOverlaysAlt2(int mapX, int mapY, int mapX1, int mapY1, int screenX, int screenY, int screenX1, int screenY1, HashSet visible, HashSet iconIds, int tick, int period, boolean refresh) {
        TileRange range = computeRegion(mapX, mapY, mapX1, mapY1, 11285133);
        int tileSize = (int) (getWorldMapZoom2(screenX1 - screenX, mapX1 - mapX, 1576927736) * 64.0F);
        int originX = mapX + 1743305305 * offsetX;
        int originY = mapY + -1546792937 * offsetY;
        int col = range.startX * -1556626299;
        while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
            for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                if (refresh) {
                    tiles[col][row].refreshVirtualOverlays((byte) 5);
                }
                tiles[col][row].positionSprites(tileSize * (tiles[col][row].baseX * 1600979520 - originX) / 64 + screenX, screenY1 - tileSize * (tiles[col][row].baseY * 435584192 - originY + 64) / 64, tileSize, visible, -1834482674);
            }

            ++col;
        }

        if (null != iconIds && tick > 0) {
            col = range.startX * -1556626299;

            while (col < range.startX * -1556626299 + range.sizeX * -35093497) {
                for (int row = range.startY * 1692274853; row < range.startY * 1692274853 + range.sizeY * -975025893; ++row) {
                    tiles[col][row].drawSpriteIcons(iconIds, tick, period, 1103100892);
                }

                ++col;
            }

        }
    }

    /**
     * Returns the stored minimum-corner offset read through the same multiplier the draw methods
     * use.
     */
    @Override
    public int getSurfaceOffsetX() {
        return this.offsetX * 1743305305;
    }

    /**
     * Returns the stored minimum-corner offset read through the same multiplier the draw methods
     * use.
     */
    @Override
    public int getSurfaceOffsetY() {
        return this.offsetY * -1546792937;
    }

    /**
     * Delegates to isReady, which ignores the argument passed here.
     */
    @Override
    public boolean isLoaded() {
        return this.isReady(-238758713);
    }

    /**
     * Both sizes are forwarded to getWorldMapZoom2, which ignores them, so this returns the
     * client's current zoom.
     */
    @Override
    public float getPixelsPerTile(int screenSize, int mapSize) {
        return this.getWorldMapZoom2(screenSize, mapSize, 610428928);
    }
}

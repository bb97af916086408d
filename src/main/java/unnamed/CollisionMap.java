/*
 * Keeps one int of bit flags per tile for a rectangular region and edits those bits as walls,
 * objects and single tiles are added or removed. Public methods take world coordinates and
 * subtract the decoded base origin to get local indices. They then set bits through addFlag or a
 * plain OR, and clear them through clearFlag or an AND NOT. Area methods skip cells outside the
 * grid one by one, while wall and single-tile methods index the array directly. The grid is filled
 * with its starting values by initFlags, which the constructor calls, or by one of the reset
 * loops, and edits only make sense on top of that fill. Two static methods also touch other shared
 * state: one refreshes a widget slot and one stores an archive loader.
 */
package unnamed;

import net.runelite.rs.api.RSCollisionMap;

public class CollisionMap implements RSCollisionMap {
    // Coordinates and sizes are stored encoded; every read multiplies by the decoding key.
    public int baseX;
    /**
     * 8192 is 16 shifted left by 9, which is the extended-layer form of the corner bit 16 used by
     * wall types 1 and 3.
     */
    static final int FLAG_DECO_SOUTH_EAST = 8192;
    /**
     * 8 is written on the tile itself for type 0 direction 2, and on the x - 1 neighbour for type
     * 0 direction 0.
     */
    static final int WALL_WEST = 8;
    /**
     * 16 is written on the tile for corner direction 2, and on the (x - 1, y + 1) neighbour for
     * corner direction 0.
     */
    static final int WALL_SOUTH_EAST = 16;
    /**
     * 256 is the base bit that every area method ORs in or clears; with the extended option it is
     * joined by 131072, which is 256 shifted left by 9.
     */
    static final int FLOOR_BLOCKED = 256;
    /** The y the camera looks at, in fine scene units (read as targetY2 * 2015707871). */
    static int targetY2;
    /**
     * 512 is what wall type 1 or 3, direction 0, sets on its own tile when extended is on, because
     * it is corner bit 1 shifted left by 9.
     */
    static final int FLOOR_DECO = 512;
    /**
     * 4 is the tile bit for corner direction 1 and the (x - 1, y - 1) neighbour bit for corner
     * direction 3.
     */
    static final int WALL_NORTH_EAST = 4;
    /**
     * Equals 1 << 24, the value initFlags writes into interior cells; border cells get 16777215,
     * one less, which has all 24 low bits set.
     */
    public static final int FLAG_FULL = 16777216;
    public static final int FLAG_RESERVED_ONE = 19136800;
    public static final int FLAG_RESERVED_TWO = 19137016;
    /**
     * Column count, stored encoded; every loop bound and bounds test reads it as width *
     * -67571785.
     */
    int width;
    /**
     * flags[x][y] holds the bit set for local column x and row y; the constructor sizes it width
     * by height from the decoded values.
     */
    public int[][] flags;
    public static final int LEVEL_COUNT = 5;
    /**
     * Row count, stored encoded and read as height * 1623106677.
     */
    int height;
    /**
     * World y of local row 0, read with key 899493249; it is subtracted from an incoming world y
     * to get the row index.
     */
    public int baseY;
    /**
     * 2 is the tile bit for type 0 direction 1 and the y - 1 neighbour bit for type 0 direction 3.
     */
    static final int WALL_NORTH = 2;

    /**
     * ORs bit 262144 (1 << 18) into the tile at world (x, y) and keeps its other bits. There is no
     * bounds check, so a point outside the grid raises ArrayIndexOutOfBoundsException, which the
     * catch rethrows through SceneUtil.wrapException labelled fm.u.
     */
    public void setBlockedTile(int x, int y, short tag) {
        try {
            // World to local: with a decoded base of 3200 and x = 3205, the column index is 5.
            int localX = x - baseX * 379779745;
            int localY = y - baseY * 899493249;
            flags[localX][localY] |= 262144;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.u(").append(')').toString());
        }
    }

    /**
     * Overwrites every cell with a starting value. Column 0, row 0 and the last five columns and
     * rows get 16777215; all other cells get 16777216. In a 104 by 104 grid, columns and rows 1 to
     * 98 are interior, since 98 < 104 - 5 = 99 and 99 is not. key must be 8482, as the constructor
     * passes; any other value throws IllegalStateException on the first column.
     */
    public void initFlags(short key) {
        try {
            for (int tileX = 0; tileX < width * -67571785; tileX++) {
                if (key != 8482) {
                    throw new IllegalStateException();
                }
                for (int tileY = 0; tileY < height * 1623106677; tileY++) {
                    if (key != 8482) {
                        throw new IllegalStateException();
                    }
                    // A cell gets the interior value only if it passes all four tests: column not
                    // 0, row not 0, column below width - 5 and row below height - 5. Any failed
                    // test falls through to the border write.
                    if (tileX != 0) {
                        if (key != 8482) {
                            return;
                        }
                        if (0 != tileY) {
                            if (key != 8482) {
                                throw new IllegalStateException();
                            }
                            if (tileX < -67571785 * width - 5) {
                                if (key != 8482) {
                                    throw new IllegalStateException();
                                }
                                if (tileY < height * 1623106677 - 5) {
                                    // continue skips the border write below, so each cell is
                                    // assigned exactly once.
                                    flags[tileX][tileY] = 16777216;
                                    continue;
                                }
                                if (key != 8482) {
                                    throw new IllegalStateException();
                                }
                            }
                        }
                    }
                    flags[tileX][tileY] = 16777215;
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.s(").append(')').toString());
        }
    }

    /**
     * Clears the object bits from the rectangle an object covers: 256 every time, plus 131072 when
     * extended is set. Cells outside the grid are skipped one by one, so a rectangle that hangs
     * off the map is clipped rather than rejected, and an in-grid cell that never had the bits is
     * left unchanged.
     */
    public void clearAreaFlags(int x, int y, int sizeX, int sizeY, int rotation, boolean extended) {
        int mask = 256;
        if (extended) {
            mask += 131072;
        }
        int localX = x - 379779745 * baseX;
        int localY = y - 899493249 * baseY;
        // Rotations 1 and 3 are quarter turns, so the footprint is transposed: a 2 by 3 object
        // turned once clears 3 columns by 2 rows. Rotations 0 and 2 keep the sizes.
        if (1 == rotation || 3 == rotation) {
            int swap = sizeX;
            sizeX = sizeY;
            sizeY = swap;
        }
        for (int tileX = localX; tileX < sizeX + localX; tileX++) {
            // Both bounds are tested per column and per row, so a negative local start is allowed
            // and simply skips the columns or rows that fall before 0.
            if (tileX >= 0 && tileX < -67571785 * width) {
                for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                    if (tileY >= 0 && tileY < 1623106677 * height) {
                        clearFlag(tileX, tileY, mask, 2077298739);
                    }
                }
            }
        }
    }

    /**
     * Sets 256, plus 131072 when extended, on each in-grid cell of a sizeX by sizeY rectangle,
     * with no size swap. Here rotation is only compared against -1155544442: a value at or above
     * it throws IllegalStateException before any cell is written, whether from the extended branch
     * or from the first in-grid column.
     */
    public void addAreaFlags(int x, int y, int sizeX, int sizeY, boolean extended, int rotation) {
        try {
            int mask = 256;
            if (extended) {
                if (rotation >= -1155544442) {
                    throw new IllegalStateException();
                }
                mask += 131072;
            }
            int localX = x - baseX * 379779745;
            int localY = y - baseY * 899493249;
            // Same clipping as clearAreaFlags: out-of-grid columns and rows are skipped, not
            // rejected.
            for (int tileX = localX; tileX < sizeX + localX; tileX++) {
                if (tileX >= 0) {
                    if (rotation >= -1155544442) {
                        throw new IllegalStateException();
                    }
                    if (tileX < -67571785 * width) {
                        if (rotation >= -1155544442) {
                            throw new IllegalStateException();
                        }
                        for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                            if (tileY >= 0) {
                                if (rotation >= -1155544442) {
                                    return;
                                }
                                if (tileY < 1623106677 * height) {
                                    addFlag(tileX, tileY, mask, (byte) 79);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.i(").append(')').toString());
        }
    }

    /**
     * ORs bit 2097152 (1 << 21) into one tile without a bounds check; an out-of-grid point
     * surfaces as an exception wrapped with the label fm.k.
     */
    public void setBridgeFlag(int x, int y, int tag) {
        try {
            int localX = x - baseX * 379779745;
            int localY = y - baseY * 899493249;
            flags[localX][localY] |= 2097152;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.k(").append(')').toString());
        }
    }

    /**
     * Sets wall bits on a tile and on each neighbour that shares the blocked edge or corner,
     * chosen by type and direction. Type 0 marks one edge, types 1 and 3 one corner, and type 2
     * two edges. extended adds a second layer with the same pattern shifted left by 9 bits. mode 1
     * is rejected by IllegalStateException or an early return in most branches. Neighbour indices
     * are not bounds-checked, so callers must keep both tiles of each pair inside the grid.
     */
    public void addWallFlags(int x, int y, int type, int direction, boolean extended, byte mode) {
        try {
            int localX = x - 379779745 * baseX;
            int localY = y - baseY * 899493249;
            // Type 0 is one straight edge: the tile gets one bit and the neighbour across that
            // edge gets the matching bit. Direction 0 pairs 128 here with 8 at x - 1; 1 pairs 2
            // with 32 at y + 1; 2 pairs 8 with 128 at x + 1; 3 pairs 32 with 2 at y - 1.
            if (type == 0) {
                if (mode == 1) {
                    throw new IllegalStateException();
                }
                if (direction == 0) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    // The tile bit is written before the neighbour bit, so if the neighbour index
                    // is outside the array the tile keeps its new bit when the exception is
                    // thrown.
                    addFlag(localX, localY, 128, (byte) 60);
                    addFlag(localX - 1, localY, 8, (byte) 110);
                }
                if (1 == direction) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 2, (byte) 30);
                    addFlag(localX, localY + 1, 32, (byte) 96);
                }
                if (direction == 2) {
                    if (mode == 1) {
                        return;
                    }
                    addFlag(localX, localY, 8, (byte) 92);
                    addFlag(localX + 1, localY, 128, (byte) 84);
                }
                if (3 == direction) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 32, (byte) 114);
                    addFlag(localX, localY - 1, 2, (byte) 103);
                }
            }
            // Reached for every type, so at this point mode 1 is rejected for every type other
            // than 1 before the corner and double-edge cases run.
            if (1 != type && mode == 1) {
                throw new IllegalStateException();
            }
            // Types 1 and 3 mark one corner, and the diagonal neighbour gets the opposite corner
            // bit. Direction 0 pairs 1 with 16 at (x - 1, y + 1); 1 pairs 4 with 64 at (x + 1, y +
            // 1); 2 pairs 16 with 1 at (x + 1, y - 1); 3 pairs 64 with 4 at (x - 1, y - 1).
            if (1 == type || 3 == type) {
                if (direction == 0) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 1, (byte) 21);
                    addFlag(localX - 1, 1 + localY, 16, (byte) 108);
                }
                if (direction == 1) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 4, (byte) 3);
                    addFlag(localX + 1, localY + 1, 64, (byte) 107);
                }
                if (2 == direction) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 16, (byte) 23);
                    addFlag(1 + localX, localY - 1, 1, (byte) 25);
                }
                if (direction == 3) {
                    addFlag(localX, localY, 64, (byte) 117);
                    addFlag(localX - 1, localY - 1, 4, (byte) 113);
                }
            }
            // Type 2 marks two edges at once: the tile gets the sum of two type-0 tile bits, and
            // each neighbour gets its own bit. Direction 0 writes 130 = 128 + 2, the tile bits of
            // type-0 directions 0 and 1, then 8 at x - 1 and 32 at y + 1.
            if (type == 2) {
                if (direction == 0) {
                    if (mode == 1) {
                        return;
                    }
                    addFlag(localX, localY, 130, (byte) 5);
                    addFlag(localX - 1, localY, 8, (byte) 71);
                    addFlag(localX, localY + 1, 32, (byte) 8);
                }
                // Direction 1 uses 10 = 2 + 8 with neighbours at y + 1 and x + 1. Directions 2 and
                // 3 follow with 40 = 8 + 32 and 160 = 32 + 128.
                if (direction == 1) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 10, (byte) 37);
                    addFlag(localX, localY + 1, 32, (byte) 43);
                    addFlag(1 + localX, localY, 128, (byte) 39);
                }
                if (2 == direction) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 40, (byte) 110);
                    addFlag(localX + 1, localY, 128, (byte) 113);
                    addFlag(localX, localY - 1, 2, (byte) 15);
                }
                if (3 == direction) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    addFlag(localX, localY, 160, (byte) 17);
                    addFlag(localX, localY - 1, 2, (byte) 27);
                    addFlag(localX - 1, localY, 8, (byte) 7);
                }
            }
            // The extended layer repeats all three patterns with every bit shifted left by 9: edge
            // bits 128, 2, 8, 32 become 65536, 1024, 4096, 16384, and corner bits 1, 4, 16, 64
            // become 512, 2048, 8192, 32768. It is added on top of the base layer, never instead
            // of it.
            if (extended) {
                if (mode == 1) {
                    throw new IllegalStateException();
                }
                if (0 == type) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    if (0 == direction) {
                        if (mode == 1) {
                            return;
                        }
                        addFlag(localX, localY, 65536, (byte) 59);
                        addFlag(localX - 1, localY, 4096, (byte) 101);
                    }
                    if (direction == 1) {
                        addFlag(localX, localY, 1024, (byte) 11);
                        addFlag(localX, localY + 1, 16384, (byte) 37);
                    }
                    if (2 == direction) {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                        addFlag(localX, localY, 4096, (byte) 55);
                        addFlag(1 + localX, localY, 65536, (byte) 27);
                    }
                    if (direction == 3) {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                        addFlag(localX, localY, 16384, (byte) 68);
                        addFlag(localX, localY - 1, 1024, (byte) 113);
                    }
                }
                // For example, direction 0 puts 512 (1 << 9) on the tile and 8192 (16 << 9) on (x
                // - 1, y + 1), mirroring the base corner pair 1 and 16.
                if (1 == type || 3 == type) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    if (direction == 0) {
                        if (mode == 1) {
                            return;
                        }
                        addFlag(localX, localY, 512, (byte) 66);
                        addFlag(localX - 1, 1 + localY, 8192, (byte) 52);
                    }
                    if (direction == 1) {
                        if (mode == 1) {
                            return;
                        }
                        addFlag(localX, localY, 2048, (byte) 15);
                        addFlag(1 + localX, 1 + localY, 32768, (byte) 18);
                    }
                    if (direction == 2) {
                        addFlag(localX, localY, 8192, (byte) 10);
                        addFlag(1 + localX, localY - 1, 512, (byte) 3);
                    }
                    if (3 == direction) {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                        addFlag(localX, localY, 32768, (byte) 107);
                        addFlag(localX - 1, localY - 1, 2048, (byte) 13);
                    }
                }
                // Type 2 sums follow the same rule: 66560 = 65536 + 1024, 5120 = 1024 + 4096,
                // 20480 = 4096 + 16384 and 81920 = 16384 + 65536.
                if (type == 2) {
                    if (mode == 1) {
                        throw new IllegalStateException();
                    }
                    if (0 == direction) {
                        if (mode == 1) {
                            throw new IllegalStateException();
                        }
                        addFlag(localX, localY, 66560, (byte) 108);
                        addFlag(localX - 1, localY, 4096, (byte) 63);
                        addFlag(localX, localY + 1, 16384, (byte) 58);
                    }
                    if (1 == direction) {
                        if (mode == 1) {
                            return;
                        }
                        addFlag(localX, localY, 5120, (byte) 25);
                        addFlag(localX, localY + 1, 16384, (byte) 42);
                        addFlag(1 + localX, localY, 65536, (byte) 48);
                    }
                    if (direction == 2) {
                        if (mode == 1) {
                            return;
                        }
                        addFlag(localX, localY, 20480, (byte) 39);
                        addFlag(localX + 1, localY, 65536, (byte) 88);
                        addFlag(localX, localY - 1, 1024, (byte) 62);
                    }
                    if (direction == 3) {
                        addFlag(localX, localY, 81920, (byte) 40);
                        addFlag(localX, localY - 1, 1024, (byte) 126);
                        addFlag(localX - 1, localY, 4096, (byte) 73);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.j(").append(')').toString());
        }
    }

    /**
     * Single write point for the guarded wall and area adders. It ORs flag into local cell (x, y)
     * without touching other bits, so adding the same wall twice leaves the cell as it was. An
     * out-of-range index raises ArrayIndexOutOfBoundsException, wrapped with the label fm.n.
     */
    void addFlag(int x, int y, int flag, byte marker) {
        try {
            flags[x][y] |= flag;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.n(").append(')').toString());
        }
    }

    /**
     * Undoes addWallFlags by clearing the same bits on the same tile pairs for a given type,
     * direction and extended setting. guard must be above 755297676, or most branches throw
     * IllegalStateException or return. Because clearing is AND NOT, a bit that another wall on the
     * same cell also set is removed as well.
     */
    public void clearWallFlags(int x, int y, int type, int direction, boolean extended, int guard) {
        try {
            int localX = x - 379779745 * baseX;
            int localY = y - 899493249 * baseY;
            // Type 0 clears one edge pair, for example 128 here and 8 at x - 1 for direction 0,
            // exactly the bits addWallFlags set.
            if (0 == type) {
                if (guard <= 755297676) {
                    throw new IllegalStateException();
                }
                if (0 == direction) {
                    if (guard <= 755297676) {
                        return;
                    }
                    clearFlag(localX, localY, 128, 1802221439);
                    clearFlag(localX - 1, localY, 8, 1777584086);
                }
                if (1 == direction) {
                    clearFlag(localX, localY, 2, 2107787992);
                    clearFlag(localX, localY + 1, 32, 1568346600);
                }
                if (direction == 2) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    clearFlag(localX, localY, 8, 1779396950);
                    clearFlag(localX + 1, localY, 128, 1618296952);
                }
                if (3 == direction) {
                    if (guard <= 755297676) {
                        return;
                    }
                    clearFlag(localX, localY, 32, 2062952431);
                    clearFlag(localX, localY - 1, 2, 1807770110);
                }
            }
            // Like the mode test in addWallFlags, this rejects a low guard for every type other
            // than 1 at this point.
            if (1 != type && guard <= 755297676) {
                throw new IllegalStateException();
            }
            if (1 == type || 3 == type) {
                if (direction == 0) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    clearFlag(localX, localY, 1, 1656686360);
                    clearFlag(localX - 1, 1 + localY, 16, 2136436329);
                }
                if (1 == direction) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    clearFlag(localX, localY, 4, 1817195958);
                    clearFlag(localX + 1, 1 + localY, 64, 1871384307);
                }
                if (direction == 2) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    clearFlag(localX, localY, 16, 2135322361);
                    clearFlag(localX + 1, localY - 1, 1, 1569403626);
                }
                if (3 == direction) {
                    if (guard <= 755297676) {
                        return;
                    }
                    clearFlag(localX, localY, 64, 2089413048);
                    clearFlag(localX - 1, localY - 1, 4, 1613145540);
                }
            }
            // Type 2 clears the summed tile bit and both neighbour bits: direction 0 removes 130
            // here, 8 at x - 1 and 32 at y + 1.
            if (type == 2) {
                if (guard <= 755297676) {
                    throw new IllegalStateException();
                }
                if (0 == direction) {
                    clearFlag(localX, localY, 130, 1950238350);
                    clearFlag(localX - 1, localY, 8, 1589377429);
                    clearFlag(localX, 1 + localY, 32, 1681744413);
                }
                if (direction == 1) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    clearFlag(localX, localY, 10, 1877648688);
                    clearFlag(localX, localY + 1, 32, 1778282311);
                    clearFlag(localX + 1, localY, 128, 2040772387);
                }
                if (2 == direction) {
                    clearFlag(localX, localY, 40, 1614789636);
                    clearFlag(1 + localX, localY, 128, 2107194741);
                    clearFlag(localX, localY - 1, 2, 1707717587);
                }
                if (3 == direction) {
                    clearFlag(localX, localY, 160, 1627005190);
                    clearFlag(localX, localY - 1, 2, 1832026822);
                    clearFlag(localX - 1, localY, 8, 2104462764);
                }
            }
            // Extended bits are the base pattern shifted left by 9, the same layout addWallFlags
            // writes.
            if (extended) {
                if (guard <= 755297676) {
                    return;
                }
                if (0 == type) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    if (direction == 0) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 65536, 2146669033);
                        clearFlag(localX - 1, localY, 4096, 1878423850);
                    }
                    if (1 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 1024, 1970841262);
                        clearFlag(localX, 1 + localY, 16384, 2005999107);
                    }
                    if (direction == 2) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 4096, 2077842932);
                        clearFlag(1 + localX, localY, 65536, 1988638267);
                    }
                    if (3 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 16384, 1736746917);
                        clearFlag(localX, localY - 1, 1024, 1604137742);
                    }
                }
                if (1 == type || type == 3) {
                    if (guard <= 755297676) {
                        return;
                    }
                    if (0 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 512, 1989108270);
                        clearFlag(localX - 1, 1 + localY, 8192, 1647112479);
                    }
                    if (direction == 1) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 2048, 1630645368);
                        clearFlag(1 + localX, 1 + localY, 32768, 1777384534);
                    }
                    if (2 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 8192, 1964077239);
                        clearFlag(1 + localX, localY - 1, 512, 1634731345);
                    }
                    if (3 == direction) {
                        clearFlag(localX, localY, 32768, 1944936442);
                        clearFlag(localX - 1, localY - 1, 2048, 2081505595);
                    }
                }
                // Summed values match the adder: 66560, 5120, 20480 and 81920 each clear two
                // extended edge bits from the tile.
                if (type == 2) {
                    if (guard <= 755297676) {
                        throw new IllegalStateException();
                    }
                    if (direction == 0) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 66560, 1616634402);
                        clearFlag(localX - 1, localY, 4096, 2046811869);
                        clearFlag(localX, localY + 1, 16384, 1673657577);
                    }
                    if (1 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 5120, 1780819882);
                        clearFlag(localX, localY + 1, 16384, 1790808977);
                        clearFlag(localX + 1, localY, 65536, 1732636474);
                    }
                    if (direction == 2) {
                        clearFlag(localX, localY, 20480, 1969243580);
                        clearFlag(1 + localX, localY, 65536, 1711894883);
                        clearFlag(localX, localY - 1, 1024, 1964827804);
                    }
                    if (3 == direction) {
                        if (guard <= 755297676) {
                            throw new IllegalStateException();
                        }
                        clearFlag(localX, localY, 81920, 1718377734);
                        clearFlag(localX, localY - 1, 1024, 1543049875);
                        clearFlag(localX - 1, localY, 4096, 1808910902);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.t(").append(')').toString());
        }
    }

    /**
     * Clears 256, plus 131072 when extended, over an object rectangle, and swaps the sizes for
     * rotations 1 and 3 the way clearAreaFlags does. mode must be above 1; with a lower value the
     * method throws or returns before any cell is cleared.
     */
    public void clearRotatedArea(int x, int y, int sizeX, int sizeY, int rotation, boolean extended, byte mode) {
        try {
            int mask = 256;
            if (extended) {
                if (mode <= 1) {
                    throw new IllegalStateException();
                }
                mask += 131072;
            }
            int localX = x - 379779745 * baseX;
            int localY = y - 899493249 * baseY;
            int swap;
            // Rotation 1 swaps in the else branch and rotation 3 in the inner test; rotations 0
            // and 2 keep the sizes. Example: sizeX 1 and sizeY 4 at rotation 3 clear 4 columns of
            // 1 row.
            if (1 != rotation) {
                if (mode <= 1) {
                    return;
                }
                if (3 == rotation) {
                    swap = sizeX;
                    sizeX = sizeY;
                    sizeY = swap;
                }
            } else {
                swap = sizeX;
                sizeX = sizeY;
                sizeY = swap;
            }
            // Same per-cell clipping as the other area methods: columns or rows outside the grid
            // are skipped.
            for (int tileX = localX; tileX < sizeX + localX; tileX++) {
                if (mode <= 1) {
                    return;
                }
                if (tileX >= 0) {
                    if (mode <= 1) {
                        throw new IllegalStateException();
                    }
                    if (tileX < -67571785 * width) {
                        if (mode <= 1) {
                            throw new IllegalStateException();
                        }
                        for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                            if (tileY >= 0) {
                                if (mode <= 1) {
                                    return;
                                }
                                if (tileY < 1623106677 * height) {
                                    clearFlag(tileX, tileY, mask, 1576540222);
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.q(").append(')').toString());
        }
    }

    /**
     * Same write as setBlockedTile without exception wrapping: ORs 262144 into one unchecked cell.
     */
    public void setBlocked(int x, int y) {
        int localX = x - baseX * 379779745;
        int localY = y - baseY * 899493249;
        flags[localX][localY] |= 262144;
    }

    /**
     * Takes local indices, not world coordinates, because no base is subtracted. It does the same
     * OR as addFlag, but without wrapping.
     */
    void addFlagsDirect(int x, int y, int flag) {
        flags[x][y] |= flag;
    }

    /**
     * Walks the grid like resetEdgeFlags, using its own bound keys and two fixed fill values for
     * edge and inner cells.
     */
    public void resetMaskedFlags() {
        for (int tileX = 0; tileX < width * -67571785; tileX++) {
            for (int tileY = 0; tileY < height * 1623106677; tileY++) {
                if (tileX == 0 || 0 == tileY || tileX >= -375830770 * width - 5 || tileY >= height * -29268147 - 5) {
                    flags[tileX][tileY] = -1194952913;
                } else {
                    flags[tileX][tileY] = 2049262150;
                }
            }
        }
    }

    /**
     * Rewrites the whole grid to the starting state initFlags builds, without the key check:
     * 16777215 on the edge band and 16777216 inside. Every wall, object and tile bit added since
     * is discarded.
     */
    public void resetEdgeFlags() {
        for (int tileX = 0; tileX < width * -67571785; tileX++) {
            for (int tileY = 0; tileY < height * 1623106677; tileY++) {
                if (tileX == 0 || 0 == tileY || tileX >= -67571785 * width - 5 || tileY >= height * 1623106677 - 5) {
                    flags[tileX][tileY] = 16777215;
                } else {
                    flags[tileX][tileY] = 16777216;
                }
            }
        }
    }

    /**
     * Same loop and fill values as resetEdgeFlags and resetFlagsBorder.
     */
    public void resetInteriorFlags() {
        for (int tileX = 0; tileX < width * -67571785; tileX++) {
            for (int tileY = 0; tileY < height * 1623106677; tileY++) {
                if (tileX == 0 || 0 == tileY || tileX >= -67571785 * width - 5 || tileY >= height * 1623106677 - 5) {
                    flags[tileX][tileY] = 16777215;
                } else {
                    flags[tileX][tileY] = 16777216;
                }
            }
        }
    }

    /**
     * Clears bit 262144 from one cell. -262145 equals ~262144, so every other bit is kept; a cell
     * of 262400 becomes 256.
     */
    public void clearBlocked(int x, int y) {
        int localX = x - baseX * 379779745;
        int localY = y - baseY * 899493249;
        flags[localX][localY] &= -262145;
    }

    /**
     * Does nothing unless WidgetCache.isLoaded reports index as loaded; otherwise it passes
     * Component2.components[index] to GameUtil.processWidgets with -1. The check comes first, so
     * the array is only read for a loaded slot.
     */
    static final void refreshSlot(int index, short tag) {
        try {
            if (!WidgetCache.isLoaded(index, -165356589)) {
                return;
            }
            GameUtil.processWidgets(Component2.components[index], -1, 2135074914);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.js(").append(')').toString());
        }
    }

    /**
     * ORs a fixed multi-bit constant into one unchecked cell, reading the base with its own keys.
     */
    public void setRawFlags(int x, int y) {
        int localX = x - baseX * -1473325895;
        int localY = y - baseY * 1097015819;
        flags[localX][localY] |= 0x39d6239c;
    }

    /**
     * Same rectangle fill and clipping as addAreaFlagsSimple, but with its own base and bound
     * keys.
     */
    public void addAreaFlagsRaw(int x, int y, int sizeX, int sizeY, boolean extended) {
        int mask = 256;
        if (extended) {
            mask += 131072;
        }
        int localX = x - 1071408393 * baseX;
        int localY = y - baseY * 1491762557;
        for (int tileX = localX; tileX < sizeX + localX; tileX++) {
            if (tileX >= 0 && tileX < -857631252 * width) {
                for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                    if (tileY >= 0 && tileY < 772300088 * height) {
                        addFlag(tileX, tileY, mask, (byte) 45);
                    }
                }
            }
        }
    }

    /**
     * Sets 256, plus 131072 when extended, on each in-grid cell of a rectangle that starts at
     * world (x, y). There is no rotation swap, so callers must pass sizes already oriented. If x
     * is one column left of the grid and sizeX is 2, only local column 0 is written.
     */
    public void addAreaFlagsSimple(int x, int y, int sizeX, int sizeY, boolean extended) {
        int mask = 256;
        if (extended) {
            mask += 131072;
        }
        int localX = x - 379779745 * baseX;
        int localY = y - baseY * 899493249;
        for (int tileX = localX; tileX < sizeX + localX; tileX++) {
            if (tileX >= 0 && tileX < -67571785 * width) {
                for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                    if (tileY >= 0 && tileY < 1623106677 * height) {
                        addFlag(tileX, tileY, mask, (byte) 68);
                    }
                }
            }
        }
    }

    /**
     * Unwrapped form of setBridgeFlag: ORs 2097152 into one cell without a bounds check.
     */
    public void setBridge(int x, int y) {
        int localX = x - baseX * 379779745;
        int localY = y - baseY * 899493249;
        flags[localX][localY] |= 2097152;
    }

    /**
     * Same fill as resetEdgeFlags: the border band gets 16777215 and the interior 16777216.
     */
    public void resetFlagsBorder() {
        for (int tileX = 0; tileX < width * -67571785; tileX++) {
            for (int tileY = 0; tileY < height * 1623106677; tileY++) {
                if (tileX == 0 || 0 == tileY || tileX >= -67571785 * width - 5 || tileY >= height * 1623106677 - 5) {
                    flags[tileX][tileY] = 16777215;
                } else {
                    flags[tileX][tileY] = 16777216;
                }
            }
        }
    }

    /**
     * AND NOT on local indices with no base offset or bounds check; clearFlagsAt and
     * clearFlagsDirect do the same.
     */
    void clearFlags(int x, int y, int flag) {
        flags[x][y] &= ~flag;
    }

    void clearFlagsAt(int x, int y, int flag) {
        flags[x][y] &= ~flag;
    }

    /**
     * OR on local indices with no base offset or bounds check; addFlagsAt, addFlagsLocal,
     * addFlagsIndexed and addFlagsDirect repeat the same write.
     */
    void addFlags(int x, int y, int flag) {
        flags[x][y] |= flag;
    }

    void addFlagsAt(int x, int y, int flag) {
        flags[x][y] |= flag;
    }

    void addFlagsLocal(int x, int y, int flag) {
        flags[x][y] |= flag;
    }

    /**
     * Starts with a base origin of 0, so world and local coordinates coincide until baseX or baseY
     * change. width and height are stored encoded, and the array is sized from their decoded
     * values. initFlags must run after the allocation, and it receives 8482, the key it requires.
     */
    public CollisionMap(int widthIn, int heightIn) {
        try {
            baseX = 0;
            baseY = 0;
            width = -1665786361 * widthIn;
            height = heightIn * 428805085;
            flags = new int[width * -67571785][1623106677 * height];
            initFlags((short) 8482);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.<init>(").append(')').toString());
        }
    }

    void addFlagsIndexed(int x, int y, int flag) {
        flags[x][y] |= flag;
    }

    /**
     * Clears wall bits by type, direction and extended, using the same neighbour layout as
     * clearWallFlags. It has no guard value and no exception wrapping, and it reads baseX with its
     * own key.
     */
    public void clearWallFlagsOffset(int x, int y, int type, int direction, boolean extended) {
        int localX = x - 1209908279 * baseX;
        int localY = y - 899493249 * baseY;
        if (0 == type) {
            if (0 == direction) {
                clearFlag(localX, localY, 128, 2097140397);
                clearFlag(localX - 1, localY, 8, 2131669732);
            }
            if (1 == direction) {
                clearFlag(localX, localY, 2, 1795513092);
                clearFlag(localX, localY + 1, 32, 1759501511);
            }
            if (direction == 2) {
                clearFlag(localX, localY, 8, 1784158131);
                clearFlag(localX + 1, localY, 1486976992, 2124480319);
            }
            if (3 == direction) {
                clearFlag(localX, localY, -1327510697, 2108964481);
                clearFlag(localX, localY - 1, 2, 1553994047);
            }
        }
        if (type == 1 || type == 3) {
            if (direction == 0) {
                clearFlag(localX, localY, 1, 1551537287);
                clearFlag(localX - 1, 1 + localY, 16, 2125863030);
            }
            if (1 == direction) {
                clearFlag(localX, localY, 4, 2051665893);
                clearFlag(localX + 1, 1 + localY, 64, 1710725814);
            }
            if (direction == 2) {
                clearFlag(localX, localY, 16, 2096708337);
                clearFlag(localX + 1, localY - 1, 1, 1671157446);
            }
            if (3 == direction) {
                clearFlag(localX, localY, 64, 1853843775);
                clearFlag(localX - 1, localY - 1, 4, 1553677535);
            }
        }
        if (type == 2) {
            if (0 == direction) {
                clearFlag(localX, localY, 130, 1869176886);
                clearFlag(localX - 1, localY, 8, 1986621270);
                clearFlag(localX, 1 + localY, -1246039300, 1905380186);
            }
            if (direction == 1) {
                clearFlag(localX, localY, 10, 1678589173);
                clearFlag(localX, localY + 1, 32, 1715997374);
                clearFlag(localX + 1, localY, 1226799892, 1908741734);
            }
            if (2 == direction) {
                clearFlag(localX, localY, 40, 2141542617);
                clearFlag(1 + localX, localY, 128, 1607417183);
                clearFlag(localX, localY - 1, 2, 1714494729);
            }
            if (3 == direction) {
                clearFlag(localX, localY, -31431622, 1568994595);
                clearFlag(localX, localY - 1, 2, 2137607446);
                clearFlag(localX - 1, localY, 8, 1866209198);
            }
        }
        if (extended) {
            if (0 == type) {
                if (direction == 0) {
                    clearFlag(localX, localY, 65536, 1677002761);
                    clearFlag(localX - 1, localY, 4096, 1626436905);
                }
                if (1 == direction) {
                    clearFlag(localX, localY, 1024, 1882967628);
                    clearFlag(localX, 1 + localY, 16384, 2119127909);
                }
                if (direction == 2) {
                    clearFlag(localX, localY, 681508259, 1855103161);
                    clearFlag(1 + localX, localY, -249791334, 2096915799);
                }
                if (3 == direction) {
                    clearFlag(localX, localY, 1037519868, 2031156740);
                    clearFlag(localX, localY - 1, 1024, 1593123741);
                }
            }
            if (1 == type || type == 3) {
                if (0 == direction) {
                    clearFlag(localX, localY, -2084463873, 1565220177);
                    clearFlag(localX - 1, 1 + localY, 8192, 2088766695);
                }
                if (direction == 1) {
                    clearFlag(localX, localY, 2021745334, 1875867121);
                    clearFlag(1 + localX, 1 + localY, -751571969, 2102271682);
                }
                if (2 == direction) {
                    clearFlag(localX, localY, 8192, 1671774915);
                    clearFlag(1 + localX, localY - 1, -1023942463, 1926687923);
                }
                if (3 == direction) {
                    clearFlag(localX, localY, 32768, 1907387209);
                    clearFlag(localX - 1, localY - 1, 2048, 2138736703);
                }
            }
            if (type == 2) {
                if (direction == 0) {
                    clearFlag(localX, localY, 66560, 1659502213);
                    clearFlag(localX - 1, localY, 4096, 1878779082);
                    clearFlag(localX, localY + 1, -1612801457, 2076112951);
                }
                if (1 == direction) {
                    clearFlag(localX, localY, -980536249, 2049777744);
                    clearFlag(localX, localY + 1, 962195526, 1845723131);
                    clearFlag(localX + 1, localY, -69574499, 1956438784);
                }
                if (direction == 2) {
                    clearFlag(localX, localY, 20480, 1619970351);
                    clearFlag(1 + localX, localY, 65536, 2034331201);
                    clearFlag(localX, localY - 1, 1024, 1855363572);
                }
                if (3 == direction) {
                    clearFlag(localX, localY, -913745463, 1550113268);
                    clearFlag(localX, localY - 1, -1784458684, 1580878334);
                    clearFlag(localX - 1, localY, 163436246, 1717369586);
                }
            }
        }
    }

    /**
     * Same as clearAreaFlags: rotations 1 and 3 swap the sizes, and only in-grid cells lose 256,
     * plus 131072 when extended.
     */
    public void clearAreaFlagsRotated(int x, int y, int sizeX, int sizeY, int rotation, boolean extended) {
        int mask = 256;
        if (extended) {
            mask += 131072;
        }
        int localX = x - 379779745 * baseX;
        int localY = y - 899493249 * baseY;
        if (1 == rotation || 3 == rotation) {
            int swap = sizeX;
            sizeX = sizeY;
            sizeY = swap;
        }
        for (int tileX = localX; tileX < sizeX + localX; tileX++) {
            if (tileX >= 0 && tileX < -67571785 * width) {
                for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                    if (tileY >= 0 && tileY < 1623106677 * height) {
                        clearFlag(tileX, tileY, mask, 1564468916);
                    }
                }
            }
        }
    }

    /**
     * Same rectangle fill and clipping as addAreaFlagsSimple.
     */
    public void addAreaFlagsPlain(int x, int y, int sizeX, int sizeY, boolean extended) {
        int mask = 256;
        if (extended) {
            mask += 131072;
        }
        int localX = x - 379779745 * baseX;
        int localY = y - baseY * 899493249;
        for (int tileX = localX; tileX < sizeX + localX; tileX++) {
            if (tileX >= 0 && tileX < -67571785 * width) {
                for (int tileY = localY; tileY < localY + sizeY; tileY++) {
                    if (tileY >= 0 && tileY < 1623106677 * height) {
                        addFlag(tileX, tileY, mask, (byte) 108);
                    }
                }
            }
        }
    }

    void clearFlagsDirect(int x, int y, int flag) {
        flags[x][y] &= ~flag;
    }

    /**
     * Writes the wall pattern of addWallFlags without a mode argument or exception wrapping: edge
     * pairs for type 0, corner pairs for types 1 and 3, double edges for type 2, and the
     * 9-bit-shifted layer when extended is set.
     */
    public void addWallFlagsSimple(int x, int y, int type, int direction, boolean extended) {
        int localX = x - 379779745 * baseX;
        int localY = y - baseY * 899493249;
        if (type == 0) {
            if (direction == 0) {
                addFlag(localX, localY, 128, (byte) 121);
                addFlag(localX - 1, localY, 8, (byte) 126);
            }
            if (1 == direction) {
                addFlag(localX, localY, 2, (byte) 98);
                addFlag(localX, localY + 1, 32, (byte) 95);
            }
            if (direction == 2) {
                addFlag(localX, localY, 8, (byte) 83);
                addFlag(localX + 1, localY, 128, (byte) 28);
            }
            if (3 == direction) {
                addFlag(localX, localY, 32, (byte) 5);
                addFlag(localX, localY - 1, 2, (byte) 25);
            }
        }
        if (1 == type || 3 == type) {
            if (direction == 0) {
                addFlag(localX, localY, 1, (byte) 118);
                addFlag(localX - 1, 1 + localY, 16, (byte) 3);
            }
            if (direction == 1) {
                addFlag(localX, localY, 4, (byte) 60);
                addFlag(localX + 1, localY + 1, 64, (byte) 88);
            }
            if (2 == direction) {
                addFlag(localX, localY, 16, (byte) 89);
                addFlag(1 + localX, localY - 1, 1, (byte) 5);
            }
            if (direction == 3) {
                addFlag(localX, localY, 64, (byte) 51);
                addFlag(localX - 1, localY - 1, 4, (byte) 19);
            }
        }
        // Type 2 again sums two edge bits on the tile, for example 160 = 32 + 128 for direction 3,
        // with the y - 1 and x - 1 neighbours getting 2 and 8.
        if (type == 2) {
            if (direction == 0) {
                addFlag(localX, localY, 130, (byte) 83);
                addFlag(localX - 1, localY, 8, (byte) 107);
                addFlag(localX, localY + 1, 32, (byte) 88);
            }
            if (direction == 1) {
                addFlag(localX, localY, 10, (byte) 50);
                addFlag(localX, localY + 1, 32, (byte) 94);
                addFlag(1 + localX, localY, 128, (byte) 127);
            }
            if (2 == direction) {
                addFlag(localX, localY, 40, (byte) 31);
                addFlag(localX + 1, localY, 128, (byte) 37);
                addFlag(localX, localY - 1, 2, (byte) 30);
            }
            if (3 == direction) {
                addFlag(localX, localY, 160, (byte) 104);
                addFlag(localX, localY - 1, 2, (byte) 3);
                addFlag(localX - 1, localY, 8, (byte) 91);
            }
        }
        if (extended) {
            if (0 == type) {
                if (0 == direction) {
                    addFlag(localX, localY, 65536, (byte) 37);
                    addFlag(localX - 1, localY, 4096, (byte) 96);
                }
                if (direction == 1) {
                    addFlag(localX, localY, 1024, (byte) 89);
                    addFlag(localX, localY + 1, 16384, (byte) 105);
                }
                if (2 == direction) {
                    addFlag(localX, localY, 4096, (byte) 75);
                    addFlag(1 + localX, localY, 65536, (byte) 20);
                }
                if (direction == 3) {
                    addFlag(localX, localY, 16384, (byte) 12);
                    addFlag(localX, localY - 1, 1024, (byte) 108);
                }
            }
            if (type == 1 || 3 == type) {
                if (direction == 0) {
                    addFlag(localX, localY, 512, (byte) 123);
                    addFlag(localX - 1, 1 + localY, 8192, (byte) 98);
                }
                if (direction == 1) {
                    addFlag(localX, localY, 2048, (byte) 95);
                    addFlag(1 + localX, 1 + localY, 32768, (byte) 109);
                }
                if (direction == 2) {
                    addFlag(localX, localY, 8192, (byte) 39);
                    addFlag(1 + localX, localY - 1, 512, (byte) 70);
                }
                if (3 == direction) {
                    addFlag(localX, localY, 32768, (byte) 90);
                    addFlag(localX - 1, localY - 1, 2048, (byte) 83);
                }
            }
            if (type == 2) {
                if (0 == direction) {
                    addFlag(localX, localY, 66560, (byte) 36);
                    addFlag(localX - 1, localY, 4096, (byte) 17);
                    addFlag(localX, localY + 1, 16384, (byte) 93);
                }
                if (1 == direction) {
                    addFlag(localX, localY, 5120, (byte) 28);
                    addFlag(localX, localY + 1, 16384, (byte) 68);
                    addFlag(1 + localX, localY, 65536, (byte) 7);
                }
                if (direction == 2) {
                    addFlag(localX, localY, 20480, (byte) 5);
                    addFlag(localX + 1, localY, 65536, (byte) 2);
                    addFlag(localX, localY - 1, 1024, (byte) 7);
                }
                if (direction == 3) {
                    addFlag(localX, localY, 81920, (byte) 98);
                    addFlag(localX, localY - 1, 1024, (byte) 119);
                    addFlag(localX - 1, localY, 4096, (byte) 43);
                }
            }
        }
    }

    /**
     * Same tile pairs and bit values as addWallFlagsSimple, direction by direction. Any wall whose
     * neighbour falls outside the grid throws from addFlag after the tile itself has been written.
     */
    public void addWallFlagsDefault(int x, int y, int type, int direction, boolean extended) {
        int localX = x - 379779745 * baseX;
        int localY = y - baseY * 899493249;
        if (type == 0) {
            if (direction == 0) {
                addFlag(localX, localY, 128, (byte) 43);
                addFlag(localX - 1, localY, 8, (byte) 12);
            }
            if (1 == direction) {
                addFlag(localX, localY, 2, (byte) 81);
                addFlag(localX, localY + 1, 32, (byte) 13);
            }
            if (direction == 2) {
                addFlag(localX, localY, 8, (byte) 32);
                addFlag(localX + 1, localY, 128, (byte) 88);
            }
            if (3 == direction) {
                addFlag(localX, localY, 32, (byte) 26);
                addFlag(localX, localY - 1, 2, (byte) 123);
            }
        }
        if (1 == type || 3 == type) {
            if (direction == 0) {
                addFlag(localX, localY, 1, (byte) 50);
                addFlag(localX - 1, 1 + localY, 16, (byte) 30);
            }
            if (direction == 1) {
                addFlag(localX, localY, 4, (byte) 95);
                addFlag(localX + 1, localY + 1, 64, (byte) 43);
            }
            if (2 == direction) {
                addFlag(localX, localY, 16, (byte) 66);
                addFlag(1 + localX, localY - 1, 1, (byte) 32);
            }
            if (direction == 3) {
                addFlag(localX, localY, 64, (byte) 25);
                addFlag(localX - 1, localY - 1, 4, (byte) 43);
            }
        }
        if (type == 2) {
            if (direction == 0) {
                addFlag(localX, localY, 130, (byte) 47);
                addFlag(localX - 1, localY, 8, (byte) 28);
                addFlag(localX, localY + 1, 32, (byte) 40);
            }
            if (direction == 1) {
                addFlag(localX, localY, 10, (byte) 27);
                addFlag(localX, localY + 1, 32, (byte) 17);
                addFlag(1 + localX, localY, 128, (byte) 123);
            }
            if (2 == direction) {
                addFlag(localX, localY, 40, (byte) 2);
                addFlag(localX + 1, localY, 128, (byte) 5);
                addFlag(localX, localY - 1, 2, (byte) 61);
            }
            if (3 == direction) {
                addFlag(localX, localY, 160, (byte) 118);
                addFlag(localX, localY - 1, 2, (byte) 90);
                addFlag(localX - 1, localY, 8, (byte) 67);
            }
        }
        if (extended) {
            if (0 == type) {
                if (0 == direction) {
                    addFlag(localX, localY, 65536, (byte) 30);
                    addFlag(localX - 1, localY, 4096, (byte) 15);
                }
                if (direction == 1) {
                    addFlag(localX, localY, 1024, (byte) 19);
                    addFlag(localX, localY + 1, 16384, (byte) 5);
                }
                if (2 == direction) {
                    addFlag(localX, localY, 4096, (byte) 31);
                    addFlag(1 + localX, localY, 65536, (byte) 126);
                }
                if (direction == 3) {
                    addFlag(localX, localY, 16384, (byte) 50);
                    addFlag(localX, localY - 1, 1024, (byte) 90);
                }
            }
            if (type == 1 || 3 == type) {
                if (direction == 0) {
                    addFlag(localX, localY, 512, (byte) 2);
                    addFlag(localX - 1, 1 + localY, 8192, (byte) 29);
                }
                if (direction == 1) {
                    addFlag(localX, localY, 2048, (byte) 51);
                    addFlag(1 + localX, 1 + localY, 32768, (byte) 119);
                }
                if (direction == 2) {
                    addFlag(localX, localY, 8192, (byte) 10);
                    addFlag(1 + localX, localY - 1, 512, (byte) 83);
                }
                if (3 == direction) {
                    addFlag(localX, localY, 32768, (byte) 15);
                    addFlag(localX - 1, localY - 1, 2048, (byte) 60);
                }
            }
            if (type == 2) {
                if (0 == direction) {
                    addFlag(localX, localY, 66560, (byte) 105);
                    addFlag(localX - 1, localY, 4096, (byte) 56);
                    addFlag(localX, localY + 1, 16384, (byte) 30);
                }
                if (1 == direction) {
                    addFlag(localX, localY, 5120, (byte) 101);
                    addFlag(localX, localY + 1, 16384, (byte) 111);
                    addFlag(1 + localX, localY, 65536, (byte) 86);
                }
                if (direction == 2) {
                    addFlag(localX, localY, 20480, (byte) 38);
                    addFlag(localX + 1, localY, 65536, (byte) 22);
                    addFlag(localX, localY - 1, 1024, (byte) 45);
                }
                if (direction == 3) {
                    addFlag(localX, localY, 81920, (byte) 87);
                    addFlag(localX, localY - 1, 1024, (byte) 93);
                    addFlag(localX - 1, localY, 4096, (byte) 24);
                }
            }
        }
    }

    /**
     * Single clear point for the guarded wall and area removers. AND NOT keeps all other bits, so
     * a cell of 130 with flag 128 becomes 2. An out-of-range index is wrapped with the label fm.x.
     */
    void clearFlag(int x, int y, int flag, int tag) {
        try {
            flags[x][y] &= ~flag;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.x(").append(')').toString());
        }
    }

    /**
     * Clears bit 262144 from one unchecked cell without wrapping; clearBlockedTile below does the
     * same write inside a catch labelled fm.d.
     */
    public void clearBlockedTileAt(int x, int y) {
        int localX = x - baseX * 379779745;
        int localY = y - baseY * 899493249;
        flags[localX][localY] &= -262145;
    }

    /**
     * Clears 262144 from one cell, reading baseX with its own key.
     */
    public void clearBlockedFlag(int x, int y) {
        int localX = x - baseX * 1333984779;
        int localY = y - baseY * 899493249;
        flags[localX][localY] &= -262145;
    }

    /**
     * Stores loader in the static HslColor.loader, so every reader of that field sees it; each
     * call replaces the loader stored before.
     */
    public static void setSharedContext(Archive loader, int tag) {
        try {
            HslColor.loader = loader;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.s(").append(')').toString());
        }
    }

    public void clearBlockedTile(int x, int y, int tag) {
        try {
            int localX = x - baseX * 379779745;
            int localY = y - baseY * 899493249;
            flags[localX][localY] &= -262145;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("fm.d(").append(')').toString());
        }
    }

    /**
     * Returns the live array, not a copy: writes a caller makes go straight into this map, and
     * later edits made here show up in the caller's reference.
     */
    @Override
    public int[][] getFlags() {
        return flags;
    }
}

/*
 * Holds a map region read from a PacketBuffer into ten int fields, each stored scaled by a
 * constant and rescaled wherever it is used. It tests whether a point lies inside the region,
 * converts points between a region frame and a tile frame, and widens a WorldMapArea to cover its
 * minimum tile. decode and readState fill the fields in the same order and both end with
 * flushState. The containment checks test a plane range plus 8-wide tile ranges whose base is a
 * field shifted left by 3 plus another field shifted left by 6. Conversions return null when their
 * check fails.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class TileGrid implements TileGridView {
  int chunkX;
  int regionMinX;
  int regionMinY;
  int chunkY;
  int tileMinX;
  int tileMinY;
  int tileSpanY;
  int tileSpanX;
  int tileOffsetX;
  int regionSize;

  /**
   * Returns the File for name under WeightTable.cacheDirectory, reusing the entry in
   * WeightTable.fileCache when there is one. It fails with RuntimeException when WeightTable.ready
   * is false or the parent directory is missing; mode 5 throws IllegalStateException on those
   * paths instead.
   */
  public static File openCacheFile(String name, byte mode) {
    try {
      if (!WeightTable.ready) {
        if (mode == 5) {
          throw new IllegalStateException();
        }
        throw new RuntimeException("");
      }
      // A cache hit returns the stored File without touching the disk.
      File cached = (File) WeightTable.fileCache.get(name);
      if (null != cached) {
        if (mode == 5) {
          throw new IllegalStateException();
        }
        return cached;
      }
      File target = new File(WeightTable.cacheDirectory, name);
      RandomAccessFile raf = null;
      try {
        if (!new File(target.getParent()).exists()) {
          if (mode == 5) {
            throw new IllegalStateException();
          }
          throw new RuntimeException("");
        }
        // Rewrite the first byte in place to check that the file is writable
        raf = new RandomAccessFile(target, "rw");
        // read returns -1 at end of file, and write keeps only the low byte, so an empty file
        // gains one 0xFF byte from this probe.
        int value = raf.read();
        raf.seek(0L);
        raf.write(value);
        raf.seek(0L);
        raf.close();
        // Only a file that passed the write probe is put in the cache.
        WeightTable.fileCache.put(name, target);
        return target;
      } catch (Exception e) {
        try {
          // On any failure the file is closed if it was opened, close errors are ignored, and a
          // bare RuntimeException is thrown, which the outer catch then wraps.
          if (raf != null) {
            if (mode == 5) {
              throw new IllegalStateException();
            }
            raf.close();
            Object o = null;
          }
        } catch (Exception e1) {}
            throw new RuntimeException();
          }
        } catch (RuntimeException e) {
          throw SceneUtil.wrapException(e, "aa.s(" + ')');
    }
  }

  @Override
  public void decode(PacketBuffer buf) {
    // The calls alternate between readUByte2 and readUShort, and readState repeats this exact
    // sequence, so any change to the layout must be made in both methods.
    regionMinX = buf.readUByte2(-1497590070) * 1416245085;
    regionSize = buf.readUByte2(-1274572258) * -734113443;
    regionMinY = buf.readUShort((byte) 15) * 278460553;
    chunkX = buf.readUByte2(-1891802902) * 984533823;
    chunkY = buf.readUShort((byte) 15) * -2120491955;
    tileSpanX = buf.readUByte2(-1572030453) * 319850941;
    tileMinX = buf.readUShort((byte) 15) * -339472789;
    tileOffsetX = buf.readUByte2(-1891797733) * -1316491205;
    tileMinY = buf.readUShort((byte) 15) * 1649104727;
    tileSpanY = buf.readUByte2(-1720080246) * -367368311;
    flushState(1862135173);
  }

  @Override
  public boolean isInsideRegion(int plane, int tileX, int tileY, int guard) {
    try {
      // The plane must lie in a range that starts at the regionMinX value and spans the regionSize
      // value, end exclusive. tileX must lie in an 8-wide range whose base is (chunkX << 3) +
      // (regionMinY << 6), so chunkX 2 and regionMinY 1 accept 80 through 87; tileY uses chunkY
      // and tileSpanX the same way. A guard of 1984800265 or more throws once the plane passes its
      // lower bound.
      if (plane >= regionMinX * 1666489589) {
        if (guard >= 1984800265) {
          throw new IllegalStateException();
        }
        if (plane < regionMinX * 1666489589 + regionSize * 1652591349) {
          if (tileX >= (-1809931073 * chunkX << 3) + (-1779565127 * this.regionMinY << 6)) {
            if (guard >= 1984800265) {
              throw new IllegalStateException();
            }
            if (tileX <= (this.regionMinY * -1779565127 << 6) + (chunkX * -1809931073 << 3) + 7) {
              if (guard >= 1984800265) {
                throw new IllegalStateException();
              }
              if (tileY >= (-1405698939 * chunkY << 6) + (tileSpanX * 267647381 << 3)) {
                if (guard >= 1984800265) {
                  throw new IllegalStateException();
                }
                if (tileY <= (tileSpanX * 267647381 << 3) + (chunkY * -1405698939 << 6) + 7) {
                  if (guard >= 1984800265) {
                    throw new IllegalStateException();
                  }
                  return true;
                }
              }
            }
          }
          return false;
        }
        if (guard >= 1984800265) {
          throw new IllegalStateException();
        }
      }
      return false;
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.j(" + ')');
    }
  }

  @Override
  public void clampBounds(WorldMapArea area, int guard) {
    try {
      // Widens the area to cover the tileMinX, tileMinY point: a minimum above it is lowered to
      // it, and a maximum below it is raised. For example, minX 10 and maxX 20 with tileMinX 25
      // give maxX 25. A guard of 2037710921 or more throws at the first and last steps and returns
      // early at the middle two.
      if (area.minX * -798691043 > -141873597 * tileMinX) {
        if (guard >= 2037710921) {
          throw new IllegalStateException();
        }
        area.minX = tileMinX * 1337908959;
      }
      if (area.maxX * -415983949 < -141873597 * tileMinX) {
        if (guard >= 2037710921) {
          return;
        }
        area.maxX = tileMinX * 1802981937;
      }
      if (area.minY * -103515401 > 1429308519 * tileMinY) {
        if (guard >= 2037710921) {
          return;
        }
        area.minY = -394988015 * tileMinY;
      }
      if (area.maxY * 1136743993 < tileMinY * 1429308519) {
        if (guard >= 2037710921) {
          throw new IllegalStateException();
        }
        area.maxY = tileMinY * 1737273247;
      }
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.s(" + ')');
    }
  }

  void onInit() {}

  @Override
  public Coord getTileAt(int plane, int tileX, int tileY) {
    try {
      // isInRange receives plane and tileX as its two coordinates, and tileY only decides between
      // throwing and returning null.
      if (!isInRange(plane, tileX, 58556217)) {
        if (tileY != 1267204541) {
          throw new IllegalStateException();
        }
        return null;
      } else {
        // Adds field offsets to the two checked coordinates, and the Coord takes the regionMinX
        // value as its plane. toLocal subtracts exactly these offsets, so the two methods undo
        // each other.
        int worldX =
            -1594546696 * chunkX
                - -1049933928 * tileOffsetX
                + (2071948864 * regionMinY - -489975616 * tileMinX + plane);
        int worldY =
            tileX
                + (229581120 * chunkY - 1281432000 * tileMinY)
                + (tileSpanX * 2141179048 - -2000554552 * tileSpanY);
        return new Coord(regionMinX * 1666489589, worldX, worldY);
      }
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.u(" + ')');
    }
  }

  @Override
  public void readState(PacketBuffer buf, int code) {
    try {
      regionMinX = buf.readUByte2(-1661547140) * 1416245085;
      regionSize = buf.readUByte2(-2070674109) * -734113443;
      this.regionMinY = buf.readUShort((byte) 15) * 278460553;
      chunkX = buf.readUByte2(-1980967527) * 984533823;
      chunkY = buf.readUShort((byte) 15) * -2120491955;
      tileSpanX = buf.readUByte2(-1767662724) * 319850941;
      tileMinX = buf.readUShort((byte) 15) * -339472789;
      tileOffsetX = buf.readUByte2(-1678876810) * -1316491205;
      tileMinY = buf.readUShort((byte) 15) * 1649104727;
      tileSpanY = buf.readUByte2(-1614393838) * -367368311;
      flushState(1792228112);
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.n(" + ')');
    }
  }

  /**
   * Returns at once, but decode and readState still call it last.
   */
  void flushState(int guard) {
    try {
      return;
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.t(" + ')');
    }
  }

  @Override
  public void clampTo(WorldMapArea area) {
    if (area.minX * -798691043 > -141873597 * tileMinX) {
      area.minX = tileMinX * 1337908959;
    }

    if (area.maxX * -415983949 < -141873597 * tileMinX) {
      area.maxX = tileMinX * 1802981937;
    }

    if (area.minY * -103515401 > 1429308519 * tileMinY) {
      area.minY = -394988015 * tileMinY;
    }

    if (area.maxY * 1136743993 < tileMinY * 1429308519) {
      area.maxY = tileMinY * 1737273247;
    }
  }

  @Override
  public boolean containsXYZ(int plane, int tileX, int tileY) {
    // Same plane range and the same two 8-wide tile ranges as isInsideRegion, without the guard;
    // containsXYRect and containsXYArea compute the same answer.
    if (plane < regionMinX * 1666489589 || plane >= regionMinX * 1666489589 + regionSize * 1652591349) {
      return false;
    } else if (tileX < (-1809931073 * chunkX << 3) + (-1779565127 * regionMinY << 6)
        || tileX > (regionMinY * -1779565127 << 6) + (chunkX * -1809931073 << 3) + 7) {
      return false;
    } else {
      return tileY < (-1405698939 * chunkY << 6) + (tileSpanX * 267647381 << 3)
          || tileY > (tileSpanX * 267647381 << 3) + (chunkY * -1405698939 << 6) + 7
          ? false
          : true;
    }
  }

  @Override
  public boolean containsXYRect(int plane, int tileX, int tileY) {
    if (plane < regionMinX * 1666489589 || plane >= regionMinX * 1666489589 + regionSize * 1652591349) {
      return false;
    } else {
      return tileX >= (-1809931073 * chunkX << 3) + (-1779565127 * regionMinY << 6)
          && (tileX <= (regionMinY * -1779565127 << 6) + (chunkX * -1809931073 << 3) + 7
              && tileY >= (-1405698939 * chunkY << 6) + (tileSpanX * 267647381 << 3)
              && tileY <= (tileSpanX * 267647381 << 3) + (chunkY * -1405698939 << 6) + 7);
    }
  }

  @Override
  public boolean containsXYArea(int plane, int tileX, int tileY) {
    if (plane >= regionMinX * 1666489589 && plane < regionMinX * 1666489589 + regionSize * 1652591349) {
      if (tileX < (-1809931073 * chunkX << 3) + (-1779565127 * regionMinY << 6)) {
        return false;
      } else {
        return tileX > (regionMinY * -1779565127 << 6) + (chunkX * -1809931073 << 3) + 7
            ? false
            : tileY >= (-1405698939 * chunkY << 6) + (tileSpanX * 267647381 << 3)
                && tileY <= (tileSpanX * 267647381 << 3) + (chunkY * -1405698939 << 6) + 7;
      }
    } else {
      return false;
    }
  }

  @Override
  public boolean isInRange(int plane, int tileX, int tileY) {
    try {
      // The first argument must fall in an 8-wide range based on (tileMinX << 6) + (tileOffsetX <<
      // 3), so tileMinX 3 and tileOffsetX 1 accept 200 through 207. The second argument uses
      // tileMinY and tileSpanY the same way. A third argument at or below -339659020 throws.
      if (plane >= (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3)) {
        if (tileY <= -339659020) {
          throw new IllegalStateException();
        }
        if (plane <= (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3) + 7 && tileX >= (-1323811143 * tileSpanY << 3) + (1429308519 * tileMinY << 6)) {
          if (tileY <= -339659020) {
            throw new IllegalStateException();
          }
          if (tileX <= (tileMinY * 1429308519 << 6) + (tileSpanY * -1323811143 << 3) + 7) {
            return true;
          }
        }
      }
      return false;
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.i(" + ')');
    }
  }

  TileGrid() {
    try {
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.<init>(" + ')');
    }
  }

  @Override
  public int[] toLocalAlt(int plane, int tileX, int tileY) {
    // Returns tileX and tileY with the offsets that getTileAt adds taken away, or null when the
    // point is outside the region.
    if (!this.isInsideRegion(plane, tileX, tileY, 792803002)) {
      return null;
    } else {
      int[] out = new int[2];
      out[0] =
          tileOffsetX * -1049933928 - -1594546696 * chunkX + (-489975616 * tileMinX - this.regionMinY * 2071948864 + tileX);
      out[1] =
          tileY + (tileMinY * 1281432000 - 229581120 * chunkY) + (-2000554552 * tileSpanY - 2141179048 * tileSpanX);
      return out;
    }
  }

  @Override
  public Coord getTileAtXY(int tileX, int tileY) {
    // The constant third argument is above isInRange's throw threshold, so a failed check returns
    // null; getTileAlt behaves identically.
    if (!isInRange(tileX, tileY, -212659242)) {
      return null;
    } else {
      int worldX =
          -1594546696 * chunkX
              - -1049933928 * tileOffsetX
              + (2071948864 * regionMinY - -489975616 * tileMinX + tileX);
      int worldY =
          tileY + (229581120 * chunkY - 1281432000 * tileMinY) + (tileSpanX * 2141179048 - -2000554552 * tileSpanY);
      return new Coord(regionMinX * 1666489589, worldX, worldY);
    }
  }

  void onReset() {}

  @Override
  public Coord getTileAlt(int tileX, int tileY) {
    if (!isInRange(tileX, tileY, 1609452242)) {
      return null;
    } else {
      int worldX =
          -1594546696 * chunkX
              - -1049933928 * tileOffsetX
              + (2071948864 * regionMinY - -489975616 * tileMinX + tileX);
      int worldY =
          tileY + (229581120 * chunkY - 1281432000 * tileMinY) + (tileSpanX * 2141179048 - -2000554552 * tileSpanY);
      return new Coord(regionMinX * 1666489589, worldX, worldY);
    }
  }

  @Override
  public boolean inBounds(int tileX, int tileY) {
    // Same two tile ranges as isInRange, with no plane or third argument; inBoundsRect gives the
    // same result.
    return tileX < (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3)
        || tileX > (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3) + 7
        || tileY < (-1323811143 * tileSpanY << 3) + (1429308519 * tileMinY << 6)
        || tileY > (tileMinY * 1429308519 << 6) + (tileSpanY * -1323811143 << 3) + 7
        ? false
        : true;
  }

  @Override
  public boolean inBoundsRect(int tileX, int tileY) {
    return tileX >= (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3)
        && (tileX <= (tileMinX * -141873597 << 6) + (-1741854477 * tileOffsetX << 3) + 7
            && tileY >= (-1323811143 * tileSpanY << 3) + (1429308519 * tileMinY << 6)
            && tileY <= (tileMinY * 1429308519 << 6) + (tileSpanY * -1323811143 << 3) + 7);
  }

  @Override
  public int[] toLocal(int plane, int tileX, int tileY) {
    if (!isInsideRegion(plane, tileX, tileY, 495352256)) {
      return null;
    } else {
      int[] out = new int[2];
      out[0] =
          tileOffsetX * -1049933928 - -1594546696 * chunkX + (-489975616 * tileMinX - this.regionMinY * 2071948864 + tileX);
      out[1] =
          tileY + (tileMinY * 1281432000 - 229581120 * chunkY) + (-2000554552 * tileSpanY - 2141179048 * tileSpanX);
      return out;
    }
  }

  @Override
  public int[] toLocalChecked(int plane, int tileX, int tileY, int guard) {
    try {
      if (!isInsideRegion(plane, tileX, tileY, 302670829)) {
        // On a failed check, a guard at or below -1592164881 throws instead of returning null.
        if (guard <= -1592164881) {
          throw new IllegalStateException();
        } else {
          return null;
        }
      } else {
        int[] out = new int[2];
        out[0] =
            tileOffsetX * -1049933928 - -1594546696 * chunkX + (-489975616 * tileMinX - this.regionMinY * 2071948864 + tileX);
        out[1] =
            tileY + (tileMinY * 1281432000 - 229581120 * chunkY) + (-2000554552 * tileSpanY - 2141179048 * tileSpanX);
        return out;
      }
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.k(" + ')');
    }
  }

  static final void pushLong(long value) {
    try {
      // Advances EventQueue.writeCursor first and writes at the derived index minus one, the same
      // push pattern the script stack uses.
      EventQueue.events[(EventQueue.writeCursor += 2140555781) * 1633088205 - 1] = value;
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.d(" + ')');
    }
  }

  public static void flushCache(byte mode) {
    try {
      // mode is ignored; the call empties NpcDefinition.cache.
      NpcDefinition.cache.clear();
    } catch (RuntimeException e) {
      throw SceneUtil.wrapException(e, "aa.v(" + ')');
    }
  }

  public static final int SHIFT_BITS = 24;
  static final int REGION_FLAG = 59;
}

/*
 * Holds one map region's per-tile terrain layers (underlay IDs, overlay IDs with their packed
 * attribute and shape bits, and per-layer lists of location entries), along with flags saying
 * whether the region has been decoded. Each load method returns early when the region is already
 * complete. Otherwise it fetches the region's bytes from an Archive using archiveId and fileId,
 * wraps them in a PacketBuffer and hands them to the subclass's decodeMap. It sets loaded and
 * ready only after decodeMap returns, and the clear methods drop every array and reset both flags
 * together. Decoding goes through readTile-style methods, which read a flag byte and pick the
 * basic or the full tile format. Nothing in this class allocates the tile arrays, so they must
 * exist before any read method runs.
 */
package unnamed;

import java.util.LinkedList;

public abstract class MapRegion {

   int		 baseY;
   /**
    * Low two bits of each overlay's packed attribute byte, indexed [layer][x][y].
    */
   byte		 shapes[][][];
   boolean	 ready;
   /**
    * Upper six bits of each overlay's packed attribute byte (attr >> 2, so 0 to 63), indexed like
    * shapes.
    */
   byte		 attributes[][][];
   int		 tileX;
   int	 archiveId;
   /**
    * Overlay IDs per [layer][x][y]; a zero read from the stream is never written here, so the
    * entry keeps its earlier value.
    */
   short overlayIds[][][];
   /**
    * Underlay IDs; every read method writes only layer 0.
    */
   short underlayIds[][][];
   int	 plane;
   int	 loadFlag;
   /**
    * Location entries per [layer][x][y]; a slot stays untouched when the stream gives a count of
    * zero for that layer.
    */
   ResourceLoader3 locations[][][][];
   int	 pendingCount;
   int	 extraCount;
   /**
    * Set together with ready after a successful decodeMap and cleared together with it, so both
    * always hold the same value in this class.
    */
   boolean loaded;
   int	   fileId;
   int	 version;
   int	 sizeX;
   int	 sizeY;
   static final int id = 16;

   /**
    * Releases every tile array and marks the region unloaded, with the same effect as clearTiles
    * and resetTiles; a later load method will fetch and decode again.
    */
   void discardTiles() {
      this.underlayIds = (short[][][]) null;
      this.overlayIds = (short[][][]) null;
      this.attributes = (byte[][][]) null;
      this.shapes = (byte[][][]) null;
      this.locations = (ResourceLoader3[][][][]) null;
      this.loaded = false;
      this.ready = false;
   }

   /**
    * True only when loaded and ready are both set; all callers here pass negative values, because
    * a b of 1 or more on a loaded region throws.
    */
   boolean isReadyChecked(byte b) {
      try {
         if (this.loaded) {
            if (b >= 1) {
               throw new IllegalStateException();
            }
            if (this.ready) {
               return true;
            }
         }
         return false;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.n(" + ')');
      }
   }

   /**
    * When check equals 209854099, a region that is already complete, or one whose data is present,
    * throws instead of loading. For other values this behaves like loadMapFromStore.
    */
   void loadFromStoreChecked(Archive store, int check) {
      try {
         if (this.isReadyChecked((byte) -106)) {
            if (check == 209854099) {
               throw new IllegalStateException();
            }
            return;
         }
         // A null result leaves both flags false, so a later call retries the fetch.
         byte[] data = store.getFile(156978213 * this.archiveId, 1797648451 * this.fileId, (byte) 98);
         if (null != data) {
            if (check == 209854099) {
               throw new IllegalStateException();
            }
            PacketBuffer buf = new PacketBuffer(data);
            this.decodeMap(buf, (byte) 120);
            // The flags are set only after decodeMap returns, so an exception during decoding
            // leaves the region marked unloaded.
            this.loaded = true;
            this.ready = true;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.t(" + ')');
      }
   }

   /**
    * Flag bits: 2 means an overlay block follows the underlay byte, 4 means location blocks
    * follow, and bits 3 to 4 give the location layer count minus one. For example, flags 30 gives
    * (24 >> 3) + 1 = 4 location layers, with both blocks present.
    */
   void readTileLayers(int tileX, int tileY, PacketBuffer buf, int flags) {
      int numZ = ((24 & flags) >> 3) + 1;

      boolean hasOverlay = 0 != (2 & flags);
      boolean hasLocation = 0 != (flags & 4);
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1951738158);

      if (hasOverlay) {
         // The overlay layer count comes from the stream rather than from numZ, and it indexes the
         // first dimension of the arrays directly.
         int flagCount = buf.readUByte2(-1402805670);
         for (int i = 0; i < flagCount; i++) {
            int value = buf.readUByte2(-2033506596);
            if (value != 0) {
               this.overlayIds[i][tileX][tileY] = (short) value;
               // The attribute byte is read only for a non-zero overlay, so a zero value uses a
               // single byte in the stream.
               int attr = buf.readUByte2(-1726198464);
               this.attributes[i][tileX][tileY] = (byte) (attr >> 2);
               this.shapes[i][tileX][tileY] = (byte) (attr & 3);
            }
         }
      }

      if (hasLocation) {
         for (int i = 0; i < numZ; i++) {
            // Each location layer starts with its own count byte, and every entry then takes one
            // smart-encoded type plus one packed byte.
            int locCount = buf.readUByte2(-1867051377);
            if (locCount != 0) {
               ResourceLoader3[] flagsArr = this.locations[i][tileX][tileY] = new ResourceLoader3[locCount];
               for (int j = 0; j < locCount; j++) {
                  int type = buf.readSmartChecked2(-551220605);
                  int attr = buf.readUByte2(-1617234344);
                  flagsArr[j] = new ResourceLoader3(type, attr >> 2, attr & 3);
               }
            }
         }
      }
   }

   /**
    * Reads the same byte layout as readTileLayers, step for step.
    */
   void readTileLayersAlt(int tileX, int tileY, PacketBuffer buf, int flags) {
      int numZ = ((24 & flags) >> 3) + 1;

      boolean hasOverlay = 0 != (2 & flags);
      boolean hasLocation = 0 != (flags & 4);
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1600456930);

      if (hasOverlay) {
         int flagCount = buf.readUByte2(-1464738279);
         for (int i = 0; i < flagCount; i++) {
            int value = buf.readUByte2(-1798630004);
            if (value != 0) {
               this.overlayIds[i][tileX][tileY] = (short) value;
               int attr = buf.readUByte2(-1546368940);
               this.attributes[i][tileX][tileY] = (byte) (attr >> 2);
               this.shapes[i][tileX][tileY] = (byte) (attr & 3);
            }
         }
      }

      if (hasLocation) {
         for (int i = 0; i < numZ; i++) {
            int locCount = buf.readUByte2(-1575489515);
            if (locCount != 0) {
               ResourceLoader3[] flagsArr = this.locations[i][tileX][tileY] = new ResourceLoader3[locCount];
               for (int j = 0; j < locCount; j++) {
                  int type = buf.readSmartChecked2(-551220605);
                  int attr = buf.readUByte2(-1855133514);
                  flagsArr[j] = new ResourceLoader3(type, attr >> 2, attr & 3);
               }
            }
         }
      }
   }

   /**
    * Stores the given plane, scaled by a constant, into client.currentPlane; b is not used.
    */
   static void setCurrentPlane(int plane, byte b) {
      try {
         client.currentPlane = plane * 1183767985;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.kp(" + ')');
      }
   }

   /**
    * Starts with fixed archiveId and fileId values and both flags false, so the first load call
    * always reaches the archive.
    */
   MapRegion() {
      try {
         this.archiveId = 617877587;
         this.fileId = -1870257259;
         new LinkedList();
         this.loaded = false;
         this.ready = false;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.<init>(" + ')');
      }
   }

   /**
    * Returns plane multiplied by a constant that differs from the one used by getPlaneNumber.
    */
   int getPlaneSlot() {
      return this.plane * -1018939839;
   }

   /**
    * getPlaneNumber, getPlaneIndex, getPlaneLevel and getRegionX all multiply by the same
    * constant, so they return equal values.
    */
   int getPlaneNumber() {
      return this.plane * -756440995;
   }

   int getPlaneEncoded() {
      return this.plane * -1222618203;
   }

   int getPlaneIndex() {
      return this.plane * -756440995;
   }

   /**
    * Reads extraCount, not plane, multiplied by a constant.
    */
   int getRegionY(byte b) {
      try {
         return this.extraCount * 2087702297;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.r(" + ')');
      }
   }

   /**
    * Delegates to isFullyLoaded, which gives the same result as isComplete.
    */
   boolean isLoaded() {
      return this.isFullyLoaded();
   }

   boolean isComplete() {
      return this.loaded && this.ready;
   }

   /**
    * Follows the sequence check-complete, fetch, decode, set flags. loadRegionFromStore,
    * loadSceneFromStore and loadTerrainFromStore follow it identically and differ only in the byte
    * arguments they pass.
    */
   void loadMapFromStore(Archive store) {
      if (!this.isReadyChecked((byte) -31)) {
         byte[] data = store.getFile(156978213 * this.archiveId, 1797648451 * this.fileId, (byte) 7);
         if (null != data) {
            PacketBuffer buf = new PacketBuffer(data);
            this.decodeMap(buf, (byte) 111);
            this.loaded = true;
            this.ready = true;
         }
      }
   }

   int getPlaneLevel() {
      return this.plane * -756440995;
   }

   /**
    * Every caller in this class passes a priority of 320. Any other value makes the method return
    * early or throw, depending on which flag bits are set.
    */
   void readTileFull(int tileX, int tileY, PacketBuffer buf, int flags, short priority) {
      try {
         // bits 3-4 of the flags hold the number of location layers minus one
         int numZ = ((24 & flags) >> 3) + 1;

         boolean hasOverlay = 0 != (2 & flags);
         // With a wrong priority and the overlay bit set, it returns before reading even the
         // underlay byte.
         if (hasOverlay && priority != 320) {
            return;
         }
         boolean hasLocation = 0 != (flags & 4);
         if (hasLocation && priority != 320) {
            throw new IllegalStateException();
         }
         // The underlay byte always comes first in the stream, ahead of the overlay block and the
         // location blocks.
         this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1464991126);

         if (hasOverlay) {
            if (priority != 320) {
               throw new IllegalStateException();
            }
            // A count larger than the first dimension of overlayIds throws an index exception,
            // which the catch block wraps.
            int numDecorations = buf.readUByte2(-1564037088);
            for (int i = 0; i < numDecorations; i++) {
               if (priority != 320) {
                  return;
               }
               int textureId = buf.readUByte2(-1808033092);

               if (textureId != 0) {
                  if (priority != 320) {
                     throw new IllegalStateException();
                  }
                  this.overlayIds[i][tileX][tileY] = (short) textureId;
                  int packedAttr = buf.readUByte2(-1910926711);

                  // For example, a packed byte of 0x2D (45) stores attribute 11 and shape 1.
                  this.attributes[i][tileX][tileY] = (byte) (packedAttr >> 2);
                  this.shapes[i][tileX][tileY] = (byte) (packedAttr & 3);
               }
            }
         }

         if (hasLocation) {
            if (priority != 320) {
               throw new IllegalStateException();
            }
            for (int i = 0; i < numZ; i++) {
               if (priority != 320) {
                  return;
               }

               // A count of zero creates no array, so any location list stored earlier for that
               // layer is kept.
               int numMarkers = buf.readUByte2(-1724338097);
               if (0 != numMarkers) {
                  ResourceLoader3[] markers = this.locations[i][tileX][tileY] = new ResourceLoader3[numMarkers];
                  for (int j = 0; j < numMarkers; j++) {
                     if (priority != 320) {
                        throw new IllegalStateException();
                     }

                     int markerId = buf.readSmartChecked2(-551220605);
                     int markerAttr = buf.readUByte2(-1279677862);
                     // Each entry splits its attribute byte the same way as overlays: the value
                     // shifted right by two, and the low two bits.
                     markers[j] = new ResourceLoader3(markerId, markerAttr >> 2, markerAttr & 3);
                  }
               } else if (priority != 320) {
                  throw new IllegalStateException();
               }
            }
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.f(" + ')');
      }
   }

   /**
    * A flag byte of zero means the tile carries no more data. If bit 0 is set, the basic format
    * (one or two bytes) is used; otherwise the full format is used.
    */
   void readTileOption(int tileX, int tileY, PacketBuffer buf) {
      int flags = buf.readUByte2(-2114769554);
      if (0 != flags) {
         if ((flags & 1) != 0) {
            this.readTileBasic(tileX, tileY, buf, flags, (byte) -42);
         } else {
            this.readTileFull(tileX, tileY, buf, flags, (short) 320);
         }

      }
   }

   void clearTiles() {
      this.shapes = (byte[][][]) null;
      this.overlayIds = (short[][][]) null;
      this.attributes = (byte[][][]) null;
      this.underlayIds = (short[][][]) null;
      this.locations = (ResourceLoader3[][][][]) null;
      this.loaded = false;
      this.ready = false;
   }

   boolean isFullyLoaded() {
      return this.loaded && this.ready;
   }

   /**
    * Same dispatch as readTileOption, differing only in the byte passed to readTileBasic.
    */
   void readTileEntry(int tileX, int tileY, PacketBuffer buf) {
      int flags = buf.readUByte2(-1796623167);
      if (0 != flags) {
         if ((flags & 1) != 0) {
            this.readTileBasic(tileX, tileY, buf, flags, (byte) 43);
         } else {
            this.readTileFull(tileX, tileY, buf, flags, (short) 320);
         }

      }
   }

   /**
    * Same dispatch as readTileOption, differing only in the byte passed to readTileBasic.
    */
   void readTileSpecial(int tileX, int tileY, PacketBuffer buf) {
      int flags = buf.readUByte2(-1710863063);
      if (0 != flags) {
         if ((flags & 1) != 0) {
            this.readTileBasic(tileX, tileY, buf, flags, (byte) 21);
         } else {
            this.readTileFull(tileX, tileY, buf, flags, (short) 320);
         }

      }
   }

   /**
    * Callers must pass a b above 1347148234, since any smaller value throws or returns partway,
    * possibly after the pixels are already cleared.
    */
   static final void buildMinimapTiles(int minimapZ, int b) {
      try {
         int[] pixels = SceneTiles.spriteCache.pixels;
         int pixelCount = pixels.length;
         int index;
         for (index = 0; index < pixelCount; index++) {
            if (b <= 1347148234) {
               throw new IllegalStateException();
            }
            pixels[index] = 0;
         }
         for (int tileY = 1; tileY < 103; tileY++) {
            if (b <= 1347148234) {
               throw new IllegalStateException();
            }
            // Each tile covers 4 pixels across and 4 rows of a 512-wide buffer (2048 = 4 × 512),
            // and Y is flipped. For example, tileY 102 starts at offset 26676 and tileY 101 starts
            // 2048 higher.
            int offset = 24628 + (103 - tileY) * 2048;
            for (int tileX = 1; tileX < 103; tileX++) {
               if (b <= 1347148234) {
                  throw new IllegalStateException();
               }
               // A tile is drawn on its own plane only when neither bit 0x8 nor bit 0x10 is set. A
               // tile one plane up with bit 0x8 set is drawn as well, over the same pixels.
               if (0 == (SceneBuilder.tileFlags[minimapZ][tileX][tileY] & 0x18)) {
                  if (b <= 1347148234) {
                     throw new IllegalStateException();
                  }
                  SceneHolder.scene.drawMinimapTile(pixels, offset, 512, minimapZ,
                          tileX, tileY);
               }
               if (minimapZ < 3) {
                  if (b <= 1347148234) {
                     throw new IllegalStateException();
                  }
                  if ((SceneBuilder.tileFlags[minimapZ + 1][tileX][tileY]
                          & 0x8) != 0) {
                     if (b <= 1347148234) {
                        throw new IllegalStateException();
                     }
                     SceneHolder.scene.drawMinimapTile(pixels, offset, 512, minimapZ + 1,
                             tileX, tileY);
                  }
               }
               offset += 4;
            }
         }
         // Each channel is 238 plus an integer from -10 to 9, so each falls in the range 228 to
         // 247. secondaryColor gets only the red channel.
         int primaryColor = (238 + (int) (Math.random() * 20.0D) - 10 << 16)
                 + (238 + (int) (Math.random() * 20.0D) - 10 << 8)
                 + (238 + (int) (Math.random() * 20.0D) - 10);
         int secondaryColor = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
         // The sprite is made the drawing target before the object pass, and setRaster at the end
         // switches drawing back.
         SceneTiles.spriteCache.makeTarget();
         for (index = 1; index < 103; index++) {
            for (int tileX = 1; tileX < 103; tileX++) {
               if (b <= 1347148234) {
                  throw new IllegalStateException();
               }
               if (0 == (SceneBuilder.tileFlags[minimapZ][tileX][index]
                       & 0x18)) {
                  if (b <= 1347148234) {
                     return;
                  }
                  SceneRenderer.drawTileObjects(minimapZ, tileX, index, primaryColor,
                          secondaryColor, -1955700381);
               }
               if (minimapZ < 3) {
                  if (b <= 1347148234) {
                     throw new IllegalStateException();
                  }
                  if (0 != (SceneBuilder.tileFlags[minimapZ + 1][tileX][index]
                          & 0x8)) {
                     if (b <= 1347148234) {
                        throw new IllegalStateException();
                     }
                     SceneRenderer.drawTileObjects(minimapZ + 1, tileX, index, primaryColor,
                             secondaryColor, -1531773798);
                  }
               }
            }
         }
         // Icons are collected across all 104 × 104 tiles on WorldState.plane, which can differ
         // from minimapZ. A zero tag means the tile has no floor decoration.
         client.mapIconCount = 0;
         for (index = 0; index < 104; index++) {
            if (b <= 1347148234) {
               return;
            }
            for (int tileY = 0; tileY < 104; tileY++) {
               if (b <= 1347148234) {
                  throw new IllegalStateException();
               }
               long tag = SceneHolder.scene.getFloorDecorationTag(-311647147 * WorldState.plane, index,
                       tileY);
               if (tag != 0L) {
                  int iconId = (ObjectDefinition.loadObjectDef(
                          EventQueue.getValue(tag)).mapIconId
                          * 2069147423);
                  // Only a non-negative icon ID adds an entry; its sprite, x and y are stored at
                  // the same scaled count index.
                  if (iconId >= 0) {
                     if (b <= 1347148234) {
                        throw new IllegalStateException();
                     }
                     client.mapIcons[client.mapIconCount * 116545085] = WorldMapElementDef.getById(iconId).getSpriteWithFlag(false,
                             -944749033);
                     client.mapIconX[116545085 * client.mapIconCount] = index;
                     client.mapIconY[116545085 * client.mapIconCount] = tileY;
                     client.mapIconCount -= 584683243;
                  }
               }
            }
         }
         Definition.renderConfig.setRaster();
      } catch (RuntimeException runtimeexception) {
         throw SceneUtil.wrapException(runtimeexception, "l.gb(" + ')');
      }
   }

   /**
    * Basic format: when bit 2 of the flags is set, an overlay byte for layer 0 precedes the
    * underlay byte. A b of 0 with that bit set returns before either byte is read.
    */
   void readTileBasic(int tileX, int tileY, PacketBuffer buf, int flags, byte b) {
      try {
         boolean hasOverlay = 0 != (flags & 2);
         if (hasOverlay) {
            if (b == 0) {
               return;
            }
            this.overlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1542511802);
         }
         this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1581365881);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.d(" + ')');
      }
   }

   /**
    * Subclasses parse the whole payload here. The load methods call it and set the flags only
    * after it returns.
    */
   abstract void decodeMap(PacketBuffer buf, byte b);

   /**
    * Same byte layout as readTileBasic, but without the guard argument; readOverlayB, readOverlayC
    * and readOverlayD are identical.
    */
   void readOverlayA(int tileX, int tileY, PacketBuffer buf, int flags) {
      boolean hasOverlay = 0 != (flags & 2);
      if (hasOverlay) {
         this.overlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1587065864);
      }
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1653402330);
   }

   void readOverlayB(int tileX, int tileY, PacketBuffer buf, int flags) {
      boolean hasOverlay = 0 != (flags & 2);
      if (hasOverlay) {
         this.overlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1765394646);
      }
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1602541719);
   }

   void loadRegionFromStore(Archive store) {
      if (!this.isReadyChecked((byte) -53)) {
         byte[] data = store.getFile(156978213 * this.archiveId, 1797648451 * this.fileId, (byte) 52);
         if (null != data) {
            PacketBuffer buf = new PacketBuffer(data);
            this.decodeMap(buf, (byte) 119);
            this.loaded = true;
            this.ready = true;
         }
      }
   }

   abstract void decodeEntries(PacketBuffer buf);

   abstract void decodeSection(PacketBuffer buf);

   /**
    * Same effect as clearTiles; check is not used.
    */
   void resetTiles(int check) {
      try {
         this.shapes = (byte[][][]) null;
         this.overlayIds = (short[][][]) null;
         this.attributes = (byte[][][]) null;
         this.underlayIds = (short[][][]) null;
         this.locations = (ResourceLoader3[][][][]) null;
         this.loaded = false;
         this.ready = false;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.q(" + ')');
      }
   }

   int getRegionX(byte check) {
      try {
         return this.plane * -756440995;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.c(" + ')');
      }
   }

   void readOverlayC(int tileX, int tileY, PacketBuffer buf, int flags) {
      boolean hasOverlay = 0 != (flags & 2);
      if (hasOverlay) {
         this.overlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1469720446);
      }
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-2137421510);
   }

   void readOverlayD(int tileX, int tileY, PacketBuffer buf, int flags) {
      boolean hasOverlay = 0 != (flags & 2);
      if (hasOverlay) {
         this.overlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1583388237);
      }
      this.underlayIds[0][tileX][tileY] = (short) buf.readUByte2(-1338677806);
   }

   /**
    * A check of 1050246133 or less throws when bit 0 of the flag byte is set; otherwise this
    * dispatches like readTileOption.
    */
   void readTile(int tileX, int tileY, PacketBuffer buf, int check) {
      try {
         int flags = buf.readUByte2(-1813798208);
         if (0 == flags) {
            if (check <= 1050246133) {
               return;
            }
            return;
         }

         if ((flags & 1) != 0) {
            if (check <= 1050246133) {
               throw new IllegalStateException();
            }

            this.readTileBasic(tileX, tileY, buf, flags, (byte) 85);
         } else {
            this.readTileFull(tileX, tileY, buf, flags, (short) 320);
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.x(" + ')');
      }
   }

   /**
    * Multiplies extraCount by a constant different from the one used by getRegionY.
    */
   int getExtraTotal() {
      return this.extraCount * -534705312;
   }

   void loadSceneFromStore(Archive store) {
      if (!this.isReadyChecked((byte) -90)) {
         byte[] data = store.getFile(156978213 * this.archiveId, 1797648451 * this.fileId, (byte) 99);
         if (null != data) {
            PacketBuffer buf = new PacketBuffer(data);
            this.decodeMap(buf, (byte) 112);
            this.loaded = true;
            this.ready = true;
         }
      }
   }

   /**
    * Builds an inline image tag from the ID; for example, 5 gives "<img=5>".
    */
   static String imageTag(int imageId, short check) {
      try {
         return "<img=" + imageId + ">";
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "l.s(" + ')');
      }
   }

   void loadTerrainFromStore(Archive store) {
      if (!this.isReadyChecked((byte) -6)) {
         byte[] data = store.getFile(156978213 * this.archiveId, 1797648451 * this.fileId, (byte) 118);
         if (null != data) {
            PacketBuffer buf = new PacketBuffer(data);
            this.decodeMap(buf, (byte) 127);
            this.loaded = true;
            this.ready = true;
         }
      }
   }
}

/*
 * Describes a world region that spans a range of levels and two rectangles of 64-tile blocks,
 * decoded from a PacketBuffer, and answers containment and coordinate-mapping queries for it.
 * decode or readState fills all ten instance fields in one fixed order, and every query reads them
 * afterwards, so a freshly constructed instance answers with zeroed bounds. The level check and
 * the origin/limit rectangle gate toLocal, while the minChunk/maxChunk rectangle gates getTileAt,
 * and those two mappings apply exactly opposite x/y shifts. decodeRegions is a separate static
 * pass over object placement data that reports whether the models of the objects it places are
 * ready.
 */
package unnamed;

// Field values are kept scaled by fixed multipliers, and the trailing int
// parameters are guard values that throw when they fall outside the expected range.
public class CollisionMap2 implements TileGridView {
   int plane;
   int extent;
   int originY;
   int limitY;
   int maxChunkY;
   int limitX;
   int minChunkX;
   int minChunkY;
   static int errorCount;
   int originX;
   int maxChunkX;
   /** The tile x the scripted camera looks at (read as frameCounter * 148255872 >> 7). */
   static int frameCounter;
   static final int maxLevel = 87;
   static int cycleIndex;
   static final int maxDepth = 3;

   @Override
   public Coord getTileAlt(int x, int y) {
      // Same result as getTileAtXY: null when the point lies outside the minChunk/maxChunk
      // rectangle, otherwise a Coord on the stored plane shifted by the offset that toLocal
      // subtracts.
      return !this.isInRange(x, y, 561308688)?null:new Coord(-15494621 * this.plane, -1827656896 * this.originX - -1249953856 * this.minChunkX + x, this.originY * 1612465728 - -1856026560 * this.minChunkY + y);
   }

   @Override
   public boolean isInsideRegion(int level, int x, int y, int guard) {
      // Each axis is tested by block, x >> 6, so x = 3200 is compared as 50 against the originX
      // and limitX bounds, both inclusive. The level must lie in the half-open range from plane to
      // plane + extent, so a plane of 0 with an extent of 4 accepts levels 0 to 3. Any failed test
      // falls through to false.
      try {
         if(level >= -15494621 * this.plane) {
            if(guard >= 1984800265) {
               throw new IllegalStateException();
            }

            // Reaching the else path of this test means level is at or past plane + extent, which
            // ends at the final false.
            if(level < -608895039 * this.extent + -15494621 * this.plane) {
               if(x >> 6 >= -1639169875 * this.originX) {
                  if(guard >= 1984800265) {
                     throw new IllegalStateException();
                  }

                  if(x >> 6 <= this.limitX * 212769379) {
                     if(guard >= 1984800265) {
                        throw new IllegalStateException();
                     }

                     if(y >> 6 >= 360739097 * this.originY) {
                        if(guard >= 1984800265) {
                           throw new IllegalStateException();
                        }

                        if(y >> 6 <= 221192809 * this.limitY) {
                           if(guard >= 1984800265) {
                              throw new IllegalStateException();
                           }

                           return true;
                        }
                     }
                  }
               }

               return false;
            }

            if(guard >= 1984800265) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.j(").append(')').toString());
      }
   }

   @Override
   public void clampBounds(WorldMapArea area, int guard) {
      try {
         // Grows the area so that it covers this region's block rectangle: each min is lowered and
         // each max raised only when the area does not already reach it. The new values are scaled
         // with multipliers that differ from the ones used to read this instance's fields.
         if(-798691043 * area.minX > this.minChunkX * 852884703) {
            area.minX = 522445099 * this.minChunkX;
         }

         if(area.maxX * -415983949 < this.maxChunkX * 1285923191) {
            if(guard >= 2037710921) {
               throw new IllegalStateException();
            }

            area.maxX = this.maxChunkX * -357675987;
         }

         if(-103515401 * area.minY > -1572504287 * this.minChunkY) {
            if(guard >= 2037710921) {
               throw new IllegalStateException();
            }

            area.minY = this.minChunkY * 695823015;
         }

         if(area.maxY * 1136743993 < this.maxChunkY * -1597902097) {
            if(guard >= 2037710921) {
               throw new IllegalStateException();
            }

            area.maxY = -1557507481 * this.maxChunkY;
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.s(").append(')').toString());
      }
   }

   @Override
   public boolean isInRange(int x, int y, int guard) {
      try {
         // Inclusive block test against the minChunk/maxChunk rectangle only; level plays no part
         // here, unlike isInsideRegion.
         if(x >> 6 >= this.minChunkX * 852884703) {
            if(guard <= -339659020) {
               throw new IllegalStateException();
            }

            if(x >> 6 <= 1285923191 * this.maxChunkX) {
               if(guard <= -339659020) {
                  throw new IllegalStateException();
               }

               if(y >> 6 >= -1572504287 * this.minChunkY && y >> 6 <= this.maxChunkY * -1597902097) {
                  return true;
               }
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.i(").append(')').toString());
      }
   }

   @Override
   public int[] toLocalChecked(int level, int x, int y, int guard) {
      try {
         // Only points that pass the level and origin/limit test are mapped; the rest give null
         // rather than an array.
         if(!this.isInsideRegion(level, x, y, -1138751687)) {
            if(guard <= -1592164881) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // Subtracts the same scaled offset that getTileAt adds, so mapping a point here and
            // then through getTileAt returns the original x and y in int arithmetic.
            int[] result = new int[]{-1249953856 * this.minChunkX - -1827656896 * this.originX + x, y + (-1856026560 * this.minChunkY - this.originY * 1612465728)};
            return result;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.k(").append(')').toString());
      }
   }

   @Override
   public Coord getTileAt(int x, int y, int guard) {
      try {
         if(!this.isInRange(x, y, 1948059946)) {
            // An outside point gives null only when the guard has its expected value; any other
            // guard value throws instead.
            if(guard != 1267204541) {
               throw new IllegalStateException();
            }

            return null;
         }

         // The x and y shifts use the same constants as toLocal with the opposite sign. The plane
         // is taken from the field and is not passed in.
         return new Coord(-15494621 * this.plane, -1827656896 * this.originX - -1249953856 * this.minChunkX + x, this.originY * 1612465728 - -1856026560 * this.minChunkY + y);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.u(").append(')').toString());
      }
   }

   void reset() {
   }

   @Override
   public void readState(PacketBuffer buffer, int guard) {
      try {
         // The stream layout is fixed: two unsigned bytes for plane and extent, then eight
         // unsigned shorts for originX, originY, limitX, limitY, minChunkX, minChunkY, maxChunkX
         // and maxChunkY. Reordering these reads shifts every later field.
         this.plane = buffer.readUByte2(-1889550873) * 499821963;
         this.extent = buffer.readUByte2(-1835557790) * -1697705919;
         this.originX = buffer.readUShort((byte)15) * -2012273883;
         this.originY = buffer.readUShort((byte)15) * 2102025001;
         this.limitX = buffer.readUShort((byte)15) * -262883509;
         this.limitY = buffer.readUShort((byte)15) * -1588032039;
         this.minChunkX = buffer.readUShort((byte)15) * 1897185055;
         this.minChunkY = buffer.readUShort((byte)15) * -1007270175;
         this.maxChunkX = buffer.readUShort((byte)15) * 473925703;
         this.maxChunkY = buffer.readUShort((byte)15) * 813267983;
         // Runs after all ten fields are set.
         this.setupFlags(1597340274);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.n(").append(')').toString());
      }
   }

   @Override
   public void clampTo(WorldMapArea area) {
      // The same covering rule as clampBounds, without the guard checks.
      if(-798691043 * area.minX > this.minChunkX * 852884703) {
         area.minX = 522445099 * this.minChunkX;
      }

      if(area.maxX * -415983949 < this.maxChunkX * 1285923191) {
         area.maxX = this.maxChunkX * -357675987;
      }

      if(-103515401 * area.minY > -1572504287 * this.minChunkY) {
         area.minY = this.minChunkY * 695823015;
      }

      if(area.maxY * 1136743993 < this.maxChunkY * -1597902097) {
         area.maxY = -1557507481 * this.maxChunkY;
      }

   }

   @Override
   public boolean containsXYZ(int level, int x, int y) {
      // Same test as isInsideRegion without the guard; containsXYRect and containsXYArea repeat it
      // exactly.
      return level >= -15494621 * this.plane && level < -608895039 * this.extent + -15494621 * this.plane && x >> 6 >= -1639169875 * this.originX && x >> 6 <= this.limitX * 212769379 && y >> 6 >= 360739097 * this.originY && y >> 6 <= 221192809 * this.limitY;
   }

   @Override
   public boolean containsXYRect(int level, int x, int y) {
      return level >= -15494621 * this.plane && level < -608895039 * this.extent + -15494621 * this.plane && x >> 6 >= -1639169875 * this.originX && x >> 6 <= this.limitX * 212769379 && y >> 6 >= 360739097 * this.originY && y >> 6 <= 221192809 * this.limitY;
   }

   @Override
   public boolean containsXYArea(int level, int x, int y) {
      return level >= -15494621 * this.plane && level < -608895039 * this.extent + -15494621 * this.plane && x >> 6 >= -1639169875 * this.originX && x >> 6 <= this.limitX * 212769379 && y >> 6 >= 360739097 * this.originY && y >> 6 <= 221192809 * this.limitY;
   }

   @Override
   public int[] toLocal(int level, int x, int y) {
      if(!this.isInsideRegion(level, x, y, -1938967640)) {
         return null;
      } else {
         // Inverse shift of getTileAt; identical to toLocalChecked and toLocalAlt.
         int[] result = new int[]{-1249953856 * this.minChunkX - -1827656896 * this.originX + x, y + (-1856026560 * this.minChunkY - this.originY * 1612465728)};
         return result;
      }
   }

   @Override
   public boolean inBoundsRect(int x, int y) {
      // Block test against the minChunk/maxChunk rectangle, matching isInRange and inBounds.
      return x >> 6 >= this.minChunkX * 852884703 && x >> 6 <= 1285923191 * this.maxChunkX && y >> 6 >= -1572504287 * this.minChunkY && y >> 6 <= this.maxChunkY * -1597902097;
   }

   @Override
   public int[] toLocalAlt(int level, int x, int y) {
      if(!this.isInsideRegion(level, x, y, -1027923173)) {
         return null;
      } else {
         int[] result = new int[]{-1249953856 * this.minChunkX - -1827656896 * this.originX + x, y + (-1856026560 * this.minChunkY - this.originY * 1612465728)};
         return result;
      }
   }

   void setupFlags(int guard) {
      try {
         // Returns immediately, so readState and decode end with no further work after setting the
         // fields.
         return;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.t(").append(')').toString());
      }
   }

   void finish() {
   }

   @Override
   public boolean inBounds(int x, int y) {
      return x >> 6 >= this.minChunkX * 852884703 && x >> 6 <= 1285923191 * this.maxChunkX && y >> 6 >= -1572504287 * this.minChunkY && y >> 6 <= this.maxChunkY * -1597902097;
   }

   @Override
   public void decode(PacketBuffer buffer) {
      // Same layout as readState; the two must stay in step with whatever writes this data.
      this.plane = buffer.readUByte2(-1240460917) * 499821963;
      this.extent = buffer.readUByte2(-1322952687) * -1697705919;
      this.originX = buffer.readUShort((byte)15) * -2012273883;
      this.originY = buffer.readUShort((byte)15) * 2102025001;
      this.limitX = buffer.readUShort((byte)15) * -262883509;
      this.limitY = buffer.readUShort((byte)15) * -1588032039;
      this.minChunkX = buffer.readUShort((byte)15) * 1897185055;
      this.minChunkY = buffer.readUShort((byte)15) * -1007270175;
      this.maxChunkX = buffer.readUShort((byte)15) * 473925703;
      this.maxChunkY = buffer.readUShort((byte)15) * 813267983;
      this.setupFlags(681624765);
   }

   CollisionMap2() {
      try {
         // Leaves every int field at 0 until decode or readState runs.
         return;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.<init>(").append(')').toString());
      }
   }

   @Override
   public Coord getTileAtXY(int x, int y) {
      return !this.isInRange(x, y, 1933772377)?null:new Coord(-15494621 * this.plane, -1827656896 * this.originX - -1249953856 * this.minChunkX + x, this.originY * 1612465728 - -1856026560 * this.minChunkY + y);
   }

   void flush() {
   }

   public static void flushCache(int guard) {
      try {
         // Empties the shared WorldMapElementDef cache; the guard is not read.
         WorldMapElementDef.cache.clear();
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.q(").append(')').toString());
      }
   }

   // Returns false if any object placed inside the region data still has unloaded models.
   static final boolean decodeRegions(byte[] data, int baseX, int baseY, int guard) {
      try {
         // Starts true and becomes false when any checked object lacks loaded models; the loop
         // keeps going so that every such object is counted in client.pendingLocModels.
         boolean allLoaded = true;
         PacketBuffer buffer = new PacketBuffer(data);
         // Object ids are delta-coded from -1, so a first delta of 5 names id 4; a delta of 0 ends
         // the data.
         int objectId = -1;

         while(true) {
            int idDelta = buffer.readLargeSmart4((byte)-16);
            if(idDelta == 0) {
               return allLoaded;
            }

            objectId += idDelta;
            int position = 0;
            int skipRest = 0;

            while(true) {
               // Once one placement of the current id has been checked, its remaining entries are
               // consumed without checks: each non-zero smart is followed by one attribute byte,
               // and a zero smart moves to the next id.
               if(skipRest != 0) {
                  if(guard <= -1580745271) {
                     throw new IllegalStateException();
                  }

                  if(0 == buffer.readUShortSmart(-1325782569)) {
                     if(guard <= -1580745271) {
                        throw new IllegalStateException();
                     }

                     break;
                  }

                  buffer.readUByte2(-1873786392);
                  continue;
               }

               int positionDelta = buffer.readUShortSmart(-1325782569);
               if(0 == positionDelta) {
                  break;
               }

               // Position deltas are stored plus one, so a delta of 1 repeats the previous
               // position. The 12-bit position packs x above y: position 130 gives localY = 130 &
               // 63 = 2 and localX = 130 >> 6 & 63 = 2.
               position += positionDelta - 1;
               int localY = position & 0x3f;
               int localX = position >> 6 & 0x3f;
               // Only the upper six bits of the attribute byte form the type; the low two bits are
               // dropped.
               int type = buffer.readUByte2(-1712943011) >> 2;
               int x = baseX + localX;
               int y = localY + baseY;
               // Placements are checked only when x and y both lie strictly between 0 and 103
               // after adding the base; others are read and passed over.
               if(x > 0) {
                  if(guard <= -1580745271) {
                     throw new IllegalStateException();
                  }

                  if(y > 0) {
                     if(guard <= -1580745271) {
                        throw new IllegalStateException();
                     }

                     if(x < 103) {
                        if(guard <= -1580745271) {
                           throw new IllegalStateException();
                        }

                        if(y < 103) {
                           if(guard <= -1580745271) {
                              throw new IllegalStateException();
                           }

                           ObjectDefinition definition = ObjectDefinition.loadObjectDef(objectId);
                           // In low-memory mode a type-22 object whose modelState is 0, whose
                           // interactType is not 1 and which is not hollow is passed over.
                           // skipRest stays 0, so the next placement of the same id is still
                           // checked.
                           if(type == 22) {
                              if(guard <= -1580745271) {
                                 throw new IllegalStateException();
                              }

                              if(client.lowMemory) {
                                 if(guard <= -1580745271) {
                                    throw new IllegalStateException();
                                 }

                                 if(0 == -302869057 * definition.modelState) {
                                    if(guard <= -1580745271) {
                                       throw new IllegalStateException();
                                    }

                                    if(definition.interactType * 1421419631 != 1) {
                                       if(guard <= -1580745271) {
                                          throw new IllegalStateException();
                                       }

                                       if(!definition.hollow) {
                                          if(guard <= -1580745271) {
                                             throw new IllegalStateException();
                                          }

                                          continue;
                                       }
                                    }
                                 }
                              }
                           }

                           if(!definition.areModelsLoaded(1513696522)) {
                              if(guard <= -1580745271) {
                                 throw new IllegalStateException();
                              }

                              // Adds the counter's fixed scaled increment once for each unready
                              // object.
                              client.pendingLocModels += 1954829643;
                              allLoaded = false;
                           }

                           // Set only after an in-range placement is checked, so out-of-range
                           // placements never stop the scan of that id.
                           skipRest = 1;
                        }
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("m.u(").append(')').toString());
      }
   }
	/** The camera easing step: thousandths of the remaining distance (cameraSpeedScale * -808409095) per tick. */
	static int cameraSpeedScale;
}

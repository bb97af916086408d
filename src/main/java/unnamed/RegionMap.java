/*
 * Describes one map square of a multi-level world: it records a starting level, a level count, a
 * square position in world space and a square position in local space, and answers containment and
 * coordinate-conversion queries for it. decode or readState fill all six int fields from a
 * PacketBuffer, and every query reads those fields. Membership tests compare a coordinate shifted
 * right by 6, which is its 64-tile square index, against the stored square. The conversion methods
 * apply only after such a test passes and otherwise return null. The static handleOpcode is
 * separate and maps an interface component's content type to appearance edits on the client.
 */
package unnamed;

public class RegionMap implements TileGridView {

   int originX;
   int originY;
   int plane;
   int baseX;
   int extent;
   int baseY;
   public static BufferedWindowStream[] models;
   public static byte[][] tileData;
   static CacheArchive indexTable;
   static LoadState[] sceneObjects;
   static final int LIMIT_A = 20;
   static final int SEED = 57;
   static final int STEP_COUNT = 10;
   static String label;
   static int counter;

   /**
    * Widens the given WorldMapArea so it covers this square: each bound lying past the stored base
    * column or row is pulled back to it. Bounds that already enclose the square are left
    * unchanged.
    */
   @Override
   public void clampTo(WorldMapArea area) {
      if(area.minX * -798691043 > this.baseX * -1093220303) {
         area.minX = this.baseX * -609743581;
      }

      if(area.maxX * -415983949 < this.baseX * -1475121161) {
         area.maxX = this.baseX * -511002055;
      }

      if(area.minY * -103515401 > this.baseY * 719335644) {
         area.minY = this.baseY * 2092481090;
      }

      if(983256999 * area.maxY < this.baseY * -1969567489) {
         area.maxY = this.baseY * -1193977609;
      }

   }

   /**
    * Applies the same widening as clampTo, with bounds used only as a guard. A large bounds throws
    * at the minX step but returns early at the minY step, which leaves minY and maxY untouched.
    */
   @Override
   public void clampBounds(WorldMapArea area, int bounds) {
      try {
         if(area.minX * -798691043 > this.baseX * -1475121161) {
            if(bounds >= 2037710921) {
               throw new IllegalStateException();
            }

            area.minX = this.baseX * -609743581;
         }

         if(area.maxX * -415983949 < this.baseX * -1475121161) {
            area.maxX = this.baseX * 333743021;
         }

         if(area.minY * -103515401 > this.baseY * -1969567489) {
            if(bounds >= 2037710921) {
               return;
            }

            area.minY = this.baseY * -1139943367;
         }

         if(1136743993 * area.maxY < this.baseY * -1969567489) {
            area.maxY = this.baseY * -1193977609;
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.s(" + ')');
      }
   }

   /**
    * True only when level lies in the half-open range from the plane to plane plus extent, and
    * worldX and worldY fall in the stored world square. For example, with plane 1 and extent 2,
    * levels 1 and 2 pass and level 3 fails. worldX 200 gives 200 >> 6 = 3, so it must equal the
    * stored origin column. Every shown caller passes a bounds below the guard threshold, so the
    * throws are not reached from here.
    */
   @Override
   public boolean isInsideRegion(int level, int worldX, int worldY, int bounds) {
      try {
         if(level >= this.plane * -164716821) {
            if(bounds >= 1984800265) {
               throw new IllegalStateException();
            }

            if(level < this.plane * -164716821 + this.extent * 1156476113) {
               if(this.originX * -1419031029 == worldX >> 6) {
                  if(bounds >= 1984800265) {
                     throw new IllegalStateException();
                  }

                  if(this.originY * 797218073 == worldY >> 6) {
                     if(bounds >= 1984800265) {
                        throw new IllegalStateException();
                     }

                     return true;
                  }
               }

               return false;
            }

            if(bounds >= 1984800265) {
               throw new IllegalStateException();
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.j(" + ')');
      }
   }

   RegionMap() {
   }

   /**
    * Checks that the local coordinate lies in the stored base square, for example localY 130 gives
    * 130 >> 6 = 2. Level plays no part in this check.
    */
   @Override
   public boolean isInRange(int localX, int localY, int bounds) {
      try {
         if(this.baseX * -1475121161 == localX >> 6) {
            if(bounds <= -339659020) {
               throw new IllegalStateException();
            }

            if(localY >> 6 == this.baseY * -1969567489) {
               if(bounds <= -339659020) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.i(" + ')');
      }
   }

   /**
    * Maps a local tile back to world space by adding the difference between the origin term and
    * the base term, and tags the result with the plane. An out-of-range tile returns null only
    * when bounds equals the expected value and throws otherwise.
    */
   @Override
   public Coord getTileAt(int localX, int localY, int bounds) {
      try {
         if(!this.isInRange(localX, localY, 1295264186)) {
            if(bounds != 1267204541) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            int worldX = this.originX * -623672640 - this.baseX * 81526208 + localX;
            int worldY = this.originY * -517650880 - this.baseY * -1498267712 + localY;
            return new Coord(this.plane * -164716821, worldX, worldY);
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.u(" + ')');
      }
   }

   /**
    * Field order must match the stream: two unsigned bytes for plane and extent, then four
    * unsigned shorts for originX, originY, baseX and baseY. Reordering these reads would shift
    * every later field.
    */
   @Override
   public void readState(PacketBuffer in, int lrVar) {
      try {
         this.plane = -1192748605 * in.readUByte2(-1792756863);
         this.extent = 711289905 * in.readUByte2(-1870332289);
         this.originX = 18632099 * in.readUShort((byte)15);
         this.originY = in.readUShort((byte)15) * 55703337;
         this.baseX = in.readUShort((byte)15) * 1898709447;
         this.baseY = in.readUShort((byte)15) * -359385345;
         this.resetState((byte)24);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.n(" + ')');
      }
   }

   /**
    * Runs after both readers finish filling the fields. The catch rewraps any runtime failure with
    * a method tag, as in the other methods here.
    */
   void resetState(byte bounds) {
      try {
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.t(" + ')');
      }
   }

   /**
    * Inverse of getTileAt: after isInsideRegion accepts the point, subtracts the origin term and
    * adds the base term. The level is dropped from the result. Null signals that the point lies
    * outside this square or level range.
    */
   @Override
   public int[] toLocalChecked(int bounds, int worldX, int worldY, int check) {
      try {
         if(!this.isInsideRegion(bounds, worldX, worldY, 598726772)) {
            if(check <= -1592164881) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // Index 0 holds the converted x and index 1 the converted y. A fresh array is built on
            // each call.
            int[] local = new int[]{worldX + (this.baseX * 81526208 - this.originX * -623672640), worldY + (this.baseY * -1498267712 - this.originY * -517650880)};
            return local;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.k(" + ')');
      }
   }

   @Override
   public void decode(PacketBuffer in) {
      this.plane = -1192748605 * in.readUByte2(-1363432803);
      this.extent = 711289905 * in.readUByte2(-1461658892);
      this.originX = 18632099 * in.readUShort((byte)15);
      this.originY = in.readUShort((byte)15) * 55703337;
      this.baseX = in.readUShort((byte)15) * 1898709447;
      this.baseY = in.readUShort((byte)15) * -359385345;
      this.resetState((byte)105);
   }

   /**
    * Same shape as containsXYZ: the level range is checked first, then both square indices must
    * match.
    */
   @Override
   public boolean containsXYRect(int level, int worldX, int worldY) {
      return level < this.plane * -164716821?false:(level >= this.plane * -164716821 + this.extent * 1156476113?false:this.originX * -716160479 == worldX >> 6 && this.originY * -1360303178 == worldY >> 6);
   }

   @Override
   public boolean containsXYArea(int level, int worldX, int worldY) {
      return level < this.plane * -704308133?false:(level >= this.plane * 855382127 + this.extent * 2055760309?false:this.originX * 403790591 == worldX >> 6 && this.originY * 797218073 == worldY >> 6);
   }

   /**
    * Square-only test on two coordinates with no level check, comparing localX against the base
    * column and the second argument against the base row.
    */
   @Override
   public boolean inBounds(int localX, int worldX) {
      return 1118134406 * this.baseX == localX >> 6 && worldX >> 6 == this.baseY * -1462962606;
   }

   @Override
   public boolean inBoundsRect(int localX, int worldX) {
      return this.baseX * -1475121161 == localX >> 6 && worldX >> 6 == this.baseY * -1969567489;
   }

   @Override
   public int[] toLocalAlt(int level, int worldX, int worldY) {
      if(!this.isInsideRegion(level, worldX, worldY, -576759205)) {
         return null;
      } else {
         int[] local = new int[]{worldX + (this.baseX * 81526208 - this.originX * 485310690), worldY + (this.baseY * -1498267712 - this.originY * 714147147)};
         return local;
      }
   }

   @Override
   public int[] toLocal(int level, int worldX, int worldY) {
      if(!this.isInsideRegion(level, worldX, worldY, -1669544579)) {
         return null;
      } else {
         int[] local = new int[]{worldX + (this.baseX * 81526208 - this.originX * -623672640), worldY + (this.baseY * -1498267712 - this.originY * -517650880)};
         return local;
      }
   }

   /**
    * Unguarded twin of getTileAt that returns null when isInRange rejects the tile.
    */
   @Override
   public Coord getTileAlt(int localX, int localY) {
      if(!this.isInRange(localX, localY, 875249095)) {
         return null;
      } else {
         int worldX = this.originX * -623672640 - this.baseX * 81526208 + localX;
         int worldY = this.originY * -517650880 - this.baseY * -1498267712 + localY;
         return new Coord(this.plane * -164716821, worldX, worldY);
      }
   }

   @Override
   public Coord getTileAtXY(int localX, int localY) {
      if(!this.isInRange(localX, localY, -331566941)) {
         return null;
      } else {
         int worldX = this.originX * 600155221 - this.baseX * 81526208 + localX;
         int worldY = this.originY * -517650880 - this.baseY * -779215944 + localY;
         return new Coord(this.plane * -164716821, worldX, worldY);
      }
   }

   /**
    * Level range check first, so a level below the plane or at or past plane plus extent returns
    * false without looking at x or y.
    */
   @Override
   public boolean containsXYZ(int level, int worldX, int worldY) {
      return level < this.plane * -164716821?false:(level >= this.plane * -164716821 + this.extent * 1156476113?false:this.originX * -1419031029 == worldX >> 6 && this.originY * 797218073 == worldY >> 6);
   }

   /**
    * Handles a component content type and returns true only for 205 and 326. The kit and colour
    * ranges and the gender codes apply their change but still fall through to false. A check of 26
    * throws in several branches.
    */
   static final boolean handleOpcode(Component2 component, byte check) {
      try {
         int type = component.contentType * 939098119;
         if(205 == type) {
            if(check == 26) {
               throw new IllegalStateException();
            }

            // Sets the client's logout timer to a fixed value and stops further handling.
            client.logoutTimer = 519210;
            return true;
         }

         if(type >= 300) {
            if(check == 26) {
               throw new IllegalStateException();
            }

            if(type <= 313) {
               if(check == 26) {
                  throw new IllegalStateException();
               }

               // two codes per slot; the odd one of each pair passes true
               int slot = (type - 300) / 2;
               client.playerAppearance.changeKit(slot, (type & 1) == 1, -420581266);
            }
         }

         // Colour codes 314 to 323 pair up like the kit codes: 317 gives slot (317 - 314) / 2 = 1
         // and passes true because it is odd.
         if(type >= 314 && type <= 323) {
            int slot = (type - 314) / 2;
            client.playerAppearance.changeColor(slot, (type & 1) == 1, -2145641688);
         }

         if(type == 324) {
            if(check == 26) {
               throw new IllegalStateException();
            }

            client.playerAppearance.setGender(false, 1539673752);
         }

         if(325 == type) {
            if(check == 26) {
               throw new IllegalStateException();
            }

            client.playerAppearance.setGender(true, 579275168);
         }

         // Builds an updateAppearance packet and serialises the current appearance into its
         // buffer. The packet is then queued on the packet writer, so changes take effect only
         // once this code is handled.
         if(type == 326) {
            PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.updateAppearance, client.packetWriter.listener, (byte)31);
            client.playerAppearance.write(packet.buffer, -1403518523);
            client.packetWriter.enqueue(packet, 1124154646);
            return true;
         }

         return false;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "at.ks(" + ')');
      }
   }
}

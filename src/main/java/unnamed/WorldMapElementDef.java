package unnamed;

import net.runelite.client.callback.Hooks;
import net.runelite.rs.api.RSSprite;
import net.runelite.rs.api.RSWorldMapElement;

/**
 * Extends DualLinkedNode and implements RSWorldMapElement, whose sprite accessor is supplied by
 * getMapIcon_2 below.
 */
public class WorldMapElementDef extends DualLinkedNode implements RSWorldMapElement {
   /**
    * Static, so every definition shares it; entries are keyed by sprite id, so two elements naming
    * the same sprite reuse one loaded LoadState. Created with 256 as its size argument.
    */
   static NodeCache cache = new NodeCache(256);
   /**
    * Indexed by element id. getById and getByIdOrNew only read it and read its length first, so it
    * must be assigned before either runs.
    */
   public static WorldMapElementDef[] instances;
   /**
    * Final, so it is set once in the constructor and is the one field that identifies which
    * definition this is.
    */
   public final int elementId;
   public int spriteId;
   int altSpriteId;
   public int scale;
   public int color;
   /**
    * Five slots filled by opcodes 10 to 14, with slot = opcode - 10 (opcode 12 fills slot 2);
    * slots with no opcode stay null.
    */
   public String[] actions;
   public String name;
   public String label;
   public int priority;
   /**
    * minX, minY, maxX and maxY form the box that updateBounds and computeBounds widen from the
    * bounds points.
    */
   int minX;
   int minY;
   int maxX;
   int maxY;
   public Alignment mapType;
   /**
    * Polygon points from opcode 15, stored as x,y pairs (x at even index, y at the following odd
    * index). Every decoder allocates it as 2 * pointCount, so its length is always even; it stays
    * null until opcode 15 is read.
    */
   int[] bounds;
   /**
    * Ints from opcode 15; their count comes from a separate byte read after the points, not from
    * pointCount.
    */
   int[] extras;
   /**
    * One signed byte per polygon point, read last in opcode 15, so its length equals the number of
    * x,y pairs in bounds.
    */
   byte[] buffer;
   public Scaling category;
   /**
    * Archive that every sprite loader here passes to ModelLoader2.load on a cache miss.
    */
   public static Archive spriteSource;
   public static int count;

   /**
    * Selects the alternate sprite field when alternate is true, otherwise the primary one, and
    * resolves it through loadSprite, so a negative id gives null and a cached sprite is reused.
    */
   public LoadState getMapIcon(boolean alternate) {
      return this.loadSprite(alternate?this.altSpriteId * -191501033:this.spriteId * 38786404, -553344129);
   }

   /**
    * Reads opcodes until a 0 byte; each nonzero opcode goes to readField, which consumes that
    * opcode's payload. Opcode 0 carries no payload, so the buffer is left just past the
    * terminator.
    */
   public void decode(PacketBuffer buf) {
      while(true) {
         int opcode = buf.readUByte2(-2000927248);
         if(opcode == 0) {
            return;
         }

         this.readField(buf, opcode, -1426592379);
      }
   }

   /**
    * Widens the min/max box to cover every point in bounds; nothing changes when bounds is null,
    * meaning opcode 15 was never read.
    */
   public void updateBounds(byte check) {
      try {
         if(this.bounds != null) {
            if(check == 2) {
               throw new IllegalStateException();
            }

            // Steps by 2 so that index is always an x and index + 1 its y; the even length of
            // bounds keeps index + 1 in range.
            for(int index = 0; index < this.bounds.length; index += 2) {
               if(check == 2) {
                  throw new IllegalStateException();
               }

               // For each axis the maximum test is the else branch, so a coordinate that lowers
               // the minimum is not compared with the maximum in the same step.
               if(this.bounds[index] < this.minX * -614594231) {
                  if(check == 2) {
                     throw new IllegalStateException();
                  }

                  this.minX = this.bounds[index] * 1283012857;
               } else if(this.bounds[index] > this.maxX * -1042672469) {
                  if(check == 2) {
                     throw new IllegalStateException();
                  }

                  this.maxX = this.bounds[index] * -866040317;
               }

               if(this.bounds[index + 1] < this.minY * -1806876145) {
                  if(check == 2) {
                     throw new IllegalStateException();
                  }

                  this.minY = this.bounds[index + 1] * 955215087;
               } else if(this.bounds[1 + index] > this.maxY * -566631507) {
                  this.maxY = this.bounds[index + 1] * -810715099;
               }
            }
         }

      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.k(").append(')').toString());
      }
   }

   /**
    * Returns a byte array to a size-matched pool so a later request can reuse it. Synchronized on
    * the class because the pool arrays and counters are static and shared. An array whose size
    * matches no pool, or whose pool is full, is not stored anywhere and the method just returns.
    */
   public static synchronized void recycleBuffer(byte[] data, byte check) {
      try {
         // Arrays of exactly 100 bytes go to the small pool while it holds fewer than 1000
         // entries; once it is full, control falls through to the later checks.
         if(data.length == 100 && BufferPool.smallCount * -2023224885 < 1000) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            BufferPool.smallBuffers[(BufferPool.smallCount -= 93858845) * -2023224885 - 1] = data;
            return;
         }

         // Arrays of 5000 bytes go to the medium pool, capped at 250; e.g. a 5000-byte array with
         // 250 already pooled skips this branch and reaches the table scan at the end.
         if(5000 == data.length && BufferPool.mediumCount * -770015567 < 250) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            BufferPool.mediumBuffers[(BufferPool.mediumCount += 538643025) * -770015567 - 1] = data;
            return;
         }

         // Arrays of 30000 bytes go to the large pool, capped at 50; when that pool is full they
         // also fall through to the table scan.
         if(data.length == 30000) {
            if(check <= 2) {
               throw new IllegalStateException();
            }

            if(BufferPool.largeCount * -155376471 < 50) {
               if(check <= 2) {
                  throw new IllegalStateException();
               }

               BufferPool.largeBuffers[(BufferPool.largeCount += 1537458073) * -155376471 - 1] = data;
               return;
            }
         }

         // The scan runs only when Base37Codec.tables exists. OrderedComparator.table holds the
         // size of each extra bucket, and bufferCounts holds how many arrays each bucket has.
         if(Base37Codec.tables != null) {
            if(check <= 2) {
               return;
            }

            for(int index = 0; index < OrderedComparator.table.length; ++index) {
               if(check <= 2) {
                  throw new IllegalStateException();
               }

               // Stops at the first bucket whose size matches and still has room; a matching
               // bucket that is full does not end the scan, so a later bucket with the same size
               // can still take the array.
               if(OrderedComparator.table[index] == data.length) {
                  if(check <= 2) {
                     throw new IllegalStateException();
                  }

                  if(BufferPool.bufferCounts[index] < Base37Codec.tables[index].length) {
                     Base37Codec.tables[index][BufferPool.bufferCounts[index]++] = data;
                     return;
                  }
               }
            }
         }

      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.i(").append(')').toString());
      }
   }

   /**
    * Same selection as getSprite, but a RuntimeException from the load is rethrown through
    * SceneUtil.wrapException with a short tag; check does not affect the sprite returned.
    */
   public LoadState getSpriteWithFlag(boolean alternate, int check) {
      try {
         return this.loadSprite(alternate?this.altSpriteId * -1422179555:this.spriteId * 1614113825, -995868610);
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.u(").append(')').toString());
      }
   }

   /**
    * Cache-then-load lookup behind the sprite accessors. check only reaches the
    * IllegalStateException branches; no caller in this file passes the value that triggers them.
    */
   LoadState loadSprite(int id, int check) {
      try {
         // A negative id means the element has no sprite for this slot, so null is returned
         // without touching the cache or the archive.
         if(id < 0) {
            if(check == -1029191433) {
               throw new IllegalStateException();
            }

            return null;
         } else {
            // Cache hit: the stored LoadState is returned as is, and the archive is not read
            // again.
            LoadState sprite = (LoadState)cache.getAndTouch(id);
            if(null != sprite) {
               if(check == -1029191433) {
                  throw new IllegalStateException();
               }

               return sprite;
            } else {
               // Cache miss: the sprite is loaded from spriteSource with 0 as the third argument.
               sprite = ModelLoader2.load(spriteSource, id, 0, -897416223);
               // Only a non-null result is cached, so an id that failed to load is tried again on
               // the next call instead of being remembered as missing.
               if(null != sprite) {
                  cache.putNode(sprite, id);
               }

               return sprite;
            }
         }
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.n(").append(')').toString());
      }
   }

   /**
    * Returns elementId read back through a fixed multiplier; check plays no part in the value.
    */
   public int getGroupId(int check) {
      try {
         return this.elementId * 1739070481;
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.t(").append(')').toString());
      }
   }

   /**
    * Returns the stored instance when id is in range and that slot is filled. Otherwise it builds
    * a new default definition for that id, which is not written back into instances, so repeated
    * calls for a missing id each get a separate object.
    */
   public static WorldMapElementDef getById(int id) {
      return id >= 0 && id < instances.length && instances[id] != null?instances[id]:new WorldMapElementDef(id);
   }

   /**
    * Same test and result as getById; a negative or too-large id also yields a fresh default
    * object rather than an exception.
    */
   public static WorldMapElementDef getByIdOrNew(int id) {
      return id >= 0 && id < instances.length && instances[id] != null?instances[id]:new WorldMapElementDef(id);
   }

   /**
    * Applies one opcode's payload. The payload size is fixed by the opcode, so reading too little
    * or too much would make the next byte be taken as the wrong opcode. Every decode loop in this
    * file passes -1426592379 as check, so the guarded branches below fall through to the reads.
    */
   void readField(PacketBuffer buf, int opcode, int check) {
      try {
         // Opcodes 1 and 2 read a smart-encoded value into the primary and alternate sprite ids
         // that getSprite and its variants pass to loadSprite.
         if(opcode == 1) {
            this.spriteId = buf.readSmartChecked2(-551220605) * 297080801;
         } else if(opcode == 2) {
            if(check != -1426592379) {
               throw new IllegalStateException();
            }

            this.altSpriteId = buf.readSmartChecked2(-551220605) * 1386846005;
         } else if(3 == opcode) {
            if(check != -1426592379) {
               throw new IllegalStateException();
            }

            // Opcode 3 reads a C-style string into name, and opcode 17 below does the same for
            // label.
            this.name = buf.readCStringRaw((short)24259);
         } else if(opcode == 4) {
            if(check != -1426592379) {
               return;
            }

            // Opcode 4 reads a 3-byte value into color; opcode 5 reads a value of the same width
            // and discards it, so that its bytes are still consumed.
            this.color = buf.readMedium5(-598726421) * -131752683;
         } else if(5 == opcode) {
            if(check != -1426592379) {
               throw new IllegalStateException();
            }

            buf.readMedium5(-598726421);
         } else if(opcode == 6) {
            if(check != -1426592379) {
               return;
            }

            // Opcode 6 reads one unsigned byte into scale.
            this.scale = buf.readUByte2(-1679612442) * 1286137503;
         } else if(opcode == 7) {
            if(check != -1426592379) {
               throw new IllegalStateException();
            }

            // Opcode 7 reads one byte; the bit test only feeds the check guard and stores nothing,
            // so the byte is consumed with no effect on the definition.
            if(2 == (buf.readUByte2(-1602967522) & 2) && check != -1426592379) {
               throw new IllegalStateException();
            }
         } else if(opcode == 8) {
            if(check != -1426592379) {
               throw new IllegalStateException();
            }

            // Opcodes 8, 18, 21, 22, 23, 24, 25 and 28 read their payload and keep nothing, which
            // keeps the stream aligned for the next opcode.
            buf.readUByte2(-1854662323);
         } else {
            if(opcode >= 10) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               // Opcodes 10 to 14 each fill one action slot; opcode 9 matches no branch and reads
               // no payload.
               if(opcode <= 14) {
                  if(check != -1426592379) {
                     return;
                  }

                  this.actions[opcode - 10] = buf.readCStringRaw((short)-15004);
                  return;
               }
            }

            if(opcode == 15) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               // Opcode 15 layout: a point count byte, then 2 * count shorts as x,y pairs, one int
               // that is discarded, an extras count byte with that many ints, then count signed
               // bytes. E.g. count 3 reads 6 shorts, and buffer gets 3 bytes.
               int pointCount = buf.readUByte2(-1259597282);
               this.bounds = new int[pointCount * 2];

               for(int index = 0; index < pointCount * 2; ++index) {
                  this.bounds[index] = buf.readShortOffset(-861597845);
               }

               buf.readInt((byte)3);
               this.extras = new int[buf.readUByte2(-2019308942)];

               int index;
               for(index = 0; index < this.extras.length; ++index) {
                  if(check != -1426592379) {
                     throw new IllegalStateException();
                  }

                  this.extras[index] = buf.readInt((byte)3);
               }

               this.buffer = new byte[pointCount];

               for(index = 0; index < pointCount; ++index) {
                  if(check != -1426592379) {
                     throw new IllegalStateException();
                  }

                  this.buffer[index] = buf.readByte(2067539630);
               }
            } else if(16 == opcode) {
               if(check != -1426592379) {
                  return;
               }
            } else if(opcode == 17) {
               if(check != -1426592379) {
                  return;
               }

               this.label = buf.readCStringRaw((short)21968);
            } else if(18 == opcode) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               buf.readSmartChecked2(-551220605);
            } else if(opcode == 19) {
               if(check != -1426592379) {
                  return;
               }

               // Opcode 19 reads an unsigned short into priority.
               this.priority = buf.readUShort((byte)15) * -1048635539;
            } else if(opcode == 21) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               buf.readInt((byte)3);
            } else if(opcode == 22) {
               buf.readInt((byte)3);
            } else if(23 == opcode) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               buf.readUByte2(-1550507346);
               buf.readUByte2(-1306211785);
               buf.readUByte2(-1273558635);
            } else if(24 == opcode) {
               if(check != -1426592379) {
                  return;
               }

               buf.readShortOffset(-861597845);
               buf.readShortOffset(-861597845);
            } else if(25 == opcode) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               buf.readSmartChecked2(-551220605);
            } else if(28 == opcode) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               buf.readUByte2(-1461672753);
            } else if(29 == opcode) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               // Opcode 29 picks category by the byte's id from UP, MIDDLE and DOWN; opcode 30
               // picks mapType the same way from all Alignment values. If neither appears, the
               // constructor defaults MIDDLE and RIGHT stay.
               this.category = (Scaling)SceneUtil.findNodeById(new Scaling[]{Scaling.UP, Scaling.MIDDLE, Scaling.DOWN}, buf.readUByte2(-1307450337));
            } else if(opcode == 30) {
               if(check != -1426592379) {
                  throw new IllegalStateException();
               }

               // Opcodes 20, 26, 27 and any above 30 match no branch and read nothing, so the byte
               // after them is treated as the next opcode.
               this.mapType = (Alignment)SceneUtil.findNodeById(Alignment.values(), buf.readUByte2(-1741703994));
            }
         }

      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.i(").append(')').toString());
      }
   }

   /**
    * Draws one frame of the 3D scene into the viewport rectangle built from x, y, width and
    * height. It places the camera, picks the highest plane to draw, applies camera shake, draws,
    * then restores the unshaken camera. The camera values live in static fields that scene.draw
    * and other code read, so the save and restore around the draw must stay paired.
    */
   static final void renderMap(int x, int y, int width, int height, int check) {
      try {
         client.frameTicks += 620454113;
         // Scene coordinates shifted right by 7 give tile coordinates (128 units per tile); when
         // the player's tile equals the destination tile, destinationX is cleared.
         if(-1551675657 * client.destinationX == CameraController.sharedBuffer.sceneX * 1884598383 >> 7 && 799266575 * client.destinationY == -1632465489 * CameraController.sharedBuffer.sceneY >> 7) {
            client.destinationX = 0;
         }

         if(client.pendingMove) {
            PlayerUpdater.updatePlayer(CameraController.sharedBuffer, false, (byte)1);
         }

         // Per-frame updates run before the viewport is resized; notifyState(true) and
         // notifyState(false) bracket refreshFriends.
         ByteBlock.flushCurrent((byte)53);
         Listeners.notifyState(true, 2136399840);
         ConfigDefinition.refreshFriends(797834957);
         Listeners.notifyState(false, 2121728149);
         SceneShifter.updateSpotAnimations(1772928872);
         PacketNode.flushNodes((byte)-1);
         // The viewport rectangle is read only after resizeViewport, so the clip, the cursor test
         // and every later draw call use the new size.
         FireEffect.resizeViewport(x, y, width, height, true, 1846245684);
         int viewportX = client.viewportX * -1113546575;
         int viewportY = client.viewportY * -413974869;
         int viewportWidth = client.viewportWidth * -784086909;
         int viewportHeight = client.viewportHeight * -1159342953;
         Canvas2D.setClip(viewportX, viewportY, viewportX + viewportWidth, viewportHeight + viewportY);
         ColorPalette.clearPalette();
         focusCamera: {
            // Outside a cutscene the camera is rebuilt from the focus point, pitch and yaw; in a
            // cutscene these statics keep whatever values they already held.
            if(!client.inCutscene) {
               if(check >= 1904203216) {
                  throw new IllegalStateException();
               }

               // Pitch is the largest of baseHeight, maxHeight / 256 and, when axis 4 shakes,
               // shakeAmp[4] + 128; e.g. a maxHeight of 76800 gives 300, which replaces a base of
               // 128.
               int pitch = 933386243 * client.baseHeight;
               if(-1101305947 * client.maxHeight / 256 > pitch) {
                  if(check >= 1904203216) {
                     return;
                  }

                  pitch = -1101305947 * client.maxHeight / 256;
               }

               if(client.shakeActive[4]) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  if(client.shakeAmp[4] + 128 > pitch) {
                     if(check >= 1904203216) {
                        return;
                     }

                     pitch = 128 + client.shakeAmp[4];
                  }
               }

               // Angles use 2048 units per full turn, so the mask wraps yaw into 0..2047.
               int yaw = -1970714441 * client.minimapAngle & 2047;
               int focusX = -775717141 * ActionDispatcher.targetX;
               int focusY = 966526807 * ActionDispatcher.targetY;
               int focusZ = 2015707871 * CollisionMap.targetY2;
               // Camera distance is derived from pitch * 3 + 600 and the viewport height; e.g.
               // pitch 300 passes 1500.
               int distance = Drawing.cameraDistance(pitch * 3 + 600, viewportHeight, 1464962568);
               // Both angles are negated modulo 2048: pitch 300 gives 1748, and an angle of 0
               // stays 0 and skips its rotation below.
               int pitchAngle = 2048 - pitch & 2047;
               int yawAngle = 2048 - yaw & 2047;
               int offsetX = 0;
               int offsetY = 0;
               // The offset starts as a vector of length distance along the third axis. The sin
               // and cos tables are scaled by 65536, so each product is shifted right by 16.
               int offsetZ = distance;
               // rotate the camera offset by pitch, then by yaw
               if(pitchAngle != 0) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  int sin = ColorPalette.sinTable[pitchAngle];
                  int cos = ColorPalette.cosTable[pitchAngle];
                  // Because offsetY starts at 0, this pitch step leaves offsetY = -(distance *
                  // sin) >> 16 and offsetZ = (distance * cos) >> 16.
                  int rotated = cos * offsetY - offsetZ * sin >> 16;
                  offsetZ = cos * offsetZ + sin * offsetY >> 16;
                  offsetY = rotated;
               }

               if(yawAngle != 0) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  int sin = ColorPalette.sinTable[yawAngle];
                  int cos = ColorPalette.cosTable[yawAngle];
                  // The yaw step mixes offsetX and offsetZ only, turning the offset about the
                  // vertical axis and leaving its height unchanged.
                  int rotated = offsetZ * sin + cos * offsetX >> 16;
                  offsetZ = cos * offsetZ - offsetX * sin >> 16;
                  offsetX = rotated;
               }

               // Camera position = focus minus the rotated offset. Coord.hitPoints gets the
               // vertical value and NodeComparator.counter the third axis; only the first and
               // third are turned into tiles below. Pitch goes to CacheUtil.lastFetchTime and yaw
               // to ShapeMaskCache.hashBase.
               Scene.cameraX = 1232264655 * (focusX - offsetX);
               Coord.hitPoints = -1715217763 * (focusY - offsetY);
               NodeComparator.counter = 1347436431 * (focusZ - offsetZ);
               CacheUtil.lastFetchTime = 1701255397 * pitch;
               // onCameraPitchChanged is called after every write to the pitch field in this
               // method, including the clamps and the restore.
               client.onCameraPitchChanged(-1);
               ShapeMaskCache.hashBase = yaw * 1405041149;
               // Every 50th cycle, with currentPlane 1 and menuCount at least 2, a marker is drawn
               // at the focus tile unless the player already stands on it.
               if(client.currentPlane * -123122863 == 1) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  if(client.menuCount * 2067641259 >= 2) {
                     if(check >= 1904203216) {
                        throw new IllegalStateException();
                     }

                     if(client.cycle * -462561221 % 50 == 0) {
                        if(check >= 1904203216) {
                           return;
                        }

                        if(CameraController.sharedBuffer.sceneX * 1884598383 >> 7 == ActionDispatcher.targetX * -775717141 >> 7) {
                           if(check >= 1904203216) {
                              throw new IllegalStateException();
                           }

                           if(CollisionMap.targetY2 * 2015707871 >> 7 == -1632465489 * CameraController.sharedBuffer.sceneY >> 7) {
                              break focusCamera;
                           }

                           if(check >= 1904203216) {
                              throw new IllegalStateException();
                           }
                        }

                        int level = CameraController.sharedBuffer.plane * -58712163;
                        // Tile coordinates become world coordinates by adding instanceCount on x
                        // and MapOrigin.baseY on y; the player's plane is passed as the level.
                        ColorUtil.drawMarker(PacketSender.instanceCount * 1606787637 + (ActionDispatcher.targetX * -775717141 >> 7), (2015707871 * CollisionMap.targetY2 >> 7) + MapOrigin.baseY * 207475119, level, true, 1620023325);
                     }
                  }
               }
            }
         }

         int plane;
         // level becomes the plane argument of scene.draw; in a cutscene it comes from
         // ChatSender.getCursorMode instead.
         if(!client.inCutscene) {
            int level;
            levelFound: {
               // With chatHidden set, the roof test is skipped and only the current plane is used.
               if(Network.settings.chatHidden) {
                  if(check >= 1904203216) {
                     return;
                  }

                  level = WorldState.plane * -311647147;
               } else {
                  // drops to the current plane when a tile on the line from camera to focus, or under the player, has flag 4
                  int roofLevel = 3;
                  traced: {
                     // The line walk runs only for a pitch below 310; at a steeper pitch only the
                     // tile under the player is tested, at the block further down.
                     if(-340073235 * CacheUtil.lastFetchTime < 310) {
                        int targetTileX;
                        int targetTileY;
                        // With currentPlane 1 the line ends at the focus tile; otherwise it ends
                        // at the player's tile.
                        if(client.currentPlane * -123122863 == 1) {
                           targetTileX = ActionDispatcher.targetX * -775717141 >> 7;
                           targetTileY = 2015707871 * CollisionMap.targetY2 >> 7;
                        } else {
                           targetTileX = CameraController.sharedBuffer.sceneX * 1884598383 >> 7;
                           targetTileY = -1632465489 * CameraController.sharedBuffer.sceneY >> 7;
                        }

                        int cameraTileX = 1884490031 * Scene.cameraX >> 7;
                        int cameraTileY = -246677649 * NodeComparator.counter >> 7;
                        // Camera and target tiles must both lie in 0..103; if either is outside,
                        // level is the current plane and the player-tile test is skipped.
                        if(cameraTileX >= 0) {
                           if(check >= 1904203216) {
                              throw new IllegalStateException();
                           }

                           if(cameraTileY >= 0) {
                              if(check >= 1904203216) {
                                 throw new IllegalStateException();
                              }

                              if(cameraTileX < 104) {
                                 if(check >= 1904203216) {
                                    throw new IllegalStateException();
                                 }

                                 if(cameraTileY < 104) {
                                    if(targetTileX >= 0) {
                                       if(check >= 1904203216) {
                                          throw new IllegalStateException();
                                       }

                                       if(targetTileY >= 0 && targetTileX < 104) {
                                          if(check >= 1904203216) {
                                             throw new IllegalStateException();
                                          }

                                          if(targetTileY < 104) {
                                             // The camera's own tile is tested before walking,
                                             // since the loops below test only the tiles they move
                                             // onto.
                                             if(0 != (SceneBuilder.tileFlags[-311647147 * WorldState.plane][cameraTileX][cameraTileY] & 4)) {
                                                if(check >= 1904203216) {
                                                   throw new IllegalStateException();
                                                }

                                                roofLevel = WorldState.plane * -311647147;
                                             }

                                             int distanceX;
                                             if(targetTileX > cameraTileX) {
                                                distanceX = targetTileX - cameraTileX;
                                             } else {
                                                distanceX = cameraTileX - targetTileX;
                                             }

                                             int distanceY;
                                             if(targetTileY > cameraTileY) {
                                                if(check >= 1904203216) {
                                                   throw new IllegalStateException();
                                                }

                                                distanceY = targetTileY - cameraTileY;
                                             } else {
                                                distanceY = cameraTileY - targetTileY;
                                             }

                                             // The walk steps along the longer axis one tile at a
                                             // time and carries the shorter axis in a 16.16
                                             // accumulator that starts at half a tile. E.g. dx 4,
                                             // dy 2 gives step 32768, the accumulator reaches
                                             // 65536 on the first and third steps, and y moves
                                             // twice. distanceX > distanceY implies distanceX > 0,
                                             // so the division is safe.
                                             if(distanceX > distanceY) {
                                                if(check >= 1904203216) {
                                                   throw new IllegalStateException();
                                                }

                                                int step = 65536 * distanceY / distanceX;
                                                int accumulator = 32768;

                                                while(cameraTileX != targetTileX) {
                                                   if(check >= 1904203216) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(cameraTileX < targetTileX) {
                                                      if(check >= 1904203216) {
                                                         throw new IllegalStateException();
                                                      }

                                                      ++cameraTileX;
                                                   } else if(cameraTileX > targetTileX) {
                                                      if(check >= 1904203216) {
                                                         throw new IllegalStateException();
                                                      }

                                                      --cameraTileX;
                                                   }

                                                   // Every tile reached is tested, both after a step on
                                                   // the long axis and after a step on the short one;
                                                   // any flagged tile sets roofLevel to the current
                                                   // plane.
                                                   if(0 != (SceneBuilder.tileFlags[-311647147 * WorldState.plane][cameraTileX][cameraTileY] & 4)) {
                                                      roofLevel = WorldState.plane * -311647147;
                                                   }

                                                   accumulator += step;
                                                   if(accumulator >= 65536) {
                                                      if(check >= 1904203216) {
                                                         return;
                                                      }

                                                      accumulator -= 65536;
                                                      if(cameraTileY < targetTileY) {
                                                         if(check >= 1904203216) {
                                                            throw new IllegalStateException();
                                                         }

                                                         ++cameraTileY;
                                                      } else if(cameraTileY > targetTileY) {
                                                         if(check >= 1904203216) {
                                                            throw new IllegalStateException();
                                                         }

                                                         --cameraTileY;
                                                      }

                                                      if(0 != (SceneBuilder.tileFlags[WorldState.plane * -311647147][cameraTileX][cameraTileY] & 4)) {
                                                         if(check >= 1904203216) {
                                                            throw new IllegalStateException();
                                                         }

                                                         roofLevel = WorldState.plane * -311647147;
                                                      }
                                                   }
                                                }

                                                // Leaving the traced block still runs the
                                                // player-tile test below, so a flag under the player
                                                // counts even when the line found none.
                                                break traced;
                                             }

                                             // distanceY > 0 guards the division; when camera and
                                             // target share a tile, nothing is walked.
                                             if(distanceY > 0) {
                                                if(check >= 1904203216) {
                                                   return;
                                                }

                                                int step = distanceX * 65536 / distanceY;
                                                int accumulator = 32768;

                                                while(cameraTileY != targetTileY) {
                                                   if(check >= 1904203216) {
                                                      throw new IllegalStateException();
                                                   }

                                                   if(cameraTileY < targetTileY) {
                                                      if(check >= 1904203216) {
                                                         throw new IllegalStateException();
                                                      }

                                                      ++cameraTileY;
                                                   } else if(cameraTileY > targetTileY) {
                                                      if(check >= 1904203216) {
                                                         throw new IllegalStateException();
                                                      }

                                                      --cameraTileY;
                                                   }

                                                   if((SceneBuilder.tileFlags[WorldState.plane * -311647147][cameraTileX][cameraTileY] & 4) != 0) {
                                                      roofLevel = WorldState.plane * -311647147;
                                                   }

                                                   accumulator += step;
                                                   if(accumulator >= 65536) {
                                                      accumulator -= 65536;
                                                      if(cameraTileX < targetTileX) {
                                                         ++cameraTileX;
                                                      } else if(cameraTileX > targetTileX) {
                                                         --cameraTileX;
                                                      }

                                                      if(0 != (SceneBuilder.tileFlags[WorldState.plane * -311647147][cameraTileX][cameraTileY] & 4)) {
                                                         if(check >= 1904203216) {
                                                            return;
                                                         }

                                                         roofLevel = WorldState.plane * -311647147;
                                                      }
                                                   }
                                                }
                                             }

                                             break traced;
                                          }

                                          if(check >= 1904203216) {
                                             throw new IllegalStateException();
                                          }
                                       }
                                    }

                                    // Reached when the camera tile is in range but the target tile
                                    // is not; the current plane is used and the player-tile test
                                    // is skipped.
                                    level = WorldState.plane * -311647147;
                                    break levelFound;
                                 }

                                 if(check >= 1904203216) {
                                    return;
                                 }
                              }
                           }
                        }

                        level = -311647147 * WorldState.plane;
                        break levelFound;
                     }
                  }

                  // 13312 is 104 tiles of 128 units; the player's tile is tested only inside that
                  // square, and outside it level is the current plane.
                  if(CameraController.sharedBuffer.sceneX * 1884598383 >= 0) {
                     if(check >= 1904203216) {
                        return;
                     }

                     if(-1632465489 * CameraController.sharedBuffer.sceneY >= 0) {
                        if(check >= 1904203216) {
                           throw new IllegalStateException();
                        }

                        if(1884598383 * CameraController.sharedBuffer.sceneX < 13312) {
                           if(-1632465489 * CameraController.sharedBuffer.sceneY < 13312) {
                              if((SceneBuilder.tileFlags[WorldState.plane * -311647147][1884598383 * CameraController.sharedBuffer.sceneX >> 7][-1632465489 * CameraController.sharedBuffer.sceneY >> 7] & 4) != 0) {
                                 if(check >= 1904203216) {
                                    return;
                                 }

                                 roofLevel = WorldState.plane * -311647147;
                              }

                              // roofLevel is 3 when no flagged tile was found, otherwise the
                              // current plane; e.g. a flagged tile under a player on plane 0 makes
                              // the scene draw only up to plane 0.
                              level = roofLevel;
                           } else {
                              if(check >= 1904203216) {
                                 throw new IllegalStateException();
                              }

                              level = -311647147 * WorldState.plane;
                           }
                        } else {
                           level = -311647147 * WorldState.plane;
                        }
                     } else {
                        level = -311647147 * WorldState.plane;
                     }
                  } else {
                     level = -311647147 * WorldState.plane;
                  }
               }
            }

            plane = level;
         } else {
            plane = ChatSender.getCursorMode(-503004443);
         }

         // The unshaken camera is saved here and written back after the draw, so shake offsets
         // never accumulate from one frame to the next.
         int savedCameraX = 1884490031 * Scene.cameraX;
         int savedCameraY = -312378443 * Coord.hitPoints;
         int savedCameraZ = -246677649 * NodeComparator.counter;
         int savedPitch = CacheUtil.lastFetchTime * -340073235;
         int savedYaw = -2115409067 * ShapeMaskCache.hashBase;

         // Axes 0 to 4 shake, in order, x, the vertical value, the third axis, yaw and pitch.
         for(int axis = 0; axis < 5; ++axis) {
            if(check >= 1904203216) {
               throw new IllegalStateException();
            }

            if(client.shakeActive[axis]) {
               if(check >= 1904203216) {
                  return;
               }

               // The offset is uniform noise over -freq to freq + 1 plus sin(phase * step / 100) *
               // amp, truncated toward zero; e.g. freq 0, amp 10 and a sine of 0.5 give 5.
               int shake = (int)(Math.random() * (1 + 2 * client.shakeFreq[axis]) - client.shakeFreq[axis] + Math.sin(client.shakePhase[axis] * (client.shakeStep[axis] / 100.0)) * client.shakeAmp[axis]);
               if(0 == axis) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  Scene.cameraX += shake * 1232264655;
               }

               if(axis == 1) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  Coord.hitPoints += -1715217763 * shake;
               }

               if(axis == 2) {
                  if(check >= 1904203216) {
                     return;
                  }

                  NodeComparator.counter += shake * 1347436431;
               }

               if(axis == 3) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  // Yaw shake is wrapped with & 2047 so the result stays a valid table index.
                  ShapeMaskCache.hashBase = 1405041149 * (-2115409067 * ShapeMaskCache.hashBase + shake & 2047);
               }

               if(4 == axis) {
                  if(check >= 1904203216) {
                     throw new IllegalStateException();
                  }

                  CacheUtil.lastFetchTime += shake * 1701255397;
                  client.onCameraPitchChanged(-1);
                  // A shaken pitch below 128 or above 383 is replaced with a fixed value, and the
                  // hook fires again after each replacement.
                  if(-340073235 * CacheUtil.lastFetchTime < 128) {
                     if(check >= 1904203216) {
                        return;
                     }

                     CacheUtil.lastFetchTime = -1282641280;
                     client.onCameraPitchChanged(-1);
                  }

                  if(-340073235 * CacheUtil.lastFetchTime > 383) {
                     CacheUtil.lastFetchTime = -1254211941;
                     client.onCameraPitchChanged(-1);
                  }
               }
            }
         }

         int cursorX = RegionTextures.mouseX * -93099155;
         int cursorY = RegionTextures.mouseY * -1059786001;
         // While a mouse button is down, the click position is used instead of the current mouse
         // position.
         if(0 != -1949699637 * RegionTextures.clickButton) {
            if(check >= 1904203216) {
               throw new IllegalStateException();
            }

            cursorX = 683803083 * RegionTextures.clickX;
            cursorY = -1446302593 * RegionTextures.clickY;
         }

         // Inside the viewport the cursor is passed to resetSeeds relative to the viewport's
         // top-left; outside it, EventQueue is disabled and writeCursor is zeroed.
         if(cursorX >= viewportX && cursorX < viewportWidth + viewportX) {
            if(check >= 1904203216) {
               throw new IllegalStateException();
            }

            if(cursorY >= viewportY && cursorY < viewportY + viewportHeight) {
               if(check >= 1904203216) {
                  throw new IllegalStateException();
               }

               EventQueue.resetSeeds(cursorX - viewportX, cursorY - viewportY);
            } else {
               EventQueue.enabled = false;
               EventQueue.writeCursor = 0;
            }
         } else {
            EventQueue.enabled = false;
            EventQueue.writeCursor = 0;
         }

         ComponentType.stopAllAudio((byte)87);
         Hooks.clearColorBuffer(viewportX, viewportY, viewportWidth, viewportHeight, 0);
         ComponentType.stopAllAudio((byte)26);
         // Brightness is swapped for a value from viewportZoom only around scene.draw and restored
         // right after, so drawing done later in the frame keeps the old value.
         int savedBrightness = ColorPalette.brightness;
         ColorPalette.brightness = -769323395 * client.viewportZoom;
         // Draws with the shaken camera and the plane chosen above; release is then called on the
         // same scene before the world render.
         SceneHolder.scene.draw(Scene.cameraX * 1884490031, -312378443 * Coord.hitPoints, NodeComparator.counter * -246677649, CacheUtil.lastFetchTime * -340073235, ShapeMaskCache.hashBase * -2115409067, plane);
         ColorPalette.brightness = savedBrightness;
         ComponentType.stopAllAudio((byte)61);
         SceneHolder.scene.release();
         WorldState.renderWorld(viewportX, viewportY, viewportWidth, viewportHeight, -14379933);
         // In camera mode 2 a point is projected into the viewport and an overlay sprite is drawn
         // there.
         if(-271547777 * client.cameraMode != 2) {
            if(check >= 1904203216) {
               throw new IllegalStateException();
            }
         } else {
            // World tile minus base, shifted left 7, plus the fine offset gives scene units; e.g.
            // a base of 3200 with origin 3136 and offset 64 gives (64 << 7) + 64 = 8256.
            SpawnLoader.updateProjection((client.cameraXBase * -1091650667 - PacketSender.instanceCount * 1606787637 << 7) + client.cameraXOffset * 740607879, (-133934205 * client.cameraYBase - MapOrigin.baseY * 207475119 << 7) + client.cameraYOffset * -2027343753, 1792978078 * client.cameraZ, (byte)-124);
            // The overlay appears only when projectedX is above -1 and on the first 10 of every 20
            // cycles, so it blinks; it is drawn 12 left and 28 above the projected point.
            if(257969471 * client.projectedX > -1 && client.cycle * -462561221 % 20 < 10) {
               if(check >= 1904203216) {
                  throw new IllegalStateException();
               }

               SceneTile.overlays[0].drawAt(viewportX + client.projectedX * 257969471 - 12, client.projectedY * -983509355 + viewportY - 28);
            }
         }

         ((Scroller)ColorPalette.renderer).scrollTo(client.cycleDelta * -1005084219, 162917811);
         GameInputHandler.updateWidgetState(viewportX, viewportY, viewportWidth, viewportHeight, -1852337060);
         // Restores the camera saved before the shake, so these statics hold the unshaken camera
         // again once the frame ends.
         Scene.cameraX = savedCameraX * 1232264655;
         Coord.hitPoints = savedCameraY * -1715217763;
         NodeComparator.counter = savedCameraZ * 1347436431;
         CacheUtil.lastFetchTime = savedPitch * 1701255397;
         client.onCameraPitchChanged(-1);
         ShapeMaskCache.hashBase = savedYaw * 1405041149;
         // pendingRedraw is cleared when sumStatBonus returns 0; if it is still set, the viewport
         // is cleared again and the tooltip is drawn over it.
         if(client.pendingRedraw) {
            if(check >= 1904203216) {
               throw new IllegalStateException();
            }

            if(PackUtils.sumStatBonus(true, false, 49519186) == 0) {
               if(check >= 1904203216) {
                  return;
               }

               client.pendingRedraw = false;
            }
         }

         if(client.pendingRedraw) {
            Hooks.clearColorBuffer(viewportX, viewportY, viewportWidth, viewportHeight, 0);
            InstrumentPatch.drawTooltip(MessageType.TOOLTIP, false, (byte)0);
         }

      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.gt(").append(')').toString());
      }
   }

   /**
    * Resolves a packed id whose high 16 bits are the group and low 16 bits the child; e.g.
    * 10551301 is group 161, child 5.
    */
   public static Component2 getMapObject(int id, byte check) {
      try {
         int group = id >> 16;
         int child = id & 65535;
         // A child already present in a loaded group is returned without calling
         // WidgetCache.isLoaded.
         if(null != Component2.components[group]) {
            if(check >= -1) {
               throw new IllegalStateException();
            }

            if(Component2.components[group][child] != null) {
               return Component2.components[group][child];
            }

            if(check >= -1) {
               throw new IllegalStateException();
            }
         }

         // When isLoaded reports the group as not loaded, null is returned; otherwise the child
         // slot is read and may itself be null.
         if(!WidgetCache.isLoaded(group, -1414372607)) {
            if(check >= -1) {
               throw new IllegalStateException();
            }

            return null;
         }

         return Component2.components[group][child];
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.j(").append(')').toString());
      }
   }

   /**
    * getSprite and getMapSprite pick the alternate or primary field the same way and differ only
    * in the check value passed to loadSprite, which does not change the result.
    */
   public LoadState getSprite(boolean alternate) {
      return this.loadSprite(alternate?this.altSpriteId * -1422179555:this.spriteId * 1614113825, 712312791);
   }

   public LoadState getMapSprite(boolean alternate) {
      return this.loadSprite(alternate ? altSpriteId * -1422179555 : spriteId * 1614113825, 1676933430);
   }

   /**
    * Accessor required by RSWorldMapElement; its result comes from loadSprite, so it is cached
    * under the id passed and is null when loading fails.
    */
   @Override
   public RSSprite getMapIcon_2(boolean alternate) {
      return this.loadSprite(alternate ? 1 : 0, -995868610);
   }

   public int getRawId() {
      return elementId * 1605493930;
   }

   /**
    * Sets defaults for a definition before any opcode is read; getById relies on these for ids
    * with no stored instance.
    */
   public WorldMapElementDef(int id) {
      try {
         spriteId = -297080801;
         altSpriteId = -1386846005;
         scale = 0;
         // Five slots to match opcodes 10 to 14.
         actions = new String[5];
         priority = 1048635539;
         minX = 864470791;
         // maxX and maxY start at Integer.MIN_VALUE, the lowest int, so bounds points have room to
         // raise them.
         maxX = Integer.MIN_VALUE;
         minY = 1192268561;
         this.maxY = Integer.MIN_VALUE;
         // category and mapType default to MIDDLE and RIGHT until opcode 29 or 30 replaces them.
         category = Scaling.MIDDLE;
         mapType = Alignment.RIGHT;
         // The id is stored through a multiplier; getGroupId and getRawId read it back through
         // their own constants.
         this.elementId = id * 1359500529;
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.<init>(").append(')').toString());
      }
   }

   /**
    * loadSpriteOverall, fetchSprite, lookupSprite and findSprite do the same as loadSprite without
    * the check guard. All of them share the static cache, so a sprite loaded through one is found
    * by the others.
    */
   LoadState loadSpriteOverall(int id) {
      if (id < 0) {
         return null;
      } else {
         LoadState sprite = (LoadState) cache.getAndTouch(id);
         if (null != sprite) {
            return sprite;
         } else {
            sprite = ModelLoader2.load(spriteSource, id, 0, 340909739);
            if (null != sprite) {
               cache.putNode(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Same loop as decode, written as do-while: the break on 0 runs before the loop condition is
    * checked again, so the result is identical.
    */
   public void decodeLoop(PacketBuffer buf) {
      int opcode;
      do {
         opcode = buf.readUByte2(-1329970190);
         if(opcode == 0) {
            break;
         }

         this.readField(buf, opcode, -1426592379);
      } while(opcode != 0);

   }

   /**
    * Same loop as decode: read an opcode, stop at 0, otherwise let readField consume its payload.
    */
   public void decodeAll(PacketBuffer buf) {
      while(true) {
         int opcode = buf.readUByte2(-1641411735);
         if(opcode == 0) {
            return;
         }

         this.readField(buf, opcode, -1426592379);
      }
   }

   /**
    * Same loop as decode, but a RuntimeException from the buffer or readField is rethrown through
    * SceneUtil.wrapException.
    */
   public void decodeFully(PacketBuffer buf, int check) {
      try {
         while(true) {
            int opcode = buf.readUByte2(-1509160900);
            if(opcode == 0) {
               if(check <= -103515401) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readField(buf, opcode, -1426592379);
         }
      } catch(RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("iq.j(").append(')').toString());
      }
   }

   /**
    * Follows the same opcode layout as readField, with no check guard, so it consumes the same
    * number of bytes per opcode; the multipliers it stores with differ from readField's.
    */
   void parseField(PacketBuffer buf, int opcode) {
      if(opcode == 1) {
         this.spriteId = buf.readSmartChecked2(-551220605) * 623339236;
      } else if(opcode == 2) {
         this.altSpriteId = buf.readSmartChecked2(-551220605) * 1833230830;
      } else if(3 == opcode) {
         this.name = buf.readCStringRaw((short)26643);
      } else if(opcode == 4) {
         this.color = buf.readMedium5(-598726421) * -1214977817;
      } else if(5 == opcode) {
         buf.readMedium5(-598726421);
      } else if(opcode == 6) {
         this.scale = buf.readUByte2(-2056438870) * -409321611;
      } else if(opcode == 7) {
         // Opcode 7 reads one byte and stores nothing.
         buf.readUByte2(-1878365641);
      } else if(opcode == 8) {
         buf.readUByte2(-1950009469);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buf.readCStringRaw((short)21402);
      } else if(opcode == 15) {
         int pointCount = buf.readUByte2(-1549639179);
         this.bounds = new int[pointCount * 2];

         for(int index = 0; index < pointCount * 2; ++index) {
            this.bounds[index] = buf.readShortOffset(-861597845);
         }

         buf.readInt((byte)3);
         this.extras = new int[buf.readUByte2(-1642823121)];

         int index;
         for(index = 0; index < this.extras.length; ++index) {
            this.extras[index] = buf.readInt((byte)3);
         }

         this.buffer = new byte[pointCount];

         for(index = 0; index < pointCount; ++index) {
            this.buffer[index] = buf.readByte(2067539630);
         }
      } else if(16 != opcode) {
         if(opcode == 17) {
            this.label = buf.readCStringRaw((short)-11636);
         } else if(18 == opcode) {
            buf.readSmartChecked2(-551220605);
         } else if(opcode == 19) {
            this.priority = buf.readUShort((byte)15) * -1048635539;
         } else if(opcode == 21) {
            buf.readInt((byte)3);
         } else if(opcode == 22) {
            buf.readInt((byte)3);
         } else if(23 == opcode) {
            buf.readUByte2(-1458202112);
            buf.readUByte2(-2076034929);
            buf.readUByte2(-1501938379);
         } else if(24 == opcode) {
            buf.readShortOffset(-861597845);
            buf.readShortOffset(-861597845);
         } else if(25 == opcode) {
            buf.readSmartChecked2(-551220605);
         } else if(28 == opcode) {
            buf.readUByte2(-1897278239);
         } else if(29 == opcode) {
            this.category = (Scaling)SceneUtil.findNodeById(new Scaling[]{Scaling.UP, Scaling.MIDDLE, Scaling.DOWN}, buf.readUByte2(-1950160771));
         } else if(opcode == 30) {
            this.mapType = (Alignment)SceneUtil.findNodeById(Alignment.values(), buf.readUByte2(-2147110338));
         }
      }

   }

   /**
    * Same opcode layout and stored multipliers as readField, without the check guard; unknown
    * opcodes likewise read no bytes.
    */
   void applyField(PacketBuffer buf, int opcode) {
      if(opcode == 1) {
         this.spriteId = buf.readSmartChecked2(-551220605) * 297080801;
      } else if(opcode == 2) {
         this.altSpriteId = buf.readSmartChecked2(-551220605) * 1386846005;
      } else if(3 == opcode) {
         this.name = buf.readCStringRaw((short)-6464);
      } else if(opcode == 4) {
         this.color = buf.readMedium5(-598726421) * -131752683;
      } else if(5 == opcode) {
         buf.readMedium5(-598726421);
      } else if(opcode == 6) {
         this.scale = buf.readUByte2(-1975008939) * 1286137503;
      } else if(opcode == 7) {
         // The bit test has an empty body, so opcode 7 only consumes one byte.
         if(2 == (buf.readUByte2(-1650846374) & 2)) {
         }
      } else if(opcode == 8) {
         buf.readUByte2(-1656984625);
      } else if(opcode >= 10 && opcode <= 14) {
         this.actions[opcode - 10] = buf.readCStringRaw((short)-9253);
      } else if(opcode == 15) {
         int pointCount = buf.readUByte2(-2028179354);
         this.bounds = new int[pointCount * 2];

         for(int index = 0; index < pointCount * 2; ++index) {
            this.bounds[index] = buf.readShortOffset(-861597845);
         }

         buf.readInt((byte)3);
         this.extras = new int[buf.readUByte2(-1690470838)];

         int index;
         for(index = 0; index < this.extras.length; ++index) {
            this.extras[index] = buf.readInt((byte)3);
         }

         this.buffer = new byte[pointCount];

         for(index = 0; index < pointCount; ++index) {
            this.buffer[index] = buf.readByte(2067539630);
         }
      } else if(16 != opcode) {
         if(opcode == 17) {
            this.label = buf.readCStringRaw((short)13554);
         } else if(18 == opcode) {
            buf.readSmartChecked2(-551220605);
         } else if(opcode == 19) {
            this.priority = buf.readUShort((byte)15) * -1048635539;
         } else if(opcode == 21) {
            buf.readInt((byte)3);
         } else if(opcode == 22) {
            buf.readInt((byte)3);
         } else if(23 == opcode) {
            buf.readUByte2(-1622185588);
            buf.readUByte2(-1523104052);
            buf.readUByte2(-1815869871);
         } else if(24 == opcode) {
            buf.readShortOffset(-861597845);
            buf.readShortOffset(-861597845);
         } else if(25 == opcode) {
            buf.readSmartChecked2(-551220605);
         } else if(28 == opcode) {
            buf.readUByte2(-1981250432);
         } else if(29 == opcode) {
            this.category = (Scaling)SceneUtil.findNodeById(new Scaling[]{Scaling.UP, Scaling.MIDDLE, Scaling.DOWN}, buf.readUByte2(-1670660663));
         } else if(opcode == 30) {
            this.mapType = (Alignment)SceneUtil.findNodeById(Alignment.values(), buf.readUByte2(-1486482974));
         }
      }

   }

   /**
    * Same widening pass as updateBounds without the check guard: pairs in bounds, x at even
    * indexes and y at odd ones, with the maximum test again in the else branch.
    */
   public void computeBounds() {
      if(this.bounds != null) {
         for(int index = 0; index < this.bounds.length; index += 2) {
            if(this.bounds[index] < this.minX * -1023472423) {
               this.minX = this.bounds[index] * 1283012857;
            } else if(this.bounds[index] > this.maxX * 1341233858) {
               this.maxX = this.bounds[index] * -866040317;
            }

            if(this.bounds[index + 1] < this.minY * -1806876145) {
               this.minY = this.bounds[1 + index] * -46755678;
            } else if(this.bounds[1 + index] > this.maxY * 1803459309) {
               this.maxY = this.bounds[index + 1] * -810715099;
            }
         }
      }

   }

   /**
    * Cache lookup, then an archive load on a miss; a negative id gives null, and only non-null
    * results are cached.
    */
   LoadState fetchSprite(int id) {
      if(id < 0) {
         return null;
      } else {
         LoadState sprite = (LoadState)cache.getAndTouch(id);
         if(null != sprite) {
            return sprite;
         } else {
            sprite = ModelLoader2.load(spriteSource, id, 0, 853893973);
            if(null != sprite) {
               cache.putNode(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Same steps as fetchSprite; only the constant passed to ModelLoader2.load differs.
    */
   LoadState lookupSprite(int id) {
      if(id < 0) {
         return null;
      } else {
         LoadState sprite = (LoadState)cache.getAndTouch(id);
         if(null != sprite) {
            return sprite;
         } else {
            sprite = ModelLoader2.load(spriteSource, id, 0, 1823456092);
            if(null != sprite) {
               cache.putNode(sprite, id);
            }

            return sprite;
         }
      }
   }

   /**
    * Same steps as fetchSprite; the shared cache means a sprite loaded here is returned by the
    * other loaders without another archive read.
    */
   LoadState findSprite(int id) {
      if(id < 0) {
         return null;
      } else {
         LoadState sprite = (LoadState)cache.getAndTouch(id);
         if(null != sprite) {
            return sprite;
         } else {
            sprite = ModelLoader2.load(spriteSource, id, 0, -1976984666);
            if(null != sprite) {
               cache.putNode(sprite, id);
            }

            return sprite;
         }
      }
   }
}

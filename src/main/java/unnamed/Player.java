/*
 * Links an owner's map element to a hitbox. The constructor stores an owner id and a MapScene
 * loader, then reload reads the owner's object definition to get a map icon id, has the loader
 * build Bounds for that element, and takes the element sprite's width and height as origin values.
 * The four bounds getters all return that one Bounds, and the X and Y getters return the sprite
 * size. Numeric fields are stored multiplied by one constant and read through another. Static
 * helpers move the camera toward its target, write a buffer to a random-access store, parse an
 * optional int, compute a gcd and dispatch scripts.
 */
package unnamed;

import net.runelite.api.widgets.JavaScriptCallback;

public class Player extends Hitbox {
   static final int defaultLimit = 47;
   static Component2[] segments;
   /**
    * Built by locationLoader for the current region id, and returned unchanged by every bounds
    * getter, so callers share this one object.
    */
   Bounds sceneNode;
   final MapScene locationLoader;
   /**
    * Sprite height and width of the element, or 0 for both when the element has no sprite.
    */
   int originY2;
   /**
    * Map icon id taken from the owner's resolved object definition, and reused as the element id,
    * flags and layer.
    */
   int regionId;
   int originX2;
   /**
    * Set once in the constructor, so the reload methods always look up the same object definition.
    */
   final int ownerId;
   static CacheArchive sharedHandler;
   static final int flagCount = 2;

   /**
    * Hit bounds, footprint and outline return this same object.
    */
   @Override
	Bounds getBounds(byte check) {
      try {
         return this.sceneNode;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.j(" + ')');
      }
   }

   /**
    * Order matters: regionId is assigned first because both buildInfo and getFlags read it, and
    * the sprite lookup comes last. Callers must not pass -143173074 when the element has a sprite,
    * or it throws before the origin values are set.
    */
   void reload(int check) {
      try {
         this.regionId = ObjectDefinition.loadObjectDef(-1136778235 * this.ownerId).resolve(319142494).mapIconId * 1249929417;
         this.sceneNode = this.locationLoader.buildInfo(WorldMapElementDef.getById(1028371623 * this.regionId), (byte)-114);
         LoadState state = WorldMapElementDef.getById(this.getFlags((byte)108)).getSpriteWithFlag(false, 2040003035);
         if(null != state) {
            if(check == -143173074) {
               throw new IllegalStateException();
            }

            this.originX2 = state.width * -1425837593;
            this.originY2 = state.height * -1630399021;
         } else {
            this.originX2 = 0;
            this.originY2 = 0;
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.c(" + ')');
      }
   }

   /**
    * Returns the same value as getLayer, and reload uses it to look up the sprite.
    */
   @Override
   public int getFlags(byte check) {
      try {
         return 1028371623 * this.regionId;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.s(" + ')');
      }
   }

   /**
    * Gives the sprite height, the same value as getDepth and getSceneY.
    */
   @Override
   int getExtent(byte check) {
      try {
         return 1822952027 * this.originY2;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.k(" + ')');
      }
   }

   /**
    * Runs the same three steps as reload, with no check argument.
    */
   void refresh() {
      this.regionId = ObjectDefinition.loadObjectDef(this.ownerId * -1136778235).resolve(-981240378).mapIconId * 1249929417;
      this.sceneNode = this.locationLoader.buildInfo(WorldMapElementDef.getById(1028371623 * this.regionId), (byte)-23);
      LoadState state = WorldMapElementDef.getById(this.getFlags((byte)47)).getSpriteWithFlag(false, 347074642);
      if(null != state) {
         this.originX2 = state.width * -1425837593;
         this.originY2 = state.height * -1630399021;
      } else {
         this.originX2 = 0;
         this.originY2 = 0;
      }

   }

   /**
    * reload runs last because it reads ownerId and locationLoader, which must be assigned first.
    */
   Player(Coord start, Coord end, int owner, MapScene loader) {
      super(start, end);
      try {
         this.ownerId = owner * -600241971;
         this.locationLoader = loader;
         this.reload(-148477254);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.<init>(" + ')');
      }
   }

   @Override
   public int getLayer() {
      return 1028371623 * this.regionId;
   }

   @Override
   Bounds getHitBounds() {
      return this.sceneNode;
   }

   @Override
   Bounds getFootprint() {
      return this.sceneNode;
   }

   @Override
   Bounds getOutline() {
      return this.sceneNode;
   }

   /**
    * Gives the sprite width, the same value as getHeightOffset.
    */
   @Override
   int getSceneX() {
      return -1027796521 * this.originX2;
   }

   /**
    * Another copy of the reload steps: on an object definition change it must stay in step with
    * reload, refresh and reloadState.
    */
   void reloadFromCache() {
      this.regionId = ObjectDefinition.loadObjectDef(this.ownerId * -1136778235).resolve(209894900).mapIconId * 1249929417;
      this.sceneNode = this.locationLoader.buildInfo(WorldMapElementDef.getById(1028371623 * this.regionId), (byte)-100);
      LoadState state = WorldMapElementDef.getById(this.getFlags((byte)99)).getSpriteWithFlag(false, 2080539920);
      if(null != state) {
         this.originX2 = state.width * -1425837593;
         this.originY2 = state.height * -1630399021;
      } else {
         this.originX2 = 0;
         this.originY2 = 0;
      }

   }

   /**
    * Eases the camera toward its target each call. Position, height, pitch and yaw each move by a
    * base speed plus a share of the remaining gap, and stop at the target rather than overshoot
    * it. Most branches return early or throw when strict is 0, so callers pass a nonzero value.
    */
   static final void updateCamera(byte strict) {
      try {
         // Target point taken from the camera target tile coordinates, offset by 64 so it sits
         // mid-tile.
         int cameraX = client.cameraTargetX * 163965056 + 64;
         int cameraY = client.cameraTargetY * -1274186624 + 64;
         int desiredY = WorldState.plane * -311647147;
         // Target height is the interpolated ground height at the target point, minus the focus
         // height, so larger focus heights lift the camera.
         desiredY = SceneLoader.interpolateHeight(cameraX, cameraY, desiredY, (byte)-100) - client.cameraFocusHeight * 2121568877;
         
         // ===== X-axis camera movement toward target =====
         if (Scene.cameraX * 1884490031 < cameraX) {
            if(strict == 0) return;
            // With a base speed of 2, a scale of 10 and a 500-unit gap, the step is 2 + 500 * 10 /
            // 1000 = 7. Far targets close quickly, and the base keeps steps going as the gap nears
            // zero.
            Scene.cameraX += (ComponentType.cameraSpeedBase * 1927510419 + (cameraX - 1884490031 * Scene.cameraX) * (CollisionMap2.cameraSpeedScale * -808409095) / 1000) * 1232264655;
            // An overshoot snaps the value to the target, so it settles instead of oscillating.
            if (Scene.cameraX * 1884490031 > cameraX) {
               if(strict == 0) throw new IllegalStateException();
               Scene.cameraX = cameraX * 1232264655;
            }
         }
         
         if (1884490031 * Scene.cameraX > cameraX) {
            if(strict == 0) throw new IllegalStateException();
            Scene.cameraX -= 1232264655 * (1927510419 * ComponentType.cameraSpeedBase + (Scene.cameraX * 1884490031 - cameraX) * (CollisionMap2.cameraSpeedScale * -808409095) / 1000);
            if (Scene.cameraX * 1884490031 < cameraX) {
               if(strict == 0) throw new IllegalStateException();
               Scene.cameraX = 1232264655 * cameraX;
            }
         }
         
         // ===== Y-axis camera movement toward target =====
         if (Coord.hitPoints * -312378443 < desiredY) {
            // Height eases the same way, with Coord.hitPoints as the current camera height.
            Coord.hitPoints += -1715217763 * ((desiredY - -312378443 * Coord.hitPoints) * (-808409095 * CollisionMap2.cameraSpeedScale) / 1000 + 1927510419 * ComponentType.cameraSpeedBase);
            if (-312378443 * Coord.hitPoints > desiredY) {
               if(strict == 0) throw new IllegalStateException();
               Coord.hitPoints = desiredY * -1715217763;
            }
         }
         
         if (Coord.hitPoints * -312378443 > desiredY) {
            if(strict == 0) throw new IllegalStateException();
            Coord.hitPoints -= -1715217763 * (CollisionMap2.cameraSpeedScale * -808409095 * (Coord.hitPoints * -312378443 - desiredY) / 1000 + ComponentType.cameraSpeedBase * 1927510419);
            if (Coord.hitPoints * -312378443 < desiredY) {
               if(strict == 0) throw new IllegalStateException();
               Coord.hitPoints = desiredY * -1715217763;
            }
         }
         
         // ===== Scene viewport Z (forward/depth) toward target =====
         int cameraXYTarget = -246677649 * NodeComparator.counter;
         // NodeComparator.counter is the camera's second ground coordinate here, eased like X.
         if (cameraXYTarget < cameraY) {
            if(strict == 0) return;
            NodeComparator.counter += 1347436431 * (ComponentType.cameraSpeedBase * 1927510419 + -808409095 * CollisionMap2.cameraSpeedScale * (cameraY - -246677649 * NodeComparator.counter) / 1000);
            if (NodeComparator.counter * -246677649 > cameraY) {
               if(strict == 0) return;
               NodeComparator.counter = 1347436431 * cameraY;
            }
         }
         
         if (-246677649 * NodeComparator.counter > cameraY) {
            if(strict == 0) throw new IllegalStateException();
            NodeComparator.counter -= 1347436431 * (1927510419 * ComponentType.cameraSpeedBase + (NodeComparator.counter * -246677649 - cameraY) * (CollisionMap2.cameraSpeedScale * -808409095) / 1000);
            if (NodeComparator.counter * -246677649 < cameraY) {
               if(strict == 0) throw new IllegalStateException();
               NodeComparator.counter = cameraY * 1347436431;
            }
         }
         
         // ===== Pitch and yaw angle calculations toward the look-at point =====
         int cameraZ = 148255872 * CollisionMap2.frameCounter + 64;
         int cameraYAlt = 1150140032 * ResourceLoader.pendingCount + 64;
         int subjectY = SceneLoader.interpolateHeight(cameraZ, cameraYAlt, -311647147 * WorldState.plane, (byte)-16) - client.lookAtHeight * 714484919;
         
         int dx = cameraZ - 1884490031 * Scene.cameraX;
         int dz = subjectY - Coord.hitPoints * -312378443;
         int dy = cameraYAlt - -246677649 * NodeComparator.counter;
         
         // Multiplying by 325.949 (2048 / 2π) converts radians into a 2048-unit full turn, and
         // pitch uses horizontal distance against height difference.
         int pitchTarget = (int)(325.949D * Math.atan2((double)dz, (double)((int)Math.sqrt((double)(dx * dx + dy * dy)))));
         // Masking with 2047 wraps angles into 0 to 2047, so negative results from atan2 become
         // their positive equivalents.
         pitchTarget &= 2047;
         int yawTarget = (int)(-325.949D * Math.atan2((double)dx, (double)dy));
         yawTarget &= 2047;
         
         // Pitch is clamped to 128..383 so the camera never looks level or straight down.
         if (pitchTarget < 128) pitchTarget = 128;
         if (pitchTarget > 383) pitchTarget = 383;
         
         // ===== Pitch interpolation toward target =====
         if (CacheUtil.lastFetchTime * -340073235 < pitchTarget) {
            if(strict == 0) return;
            CacheUtil.lastFetchTime += (CameraSettings.turnSpeedBase * 133251749 + -1071324325 * Actor.turnSpeedScale * (pitchTarget - -340073235 * CacheUtil.lastFetchTime) / 1000) * 1701255397;
            // Listeners are notified after every pitch change, including the snap below.
            client.onCameraPitchChanged(-1);
            if (CacheUtil.lastFetchTime * -340073235 > pitchTarget) {
               if(strict == 0) throw new IllegalStateException();
               CacheUtil.lastFetchTime = 1701255397 * pitchTarget;
               client.onCameraPitchChanged(-1);
            }
         }
         
         if (CacheUtil.lastFetchTime * -340073235 > pitchTarget) {
            if(strict == 0) throw new IllegalStateException();
            CacheUtil.lastFetchTime -= (-340073235 * CacheUtil.lastFetchTime - pitchTarget) * (-1071324325 * Actor.turnSpeedScale) / 1000 * 1701255397 + ((int)(133251749L * (long)CameraSettings.turnSpeedBase)) * 1701255397;
            client.onCameraPitchChanged(-1);
            if (-340073235 * CacheUtil.lastFetchTime < pitchTarget) {
               if(strict == 0) throw new IllegalStateException();
               CacheUtil.lastFetchTime = pitchTarget * 1701255397;
               client.onCameraPitchChanged(-1);
            }
         }
         
         // ===== Yaw interpolation toward target with wrap-around =====
         int yawDelta = yawTarget - -2115409067 * ShapeMaskCache.hashBase;
         // Turns take the short way round: target 100 with yaw 2000 gives -1900, which becomes
         // +148, a positive turn across the wrap.
         if (yawDelta > 1024) { if(strict == 0) throw new IllegalStateException(); yawDelta -= 2048; }
         if (yawDelta < -1024) { if(strict == 0) throw new IllegalStateException(); yawDelta += 2048; }
         
         // Step 1: Adjust yaw based on target direction
         if (yawDelta > 0) {
            if(strict == 0) throw new IllegalStateException();
            ShapeMaskCache.hashBase += (CameraSettings.turnSpeedBase * 133251749 + -1071324325 * Actor.turnSpeedScale * yawDelta / 1000) * 1405041149;
            // Re-masking keeps stored yaw within 0 to 2047 after the step crosses the wrap.
            ShapeMaskCache.hashBase = 1405041149 * (ShapeMaskCache.hashBase * -2115409067 & 2047);
         }
         if (yawDelta < 0) {
            ShapeMaskCache.hashBase -= (CameraSettings.turnSpeedBase * 133251749 + -1071324325 * Actor.turnSpeedScale * -yawDelta / 1000) * 1405041149;
            ShapeMaskCache.hashBase = 1405041149 * (ShapeMaskCache.hashBase * -2115409067 & 2047);
         }
         
         // Step 2: Snap yaw to the target if the step overshot it
         int yawDeltaAfter = yawTarget - -2115409067 * ShapeMaskCache.hashBase;
         if (yawDeltaAfter > 1024) { if(strict == 0) return; yawDeltaAfter -= 2048; }
         if (yawDeltaAfter < -1024) { if(strict == 0) throw new IllegalStateException(); yawDeltaAfter += 2048; }
         
         // If the sign flipped from the first delta, the step passed the target, so yaw snaps onto
         // it.
         if (yawDeltaAfter < 0) {
            if(strict == 0) throw new IllegalStateException();
            if (yawDelta > 0) {
               ShapeMaskCache.hashBase = 1405041149 * yawTarget;
               return;
            }
         }
         if (yawDeltaAfter > 0 && yawDelta < 0) {
            if(strict == 0) throw new IllegalStateException();
            ShapeMaskCache.hashBase = 1405041149 * yawTarget;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.fp(" + ')');
      }
   }

   /**
    * Writes length bytes of buffer.data to the start of the random-access store. With no store
    * open it does nothing, and check must be nonzero for the write to happen.
    */
   public static void writeStream(PacketBuffer buffer, int length, byte check) {
      try {
         if(null != WeightTable.randomStore) {
            if(check == 0) {
               return;
            }

            try {
               WeightTable.randomStore.seek(0L);
               WeightTable.randomStore.writeRange(buffer.data, length, 24, -516860317);
            } catch (Exception ignored) {
               ;
            }

         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.n(" + ')');
      }
   }

   @Override
   int getHeightOffset(int check) {
      try {
         return this.originX2 * -1027796521;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.i(" + ')');
      }
   }

   @Override
   int getDepth() {
      return 1822952027 * this.originY2;
   }

   @Override
   int getSceneY() {
      return this.originY2 * 1822952027;
   }

   void reloadState() {
      this.regionId = ObjectDefinition.loadObjectDef(this.ownerId * -1136778235).resolve(-664864226).mapIconId * 1249929417;
      this.sceneNode = this.locationLoader.buildInfo(WorldMapElementDef.getById(1028371623 * this.regionId), (byte)-9);
      LoadState state = WorldMapElementDef.getById(this.getFlags((byte)39)).getSpriteWithFlag(false, 1353846110);
      if(null != state) {
         this.originX2 = state.width * -1425837593;
         this.originY2 = state.height * -1630399021;
      } else {
         this.originX2 = 0;
         this.originY2 = 0;
      }

   }

   /**
    * Reads records that each open with byte 0. Inside a record, a zero short then a four-byte int
    * give the value, and a 255 closes the record; a 255 where a record would open ends the read.
    * So 00 00 00 [int] FF FF returns the int, and 00 FF FF or a lone FF returns null. check must
    * be below -1061920349 or every path throws.
    */
   static Integer readOptionalInt(PacketBuffer buffer, int check) {
      try {
         int value = 0;
         boolean hasValue = false;

         Integer result;
         while(true) {
            int marker = buffer.readUByte2(-1380268986);
            if(marker == 255) {
               if(check >= -1061920349) {
                  throw new IllegalStateException();
               }

               if(hasValue) {
                  valid: {
                     if(check < -1061920349) {
                        result = value;
                        break valid;
                     }

                     throw new IllegalStateException();
                  }
               } else {
                  result = null;
               }

               return result;
            }

            // Any opening byte other than 0 or 255 is rejected as malformed.
            if(marker != 0) {
               if(check >= -1061920349) {
                  throw new IllegalStateException();
               }

               throw new IllegalStateException("");
            }

            while(buffer.readUByte2(-1610336316) != 255) {
               // Steps back over the peeked byte so it is reread as the first byte of the short.
               buffer.position -= 1325675955;
               if(buffer.readUShort((byte)15) != 0) {
                  if(check < -1061920349) {
                     throw new IllegalStateException("");
                  }

                  throw new IllegalStateException();
               }

               // Only one value is allowed, so a second int throws instead of replacing the first.
               if(hasValue) {
                  if(check >= -1061920349) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException("");
               }

               value = buffer.readInt((byte)3);
               hasValue = true;
            }

            if(check >= -1061920349) {
               throw new IllegalStateException();
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.s(" + ')');
      }
   }

   /**
    * Euclid's algorithm, after swapping so first is the larger. gcd(12, 18) swaps to (18, 12),
    * then (12, 6), then (6, 0) and returns 6. If second is 0, first is returned, so gcd(0, 0) is
    * 0. check must be below -1605480326, or it throws.
    */
   public static int gcd(int first, int second, int check) {
      try {
         if(second > first) {
            if(check >= -1605480326) {
               throw new IllegalStateException();
            }

            int temp = first;
            first = second;
            second = temp;
         }

         while(second != 0) {
            int remainder = first % second;
            first = second;
            second = remainder;
            if(check >= -1605480326) {
               throw new IllegalStateException();
            }
         }

         return first;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "v.s(" + ')');
      }
   }

   /**
    * An event whose first argument is a JavaScriptCallback runs that callback, and errors are
    * logged, not rethrown. Other events, including those with null or empty arguments, go to the
    * client's script runner.
    */
   static void runScript(ScriptEvent event, int key, byte strict) {
      Object[] arguments = event.getArguments();
      if(arguments != null && arguments.length > 0 && arguments[0] instanceof JavaScriptCallback) {
         try {
            ((JavaScriptCallback)arguments[0]).run(event);
         } catch (Exception e) {
            client.instance.getLogger().error("Error in JavaScriptCallback", e);
         }
      } else {
         try {
            client.copy$runScript(event, key, strict);
         } finally {
            // Cleared in finally, so a failing script still leaves no current script behind.
            client.currentScript = null;
         }
      }

   }
}

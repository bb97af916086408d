/*
 * Keeps client scene data in step when the map base moves, sorts name arrays, advances spot
 * animations, queues packets for actions on named players and looks up interface components.
 * shiftScene records the requested base and finds the tile delta between the old and new corner.
 * It subtracts that delta from npc and player paths, the ground item grid, pending ScriptOps
 * entries, the walk destination and camera targets. It then empties the entity and spot animation
 * lists and resets the four collision maps. updateSpotAnimations walks client.spotAnimations each
 * time it is called, and that is the same list shiftScene empties.
 */
package unnamed;

public class SceneShifter {

   static int[][] regionData;
   /** The region base last asked of shiftScene, read as lastRegionX * 251089855 and lastRegionY * -713701469. */
   static int lastRegionX;
   static int lastRegionY;
   public static final int VIEW_WIDTH = 90;
   public static final int VIEW_HEIGHT = 51;

   /**
    * dx and dy are the new corner read back minus the old one. For example, a corner x that moves
    * from 3200 to 3208 gives dx 8, so every stored tile x falls by 8. A randomizer at or below
    * 1643110399 makes the checks below throw or return partway through.
    */
   static final void shiftScene(int baseX, int baseY, boolean skipIfUnchanged, int randomizer) {
      try {
         if (skipIfUnchanged) {
            if (randomizer <= 1643110399) {
               throw new IllegalStateException();
            }

            // The early return needs both coordinates to match the last request. With
            // skipIfUnchanged false, the shift always runs.
            if (baseX == 251089855 * SceneShifter.lastRegionX && baseY == SceneShifter.lastRegionY * -713701469) {
               return;
            }
         }

         SceneShifter.lastRegionX = baseX * -999908289;
         SceneShifter.lastRegionY = baseY * -796613621;
         Mixer.setGameState(25, -859975796);
         InstrumentPatch.drawTooltip(MessageType.loadingMessage, true, (byte)0);
         int offsetX = 1606787637 * PacketSender.instanceCount;
         int offsetY = 207475119 * MapOrigin.baseY;
         PacketSender.instanceCount = (baseX - 6) * -1645149976;
         MapOrigin.baseY = (baseY - 6) * 219228792;
         int dx = 1606787637 * PacketSender.instanceCount - offsetX;
         int dy = MapOrigin.baseY * 207475119 - offsetY;
         int cornerX = 1606787637 * PacketSender.instanceCount;
         int cornerY = 207475119 * MapOrigin.baseY;

         // move every npc and player path by the base delta
         for (int index = 0; index < 32768; ++index) {
            if (randomizer <= 1643110399) {
               throw new IllegalStateException();
            }

            // There are 32768 npc slots and, below, 2048 player slots. Each path holds 10 steps of
            // tile coordinates, and all of them move by the delta so they keep pointing at the
            // same world tiles.
            Npc npc = client.npcs[index];
            if (npc != null) {
               for (int step = 0; step < 10; ++step) {
                  if (randomizer <= 1643110399) {
                     throw new IllegalStateException();
                  }

                  npc.tileX[step] -= dx;
                  npc.tileY[step] -= dy;
               }

               // Scene coordinates move along with the tile path so the two stay consistent.
               npc.sceneX -= dx * 1297565568;
               npc.sceneY -= -680220800 * dy;
            }
         }

         for (int index = 0; index < 2048; ++index) {
            if (randomizer <= 1643110399) {
               throw new IllegalStateException();
            }

            Actor player = client.actors[index];
            if (null != player) {
               if (randomizer <= 1643110399) {
                  return;
               }

               for (int step = 0; step < 10; ++step) {
                  if (randomizer <= 1643110399) {
                     return;
                  }

                  player.tileX[step] -= dx;
                  player.tileY[step] -= dy;
               }

               player.sceneX -= dx * 1297565568;
               player.sceneY -= -680220800 * dy;
            }
         }

         // walk tiles in the direction of the shift so no source is overwritten first
         int startX = 0;
         // When dx is 0 or more, each tile reads from the higher column tileX + dx, so an upward
         // walk reads every source before it is replaced. When dx is negative, the walk starts at
         // 103 and goes down. Example: with dx 8, column 8 is copied into column 0 before column 8
         // itself takes column 16.
         int endX = 104;
         int xStep = 1;
         if (dx < 0) {
            startX = 103;
            endX = -1;
            xStep = -1;
         }

         int startY = 0;
         // The same direction rule holds for y, so both axes read each source before it is
         // overwritten.
         int endY = 104;
         int yStep = 1;
         if (dy < 0) {
            if (randomizer <= 1643110399) {
               return;
            }

            startY = 103;
            endY = -1;
            yStep = -1;
         }

         for (int tileX = startX; endX != tileX; tileX += xStep) {
            if (randomizer <= 1643110399) {
               throw new IllegalStateException();
            }

            for (int tileY = startY; endY != tileY; tileY += yStep) {
               if (randomizer <= 1643110399) {
                  throw new IllegalStateException();
               }

               // Example: tileX 100 with dx 8 gives shiftedX 108, which is outside 0..103, so that
               // tile on all four planes is set to null.
               int shiftedX = tileX + dx;
               int shiftedY = tileY + dy;

               for (int plane = 0; plane < 4; ++plane) {
                  if (randomizer <= 1643110399) {
                     throw new IllegalStateException();
                  }

                  if (shiftedX >= 0) {
                     if (randomizer <= 1643110399) {
                        return;
                     }

                     if (shiftedY >= 0 && shiftedX < 104 && shiftedY < 104) {
                        if (randomizer <= 1643110399) {
                           throw new IllegalStateException();
                        }

                        // Only the reference is copied. Every source tile is itself a destination
                        // in this pass, so it later gets its own new contents or null.
                        client.groundItems[plane][tileX][tileY] = client.groundItems[plane][shiftedX][shiftedY];
                        continue;
                     }
                  }

                  client.groundItems[plane][tileX][tileY] = null;
               }
            }
         }

         // drop entries that end up outside the 104x104 area
         for (ScriptOps op = (ScriptOps)client.pendingScriptOps.first(); op != null; op = (ScriptOps)client.pendingScriptOps.next()) {
            if (randomizer <= 1643110399) {
               return;
            }

            // The two counters move by the delta like tile coordinates. After the shift, both must
            // lie in 0..103, or the entry is unlinked below.
            op.cycleIndex -= dx * -583673389;
            op.keyState -= dy * -294558823;
            if (op.cycleIndex * -1841764773 >= 0) {
               if (randomizer <= 1643110399) {
                  throw new IllegalStateException();
               }

               if (-677953367 * op.keyState >= 0) {
                  if (randomizer <= 1643110399) {
                     throw new IllegalStateException();
                  }

                  if (-1841764773 * op.cycleIndex < 104) {
                     if (randomizer <= 1643110399) {
                        throw new IllegalStateException();
                     }

                     if (-677953367 * op.keyState < 104) {
                        // Only an entry inside all four bounds reaches this continue and stays in
                        // the list.
                        continue;
                     }

                     if (randomizer <= 1643110399) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }

            op.unlink();
         }

         // The destination moves only when its x reads as nonzero, and y moves together with it.
         if (0 != -1551675657 * client.destinationX) {
            if (randomizer <= 1643110399) {
               return;
            }

            client.destinationX -= -565062969 * dx;
            client.destinationY -= dy * 1338652655;
         }

         client.soundEffectCount = 0;
         client.queuedSoundEffectCountChanged(-1);
         client.inCutscene = false;
         // Camera and target positions move by dx << 7 and dy << 7, which is 128 scene units per
         // tile, so a dx of 8 moves them by 1024.
         Scene.cameraX -= (dx << 7) * 1232264655;
         NodeComparator.counter -= 1347436431 * (dy << 7);
         ActionDispatcher.targetX -= (dx << 7) * -444843581;
         CollisionMap.targetY2 -= (dy << 7) * 1523513631;
         client.resetMarker = -797214045;
         // These lists are emptied instead of shifted, so updateSpotAnimations has nothing to
         // process until new entries are added.
         client.entityQueue.clear();
         client.spotAnimations.clear();

         // Each of the four planes' collision maps is reset through initFlags instead of having
         // its flags shifted.
         for (int i = 0; i < 4; ++i) {
            if (randomizer <= 1643110399) {
               throw new IllegalStateException();
            }

            client.collisionMaps[i].initFlags((short)8482);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.gs(" + ')');
      }
   }

   SceneShifter() {
      try {
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.<init>(" + ')');
      }
   }

   /**
    * Recursive quicksort over the inclusive range lower..upper. Every swap is also applied to
    * order, so each short stays paired with its string. The middle element is moved to upper as
    * the pivot, smaller keys are swapped below swapIndex, and the pivot then lands at swapIndex
    * before both sides are sorted. An i of 135633446 or more returns at once, and the recursive
    * calls pass values below that.
    */
   public static void sortByName(String[] array, short[] order, int lower, int upper, int i) {
      try {
         if (lower < upper) {
            if (i >= 135633446) {
               return;
            }

            int middleIndex = (lower + upper) / 2;
            int swapIndex = lower;
            String pivotKey = array[middleIndex];
            array[middleIndex] = array[upper];
            array[upper] = pivotKey;
            short pivotOrder = order[middleIndex];
            order[middleIndex] = order[upper];
            order[upper] = pivotOrder;

            // With a null pivot, every element, nulls included, is swapped left. With a non-null
            // pivot, null elements stay on the right, so nulls end up after the names.
            for (int index = lower; index < upper; ++index) {
               if (i >= 135633446) {
                  throw new IllegalStateException();
               }

               if (pivotKey != null) {
                  if (i >= 135633446) {
                     return;
                  }

                  if (array[index] == null) {
                     continue;
                  }

                  if (i >= 135633446) {
                     throw new IllegalStateException();
                  }

                  // keys equal to the pivot alternate sides by index parity
                  if (array[index].compareTo(pivotKey) >= (index & 1)) {
                     continue;
                  }

                  if (i >= 135633446) {
                     throw new IllegalStateException();
                  }
               }

               String swapKey = array[index];
               array[index] = array[swapIndex];
               array[swapIndex] = swapKey;
               short swapOrder = order[index];
               order[index] = order[swapIndex];
               order[swapIndex++] = swapOrder;
            }

            // Worked example: ["b","a","c"] over 0..2 takes pivot "a". Neither "b" nor "c" moves
            // left, swapIndex stays 0, and "a" lands at 0, giving ["a","c","b"]. The right half
            // 1..2 then sorts to ["a","b","c"].
            array[upper] = array[swapIndex];
            array[swapIndex] = pivotKey;
            order[upper] = order[swapIndex];
            order[swapIndex] = pivotOrder;
            sortByName(array, order, lower, swapIndex - 1, -1340952419);
            sortByName(array, order, 1 + swapIndex, upper, -352135284);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.s(" + ')');
      }
   }

   // Spot animations on another plane or past their end cycle are removed; ones not yet started are kept.
   static final void updateSpotAnimations(int guard) {
      try {
         for (SpotAnimation spot = (SpotAnimation)client.spotAnimations.first(); spot != null; spot = (SpotAnimation)client.spotAnimations.next()) {
            if (guard <= 847700650) {
               throw new IllegalStateException();
            }

            // A spot whose startCycle has not arrived is kept, but it is neither retargeted,
            // advanced nor added to the scene this time.
            if (-311647147 * WorldState.plane == spot.plane * 240131071) {
               if (-462561221 * client.cycle <= 1869679465 * spot.endCycle) {
                  if (client.cycle * -462561221 >= -1504161017 * spot.startCycle) {
                     // A positive targetIndex names npc slot targetIndex - 1, so 5 follows
                     // client.npcs[4]. The npc's scene position must lie within 0..13311, which is
                     // 104 * 128. The height is interpolateHeight at that point less heightOffset.
                     if (spot.targetIndex * 1300497163 > 0) {
                        if (guard <= 847700650) {
                           throw new IllegalStateException();
                        }

                        Npc npc = client.npcs[1300497163 * spot.targetIndex - 1];
                        if (null != npc && 1884598383 * npc.sceneX >= 0) {
                           if (guard <= 847700650) {
                              throw new IllegalStateException();
                           }

                           if (npc.sceneX * 1884598383 < 13312) {
                              if (guard <= 847700650) {
                                 throw new IllegalStateException();
                              }

                              if (npc.sceneY * -1632465489 >= 0) {
                                 if (guard <= 847700650) {
                                    throw new IllegalStateException();
                                 }

                                 if (-1632465489 * npc.sceneY < 13312) {
                                    if (guard <= 847700650) {
                                       throw new IllegalStateException();
                                    }

                                    spot.setTarget(1884598383 * npc.sceneX, -1632465489 * npc.sceneY, SceneLoader.interpolateHeight(1884598383 * npc.sceneX, npc.sceneY * -1632465489, spot.plane * 240131071, (byte)-63) - -545031319 * spot.heightOffset, -462561221 * client.cycle, 1666425669);
                                 }
                              }
                           }
                        }
                     }

                     if (spot.targetIndex * 1300497163 < 0) {
                        if (guard <= 847700650) {
                           throw new IllegalStateException();
                        }

                        // A negative targetIndex names a player: -5 gives index 4. The local
                        // player's index resolves to CameraController.sharedBuffer instead of an
                        // entry in client.actors.
                        int playerIndex = -(spot.targetIndex * 1300497163) - 1;
                        Actor playerRef;
                        if (playerIndex == 108652351 * client.localIndex) {
                           playerRef = CameraController.sharedBuffer;
                        } else {
                           playerRef = client.actors[playerIndex];
                        }

                        if (playerRef != null) {
                           if (guard <= 847700650) {
                              return;
                           }

                           if (1884598383 * playerRef.sceneX >= 0 && playerRef.sceneX * 1884598383 < 13312) {
                              if (guard <= 847700650) {
                                 throw new IllegalStateException();
                              }

                              if (playerRef.sceneY * -1632465489 >= 0) {
                                 if (guard <= 847700650) {
                                    return;
                                 }

                                 if (-1632465489 * playerRef.sceneY < 13312) {
                                    if (guard <= 847700650) {
                                       return;
                                    }

                                    spot.setTarget(playerRef.sceneX * 1884598383, -1632465489 * playerRef.sceneY, SceneLoader.interpolateHeight(1884598383 * playerRef.sceneX, playerRef.sceneY * -1632465489, spot.plane * 240131071, (byte)15) - -545031319 * spot.heightOffset, client.cycle * -462561221, 1029439627);
                                 }
                              }
                           }
                        }
                     }

                     // Every started spot advances by this cycle's delta, whether or not it has a
                     // target. It is then added to the scene on the current plane at its truncated
                     // x, y and z.
                     spot.advance(-1005084219 * client.cycleDelta, 172847015);
                     SceneHolder.scene.addEntity(WorldState.plane * -311647147, (int)spot.x, (int)spot.y, (int)spot.z, 60, spot, spot.orientation * 1352900335, -1L, false);
                  }

                  continue;
               }

               if (guard <= 847700650) {
                  throw new IllegalStateException();
               }
            }

            spot.unlink();
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.gr(" + ')');
      }
   }

   /**
    * Searches only the local index list from PlayerSyncReader, comparing Username objects built
    * from playerName. It skips the local player and actors with no username. The first match gets
    * a single packet: actions 1, 4, 6 and 7 each pick their own packet and write the player index
    * and a zero byte in their own encodings and order. Any other action sends nothing but still
    * counts as found.
    */
   static void sendPlayerAction(int action, String playerName, byte i) {
      try {
         int count = 1067165743 * PlayerSyncReader.localCount;
         int[] indices = PlayerSyncReader.localIndices;
         boolean found = false;
         Username username = new Username(playerName, InterfaceState.NAME_TYPE);

         for (int index = 0; index < count; ++index) {
            Actor actor = client.actors[indices[index]];
            if (null != actor) {
               if (i == 50) {
                  throw new IllegalStateException();
               }

               if (actor != CameraController.sharedBuffer && actor.username != null) {
                  if (i == 50) {
                     throw new IllegalStateException();
                  }

                  if (actor.username.equals(username)) {
                     PooledBuffer packet;
                     if (1 == action) {
                        if (i == 50) {
                           throw new IllegalStateException();
                        }

                        packet = MenuAction.createCachedEntry(MenuAction2.OPTION_47, client.packetWriter.listener, (byte)122);
                        packet.buffer.writeShortOffsetBE(indices[index], 1309375768);
                        packet.buffer.writeByteNeg2(0, -1338281197);
                        client.packetWriter.enqueue(packet, 280886533);
                     } else if (4 == action) {
                        if (i == 50) {
                           throw new IllegalStateException();
                        }

                        packet = MenuAction.createCachedEntry(MenuAction2.OPTION_27, client.packetWriter.listener, (byte)5);
                        packet.buffer.writeShortLE(indices[index], 2037664040);
                        packet.buffer.writeByteNeg2(0, 342238174);
                        client.packetWriter.enqueue(packet, 798039938);
                     } else if (action == 6) {
                        if (i == 50) {
                           throw new IllegalStateException();
                        }

                        packet = MenuAction.createCachedEntry(MenuAction2.OPTION_93, client.packetWriter.listener, (byte)52);
                        packet.buffer.writeShortOffset(indices[index], -1511932876);
                        packet.buffer.writeByteNegOffset(0, (byte)33);
                        client.packetWriter.enqueue(packet, 1369978309);
                     } else if (7 == action) {
                        if (i == 50) {
                           return;
                        }

                        packet = MenuAction.createCachedEntry(MenuAction2.OPTION_75, client.packetWriter.listener, (byte)3);
                        packet.buffer.writeByteNegOffset(0, (byte)54);
                        packet.buffer.writeShortLE(indices[index], -669444413);
                        client.packetWriter.enqueue(packet, -331519063);
                     }

                     found = true;
                     break;
                  }
               }
            }
         }

         // When no listed player matches, a type 4 message made of playerNotFoundPrefix followed
         // by the name is reported.
         if (!found) {
            if (i == 50) {
               throw new IllegalStateException();
            }

            DirectBuffer.reportError(4, "", MessageType.playerNotFoundPrefix + playerName, 1753384367);
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.hl(" + ')');
      }
   }

   /**
    * A childIndex of -1 returns the parent itself, which may be null. Otherwise the result is the
    * child at that index, or null when the parent or its children array is missing or the index is
    * past the end. Any other negative index throws, and the catch wraps it. A guard other than
    * 927119221 throws IllegalStateException.
    */
   public static Component2 getComponent(int componentId, int childIndex, int guard) {
      try {
         Component2 parentComponent = WorldMapElementDef.getMapObject(componentId, (byte)-90);
         if (childIndex == -1) {
            if (guard != 927119221) {
               throw new IllegalStateException();
            } else {
               return parentComponent;
            }
         } else {
            if (null != parentComponent) {
               if (guard != 927119221) {
                  throw new IllegalStateException();
               }

               if (parentComponent.children != null) {
                  if (guard != 927119221) {
                     throw new IllegalStateException();
                  }

                  if (childIndex < parentComponent.children.length) {
                     return parentComponent.children[childIndex];
                  }

                  if (guard != 927119221) {
                     throw new IllegalStateException();
                  }
               }
            }

            return null;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "em.i(" + ')');
      }
   }
}

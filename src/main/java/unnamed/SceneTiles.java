/*
 * Turns definitions into scene data, and all of its state is static and shared with SceneBuilder,
 * MathUtil and the definition caches. Three colour lookups load and cache a ColourDefinition by
 * id, then reduce it to an opaque ARGB pixel through ColorPalette, or return the caller's
 * fallback. shadeByHeight packs hue, saturation and value into the palette index those lookups
 * use. addLocation places one object on a tile: it builds a static model or an ActionDispatcher,
 * hands it to the SceneGraph, and updates shadow flags, occlusion flags, collision and ambient
 * sound spawns. flushPendingTasks delivers finished AsyncLoader results to their owners.
 */
package unnamed;

public class SceneTiles {
   public static Renderer sceneSprites;
   final static int transparentColour = 16711935;
   static LoadState spriteCache = new LoadState(512, 512);
   final static int defaultShade = 39;
   /**
    * The brightness fed into every palette step below. 96 out of 128 scales the low seven bits of
    * an index to three quarters, so 100 becomes 75.
    */
   final static int defaultLightness = 96;

   /**
    * Packs its inputs into a 16-bit palette index: hue/4 from bit 10 up, saturation/32 in bits 7
    * to 9, and value/2 in the low seven bits, for inputs 0 to 255. Example: hue 128, saturation
    * 200, value 200 passes two thresholds, so saturation halves to 50 and the result is 32768 +
    * 128 + 100 = 32996.
    */
   static int shadeByHeight(int hue, int saturation, int value) {
      // Each threshold that value passes halves saturation again. Value 180 halves it once, and
      // 250 passes all four, leaving one sixteenth; above 243 a saturation of 255 drops to 15,
      // which is 0 after /32.
      if (value > 179) {
         saturation /= 2;
      }
      if (value > 192) {
         saturation /= 2;
      }
      if (value > 217) {
         saturation /= 2;
      }
      if (value > 243) {
         saturation /= 2;
      }
      // The three fields do not overlap for in-range inputs: hue/4 is at most 63, saturation/32 at
      // most 7 and value/2 at most 127.
      return (hue / 4 << 10) + (value / 2) + (saturation / 32 << 7);
   }

   /**
    * Resolves a colour definition id to an ARGB colour, or to the caller's index when the
    * definition carries the transparent base. Sources are tried in a fixed order: sourceColour
    * first, then primaryColour through the texture provider, then the hue, saturation and
    * lightness fields through shadeByHeight.
    */
   static int getTileColour(int id, int index) {
      // On a cache miss, file id is read from group 4 of ColourDefinition.pool and decoded only
      // when data came back. applyColour runs in both cases, before caching, so an id with no data
      // is still cached as a default definition and later lookups find it while it stays cached.
      ColourDefinition definition = (ColourDefinition) ColourDefinition.cache.get(id);
      if (null == definition) {
         byte[] data = ColourDefinition.pool.getFile(4, id, (byte) 69);
         ColourDefinition created = new ColourDefinition();
         if (null != data) {
            created.decode(new PacketBuffer(data), id, 1834456654);
         }
         created.applyColour((byte) -78);
         ColourDefinition.cache.putNode(created, id);
         definition = created;
      }
      if (null != definition) {
         // A non-negative sourceColour wins over every other field. It is returned as RGB with the
         // top byte forced to 0xFF by OR with ~0xffffff, which is 0xFF000000.
         if (definition.sourceColour * -375374105 >= 0) {
            return definition.sourceColour * -375374105 | ~0xffffff;
         }
         // Otherwise a non-negative primaryColour goes to
         // ColorPalette.textureProvider.getAverageColour. The result is treated as a packed
         // palette index, just like a shadeByHeight result.
         if (1987325665 * definition.primaryColour >= 0) {
            int paletteIndex = ColorPalette.textureProvider.getAverageColour(definition.primaryColour * 1987325665, (byte) -20);
            int shade = defaultLightness;
            int colour;
            // Results -2 and -1 get special handling. For -1 the entry used is 127 minus the
            // lightness clamped to 0..127, which is 31 for the default 96.
            if (-2 == paletteIndex) {
               colour = 12345678;
            } else if (paletteIndex == -1) {
               if (shade < 0) {
                  shade = 0;
               } else if (shade > 127) {
                  shade = 127;
               }
               colour = 127 - shade;
            } else {
               // Any other index keeps its upper bits and has its low seven bits scaled by 96/128,
               // clamped to 2..126. For 32996 the low bits are 100 and scale to 75, giving 32896 +
               // 75 = 32971.
               int ansi = shade * (paletteIndex & 0x7f) / 128;
               if (ansi < 2) {
                  ansi = 2;
               } else if (ansi > 126) {
                  ansi = 126;
               }
               colour = (paletteIndex & 0xff80) + ansi;
            }
            return ColorPalette.palette[colour] | ~0xffffff;
         }
         // A colourBase equal to 16711935 (0xFF00FF, the same value as transparentColour) returns
         // the caller's index untouched, without forcing the alpha byte.
         if (16711935 == 1186285675 * definition.colourBase) {
            return index;
         }
         // Last resort: the definition's hue, saturation and lightness pass through shadeByHeight,
         // then through the same scale-and-clamp as the texture path above.
         int ansi = SceneTiles.shadeByHeight(1926193945 * definition.hue, -1588177313 * definition.saturation, -1646509357 * definition.lightness);
         int value = defaultLightness;
         int colour;
         if (-2 == ansi) {
            colour = 12345678;
         } else if (ansi == -1) {
            if (value < 0) {
               value = 0;
            } else if (value > 127) {
               value = 127;
            }
            colour = 127 - value;
         } else {
            int shade = (ansi & 0x7f) * value / 128;
            if (shade < 2) {
               shade = 2;
            } else if (shade > 126) {
               shade = 126;
            }
            colour = (ansi & 0xff80) + shade;
         }
         // Same opaque-alpha rule as the other palette returns, so every palette-derived result
         // has 0xFF in its top byte.
         return ColorPalette.palette[colour] | ~0xffffff;
      } else {
         return index;
      }
   }

   /**
    * Uses the same cache, the same order of sources and the same arithmetic as getTileColour; only
    * the constant byte arguments it passes differ. A change to the colour rules has to be made in
    * all three lookups to keep them agreeing.
    */
   static int getOverlayColour(int id, int index) {
      ColourDefinition definition = (ColourDefinition) ColourDefinition.cache.get(id);
      if (null == definition) {
         byte[] data = ColourDefinition.pool.getFile(4, id, (byte) 120);
         ColourDefinition created = new ColourDefinition();
         if (null != data) {
            created.decode(new PacketBuffer(data), id, -1377329923);
         }
         created.applyColour((byte) -11);
         ColourDefinition.cache.putNode(created, id);
         definition = created;
      }
      if (null != definition) {
         if (definition.sourceColour * -375374105 >= 0) {
            return definition.sourceColour * -375374105 | ~0xffffff;
         }
         if (1987325665 * definition.primaryColour >= 0) {
            int paletteIndex = ColorPalette.textureProvider.getAverageColour(definition.primaryColour * 1987325665, (byte) -26);
            int shade = defaultLightness;
            int colour;
            if (-2 == paletteIndex) {
               colour = 12345678;
            } else if (paletteIndex == -1) {
               if (shade < 0) {
                  shade = 0;
               } else if (shade > 127) {
                  shade = 127;
               }
               colour = 127 - shade;
            } else {
               int ansi = shade * (paletteIndex & 0x7f) / 128;
               if (ansi < 2) {
                  ansi = 2;
               } else if (ansi > 126) {
                  ansi = 126;
               }
               colour = (paletteIndex & 0xff80) + ansi;
            }
            return ColorPalette.palette[colour] | ~0xffffff;
         }
         if (16711935 == 1186285675 * definition.colourBase) {
            return index;
         }
         int ansi = SceneTiles.shadeByHeight(definition.hue * 1926193945, definition.saturation * -1588177313, definition.lightness * -1646509357);
         int value = defaultLightness;
         int colour;
         if (-2 == ansi) {
            colour = 12345678;
         } else if (ansi == -1) {
            if (value < 0) {
               value = 0;
            } else if (value > 127) {
               value = 127;
            }
            colour = 127 - value;
         } else {
            int shade = (ansi & 0x7f) * value / 128;
            if (shade < 2) {
               shade = 2;
            } else if (shade > 126) {
               shade = 126;
            }
            colour = (ansi & 0xff80) + shade;
         }
         return ColorPalette.palette[colour] | ~0xffffff;
      } else {
         return index;
      }
   }

   /**
    * A third copy of the getTileColour steps, again differing only in the constant byte arguments
    * passed. For example, an id whose definition has only hue 128, saturation 200 and lightness
    * 200 resolves here to palette entry 32971, as in the other two.
    */
   static int getUnderlayColour(int id, int index) {
      ColourDefinition definition = (ColourDefinition) ColourDefinition.cache.get(id);
      if (null == definition) {
         byte[] data = ColourDefinition.pool.getFile(4, id, (byte) 37);
         ColourDefinition created = new ColourDefinition();
         if (null != data) {
            created.decode(new PacketBuffer(data), id, 2000634594);
         }
         created.applyColour((byte) -36);
         ColourDefinition.cache.putNode(created, id);
         definition = created;
      }
      if (null != definition) {
         if (definition.sourceColour * -375374105 >= 0) {
            return definition.sourceColour * -375374105 | ~0xffffff;
         }
         if (1987325665 * definition.primaryColour >= 0) {
            int paletteIndex = ColorPalette.textureProvider.getAverageColour(definition.primaryColour * 1987325665, (byte) -3);
            int shade = defaultLightness;
            int colour;
            if (-2 == paletteIndex) {
               colour = 12345678;
            } else if (paletteIndex == -1) {
               if (shade < 0) {
                  shade = 0;
               } else if (shade > 127) {
                  shade = 127;
               }
               colour = 127 - shade;
            } else {
               int ansi = shade * (paletteIndex & 0x7f) / 128;
               if (ansi < 2) {
                  ansi = 2;
               } else if (ansi > 126) {
                  ansi = 126;
               }
               colour = (paletteIndex & 0xff80) + ansi;
            }
            return ColorPalette.palette[colour] | ~0xffffff;
         }
         if (16711935 == 1186285675 * definition.colourBase) {
            return index;
         }
         int ansi = SceneTiles.shadeByHeight(1926193945 * definition.hue, -1588177313 * definition.saturation, -1646509357 * definition.lightness);
         int value = defaultLightness;
         int colour;
         if (-2 == ansi) {
            colour = 12345678;
         } else if (ansi == -1) {
            if (value < 0) {
               value = 0;
            } else if (value > 127) {
               value = 127;
            }
            colour = 127 - value;
         } else {
            int shade = (ansi & 0x7f) * value / 128;
            if (shade < 2) {
               shade = 2;
            } else if (shade > 126) {
               shade = 126;
            }
            colour = (ansi & 0xff80) + shade;
         }
         return ColorPalette.palette[colour] | ~0xffffff;
      } else {
         return index;
      }
   }

   /**
    * Drains AsyncLoader.completedQueue, calling onDataReceived on each entry's key with its link,
    * hash (cast to int) and data, until the queue is empty. An empty queue ends the loop with a
    * return only when guard is positive; guard 0 or below throws IllegalStateException once
    * nothing is left.
    */
   public static void flushPendingTasks(byte guard) {
      try {
         while (true) {
            CacheEntry task;
            // Only the removal is done while holding the requestQueue lock. The callback below
            // runs after the lock is released, so the lock is held just for one removeFirst at a
            // time.
            synchronized (AsyncLoader.requestQueue) {
               task = (CacheEntry) AsyncLoader.completedQueue.removeFirst();
            }
            if (task == null) {
               if (guard <= 0) {
                  throw new IllegalStateException();
               }
               return;
            }
            // The hash is narrowed to int here, so only its low 32 bits reach the callback.
            task.key.onDataReceived(task.link, (int) task.hash, task.data, false, 54929376);
         }
      } catch (RuntimeException ex) {
         // Any RuntimeException from the queue or a callback leaves the loop at once. Entries
         // still queued stay for the next call, and the exception is rethrown wrapped with this
         // label.
         throw SceneUtil.wrapException(ex, "an.k(" + ')');
      }
   }

   /**
    * Places one object of definition id at tile (x, y) on level. It builds a static model or an
    * ActionDispatcher according to shape and rotation, adds it to sceneGraph, then updates
    * MathUtil.tileFlags shadows, SceneBuilder.blockFlags and collisionMap. rotation must be 0 to
    * 3, since it indexes four-entry tables; x and y need room one tile beyond the footprint for
    * the neighbour writes. A null collisionMap skips only collision.
    */
   static final void addLocation(int level, int x, int y, int id, int rotation, int shape, SceneGraph sceneGraph, CollisionMap collisionMap, int guard) {
      try {
         // With lowMemory set and bit 0x2 clear in the level-0 flags of this tile, a tile whose
         // own level flags have bit 0x10 set gets nothing at all: no model, no sound spawn and no
         // collision.
         if (client.lowMemory && 0 == (SceneBuilder.tileFlags[0][x][y] & 0x2)) {
            // Every comparison of guard with -1690999410 in this method leaves it, by return or
            // IllegalStateException, unless guard equals that constant. With the expected value
            // these checks change nothing, and the surrounding statements run in order.
            if (guard != -1690999410) {
               return;
            }

            if (0 != (SceneBuilder.tileFlags[level][x][y] & 0x10)) {
               return;
            }
         }
         // minLevel tracks the lowest level placed so far, compared and stored through the
         // constants shown. A call at a lower level lowers it before any other work.
         if (level < SceneBuilder.minLevel * 210861461) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            SceneBuilder.minLevel = -163519043 * level;
         }
         ObjectDefinition definition = ObjectDefinition.loadObjectDef(id);
         int sizeX;
         int sizeY;
         // For rotations 1 and 3 the two footprint fields trade axes. A definition whose sizeY
         // reads 2 and footprintRadius reads 1 covers 2 by 1 tiles at rotation 0 and 1 by 2 at
         // rotation 1.
         if (1 != rotation && 3 != rotation) {
            sizeX = 950062565 * definition.sizeY;
            sizeY = 1522492745 * definition.footprintRadius;
         } else {
            sizeX = definition.footprintRadius * 1522492745;
            sizeY = 950062565 * definition.sizeY;
         }
         int x0;
         int x1;
         // When the footprint ends within 104 tiles, height is sampled around its centre: sizeX 3
         // at x 10 gives x0 11 and x1 12, while sizeX 2 gives 11 and 11. A footprint past 104
         // falls back to the tile and its neighbour x+1.
         if (sizeX + x <= 104) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            x0 = x + (sizeX >> 1);
            x1 = x + (sizeX + 1 >> 1);
         } else {
            x0 = x;
            x1 = 1 + x;
         }
         int y0;
         int y1;
         if (sizeY + y <= 104) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            y0 = y + (sizeY >> 1);
            y1 = (1 + sizeY >> 1) + y;
         } else {
            y0 = y;
            y1 = 1 + y;
         }
         // This level's height grid is also passed to every getBaseModel call below, along with
         // the averaged height and the fine centre point.
         int[][] h = SceneBuilder.heights[level];
         // average height of the four corner samples
         int height = h[x0][y0] + h[x1][y0] + h[x0][y1] + h[x1][y1] >> 2;
         // Fine coordinates use 128 units per tile, and adding size*64 puts the point at the
         // footprint centre. For example, x 10 with sizeX 3 gives 1280 + 192 = 1472, one and a
         // half tiles in.
         int localX = (x << 7) + (sizeX << 6);
         int localY = (y << 7) + (sizeY << 6);
         // The packed key goes with meta to every SceneGraph add call below. Shapes 5, 6 and 8
         // later read back the wall's tag through getWallTag, which comes from such a key.
         long key = RegionData.packKey(x, y, 2, definition.modelState * -302869057 == 0, id, 1804343744);
         // meta keeps shape in the low six bits and rotation from bit 6 up, with 256 added when
         // interactMask is 1. Rotation 2 with shape 10 gives 138, or 394 with the flag; shapes of
         // 64 or more would run into the rotation bits.
         int meta = (rotation << 6) + shape;
         if (1688064541 * definition.interactMask == 1) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            meta += 256;
         }
         // Objects whose definition reports a renderable model also get a LocSpawn. It carries the
         // plane, the tile bounds from (x, y) to (x+size, y+size) and the ambient sound fields,
         // and is listed in the shared LocSpawn.spawns before any model is placed.
         if (definition.hasRenderableModel(-2084886497)) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            LocSpawn spawn = new LocSpawn();
            spawn.plane = level * -734270685;
            spawn.minX = x * 361893760;
            spawn.minY = -269403264 * y;
            int objSizeX = 950062565 * definition.sizeY;
            int objSizeY = definition.footprintRadius * 1522492745;
            // Recomputes the rotated footprint the same way as above: rotations 1 and 3 swap the
            // axes, 0 and 2 keep them.
            if (rotation != 1) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               if (3 == rotation) {
                  objSizeX = definition.footprintRadius * 1522492745;
                  objSizeY = 950062565 * definition.sizeY;
               }
            } else {
               objSizeX = definition.footprintRadius * 1522492745;
               objSizeY = 950062565 * definition.sizeY;
            }
            spawn.maxX = -1173899904 * (x + objSizeX);
            spawn.maxY = 595290496 * (y + objSizeY);
            spawn.soundId = definition.animId * 1549207833;
            spawn.radius = definition.ambientSoundRadius * 1387628672;
            spawn.minDelay = definition.ambientSoundMin * -756985073;
            spawn.maxDelay = -104012963 * definition.ambientSoundMax;
            spawn.soundIds = definition.ambientSoundIds;
            // With impostors, the spawn keeps the definition and resolveImpostor runs before the
            // spawn is added to the list.
            if (definition.impostorIds != null) {
               if (guard != -1690999410) {
                  return;
               }

               spawn.definition = definition;
               spawn.resolveImpostor((byte) -68);
            }
            LocSpawn.spawns.add(spawn);
            if (null != spawn.soundIds) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               // The first delay is drawn from minDelay up to, but not including, maxDelay, both
               // read through their constants. Math.random() is below 1, so the cast stays under
               // the span, and equal bounds give exactly minDelay.
               spawn.delay = (100138419 * spawn.minDelay + (int) (Math.random() * (708593769 * spawn.maxDelay - 100138419 * spawn.minDelay))) * -1650639169;
            }
         }
         SceneEntity entity;
         // Shape 22 is a ground decoration. It goes to addGroundDecoration without any footprint
         // size, and blocks its single tile only when interactType is 1.
         if (shape == 22) {
            if (guard != -1690999410) {
               return;
            }

            // In low memory, a ground decoration is dropped before any model is built when its
            // modelState is 0, its interactType is not 1 and it is not hollow.
            if (client.lowMemory) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               if (-302869057 * definition.modelState == 0 && 1 != 1421419631 * definition.interactType) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  if (!definition.hollow) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     return;
                  }
               }
            }
            // This is the model rule shared by every shape. With no animation (textureId -1) and no
            // impostors a static model is built here. Otherwise an ActionDispatcher is placed and
            // the model is resolved later.
            if (-1 == -796877595 * definition.textureId) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               if (definition.impostorIds == null) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  entity = definition.getBaseModel(22, rotation, h, localX, height, localY, (byte) -17);
               } else {
                  entity = new ActionDispatcher(id, 22, rotation, level, x, y, definition.textureId * -796877595, true, null);
               }
            } else {
               entity = new ActionDispatcher(id, 22, rotation, level, x, y, definition.textureId * -796877595, true, null);
            }
            sceneGraph.addGroundDecoration(level, x, y, height, entity, key, meta);
            if (1 == definition.interactType * 1421419631) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               if (null != collisionMap) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  // A ground decoration blocks only (x, y), never the wider footprint, even for a
                  // multi-tile definition.
                  collisionMap.setBlockedTile(x, y, (short) 5864);
               }
            }
            return;
         }
         // Shapes other than 10 and 11 are dispatched in this block and return from it. Shape 10
         // skips the block, and shape 11 reaches the full-footprint code at the end after the
         // check below.
         if (10 != shape) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            if (shape != 11) {
               // Shapes 12 and up (22 has already returned) become 1 by 1 game objects with extra
               // 0, while collision still uses the full rotated footprint.
               if (shape >= 12) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  if (-1 == definition.textureId * -796877595) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           return;
                        }

                        entity = definition.getBaseModel(shape, rotation, h, localX, height, localY, (byte) -76);
                     } else {
                        entity = new ActionDispatcher(id, shape, rotation, level, x, y, definition.textureId * -796877595, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, shape, rotation, level, x, y, definition.textureId * -796877595, true, null);
                  }
                  sceneGraph.addGameObject(level, x, y, height, 1, 1, entity, 0, key, meta);
                  if (shape >= 12) {
                     if (guard != -1690999410) {
                        return;
                     }

                     // Only shapes 12 and 14 to 17 set occlusion bits 0x924 on the tile, and only
                     // above level 0; shape 13 and shapes over 17 leave blockFlags alone.
                     if (!(shape > 17)) {
                        if (shape != 13) {
                           if (guard != -1690999410) {
                              throw new IllegalStateException();
                           }

                           if (level > 0) {
                              if (guard != -1690999410) {
                                 throw new IllegalStateException();
                              }

                              SceneBuilder.blockFlags[level][x][y] |= 0x924;
                           }
                        }
                     }
                  }
                  if (1421419631 * definition.interactType != 0) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (null != collisionMap) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        collisionMap.addAreaFlags(x, y, sizeX, sizeY, definition.solid, -2084843761);
                     }
                  }
                  return;
               }
               // Shape 0 is a single wall on the edge chosen by wallFlags[rotation]. Shadowing
               // writes 50 into two tileFlags entries along that edge, and culling ORs 0x249 or
               // 0x492 into one blockFlags entry.
               if (shape == 0) {
                  if (-1 == -796877595 * definition.textureId) {
                     if (guard != -1690999410) {
                        return;
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        entity = definition.getBaseModel(0, rotation, h, localX, height, localY, (byte) -124);
                     } else {
                        entity = new ActionDispatcher(id, 0, rotation, level, x, y, -796877595 * definition.textureId, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, 0, rotation, level, x, y, -796877595 * definition.textureId, true, null);
                  }
                  sceneGraph.addWall(level, x, y, height, entity, null, SceneBuilder.wallFlags[rotation], 0, key, meta);
                  // Rotation picks the shaded edge: 0 marks (x,y) and (x,y+1), 1 marks (x,y+1) and
                  // (x+1,y+1), 2 marks (x+1,y) and (x+1,y+1), and 3 marks (x,y) and (x+1,y).
                  if (0 == rotation) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.shadowed) {
                        MathUtil.tileFlags[level][x][y] = 50;
                        MathUtil.tileFlags[level][x][y + 1] = 50;
                     }
                     if (definition.culled) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        SceneBuilder.blockFlags[level][x][y] |= 0x249;
                     }
                  } else if (rotation == 1) {
                     if (definition.shadowed) {
                        MathUtil.tileFlags[level][x][y + 1] = 50;
                        MathUtil.tileFlags[level][x + 1][1 + y] = 50;
                     }
                     if (definition.culled) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        SceneBuilder.blockFlags[level][x][1 + y] |= 0x492;
                     }
                  } else if (rotation == 2) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.shadowed) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][1 + x][y] = 50;
                        MathUtil.tileFlags[level][x + 1][1 + y] = 50;
                     }
                     if (definition.culled) {
                        SceneBuilder.blockFlags[level][1 + x][y] |= 0x249;
                     }
                  } else if (rotation == 3) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.shadowed) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][x][y] = 50;
                        MathUtil.tileFlags[level][1 + x][y] = 50;
                     }
                     if (definition.culled) {
                        SceneBuilder.blockFlags[level][x][y] |= 0x492;
                     }
                  }
                  // Wall collision goes through addWallFlags with shape and rotation rather than
                  // the footprint, and is skipped when collisionMap is null.
                  if (definition.interactType * 1421419631 != 0) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (collisionMap != null) {
                        if (guard != -1690999410) {
                           return;
                        }

                        collisionMap.addWallFlags(x, y, shape, rotation, definition.solid, (byte) -76);
                     }
                  }
                  // A contrast other than 16 is passed to setTileOffset. Shapes 5, 6 and 8 read
                  // this same contrast back from the wall's definition to offset decorations
                  // placed later on this tile.
                  if (16 != -1920170119 * definition.contrast) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     sceneGraph.setTileOffset(level, x, y, definition.contrast * -1920170119);
                  }
                  return;
               }
               // Shapes 1 and 3 use cornerBits[rotation] in place of wallFlags and shade a single
               // corner: rotation 0 marks (x,y+1), 1 marks (x+1,y+1), 2 marks (x+1,y) and 3 marks
               // (x,y). Neither sets culling bits or a tile offset.
               if (shape == 1) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  // A static model is built only when textureId is -1 and there are no impostors;
                  // any other definition gets an ActionDispatcher carrying textureId.
                  if (-1 == -796877595 * definition.textureId && definition.impostorIds == null) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     entity = definition.getBaseModel(1, rotation, h, localX, height, localY, (byte) -120);
                  } else {
                     entity = new ActionDispatcher(id, 1, rotation, level, x, y, -796877595 * definition.textureId, true, null);
                  }
                  sceneGraph.addWall(level, x, y, height, entity, null, SceneBuilder.cornerBits[rotation], 0, key, meta);
                  if (definition.shadowed) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (0 == rotation) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][x][1 + y] = 50;
                     } else if (rotation == 1) {
                        MathUtil.tileFlags[level][x + 1][1 + y] = 50;
                     } else if (rotation == 2) {
                        MathUtil.tileFlags[level][1 + x][y] = 50;
                     } else if (rotation == 3) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][x][y] = 50;
                     }
                  }
                  if (definition.interactType * 1421419631 != 0) {
                     if (guard != -1690999410) {
                        return;
                     }

                     if (null != collisionMap) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        collisionMap.addWallFlags(x, y, shape, rotation, definition.solid, (byte) -37);
                     }
                  }
                  return;
               }
               // Shape 2 places two wall pieces on one tile. The first uses rotation+4 as its
               // model rotation with wallFlags[rotation]; the second uses the next rotation index
               // with its own wallFlags.
               if (shape == 2) {
                  if (guard != -1690999410) {
                     return;
                  }

                  // Wraps with & 3, so rotation 3 gives 0 and rotation 1 gives 2.
                  int nextRotation = 1 + rotation & 3;
                  SceneEntity firstEntity;
                  SceneEntity secondEntity;
                  if (-796877595 * definition.textureId == -1) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        firstEntity = definition.getBaseModel(2, 4 + rotation, h, localX, height, localY, (byte) -1);
                        secondEntity = definition.getBaseModel(2, nextRotation, h, localX, height, localY, (byte) -94);
                     } else {
                        firstEntity = new ActionDispatcher(id, 2, rotation + 4, level, x, y, definition.textureId * -796877595, true, null);
                        secondEntity = new ActionDispatcher(id, 2, nextRotation, level, x, y, definition.textureId * -796877595, true, null);
                     }
                  } else {
                     firstEntity = new ActionDispatcher(id, 2, rotation + 4, level, x, y, definition.textureId * -796877595, true, null);
                     secondEntity = new ActionDispatcher(id, 2, nextRotation, level, x, y, definition.textureId * -796877595, true, null);
                  }
                  sceneGraph.addWall(level, x, y, height, firstEntity, secondEntity, SceneBuilder.wallFlags[rotation], SceneBuilder.wallFlags[nextRotation], key, meta);
                  // Culling marks the tiles the two pieces lie along. For example, rotation 0 ORs
                  // 0x249 into (x,y) and 0x492 into (x,y+1), and rotation 1 ORs 0x492 into (x,y+1)
                  // and 0x249 into (x+1,y).
                  if (definition.culled) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (rotation == 0) {
                        if (guard != -1690999410) {
                           return;
                        }

                        SceneBuilder.blockFlags[level][x][y] |= 0x249;
                        SceneBuilder.blockFlags[level][x][1 + y] |= 0x492;
                     } else if (1 == rotation) {
                        if (guard != -1690999410) {
                           return;
                        }

                        SceneBuilder.blockFlags[level][x][y + 1] |= 0x492;
                        SceneBuilder.blockFlags[level][x + 1][y] |= 0x249;
                     } else if (rotation == 2) {
                        if (guard != -1690999410) {
                           return;
                        }

                        SceneBuilder.blockFlags[level][1 + x][y] |= 0x249;
                        SceneBuilder.blockFlags[level][x][y] |= 0x492;
                     } else if (rotation == 3) {
                        if (guard != -1690999410) {
                           return;
                        }

                        SceneBuilder.blockFlags[level][x][y] |= 0x492;
                        SceneBuilder.blockFlags[level][x][y] |= 0x249;
                     }
                  }
                  // Collision and tile offset follow the same rules as shape 0, with shape 2
                  // passed to addWallFlags.
                  if (definition.interactType * 1421419631 != 0 && collisionMap != null) {
                     if (guard != -1690999410) {
                        return;
                     }

                     collisionMap.addWallFlags(x, y, shape, rotation, definition.solid, (byte) 2);
                  }
                  if (16 != definition.contrast * -1920170119) {
                     sceneGraph.setTileOffset(level, x, y, -1920170119 * definition.contrast);
                  }
                  return;
               }
               // Shape 3 follows shape 1 step for step, passing its own shape number to the model
               // and collision calls.
               if (shape == 3) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  if (-1 == -796877595 * definition.textureId) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        entity = definition.getBaseModel(3, rotation, h, localX, height, localY, (byte) -74);
                     } else {
                        entity = new ActionDispatcher(id, 3, rotation, level, x, y, -796877595 * definition.textureId, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, 3, rotation, level, x, y, -796877595 * definition.textureId, true, null);
                  }
                  sceneGraph.addWall(level, x, y, height, entity, null, SceneBuilder.cornerBits[rotation], 0, key, meta);
                  if (definition.shadowed) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (rotation == 0) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][x][1 + y] = 50;
                     } else if (rotation == 1) {
                        MathUtil.tileFlags[level][x + 1][1 + y] = 50;
                     } else if (rotation == 2) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        MathUtil.tileFlags[level][1 + x][y] = 50;
                     } else if (3 == rotation) {
                        MathUtil.tileFlags[level][x][y] = 50;
                     }
                  }
                  if (definition.interactType * 1421419631 != 0) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (null != collisionMap) {
                        if (guard != -1690999410) {
                           return;
                        }

                        collisionMap.addWallFlags(x, y, shape, rotation, definition.solid, (byte) -64);
                     }
                  }
                  return;
               }
               // Shape 9 is added as a 1 by 1 game object, like shapes 12 and up. Its collision
               // covers the full rotated footprint, and a contrast other than 16 sets the tile
               // offset.
               if (shape == 9) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  if (-796877595 * definition.textureId == -1) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.impostorIds) {
                        if (guard != -1690999410) {
                           return;
                        }

                        entity = definition.getBaseModel(shape, rotation, h, localX, height, localY, (byte) -4);
                     } else {
                        entity = new ActionDispatcher(id, shape, rotation, level, x, y, definition.textureId * -796877595, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, shape, rotation, level, x, y, definition.textureId * -796877595, true, null);
                  }
                  sceneGraph.addGameObject(level, x, y, height, 1, 1, entity, 0, key, meta);
                  if (0 != definition.interactType * 1421419631 && null != collisionMap) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     collisionMap.addAreaFlags(x, y, sizeX, sizeY, definition.solid, -1948917995);
                  }
                  if (16 != definition.contrast * -1920170119) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     sceneGraph.setTileOffset(level, x, y, definition.contrast * -1920170119);
                  }
                  return;
               }
               // Shape 4 is a wall decoration with no offset. The static-model case adds and
               // returns early; every other case falls through to the ActionDispatcher below.
               if (shape == 4) {
                  if (-1 == -796877595 * definition.textureId) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        entity = definition.getBaseModel(4, rotation, h, localX, height, localY, (byte) -97);
                        sceneGraph.addWallDecor(level, x, y, height, entity, null, SceneBuilder.wallFlags[rotation], 0, 0, 0, key, meta);
                        return;
                     }
                  }
                  entity = new ActionDispatcher(id, 4, rotation, level, x, y, definition.textureId * -796877595, true, null);
                  sceneGraph.addWallDecor(level, x, y, height, entity, null, SceneBuilder.wallFlags[rotation], 0, 0, 0, key, meta);
                  return;
               }
               // Shape 5 pushes a decoration out from the wall under it. The offset starts at 16,
               // becomes the existing wall's contrast when getWallTag returns a non-zero tag, and
               // is scaled per axis by dirDx and dirDy at the rotation. Its model is built as
               // shape 4.
               if (shape == 5) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  int offset = 16;
                  long existingKey = sceneGraph.getWallTag(level, x, y);
                  if (0L != existingKey) {
                     // The wall's id is taken from the tag by EventQueue.getValue, and its
                     // definition is loaded only to read contrast. A wall with contrast 10 gives
                     // an offset of 10 instead of 16.
                     offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingKey)).contrast * -1920170119;
                  }
                  if (definition.textureId * -796877595 == -1) {
                     if (guard != -1690999410) {
                        return;
                     }

                     if (definition.impostorIds == null) {
                        entity = definition.getBaseModel(4, rotation, h, localX, height, localY, (byte) -78);
                     } else {
                        entity = new ActionDispatcher(id, 4, rotation, level, x, y, definition.textureId * -796877595, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, 4, rotation, level, x, y, definition.textureId * -796877595, true, null);
                  }
                  sceneGraph.addWallDecor(level, x, y, height, entity, null, SceneBuilder.wallFlags[rotation], 0, SceneBuilder.dirDx[rotation] * offset, offset * SceneBuilder.dirDy[rotation], key, meta);
                  return;
               }
               // Shape 6 uses model rotation rotation+4 and flag 256, and passes rotation on. Its
               // offset is 8 with no wall, or half the wall's contrast, so 16 gives 8 and 10 gives
               // 5; it is then scaled by colorTable and cornerDy at the rotation.
               if (shape == 6) {
                  int offset = 8;
                  long existingKey = sceneGraph.getWallTag(level, x, y);
                  if (existingKey != 0L) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingKey)).contrast * -1920170119 / 2;
                  }
                  if (-796877595 * definition.textureId == -1) {
                     if (guard != -1690999410) {
                        return;
                     }

                     if (null == definition.impostorIds) {
                        entity = definition.getBaseModel(4, 4 + rotation, h, localX, height, localY, (byte) -60);
                     } else {
                        entity = new ActionDispatcher(id, 4, 4 + rotation, level, x, y, -796877595 * definition.textureId, true, null);
                     }
                  } else {
                     entity = new ActionDispatcher(id, 4, 4 + rotation, level, x, y, -796877595 * definition.textureId, true, null);
                  }
                  sceneGraph.addWallDecor(level, x, y, height, entity, null, 256, rotation, SceneBuilder.colorTable[rotation] * offset, offset * SceneBuilder.cornerDy[rotation], key, meta);
                  return;
               }
               // Shape 7 turns the decoration to the opposite rotation and applies no offset;
               // rotation + 2 & 3 maps 0 to 2, 1 to 3, 2 to 0 and 3 to 1.
               if (shape == 7) {
                  if (guard != -1690999410) {
                     return;
                  }

                  int oppositeRotation = rotation + 2 & 3;
                  if (definition.textureId * -796877595 == -1) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (null == definition.impostorIds) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        entity = definition.getBaseModel(4, oppositeRotation + 4, h, localX, height, localY, (byte) 22);
                        sceneGraph.addWallDecor(level, x, y, height, entity, null, 256, oppositeRotation, 0, 0, key, meta);
                        return;
                     }
                  }
                  entity = new ActionDispatcher(id, 4, 4 + oppositeRotation, level, x, y, definition.textureId * -796877595, true, null);
                  sceneGraph.addWallDecor(level, x, y, height, entity, null, 256, oppositeRotation, 0, 0, key, meta);
                  return;
               }
               // Shape 8 places two decorations, one at rotation+4 and one at the opposite
               // rotation+4. They share one offset, computed as for shape 6 and applied with the
               // original rotation's colorTable and cornerDy entries.
               if (shape == 8) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  int offset = 8;
                  long existingKey = sceneGraph.getWallTag(level, x, y);
                  if (existingKey != 0L) {
                     offset = ObjectDefinition.loadObjectDef(EventQueue.getValue(existingKey)).contrast * -1920170119 / 2;
                  }
                  int oppositeRotation = rotation + 2 & 3;
                  SceneEntity firstEntity;
                  SceneEntity secondEntity;
                  if (-1 == definition.textureId * -796877595) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     if (definition.impostorIds == null) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        firstEntity = definition.getBaseModel(4, 4 + rotation, h, localX, height, localY, (byte) -71);
                        secondEntity = definition.getBaseModel(4, oppositeRotation + 4, h, localX, height, localY, (byte) -60);
                     } else {
                        firstEntity = new ActionDispatcher(id, 4, 4 + rotation, level, x, y, -796877595 * definition.textureId, true, null);
                        secondEntity = new ActionDispatcher(id, 4, 4 + oppositeRotation, level, x, y, definition.textureId * -796877595, true, null);
                     }
                  } else {
                     firstEntity = new ActionDispatcher(id, 4, 4 + rotation, level, x, y, -796877595 * definition.textureId, true, null);
                     secondEntity = new ActionDispatcher(id, 4, 4 + oppositeRotation, level, x, y, definition.textureId * -796877595, true, null);
                  }
                  sceneGraph.addWallDecor(level, x, y, height, firstEntity, secondEntity, 256, rotation, SceneBuilder.colorTable[rotation] * offset, SceneBuilder.cornerDy[rotation] * offset, key, meta);
                  return;
               }
               // Shapes 0 to 9 and 12 and up return above, so only a negative shape reaches this
               // line. It places nothing here, though a LocSpawn may already have been listed.
               return;
            }
            if (guard != -1690999410) {
               return;
            }
         }
         // shapes 10 and 11: centrepiece objects spanning the full footprint
         if (-796877595 * definition.textureId == -1 && null == definition.impostorIds) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            entity = definition.getBaseModel(10, rotation, h, localX, height, localY, (byte) -26);
         } else {
            entity = new ActionDispatcher(id, 10, rotation, level, x, y, definition.textureId * -796877595, true, null);
         }
         // When entity is null, no game object or shadow is added, but the collision step below
         // still runs.
         if (null != entity) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            int extra;
            // Shape 11 passes 256 as the extra argument to addGameObject and shape 10 passes 0;
            // both use the full rotated footprint sizeX by sizeY.
            if (11 == shape) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               extra = 256;
            } else {
               extra = 0;
            }
            // Shadow flags are written only when addGameObject returns true. A false result skips
            // them but not the collision update.
            if (sceneGraph.addGameObject(level, x, y, height, sizeX, sizeY, entity, extra, key, meta)) {
               if (guard != -1690999410) {
                  return;
               }

               if (definition.shadowed) {
                  if (guard != -1690999410) {
                     throw new IllegalStateException();
                  }

                  // Shadow strength is 15 for an entity that is not a Model. A Model uses a
                  // quarter of its height capped at 30, so height 100 gives 25 and height 200
                  // gives 30.
                  int shadow = 15;
                  if (entity instanceof Model) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     shadow = ((Model) entity).getHeight() / 4;
                     if (shadow > 30) {
                        shadow = 30;
                     }
                  }
                  // Both loops are inclusive and cover (sizeX+1) by (sizeY+1) entries, 9 for a 2
                  // by 2 object, so tileFlags needs room one past the footprint. An entry is only
                  // raised to the shadow value, never lowered.
                  for (int dx = 0; dx <= sizeX; dx++) {
                     if (guard != -1690999410) {
                        throw new IllegalStateException();
                     }

                     for (int dy = 0; dy <= sizeY; dy++) {
                        if (guard != -1690999410) {
                           throw new IllegalStateException();
                        }

                        if (shadow > MathUtil.tileFlags[level][x + dx][dy + y]) {
                           if (guard != -1690999410) {
                              return;
                           }

                           MathUtil.tileFlags[level][dx + x][y + dy] = (byte) shadow;
                        }
                     }
                  }
               }
            }
         }
         // Full-footprint collision for shapes 10 and 11 applies whenever interactType is non-zero
         // and a collisionMap is given, even when no entity was placed.
         if (1421419631 * definition.interactType != 0) {
            if (guard != -1690999410) {
               throw new IllegalStateException();
            }

            if (null != collisionMap) {
               if (guard != -1690999410) {
                  throw new IllegalStateException();
               }

               collisionMap.addAreaFlags(x, y, sizeX, sizeY, definition.solid, -1939556917);
            }
         }
         return;
      } catch (RuntimeException ex) {
         // A RuntimeException from any step is rethrown wrapped with this label. Writes to the
         // scene, spawn list or flag arrays made before it are not undone.
         throw SceneUtil.wrapException(ex, "an.t(" + ')');
      }
   }

   // static holder; construction always fails
   SceneTiles() throws Throwable {
      try {
         // Error is not a RuntimeException, so the catch below does not apply and the Error itself
         // reaches the caller.
         throw new Error();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "an.<init>(" + ')');
      }
   }
}

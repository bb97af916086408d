/*
 * Orders LoginScreen records by their timestamp product and serves as EntryList.idComparator, so
 * Collections.sort calls compare, which funnels into compareIds. The class also holds static
 * client helpers unrelated to comparing. updateAreaSounds starts, adjusts and stops positional
 * sounds for every LocSpawn around a point. popStackEntry takes an entry from IntStack.worlds.
 * flushCacheFile writes the current settings to a preferences file, and closeAllCaches empties
 * four Component2 caches.
 */
package unnamed;

import java.util.Comparator;

final class RecordComparator2 implements Comparator {
   static final int idComparator = 8;


   /**
    * Returns -1, 0 or 1 from comparisons rather than subtracting, because the difference of two
    * long timestamps could overflow or lose bits when narrowed to int. For example, products 5 and
    * 9 give -1, while 9 and 9 give 0.
    */
   int compareIds(LoginScreen first, LoginScreen second, byte check) {
      try {
         int result;
         if(first.timestamp * 3311995201519859273L < second.timestamp * 3311995201519859273L) {
            if(check >= 20) {
               throw new IllegalStateException();
            }

            result = -1;
         } else {
            result = first.timestamp * 3311995201519859273L == second.timestamp * 3311995201519859273L?0:1;
         }

         return result;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.s(" + ')');
      }
   }

   /**
    * Gives the same three-way result as compareIds without the extra parameter; compareKeysCopy
    * below is identical.
    */
   int compareKeys(LoginScreen first, LoginScreen second) {
      return first.timestamp * 3311995201519859273L < second.timestamp * 3311995201519859273L?-1:(first.timestamp * 3311995201519859273L == second.timestamp * 3311995201519859273L?0:1);
   }

   /**
    * Keeps Object identity equality, so two instances are equal only if they are the same object.
    */
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.equals(" + ')');
      }
   }

   public int compareObjects(Object first, Object second) {
      return this.compareIds((LoginScreen)first, (LoginScreen)second, (byte)-126);
   }

   /**
    * This is the Comparator entry point. An argument that is not a LoginScreen fails the cast, and
    * the ClassCastException is rethrown through SceneUtil.wrapException.
    */
   public int compare(Object first, Object second) {
      try {
         return this.compareIds((LoginScreen)first, (LoginScreen)second, (byte)-1);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.compare(" + ')');
      }
   }

   public boolean identityEquals(Object other) {
      return super.equals(other);
   }

   int compareKeysCopy(LoginScreen first, LoginScreen second) {
      return first.timestamp * 3311995201519859273L < second.timestamp * 3311995201519859273L?-1:(first.timestamp * 3311995201519859273L == second.timestamp * 3311995201519859273L?0:1);
   }

   /**
    * Runs once per call over the whole LocSpawn.spawns list and skips spawns that have neither a
    * soundId (product not -1) nor a soundIds array. For every other spawn it measures how far the
    * point (x, y) lies outside the spawn's box. A spawn within radius plus 64 of the point, on the
    * same plane and with client volume non-zero, keeps or starts its sounds at a distance-scaled
    * volume. Every other sound-bearing spawn has both of its streams removed from the mixer.
    */
   static void updateAreaSounds(int plane, int x, int y, int cycles, byte check) {
      try {
         for(LocSpawn spawn = (LocSpawn)LocSpawn.spawns.first(); spawn != null; spawn = (LocSpawn)LocSpawn.spawns.next()) {
            if(check <= 0) {
               throw new IllegalStateException();
            }

            if(-752039095 * spawn.soundId != -1 || null != spawn.soundIds) {
               // distance from the point to the sound's bounding box
               int distance = 0;
               // The horizontal and vertical gaps are added together, and an axis on which the
               // point lies inside the box adds 0. For example, x 10 past maxX and y 3 below minY
               // gives 13.
               if(x > 1376822595 * spawn.maxX) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  distance += x - 1376822595 * spawn.maxX;
               } else if(x < -902080545 * spawn.minX) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  distance += -902080545 * spawn.minX - x;
               }

               if(y > 925684059 * spawn.maxY) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  distance += y - 925684059 * spawn.maxY;
               } else if(y < -1320380601 * spawn.minY) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  distance += -1320380601 * spawn.minY - y;
               }

               // This test passes for distances up to radius plus 64.
               if(distance - 64 <= spawn.radius * -980426623 && 0 != 300836983 * client.volume) {
                  if(check <= 0) {
                     break;
                  }

                  if(plane == -520446837 * spawn.plane) {
                     // The first 64 units count as full volume. The distance is reduced by 64 and
                     // clamped at 0, so the volume below reaches 0 exactly at radius plus 64.
                     distance -= 64;
                     if(distance < 0) {
                        distance = 0;
                     }

                     // Volume scales linearly with the reduced distance d as client volume *
                     // (radius - d) / radius. For example, volume 255, radius 512 and distance 192
                     // give d 128, and 255 * 384 / 512 = 191 after integer division.
                     int soundVolume = 300836983 * client.volume * (-980426623 * spawn.radius - distance) / (-980426623 * spawn.radius);
                     // The looping stream (setLoops(-1)) is created once and afterwards only has
                     // its volume changed. It needs a soundId of 0 or more. If the effect can't be
                     // loaded, nothing is stored and the load is retried on the next call.
                     if(spawn.loopSound == null) {
                        if(check <= 0) {
                           break;
                        }

                        if(-752039095 * spawn.soundId >= 0) {
                           SoundEffect loopEffect = SoundEffect.loadFromArchiveAlt(RegionData.indexLoader, -752039095 * spawn.soundId, 0);
                           if(loopEffect != null) {
                              Animation loopStream = Animation.create(loopEffect.toSampleObject().resample(Strings.context), 100, soundVolume);
                              loopStream.setLoops(-1);
                              ConfigSource.mixer.addStream(loopStream);
                              spawn.loopSound = loopStream;
                           }
                        }
                     } else {
                        spawn.loopSound.setVolume(soundVolume);
                     }

                     // Handles random one-shot sounds. While none is playing, the delay countdown
                     // is lowered by an amount taken from cycles. Once it reaches 0 or below, a
                     // random entry of soundIds is played once and the countdown restarts at the
                     // minDelay product plus a truncated random part of the gap to the maxDelay
                     // product. A failed load leaves the countdown at or below 0, so another pick
                     // happens on the next call.
                     if(spawn.randomSound == null) {
                        if(null != spawn.soundIds) {
                           if(check <= 0) {
                              throw new IllegalStateException();
                           }

                           if((spawn.delay = spawn.delay - -1650639169 * cycles) * -1871367873 <= 0) {
                              if(check <= 0) {
                                 throw new IllegalStateException();
                              }

                              int index = (int)(Math.random() * spawn.soundIds.length);
                              SoundEffect effect = SoundEffect.loadFromArchiveAlt(RegionData.indexLoader, spawn.soundIds[index], 0);
                              if(effect != null) {
                                 if(check <= 0) {
                                    break;
                                 }

                                 Animation stream = Animation.create(effect.toSampleObject().resample(Strings.context), 100, soundVolume);
                                 stream.setLoops(0);
                                 ConfigSource.mixer.addStream(stream);
                                 spawn.randomSound = stream;
                                 spawn.delay = (spawn.minDelay * 100138419 + (int)(Math.random() * (spawn.maxDelay * 708593769 - 100138419 * spawn.minDelay))) * -1650639169;
                              }
                           }
                        }
                     } else {
                        spawn.randomSound.setVolume(soundVolume);
                        // Once isLinked reports false, the reference is dropped so the countdown
                        // above can schedule the next one-shot.
                        if(!spawn.randomSound.isLinked()) {
                           if(check <= 0) {
                              throw new IllegalStateException();
                           }

                           spawn.randomSound = null;
                        }
                     }
                     // Skips the removal below, which only applies to spawns that are out of
                     // range, on another plane, or reached while client volume is 0.
                     continue;
                  }

                  if(check <= 0) {
                     throw new IllegalStateException();
                  }
               }

               // Both streams are taken out of the mixer and cleared, so they are rebuilt from
               // scratch if the point comes back in range.
               if(null != spawn.loopSound) {
                  if(check <= 0) {
                     break;
                  }

                  ConfigSource.mixer.removeStreamLocked(spawn.loopSound);
                  spawn.loopSound = null;
               }

               if(null != spawn.randomSound) {
                  if(check <= 0) {
                     throw new IllegalStateException();
                  }

                  ConfigSource.mixer.removeStreamLocked(spawn.randomSound);
                  spawn.randomSound = null;
               }
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.i(" + ')');
      }
   }

   /**
    * When the depth product is below the worldCount product, returns an element of IntStack.worlds
    * after updating IntStack.depth. Otherwise it returns null and leaves depth unchanged.
    */
   static IntStack popStackEntry(int check) {
      try {
         if(315503089 * IntStack.depth < -1559226187 * IntStack.worldCount) {
            if(check == 1281597644) {
               throw new IllegalStateException();
            }

            return IntStack.worlds[(IntStack.depth -= 1712677103) * 315503089 - 1];
         }

         return null;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.q(" + ')');
      }
   }

   /**
    * Writes the serialized Network.settings bytes to the preferences file named after
    * TileRange.game. The write and the close sit in separate try blocks, so a failed write still
    * lets an opened file be closed. Every exception is swallowed, so the caller gets no report of
    * a failure.
    */
   static void flushCacheFile(int check) {
      try {
         FileStore store = null;

         try {
            store = TaskScheduler.openPreferencesFile("", TileRange.game.name, true, -2145315442);
            PacketBuffer buffer = Network.settings.writeWithFlag(1073230660);
            // Only the bytes up to the buffer's position product are written, not the whole
            // backing array.
            store.writeBoundedChecked(buffer.data, 0, -823557765 * buffer.position, 160189816);
         } catch (Exception ignored) {
            ;
         }

         try {
            if(store != null && check > -1478944583) {
               store.closeFileChecked(true, 2101797707);
            }
         } catch (Exception ignored) {
            ;
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.i(" + ')');
      }
   }

   /**
    * Clears the sprite, model, texture and font caches held by Component2, in that order.
    */
   public static void closeAllCaches(byte check) {
      try {
         Component2.spriteCache.clear();
         Component2.modelCache.clear();
         Component2.textureCache.clear();
         Component2.fontCache.clear();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "r.g(" + ')');
      }
   }
}

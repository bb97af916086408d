/*
 * Gathers a Comparator that orders LoginScreen entries by their panel's scaled index, together
 * with several static client helpers. The largest helper, executeOpcode, runs integer arithmetic
 * and bit opcodes on the shared ScriptRuntime.intStack, taking operands from the top and leaving
 * one result. The other helpers read a component's op text, format counts, and read npc movement
 * from the packet buffer. They also queue sound effects into parallel client arrays, load health
 * bar definitions through a cache, and react to plane changes. Most methods wrap a
 * RuntimeException with SceneUtil.wrapException and a short tag.
 */
package unnamed;

import java.awt.Image;
import java.util.Comparator;

final class ScriptOps2 implements Comparator {
   public static int sharedCounter;
   public static final int FLAG_A = 2;
   static final int MAX_SLOTS = 16;
   static Image cachedImage;
   static final int FLAG_B = 4;

   // Returns the non-blank action text in the given slot, or null.
   static String getOption(Component2 object, int slot, byte dummy) {
      try {
         // Bit slot+1 of the lookupIndex value is tested for this slot. For example, slot 2 tests
         // bit 3.
         boolean hasOverride = 0 != (Definition2.lookupIndex(object, (byte)-59) >> slot + 1 & 1);
         if(hasOverride && dummy != 0) {
            throw new IllegalStateException();
         }

         // Without the override bit, a null op hook (eventTarget) ends the lookup before the actions array
         // is read.
         if(!hasOverride) {
            if (dummy != 0) {
               throw new IllegalStateException();
            }

            if(null == object.eventTarget) {
               if (dummy != 0) {
                  throw new IllegalStateException();
               }

               return null;
            }
         }

         // Text is returned only when opTexts exists, is long enough to hold the slot, and has a
         // non-null entry that is not all whitespace. An entry of three spaces, for example, fails
         // the trim check and falls through to the final null.
         if(null != object.opTexts) {
            if (dummy != 0) {
               throw new IllegalStateException();
            }

            if(object.opTexts.length > slot) {
               if (dummy != 0) {
                  throw new IllegalStateException();
               }

               if(null != object.opTexts[slot]) {
                  if (dummy != 0) {
                     throw new IllegalStateException();
                  }

                  if(object.opTexts[slot].trim().length() != 0) {
                     return object.opTexts[slot];
                  }

                  if (dummy != 0) {
                     throw new IllegalStateException();
                  }
               }
            }
         }

         return null;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.km(" + ')');
      }
   }

   /**
    * Compares with less-than and equality rather than subtraction, so the result is always exactly
    * -1, 0 or 1 and cannot overflow. For example, scaled indices 3 and 7 give -1.
    */
   int compareIndex(LoginScreen a, LoginScreen b, int dummy) {
      try {
         if(a.panel.index * 1858157699 < b.panel.index * 1858157699) {
            if (dummy == -496481751) {
               throw new IllegalStateException();
            }

            return -1;
         } else if(1858157699 * b.panel.index == 1858157699 * a.panel.index) {
            if (dummy == -496481751) {
               throw new IllegalStateException();
            }

            return 0;
         } else {
            return 1;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.s(" + ')');
      }
   }

   @Override
   public int compare(Object a, Object b) {
      try {
         return this.compareIndex((LoginScreen)a, (LoginScreen)b, 1336373316);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.compare(" + ')');
      }
   }

   /**
    * Values below 999999999 print as plain decimal, negatives included with their minus sign.
    * 999999999 and anything larger print as a single star.
    */
   static final String formatCount(int value, int dummy) {
      try {
         if(value < 999999999) {
            if (dummy == -394234257) {
               throw new IllegalStateException();
            }

            return Integer.toString(value);
         }

         return "*";
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.jp(" + ')');
      }
   }

   public int compareByIndex(Object a, Object b) {
      return this.compareIndex((LoginScreen)a, (LoginScreen)b, -1381822599);
   }

   /**
    * Keeps identity equality from Object, the same as equals.
    */
   public boolean identityEquals(Object o) {
      return super.equals(o);
   }

   /**
    * Drops every entry in VarbitDefinition.varbitCache.
    */
   public static void clearCache(byte dummy) {
      try {
         VarbitDefinition.varbitCache.clear();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.k(" + ')');
      }
   }

   /**
    * Gives the same ordering as compareIndex but without the extra argument or the exception
    * wrapping.
    */
   int compareIndexLoose(LoginScreen a, LoginScreen b) {
      return a.panel.index * 1858157699 < b.panel.index * 1858157699?-1:(1858157699 * b.panel.index == 1858157699 * a.panel.index?0:1);
   }

   /**
    * Gives the same ordering as compareIndex but without the extra argument or the exception
    * wrapping.
    */
   int compareIndexStrict(LoginScreen a, LoginScreen b) {
      return a.panel.index * 1858157699 < b.panel.index * 1858157699?-1:(1858157699 * b.panel.index == 1858157699 * a.panel.index?0:1);
   }

   static final void syncPlayerLevel(byte dummy) {
      try {
         // Acts only when the stored lastPlane differs from WorldState.plane, so repeated calls on
         // the same plane do nothing.
         if(client.lastPlane * -657852683 != -311647147 * WorldState.plane) {
            if (dummy >= 1) {
               throw new IllegalStateException();
            }

            // lastPlane is recorded before buildMinimapTiles runs. If that call throws, the next
            // call will not retry it for the same plane.
            client.lastPlane = WorldState.plane * 145480673;
            MapRegion.buildMinimapTiles(WorldState.plane * -311647147, 1514757872);
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.fh(" + ')');
      }
   }

   static void queueSoundEffect(int id, int radius, int delay, int unused) {
      try {
         // Nothing is queued when the sound effect volume is zero, when radius is zero, or when 50
         // effects are already pending.
         if(0 != 45254171 * client.soundEffectVolume) {
            if (unused == -1320891188) {
               throw new IllegalStateException();
            }

            if(radius != 0 && client.soundEffectCount * -1057223309 < 50) {
               if (unused == -1320891188) {
                  throw new IllegalStateException();
               }

               // The id, radius and delay go into parallel client arrays at the current count, so
               // one slot index describes one queued effect.
               client.soundEffectIds[-1057223309 * client.soundEffectCount] = id;
               client.soundEffectRadii[client.soundEffectCount * -1057223309] = radius;
               client.soundEffectDelays[-1057223309 * client.soundEffectCount] = delay;
               // The sound and location entries of this slot are reset. Otherwise they would keep
               // whatever an earlier effect left in the same slot.
               client.soundEffects[-1057223309 * client.soundEffectCount] = null;
               client.soundEffectLocations[client.soundEffectCount * -1057223309] = 0;
               // The count advances only after the slot is fully written, and then
               // queuedSoundEffectCountChanged is fired.
               client.soundEffectCount += 1013571515;
               client.queuedSoundEffectCountChanged(-1);
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.fg(" + ')');
      }
   }

   int compareIndexMixed(LoginScreen a, LoginScreen b) {
      return a.panel.index * 1858157699 < b.panel.index * 1858157699?-1:(1858157699 * b.panel.index == 1858157699 * a.panel.index?0:1);
   }

   // Integer arithmetic opcodes 4000-4015 and 4018; returns 2 when the opcode is not one of them.
   static int executeOpcode(int opcode, Script script, boolean dummy, int clientTick) {
      try {
         if(4000 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            // For two-operand opcodes, a is read from the deeper slot and b from the slot above it
            // at the reduced stack size. The result is written just below the raised size. For
            // example, a stack ending 7, 3 under 4001 ends with 4.
            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a + b;
            return 1;
         } else if(opcode == 4001) {
            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a - b;
            return 1;
         } else if(4002 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a * b;
            return 1;
         } else if(opcode == 4003) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
            // Integer division truncates toward zero, so -7 / 2 gives -3. A zero divisor throws
            // ArithmeticException, which the catch wraps.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a / b;
            return 1;
         } else if(4004 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            int a = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
            // 4004 yields a random value from 0 to a-1, and 4005 below yields one from 0 to a
            // inclusive. For example, a = 10 gives 0..9 and 0..10 respectively.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)(Math.random() * (double)a);
            return 1;
         } else if(4005 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            int a = ScriptRuntime.intStack[(ScriptRuntime.intStackSize -= 912146837) * 1267204541];
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)(Math.random() * (double)(a + 1));
            return 1;
         } else if(4006 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 265766889;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize];
            int c = ScriptRuntime.intStack[2 + 1267204541 * ScriptRuntime.intStackSize];
            int d = ScriptRuntime.intStack[3 + ScriptRuntime.intStackSize * 1267204541];
            int e = ScriptRuntime.intStack[4 + 1267204541 * ScriptRuntime.intStackSize];
            // Maps e from the range c..d onto a..b. For example, a=0, b=100, c=0, d=10, e=5 gives
            // 50. Multiplying before dividing keeps the truncation to a single step, and d equal
            // to c divides by zero.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a + (b - a) * (e - c) / (d - c);
            return 1;
         } else if(4007 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
            // Adds b percent of a. For example, a=200 and b=15 give 230. The multiply comes first,
            // so small percentages are not lost to truncation.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a + b * a / 100;
            return 1;
         } else if(4008 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize];
            // Sets bit b of a, so a=4 with b=0 gives 5. Java uses only the low five bits of the
            // shift count, so b=33 acts as bit 1.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a | 1 << b;
            return 1;
         } else if(opcode == 4009) {
            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
            // -1 - (1 << b) equals ~(1 << b), so this clears bit b. For example, a=7 with b=1
            // gives 5.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a & -1 - (1 << b);
            return 1;
         } else if(4010 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
            int[] stack = ScriptRuntime.intStack;
            int slot = (ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1;
            int result = 0;
            // Leaves 1 when bit b of a is set and 0 otherwise. For example, a=5 with b=2 leaves 1.
            if(0 != (a & 1 << b)) {
               if (clientTick >= 1757765296) {
                  throw new IllegalStateException();
               }

               result = 1;
            }

            stack[slot] = result;
            return 1;
         } else if(opcode == 4011) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1];
            // Java's remainder keeps the sign of a, so -7 % 3 is -1.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a % b;
            return 1;
         } else if(4012 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1 + 1267204541 * ScriptRuntime.intStackSize];
            // A zero base short-circuits to 0, so 0 to the power 0 leaves 0 rather than the 1 that
            // Math.pow would give. Other results are truncated: 2 and 10 give 1024, and 2 and -1
            // give 0.
            if(a == 0) {
               if (clientTick >= 1757765296) {
                  throw new IllegalStateException();
               }

               ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
            } else {
               ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)Math.pow((double)a, (double)b);
            }

            return 1;
         } else if(4013 == opcode) {
            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            int b = ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1];
            // Takes the b-th root of a. A zero a leaves 0 and b=0 leaves Integer.MAX_VALUE. b=1
            // leaves a, b=2 to 4 use sqrt, cbrt and a double sqrt, and any other b uses a to the
            // power 1/b. For example, 27 and 3 give 3, and 81 and 4 give 3.
            if(a == 0) {
               if (clientTick >= 1757765296) {
                  throw new IllegalStateException();
               }

               ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = 0;
               return 1;
            } else {
               switch(b) {
               case 0:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = Integer.MAX_VALUE;
                  break;
               case 1:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a;
                  break;
               case 2:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)Math.sqrt((double)a);
                  break;
               case 3:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)Math.cbrt((double)a);
                  break;
               case 4:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)Math.sqrt(Math.sqrt((double)a));
                  break;
               default:
                  ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)Math.pow((double)a, 1.0D / (double)b);
               }

               return 1;
            }
         } else if(opcode == 4014) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541 + 1];
            // Bitwise and, so 12 and 10 give 8.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a & b;
            return 1;
         } else if(opcode == 4015) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= 1824293674;
            int a = ScriptRuntime.intStack[ScriptRuntime.intStackSize * 1267204541];
            int b = ScriptRuntime.intStack[1 + ScriptRuntime.intStackSize * 1267204541];
            // Bitwise or, so 12 and 10 give 14.
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = a | b;
            return 1;
         } else if(4018 == opcode) {
            if (clientTick >= 1757765296) {
               throw new IllegalStateException();
            }

            ScriptRuntime.intStackSize -= -1558526785;
            // Three operands are read as a, b and c from the deepest up, and a*c/b is computed in
            // long so the product cannot overflow before the division. For example, a=50000,
            // b=100, c=50000 give 25000000, where int arithmetic would overflow. b=0 throws.
            long a = (long)ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize];
            long b = (long)ScriptRuntime.intStack[1267204541 * ScriptRuntime.intStackSize + 1];
            long c = (long)ScriptRuntime.intStack[2 + 1267204541 * ScriptRuntime.intStackSize];
            ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = (int)(a * c / b);
            return 1;
         } else {
            return 2;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.af(" + ')');
      }
   }

   // Reads the movement of the already known npcs from the bit buffer.
   static final void readPlayerUpdates(byte dummy) {
      try {
         // Reads from the scratch buffer of packetWriter, whose bit position is set before any
         // bits are read.
         BitPacketBuffer readerBuf = client.packetWriter.scratch;
         readerBuf.setBitPosition(-340073235);
         // An 8-bit count gives how many of the current npcs take part. For example, with 10
         // current npcs and a count of 7, indices 7 to 9 move to removedNpcIndices before any
         // movement is read.
         int count = readerBuf.readBits(8, 912146837);
         int i;
         int npcIndex;
         if(count < 134647317 * client.npcCount) {
            if (dummy <= 0) {
               throw new IllegalStateException();
            }

            for(i = count; i < client.npcCount * 134647317; ++i) {
               if (dummy <= 0) {
                  throw new IllegalStateException();
               }

               client.removedNpcIndices[(client.removedNpcCount -= 1336538657) * 935391775 - 1] = client.npcIndices[i];
            }
         }

         // A count above the current npc count cannot be matched to known npcs, so the read fails
         // with a RuntimeException that the catch wraps.
         if(count > client.npcCount * 134647317) {
            if (dummy <= 0) {
               throw new IllegalStateException();
            }

            throw new RuntimeException("");
         } else {
            // npcCount is rebuilt in place while walking npcIndices. This works because each kept
            // index is written at or below the position it was read from.
            client.npcCount = 0;

            for(i = 0; i < count; ++i) {
               if (dummy <= 0) {
                  return;
               }

               npcIndex = client.npcIndices[i];
               Npc mobUpdateState = client.npcs[npcIndex];
               // A 0 flag bit keeps the npc with only lastUpdateCycle refreshed. A 1 is followed
               // by a 2-bit update type.
               if(0 == readerBuf.readBits(1, 912146837)) {
                  if (dummy <= 0) {
                     return;
                  }

                  client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = npcIndex;
                  mobUpdateState.lastUpdateCycle = -2089508399 * client.cycle;
               } else {
                  // Type 0 keeps the npc and adds it to npcUpdateIndices. Type 1 reads one 3-bit
                  // step and type 2 reads two, each followed by a bit that adds the npc to
                  // npcUpdateIndices. Type 3 is not re-added to npcIndices but is recorded in
                  // removedNpcIndices.
                  int updateType = readerBuf.readBits(2, 912146837);
                  if(0 == updateType) {
                     if (dummy <= 0) {
                        return;
                     }

                     client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = npcIndex;
                     mobUpdateState.lastUpdateCycle = client.cycle * -2089508399;
                     client.npcUpdateIndices[(client.npcUpdateCount -= 594917885) * 1857623211 - 1] = npcIndex;
                  } else if(updateType == 1) {
                     if (dummy <= 0) {
                        return;
                     }

                     client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = npcIndex;
                     mobUpdateState.lastUpdateCycle = client.cycle * -2089508399;
                     mobUpdateState.move(readerBuf.readBits(3, 912146837), (byte)1, (byte)13);
                     if(readerBuf.readBits(1, 912146837) == 1) {
                        if (dummy <= 0) {
                           throw new IllegalStateException();
                        }

                        client.npcUpdateIndices[(client.npcUpdateCount -= 594917885) * 1857623211 - 1] = npcIndex;
                     }
                  } else if(updateType == 2) {
                     if (dummy <= 0) {
                        throw new IllegalStateException();
                     }

                     client.npcIndices[(client.npcCount += 669897021) * 134647317 - 1] = npcIndex;
                     mobUpdateState.lastUpdateCycle = client.cycle * -2089508399;
                     mobUpdateState.move(readerBuf.readBits(3, 912146837), (byte)2, (byte)24);
                     mobUpdateState.move(readerBuf.readBits(3, 912146837), (byte)2, (byte)-51);
                     if(readerBuf.readBits(1, 912146837) == 1) {
                        if (dummy <= 0) {
                           throw new IllegalStateException();
                        }

                        client.npcUpdateIndices[(client.npcUpdateCount -= 594917885) * 1857623211 - 1] = npcIndex;
                     }
                  } else if(updateType == 3) {
                     if (dummy <= 0) {
                        throw new IllegalStateException();
                     }

                     client.removedNpcIndices[(client.removedNpcCount -= 1336538657) * 935391775 - 1] = npcIndex;
                  }
               }
            }

         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.hp(" + ')');
      }
   }

   public static HealthBarDefinition loadDefinition(int id, int unused) {
      try {
         // Returns the cached definition when there is one. Otherwise it reads file id from group
         // 33 of the archive and decodes it if data came back. The result is cached either way, so
         // a missing file yields, and caches, an undecoded default definition.
         HealthBarDefinition cached = (HealthBarDefinition)HealthBarDefinition.definitionCache.get(id);
         if(null != cached) {
            if (unused >= -1984879885) {
               throw new IllegalStateException();
            }

            return cached;
         } else {
            byte[] data = HealthBarDefinition.archive.getFile(33, id, (byte)67);
            HealthBarDefinition def = new HealthBarDefinition();
            if(data != null) {
               if (unused >= -1984879885) {
                  throw new IllegalStateException();
               }

               def.decode(new PacketBuffer(data), -2108312426);
            }

            HealthBarDefinition.definitionCache.put(def, id);
            return def;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.s(" + ')');
      }
   }

   @Override
   public boolean equals(Object o) {
      try {
         return super.equals(o);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "f.equals(" + ')');
      }
   }
}

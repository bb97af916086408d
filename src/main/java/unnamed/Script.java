/*
 * Holds a decoded bytecode script and loads scripts from the data store through a shared 128-entry
 * node cache. Each loader checks the cache first, then fetches raw bytes from
 * FileChecker.dataStore. decodeScript turns those bytes into parallel instruction and operand
 * arrays plus switch lookup tables, and the loader caches the result under its key.
 * loadScriptByHash tries a key packed from two hashes and falls back to one derived from a version
 * number. updateTileObject replaces the object in one layer of a scene tile, clearing and
 * re-adding collision data alongside it.
 */
package unnamed;

import net.runelite.rs.api.RSScript;

public class Script extends DualLinkedNode implements RSScript {

   int argCount;
   int switchCount;
   /**
    * instructions, intOperands and stringOperands are parallel arrays indexed by instruction
    * position: each slot gets one opcode and, depending on it, an int or a string operand.
    */
   String[] stringOperands;
   int[] intOperands;
   int[] instructions;
   /**
    * One hash table per switch, mapping a case key to a LinkedNode2 holding its value; stays null
    * when the script declares no tables.
    */
   LinkedHashTable[] switchTables;
   int localCount;
   int flags;
   static Archive scriptLoader;
   /**
    * Shared by every loader: the id-based loaders key by the raw id and the hash loaders key by
    * hash << 16, all in this one cache.
    */
   static NodeCache cache = new NodeCache(128);


   /**
    * The second argument is ignored; a RuntimeException is rethrown after SceneUtil.wrapException
    * tags it.
    */
   LinkedHashTable[] newSwitchTableArray(int length, int dummy) {
      try {
         return new LinkedHashTable[length];
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "cr.k(" + ')');
      }
   }

   /**
    * Cache first, then the data store file for id. A missing file returns null and caches nothing,
    * and a decoded script is stored under id. loadScriptById and loadScriptCached do the same and
    * differ only in the last byte passed to getFile.
    */
   static Script loadScript(int id) {
      Script cached = (Script) cache.getAndTouch(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = FileChecker.dataStore.getFile(id, 0, (byte) 31);
         if(null == data) {
            return null;
         } else {
            Script script = decodeScript(data);
            cache.putNode(script, id);
            return script;
         }
      }
   }

   /**
    * Resolves the decimal string of the packed key to a group id; -1, a null file or a file of at
    * most one byte all count as absent. Only then is a second key tried: (40000 + version) << 8,
    * plus hashA, since + binds tighter than <<. Example: version 2 and hashA 5 give 40002 * 256 +
    * 5 = 10240517. Returns null if neither key yields a script.
    */
   static Script loadScriptByHash(int hashA, int hashB, int version) {
      int hash = PackUtils.packIndex(hashB, hashA);
      // The cache key is hash << 16 evaluated in int, so bits shifted past bit 31 are lost.
      Script cached = (Script) cache.getAndTouch(hash << 16);
      Script scriptByHash;
      if(cached != null) {
         scriptByHash = cached;
      } else {
         String nameHash = String.valueOf(hash);
         int fileId = FileChecker.dataStore.getGroupId(nameHash, (byte) 1);
         if(fileId == -1) {
            scriptByHash = null;
         } else {
            byte[] data = FileChecker.dataStore.getFlatFile(fileId, -323623274);
            if(data != null) {
               // Files of one byte or less are treated as missing and are not cached, so the store
               // is queried again on the next call.
               if(data.length <= 1) {
                  scriptByHash = null;
               } else {
                  Script script = decodeScript(data);
                  if(null != script) {
                     cache.putNode(script, hash << 16);
                     scriptByHash = script;
                  } else {
                     scriptByHash = null;
                  }
               }
            } else {
               scriptByHash = null;
            }
         }
      }

      Script found = scriptByHash;
      if(scriptByHash != null) {
         return found;
      } else {
         hash = (40000 + version << 8) + hashA;
         Script etScript;
         Script cachedFallback = (Script) cache.getAndTouch(hash << 16);
         if(cachedFallback != null) {
            etScript = cachedFallback;
         } else {
            String async = String.valueOf(hash);
            int group = FileChecker.dataStore.getGroupId(async, (byte) 1);
            if(-1 == group) {
               etScript = null;
            } else {
               byte[] data = FileChecker.dataStore.getFlatFile(group, -1705110596);
               if(null != data) {
                  if(data.length <= 1) {
                     etScript = null;
                  } else {
                     Script script = decodeScript(data);
                     if(null != script) {
                        cache.putNode(script, hash << 16);
                        etScript = script;
                     } else {
                        etScript = null;
                     }
                  }
               } else {
                  etScript = null;
               }
            }
         }

         found = etScript;
         if(etScript != null) {
            return found;
         } else {
            return null;
         }
      }
   }

   /**
    * Reads its metadata from the tail of the bytes. The last two bytes give the length of the
    * switch-table section. The 12 bytes just before that section hold an int, which sizes the
    * three instruction arrays, and four unsigned shorts. Example: 100 bytes ending in 9 give
    * extraOffset 100 - 2 - 9 - 12 = 77, fixed fields at 77..88, switch data at 89..97 and the
    * length at 98..99. Instructions then run from after a leading string up to extraOffset.
    */
   static Script decodeScript(byte[] bytes) {
      Script script = new Script();
      PacketBuffer stream = new PacketBuffer(bytes);
      stream.position = 1325675955 * (stream.data.length - 2);
      int instructionCount = stream.readUShort((byte) 15);
      // instructionCount here holds the switch-section length read from the last two bytes; the
      // array size is the int read at extraOffset.
      int extraOffset = stream.data.length - 2 - instructionCount - 12;
      stream.position = extraOffset * 1325675955;
      int instructionOffset = stream.readInt((byte) 3);
      script.argCount = stream.readUShort((byte) 15) * -792615383;
      script.localCount = stream.readUShort((byte) 15) * -961927405;
      script.switchCount = stream.readUShort((byte) 15) * 744536435;
      script.flags = stream.readUShort((byte) 15) * -1995762997;
      // The switch section starts with this table count; each table then has an unsigned short
      // pair count followed by that many int key/value pairs.
      int switchTableCount = stream.readUByte2(-1570921740);
      if(switchTableCount > 0) {
         script.switchTables = script.newSwitchTableArray(switchTableCount, -867395783);

         for (int i = 0; i < switchTableCount; i++) {
            int caseCount = stream.readUShort((byte) 15);
            int tableSize;
            if(caseCount > 0) {
               // round up to the next power of two
               int capacity = caseCount;
               // Example: 5 pairs become 4, the ORs smear the top bit down to 7, and 8 buckets
               // result; an exact power such as 8 stays 8 because of this initial decrement.
               --capacity;
               capacity |= capacity >>> 1;
               capacity |= capacity >>> 2;
               capacity |= capacity >>> 4;
               capacity |= capacity >>> 8;
               capacity |= capacity >>> 16;
               tableSize = 1 + capacity;
            } else {
               // Zero pairs still get one bucket, so the table always has a valid size.
               tableSize = 1;
            }

            LinkedHashTable table = new LinkedHashTable(tableSize);
            script.switchTables[i] = table;

            while (caseCount-- > 0) {
               int key = stream.readInt((byte) 3);
               int value = stream.readInt((byte) 3);
               table.put(new LinkedNode2(value), key);
            }
         }
      }

      // Rewind to the start and skip the leading nullable string before reading instructions.
      stream.position = 0;
      stream.readNullableCString(-373862586);
      // All three arrays take the trailer's int as their length. A body with more instructions
      // than that throws ArrayIndexOutOfBoundsException, and fewer leaves zero or null slots at
      // the end.
      script.instructions = new int[instructionOffset];
      script.intOperands = new int[instructionOffset];
      script.stringOperands = new String[instructionOffset];

      int opcodeIndex = 0;
      // Reads until the position reaches extraOffset, where the trailer starts.
      while (stream.position * -823557765 < extraOffset) {
         int opcode = stream.readUShort((byte) 15);
         // Operand kind depends on the opcode: 3 carries a string, other opcodes below 100 except
         // 21, 38 and 39 carry an int from readInt, and all others carry a value from readUByte2.
         if(opcode == 3) {
            script.stringOperands[opcodeIndex] = stream.readCStringRaw((short) 7769);
         } else if(opcode < 100 && 21 != opcode && opcode != 38 && opcode != 39) {
            script.intOperands[opcodeIndex] = stream.readInt((byte) 3);
         } else {
            script.intOperands[opcodeIndex] = stream.readUByte2(-1540039346);
         }

         // The opcode is stored after its operand, so both share the same index.
         script.instructions[opcodeIndex++] = opcode;
      }

      return script;
   }

   Script() {
      super();
   }

   /**
    * allocateSwitchTables, createSwitchTables and makeSwitchTables each allocate an empty array of
    * the given length.
    */
   LinkedHashTable[] allocateSwitchTables(int length) {
      return new LinkedHashTable[length];
   }

   LinkedHashTable[] createSwitchTables(int length) {
      return new LinkedHashTable[length];
   }

   LinkedHashTable[] makeSwitchTables(int length) {
      return new LinkedHashTable[length];
   }

   static Script loadScriptById(int id) {
      Script cached = (Script) cache.getAndTouch(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = FileChecker.dataStore.getFile(id, 0, (byte) 33);
         if(null == data) {
            return null;
         } else {
            Script script = decodeScript(data);
            cache.putNode(script, id);
            return script;
         }
      }
   }

   static Script loadScriptCached(int id) {
      Script cached = (Script) cache.getAndTouch(id);
      if(null != cached) {
         return cached;
      } else {
         byte[] data = FileChecker.dataStore.getFile(id, 0, (byte) 20);
         if(null == data) {
            return null;
         } else {
            Script script = decodeScript(data);
            cache.putNode(script, id);
            return script;
         }
      }
   }

   /**
    * Parses the same byte layout with the same operand rules as decodeScript; here trailerLen is
    * the switch-section length and instructionCount the array size. Only the constant that
    * switchCount is multiplied by and the extra reader arguments differ.
    */
   static Script decodeScriptLegacy(byte[] data) {
      Script script = new Script();
      PacketBuffer stream = new PacketBuffer(data);
      stream.position = 1325675955 * (stream.data.length - 2);
      int trailerLen = stream.readUShort((byte) 15);
      int instructionBodyStart = stream.data.length - 2 - trailerLen - 12;
      stream.position = instructionBodyStart * 1325675955;
      int instructionCount = stream.readInt((byte) 3);
      script.argCount = stream.readUShort((byte) 15) * -792615383;
      script.localCount = stream.readUShort((byte) 15) * -961927405;
      script.switchCount = stream.readUShort((byte) 15) * -1010958295;
      script.flags = stream.readUShort((byte) 15) * -1995762997;
      int lookupTableCount = stream.readUByte2(-1682724283);
      if(lookupTableCount > 0) {
         script.switchTables = script.newSwitchTableArray(lookupTableCount, 1940513707);

         for (int i = 0; i < lookupTableCount; i++) {
            int pairCount = stream.readUShort((byte) 15);
            int buckets;
            if(pairCount > 0) {
               int capacity = pairCount;
               --capacity;
               capacity |= capacity >>> 1;
               capacity |= capacity >>> 2;
               capacity |= capacity >>> 4;
               capacity |= capacity >>> 8;
               capacity |= capacity >>> 16;
               buckets = 1 + capacity;
            } else {
               buckets = 1;
            }

            LinkedHashTable map = new LinkedHashTable(buckets);
            script.switchTables[i] = map;

            while (pairCount-- > 0) {
               int keyVal = stream.readInt((byte) 3);
               int mapValue = stream.readInt((byte) 3);
               map.put(new LinkedNode2(mapValue), keyVal);
            }
         }
      }

      stream.position = 0;
      stream.readNullableCString(-373862586);
      script.instructions = new int[instructionCount];
      script.intOperands = new int[instructionCount];
      script.stringOperands = new String[instructionCount];

      int opcodeIndex = 0;
      while (stream.position * -823557765 < instructionBodyStart) {
         int instructionId = stream.readUShort((byte) 15);
         if(instructionId == 3) {
            script.stringOperands[opcodeIndex] = stream.readCStringRaw((short) -10276);
         } else if(instructionId < 100 && 21 != instructionId && 38 != instructionId && 39 != instructionId) {
            script.intOperands[opcodeIndex] = stream.readInt((byte) 3);
         } else {
            script.intOperands[opcodeIndex] = stream.readUByte2(-2046853741);
         }

         script.instructions[opcodeIndex++] = instructionId;
      }

      return script;
   }

   /**
    * Replaces the object in one layer of tile (x, y): any existing object's tag is looked up, the
    * object is removed from the scene and its collision flags, and objectId is placed if
    * non-negative. Layers are 0 wall, 1 wall decoration, 2 game object and 3 floor decoration.
    * dummy must be 1; any other value makes the first check reached throw IllegalStateException or
    * return early. RuntimeExceptions are rethrown after SceneUtil.wrapException tags them.
    */
   static final void updateTileObject(int plane, int layer, int x, int y, int objectId, int orientation, int objectType, byte dummy) {
      try {
         // Only tiles 1..102 on both axes are handled; edge tiles are ignored without error.
         if(x >= 1) {
            if(dummy != 1) {
               throw new IllegalStateException();
            }
            if(y >= 1) {
               if(dummy != 1) {
                  throw new IllegalStateException();
               }
               if(x <= 102) {
                  if(dummy != 1) {
                     throw new IllegalStateException();
                  }
                  if(y <= 102) {
                     if(dummy != 1) {
                        throw new IllegalStateException();
                     }
                     // With currentPlaneOnly set, updates for any plane other than the current
                     // WorldState plane are dropped.
                     if(client.currentPlaneOnly) {
                        if(dummy != 1) {
                           throw new IllegalStateException();
                        }
                        if(WorldState.plane * -311647147 != plane) {
                           if(dummy != 1) {
                              return;
                           }
                           return;
                        }
                     }
                     long tag = 0L;
                     int oldId = -1;
                     int oldOrientation = 0;
                     int oldType = 0;
                     if(0 == layer) {
                        if(dummy != 1) {
                           return;
                        }
                        tag = SceneHolder.scene.getWallTag(plane, x, y);
                     }
                     if(layer == 1) {
                        if(dummy != 1) {
                           throw new IllegalStateException();
                        }
                        tag = SceneHolder.scene.getWallDecorationTag(plane, x, y);
                     }
                     if(2 == layer) {
                        if(dummy != 1) {
                           return;
                        }
                        tag = SceneHolder.scene.getGameObjectTag(plane, x, y);
                     }
                     if(layer == 3) {
                        if(dummy != 1) {
                           throw new IllegalStateException();
                        }
                        tag = SceneHolder.scene.getFloorDecorationTag(plane, x, y);
                     }
                     // A tag of 0 means the layer is empty on this tile, so only placement can
                     // follow.
                     if(0L != tag) {
                        if(dummy != 1) {
                           throw new IllegalStateException();
                        }
                        int config = SceneHolder.scene.getObjectConfig(plane, x, y, tag);
                        int existingId = EventQueue.getValue(tag);
                        // config packs the type in bits 0-4 and the orientation in bits 6-7; e.g.
                        // config 0x4A gives type 10 and orientation 1.
                        int existingType = config & 0x1f;
                        int existingOrientation = config >> 6 & 3;
                        if(0 == layer) {
                           if(dummy != 1) {
                              throw new IllegalStateException();
                           }
                           SceneHolder.scene.removeWall(plane, x, y);
                           ObjectDefinition definition = ObjectDefinition.loadObjectDef(existingId);
                           // Walls clear collision flags only when their definition's interactType
                           // is non-zero.
                           if(definition.interactType * 1421419631 != 0) {
                              if(dummy != 1) {
                                 return;
                              }
                              client.collisionMaps[plane].clearWallFlags(x, y, existingType, existingOrientation, definition.solid, 1397124488);
                           }
                        }
                        if(1 == layer) {
                           if(dummy != 1) {
                              throw new IllegalStateException();
                           }
                           SceneHolder.scene.removeWallDecoration(plane, x, y);
                        }
                        if(2 == layer) {
                           SceneHolder.scene.removeGameObject(plane, x, y);
                           ObjectDefinition definition = ObjectDefinition.loadObjectDef(existingId);
                           // An object whose extent would pass tile 103 makes the whole method
                           // return here, after removal but before collision clearing, so no new
                           // object is placed either. sizeY is compared against both x and y, then
                           // footprintRadius against both.
                           if(definition.sizeY * 950062565 + x > 103) {
                              return;
                           }
                           if(dummy != 1) {
                              throw new IllegalStateException();
                           }
                           if(definition.sizeY * 950062565 + y > 103) {
                              return;
                           }
                           if(dummy != 1) {
                              throw new IllegalStateException();
                           }
                           if(1522492745 * definition.footprintRadius + x > 103) {
                              return;
                           }
                           if(dummy != 1) {
                              return;
                           }
                           if(y + definition.footprintRadius * 1522492745 > 103) {
                              if(dummy != 1) {
                                 throw new IllegalStateException();
                              }
                              return;
                           }
                           if(1421419631 * definition.interactType != 0) {
                              if(dummy != 1) {
                                 return;
                              }
                              client.collisionMaps[plane]
                                    .clearRotatedArea(x, y, 950062565 * definition.sizeY, definition.footprintRadius * 1522492745, existingOrientation, definition.solid, (byte) 25);
                           }
                        }
                        if(3 == layer) {
                           if(dummy != 1) {
                              return;
                           }
                           SceneHolder.scene.removeFloorDecoration(plane, x, y);
                           // Floor decorations clear the blocked tile only when interactType is
                           // exactly 1.
                           if(1 == 1421419631 * ObjectDefinition.loadObjectDef(existingId).interactType) {
                              if(dummy != 1) {
                                 throw new IllegalStateException();
                              }
                              client.collisionMaps[plane].clearBlockedTile(x, y, -1414783341);
                           }
                        }
                     }
                     // A negative objectId makes the call a pure removal.
                     if(objectId >= 0) {
                        int level = plane;
                        if(level < 3) {
                           if(dummy != 1) {
                              throw new IllegalStateException();
                           }
                           // a tile flagged 2 on level 1 lifts the object one level up
                           if((SceneBuilder.tileFlags[1][x][y] & 2) == 2) {
                              if(dummy != 1) {
                                 throw new IllegalStateException();
                              }
                              level++;
                           }
                        }
                        // The possibly raised level is passed alongside plane, while the collision
                        // map stays the one for plane.
                        SceneBuilder.addLocToScene(plane, level, x, y, objectId, orientation, objectType, SceneHolder.scene, client.collisionMaps[plane]);
                     }
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "cr.hy(" + ')');
      }
   }

   /**
    * Returns the script's own array rather than a copy, so caller changes alter the script;
    * getIntOperands does the same.
    */
   @Override
   public int[] getInstructions() {
      return this.instructions;
   }

   @Override
   public int[] getIntOperands() {
      return this.intOperands;
   }

}

/*
 * Decodes definitions stored in archive group 13 and builds a positioned, recolored model for each
 * one. A definition is read as a stream of one-byte opcodes, each followed by its payload, and the
 * stream ends at opcode 0. readOpcode fills in the model id, animation, offsets, rotation, sizes
 * and the recolor and retexture pairs. On a cache miss, loadDefinition and getDefinition fetch and
 * decode the data and keep the result in definitionCache. buildModel and getModel load the base
 * model from modelArchive, recolor, retexture and light it once per definition into modelCache,
 * then apply animation, translation and quarter turns to each model they return. The static
 * archives must be set before any loading.
 */
package unnamed;

public class Definition extends DualLinkedNode {
   /**
    * Key for this definition's lit model in modelCache. The loaders set it from the id times a
    * constant, and it is multiplied again wherever it is used as a key.
    */
   int definitionId;
   public int animationId;
   int sizeX;
   /**
    * Paired with recolorTo by index, and each pair is handed to Model2.recolor. Both arrays stay
    * null unless opcode 40 was read, and the model builders then skip recoloring.
    */
   short[] recolorFrom;
   short[] recolorTo;
   /**
    * Paired with textureTo the same way, filled only by opcode 41.
    */
   short[] textureFrom;
   short[] textureTo;
   int offsetZ;
   int offsetX;
   int modelId;
   int sizeY;
   int rotation;
   static NodeCache modelCache;
   static NodeCache definitionCache;
   public static AbstractRaster renderConfig;
   public static Archive archive;
   public static Archive modelArchive;

   static {
      // Definitions are cached under their id and lit models under definitionId; 64 and 30 are the
      // capacities given to NodeCache.
      definitionCache = new NodeCache(64);
      modelCache = new NodeCache(30);
   }

   /**
    * Reads opcode and payload pairs until a zero opcode, the same loop as readAll and decodeFully.
    * An opcode that readOpcode doesn't handle consumes no payload, so the bytes after it are read
    * as the next opcode.
    */
   void decodeAll(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-1808411529);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, -565062969);
      }
   }

   void readAll(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-2001191867);
         if(opcode == 0) {
            return;
         }

         this.readOpcode(buffer, opcode, -565062969);
      }
   }

   /**
    * Every shown caller passes -565062969. Any other guard makes most branches throw
    * IllegalStateException before they read anything.
    */
   void readOpcode(PacketBuffer buffer, int opcode, int guard) {
      try {
         if(1 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            // Opcode 1 reads an unsigned short and stores it times a constant. The other scalar
            // opcodes below store their values the same way.
            this.modelId = buffer.readUShort((byte) 15) * -1163822887;
         } else if(2 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            this.animationId = buffer.readUShort((byte) 15) * -179504359;
         } else if(4 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            this.offsetX = buffer.readUShort((byte) 15) * 1157411959;
         } else if(5 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            this.offsetZ = buffer.readUShort((byte) 15) * 1210693331;
         } else if(6 == opcode) {
            // Opcode 6, the rotation, is the one branch with no guard check.
            this.rotation = buffer.readUShort((byte) 15) * 1536792469;
         } else if(7 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            // Opcodes 7 and 8 each read a single unsigned byte, not a short.
            this.sizeX = buffer.readUByte2(-1845770263) * 171219859;
         } else if(8 == opcode) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            this.sizeY = buffer.readUByte2(-1533801771) * -393168153;
         } else if(opcode == 40) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            // Recolor list layout: one count byte, then count pairs of unsigned shorts. With a
            // count of 2 the payload is 1 + 2 × 4 = 9 bytes, and a count of 0 leaves both arrays
            // empty but not null.
            int count = buffer.readUByte2(-1722464966);
            this.recolorFrom = new short[count];
            this.recolorTo = new short[count];

            for(int index = 0; index < count; ++index) {
               if(guard != -565062969) {
                  return;
               }

               // The short cast keeps the low 16 bits, so 65535 is stored as -1.
               this.recolorFrom[index] = (short)buffer.readUShort((byte) 15);
               this.recolorTo[index] = (short)buffer.readUShort((byte) 15);
            }
         } else if(opcode == 41) {
            if(guard != -565062969) {
               throw new IllegalStateException();
            }

            // Same layout as opcode 40, for texture pairs.
            int count = buffer.readUByte2(-1609342841);
            this.textureFrom = new short[count];
            this.textureTo = new short[count];

            for(int index = 0; index < count; ++index) {
               if(guard != -565062969) {
                  return;
               }

               this.textureFrom[index] = (short)buffer.readUShort((byte) 15);
               this.textureTo[index] = (short)buffer.readUShort((byte) 15);
            }
         }

      } catch (RuntimeException exception) {
         // Rethrows any runtime failure through SceneUtil.wrapException, tagged with a fixed
         // string.
         throw SceneUtil.wrapException(exception, "il.i(" + ')');
      }
   }

   /**
    * Returns the lit model for this definition, or null if the model data can't be loaded. The lit
    * base is built once per definitionId and shared by every frame. A frame of -1 skips animation.
    */
   public final Model buildModel(int frame) {
      Model cached = (Model)modelCache.getAndTouch(320838719 * this.definitionId);
      if(null == cached) {
         Model2 raw = Model2.load(modelArchive, this.modelId * -46115114, 0);
         // Nothing is cached on this path, so a later call tries the load again.
         if(raw == null) {
            return null;
         }

         if(null != this.recolorFrom) {
            for(int index = 0; index < this.recolorFrom.length; ++index) {
               raw.recolor(this.recolorFrom[index], this.recolorTo[index]);
            }
         }

         if(this.textureFrom != null) {
            for(int index = 0; index < this.textureFrom.length; ++index) {
               raw.retexture(this.textureFrom[index], this.textureTo[index]);
            }
         }

         // The first two arguments to light grow with sizeX and sizeY from the bases 64 and 850.
         // The lit result, not the raw model, is what goes into modelCache.
         cached = raw.light(64 + -1529279558 * this.sizeX, this.sizeY * 140228823 + 850, -1567145466, 1376775185, -30);
         modelCache.putNode(cached, 320838719 * this.definitionId);
      }

      Model model;
      // Only when the animation check passes and a frame is given is the cached model passed to
      // the animation's attachModel. Otherwise cached.duplicate(true) is used, so the translate
      // and rotate calls below act on the returned model and not on cached.
      if(-1 != 1647219126 * this.animationId && frame != -1) {
         model = Component2.findAnimation(this.animationId * -17026775, 1170904977).attachModel(cached, frame, (byte) 76);
      } else {
         model = cached.duplicate(true);
      }

      // The decoded X value is passed as both the first and the third argument of translate.
      if(-830699248 != this.offsetX * 1630791021 || 686160862 != -1586341676 * this.offsetZ) {
         model.translate(-1997069447 * this.offsetX, this.offsetZ * -2069932589, this.offsetX * 197223751);
      }

      // Depending on the decoded rotation, one, two or three quarter turns are applied, or none.
      if(0 != -1190331459 * this.rotation) {
         if(212397046 * this.rotation == 132230166) {
            model.rotateQuarter();
         }

         if(1903016111 == -1190331459 * this.rotation) {
            model.rotateQuarter();
            model.rotateQuarter();
         }

         if(-1840446968 == -1190331459 * this.rotation) {
            model.rotateQuarter();
            model.rotateQuarter();
            model.rotateQuarter();
         }
      }

      return model;
   }

   /**
    * Both caches are cleared together because modelCache is keyed by definitionId. Dropping only
    * the definitions would leave models built from older data.
    */
   public static void reset() {
      definitionCache.clearTable();
      modelCache.clearTable();
   }

   /**
    * A cache hit returns the shared instance, so callers must not change it. On a miss the file is
    * read from group 13. A missing file still produces a default definition, which is cached, so
    * an absent id is not fetched again until the caches are cleared.
    */
   public static Definition loadDefinition(int id) {
      Definition definition = (Definition)definitionCache.getAndTouch(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = archive.getFile(13, id, (byte) 22);
         definition = new Definition();
         definition.definitionId = 1002329023 * id;
         if(data != null) {
            definition.decodeFully(new PacketBuffer(data), -2093778900);
         }

         definitionCache.putNode(definition, id);
         return definition;
      }
   }

   public static void evictCaches() {
      definitionCache.clearTable();
      modelCache.clearTable();
   }

   public static void flushCaches() {
      definitionCache.clearTable();
      modelCache.clearTable();
   }

   /**
    * A guard other than -2093778900 throws only once the terminating 0 is reached, after all
    * fields have already been read. Both loaders pass the expected value.
    */
   void decodeFully(PacketBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUByte2(-2135086360);
            if(opcode == 0) {
               if(guard != -2093778900) {
                  throw new IllegalStateException();
               }

               return;
            }

            this.readOpcode(buffer, opcode, -565062969);
         }
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("il.j(" + ')'));
      }
   }

   /**
    * True only for a non-zero key for which MovementType.isFlagSet is false.
    */
   public static boolean isValidKey(long key) {
      try {
         return 0L != key && !MovementType.isFlagSet(key);
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("il.j(" + ')'));
      }
   }

   /**
    * Encodes text as one byte per character in the Windows-1252 code page, writes the byte count
    * as a smart value, then Huffman-encodes the bytes into the buffer. Returns the number of bytes
    * written from the starting position.
    */
   public static int writeCp1252String(PacketBuffer buffer, String text, short guard) {
      try {
         int start = buffer.position * -823557765;
         int length = text.length();
         byte[] bytes = new byte[length];

         for(int index = 0; index < length; ++index) {
            if(guard != 313) {
               throw new IllegalStateException();
            }

            char ch = text.charAt(index);
            // Characters 1 to 127 and 160 to 255 map to themselves in the else branch. For
            // example, 'é' (U+00E9) becomes 0xE9, while '€' reaches the branch below and becomes
            // 0x80, stored as -128.
            if((ch <= 0 || ch >= '\u0080') && (ch < '\u00a0' || ch > '\u00ff')) {
               if('\u20ac' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -128;
               } else if(ch == '\u201a') {
                  bytes[index] = -126;
               } else if('\u0192' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -125;
               } else if('\u201e' == ch) {
                  bytes[index] = -124;
               } else if(ch == '\u2026') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -123;
               } else if('\u2020' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -122;
               } else if('\u2021' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -121;
               } else if('\u02c6' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -120;
               } else if('\u2030' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -119;
               } else if(ch == '\u0160') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -118;
               } else if(ch == '\u2039') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -117;
               } else if(ch == '\u0152') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -116;
               } else if(ch == '\u017d') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -114;
               } else if(ch == '\u2018') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -111;
               } else if('\u2019' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -110;
               } else if(ch == '\u201c') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -109;
               } else if('\u201d' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -108;
               } else if(ch == '\u2022') {
                  bytes[index] = -107;
               } else if('\u2013' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -106;
               } else if(ch == '\u2014') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -105;
               } else if(ch == '\u02dc') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -104;
               } else if(ch == '\u2122') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -103;
               } else if(ch == '\u0161') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -102;
               } else if('\u203a' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -101;
               } else if('\u0153' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -100;
               } else if(ch == '\u017e') {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -98;
               } else if('\u0178' == ch) {
                  if(guard != 313) {
                     throw new IllegalStateException();
                  }

                  bytes[index] = -97;
               } else {
                  // Every other character, including char 0, becomes '?' (63). For example, 'Ω'
                  // turns into 63.
                  bytes[index] = 63;
               }
            } else {
               bytes[index] = (byte)ch;
            }
         }

         byte[] encoded = bytes;
         // The count written is the number of characters, not the length after encoding.
         buffer.writeSmart(encoded.length, -2115031789);
         // The encoder writes into buffer.data at the current position, and position then advances
         // by the returned count, scaled to the way position is stored.
         buffer.position += BufferStrings.codec.huffmanEncodeChecked(encoded, 0, encoded.length, buffer.data, buffer.position * -823557765, (byte) 75) * 1325675955;
         // The returned total covers both the smart length prefix and the encoded bytes.
         return -823557765 * buffer.position - start;
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("il.s(" + ')'));
      }
   }

   public static void clearCache() {
      definitionCache.clearTable();
      modelCache.clearTable();
   }

   /**
    * Behaves the same as loadDefinition, including caching a default when the file is missing.
    */
   public static Definition getDefinition(int id) {
      Definition definition = (Definition)definitionCache.getAndTouch(id);
      if(null != definition) {
         return definition;
      } else {
         byte[] data = archive.getFile(13, id, (byte) 67);
         definition = new Definition();
         definition.definitionId = 1002329023 * id;
         if(data != null) {
            definition.decodeFully(new PacketBuffer(data), -2093778900);
         }

         definitionCache.putNode(definition, id);
         return definition;
      }
   }

   /**
    * Same flow as buildModel, with guard checks; every shown path expects -1744649720. A different
    * guard throws IllegalStateException as soon as a checked step is reached.
    */
   public final Model getModel(int frame, int guard) {
      try {
         Model cached = (Model)modelCache.getAndTouch(320838719 * this.definitionId);
         if(null == cached) {
            if(guard != -1744649720) {
               throw new IllegalStateException();
            }

            Model2 raw = Model2.load(modelArchive, this.modelId * 1719895913, 0);
            if(raw == null) {
               if(guard != -1744649720) {
                  throw new IllegalStateException();
               }

               return null;
            }

            if(null != this.recolorFrom) {
               for(int index = 0; index < this.recolorFrom.length; ++index) {
                  if(guard != -1744649720) {
                     throw new IllegalStateException();
                  }

                  raw.recolor(this.recolorFrom[index], this.recolorTo[index]);
               }
            }

            if(this.textureFrom != null) {
               if(guard != -1744649720) {
                  throw new IllegalStateException();
               }

               for(int index = 0; index < this.textureFrom.length; ++index) {
                  if(guard != -1744649720) {
                     throw new IllegalStateException();
                  }

                  raw.retexture(this.textureFrom[index], this.textureTo[index]);
               }
            }

            cached = raw.light(64 + -963659109 * this.sizeX, this.sizeY * 140228823 + 850, -30, -50, -30);
            modelCache.putNode(cached, 320838719 * this.definitionId);
         }

         Model model;
         if(-1 != -17026775 * this.animationId) {
            if(guard != -1744649720) {
               throw new IllegalStateException();
            }

            if(frame != -1) {
               if(guard != -1744649720) {
                  throw new IllegalStateException();
               }

               model = Component2.findAnimation(this.animationId * -17026775, 1347883230).attachModel(cached, frame, (byte) -37);
            } else {
               model = cached.duplicate(true);
            }
         } else {
            model = cached.duplicate(true);
         }

         // Translation is skipped only when X and Z both read as 128. For example, X 128 with Z 64
         // calls translate(128, 64, 128).
         if(128 == this.offsetX * 197223751) {
            if(guard != -1744649720) {
               throw new IllegalStateException();
            }

            if(128 != 651694427 * this.offsetZ) {
               model.translate(197223751 * this.offsetX, this.offsetZ * 651694427, this.offsetX * 197223751);
            }
         } else {
            model.translate(197223751 * this.offsetX, this.offsetZ * 651694427, this.offsetX * 197223751);
         }

         // A rotation of 90, 180 or 270 gives one, two or three quarter turns. Any other non-zero
         // value gives none.
         if(0 != -1190331459 * this.rotation) {
            if(guard != -1744649720) {
               throw new IllegalStateException();
            }

            if(-1190331459 * this.rotation == 90) {
               if(guard != -1744649720) {
                  throw new IllegalStateException();
               }

               model.rotateQuarter();
            }

            if(180 == -1190331459 * this.rotation) {
               if(guard != -1744649720) {
                  throw new IllegalStateException();
               }

               model.rotateQuarter();
               model.rotateQuarter();
            }

            if(270 == -1190331459 * this.rotation) {
               model.rotateQuarter();
               model.rotateQuarter();
               model.rotateQuarter();
            }
         }

         return model;
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("il.k(" + ')'));
      }
   }

   /**
    * Every new definition starts from the same values for animation, offsets, rotation and sizes,
    * and the recolor and texture arrays stay null. Fields the data never sets keep these values.
    */
   Definition() {
      try {
         this.animationId = 179504359;
         this.offsetX = 2119842688;
         this.offsetZ = 349923712;
         this.rotation = 0;
         this.sizeX = 0;
         this.sizeY = 0;
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("il.<init>(" + ')'));
      }
   }
}

/*
 * Holds one varbit definition: a variable index plus the least and most significant bit positions.
 * Opcode 1 supplies them as an unsigned short and two unsigned bytes, and the RSVarbitDefinition
 * getters expose them. readBody, decodeFully, readLoop, readHeader and readFooter each read
 * opcodes until 0 and pass them to readOpcode, while readV1 to readV3 handle opcode 1 directly.
 * The static varbitCache of 64 entries and varbitArchive, which any of four setters assigns, are
 * shared by all instances.
 */
package unnamed;

import net.runelite.rs.api.RSVarbitDefinition;

public class VarbitDefinition extends DualLinkedNode implements RSVarbitDefinition {
   public static final int FORMAT_ONE = 1;
   static final int FORMAT_FOUR = 4;
   static final int BIT_COUNT = 8;
   public int index;
   public int leastSignificantBit;
   public int mostSignificantBit;
   public static NodeCache varbitCache = new NodeCache(64);
   public static Archive varbitArchive;

   public void readBody(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-1489768448);
         if(0 == opcode) {
            break;
         }

         this.readOpcode(buffer, opcode, (byte) 68);
      }
   }

   /**
    * At the terminating 0, this returns only when guard is below 912146837 and throws
    * IllegalStateException otherwise, after all fields have been read.
    */
   public void decodeFully(PacketBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUByte2(-1414311272);
            if(0 == opcode) {
               if(guard < 912146837) {
                  return;
               }

               throw new IllegalStateException();
            }

            this.readOpcode(buffer, opcode, (byte) 40);
         }
      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("im.j(" + ')'));
      }
   }

   public void readLoop(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-1431303320);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte) 76);
      }
   }

   /**
    * A guard of 1 or less returns without reading the payload. Every shown caller passes a value
    * from 4 to 76, so the payload is read.
    */
   void readOpcode(PacketBuffer buffer, int opcode, byte guard) {
      try {
         if(1 == opcode) {
            if(guard <= 1) {
               return;
            }

            // The opcode 1 payload is 4 bytes: the index (2), then the least significant bit (1)
            // and the most significant bit (1).
            this.index = buffer.readUShort((byte) 15) * 477667483;
            leastSignificantBit = buffer.readUByte2(-1499906535) * 1275293799;
            mostSignificantBit = buffer.readUByte2(-1852724962) * -1557541697;
         }

      } catch (RuntimeException exception) {
         throw SceneUtil.wrapException(exception, String.valueOf("im.i(" + ')'));
      }
   }

   public static void setVarbitArchive(Archive archive) {
      varbitArchive = archive;
   }

   /**
    * readV1, readV2 and readV3 decode the same 4-byte opcode 1 payload with no guard. Any other
    * opcode reads nothing.
    */
   void readV1(PacketBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.index = buffer.readUShort((byte) 15) * 477667483;
         leastSignificantBit = buffer.readUByte2(-1293593641) * 1275293799;
         mostSignificantBit = buffer.readUByte2(-1915402888) * -1557541697;
      }

   }

   /**
    * clearCache and flushCache both empty varbitCache.
    */
   public static void clearCache() {
      varbitCache.clearTable();
   }

   void readV2(PacketBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.index = buffer.readUShort((byte) 15) * 477667483;
         leastSignificantBit = buffer.readUByte2(-1888046965) * 1275293799;
         mostSignificantBit = buffer.readUByte2(-2002006920) * -1557541697;
      }

   }

   public static void installArchive(Archive archive) {
      varbitArchive = archive;
   }

   public static void flushCache() {
      varbitCache.clearTable();
   }

   @Override
   public int getIndex() {
      // The getters multiply the stored fields by constants to produce the values they return.
      return 343295379 * this.index;
   }

   public static void setArchive(Archive archive) {
      varbitArchive = archive;
   }

   void readV3(PacketBuffer buffer, int opcode) {
      if(opcode == 1) {
         this.index = buffer.readUShort((byte) 15) * 477667483;
         leastSignificantBit = buffer.readUByte2(-1442409712) * 1275293799;
         mostSignificantBit = buffer.readUByte2(-1394776283) * -1557541697;
      }

   }

   public static void assignArchive(Archive archive) {
      varbitArchive = archive;
   }

   @Override
   public int getLeastSignificantBit() {
      return -213865641 * this.leastSignificantBit;
   }

   public void readHeader(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-1337278995);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte) 52);
      }
   }

   @Override
   public int getMostSignificantBit() {
      return 1172808511 * this.mostSignificantBit;
   }

   public void readFooter(PacketBuffer buffer) {
      while(true) {
         int opcode = buffer.readUByte2(-1561592620);
         if(0 == opcode) {
            return;
         }

         this.readOpcode(buffer, opcode, (byte) 4);
      }
   }
}

/*
 * Keeps a block of bytes in a direct java.nio ByteBuffer whose capacity is exactly the length of
 * the stored array. Every store method allocates a new buffer of data.length bytes and copies the
 * array into it, replacing any earlier buffer. Every read method copies the whole capacity back
 * out into a new array. A store must therefore come before any read, because buffer is null until
 * then. Two static helpers sit alongside the buffer code: a numeric range test and a forwarder to
 * Caches.addEntry.
 */
package unnamed;

import java.nio.ByteBuffer;

public class DirectBuffer extends ByteBlock {

   /**
    * Null until the first store. Each later store replaces it with a new buffer instead of reusing
    * it.
    */
   ByteBuffer buffer;


   @Override
   void putBlock(byte[] data) {
      // Allocating exactly data.length bytes keeps capacity equal to the stored length, and the
      // read methods rely on that to size their result arrays.
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   @Override
   byte[] getBlock(int unused) {
      try {
         // Capacity, not remaining, sets the array size. The earlier put left the position at the
         // end, so resetting it on the next line is what makes get copy from byte 0.
         byte[] data = new byte[this.buffer.capacity()];
         this.buffer.position(0);
         this.buffer.get(data);
         return data;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "gb.i(" + ')');
      }
   }

   @Override
   byte[] getCopy() {
      byte[] data = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   /**
    * Returns true only when value is one of 10 through 17, each tested separately. For example, 12
    * gives true, while 9 and 18 give false.
    */
   public static boolean isInRange(int value, int guard) {
      try {
         if(value != 10) {
            if(guard == 715076844) {
               throw new IllegalStateException();
            }

            if(value != 11 && (value != 12 && value != 13)) {
               if(guard == 715076844) {
                  throw new IllegalStateException();
               }

               if(14 != value) {
                  if(guard == 715076844) {
                     throw new IllegalStateException();
                  }

                  if(value != 15 && 16 != value) {
                     if(guard == 715076844) {
                        throw new IllegalStateException();
                     }

                     if(17 != value) {
                        return false;
                     }

                     if(guard == 715076844) {
                        throw new IllegalStateException();
                     }
                  }
               }
            }
         }

         return true;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "gb.s(" + ')');
      }
   }

   @Override
   byte[] getContents() {
      byte[] data = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   @Override
   byte[] getOriginal() {
      byte[] data = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   @Override
   byte[] toByteArray() {
      byte[] data = new byte[this.buffer.capacity()];
      this.buffer.position(0);
      this.buffer.get(data);
      return data;
   }

   DirectBuffer() {
      try {
         ;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "gb.<init>(" + ')');
      }
   }

   @Override
   void putRaw(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   @Override
   void putContents(byte[] data) {
      this.buffer = ByteBuffer.allocateDirect(data.length);
      this.buffer.position(0);
      this.buffer.put(data);
   }

   /**
    * Forwards to the chat message list with no prefix.
    */
   static void reportError(int type, String sender, String message, int unused) {
      try {
         // The third argument is passed as null, between sender and message.
         Caches.addEntry(type, sender, null, message);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "gb.s(" + ')');
      }
   }

   @Override
   void setData(byte[] data, int unused) {
      try {
         // Same store as putBlock, except that a RuntimeException from allocation or copying is
         // wrapped before it is rethrown.
         this.buffer = ByteBuffer.allocateDirect(data.length);
         this.buffer.position(0);
         this.buffer.put(data);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "gb.k(" + ')');
      }
   }
}

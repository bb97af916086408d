/*
 * Wraps a RandomAccessFile with a byte limit fixed at construction and keeps a scaled running
 * position that writes test against that limit. Reads and writes advance the position by the bytes
 * moved, and the seek methods set it directly, so the position matches the file pointer only when
 * file access goes through these methods. Every write method refuses a write that would pass the
 * limit, marking the file at the limit and throwing EOFException. All close paths go through
 * closeFileChecked, which nulls the file, so no other method may run after a close.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

public final class FileStore {
   final long limit;
   static byte[][][] buffers;
   long position;
   RandomAccessFile file;

   public final void close(byte guard) throws IOException {
      try {
         this.closeFileChecked(false, 1818151820);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.i(").append(')').toString());
      }
   }

   /**
    * Sync failures are ignored, so the file is still closed and nulled; a second call finds null
    * and does nothing.
    */
   public final void closeFile(boolean sync) throws IOException {
      if(null != this.file) {
         if(sync) {
            try {
               this.file.getFD().sync();
            } catch (SyncFailedException e) {
            }
         }

         this.file.close();
         this.file = null;
      }
   }

   public final long length(int guard) throws IOException {
      try {
         // Returns the file's current size on disk, not the limit or the tracked position; the
         // file must still be open.
         long size = this.file.length();
         return size;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.u(").append(')').toString());
      }
   }

   public final int readChunk(byte[] data, int offset, int count) throws IOException {
      int read = this.file.read(data, offset, count);
      // A return of -1 at end of file leaves the position unchanged.
      if(read > 0) {
         this.position += read * 6104877485388405753L;
      }

      return read;
   }

   public final int readChecked(byte[] data, int offset, int count, int guard) throws IOException {
      try {
         int read = this.file.read(data, offset, count);
         if(read > 0) {
            this.position += read * 6104877485388405753L;
         }

         return read;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.n(").append(')').toString());
      }
   }

   public final void closeFileChecked(boolean sync, int guard) throws IOException {
      try {
         if(null != this.file) {
            // With a guard at or below this threshold the method returns without closing; every
            // shown caller passes a larger value.
            if(guard <= 1656988252) {
               return;
            }

            if(sync) {
               if(guard <= 1656988252) {
                  throw new IllegalStateException();
               }

               try {
                  this.file.getFD().sync();
               } catch (SyncFailedException e) {
               }
            }

            this.file.close();
            this.file = null;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.k(").append(')').toString());
      }
   }

   protected void closeOnAbort() throws Throwable {
      if(this.file != null) {
         System.out.println("");
         this.close((byte)18);
      }

   }

   final void seekTo(long offset) throws IOException {
      this.file.seek(offset);
      // Keeps the tracked position equal to the new file pointer, so that the limit test in the
      // write methods stays correct.
      this.position = offset * 6104877485388405753L;
   }

   public final void discard() throws IOException {
      this.closeFileChecked(false, 2075240186);
   }

   public FileStore(File storeFile, String mode, long maxLength) throws IOException {
      try {
         // -1 means no limit. An existing file longer than the limit is deleted before opening, so
         // it starts empty.
         if(-1L == maxLength) {
            maxLength = Long.MAX_VALUE;
         }

         if(storeFile.length() > maxLength) {
            storeFile.delete();
         }

         this.file = new RandomAccessFile(storeFile, mode);
         this.limit = -5980621503002706869L * maxLength;
         this.position = 0L;
         // For a non-empty file opened for writing, writes the first byte back unchanged. This
         // performs a write without altering the contents.
         int firstByte = this.file.read();
         if(-1 != firstByte && !mode.equals("r")) {
            this.file.seek(0L);
            this.file.write(firstByte);
         }

         // Reads and writes start at offset 0, matching the position of 0 set above.
         this.file.seek(0L);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.<init>(").append(')').toString());
      }
   }

   protected void closeOnTimeout() throws Throwable {
      if(this.file != null) {
         System.out.println("");
         this.close((byte)18);
      }

   }

   final void seekChecked(long offset) throws IOException {
      this.file.seek(offset);
      this.position = offset * 6104877485388405753L;
   }

   public final void writeBoundedChecked(byte[] data, int offset, int count, int guard) throws IOException {
      try {
         // With a limit of 100, a position of 95 and a count of 10, 105 > 100, so no data is
         // written. Instead a single byte of 1 goes at offset 100 and EOFException is thrown.
         if(this.position * 5275749299961116233L + count > 6204556434071022947L * this.limit) {
            // When the write would pass the limit and the guard differs from its expected value,
            // the method returns without writing or throwing.
            if(guard != 160189816) {
               return;
            }

            this.file.seek(6204556434071022947L * this.limit);
            this.file.write(1);
            throw new EOFException();
         } else {
            this.file.write(data, offset, count);
            this.position += count * 6104877485388405753L;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.j(").append(')').toString());
      }
   }

   public final void writeWithin(byte[] data, int offset, int count) throws IOException {
      // Same limit rule as writeBoundedChecked, but always throws on overflow; writeSafe and
      // writeGuarded are identical.
      if(this.position * 5275749299961116233L + count > 6204556434071022947L * this.limit) {
         this.file.seek(6204556434071022947L * this.limit);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(data, offset, count);
         this.position += count * 6104877485388405753L;
      }
   }

   public final void release() throws IOException {
      this.closeFileChecked(false, 2018540265);
   }

   public final void writeSafe(byte[] data, int offset, int count) throws IOException {
      if(this.position * 5275749299961116233L + count > 6204556434071022947L * this.limit) {
         this.file.seek(6204556434071022947L * this.limit);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(data, offset, count);
         this.position += count * 6104877485388405753L;
      }
   }

   final void seekSafe(long offset) throws IOException {
      try {
         this.file.seek(offset);
         this.position = offset * 6104877485388405753L;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.s(").append(')').toString());
      }
   }

   public final void writeGuarded(byte[] data, int offset, int count) throws IOException {
      if(this.position * 5275749299961116233L + count > 6204556434071022947L * this.limit) {
         this.file.seek(6204556434071022947L * this.limit);
         this.file.write(1);
         throw new EOFException();
      } else {
         this.file.write(data, offset, count);
         this.position += count * 6104877485388405753L;
      }
   }

   public final void dispose() throws IOException {
      this.closeFileChecked(false, 1905856661);
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         if(this.file != null) {
            // Prints an empty line, then closes without sync if the object is collected while
            // still open.
            System.out.println("");
            this.close((byte)40);
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, new StringBuilder().append("mm.finalize(").append(')').toString());
      }

   }

   public final long fileLength() throws IOException {
      long size = this.file.length();
      return size;
   }

   public final long sizeOnDisk() throws IOException {
      long size = this.file.length();
      return size;
   }

   public final int readBlock(byte[] data, int offset, int count) throws IOException {
      int read = this.file.read(data, offset, count);
      if(read > 0) {
         this.position += read * 6104877485388405753L;
      }

      return read;
   }
}

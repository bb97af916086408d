/*
 * Downloads URLs on a background worker. request, submit and enqueue wrap a URL in a
 * ResourceLoader, append it to a shared queue under this object's monitor and notify. The
 * low-priority daemon thread started in the constructor runs run, which takes loaders one at a
 * time, reads exactly the content length into loader.data and always sets loader.ready, so callers
 * poll that flag. shutdown and stop set stopped, wake the worker and join it. release is separate:
 * it clears one group of cached interface components and keeps only those of type 2.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

public class UrlFetcher implements Runnable {

   /**
    * Volatile, so the worker sees a stop set by another thread; it is checked at the top of each
    * loop pass.
    */
   volatile boolean stopped;
   /**
    * Pending loaders in first-in, first-out order; every access holds this object's monitor, which
    * the worker also waits on.
    */
   Queue queue;


   public static boolean active;
   /** The fetcher the client's downloads (the world list) go through; its worker starts on first use. */
   static UrlFetcher instance = new UrlFetcher();
   final Thread thread;

   /**
    * Returns at once, before any download, and submit and enqueue behave the same way.
    */
   public ResourceLoader request(URL url) {
      ResourceLoader loader = new ResourceLoader(url);
      synchronized(this) {
         this.queue.add(loader);
         this.notify();
      }
      return loader;
   }

   public void run() {
      try {
         while(!this.stopped) {
            try {
               ResourceLoader loader;
               DataInputStream stream;
               URLConnection connection;
               synchronized(this) {
                  // The stopped check before waiting happens under the lock, so a stop that set
                  // the flag earlier is seen here. A stop that comes later can only notify after
                  // wait has released the monitor, so its wakeup is not lost.
                  loader = (ResourceLoader)this.queue.poll();
                  if(null == loader) {
                     try {
                        if(!this.stopped) {
                           this.wait();
                        }
                     } catch (InterruptedException e) {
                        ;
                     }
                     // Continuing re-checks stopped and polls again, which also covers spurious
                     // wakeups and swallowed interrupts.
                     continue;
                  }

                  stream = null;
                  connection = null;
               }

               try {
                  // The download runs outside the lock, so new requests can be queued while it is
                  // in progress.
                  connection = loader.url.openConnection();
                  // Connecting and each read block at most five seconds before an IOException.
                  connection.setConnectTimeout(5000);
                  connection.setReadTimeout(5000);
                  connection.setUseCaches(false);
                  connection.setRequestProperty("Connection", "close");
                  int length = connection.getContentLength();
                  // Without a known length the loader completes with no data.
                  if(length >= 0) {
                     stream = new DataInputStream(connection.getInputStream());
                     loader.data = readBytes(stream, length);
                  }

                  loader.ready = true;
               } catch (IOException e) {
                  // A failed or truncated read still marks the loader ready, with data left unset,
                  // so callers waiting on it are released.
                  loader.ready = true;
               } finally {
                  // The stream and connection are released on every path; if close itself fails,
                  // the IOException reaches the outer catch.
                  if(null != stream) {
                     stream.close();
                  }

                  if(null != connection && connection instanceof HttpURLConnection) {
                     ((HttpURLConnection)connection).disconnect();
                  }

               }
            } catch (Exception e) {
               // Other failures are logged and the loop moves on, so one bad URL does not end the
               // worker.
               ValueType.logCrash(null, e, 1743466142);
            }
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "eg.run(" + ')');
      }
   }

   public ResourceLoader submit(URL url, int unused) {
      try {
         ResourceLoader loader = new ResourceLoader(url);
         synchronized(this) {
            this.queue.add(loader);
            this.notify();
            return loader;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "eg.s(" + ')');
      }
   }

   /**
    * Index -1 is a no-op. If the flag is unset, a non-negative guard throws and a negative one
    * returns. Otherwise the archive entry is cleared, every non-null slot whose scaled type is not
    * 2 is nulled, and the whole array is dropped when no type-2 slot remains. The visible flag is
    * then reset.
    */
   public static void release(int index, byte guard) {
      try {
         if(-1 == index) {
            return;
         } else if(!ResourceLoader3.visibleFlags[index]) {
            if(guard >= 0) {
               throw new IllegalStateException();
            } else {
               return;
            }
         } else {
            Component2.archive.clear(index, (byte)41);
            if(Component2.components[index] == null) {
               return;
            } else {
               boolean allCleared = true;

               for(int slot = 0; slot < Component2.components[index].length; ++slot) {
                  if(guard >= 0) {
                     return;
                  }

                  if(null != Component2.components[index][slot]) {
                     if(guard >= 0) {
                        throw new IllegalStateException();
                     }

                     if(Component2.components[index][slot].type * -1925555435 != 2) {
                        if(guard >= 0) {
                           throw new IllegalStateException();
                        }

                        Component2.components[index][slot] = null;
                     } else {
                        allCleared = false;
                     }
                  }
               }

               if(allCleared) {
                  Component2.components[index] = null;
               }

               ResourceLoader3.visibleFlags[index] = false;
            }
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "eg.u(" + ')');
      }
   }

   /**
    * Runs the same fetch loop as run, but on the calling thread, which it blocks until stopped is
    * set and the thread is woken. Unlike run, it waits on an empty queue without first checking
    * stopped.
    */
   public void processPending() {
      while(!this.stopped) {
         try {
            ResourceLoader loader;
            DataInputStream stream;
            URLConnection connection;
            synchronized(this) {
               loader = (ResourceLoader)this.queue.poll();
               if(null == loader) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }

               stream = null;
               connection = null;
            }

            try {
               connection = loader.url.openConnection();
               connection.setConnectTimeout(5000);
               connection.setReadTimeout(5000);
               connection.setUseCaches(false);
               connection.setRequestProperty("Connection", "close");
               int length = connection.getContentLength();
               if(length >= 0) {
                  stream = new DataInputStream(connection.getInputStream());
                  loader.data = readBytes(stream, length);
               }

               loader.ready = true;
            } catch (IOException e) {
               loader.ready = true;
            } finally {
               if(null != stream) {
                  stream.close();
               }

               if(null != connection && connection instanceof HttpURLConnection) {
                  ((HttpURLConnection)connection).disconnect();
               }

            }
         } catch (Exception e) {
            ValueType.logCrash(null, e, 1743466142);
         }
      }

   }

   /**
    * Runs the same loop as processPending and also blocks the calling thread.
    */
   public void drainPending() {
      while(!this.stopped) {
         try {
            ResourceLoader loader;
            DataInputStream stream;
            URLConnection connection;
            synchronized(this) {
               loader = (ResourceLoader)this.queue.poll();
               if(null == loader) {
                  try {
                     this.wait();
                  } catch (InterruptedException e) {
                     ;
                  }
                  continue;
               }

               stream = null;
               connection = null;
            }

            try {
               connection = loader.url.openConnection();
               connection.setConnectTimeout(5000);
               connection.setReadTimeout(5000);
               connection.setUseCaches(false);
               connection.setRequestProperty("Connection", "close");
               int length = connection.getContentLength();
               if(length >= 0) {
                  stream = new DataInputStream(connection.getInputStream());
                  loader.data = readBytes(stream, length);
               }

               loader.ready = true;
            } catch (IOException e) {
               loader.ready = true;
            } finally {
               if(null != stream) {
                  stream.close();
               }

               if(null != connection && connection instanceof HttpURLConnection) {
                  ((HttpURLConnection)connection).disconnect();
               }

            }
         } catch (Exception e) {
            ValueType.logCrash(null, e, 1743466142);
         }
      }

   }

   /**
    * Reads in chunks until length bytes have arrived: for 20000 it reads 8192, 8192, then 3616,
    * and for 0 it returns an empty array at once.
    */
   private static byte[] readBytes(InputStream in, int length) throws IOException {
      // The starting capacity is capped so that a large declared length does not allocate
      // everything up front.
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
      byte[] chunk = new byte[8192];
      int remaining = length;
      while(remaining > 0) {
         int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
         if(read < 0) {
            // A stream that ends early throws EOFException, an IOException that the caller turns
            // into a ready loader with no data.
            throw new EOFException();
         }
         out.write(chunk, 0, read);
         remaining -= read;
      }
      return out.toByteArray();
   }

   public ResourceLoader enqueue(URL url) {
      ResourceLoader loader = new ResourceLoader(url);
      synchronized(this) {
         this.queue.add(loader);
         this.notify();
         return loader;
      }
   }

   public UrlFetcher() {
      try {
         this.queue = new LinkedList();
         this.thread = new Thread(this);
         // Uses the lowest priority, and the daemon flag stops a pending download from keeping the
         // JVM alive.
         this.thread.setPriority(1);
         this.thread.setDaemon(true);
         this.thread.start();
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "eg.<init>(" + ')');
      }
   }

   /**
    * A download already in progress finishes first, within its timeouts. An interrupt during join
    * is swallowed, so this can return before the worker has ended.
    */
   public void shutdown() {
      this.stopped = true;

      try {
         synchronized(this) {
            this.notify();
         }

         this.thread.join();
      } catch (InterruptedException e) {
         ;
      }

   }

   /**
    * Does the same as shutdown, except that runtime exceptions are wrapped.
    */
   public void stop(int unused) {
      try {
         this.stopped = true;

         try {
            synchronized(this) {
               this.notify();
            }

            this.thread.join();
         } catch (InterruptedException e) {
            ;
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "eg.j(" + ')');
      }
   }

}

/*
 * Runs blocking work on one background daemon thread, away from the caller's thread: opening
 * sockets, starting threads and opening URL streams. Callers queue a TaskNode through enqueueTask,
 * which appends it to a singly linked queue under this object's monitor and wakes the worker. The
 * worker loop in run, repeated in processTasks and processTasksLoop, takes nodes from the head in
 * FIFO order and carries out each request. It records the outcome in the node's result and status
 * fields, which the caller can read from the node it was given. The shutdown methods set a flag,
 * wake the worker and join it, and any nodes still queued at that point are left unprocessed.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

public class TaskScheduler implements Runnable {

   public static String javaVersion;
   static final int FLAG_ONE = 1;
   /**
    * Head and tail of the pending queue. Both are null when the queue is empty, and both are only
    * changed while this object's monitor is held.
    */
   TaskNode queueHead;
   TaskNode queueTail;
   Thread workerThread;
   /**
    * Checked before every dequeue. Once it is set, the worker exits even if tasks remain in the
    * queue.
    */
   boolean shutdownRequested;
   public static String javaVendor;
   public static final int DEFAULT_BUFFER = 32;
   static final int MAX_ATTEMPTS = 5;


   /**
    * Queues a type 2 task, in which the worker starts runnable on a new daemon thread at the given
    * priority.
    */
   public final TaskNode startThread(Runnable runnable, int priority) {
      return this.enqueueTask(2, priority, 0, runnable, -751929682);
   }

   public final TaskNode openSocketChecked(String host, int port, byte unused) {
      TaskNode node;
      try {
         // Queues a type 1 task with the host in target and the port in intParam. The worker
         // resolves the host and connects.
         node = this.enqueueTask(1, port, 0, host, 207194183);
         return node;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.i(" + ')');
      }
   }

   public final TaskNode openSocket(String host, int port) {
      // Same request as openSocketChecked, without the exception wrapping.
      return this.enqueueTask(1, port, 0, host, 28479279);
   }

   /**
    * Builds the node, appends it at the tail under the monitor, and calls notify so that a worker
    * waiting on an empty queue wakes up. The node is returned at once, and the worker thread fills
    * in its result and status later.
    */
   final TaskNode enqueueTask(int type, int intParam, int unused, Object target, int guard) {
      try {
         TaskNode node = new TaskNode();
         node.type = -1187551385 * type;
         node.intParam = intParam;
         node.target = target;
         synchronized(this) {
            if(null != this.queueTail) {
               if(guard >= 1430838463) {
                  throw new IllegalStateException();
               }

               this.queueTail.next = node;
               this.queueTail = node;
            } else {
               // When the queue is empty, the new node becomes both head and tail.
               this.queueHead = this.queueTail = node;
            }

            this.notify();
            return node;
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.j(" + ')');
      }
   }

   public TaskScheduler() {
      try {
         this.queueHead = null;
         this.queueTail = null;
         this.shutdownRequested = false;
         // These fallbacks survive only if System.getProperty throws, for example with a
         // SecurityException. A property that is simply absent makes getProperty return null,
         // which replaces the fallback.
         javaVendor = "Unknown";
         javaVersion = "1.6";

         try {
            javaVendor = System.getProperty("java.vendor");
            javaVersion = System.getProperty("java.version");
         } catch (Exception ignored) {
            ;
         }

         this.shutdownRequested = false;
         // The worker runs this object's run method. As a daemon thread it does not keep the JVM
         // alive, and priority 10 equals Thread.MAX_PRIORITY.
         this.workerThread = new Thread(this);
         this.workerThread.setPriority(10);
         this.workerThread.setDaemon(true);
         // The worker starts last, after the queue fields and the flag are set.
         this.workerThread.start();
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.<init>(" + ')');
      }
   }

   // Floor division for a positive divisor.
   public static int signedDivide(int dividend, int divisor, byte unused) {
      try {
         int sign = dividend >>> 31;
         // For a negative dividend the sign is 1. For example, -7 and 2 compute (1-7)/2-1 = -3-1 =
         // -4, which matches floor(-3.5), while 7 and 2 give 3.
         return (sign + dividend) / divisor - sign;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.k(" + ')');
      }
   }

   /**
    * Same loop as run, without the outer exception wrapping, running on whichever thread calls it.
    */
   public final void processTasks() {
      while(true) {
         TaskNode node;
         synchronized(this) {
            while(true) {
               if(this.shutdownRequested) {
                  return;
               }

               if(null != this.queueHead) {
                  node = this.queueHead;
                  this.queueHead = this.queueHead.next;
                  if(null == this.queueHead) {
                     this.queueTail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = node.type * 693617751;
            if(type == 1) {
               node.result = new Socket(InetAddress.getByName((String)node.target), node.intParam);
            } else if(2 == type) {
               Thread thread = new Thread((Runnable)node.target);
               thread.setDaemon(true);
               thread.start();
               thread.setPriority(node.intParam);
               node.result = thread;
            } else if(type == 4) {
               node.result = new DataInputStream(((URL)node.target).openStream());
            }

            node.status = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable failure) {
            node.status = 2;
         }
      }
   }

   @Override
   public final void run() {
      try {
         while(true) {
            TaskNode node;
            synchronized(this) {
               while(true) {
                  // The flag is checked before the queue, so pending tasks are abandoned once
                  // shutdown has been requested.
                  if(this.shutdownRequested) {
                     return;
                  }

                  if(null != this.queueHead) {
                     node = this.queueHead;
                     // Takes the node at the head. Clearing the tail when the queue empties keeps
                     // the null-tail test in enqueueTask correct.
                     this.queueHead = this.queueHead.next;
                     if(null == this.queueHead) {
                        this.queueTail = null;
                     }
                     break;
                  }

                  try {
                     // wait releases the monitor until notify from enqueueTask or notifyAll from a
                     // shutdown method. An interrupt or a spurious wake-up just loops back to
                     // check both conditions again.
                     this.wait();
                  } catch (InterruptedException ignored) {
                     ;
                  }
               }
            }

            // The task runs outside the synchronized block, so a slow lookup, connect or download
            // does not stop other threads from queueing work.
            try {
               int type = node.type * 693617751;
               if(type == 1) {
                  // Type 1 resolves the host name and opens a connected Socket to intParam as the
                  // port.
                  node.result = new Socket(InetAddress.getByName((String)node.target), node.intParam);
               } else if(2 == type) {
                  Thread thread = new Thread((Runnable)node.target);
                  thread.setDaemon(true);
                  thread.start();
                  // Priority is set only after start, so the new thread starts with the priority
                  // it inherits from the worker.
                  thread.setPriority(node.intParam);
                  node.result = thread;
               } else if(type == 4) {
                  // Type 4 opens the URL's stream and wraps it in a DataInputStream. Any other
                  // type does nothing and still reaches status 1, with no result.
                  node.result = new DataInputStream(((URL)node.target).openStream());
               }

               // Status is 1 when the operation completed and 2 when it threw anything other than
               // ThreadDeath.
               node.status = 1;
            } catch (ThreadDeath death) {
               // ThreadDeath is rethrown, which ends the worker loop. Every other Throwable,
               // Errors included, only marks the node as failed.
               throw death;
            } catch (Throwable failure) {
               node.status = 2;
            }
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.run(" + ')');
      }
   }

   /**
    * Sets the flag and wakes the worker under the monitor, then joins it. The join waits for any
    * task in progress to finish. An interrupt during the join is swallowed, so the method can
    * return before the worker has ended.
    */
   public final void shutdown() {
      synchronized(this) {
         this.shutdownRequested = true;
         this.notifyAll();
      }

      try {
         this.workerThread.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   /**
    * Same as shutdown.
    */
   public final void awaitShutdown() {
      synchronized(this) {
         this.shutdownRequested = true;
         this.notifyAll();
      }

      try {
         this.workerThread.join();
      } catch (InterruptedException ignored) {
         ;
      }

   }

   final TaskNode enqueueTaskUnchecked(int type, int intParam, int unused, Object target) {
      // Same as enqueueTask, but a RuntimeException propagates without wrapping.
      TaskNode node = new TaskNode();
      node.type = -1187551385 * type;
      node.intParam = intParam;
      node.target = target;
      synchronized(this) {
         if(null != this.queueTail) {
            this.queueTail.next = node;
            this.queueTail = node;
         } else {
            this.queueHead = this.queueTail = node;
         }

         this.notify();
         return node;
      }
   }

   public final TaskNode openSocketAsync(String host, int port) {
      // Same request as openSocket.
      return this.enqueueTask(1, port, 0, host, 1097934155);
   }

   public final TaskNode openSocketDelayed(String host, int port) {
      // Same request as openSocket.
      return this.enqueueTask(1, port, 0, host, -1680940224);
   }

   public final void stopAndJoin(int unused) {
      try {
         // Same steps as shutdown, with a RuntimeException wrapped.
         synchronized(this) {
            this.shutdownRequested = true;
            this.notifyAll();
         }

         try {
            this.workerThread.join();
         } catch (InterruptedException ignored) {
            ;
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.s(" + ')');
      }
   }

   public final TaskNode openSocketQueued(String host, int port) {
      // Same request as openSocket.
      return this.enqueueTask(1, port, 0, host, -466394532);
   }

   public final TaskNode startThreadChecked(Runnable runnable, int priority, byte unused) {
      TaskNode node;
      try {
         // Same request as startThread, with a RuntimeException wrapped.
         node = this.enqueueTask(2, priority, 0, runnable, 1177256583);
         return node;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.k(" + ')');
      }
   }

   public final TaskNode startThreadAsync(Runnable runnable, int priority) {
      // Same request as startThread.
      return this.enqueueTask(2, priority, 0, runnable, 816150966);
   }

   public final void processTasksLoop() {
      // Same loop as run, without the outer exception wrapping.
      while(true) {
         TaskNode node;
         synchronized(this) {
            while(true) {
               if(this.shutdownRequested) {
                  return;
               }

               if(null != this.queueHead) {
                  node = this.queueHead;
                  this.queueHead = this.queueHead.next;
                  if(null == this.queueHead) {
                     this.queueTail = null;
                  }
                  break;
               }

               try {
                  this.wait();
               } catch (InterruptedException ignored) {
                  ;
               }
            }
         }

         try {
            int type = node.type * 693617751;
            if(type == 1) {
               node.result = new Socket(InetAddress.getByName((String)node.target), node.intParam);
            } else if(2 == type) {
               Thread thread = new Thread((Runnable)node.target);
               thread.setDaemon(true);
               thread.start();
               thread.setPriority(node.intParam);
               node.result = thread;
            } else if(type == 4) {
               node.result = new DataInputStream(((URL)node.target).openStream());
            }

            node.status = 1;
         } catch (ThreadDeath death) {
            throw death;
         } catch (Throwable failure) {
            node.status = 2;
         }
      }
   }

   public static boolean isAlphanumericName(CharSequence text, int unused) {
      try {
         // Delegates to NumberUtils.isParsableInt with radix 10 and the flag true.
         return NumberUtils.isParsableInt(text, 10, true, 418860931);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.j(" + ')');
      }
   }

   /**
    * Tries the candidate files in a fixed order. First comes preferences<suffix>.dat in
    * WeightTable.cacheDirectory, if that file exists. Next, unless skipLegacy is set, comes an
    * existing legacy file in InterfaceState.cacheDir, named from gameName, suffix and buildSuffix.
    * Last, the first file is tried again, whether or not it existed. An IOException on an earlier
    * candidate only moves on to the next one. An IOException on the last attempt becomes a
    * RuntimeException, which the outer catch wraps.
    */
   public static FileStore openPreferencesFile(String suffix, String gameName, boolean skipLegacy, int guard) {
      try {
         File preferencesFile = new File(WeightTable.cacheDirectory, "preferences" + suffix + ".dat");
         if(preferencesFile.exists()) {
            if(guard == 1676112193) {
               throw new IllegalStateException();
            }

            try {
               return new FileStore(preferencesFile, "rw", 10000L);
            } catch (IOException ignored) {
               ;
            }
         }

         String buildSuffix = "";
         // The legacy name gets _rc or _wip, or no extra suffix, depending on whether
         // ScriptHandler.sequence gives 33, 34 or anything else.
         if(33 == ScriptHandler.sequence * -744478163) {
            buildSuffix = "_rc";
         } else if(34 == ScriptHandler.sequence * -744478163) {
            if(guard == 1676112193) {
               throw new IllegalStateException();
            }

            buildSuffix = "_wip";
         }

         File legacyFile = new File(InterfaceState.cacheDir, "jagex_" + gameName + "_preferences" + suffix + buildSuffix + ".dat");

         if(!skipLegacy) {
            if(guard == 1676112193) {
               throw new IllegalStateException();
            }

            if(legacyFile.exists()) {
               if(guard == 1676112193) {
                  throw new IllegalStateException();
               }

               try {
                  return new FileStore(legacyFile, "rw", 10000L);
               } catch (IOException ignored) {
                  ;
               }
            }
         }

         try {
            // Last resort: the first file again, even if it did not exist or failed to open above.
            return new FileStore(preferencesFile, "rw", 10000L);
         } catch (IOException ex) {
            throw new RuntimeException();
         }
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fu.k(" + ')');
      }
   }
}

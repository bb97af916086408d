package unnamed;

import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.Iterator;

public class GcMonitor {
   public static final byte NO_VALUE = -1;
   public static int[] gcSamples;
   public static final byte LEVEL_HIGH = 2;
   public static final byte LEVEL_LOW = 1;

   /**
    * Always throws, because Error escapes the RuntimeException handler, so no instance is ever
    * made.
    */
   GcMonitor() throws Throwable {
      try {
         throw new Error();
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ho.<init>(" + ')');
      }
   }

   /**
    * Get a color tag for a difference between two values.
    *
    * <p>Computes {@code to - from} and returns a color tag: red for large
    * negative differences, through orange to yellow at zero, and on to green
    * for large positive differences, in steps of 3.</p>
    *
    * @param from value subtracted
    * @param to value subtracted from
    * @param guard obfuscation check value
    * @return color tag string for the computed difference
    */
   static final String deltaColor(int from, int to, int guard) {
      try {
         // Each band excludes its boundary on the side nearer zero: delta -9 falls in the "< -6"
         // band, 9 falls in "> 6", and only 0 reaches the last branch. For from 5 and to 12, delta
         // is 7 and the "> 6" tag is returned. Most bands throw IllegalStateException unless guard
         // is 1269667837.
         int delta = to - from;
         if (delta < -9) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(16711680, -1646094213);
            }
         } else if (delta < -6) {
            return GameConstants.colorTag(16723968, -1872959108);
         } else if (delta < -3) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(16740352, -1783921766);
            }
         } else if (delta < 0) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(16756736, -1823971205);
            }
         } else if (delta > 9) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(65280, -1449892597);
            }
         } else if (delta > 6) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(4259584, -1543893427);
            }
         } else if (delta > 3) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(8453888, -1951253469);
            }
         } else if (delta > 0) {
            if (guard != 1269667837) {
               throw new IllegalStateException();
            } else {
               return GameConstants.colorTag(12648192, -1310171264);
            }
         } else {
            return GameConstants.colorTag(16776960, -1928215285);
         }
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ho.if(" + ')');
      }
   }

   /**
    * Calculate the share of time spent in garbage collection since the last call.
    *
    * <p>Looks up a valid GC MXBean via {@code ManagementFactory} if none is
    * cached, then compares the growth of its collection time with the time
    * elapsed since the previous call. The result is a percentage.</p>
    *
    * @param guard obfuscation check value
    * @return GC time percentage, or 0 if no earlier sample is available
    */
   protected static int gcLoadPercent(int guard) {
      try {
         int load = 0;
         // The lookup is skipped while the cached bean is still valid, and an invalid one is
         // looked up again.
         findBean: {
            if (null != LoginScreen.gcMonitor) {
               if (guard == -1719958301) {
                  throw new IllegalStateException();
               }
               if (LoginScreen.gcMonitor.isValid()) {
                  break findBean;
               }
            }

            // The loop doesn't stop at the first match, so the last valid bean wins, and each
            // match resets the stored samples. Any Throwable is swallowed, which leaves gcMonitor
            // as it was.
            try {
               Iterator beans = ManagementFactory.getGarbageCollectorMXBeans().iterator();
               while (beans.hasNext()) {
                  if (guard == -1719958301) {
                     throw new IllegalStateException();
                  }
                  GarbageCollectorMXBean bean = (GarbageCollectorMXBean) beans.next();
                  if (bean.isValid()) {
                     if (guard == -1719958301) {
                        throw new IllegalStateException();
                     }
                     LoginScreen.gcMonitor = bean;
                     GcState.lastWallTime = -2536143633411961433L;
                     GcState.lastCollectionTime = 7494184081045556359L;
                  }
               }
            } catch (Throwable ignored) {
            }
         }

         if (null != LoginScreen.gcMonitor) {
            long now = MonotonicClock.nowMillis();
            long collectionTime = LoginScreen.gcMonitor.getCollectionTime();
            // A stored value that decodes to -1 means there is no earlier sample to compare with.
            // The load then stays 0, but the new samples are still stored below.
            if (GcState.lastCollectionTime * -299899639913478455L != -1L) {
               long collectedDelta = collectionTime - -299899639913478455L * GcState.lastCollectionTime;
               long elapsed = now - 3151603748493899241L * GcState.lastWallTime;
               // Equal times from two quick calls give an elapsed of 0, so the division is skipped
               // and 0 is returned.
               if (elapsed != 0L) {
                  if (guard == -1719958301) {
                     throw new IllegalStateException();
                  }
                  // It multiplies before dividing to keep integer precision: growth of 30 over an
                  // elapsed 200 gives 100 * 30 / 200 = 15.
                  load = (int) (100L * collectedDelta / elapsed);
               }
            }

            // Samples are stored on every call, so each result covers only the time since the
            // previous call.
            GcState.lastCollectionTime = -7494184081045556359L * collectionTime;
            GcState.lastWallTime = 2536143633411961433L * now;
         }

         return load;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ho.ax(" + ')');
      }
   }
}

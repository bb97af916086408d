/*
 * Offers three static sleep methods with identical bodies; the class cannot be instantiated.
 */
package unnamed;

/**
 * Sleep helpers; a delay that is a multiple of 10 ms is slept in two parts.
 */
public class ThreadSleep {

   static final int BUFFER_SIZE = 512;

public static Archive sharedInstance;

   static Component2 helper;

   static final int DEFAULT_DELAY = 24;

   ThreadSleep() throws Throwable {
      // Thrown on construction, so only the static members are used.
      throw new Error();
   }

   public static final void sleepMillis(long delay) {
      // A zero or negative delay returns at once without sleeping.
      if (delay <= 0) {
         return;
      }
      // A delay of 20 ms runs as sleep(19) followed by sleep(1); a delay of 25 ms is a single
      // sleep(25).
      if (0 == delay % 10) {
         {
            long delayMinus = delay - 1L;
            try {
               // An interrupt ends this part early and is swallowed: the thread's interrupt status
               // stays cleared and the next sleep still runs.
               Thread.sleep(delayMinus);
            } catch (InterruptedException e) {
               // Ignore
            }
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               // Ignore
            }
         }
      } else {
         try {
            Thread.sleep(delay);
         } catch (InterruptedException e) {
            // Ignore
         }
      }
   }

   /**
    * Same behaviour as sleepMillis.
    */
   public static final void sleepPrecise(long delay) {
      if (delay <= 0) {
         return;
      }
      if (0 == delay % 10) {
         {
            long delayMinus = delay - 1L;
            try {
               Thread.sleep(delayMinus);
            } catch (InterruptedException e) {
               // Ignore
            }
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               // Ignore
            }
         }
      } else {
         try {
            Thread.sleep(delay);
         } catch (InterruptedException e) {
            // Ignore
         }
      }
   }

 /**
  * Same behaviour as sleepMillis.
  */
 public static final void sleepChecked(long delay) {
      if (delay <= 0) {
         return;
      }
      if (0 == delay % 10) {
         {
            long delayMinus = delay - 1L;
            try {
               Thread.sleep(delayMinus);
            } catch (InterruptedException e) {
               // Ignore
            }
            try {
               Thread.sleep(1L);
            } catch (InterruptedException e) {
               // Ignore
            }
         }
      } else {
         try {
            Thread.sleep(delay);
         } catch (InterruptedException e) {
            // Ignore
         }
      }
   }
}

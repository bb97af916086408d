/*
 * Paces a loop to a fixed tick length using System.nanoTime(). It keeps one scheduled deadline in
 * lastTickNanos, which every method reads or writes without synchronization. Each wait method runs
 * the same algorithm. It sleeps until the deadline, but never for less than a given minimum, then
 * moves the deadline forward one tick at a time until it lies ahead of the current time. It
 * returns how many steps it took, so the caller can run that many updates. The constructor and the
 * reset methods set the deadline again from the current time.
 */
package unnamed;

public class HighResTimer extends Strategy {

   // Encoded; multiplying by -485242875267144609L yields the next tick time in nanoseconds.
   long lastTickNanos;


   @Override
   public int sleepUntilNextTick(int tickLength, int minSleepMillis) {
      // For example, a minSleepMillis of 1 gives a floor of 1,000,000 ns, so a deadline only
      // 400,000 ns away still sleeps the full floor.
      long minSleep = (long)minSleepMillis * 1000000L;
      long sleepNanos = this.lastTickNanos * -485242875267144609L - System.nanoTime();
      // This also covers a deadline already in the past, where sleepNanos is negative, so every
      // call sleeps at least minSleepMillis.
      if(sleepNanos < minSleep) {
         sleepNanos = minSleep;
      }

      // The integer division truncates, so 2,500,000 ns sleeps 2 ms and the thread can wake just
      // before the deadline.
      UserCollection.sleepMillis(sleepNanos / 1000000L);
      long now = System.nanoTime();

      int ticks;
      // The first step always happens. Further steps follow while the deadline is still behind
      // now, capped at 10, so a long stall reports at most 10 ticks in one call.
      for(ticks = 0; ticks < 10 && (ticks < 1 || -485242875267144609L * this.lastTickNanos < now); ++ticks) {
         this.lastTickNanos += -2791579032538978880L * (long)tickLength;
      }

      // If 10 steps did not catch up, the deadline is reset from the current time. The rest of the
      // backlog is dropped rather than reported on later calls.
      if(-485242875267144609L * this.lastTickNanos < now) {
         this.lastTickNanos = now * -125809586161731681L;
      }

      // Always between 1 and 10.
      return ticks;
   }

   @Override
   public void resetClock(int unused) {
      try {
         // Setting the deadline from the current time means the next wait finds it reached and
         // sleeps only the minimum.
         this.lastTickNanos = System.nanoTime() * -125809586161731681L;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fy.s(" + ')');
      }
   }

   @Override
   public int sleepUntilTick(int tickLength, int minSleepMillis) {
      long minSleep = (long)minSleepMillis * 1000000L;
      long sleepNanos = this.lastTickNanos * -485242875267144609L - System.nanoTime();
      if(sleepNanos < minSleep) {
         sleepNanos = minSleep;
      }

      UserCollection.sleepMillis(sleepNanos / 1000000L);
      long now = System.nanoTime();

      int ticks;
      for(ticks = 0; ticks < 10 && (ticks < 1 || -485242875267144609L * this.lastTickNanos < now); ++ticks) {
         this.lastTickNanos += -2791579032538978880L * (long)tickLength;
      }

      if(-485242875267144609L * this.lastTickNanos < now) {
         this.lastTickNanos = now * -125809586161731681L;
      }

      return ticks;
   }

   @Override
   public void reset() {
      this.lastTickNanos = System.nanoTime() * -125809586161731681L;
   }

   @Override
   public int waitTicks(int tickLength, int minSleepMillis, int guard) {
      try {
         long minSleep = (long)minSleepMillis * 1000000L;
         long sleepNanos = this.lastTickNanos * -485242875267144609L - System.nanoTime();
         if(sleepNanos < minSleep) {
            if(guard >= 1908594021) {
               throw new IllegalStateException();
            }

            sleepNanos = minSleep;
         }

         UserCollection.sleepMillis(sleepNanos / 1000000L);
         long now = System.nanoTime();

         int ticks;
         for(ticks = 0; ticks < 10; ++ticks) {
            if(guard >= 1908594021) {
               throw new IllegalStateException();
            }

            if(ticks >= 1) {
               if(guard >= 1908594021) {
                  throw new IllegalStateException();
               }

               if(-485242875267144609L * this.lastTickNanos >= now) {
                  break;
               }

               if(guard >= 1908594021) {
                  throw new IllegalStateException();
               }
            }

            this.lastTickNanos += -2791579032538978880L * (long)tickLength;
         }

         if(-485242875267144609L * this.lastTickNanos < now) {
            if(guard >= 1908594021) {
               throw new IllegalStateException();
            }

            this.lastTickNanos = now * -125809586161731681L;
         }

         return ticks;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fy.j(" + ')');
      }
   }

   @Override
   public void restart() {
      this.lastTickNanos = System.nanoTime() * -125809586161731681L;
   }

   @Override
   public int awaitTick(int tickLength, int minSleepMillis) {
      long minSleep = (long)minSleepMillis * 1000000L;
      long sleepNanos = this.lastTickNanos * -485242875267144609L - System.nanoTime();
      if(sleepNanos < minSleep) {
         sleepNanos = minSleep;
      }

      UserCollection.sleepMillis(sleepNanos / 1000000L);
      long now = System.nanoTime();

      int ticks;
      for(ticks = 0; ticks < 10 && (ticks < 1 || -485242875267144609L * this.lastTickNanos < now); ++ticks) {
         this.lastTickNanos += -2791579032538978880L * (long)tickLength;
      }

      if(-485242875267144609L * this.lastTickNanos < now) {
         this.lastTickNanos = now * -125809586161731681L;
      }

      return ticks;
   }

   @Override
   public int awaitNextTick(int tickLength, int minSleepMillis) {
      long minSleep = (long)minSleepMillis * 1000000L;
      long sleepNanos = this.lastTickNanos * -485242875267144609L - System.nanoTime();
      if(sleepNanos < minSleep) {
         sleepNanos = minSleep;
      }

      UserCollection.sleepMillis(sleepNanos / 1000000L);
      long now = System.nanoTime();

      int ticks;
      for(ticks = 0; ticks < 10 && (ticks < 1 || -485242875267144609L * this.lastTickNanos < now); ++ticks) {
         this.lastTickNanos += -2791579032538978880L * (long)tickLength;
      }

      if(-485242875267144609L * this.lastTickNanos < now) {
         this.lastTickNanos = now * -125809586161731681L;
      }

      return ticks;
   }

   HighResTimer() {
      try {
         // Starts the schedule at construction time, so the first wait sleeps only the minimum.
         this.lastTickNanos = System.nanoTime() * -125809586161731681L;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "fy.<init>(" + ')');
      }
   }
}

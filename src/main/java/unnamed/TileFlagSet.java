/*
 * Three fixed instances (ZERO, ONE and TWO), each holding a code and a mask stored multiplied by
 * constants. Every Bounded accessor returns the mask multiplied by the same constant, so all four
 * give one value per instance.
 */
package unnamed;

public class TileFlagSet implements Bounded {

   public static final TileFlagSet ZERO = new TileFlagSet(0, 0);

   public final int code;
   final int mask;
   static final TileFlagSet ONE = new TileFlagSet(1, 1);
   static final TileFlagSet TWO = new TileFlagSet(2, 2);

   static final int DEFAULT_LIMIT = 34;

   @Override
   public int getOffsetX() {
      return mask * -839626013;
   }

   @Override
   public int lookup(byte check) {
      try {
         return this.mask * -839626013;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "lb.j(" + ')');
      }
   }

   @Override
   public int getCapacity() {
      return mask * -839626013;
   }

   @Override
   public int getLength() {
      return mask * -839626013;
   }

   /**
    * Both arguments are stored multiplied by constants, so the fields do not hold the raw values
    * passed in.
    */
   TileFlagSet(int code, int mask) {
      try {
         this.code = code * -273016873;
         this.mask = mask * 1998160587;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "lb.<init>(" + ')');
      }
   }

   public static TileFlagSet[] values() {
      // Each call builds a new array in the order ONE, TWO, ZERO, so changing it does not affect
      // other callers; copyValues and allValues do the same.
      return new TileFlagSet[] { ONE, TWO, ZERO };
   }

   public static TileFlagSet[] copyValues() {
      return new TileFlagSet[] { ONE, TWO, ZERO };
   }

   public static TileFlagSet[] allValues() {
      return new TileFlagSet[] { ONE, TWO, ZERO };
   }
}

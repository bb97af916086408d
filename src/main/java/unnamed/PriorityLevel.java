/*
 * Holds one int level, with DEFAULT built from 3; constructor failures are rethrown through
 * SceneUtil.wrapException.
 */
package unnamed;

public class PriorityLevel {
   static final PriorityLevel DEFAULT = new PriorityLevel(3);
   final int value;
   static LoadState[] cache;

   PriorityLevel(int raw) {
      try {
         this.value = raw * -1541710639;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ka.<init>(" + ')');
      }
   }
}

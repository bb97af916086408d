/*
 * Adds a second pair of links to LinkedNode so that one object can sit in two doubly linked lists
 * at once, with sortKey available to order the second list. Each detach method here cuts only the
 * dual links and leaves the links inherited from LinkedNode untouched.
 */
package unnamed;

import net.runelite.rs.api.RSDualNode;

public class DualLinkedNode extends LinkedNode implements RSDualNode {
   public long sortKey;
   public DualLinkedNode previousDual;
   public DualLinkedNode nextDual;

   /**
    * A null nextDual marks a node outside any dual list, and the call then does nothing. The
    * method assumes previousDual is set whenever nextDual is. Clearing both links afterwards makes
    * a repeated call a no-op.
    */
   public void unlinkFromDualList() {
      if(this.nextDual == null) {
         return;
      }

      this.nextDual.previousDual = this.previousDual;
      this.previousDual.nextDual = this.nextDual;
      this.previousDual = null;
      this.nextDual = null;
   }

   public void detachDual() {
      if(this.nextDual == null) {
         return;
      }

      this.nextDual.previousDual = this.previousDual;
      this.previousDual.nextDual = this.nextDual;
      this.previousDual = null;
      this.nextDual = null;
   }

   public void detachDualAlt() {
      if(this.nextDual == null) {
         return;
      }

      this.nextDual.previousDual = this.previousDual;
      this.previousDual.nextDual = this.nextDual;
      this.previousDual = null;
      this.nextDual = null;
   }

   public void detachDualOther() {
      if(this.nextDual == null) {
         return;
      }

      this.nextDual.previousDual = this.previousDual;
      this.previousDual.nextDual = this.nextDual;
      this.previousDual = null;
      this.nextDual = null;
   }

   @Override
   public void unlinkDual() {
      this.detachDual();
   }
}

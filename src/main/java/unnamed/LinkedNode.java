/*
 * Provides a doubly linked list node carrying a long hash key. Unlinking joins the two neighbours
 * directly, so it relies on both links being set together, as in a circular list with a sentinel.
 * unlink and unlinkNode first run the onUnlink hook, which is empty here, before cutting the
 * links. The other detach methods skip the hook.
 */
package unnamed;

import net.runelite.rs.api.RSNode;

public class LinkedNode implements RSNode {
   public LinkedNode previous;
   public long hash;
   public LinkedNode next;

   /**
    * A null previous marks an unlinked node. Both links are cleared after the neighbours are
    * joined, so calling this again does nothing.
    */
   public void detach() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public void unlinkNode() {
      // The hook runs before the linked check, so onUnlink fires even when the node is not in a
      // list.
      this.rl$unlink();
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   /**
    * Linked state is judged from previous alone.
    */
   public boolean isLinked() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public void detachCopy() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public void detachAlt() {
      if(this.previous == null) {
         return;
      }

      this.previous.next = this.next;
      this.next.previous = this.previous;
      this.next = null;
      this.previous = null;
   }

   public boolean isLinkedB() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isLinkedC() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isLinkedD() {
      if(this.previous == null) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void onUnlink() {
   }

   public void rl$unlink() {
      this.onUnlink();
   }

   @Override
   public long getHash() {
      return this.hash;
   }

   @Override
   public RSNode getNext_2() {
      return this.next;
   }

   @Override
   public RSNode getPrevious_2() {
      return this.previous;
   }

   @Override
   public void unlink() {
      this.unlinkNode();
   }
}

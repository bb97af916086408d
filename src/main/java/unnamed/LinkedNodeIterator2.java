/*
 * Walks a NodeList2 by following previousDual links. It starts at the node before the list's
 * sentinel and stops when the walk comes back to the sentinel. nextNode holds the node the
 * following call will return, and lastReturned holds the node that remove would detach. The
 * lettered hasNext, nextNode and removeNode methods behave exactly like hasNext, next and remove
 * and share the same two fields, so a call to any of them advances one single walk.
 */
package unnamed;

import java.util.Iterator;

public class LinkedNodeIterator2 implements Iterator {
   /**
    * Null before the first next call and after each remove, which is what makes a second remove in
    * a row throw.
    */
   DualLinkedNode lastReturned = null;
   NodeList2 list;
   DualLinkedNode nextNode;

   public boolean hasNextNodeA() {
      return this.nextNode != this.list.sentinel;
   }

   public boolean hasNextNodeB() {
      return this.nextNode != this.list.sentinel;
   }

   @Override
   public boolean hasNext() {
      return this.nextNode != this.list.sentinel;
   }

   @Override
   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         // Detaching does not disturb the walk, because nextNode was moved past this node before
         // it was returned.
         this.lastReturned.detachDual();
         this.lastReturned = null;
      }
   }

   public Object nextNodeA() {
      DualLinkedNode node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.previousDual;
      }

      this.lastReturned = node;
      return node;
   }

   public Object nextNodeB() {
      DualLinkedNode node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.previousDual;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasNextNodeC() {
      return this.nextNode != this.list.sentinel;
   }

   public Object nextNodeC() {
      DualLinkedNode node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.previousDual;
      }

      this.lastReturned = node;
      return node;
   }

   public void removeNodeA() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.detachDual();
         this.lastReturned = null;
      }
   }

   public void removeNodeB() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.detachDual();
         this.lastReturned = null;
      }
   }

   public void removeNodeC() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.detachDual();
         this.lastReturned = null;
      }
   }

   @Override
   public Object next() {
      DualLinkedNode node = this.nextNode;
      // Reaching the sentinel ends the walk, and null is returned instead of an exception being
      // thrown.
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.previousDual;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasNextNodeD() {
      return this.nextNode != this.list.sentinel;
   }

   public Object nextNodeD() {
      DualLinkedNode node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.previousDual;
      }

      this.lastReturned = node;
      return node;
   }

   public boolean hasNextNodeE() {
      return this.nextNode != this.list.sentinel;
   }

   /**
    * When sentinel.previousDual is the sentinel itself, hasNext is false from the start.
    */
   LinkedNodeIterator2(NodeList2 list) {
      this.list = list;
      this.nextNode = this.list.sentinel.previousDual;
      this.lastReturned = null;
   }
}

/*
 * Holds one fixed value so it can be kept in a LinkedNode list.
 */
package unnamed;

public class ObjectNode extends LinkedNode {
   public final Object value;

   public ObjectNode(Object value) {
      this.value = value;
   }
}

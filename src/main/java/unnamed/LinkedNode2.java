/*
 * Node subclass adding one mutable int to LinkedNode.
 */
package unnamed;

/**
 * A table node carrying one int, such as a switch-table case target or a parameter value.
 */
public class LinkedNode2 extends LinkedNode {
	int value;

	LinkedNode2(int value) {
		this.value = value;
	}
}

/*
 * Contract for an object exposing a length, an X offset, a capacity and a lookup method.
 */
package unnamed;

public interface Bounded {

    int getLength();

    int getOffsetX();

    int getCapacity();

    int lookup(byte guard);
}

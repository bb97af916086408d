/*
 * A plain holder of one multiplied id and two coordinates, with no behaviour of its own.
 */
package unnamed;

/**
 * The last world-map event (RandomDataConfig.randomStore): the id of the element it concerns and
 * two map positions, which script ops 6697 to 6699 read.
 */
public class DataStore {
	/** The element id (read as total * 79767661). */
	int total;
	Coord primary;
	Coord secondary;
}

/*
 * Holds one static field and no behaviour: the next-page arrow.
 */
package unnamed;

/** The world-select page arrow that turns to the next page. */
public class RegionObjects {
	static MapRegion2 rightArrow;
}

/*
 * Defines six fixed shape-type constants, each holding its list position as id, from 0 for
 * firstShape to 5 for sixthShape.
 */
package unnamed;

/**
 * One of the six shape types that RegionData.getShapeTypes lists, in their fixed order.
 */
public class OverlayDefs {
	static final OverlayDefs firstShape = new OverlayDefs(0);
	static final OverlayDefs secondShape = new OverlayDefs(1);
	static final OverlayDefs thirdShape = new OverlayDefs(2);
	static final OverlayDefs fourthShape = new OverlayDefs(3);
	static final OverlayDefs fifthShape = new OverlayDefs(4);
	static final OverlayDefs sixthShape = new OverlayDefs(5);

	/** The position of this type in the list. */
	final int id;

	OverlayDefs(int id) {
		this.id = id;
	}
}

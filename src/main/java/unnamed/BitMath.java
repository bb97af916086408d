package unnamed;

/** Title-screen bits: the world-select arrow sprites and the bounds of the login box's link. */
public class BitMath {
	/** Sort arrows of the world-select header, up and down for each column. */
	static MapRegion2[] arrowSprites;
	/** Where the link text under the login box is drawn, for the click test. */
	static HexCell linkBounds;
}

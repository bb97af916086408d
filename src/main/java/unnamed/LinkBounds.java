/*
 * Single static holding the drawn area of the help link.
 */
package unnamed;

/** Where the help link of the login box is drawn, for the click test. */
public class LinkBounds {
	static HexCell helpLinkBounds;
}

/*
 * Only a static sprite field; the class has no methods.
 */
package unnamed;

/** The world-switch button sprite of the title screen, loaded on first use. */
public class ExceptionWrapper {
	static MapRegion2 itemDefinitions;
}

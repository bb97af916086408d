package unnamed;

/**
 * Where the loaded map region lies in the world.
 */
public class MapOrigin {

	/** The y tile of the region's south-west corner (read as baseY * 207475119); x is PacketSender.instanceCount. */
	static int baseY;
}

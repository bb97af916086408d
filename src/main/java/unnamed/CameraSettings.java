package unnamed;

/**
 * How fast the scripted camera turns.
 */
public class CameraSettings {

	/** The fixed part of a turn step per tick (read as turnSpeedBase * 133251749). */
	static int turnSpeedBase;
}

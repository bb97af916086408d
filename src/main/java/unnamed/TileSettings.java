package unnamed;

/**
 * The type of SecureRandomProvider.tileSettings; no code reads the field or any member of it.
 */
public class TileSettings {
}

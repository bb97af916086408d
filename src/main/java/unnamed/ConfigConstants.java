package unnamed;

/**
 * Marks a class that only names configuration constants.
 */
public interface ConfigConstants {
}

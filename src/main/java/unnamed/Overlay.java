package unnamed;

/**
 * The element type of ModelLoader.loaders; no code reads the field or any member of it.
 */
public class Overlay {
}

package unnamed;

/**
 * A fixed set of options, each with its own id (SearchMode, MenuAction2).
 */
public interface OptionSource {
}

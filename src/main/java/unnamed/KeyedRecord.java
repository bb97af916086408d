/*
 * Interface with one accessor returning the title used as the sort key.
 */
package unnamed;

/**
 * A record that sorts by its title.
 */
public interface KeyedRecord {
	String getTitle(int unused);
}

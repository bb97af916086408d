/*
 * One static slot for the selected inventory component, null until set.
 */
package unnamed;

/**
 * The inventory component whose item is selected for use on something else.
 */
public class ItemSelection {
	static Component2 selectedWidget;
}

/*
 * Shares one kept menu action between classes through a static field.
 */
package unnamed;

/**
 * The menu action a component drag keeps: a copy of the last menu entry when the drag started.
 */
public class MenuState {
	static MenuAction tempMenuAction;
}

package unnamed;

/**
 * What an NPC is, as its definition from the cache describes it.
 */
public class NpcType extends DualLinkedNode {

	/** Whether the NPC walks at the normal speeds (4 to 8 units a tick). */
	boolean defaultStepping = true;
}

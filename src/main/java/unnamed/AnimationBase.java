/*
 * An abstract linked node with a phase counter, whose subclasses answer index, count and slot
 * queries against a PcmStreamMixer.
 */
package unnamed;

public abstract class AnimationBase extends LinkedNode {
	int phase;

	AnimationBase() throws Throwable {
		throw new Error();
	}

	abstract int resolveIndex(PcmStreamMixer mixer);

	abstract void dispose();

	abstract int resolveCount(PcmStreamMixer mixer);

	abstract void advance();

	abstract void tick();

	abstract int resolveSlot(PcmStreamMixer mixer);
}

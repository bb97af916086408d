/*
 * A list node holding one health bar change. The constructor goes through set, so a new update and
 * a reused one store their fields the same way.
 */
package unnamed;

/**
 * One change of a health bar: from cycle the bar shows health, moving to ratio over delay cycles.
 */
public class HealthBarUpdate extends LinkedNode {

	int cycle;
	int health;
	int ratio;
	int delay;

	HealthBarUpdate(int cycle, int health, int ratio, int delay) {
		set(cycle, health, ratio, delay, 0);
	}

	/** Replaces the values of this update. */
	void set(int cycle, int health, int ratio, int delay, int guard) {
		// cycle and delay are stored multiplied while health and ratio are plain, so a reader
		// multiplies back only those two.
		this.cycle = cycle * -1999022981;
		this.health = health;
		this.ratio = ratio;
		this.delay = delay * -738449231;
	}
}

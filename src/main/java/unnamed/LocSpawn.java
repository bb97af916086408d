/*
 * Keeps one area sound per placed location, and lets resolveImpostor swap its sound settings when
 * the location's definition now resolves to another impostor. The static spawns queue holds every
 * instance for the region. The box, radius and delay fields describe where and how often the
 * sounds play. When the sounds change, resolveImpostor removes the loopSound and randomSound
 * streams from the mixer and clears them.
 */
package unnamed;

/**
 * An area sound of a placed location: the box of fine coordinates it covers on its plane, the
 * radius it is heard within, its looping sound or its random sounds with their delay range, and
 * the streams playing them. The scene builder queues one per location with a renderable model.
 */
public class LocSpawn extends LinkedNode {
	/** Every area sound of the loaded region. */
	static RequestQueue spawns = new RequestQueue();

	/** Read as plane * -520446837. */
	int plane;
	/** Fine coordinates (128 a tile) of the box, read as minX * -902080545, minY * -1320380601, maxX * 1376822595, maxY * 925684059. */
	int minX;
	int minY;
	int maxX;
	int maxY;
	/** The looping sound, -1 for none; read as soundId * -752039095. */
	int soundId;
	/** Read as radius * -980426623. */
	int radius;
	/** Delay range of the random sounds, read as minDelay * 100138419 and maxDelay * 708593769. */
	int minDelay;
	int maxDelay;
	/** Cycles until the next random sound, read as delay * -1871367873. */
	int delay;
	int[] soundIds;
	ObjectDefinition definition;
	Animation loopSound;
	Animation randomSound;

	/**
	 * Takes the sounds of the definition's current impostor (none when it has no impostor now). When
	 * they differ from the sounds it had, the streams playing those leave the mixer, so the next area
	 * sound pass starts the new ones.
	 */
	void resolveImpostor(byte guard) {
		// The old values are kept so the sounds can be compared after the new definition's values
		// overwrite them.
		int previousSound = soundId;
		int[] previousSounds = soundIds;
		// A null result means the location currently has no impostor, so the else branch applies.
		ObjectDefinition current = definition.getImpostorFor(-1654967679);
		if (current != null) {
			soundId = current.animId * 1549207833;
			radius = current.ambientSoundRadius * 1387628672;
			minDelay = current.ambientSoundMin * -756985073;
			maxDelay = current.ambientSoundMax * -104012963;
			soundIds = current.ambientSoundIds;
		} else {
			// With no impostor the radius and delays become zero and there are no random sounds.
			soundId = 632940807;
			radius = 0;
			minDelay = 0;
			maxDelay = 0;
			soundIds = null;
		}
		// The arrays are compared by reference, so a new array with the same ids still counts as a
		// change and drops both streams.
		if (soundId != previousSound || soundIds != previousSounds) {
			if (loopSound != null) {
				ConfigSource.mixer.removeStreamLocked(loopSound);
				loopSound = null;
			}
			if (randomSound != null) {
				ConfigSource.mixer.removeStreamLocked(randomSound);
				randomSound = null;
			}
		}
	}
}

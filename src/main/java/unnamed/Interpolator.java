/*
 * Music request state shared between request and update. request only records the wanted song and
 * clears any cached read; the main loop then calls update each cycle, which reads the song, waits
 * until the synth has loaded its sounds and starts it. mode stays pending across calls, so a
 * missing file or unloaded patches are simply retried on the next cycle.
 */
package unnamed;

/**
 * The music player's state: the synth, the archives it draws on, and the song request that the
 * main loop carries out through update. Scaled ints as elsewhere: mode (0 idle, 1 or 2 a request
 * is pending) read as mode * 1319916027, the song's group and file as width * -2004813651 and
 * height * 1949584783 (group -1 stops the music), the volume as volume * 877299001.
 */
public class Interpolator {
	static int mode;
	static int width;
	static int height;
	static int volume;
	static boolean looping;
	/** The archive the requested song is read from. */
	static Archive archive;
	/** The song archive that song-id requests use. */
	static Archive musicArchive;
	/** The requested song once read, until its patches are loaded and it starts. */
	static MidiSequence song;
	/** Where song was read from, so a newer request made meanwhile is noticed. */
	static Archive songArchive;
	static int songGroup;
	static int songFile;
	/** Instrument patches, synth sound effects, and coded samples. */
	static Archive sounds;
	static Archive javaEffects;
	static Archive javaMusic;
	static MidiSynth synth;
	static ModelLoader loader;

	/**
	 * Asks for a song (group, file of archive) at the volume; mode 2 comes from a change of the
	 * current song id. The next update carries it out.
	 */
	static void request(int requestMode, Archive source, int group, int file, int level, boolean loop, int guard) {
		// The fields are stored multiplied, each read back with its matching factor in update.
		mode = requestMode * -343011021;
		archive = source;
		width = group * -640472283;
		height = file * 1424372079;
		volume = level * 1175771401;
		looping = loop;
		// Clearing song makes the next update read the new request rather than keep a song read
		// for an older one.
		song = null;
	}

	/**
	 * Main-loop step: stops the music for group -1; otherwise reads the song, loads the patches
	 * and samples it uses (over as many calls as that takes) and starts it on the synth.
	 */
	static void update() {
		// Nothing is pending, or no synth exists yet.
		if (mode * 1319916027 == 0 || synth == null) return;
		int group = width * -2004813651;
		if (group == -1 || archive == null) {
			// Stops playback and drops any pending song, ending the request.
			synth.resetSequence((byte) 17);
			song = null;
			mode = 0;
			return;
		}
		int file = height * 1949584783;
		// Rereads when nothing is cached or when archive, group or file changed since the last
		// read.
		if (song == null || songArchive != archive || songGroup != group || songFile != file) {
			byte[] data = archive.getFile(group, file, (byte) 0);
			song = data == null ? null : new MidiSequence(data);
			songArchive = archive;
			songGroup = group;
			songFile = file;
			// A file that is not there yet leaves mode pending and song null, so the read is tried
			// again on the next call.
			if (song == null) return;
		}
		// Built once, on the first song that needs it.
		if (loader == null) loader = new ModelLoader(javaEffects, javaMusic);
		// false means the sounds are not all loaded yet; song stays cached so the next call goes
		// straight back here.
		if (!synth.loadSounds(song, sounds, loader, 0, 0)) return;
		synth.setVolume(volume * 877299001);
		synth.playSequence(song, looping);
		// Clearing song and mode ends the request once the song has started.
		song = null;
		mode = 0;
	}
}

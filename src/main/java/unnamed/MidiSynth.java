/*
 * Software MIDI synthesizer that is also a PcmStream. It keeps the state of 16 channels in
 * parallel arrays, a cache of InstrumentPatch objects keyed by patch id, and a VoiceMixer that
 * holds and mixes the voices now playing. A load method (loadSounds or one of its copies) must
 * fill the cache first, because note-on only reads from it and drops a note whose patch or sample
 * is missing. After startSequence or playSequence, each render override mixes voices up to the
 * next event time, then advanceEvents reads the due messages and handleMidiMessage turns them into
 * controller changes, program changes, voice starts and releases. Voices are indexed by channel
 * and key in voicesByKey and by channel and exclusive class in voicesByGroup, and renderVoice
 * steps their glide, vibrato and envelopes. A static handler at the end turns a click inside a
 * component's range into a tile coordinate and sends it in a queued packet.
 */
package unnamed;

public class MidiSynth extends PcmStream {
	/**
	 * Per-channel 14-bit value set by controllers 16 (bits 7–13) and 48 (bits 0–6). While it is
	 * non-zero, a new voice starts at gain 0 and setVoiceOffset moves its start point in
	 * proportion to this value.
	 */
	int[] generalPurposeOffset;
	/**
	 * Master level that computeVoiceGain multiplies into every voice's gain. It is written by
	 * setVolume, setMasterVolumeFlagged, setMasterGain and setMasterLevel, and read back by the
	 * two getters.
	 */
	int masterVolume;
	/**
	 * Used with the sequence tempo and AudioStream.sampleRate to derive samplesPerTick in every
	 * render override.
	 */
	int sampleRate;
	/**
	 * Tick of the event due next. advanceEvents keeps processing tracks while their next tick
	 * equals this stored value, so every event sharing a tick runs in one pass.
	 */
	int nextEventTick;
	/**
	 * Per-channel 14-bit pan with 8192 as centre; computeVoicePan blends it with each voice's own
	 * pan factor.
	 */
	int[] pan;
	/**
	 * Per-channel 14-bit expression (controllers 11/43), default 16383; it is multiplied with
	 * channelVolume in computeVoiceGain.
	 */
	int[] expression;
	/**
	 * Full bank-plus-program value last given to setBankWithProgram or its siblings. Resets copy
	 * it back into program and take its upper bits for bankMsb.
	 */
	int[] bank;
	/**
	 * Running output position on the same scale as tickPosition. The render overrides add length ×
	 * samplesPerTick to it and compare the result with tickPosition to decide whether an event
	 * falls inside the block.
	 */
	long sampleCounter;
	/**
	 * Bank prefix that a program change adds to its 7-bit program number. Controller 0 writes bits
	 * 14–20 and controller 32 writes bits 7–13.
	 */
	int[] bankMsb;
	/**
	 * Per-channel 14-bit pitch bend, centre 8192, read afresh by computeVoiceLevel on every render
	 * block.
	 */
	int[] pitchBend;
	/**
	 * Per-channel 14-bit modulation (controllers 1/33). Its top 7 bits are added to vibrato depth,
	 * and a non-zero value switches vibrato on even when the envelope has no depth of its own.
	 */
	int[] modulation;
	/**
	 * Per-channel portamento time (controllers 5/37). renderVoice uses it to set how much
	 * portamentoProgress drops each block.
	 */
	int[] portamentoTime;
	/**
	 * Same bit as the literal 2 that the code tests in channelFlags for the portamento state set
	 * by controller 65.
	 */
	static final int PORTAMENTO_FLAG = 2;
	/**
	 * For each channel and exclusive class, the voice that currently owns the class. A new voice
	 * in the same class starts the release of the previous owner. Changing the program clears all
	 * 128 slots of the channel.
	 */
	GameInputHandler[][] voicesByGroup;
	/**
	 * Parameter number chosen by controllers 98–101. Bit 14 (16384) is added only by 100/101. Data
	 * entry changes the bend range only when the value is exactly 16384, that is registered
	 * parameter 0/0.
	 */
	int[] rpn;
	/**
	 * InstrumentPatch objects keyed by patch id, which is the full program value. The load methods
	 * fill it; note-on reads from it.
	 */
	ScratchBuffer patchCache;
	/**
	 * For each channel and key, the held voice sounding that key. A slot is nulled as soon as its
	 * voice is released, so the slot only ever points at a held voice.
	 */
	GameInputHandler[][] voicesByKey;
	/**
	 * Per-channel 14-bit volume (controllers 7/39), default 12800.
	 */
	int[] channelVolume;
	/**
	 * Time of the next event, produced by sequence.tickToTime and on the same scale as
	 * sampleCounter.
	 */
	long tickPosition;
	/**
	 * Per-channel bend range. The bend offset is (bend − 8192) × range >> 12, so range 256
	 * (data-entry MSB 2) spans about two keys of 256 pitch units each.
	 */
	int[] pitchBendRange;
	/**
	 * Per-channel 14-bit tuning (controllers 17/49), default 8192; setFineTuning derives
	 * tuningRatio from it.
	 */
	int[] tuning;
	/**
	 * Reader over the loaded MIDI data. Its isLoaded result decides whether the render overrides
	 * process events at all.
	 */
	SequenceReader sequence;
	/**
	 * Whether advanceEvents restarts the sequence when its end is reached instead of clearing it.
	 */
	boolean looping;
	/**
	 * Index of the track whose event is due next.
	 */
	int eventTrack;
	/**
	 * Per-channel program value. noteOn uses it as the patchCache key, so it includes the bank
	 * prefix bits.
	 */
	int[] program;
	/**
	 * Per-channel bits: 1 = sustain (controller 64), 2 = portamento (controller 65), 4 = set by
	 * controller 81. Bit 4 gates the controlState clearing.
	 */
	int[] channelFlags;
	/**
	 * Fixed-point ratio derived from tuning by setFineTuning.
	 */
	int[] tuningRatio;
	/**
	 * Mixer that owns the active voice list and does the actual sample mixing. Its fadeMixer
	 * receives the animations of voices that are being stopped.
	 */
	VoiceMixer voiceList;
	static final int QUEUE_SIZE = 54;
	static final int FADE_MILLIS = 500;

	/**
	 * Stores a raw 14-bit bend without range checks. Voices hear it at their next render block,
	 * when computeVoiceLevel reads pitchBend again.
	 */
	void setPitchBendDirect(int channel, int value) {
		this.pitchBend[channel] = value;
	}

	/**
	 * Resets one channel. A negative channel resets all 16 by calling resetChannelOrAll for each
	 * one, not this method.
	 */
	void resetChannelState(int channel) {
		if (channel < 0) {
			for (int index = 0; index < 16; ++index) {
				this.resetChannelOrAll(index, 1264634943);
			}
		} else {
			this.channelVolume[channel] = 12800;
			this.pan[channel] = 8192;
			this.expression[channel] = 16383;
			this.pitchBend[channel] = 8192;
			this.modulation[channel] = 0;
			this.portamentoTime[channel] = -1458005741;
			this.releaseHeldVoices(channel, 955617478);
			this.setFineTuningChecked(channel, 301227488);
			this.channelFlags[channel] = 0;
			this.rpn[channel] = 1639890627;
			this.pitchBendRange[channel] = 256;
			this.generalPurposeOffset[channel] = 0;
			this.setFineTuning(channel, 8192, -1884051216);
		}

	}

	/**
	 * Returns the level most recently stored by setVolume or a sibling; the argument takes no
	 * part.
	 */
	public int getMasterVolume(int guard) {
		try {
			return this.masterVolume * 185095361;
		} catch (RuntimeException exception) {
			// Runtime failures are rethrown through SceneUtil.wrapException with a short tag
			// string; the same pattern is used across the class.
			throw SceneUtil.wrapException(exception, "gp.j(" + ')');
		}
	}

	/**
	 * Makes sure every patch the sequence needs is in patchCache with its samples loaded. Returns
	 * false while any patch bytes or samples are still unavailable, so a caller can call again
	 * until it gets true.
	 */
	public synchronized boolean loadSounds(MidiSequence archive, Archive source, ModelLoader loader, int soundIndex, int guard) {
		try {
			archive.buildPatchTable();
			boolean allLoaded = true;
			int[] indices = null;
			// A soundIndex above zero narrows loadSamples to that single index; zero or less
			// passes null.
			if (soundIndex > 0) {
				if (guard <= -743623299) {
					throw new IllegalStateException();
				}

				indices = new int[] { soundIndex };
			}

			// buildPatchTable above fills patchTable. Each node's hash is a patch id, and its
			// notes are handed to loadSamples.
			for (TrackNode node = (TrackNode) archive.patchTable.first(); null != node; node = (TrackNode) archive.patchTable.next()) {
				if (guard <= -743623299) {
					throw new IllegalStateException();
				}

				// The long hash is narrowed to int, the same type the patchCache key uses.
				int patchId = (int) node.hash;
				InstrumentPatch patch = (InstrumentPatch) this.patchCache.get(patchId);
				if (patch == null) {
					if (guard <= -743623299) {
						throw new IllegalStateException();
					}

					// Only a patch that is not cached yet is fetched. A null result marks the load
					// incomplete, but the loop carries on with the remaining patches.
					byte[] bytes = source.getFlatFile(patchId, -108401953);
					InstrumentPatch newPatch;
					if (bytes == null) {
						if (guard <= -743623299) {
							throw new IllegalStateException();
						}

						newPatch = null;
					} else {
						newPatch = new InstrumentPatch(bytes);
					}

					patch = newPatch;
					if (patch == null) {
						if (guard <= -743623299) {
							throw new IllegalStateException();
						}

						allLoaded = false;
						// A patch that fails to load is never cached, so the next call tries to
						// fetch it again.
						continue;
					}

					// The patch is cached before its samples are known to load; a later call skips
					// the fetch and only retries loadSamples.
					this.patchCache.put(patch, patchId);
				}

				// loadSamples also runs for patches that were already cached, so samples that
				// failed on an earlier call get another try here.
				if (!patch.loadSamples(loader, node.notes, indices, -291456557)) {
					allLoaded = false;
				}
			}

			if (allLoaded) {
				if (guard <= -743623299) {
					throw new IllegalStateException();
				}

				// The patch table is cleared only when nothing is missing; after a false result it
				// is left as it is.
				archive.clearPatchTable();
			}

			boolean result = allLoaded;
			return result;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.i(" + ')');
		}
	}

	int computeVoiceVolume(GameInputHandler voice) {
		int rate = -1654005693 * voice.pitchOffset + (voice.portamentoOffset * -322919449 * (1828519475 * voice.portamentoProgress) >> 12)
				+ ((this.pitchBend[voice.channel * -178330879] - 8192) * this.pitchBendRange[-937101296 * voice.channel] >> 12);
		DataBuffer envelope = voice.fileState;
		if (envelope.checksum * 1667955655 > 0 && (221013475 * envelope.bitOffset > 0 || this.modulation[1001868659 * voice.channel] > 0)) {
			int depth = 221013475 * envelope.bitOffset << 2;
			int delay = 791925123 * envelope.flags << 1;
			if (voice.vibratoTime * -1173270761 < delay) {
				depth = -993020774 * voice.vibratoTime * depth / delay;
			}

			rate += (int) ((depth + (this.modulation[voice.channel * -1734760965] >> 7))
					* Math.sin(0.01227184630308513D * (voice.vibratoPhase * -549746549 & 511)));
		}

		int step = (int) (256 * voice.actionQueue.sampleId * Math.pow(2.0D, rate * 3.255208333333333E-4D) / (AudioStream.sampleRate * -2109466943) + 0.5D);
		return step < 1 ? 1 : step;
	}

	/**
	 * Calls clearIndices on each cached patch in cache order. A guard of 1 or more returns after
	 * reading the first entry, without clearing anything.
	 */
	public synchronized void updateSounds(byte guard) {
		try {
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.first();
			if (guard >= 1) {
				return;
			}

			while (null != patch) {
				patch.clearIndices();
				patch = (InstrumentPatch) this.patchCache.next();
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.u(" + ')');
		}
	}

	/**
	 * Starts a sequence. resetSequence first clears the reader and hard-stops every voice; then
	 * the data is loaded and each track is primed by reading its first delta time and marking its
	 * position, before nextTrack picks the track that plays first.
	 */
	public synchronized void startSequence(MidiSequence archive, boolean looping, byte guard) {
		try {
			this.resetSequence((byte) 17);
			this.sequence.load(archive.midiData);
			this.looping = looping;
			// The counter restarts at zero on the tickPosition scale, so the first event fires
			// once output reaches that event's converted time.
			this.sampleCounter = 0L;
			int trackCount = this.sequence.trackCount();

			for (int track = 0; track < trackCount; ++track) {
				// Any guard other than 0 passes; 0 throws before the first track is primed.
				if (guard == 0) {
					throw new IllegalStateException();
				}

				this.sequence.selectTrack(track);
				this.sequence.readDeltaTime(track);
				this.sequence.markTrackPosition(track);
			}

			// The chosen track, its tick, and that tick converted to a time become the state that
			// advanceEvents and the render loops compare against.
			this.eventTrack = this.sequence.nextTrack() * -267457997;
			this.nextEventTick = 1584322437 * this.sequence.trackTicks[-2055331589 * this.eventTrack];
			this.tickPosition = this.sequence.tickToTime(this.nextEventTick * -554202803) * 7389560637931479525L;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.d(" + ')');
		}
	}

	/**
	 * Clears the reader, then calls resetAllControllers, which stops every voice, resets all 16
	 * channels and restores programs from banks.
	 */
	public synchronized void resetSequence(byte guard) {
		try {
			this.sequence.clear();
			this.resetAllControllers(541615354);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.c(" + ')');
		}
	}

	/**
	 * True while the sequence reader reports loaded data; the render overrides use the same test
	 * to decide whether to handle events.
	 */
	public synchronized boolean hasPendingEvents(int guard) {
		try {
			boolean loaded = this.sequence.isLoaded();
			return loaded;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.r(" + ')');
		}
	}

	/**
	 * Public entry point that sets a channel's bank and program together through
	 * setBankWithProgram.
	 */
	public synchronized void setBankChannel(int channel, int value, int guard) {
		try {
			this.setBankWithProgram(channel, value, (byte) -34);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.y(" + ')');
		}
	}

	/**
	 * Applies the same defaults as resetChannelOrAll. A negative channel is passed on to that
	 * method, one channel at a time, for all 16.
	 */
	void resetChannelDefaults(int channel) {
		if (channel < 0) {
			for (int index = 0; index < 16; ++index) {
				this.resetChannelOrAll(index, 387170946);
			}
		} else {
			this.channelVolume[channel] = 12800;
			this.pan[channel] = 8192;
			this.expression[channel] = 16383;
			this.pitchBend[channel] = 8192;
			this.modulation[channel] = 0;
			this.portamentoTime[channel] = 8192;
			this.releaseHeldVoices(channel, 955617478);
			this.setFineTuningChecked(channel, -1912964406);
			this.channelFlags[channel] = 0;
			this.rpn[channel] = 32767;
			this.pitchBendRange[channel] = 256;
			this.generalPurposeOffset[channel] = 0;
			this.setFineTuning(channel, 8192, -1884051216);
		}

	}

	/**
	 * Changing to a different program clears the channel's 128 exclusive-class slots, so the new
	 * program's classes never cut off voices of the old one. Setting the same program leaves the
	 * slots alone. When the value does change, any guard other than -958579239 throws.
	 */
	void setProgram(int channelNumber, int value, int guard) {
		try {
			if (value != this.program[channelNumber]) {
				if (guard != -958579239) {
					throw new IllegalStateException();
				}

				this.program[channelNumber] = value;

				for (int group = 0; group < 128; ++group) {
					if (guard != -958579239) {
						break;
					}

					this.voicesByGroup[channelNumber][group] = null;
				}
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.g(" + ')');
		}
	}

	/**
	 * Starts a note. Any voice held on the same key is released first. If the channel has
	 * portamento (bit 2) on, the newest held voice on the channel is retuned to the key; otherwise
	 * a new voice is built from the channel's cached patch. Callers pass guards above -129550855.
	 */
	void noteOn(int channel, int key, int velocity, int guard) {
		try {
			// The 64 passed as velocity is not read by releaseNote.
			this.releaseNote(channel, key, 64, (byte) 51);
			if (0 != (this.channelFlags[channel] & 2)) {
				// Walking from the tail of the list finds the most recently started voice first.
				for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); null != voice; voice = (GameInputHandler) this.voiceList.voices.previous()) {
					if (guard <= -129550855) {
						throw new IllegalStateException();
					}

					if (channel == -1897745195 * voice.channel) {
						if (guard <= -129550855) {
							return;
						}

						// A negative release position marks a voice that is still held; 0 or more
						// means its release has begun.
						if (-1442847957 * voice.releasePosition < 0) {
							if (guard <= -129550855) {
								throw new IllegalStateException();
							}

							// The voice moves to the new key slot, so a later note-off for this
							// key finds and releases it.
							this.voicesByKey[channel][-1872653771 * voice.key] = null;
							this.voicesByKey[channel][key] = voice;
							// The pitch heard right now: the voice's pitch offset plus its glide
							// offset scaled by progress over 4096 (>> 12).
							int currentPitch = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
							voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
							// The new glide offset is the gap from the pitch heard now to the new
							// key, so the sound starts where it was and slides as renderVoice
							// lowers progress. For example, moving from key 60 to 62 with no glide
							// in flight gives an offset of −512.
							voice.portamentoOffset = -754204713 * (currentPitch - -1213046501 * voice.pitchOffset);
							voice.portamentoProgress = 1657778176;
							voice.key = key * -59330531;
							return;
						}
					}
				}
			}

			// The patch is looked up by the full program value, bank bits included. If there is no
			// cached patch, or no sample for this key, the note is dropped without sound.
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.get(this.program[channel]);
			if (patch == null) {
				if (guard <= -129550855) {
					return;
				}

				return;
			}

			RawSound sound = patch.samples[key];
			if (sound == null) {
				if (guard <= -129550855) {
					return;
				}

				return;
			}

			// A fresh voice takes its sample, envelope data, exclusive class, velocity scale and
			// pan factor from the patch's per-key tables.
			GameInputHandler voice = new GameInputHandler();
			voice.channel = channel * 692118653;
			voice.sceneState = patch;
			voice.actionQueue = sound;
			voice.fileState = patch.channels[key];
			voice.exclusiveClass = 1142155735 * patch.tags[key];
			voice.key = key * -59330531;
			// Velocity enters squared, so halving the velocity quarters this added term before the
			// >> 11.
			voice.velocityGain = (1024 + patch.count * 1055401795 * (velocity * velocity) * patch.envelopes[key] >> 11) * -1002754343;
			voice.panFactor = -646304201 * (patch.offsets[key] & 255);
			// Pitch is counted in 256ths of a key: key × 256 minus the patch's 15-bit per-key
			// value. The sign bit of that entry, tested below, makes the sample loop.
			voice.pitchOffset = 888148243 * ((key << 8) - (patch.pitches[key] & 32767));
			voice.decayPosition = 0;
			voice.attackPosition = 0;
			voice.attackIndex = 0;
			voice.releasePosition = -428852099;
			voice.releaseIndex = 0;
			// With generalPurposeOffset at 0 the voice starts at its computed gain. Otherwise it
			// starts at gain 0 and setVoiceOffset moves its start point.
			if (0 == this.generalPurposeOffset[channel]) {
				if (guard <= -129550855) {
					throw new IllegalStateException();
				}

				voice.animation = Animation.create(sound, this.computeVoiceLevel(voice, 1134865680), this.computeVoiceGain(voice, (byte) 55), this.computeVoicePan(voice, (byte) 0));
			} else {
				voice.animation = Animation.create(sound, this.computeVoiceLevel(voice, 108646411), 0, this.computeVoicePan(voice, (byte) 0));
				this.setVoiceOffset(voice, patch.pitches[key] < 0, 972136477);
			}

			if (patch.pitches[key] < 0) {
				if (guard <= -129550855) {
					throw new IllegalStateException();
				}

				voice.animation.setLoops(-1);
			}

			// A non-negative class allows one sounding voice per class. If the previous owner is
			// still held, it loses its key slot and starts releasing before the new voice takes
			// the class.
			if (1864243687 * voice.exclusiveClass >= 0) {
				if (guard <= -129550855) {
					throw new IllegalStateException();
				}

				GameInputHandler existing = this.voicesByGroup[channel][voice.exclusiveClass * 1864243687];
				if (existing != null) {
					if (guard <= -129550855) {
						return;
					}

					if (existing.releasePosition * -1442847957 < 0) {
						if (guard <= -129550855) {
							return;
						}

						this.voicesByKey[channel][-1872653771 * existing.key] = null;
						existing.releasePosition = 0;
					}
				}

				this.voicesByGroup[channel][voice.exclusiveClass * 1864243687] = voice;
			}

			// The voice is added to the mixer list and its key slot last, after any releases
			// above, so the next note-on for this key finds and releases it first.
			this.voiceList.voices.addLast(voice);
			this.voicesByKey[channel][key] = voice;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.e(" + ')');
		}
	}

	/**
	 * While portamento is on, starts the release of each held voice on the channel that no longer
	 * owns a key slot, meaning a voice that releaseNote kept alive as legato. It is called when
	 * controller 65 drops below 64 and by the channel resets before they clear the flags.
	 */
	void releaseHeldVoices(int channel, int guard) {
		try {
			// With portamento off nothing happens, because releaseNote then releases a voice
			// directly rather than leaving it held without a key slot.
			if (0 != (this.channelFlags[channel] & 2)) {
				if (guard != 955617478) {
					throw new IllegalStateException();
				}

				for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
					if (guard != 955617478) {
						throw new IllegalStateException();
					}

					// The key slot is null for a voice that releaseNote kept alive as legato.
					if (channel == -1897745195 * voice.channel && null == this.voicesByKey[channel][-1872653771 * voice.key]) {
						if (guard != 955617478) {
							throw new IllegalStateException();
						}

						if (-1442847957 * voice.releasePosition < 0) {
							if (guard != 955617478) {
								throw new IllegalStateException();
							}

							voice.releasePosition = 0;
						}
					}
				}
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.au(" + ')');
		}
	}

	/**
	 * Returns the voice's playback rate for Animation. Pitch units (256 per key) from pitch
	 * offset, glide and bend, plus vibrato, are turned into a ratio 2^(rate/3072), since 3.2552e-4
	 * is 1/3072 = 1/(12·256). That ratio is multiplied by 256 × the sound's sampleId and divided
	 * by the output rate.
	 */
	int computeVoiceLevel(GameInputHandler voice, int guard) {
		try {
			// Bend is centred at 8192 and scaled by pitchBendRange over 4096. With the default
			// range of 256 and full bend 16383, (8191·256) >> 12 = 511, about two keys.
			int rate = -1213046501 * voice.pitchOffset + (voice.portamentoOffset * -322919449 * (1828519475 * voice.portamentoProgress) >> 12)
					+ ((this.pitchBend[voice.channel * -1897745195] - 8192) * this.pitchBendRange[-1897745195 * voice.channel] >> 12);
			DataBuffer envelope = voice.fileState;
			// Vibrato applies only when the envelope field that renderVoice adds to vibratoPhase
			// is positive, and the envelope's own depth or the channel's modulation is positive
			// too.
			vibrato: {
				if (envelope.checksum * 1667955655 > 0) {
					if (221013475 * envelope.bitOffset <= 0) {
						if (guard <= -16711936) {
							throw new IllegalStateException();
						}

						if (this.modulation[-1897745195 * voice.channel] <= 0) {
							break vibrato;
						}

						if (guard <= -16711936) {
							throw new IllegalStateException();
						}
					}

					// Depth ramps up linearly while vibratoTime is below the delay. For example,
					// depth 40, delay 100 and time 25 give 25·40/100 = 10.
					int depth = 221013475 * envelope.bitOffset << 2;
					int delay = 1659265709 * envelope.flags << 1;
					if (voice.vibratoTime * -1173270761 < delay) {
						if (guard <= -16711936) {
							throw new IllegalStateException();
						}

						depth = -1173270761 * voice.vibratoTime * depth / delay;
					}

					// The channel's modulation adds its top 7 bits to the depth. The sine argument
					// is (phase & 511) × 2π/512, so one vibrato cycle takes 512 phase units.
					rate += (int) ((depth + (this.modulation[voice.channel * -1897745195] >> 7))
							* Math.sin(0.01227184630308513D * (voice.vibratoPhase * -549746549 & 511)));
				}
			}

			// For example, rate 0 with sampleId equal to the output rate gives step 256. Any
			// result below 1 is raised to 1.
			int step = (int) (256 * voice.actionQueue.sampleId * Math.pow(2.0D, rate * 3.255208333333333E-4D) / (AudioStream.sampleRate * -2109466943) + 0.5D);
			int result;
			if (step < 1) {
				if (guard <= -16711936) {
					throw new IllegalStateException();
				}

				result = 1;
			} else {
				result = step;
			}

			return result;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ap(" + ')');
		}
	}

	/**
	 * Polyphonic aftertouch (command 0xA0) arrives here and has no effect.
	 */
	void polyAftertouch(int channel, int key, int pressure, int guard) {
		try {
			;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.l(" + ')');
		}
	}

	/**
	 * Channel pressure (command 0xD0) arrives here and has no effect.
	 */
	void channelAftertouch(int channel, int pressure, int guard) {
		try {
			;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.az(" + ')');
		}
	}

	/**
	 * Stores the 14-bit bend from a 0xE0 message; each voice picks it up the next time
	 * computeVoiceLevel runs for it.
	 */
	void setPitchBendChecked(int channel, int bend, int guard) {
		try {
			this.pitchBend[channel] = bend;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.at(" + ')');
		}
	}

	/**
	 * Calls clearIndices on every cached patch, with no guard.
	 */
	public synchronized void updateAllSounds() {
		InstrumentPatch patch = (InstrumentPatch) this.patchCache.first();

		while (true) {
			if (null == patch) {
				return;
			}

			patch.clearIndices();
			patch = (InstrumentPatch) this.patchCache.next();
		}
	}

	/**
	 * Advances one voice by one render block. Returns true once the voice is finished and its
	 * references are cleared, false while it keeps sounding with a fresh rate, gain and pan. Every
	 * path but the live one returns true. Callers pass guards other than 3; 3 throws at the first
	 * check reached.
	 */
	boolean renderVoice(GameInputHandler voice, int[] buffer, int offset, int length, byte guard) {
		try {
			// One hundredth of the output rate, for example 441 samples at 44100 Hz. It is the
			// position a finishing voice jumps to and the length handed to update for a live
			// voice.
			voice.fadeDuration = 190082435 * (AudioStream.sampleRate * -2109466943 / 100);
			stillActive: {
				// A released voice with no animation, or whose animation reports done, is removed
				// at once: its references are cleared, it is unlinked, and it frees its exclusive
				// slot if it still owns it.
				if (-1442847957 * voice.releasePosition >= 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					if (voice.animation != null) {
						if (guard == 3) {
							throw new IllegalStateException();
						}

						if (!voice.animation.isDone()) {
							break stillActive;
						}

						if (guard == 3) {
							throw new IllegalStateException();
						}
					}

					voice.clearReferences((byte) 87);
					voice.unlinkNode();
					if (1864243687 * voice.exclusiveClass > 0) {
						if (guard == 3) {
							throw new IllegalStateException();
						}

						if (voice == this.voicesByGroup[voice.channel * -1897745195][1864243687 * voice.exclusiveClass]) {
							if (guard == 3) {
								throw new IllegalStateException();
							}

							this.voicesByGroup[-1897745195 * voice.channel][1864243687 * voice.exclusiveClass] = null;
						}
					}

					return true;
				}
			}

			// Glide: progress drops each block by 16·2^(portamentoTime/2032), rounded, where
			// 4.9213e-4 is 1/2032, and stops at 0. With the default 8192 this is 16·2^4.03 ≈ 262
			// per block.
			int progress = 1828519475 * voice.portamentoProgress;
			if (progress > 0) {
				if (guard == 3) {
					throw new IllegalStateException();
				}

				int remaining = progress - (int) (16.0D * Math.pow(2.0D, 4.921259842519685E-4D * this.portamentoTime[voice.channel * -1897745195]) + 0.5D);
				if (remaining < 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					remaining = 0;
				}

				voice.portamentoProgress = 1354116347 * remaining;
			}

			// The rate is recomputed every block, so changes to bend, glide and vibrato are heard
			// straight away.
			voice.animation.setRate(this.computeVoiceLevel(voice, 1407355408));
			DataBuffer envelope = voice.fileState;
			boolean finished = false;
			// Vibrato time and phase advance once per block; the phase step is the same envelope
			// field that computeVoiceLevel tests.
			voice.vibratoTime -= 2011768665;
			voice.vibratoPhase += envelope.checksum * 132580661;
			// The key's distance from key 60, plus the glide, in 256ths of a key, times 1/196608
			// (= 1/(64·3072)). At key 60 it is 0, so every envelope step below is a plain 128. At
			// key 72 it is 3072/196608 = 1/64.
			double pitchFactor = ((-1872653771 * voice.key - 60 << 8) + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12))
					* 5.086263020833333E-6D;
			// Decay position advances only when the envelope has a positive decay field. A
			// positive rate field makes the step 128·2^(rate·pitchFactor), so higher keys decay
			// faster; otherwise the step is fixed.
			if (978792497 * envelope.writeOffset > 0) {
				if (guard == 3) {
					throw new IllegalStateException();
				}

				if (envelope.length * 1999348799 > 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					voice.decayPosition += (int) (128.0D * Math.pow(2.0D, 1999348799 * envelope.length * pitchFactor) + 0.5D) * -1624211459;
				} else {
					voice.decayPosition -= 1740636544;
				}
			}

			// Attack envelope: the position advances the same way as decay. Then attackIndex moves
			// past every point whose position byte × 256 is not ahead of it, stopping at the last
			// point (length − 2). Points are (position, level) byte pairs.
			if (null != envelope.payload) {
				if (guard == 3) {
					throw new IllegalStateException();
				}

				if (envelope.readOffset * 517757635 > 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					voice.attackPosition += (int) (128.0D * Math.pow(2.0D, 517757635 * envelope.readOffset * pitchFactor) + 0.5D) * -1810021901;
				} else {
					voice.attackPosition += 245430656;
				}

				while (voice.attackIndex * -610654257 < envelope.payload.length - 2) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					if (voice.attackPosition * -392347845 <= (envelope.payload[-610654257 * voice.attackIndex + 2] & 255) << 8) {
						break;
					}

					if (guard == 3) {
						throw new IllegalStateException();
					}

					voice.attackIndex -= 1959068066;
				}

				// Reaching the last attack point with level 0 finishes the voice, even if it is
				// still held.
				if (voice.attackIndex * -610654257 == envelope.payload.length - 2) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					if (envelope.payload[-610654257 * voice.attackIndex + 1] == 0) {
						finished = true;
					}
				}
			}

			releasing: {
				// Release advances only after the voice is released, has a release envelope, and
				// its channel's sustain bit (1) is clear. A voice that still owns its exclusive
				// slot is also held back.
				if (-1442847957 * voice.releasePosition >= 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					if (null != envelope.keyBytes) {
						if (guard == 3) {
							throw new IllegalStateException();
						}

						if ((this.channelFlags[voice.channel * -1897745195] & 1) == 0) {
							if (guard == 3) {
								throw new IllegalStateException();
							}

							if (1864243687 * voice.exclusiveClass >= 0) {
								if (guard == 3) {
									throw new IllegalStateException();
								}

								if (this.voicesByGroup[-1897745195 * voice.channel][1864243687 * voice.exclusiveClass] == voice) {
									break releasing;
								}
							}

							// Same stepping as decay and attack: 128·2^(rate·pitchFactor) for a
							// positive rate field, otherwise a fixed step.
							if (envelope.capacity * 17424383 > 0) {
								voice.releasePosition += (int) (128.0D * Math.pow(2.0D, pitchFactor * (17424383 * envelope.capacity)) + 0.5D) * 428852099;
							} else {
								voice.releasePosition -= 941506176;
							}

							// The same point walk as the attack. Reaching the final release point
							// always finishes the voice, whatever level is stored there.
							while (voice.releaseIndex * 903628573 < envelope.keyBytes.length - 2) {
								if (guard == 3) {
									throw new IllegalStateException();
								}

								if (voice.releasePosition * -1442847957 <= (envelope.keyBytes[voice.releaseIndex * 903628573 + 2] & 255) << 8) {
									break;
								}

								if (guard == 3) {
									throw new IllegalStateException();
								}

								voice.releaseIndex += 758736490;
							}

							if (envelope.keyBytes.length - 2 == 903628573 * voice.releaseIndex) {
								if (guard == 3) {
									throw new IllegalStateException();
								}

								finished = true;
							}
						}
					}
				}
			}

			// A finished voice jumps its animation to fadeDuration. It renders this block into the
			// buffer, or passes length to writeSample when no buffer is given. When isFinished
			// reports true, the animation is handed to fadeMixer.
			if (finished) {
				if (guard == 3) {
					throw new IllegalStateException();
				}

				voice.animation.setPosition(voice.fadeDuration * 1101531435);
				if (null != buffer) {
					voice.animation.writeLoop(buffer, offset, length);
				} else {
					voice.animation.writeSample(length);
				}

				if (voice.animation.isFinished()) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					this.voiceList.fadeMixer.addStream(voice.animation);
				}

				// After clearReferences, only a released voice is unlinked and gives up its
				// exclusive slot; the method returns true either way.
				voice.clearReferences((byte) 29);
				if (-1442847957 * voice.releasePosition >= 0) {
					if (guard == 3) {
						throw new IllegalStateException();
					}

					voice.unlinkNode();
					if (voice.exclusiveClass * 1864243687 > 0 && voice == this.voicesByGroup[voice.channel * -1897745195][1864243687 * voice.exclusiveClass]) {
						if (guard == 3) {
							throw new IllegalStateException();
						}

						this.voicesByGroup[-1897745195 * voice.channel][1864243687 * voice.exclusiveClass] = null;
					}
				}

				return true;
			}

			// A live voice passes its new gain and pan to update, together with fadeDuration.
			voice.animation.update(voice.fadeDuration * 1101531435, this.computeVoiceGain(voice, (byte) 114), this.computeVoicePan(voice, (byte) 0));
			return false;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ah(" + ')');
		}
	}

	/**
	 * Has no effect.
	 */
	void handleChannelEvent(int channel, int value) {
		;
	}

	/**
	 * Stops every voice and resets all channels, then copies each channel's bank into its program.
	 */
	void resetAllChannels() {
		this.stopChannelNotes(-1, -2070729420);
		this.resetChannelOrAll(-1, 477803008);

		int channel;
		for (channel = 0; channel < 16; ++channel) {
			this.program[channel] = this.bank[channel];
		}

		for (channel = 0; channel < 16; ++channel) {
			this.bankMsb[channel] = this.bank[channel] & 0x67933809;
		}

	}

	/**
	 * Stores the bank value and keeps its bits above the low 7 as the prefix for later program
	 * changes, then switches to the full value as the program. For example, 0x185 keeps 0x180 as
	 * the prefix and selects program 0x185.
	 */
	void setBankProgram(int channel, int value) {
		this.bank[channel] = value;
		this.bankMsb[channel] = value & -128;
		this.setProgram(channel, value, -958579239);
	}

	/**
	 * Every voice hears the new master level at its next gain update in renderVoice.
	 */
	public synchronized void setVolume(int volume) {
		this.masterVolume = volume * -606454975;
	}

	/**
	 * Stores the master level exactly as setVolume does; the guard is not read.
	 */
	public synchronized void setMasterVolumeFlagged(int volume, int guard) {
		try {
			this.masterVolume = volume * -606454975;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.s(" + ')');
		}
	}

	/**
	 * Stores the 14-bit tuning and derives tuningRatio = 2^21 × 2^(value·9/16384), rounded, since
	 * 5.4931640625e-4 is 9/16384. The default 8192 gives 2^21 × 2^4.5 ≈ 47,453,133.
	 */
	void setFineTuning(int channel, int value, int guard) {
		try {
			this.tuning[channel] = value;
			this.tuningRatio[channel] = (int) (2.097152E6D * Math.pow(2.0D, value * 5.4931640625E-4D) + 0.5D);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.aa(" + ')');
		}
	}

	void releaseHeldVoicesTrailing(int channel) {
		if (0 != (this.channelFlags[channel] & 2)) {
			GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

			while (null != voice) {
				if (channel == voice.channel * -1897745195 && null == this.voicesByKey[channel][voice.key * 901840583] && -1442847957 * voice.releasePosition < 0) {
					voice.releasePosition = 0;
				}

				voice = (GameInputHandler) this.voiceList.voices.next();
			}
		}

	}

	/**
	 * Every per-channel table has 16 entries and each voice map is 16×128, matching the 16
	 * channels and 128 keys that the 4-bit and 7-bit message fields can address.
	 */
	public MidiSynth() {
		try {
			this.masterVolume = -633650944;
			this.sampleRate = 1846145728;
			this.channelVolume = new int[16];
			this.pan = new int[16];
			this.expression = new int[16];
			this.bank = new int[16];
			this.program = new int[16];
			this.bankMsb = new int[16];
			this.pitchBend = new int[16];
			this.modulation = new int[16];
			this.portamentoTime = new int[16];
			this.channelFlags = new int[16];
			this.rpn = new int[16];
			this.pitchBendRange = new int[16];
			this.generalPurposeOffset = new int[16];
			this.tuning = new int[16];
			this.tuningRatio = new int[16];
			this.voicesByKey = new GameInputHandler[16][128];
			this.voicesByGroup = new GameInputHandler[16][128];
			this.sequence = new SequenceReader();
			// The mixer gets a reference back to this synth.
			this.voiceList = new VoiceMixer(this);
			this.patchCache = new ScratchBuffer(128);
			// The defaults are written by resetAllControllers, so it must run after every array
			// above exists.
			this.resetAllControllers(1908887074);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.<init>(" + ')');
		}
	}

	/**
	 * Blends the channel's pan with the voice's own pan factor. Below centre the result is factor
	 * × pan / 64; from centre upward it rises linearly to 16384. With factor 64: pan 0 gives 0,
	 * pan 8192 gives 8192 and pan 16383 gives 16383. Callers pass guard 0; any other value throws
	 * for pans below 8192.
	 */
	int computeVoicePan(GameInputHandler voice, byte guard) {
		try {
			int panValue = this.pan[-1897745195 * voice.channel];
			if (panValue < 8192) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				return voice.panFactor * 923985799 * panValue + 32 >> 6;
			}

			return 16384 - ((128 - voice.panFactor * 923985799) * (16384 - panValue) + 32 >> 6);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ay(" + ')');
		}
	}

	/**
	 * The synth's only child stream is voiceList; getLeft below returns it as well.
	 */
	@Override
	protected synchronized PcmStream getNext() {
		try {
			return this.voiceList;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.n(" + ')');
		}
	}

	@Override
	protected synchronized PcmStream getPrevious() {
		try {
			return null;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.t(" + ')');
		}
	}

	/**
	 * Renders length samples while keeping events sample-accurate. If the next event lies past
	 * this block, the counter just moves on. Otherwise it mixes up to the event, runs every event
	 * at that tick, and repeats with what is left. Example: samplesPerTick 1000, counter 0,
	 * tickPosition 2500, length 10 gives endSample 10000, so 3 samples are mixed, the counter
	 * becomes 3000, the events run, and 7 samples remain.
	 */
	@Override
	protected synchronized void readSamples(int[] buffer, int offset, int length) {
		if (this.sequence.isLoaded()) {
			// Scales the tempo by this synth's sampleRate over the output rate; sampleCounter and
			// tickPosition both count on this scale.
			int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

			do {
				long endSample = this.sampleCounter * 3749824554300054537L + (long) length * samplesPerTick;
				// The event lies at or past the end of the block, so the whole block is mixed by
				// the writeLoop call after the loop.
				if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
					this.sampleCounter = 4017577414572945977L * endSample;
					break;
				}

				// Ceiling division: the event fires at the first sample boundary at or after its
				// time.
				int samplesUntilTick = (int) ((samplesPerTick + (this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter) - 1L) / samplesPerTick);
				this.sampleCounter += (long) samplesUntilTick * samplesPerTick * 4017577414572945977L;
				this.voiceList.writeLoop(buffer, offset, samplesUntilTick);
				offset += samplesUntilTick;
				length -= samplesUntilTick;
				// The loop tests isLoaded again because advanceEvents may clear the sequence when
				// it ends.
				this.advanceEvents(2074881867);
			} while (this.sequence.isLoaded());
		}

		// Mixes the rest of the block, or all of it when no sequence is loaded, with no further
		// events.
		this.voiceList.writeLoop(buffer, offset, length);
	}

	/**
	 * Same event splitting as readSamples, with failures wrapped by SceneUtil.
	 */
	@Override
	protected synchronized void writeLoop(int[] buffer, int offset, int length) {
		try {
			if (this.sequence.isLoaded()) {
				int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

				do {
					long endSample = this.sampleCounter * 3749824554300054537L + (long) length * samplesPerTick;
					if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
						this.sampleCounter = 4017577414572945977L * endSample;
						break;
					}

					int samplesToProcess = (int) ((samplesPerTick + (this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter) - 1L) / samplesPerTick);
					this.sampleCounter += (long) samplesToProcess * samplesPerTick * 4017577414572945977L;
					this.voiceList.writeLoop(buffer, offset, samplesToProcess);
					offset += samplesToProcess;
					length -= samplesToProcess;
					this.advanceEvents(1834728412);
				} while (this.sequence.isLoaded());
			}

			this.voiceList.writeLoop(buffer, offset, length);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.x(" + ')');
		}
	}

	/**
	 * Same splitting as readSamples, but with no output buffer; each segment's count goes to
	 * voiceList.writeSample.
	 */
	@Override
	protected synchronized void writeSample(int length) {
		try {
			if (this.sequence.isLoaded()) {
				int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

				do {
					long endSample = (long) samplesPerTick * length + this.sampleCounter * 3749824554300054537L;
					if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
						this.sampleCounter = 4017577414572945977L * endSample;
						break;
					}

					int samplesUntilTick = (int) ((this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter + samplesPerTick - 1L) / samplesPerTick);
					this.sampleCounter += 4017577414572945977L * ((long) samplesPerTick * samplesUntilTick);
					this.voiceList.writeSample(samplesUntilTick);
					length -= samplesUntilTick;
					this.advanceEvents(1618427490);
				} while (this.sequence.isLoaded());
			}

			this.voiceList.writeSample(length);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.f(" + ')');
		}
	}

	/**
	 * Runs every event whose tick equals the stored next tick, across all tracks, then stores the
	 * next event's track, tick and time. The inner loop drains the current track at that tick. The
	 * outer loop asks nextTrack for another track and ends once its tick differs from the stored
	 * one. Callers pass guards above 1464180225.
	 */
	void advanceEvents(int guard) {
		try {
			int trackIndex = this.eventTrack * -2055331589;
			int nextTick = this.nextEventTick * -554202803;
			// Working copies of the three fields are used inside the loops; the fields are only
			// written back at the end, and the outer test reads the stored tick.
			long tickPosition = this.tickPosition * -6758315928508632083L;

			while (nextTick == this.nextEventTick * -554202803) {
				if (guard <= 1464180225) {
					throw new IllegalStateException();
				}

				while (nextTick == this.sequence.trackTicks[trackIndex]) {
					if (guard <= 1464180225) {
						return;
					}

					this.sequence.selectTrack(trackIndex);
					// readMessage returns 1 for a meta event.
					int midiMessage = this.sequence.readMessage(trackIndex);

					// Values with bit 128 set are channel messages for handleMidiMessage; other
					// non-meta values are skipped.
					if (1 != midiMessage) {
						if (0 != (midiMessage & 128)) {
							if (guard <= 1464180225) {
								throw new IllegalStateException();
							}

							this.handleMidiMessage(midiMessage, -2066346211);
						}

						// After each message the next delta time is read and the position marked,
						// and then the track's tick is compared with nextTick again.
						this.sequence.readDeltaTime(trackIndex);
						this.sequence.markTrackPosition(trackIndex);
						continue;
					}

					this.sequence.readMetaEvent();
					this.sequence.markTrackPosition(trackIndex);

					// A meta event that does not finish the sequence just ends this track's turn.
					if (!this.sequence.isFinished()) {
						if (guard <= 1464180225) {
							return;
						}
					} else {
						// At the end, a sequence that is not looping, or one whose end falls at
						// tick 0, resets the controllers and clears the reader, and returns
						// without updating the three fields.
						if (!this.looping || nextTick == 0) {
							this.resetAllControllers(714345421);
							this.sequence.clear();
							return;
						}

						if (guard <= 1464180225) {
							throw new IllegalStateException();
						}

						// When looping, the reader restarts, with the current event time passed
						// in.
						this.sequence.restart(tickPosition);
					}
					break;
				}

				trackIndex = this.sequence.nextTrack();
				nextTick = this.sequence.trackTicks[trackIndex];
				tickPosition = this.sequence.tickToTime(nextTick);
			}

			// Written back only when no return above has fired.
			this.eventTrack = trackIndex * -267457997;
			this.nextEventTick = nextTick * 1584322437;
			this.tickPosition = tickPosition * 7389560637931479525L;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ad(" + ')');
		}
	}

	/**
	 * Returns true when the voice has no animation. If such a voice is also released, it is
	 * unlinked and frees its exclusive slot when it owns it. Any guard other than 0 throws on that
	 * path.
	 */
	boolean releaseFinishedVoice(GameInputHandler voice, byte guard) {
		try {
			if (voice.animation == null) {
				if (guard != 0) {
					throw new IllegalStateException();
				}

				if (voice.releasePosition * -1442847957 >= 0) {
					if (guard != 0) {
						throw new IllegalStateException();
					}

					voice.unlinkNode();
					if (voice.exclusiveClass * 1864243687 > 0 && voice == this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687]) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687] = null;
					}
				}

				return true;
			} else {
				return false;
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.al(" + ')');
		}
	}

	/**
	 * Same pan formula as computeVoicePan, without the guard.
	 */
	int getVoicePan(GameInputHandler voice) {
		int panValue = this.pan[-1897745195 * voice.channel];
		return panValue < 8192 ? voice.panFactor * 923985799 * panValue + 32 >> 6 : 16384 - ((128 - voice.panFactor * 923985799) * (16384 - panValue) + 32 >> 6);
	}

	/**
	 * Returns the same child stream as getNext.
	 */
	@Override
	protected synchronized PcmStream getLeft() {
		return this.voiceList;
	}

	@Override
	protected synchronized PcmStream getSibling() {
		return null;
	}

	@Override
	protected synchronized PcmStream getRight() {
		return null;
	}

	/**
	 * Note-off for every held voice on a channel, or on all channels when channel is negative, as
	 * controller 123 asks. Each voice loses its key slot and starts its release, so its envelope
	 * still plays out. A guard of 1459320817 returns at the first voice.
	 */
	void stopChannelVoices(int channel, int guard) {
		try {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (guard == 1459320817) {
					return;
				}

				// A negative channel matches every voice.
				if (channel >= 0) {
					if (guard == 1459320817) {
						throw new IllegalStateException();
					}

					if (channel != -1897745195 * voice.channel) {
						continue;
					}

					if (guard == 1459320817) {
						return;
					}
				}

				// Voices whose release has already begun are left alone.
				if (-1442847957 * voice.releasePosition < 0) {
					if (guard == 1459320817) {
						throw new IllegalStateException();
					}

					this.voicesByKey[-1897745195 * voice.channel][-1872653771 * voice.key] = null;
					voice.releasePosition = 0;
				}
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ac(" + ')');
		}
	}

	/**
	 * Reports 0.
	 */
	@Override
	protected synchronized int available() {
		return 0;
	}

	/**
	 * Same event splitting as readSamples.
	 */
	@Override
	protected synchronized void fillSamples(int[] buffer, int offset, int length) {
		if (this.sequence.isLoaded()) {
			int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

			do {
				long endSample = this.sampleCounter * 3749824554300054537L + (long) length * samplesPerTick;
				if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
					this.sampleCounter = 4017577414572945977L * endSample;
					break;
				}

				int samplesUntilTick = (int) ((samplesPerTick + (this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter) - 1L) / samplesPerTick);
				this.sampleCounter += (long) samplesUntilTick * samplesPerTick * 4017577414572945977L;
				this.voiceList.writeLoop(buffer, offset, samplesUntilTick);
				offset += samplesUntilTick;
				length -= samplesUntilTick;
				this.advanceEvents(2068676325);
			} while (this.sequence.isLoaded());
		}

		this.voiceList.writeLoop(buffer, offset, length);
	}

	/**
	 * While channel flag 4 is set, zeroes controlState on every voice of the channel.
	 */
	void clearVoiceLevels(int channel) {
		if ((this.channelFlags[channel] & 4) != 0) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); voice != null; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (channel == voice.channel * -1897745195) {
					voice.controlState = 0;
				}
			}
		}
	}

	/**
	 * Same event splitting as readSamples.
	 */
	@Override
	protected synchronized void writeChunk(int[] buffer, int offset, int length) {
		if (this.sequence.isLoaded()) {
			int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

			do {
				long endSample = this.sampleCounter * 3749824554300054537L + (long) length * samplesPerTick;
				if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
					this.sampleCounter = 4017577414572945977L * endSample;
					break;
				}

				int samplesUntilTick = (int) ((samplesPerTick + (this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter) - 1L) / samplesPerTick);
				this.sampleCounter += (long) samplesUntilTick * samplesPerTick * 4017577414572945977L;
				this.voiceList.writeLoop(buffer, offset, samplesUntilTick);
				offset += samplesUntilTick;
				length -= samplesUntilTick;
				this.advanceEvents(1648935034);
			} while (this.sequence.isLoaded());
		}

		this.voiceList.writeLoop(buffer, offset, length);
	}

	/**
	 * Same buffer-free splitting as writeSample.
	 */
	@Override
	protected synchronized void setGain(int length) {
		if (this.sequence.isLoaded()) {
			int samplesPerTick = this.sequence.tempo * (this.sampleRate * 1841466363) / (-2109466943 * AudioStream.sampleRate);

			do {
				long endSample = (long) samplesPerTick * length + this.sampleCounter * 3749824554300054537L;
				if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
					this.sampleCounter = 4017577414572945977L * endSample;
					break;
				}

				int samplesUntilTick = (int) ((this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter + samplesPerTick - 1L) / samplesPerTick);
				this.sampleCounter += 4017577414572945977L * ((long) samplesPerTick * samplesUntilTick);
				this.voiceList.writeSample(samplesUntilTick);
				length -= samplesUntilTick;
				this.advanceEvents(1503641194);
			} while (this.sequence.isLoaded());
		}

		this.voiceList.writeSample(length);
	}

	@Override
	protected synchronized void setPan(int panValue) {
		if (this.sequence.isLoaded()) {
			int samplesPerTick = this.sequence.tempo * (this.sampleRate * 435298344) / (-290919093 * AudioStream.sampleRate);

			do {
				long endSample = (long) samplesPerTick * panValue + this.sampleCounter * 3749824554300054537L;
				if (this.tickPosition * -6758315928508632083L - endSample >= 0L) {
					this.sampleCounter = 4017577414572945977L * endSample;
					break;
				}

				int samplesUntilTick = (int) ((this.tickPosition * -6758315928508632083L - 3749824554300054537L * this.sampleCounter + samplesPerTick - 1L) / samplesPerTick);
				this.sampleCounter += 4017577414572945977L * ((long) samplesPerTick * samplesUntilTick);
				this.voiceList.writeSample(samplesUntilTick);
				panValue -= samplesUntilTick;
				this.advanceEvents(1867015370);
			} while (this.sequence.isLoaded());
		}

		this.voiceList.writeSample(panValue);
	}

	/**
	 * Stores the master level exactly as setVolume does.
	 */
	public synchronized void setMasterGain(int volume) {
		this.masterVolume = volume * -606454975;
	}

	void releaseChannelVoices(int channel) {
		for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
			if ((channel < 0 || channel == -1897745195 * voice.channel) && -1169659160 * voice.releasePosition < 0) {
				this.voicesByKey[-1897745195 * voice.channel][-8790068 * voice.key] = null;
				voice.releasePosition = 0;
			}
		}

	}

	/**
	 * Has no effect.
	 */
	void noteOff(int channel, int key, int velocity) {
		;
	}

	/**
	 * Same value as getMasterVolume, with no argument.
	 */
	public int getMasterVolumeValue() {
		return this.masterVolume * 185095361;
	}

	/**
	 * Runs the loadSounds steps without guard checks or exception wrapping, and returns the same
	 * all-or-nothing result.
	 */
	public synchronized boolean loadSoundsAlt(MidiSequence sequence, Archive source, ModelLoader loader, int soundId) {
		sequence.buildPatchTable();
		boolean allLoaded = true;
		int[] indices = null;
		if (soundId > 0) {
			indices = new int[] { soundId };
		}

		for (TrackNode node = (TrackNode) sequence.patchTable.first(); null != node; node = (TrackNode) sequence.patchTable.next()) {
			int patchId = (int) node.hash;
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.get(patchId);
			if (patch == null) {
				byte[] bytes = source.getFlatFile(patchId, -589852003);
				InstrumentPatch newPatch;
				if (bytes == null) {
					newPatch = null;
				} else {
					newPatch = new InstrumentPatch(bytes);
				}

				patch = newPatch;
				if (patch == null) {
					allLoaded = false;
					continue;
				}

				this.patchCache.put(patch, patchId);
			}

			if (!patch.loadSamples(loader, node.notes, indices, -529088809)) {
				allLoaded = false;
			}
		}

		if (allLoaded) {
			sequence.clearPatchTable();
		}

		return allLoaded;
	}

	/**
	 * Decodes a packed channel message. The status byte sits in the low byte (command in its top
	 * nibble, channel in its low nibble), the first data byte in bits 8–14 and the second in bits
	 * 16–22. For example, 0x7F3C90 is a note-on on channel 0 for key 60 at velocity 127. Callers
	 * pass guards below 795241742.
	 */
	void handleMidiMessage(int message, int guard) {
		try {
			int command = message & 240;
			if (128 == command) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				// Note-off releases the key through releaseNote; its velocity is passed along but
				// not read.
				this.releaseNote(message & 15, message >> 8 & 127, message >> 16 & 127, (byte) 19);
				return;
			}

			if (144 == command) {
				if (guard >= 795241742) {
					return;
				}

				int channel = message & 15;
				int key = message >> 8 & 127;
				int velocity = message >> 16 & 127;
				// A note-on with velocity 0 counts as a note-off.
				if (velocity > 0) {
					this.noteOn(channel, key, velocity, 1813896856);
				} else {
					this.releaseNote(channel, key, 64, (byte) 6);
				}

				return;
			}

			// Polyphonic aftertouch passes key and pressure on to polyAftertouch, which has no
			// effect.
			if (160 == command) {
				this.polyAftertouch(message & 15, message >> 8 & 127, message >> 16 & 127, -942200921);
				return;
			}

			// Each controller is checked by a separate if with no else, and only the branch whose
			// number matches runs.
			if (176 == command) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				int channel = message & 15;
				int controller = message >> 8 & 127;
				int value = message >> 16 & 127;
				// Bank select is stored in bankMsb: controller 0 replaces bits 14–20 (the mask
				// -2080769 clears them) and controller 32 replaces bits 7–13.
				if (controller == 0) {
					if (guard >= 795241742) {
						return;
					}

					this.bankMsb[channel] = (this.bankMsb[channel] & -2080769) + (value << 14);
				}

				if (controller == 32) {
					this.bankMsb[channel] = (value << 7) + (this.bankMsb[channel] & -16257);
				}

				// The other 14-bit pairs follow one rule: controller n replaces bits 7–13 (the
				// mask -16257 clears them) and n + 32 replaces bits 0–6 (the mask -128). For
				// example, 1 then 33 with values 64 and 0 give modulation 8192.
				if (controller == 1) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.modulation[channel] = (value << 7) + (this.modulation[channel] & -16257);
				}

				if (controller == 33) {
					if (guard >= 795241742) {
						return;
					}

					this.modulation[channel] = value + (this.modulation[channel] & -128);
				}

				// Portamento time 5/37 sets how fast renderVoice shrinks a glide.
				if (controller == 5) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.portamentoTime[channel] = (value << 7) + (this.portamentoTime[channel] & -16257);
				}

				if (controller == 37) {
					this.portamentoTime[channel] = (this.portamentoTime[channel] & -128) + value;
				}

				// Volume 7/39. Controller 7 at 100 with 39 at 0 gives the default 12800.
				if (controller == 7) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.channelVolume[channel] = (this.channelVolume[channel] & -16257) + (value << 7);
				}

				if (controller == 39) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.channelVolume[channel] = value + (this.channelVolume[channel] & -128);
				}

				// Pan 10/42. Controller 10 at 64 with 42 at 0 gives the centre, 8192.
				if (controller == 10) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.pan[channel] = (value << 7) + (this.pan[channel] & -16257);
				}

				if (controller == 42) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.pan[channel] = value + (this.pan[channel] & -128);
				}

				// Expression 11/43, multiplied with volume in computeVoiceGain.
				if (controller == 11) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.expression[channel] = (value << 7) + (this.expression[channel] & -16257);
				}

				if (controller == 43) {
					if (guard >= 795241742) {
						return;
					}

					this.expression[channel] = value + (this.expression[channel] & -128);
				}

				// Sustain (64) sets flag bit 1 at 64 or more and clears it below. renderVoice
				// holds back release envelopes while the bit is set.
				if (controller == 64) {
					if (guard >= 795241742) {
						return;
					}

					if (value >= 64) {
						if (guard >= 795241742) {
							return;
						}

						this.channelFlags[channel] |= 1;
					} else {
						this.channelFlags[channel] &= -2;
					}
				}

				// Portamento (65) sets flag bit 2 at 64 or more. Turning it off first releases the
				// voices that legato kept alive, while the bit is still set, because
				// releaseHeldVoices tests it.
				if (controller == 65) {
					if (value >= 64) {
						if (guard >= 795241742) {
							throw new IllegalStateException();
						}

						this.channelFlags[channel] |= 2;
					} else {
						this.releaseHeldVoices(channel, 955617478);
						this.channelFlags[channel] &= -3;
					}
				}

				// Controllers 99/98 choose a non-registered parameter, and 101/100 a registered
				// one by adding bit 14. Only registered parameter 0/0, value 16384, lets data
				// entry change the bend range.
				if (controller == 99) {
					if (guard >= 795241742) {
						return;
					}

					this.rpn[channel] = (this.rpn[channel] & 127) + (value << 7);
				}

				if (controller == 98) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.rpn[channel] = (this.rpn[channel] & 16256) + value;
				}

				if (controller == 101) {
					if (guard >= 795241742) {
						return;
					}

					this.rpn[channel] = (this.rpn[channel] & 127) + 16384 + (value << 7);
				}

				if (controller == 100) {
					if (guard >= 795241742) {
						return;
					}

					this.rpn[channel] = 16384 + (this.rpn[channel] & 16256) + value;
				}

				// 120 hard-stops the channel's voices, 121 resets its controllers, and 123
				// releases its held notes.
				if (controller == 120) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					this.stopChannelNotes(channel, -1089336841);
				}

				if (controller == 121) {
					this.resetChannelOrAll(channel, 2051470123);
				}

				if (controller == 123) {
					this.stopChannelVoices(channel, -2085170598);
				}

				// Data entry for registered parameter 0/0. The MSB counts keys of bend range:
				// sending 101 0, 100 0 and then 6 12 sets the range to 1536, and full bend then
				// gives (8191·1536) >> 12 = 3071, about 12 keys.
				if (controller == 6) {
					if (guard >= 795241742) {
						throw new IllegalStateException();
					}

					if (this.rpn[channel] == 16384) {
						if (guard >= 795241742) {
							throw new IllegalStateException();
						}

						this.pitchBendRange[channel] = (value << 7) + (this.pitchBendRange[channel] & -16257);
					}
				}

				if (controller == 38) {
					if (guard >= 795241742) {
						return;
					}

					if (16384 == this.rpn[channel]) {
						this.pitchBendRange[channel] = value + (this.pitchBendRange[channel] & -128);
					}
				}

				// General-purpose 16/48 sets generalPurposeOffset, which later note-ons use as a
				// start point in the sample.
				if (controller == 16) {
					if (guard >= 795241742) {
						return;
					}

					this.generalPurposeOffset[channel] = (this.generalPurposeOffset[channel] & -16257) + (value << 7);
				}

				if (controller == 48) {
					if (guard >= 795241742) {
						return;
					}

					this.generalPurposeOffset[channel] = (this.generalPurposeOffset[channel] & -128) + value;
				}

				// Controller 81 at 64 or more sets flag bit 4. Below 64 it first clears
				// controlState on the channel's voices, while the bit is still set, and then
				// clears the bit.
				if (controller == 81) {
					if (guard >= 795241742) {
						return;
					}

					if (value >= 64) {
						if (guard >= 795241742) {
							throw new IllegalStateException();
						}

						this.channelFlags[channel] |= 4;
					} else {
						this.setFineTuningChecked(channel, -134817361);
						this.channelFlags[channel] &= -5;
					}
				}

				// Tuning 17/49 goes through setFineTuning, so tuningRatio stays in step with
				// tuning.
				if (controller == 17) {
					if (guard >= 795241742) {
						return;
					}

					this.setFineTuning(channel, (this.tuning[channel] & -16257) + (value << 7), -1884051216);
				}

				if (controller == 49) {
					this.setFineTuning(channel, value + (this.tuning[channel] & -128), -1884051216);
				}

				return;
			}

			// Program change adds the 7-bit program to the bank prefix. For example, bank MSB 1
			// (bankMsb 16384) and program 5 select 16389.
			if (192 == command) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				int channel = message & 15;
				this.setProgram(channel, (message >> 8 & 127) + this.bankMsb[channel], -958579239);
				return;
			}

			// Channel pressure passes its value on to channelAftertouch, which has no effect.
			if (command == 208) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				this.channelAftertouch(message & 15, message >> 8 & 127, -12366119);
				return;
			}

			// Pitch bend: message >> 9 & 16256 moves the second data byte into bits 7–13, so data
			// bytes 0 and 64 give 8192, the centre.
			if (224 == command) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				this.setPitchBendChecked(message & 15, (message >> 9 & 16256) + (message >> 8 & 127), -1514841200);
				return;
			}

			// A low byte of 0xFF resets all controllers and stops every voice.
			if ((message & 255) == 255) {
				if (guard >= 795241742) {
					throw new IllegalStateException();
				}

				this.resetAllControllers(1080751917);
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ag(" + ')');
		}
	}

	/**
	 * Same check as releaseFinishedVoice, without a guard.
	 */
	boolean releaseVoiceIfDoneAlt(GameInputHandler voice) {
		if (voice.animation == null) {
			if (voice.releasePosition * -1442847957 >= 0) {
				voice.unlinkNode();
				if (voice.exclusiveClass * 1864243687 > 0 && voice == this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687]) {
					this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	void clearPitchLevels(int channel, int value) {
		if (value != this.program[channel]) {
			this.program[channel] = value;

			for (int group = 0; group < 115259956; ++group) {
				this.voicesByGroup[channel][group] = null;
			}
		}

	}

	/**
	 * Same release loop as stopChannelVoices, without a guard.
	 */
	void releaseChannelNotes(int channel) {
		for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
			if ((channel < 0 || channel == -1897745195 * voice.channel) && -1442847957 * voice.releasePosition < 0) {
				this.voicesByKey[-1897745195 * voice.channel][-1872653771 * voice.key] = null;
				voice.releasePosition = 0;
			}
		}

	}

	/**
	 * Same steps as startSequence, without the guard check or exception wrapping.
	 */
	public synchronized void playSequence(MidiSequence archive, boolean looping) {
		this.resetSequence((byte) 17);
		this.sequence.load(archive.midiData);
		this.looping = looping;
		this.sampleCounter = 0L;
		int trackCount = this.sequence.trackCount();

		for (int track = 0; track < trackCount; ++track) {
			this.sequence.selectTrack(track);
			this.sequence.readDeltaTime(track);
			this.sequence.markTrackPosition(track);
		}

		this.eventTrack = this.sequence.nextTrack() * -267457997;
		this.nextEventTick = 1584322437 * this.sequence.trackTicks[-2055331589 * this.eventTrack];
		this.tickPosition = this.sequence.tickToTime(this.nextEventTick * -554202803) * 7389560637931479525L;
	}

	void releaseChannelVoicesMasked(int channel) {
		for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
			if ((channel < 0 || channel == -1897745195 * voice.channel) && -1358724548 * voice.releasePosition < 0) {
				this.voicesByKey[-1897745195 * voice.channel][787330550 * voice.key] = null;
				voice.releasePosition = 0;
			}
		}

	}

	/**
	 * Same steps as resetSequence.
	 */
	public synchronized void resetPlayback() {
		this.sequence.clear();
		this.resetAllControllers(-238495816);
	}

	/**
	 * Combines channel volume and expression, velocity, the master level, decay, and the attack
	 * and release envelopes into one gain; an envelope level of 64 leaves the gain unchanged.
	 * Callers pass positive guards; 0 or less throws at the first envelope check reached.
	 */
	int computeVoiceGain(GameInputHandler voice, byte guard) {
		try {
			DataBuffer envelope = voice.fileState;
			// Expression × volume over 8192: the defaults 16383 and 12800 give 25598. On the next
			// line its square over 32768 (19997 here) makes the response follow the square of the
			// controller product.
			int level = this.expression[-1897745195 * voice.channel] * this.channelVolume[voice.channel * -1897745195] + 4096 >> 13;
			// Adding 128 before >> 8 rounds the product with the master level.
			int gain = 128 + ((level * level + 16384 >> 15) * (voice.velocityGain * 1424781673) + 16384 >> 15) * (185095361 * this.masterVolume) >> 8;
			if (envelope.writeOffset * 978792497 > 0) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				// Decay halves the gain every 51200 / rate units of decayPosition, since
				// 1.953125e-5 is 1/51200.
				gain = (int) (gain * Math.pow(0.5D, 978792497 * envelope.writeOffset * (1.953125E-5D * (-1131883179 * voice.decayPosition))) + 0.5D);
			}

			if (null != envelope.payload) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				int position = voice.attackPosition * -392347845;
				// Interpolates between the current point's level and the next point's level by
				// position. For example, points (0, 0) and (10, 64) at position 1280 give 0 +
				// 1280·64/2560 = 32, which is half gain.
				int scale = envelope.payload[voice.attackIndex * -610654257 + 1];
				// At the last point no next point exists, so its level is used as it stands.
				if (voice.attackIndex * -610654257 < envelope.payload.length - 2) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					int start = (envelope.payload[-610654257 * voice.attackIndex] & 255) << 8;
					int end = (envelope.payload[2 + voice.attackIndex * -610654257] & 255) << 8;
					scale += (position - start) * (envelope.payload[-610654257 * voice.attackIndex + 3] - scale) / (end - start);
				}

				gain = gain * scale + 32 >> 6;
			}

			// Release levels apply only once the release position is above 0; at exactly 0 the
			// release envelope is not applied.
			if (voice.releasePosition * -1442847957 > 0) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				if (envelope.keyBytes != null) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					int position = voice.releasePosition * -1442847957;
					int scale = envelope.keyBytes[903628573 * voice.releaseIndex + 1];
					if (903628573 * voice.releaseIndex < envelope.keyBytes.length - 2) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						int start = (envelope.keyBytes[903628573 * voice.releaseIndex] & 255) << 8;
						int end = (envelope.keyBytes[903628573 * voice.releaseIndex + 2] & 255) << 8;
						scale += (position - start) * (envelope.keyBytes[903628573 * voice.releaseIndex + 3] - scale) / (end - start);
					}

					gain = scale * gain + 32 >> 6;
				}
			}

			return gain;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.aq(" + ')');
		}
	}

	/**
	 * Same test as hasPendingEvents.
	 */
	public synchronized boolean isSequenceRunning() {
		boolean loaded = this.sequence.isLoaded();
		return loaded;
	}

	/**
	 * Sets bank and program through setBankWithProgram, like setBankChannel.
	 */
	public synchronized void selectBank(int channel, int value) {
		this.setBankWithProgram(channel, value, (byte) -51);
	}

	/**
	 * Sets bank and program through setBankWithProgram, like setBankChannel.
	 */
	public synchronized void selectBankNote(int channel, int value) {
		this.setBankWithProgram(channel, value, (byte) -82);
	}

	/**
	 * Sets bank and program through setBankWithProgram, like setBankChannel.
	 */
	public synchronized void selectBankPatch(int channel, int value) {
		this.setBankWithProgram(channel, value, (byte) -91);
	}

	/**
	 * Sets bank and program through setBankWithProgram, like setBankChannel.
	 */
	public synchronized void selectBankPreset(int channel, int value) {
		this.setBankWithProgram(channel, value, (byte) -67);
	}

	/**
	 * The advanceEvents steps without guard checks.
	 */
	void advanceEventsFast() {
		int trackIndex = this.eventTrack * -2055331589;
		int nextTick = this.nextEventTick * -554202803;
		long tickPosition = this.tickPosition * -6758315928508632083L;

		while (nextTick == this.nextEventTick * -554202803) {
			while (nextTick == this.sequence.trackTicks[trackIndex]) {
				this.sequence.selectTrack(trackIndex);
				int midiMessage = this.sequence.readMessage(trackIndex);

				if (1 != midiMessage) {
					if (0 != (midiMessage & 128)) {
						this.handleMidiMessage(midiMessage, -104759466);
					}

					this.sequence.readDeltaTime(trackIndex);
					this.sequence.markTrackPosition(trackIndex);
					continue;
				}

				this.sequence.readMetaEvent();
				this.sequence.markTrackPosition(trackIndex);

				if (this.sequence.isFinished()) {
					if (!this.looping || nextTick == 0) {
						this.resetAllControllers(-305085829);
						this.sequence.clear();
						return;
					}

					this.sequence.restart(tickPosition);
				}
				break;
			}

			trackIndex = this.sequence.nextTrack();
			nextTick = this.sequence.trackTicks[trackIndex];
			tickPosition = this.sequence.tickToTime(nextTick);
		}

		this.eventTrack = trackIndex * -267457997;
		this.nextEventTick = nextTick * 1584322437;
		this.tickPosition = tickPosition * 7389560637931479525L;
	}

	void setBankValue(int channel, int bank) {
		this.bank[channel] = bank;
		this.bankMsb[channel] = bank & 0xb6134928;
		this.setProgram(channel, bank, -958579239);
	}

	/**
	 * Same as clearVoiceLevels.
	 */
	void clearVoiceLevelsAlt(int channel) {
		if ((this.channelFlags[channel] & 4) != 0) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); voice != null; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (channel == voice.channel * -1897745195) {
					voice.controlState = 0;
				}
			}
		}
	}

	void changeProgramClear(int channelNumber, int value) {
		if (value != this.program[channelNumber]) {
			this.program[channelNumber] = value;

			for (int group = 0; group < 2008889118; ++group) {
				this.voicesByGroup[channelNumber][group] = null;
			}
		}

	}

	/**
	 * The noteOn steps without guard checks: release the same key, retune a held voice under
	 * portamento, or else build a new voice from the cached patch.
	 */
	void playNote(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 89);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
					voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -754204713 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 692118653;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -59330531;
				v2.velocityGain = (1024 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * -1002754343;
				v2.panFactor = -646304201 * (p.offsets[key] & 255);
				v2.pitchOffset = 888148243 * ((key << 8) - (p.pitches[key] & 32767));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = -428852099;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1058151314), this.computeVoiceGain(v2, (byte) 22), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1423895797), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, -740150315);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1864243687 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	/**
	 * The noteOn steps without guard checks.
	 */
	void playNoteExclusive(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 26);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
					voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -754204713 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 692118653;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -59330531;
				v2.velocityGain = (1024 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * -1002754343;
				v2.panFactor = -646304201 * (p.offsets[key] & 255);
				v2.pitchOffset = 888148243 * ((key << 8) - (p.pitches[key] & 32767));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = -428852099;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 803510195), this.computeVoiceGain(v2, (byte) 14), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 144378017), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, 806611817);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1864243687 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	/**
	 * The noteOn steps without guard checks.
	 */
	void playNoteAlt(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 34);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
					voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -754204713 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 692118653;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -59330531;
				v2.velocityGain = (1024 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * -1002754343;
				v2.panFactor = -646304201 * (p.offsets[key] & 255);
				v2.pitchOffset = 888148243 * ((key << 8) - (p.pitches[key] & 32767));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = -428852099;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1349543840), this.computeVoiceGain(v2, (byte) 45), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 367759494), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, 730255081);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1864243687 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	/**
	 * The noteOn steps without guard checks.
	 */
	void playNoteAlt2(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 114);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
					voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -754204713 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 692118653;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -59330531;
				v2.velocityGain = (1024 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * -1002754343;
				v2.panFactor = -646304201 * (p.offsets[key] & 255);
				v2.pitchOffset = 888148243 * ((key << 8) - (p.pitches[key] & 32767));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = -428852099;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1364433094), this.computeVoiceGain(v2, (byte) 62), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1129141047), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, -1404613034);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1864243687 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	/**
	 * The noteOn steps without guard checks.
	 */
	void playNoteAlt3(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 91);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1213046501 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * 1828519475) >> 12);
					voice.pitchOffset += (key - -1872653771 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -754204713 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 692118653;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -59330531;
				v2.velocityGain = (1024 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * -1002754343;
				v2.panFactor = -646304201 * (p.offsets[key] & 255);
				v2.pitchOffset = 888148243 * ((key << 8) - (p.pitches[key] & 32767));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = -428852099;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 775529202), this.computeVoiceGain(v2, (byte) 59), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1881062905), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, 518087116);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1864243687 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	/**
	 * Same steps as resetSequence.
	 */
	public synchronized void rewindPlayback() {
		this.sequence.clear();
		this.resetAllControllers(-134448895);
	}

	/**
	 * Same as releaseHeldVoices, without a guard.
	 */
	void releaseHeldVoicesFlagged(int channel) {
		if (0 != (this.channelFlags[channel] & 2)) {
			GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

			while (null != voice) {
				if (channel == voice.channel * -1897745195 && null == this.voicesByKey[channel][voice.key * -1872653771] && -1442847957 * voice.releasePosition < 0) {
					voice.releasePosition = 0;
				}

				voice = (GameInputHandler) this.voiceList.voices.next();
			}
		}

	}

	void stopChannelVoicesAlt(int channel, int key, int velocity) {
		GameInputHandler voice = this.voicesByKey[channel][key];
		if (null != voice) {
			this.voicesByKey[channel][key] = null;
			if (0 != (this.channelFlags[channel] & 2)) {
				for (GameInputHandler iter = (GameInputHandler) this.voiceList.voices.first(); iter != null; iter = (GameInputHandler) this.voiceList.voices.next()) {
					if (iter.channel * -1897745195 == -1897745195 * voice.channel && iter.releasePosition * 569108424 < 0 && voice != iter) {
						voice.releasePosition = 0;
						return;
					}
				}
			} else {
				voice.releasePosition = 0;
			}

		}
	}

	/**
	 * The releaseNote steps without guard checks: the key slot is cleared, and with portamento on
	 * the voice is released only if another held voice remains on the channel.
	 */
	void releaseKeyVoice(int channel, int key, int velocity) {
		GameInputHandler voice = this.voicesByKey[channel][key];
		if (null != voice) {
			this.voicesByKey[channel][key] = null;
			if (0 != (this.channelFlags[channel] & 2)) {
				for (GameInputHandler iter = (GameInputHandler) this.voiceList.voices.first(); iter != null; iter = (GameInputHandler) this.voiceList.voices.next()) {
					if (iter.channel * -1897745195 == -1897745195 * voice.channel && -1442847957 * iter.releasePosition < 0 && voice != iter) {
						voice.releasePosition = 0;
						return;
					}
				}
			} else {
				voice.releasePosition = 0;
			}

		}
	}

	/**
	 * The releaseNote steps without guard checks.
	 */
	void noteOffExclusive(int channel, int key, int velocity) {
		GameInputHandler voice = this.voicesByKey[channel][key];
		if (null != voice) {
			this.voicesByKey[channel][key] = null;
			if (0 != (this.channelFlags[channel] & 2)) {
				for (GameInputHandler iter = (GameInputHandler) this.voiceList.voices.first(); iter != null; iter = (GameInputHandler) this.voiceList.voices.next()) {
					if (iter.channel * -1897745195 == -1897745195 * voice.channel && -1442847957 * iter.releasePosition < 0 && voice != iter) {
						voice.releasePosition = 0;
						return;
					}
				}
			} else {
				voice.releasePosition = 0;
			}

		}
	}

	/**
	 * Stores the master level exactly as setVolume does.
	 */
	public synchronized void setMasterLevel(int volume) {
		this.masterVolume = volume * -606454975;
	}

	/**
	 * Has no effect.
	 */
	void setPitchBendRaw(int channel, int value, int guard) {
		;
	}

	/**
	 * Has no effect.
	 */
	void handleProgramEvent(int channel, int value) {
		;
	}

	/**
	 * Calls releaseIndices on every cached patch. A guard at or below -2028338983 throws at the
	 * first patch.
	 */
	public synchronized void clearSounds(int guard) {
		try {
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.first();

			while (true) {
				if (null != patch) {
					if (guard <= -2028338983) {
						throw new IllegalStateException();
					}

					patch.releaseIndices(-1724066088);
					patch = (InstrumentPatch) this.patchCache.next();
					continue;
				}

				return;
			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.k(" + ')');
		}
	}

	/**
	 * Has no effect.
	 */
	void handlePressureEvent(int channel, int value) {
		;
	}

	void playNoteMasked(int channel, int key, int velocity) {
		this.releaseNote(channel, key, 64, (byte) 121);
		if (0 != (this.channelFlags[channel] & 2)) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.last(); voice != null; voice = (GameInputHandler) this.voiceList.voices.previous()) {
				if (channel == -1897745195 * voice.channel && -396983949 * voice.releasePosition < 0) {
					this.voicesByKey[channel][-1872653771 * voice.key] = null;
					this.voicesByKey[channel][key] = voice;
					int level = -1296846108 * voice.pitchOffset + (-322919449 * voice.portamentoOffset * (voice.portamentoProgress * -496154849) >> 12);
					voice.pitchOffset += (key - 1100409581 * voice.key << 8) * 888148243;
					voice.portamentoOffset = -171032317 * (level - -1213046501 * voice.pitchOffset);
					voice.portamentoProgress = 1657778176;
					voice.key = key * -59330531;
					return;
				}
			}
		}

		InstrumentPatch p = (InstrumentPatch) this.patchCache.get(this.program[channel]);
		if (p != null) {
			RawSound sound = p.samples[key];
			if (sound != null) {
				GameInputHandler v2 = new GameInputHandler();
				v2.channel = channel * 677577293;
				v2.sceneState = p;
				v2.actionQueue = sound;
				v2.fileState = p.channels[key];
				v2.exclusiveClass = 1142155735 * p.tags[key];
				v2.key = key * -559672630;
				v2.velocityGain = (-1535082817 + p.count * 1055401795 * (velocity * velocity) * p.envelopes[key] >> 11) * 575368855;
				v2.panFactor = 404283557 * (p.offsets[key] & 0x5dc69375);
				v2.pitchOffset = -21235443 * ((key << 8) - (p.pitches[key] & 0x558c56b4));
				v2.decayPosition = 0;
				v2.attackPosition = 0;
				v2.attackIndex = 0;
				v2.releasePosition = 1916152642;
				v2.releaseIndex = 0;
				if (0 == this.generalPurposeOffset[channel]) {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1000099363), this.computeVoiceGain(v2, (byte) 54), this.computeVoicePan(v2, (byte) 0));
				} else {
					v2.animation = Animation.create(sound, this.computeVoiceLevel(v2, 1120964788), 0, this.computeVoicePan(v2, (byte) 0));
					this.setVoiceOffset(v2, p.pitches[key] < 0, 1664507235);
				}

				if (p.pitches[key] < 0) {
					v2.animation.setLoops(-1);
				}

				if (v2.exclusiveClass * 1680664572 >= 0) {
					GameInputHandler prev = this.voicesByGroup[channel][v2.exclusiveClass * 1864243687];
					if (prev != null && -1442847957 * prev.releasePosition < 0) {
						this.voicesByKey[channel][prev.key * -1872653771] = null;
						prev.releasePosition = 0;
					}

					this.voicesByGroup[channel][v2.exclusiveClass * 1864243687] = v2;
				}

				this.voiceList.voices.addLast(v2);
				this.voicesByKey[channel][key] = v2;
			}
		}
	}

	void stopVoicesOnChannel(int channel) {
		GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

		while (null != voice) {
			if (channel < 0 || channel == voice.channel * -1897745195) {
				if (voice.animation != null) {
					voice.animation.setPosition(AudioStream.sampleRate * 531912499 / 100);
					if (voice.animation.isFinished()) {
						this.voiceList.fadeMixer.addStream(voice.animation);
					}

					voice.clearReferences((byte) -85);
				}

				if (-1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[voice.channel * -1897745195][voice.key * -595962546] = null;
				}

				voice.unlinkNode();
			}

			voice = (GameInputHandler) this.voiceList.voices.next();
		}

	}

	/**
	 * Moves a new voice's start point by generalPurposeOffset. length × value >> 6 gives a
	 * position in 1/256-sample units, so value 8192 on 1000 samples gives 128000, the middle.
	 * Callers pass guards above -1410870674 when looped is true; a lower guard returns without
	 * setting anything.
	 */
	void setVoiceOffset(GameInputHandler voice, boolean looped, int guard) {
		try {
			int length = voice.actionQueue.samples.length;
			int offset;
			if (looped) {
				if (guard <= -1410870674) {
					return;
				}

				// For a looping sound the range covers the sample and then the looped part played
				// back: length + (length − start).
				if (voice.actionQueue.looping) {
					int loopLength = length + length - voice.actionQueue.start;
					offset = (int) ((long) this.generalPurposeOffset[voice.channel * -1897745195] * loopLength >> 6);
					int limit = length << 8;
					// Past the end, the position is mirrored back and played in reverse. For
					// example, length 1000, start 200 and value 12000 give 1800·12000 >> 6 =
					// 337500, which mirrors to 511999 − 337500 = 174499.
					if (offset >= limit) {
						offset = limit + limit - 1 - offset;
						voice.animation.setReverse(true);
					}
				} else {
					// A sound that does not loop maps the value over its plain length.
					offset = (int) ((long) length * this.generalPurposeOffset[-1897745195 * voice.channel] >> 6);
				}
			} else {
				offset = (int) ((long) length * this.generalPurposeOffset[-1897745195 * voice.channel] >> 6);
			}

			voice.animation.setStartOffset(offset);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.z(" + ')');
		}
	}

	boolean releaseVoiceIfDone(GameInputHandler voice) {
		if (voice.animation == null) {
			if (voice.releasePosition * -1442847957 >= 0) {
				voice.unlinkNode();
				if (voice.exclusiveClass * 844740455 > 0 && voice == this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * -143806791]) {
					this.voicesByGroup[492764536 * voice.channel][voice.exclusiveClass * 1864243687] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as hasPendingEvents.
	 */
	public synchronized boolean isSequenceActive() {
		boolean loaded = this.sequence.isLoaded();
		return loaded;
	}

	void releaseHeldVoicesUnplayed(int channel) {
		if (channel < 0) {
			for (int index = 0; index < 16; ++index) {
				this.resetChannelOrAll(index, -69825289);
			}
		} else {
			this.channelVolume[channel] = 12800;
			this.pan[channel] = 1956032233;
			this.expression[channel] = 675649295;
			this.pitchBend[channel] = -320710194;
			this.modulation[channel] = 0;
			this.portamentoTime[channel] = 1015420192;
			this.releaseHeldVoices(channel, 955617478);
			this.setFineTuningChecked(channel, 268391773);
			this.channelFlags[channel] = 0;
			this.rpn[channel] = 239352343;
			this.pitchBendRange[channel] = 312252919;
			this.generalPurposeOffset[channel] = 0;
			this.setFineTuning(channel, 8192, -1884051216);
		}

	}

	void resetChannelFull(int channel) {
		if (channel < 0) {
			for (int index = 0; index < 16; ++index) {
				this.resetChannelOrAll(index, -219138600);
			}
		} else {
			this.channelVolume[channel] = -494569036;
			this.pan[channel] = 8192;
			this.expression[channel] = -639405024;
			this.pitchBend[channel] = -1319414231;
			this.modulation[channel] = 0;
			this.portamentoTime[channel] = 8192;
			this.releaseHeldVoices(channel, 955617478);
			this.setFineTuningChecked(channel, -1380961712);
			this.channelFlags[channel] = 0;
			this.rpn[channel] = 32767;
			this.pitchBendRange[channel] = 256;
			this.generalPurposeOffset[channel] = 0;
			this.setFineTuning(channel, 1475142291, -1884051216);
		}

	}

	/**
	 * Hard stop, used by controller 120 and resetAllControllers. Each matching voice's animation
	 * jumps to one hundredth of the output rate, is handed to fadeMixer when isFinished reports
	 * true, and the voice then loses its references, its key slot if still held, and its place in
	 * the list. Callers pass guards below -396216001.
	 */
	void stopChannelNotes(int channel, int guard) {
		try {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (guard >= -396216001) {
					throw new IllegalStateException();
				}

				// A negative channel matches every voice.
				if (channel >= 0) {
					if (guard >= -396216001) {
						throw new IllegalStateException();
					}

					if (channel != voice.channel * -1897745195) {
						continue;
					}

					if (guard >= -396216001) {
						return;
					}
				}

				if (voice.animation != null) {
					if (guard >= -396216001) {
						throw new IllegalStateException();
					}

					voice.animation.setPosition(AudioStream.sampleRate * -2109466943 / 100);
					if (voice.animation.isFinished()) {
						if (guard >= -396216001) {
							throw new IllegalStateException();
						}

						this.voiceList.fadeMixer.addStream(voice.animation);
					}

					voice.clearReferences((byte) -69);
				}

				// Only a held voice still owns a key slot; a released one gave it up already.
				if (-1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[voice.channel * -1897745195][voice.key * -1872653771] = null;
				}

				voice.unlinkNode();
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.as(" + ')');
		}
	}

	/**
	 * Writes a channel's defaults, or with a negative channel calls itself for each of the 16.
	 * Callers pass guards above -795195784.
	 */
	void resetChannelOrAll(int channel, int guard) {
		try {
			if (channel < 0) {
				if (guard <= -795195784) {
					throw new IllegalStateException();
				}

				for (int index = 0; index < 16; ++index) {
					if (guard <= -795195784) {
						throw new IllegalStateException();
					}

					this.resetChannelOrAll(index, 1730938951);
				}
			} else {
				// Defaults: volume 12800 (100 << 7), pan and bend at the centre 8192, and
				// expression at its maximum of 16383.
				this.channelVolume[channel] = 12800;
				this.pan[channel] = 8192;
				this.expression[channel] = 16383;
				this.pitchBend[channel] = 8192;
				this.modulation[channel] = 0;
				// Default portamento time 8192, about 262 progress units per block in renderVoice.
				this.portamentoTime[channel] = 8192;
				// These two calls read channelFlags, so they have to run before the flags are
				// zeroed. Held legato voices are released, and with bit 4 set the voices'
				// controlState is cleared.
				this.releaseHeldVoices(channel, 955617478);
				this.setFineTuningChecked(channel, 127764810);
				this.channelFlags[channel] = 0;
				// 32767 is not registered parameter 0/0, so data entry cannot change the bend
				// range until 101/100 select it again.
				this.rpn[channel] = 32767;
				// 256 is a bend range of about two keys.
				this.pitchBendRange[channel] = 256;
				this.generalPurposeOffset[channel] = 0;
				// Going through setFineTuning keeps tuningRatio in step with the tuning default.
				this.setFineTuning(channel, 8192, -1884051216);
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ao(" + ')');
		}
	}

	/**
	 * Same release loop as stopChannelVoices, without a guard.
	 */
	void releaseChannelVoicesAll(int channel) {
		for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
			if ((channel < 0 || channel == -1897745195 * voice.channel) && -1442847957 * voice.releasePosition < 0) {
				this.voicesByKey[-1897745195 * voice.channel][-1872653771 * voice.key] = null;
				voice.releasePosition = 0;
			}
		}
	}

	/**
	 * Stores the bank and the prefix it implies, then changes the program to the full value.
	 * setProgram clears the exclusive slots only when the value differs.
	 */
	void setBankWithProgram(int channel, int value, byte guard) {
		try {
			this.bank[channel] = value;
			this.bankMsb[channel] = value & -128;
			this.setProgram(channel, value, -958579239);
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.p(" + ')');
		}
	}

	/**
	 * The resetAllControllers steps without guard checks.
	 */
	void resetAllChannelsState() {
		this.stopChannelNotes(-1, -1055957628);
		this.resetChannelOrAll(-1, 680419222);

		int channel;
		for (channel = 0; channel < 16; ++channel) {
			this.program[channel] = this.bank[channel];
		}

		for (channel = 0; channel < 16; ++channel) {
			this.bankMsb[channel] = this.bank[channel] & -128;
		}

	}

	/**
	 * The resetAllControllers steps without guard checks.
	 */
	void resetAllChannelsFully() {
		this.stopChannelNotes(-1, -1391538657);
		this.resetChannelOrAll(-1, -80221777);

		int channel;
		for (channel = 0; channel < 16; ++channel) {
			this.program[channel] = this.bank[channel];
		}

		for (channel = 0; channel < 16; ++channel) {
			this.bankMsb[channel] = this.bank[channel] & -128;
		}

	}

	void releaseChannelVoicesChecked(int channel) {
		for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); null != voice; voice = (GameInputHandler) this.voiceList.voices.next()) {
			if (channel < 0 || channel == voice.channel * 1485320658) {
				if (voice.animation != null) {
					voice.animation.setPosition(AudioStream.sampleRate * -2109466943 / 100);
					if (voice.animation.isFinished()) {
						this.voiceList.fadeMixer.addStream(voice.animation);
					}

					voice.clearReferences((byte) -35);
				}

				if (-1442847957 * voice.releasePosition < 0) {
					this.voicesByKey[voice.channel * 1291436046][voice.key * -1432358284] = null;
				}

				voice.unlinkNode();
			}
		}
	}

	/**
	 * Same as releaseHeldVoices, without a guard.
	 */
	void releaseHeldVoicesIfSustain(int channel) {
		if (0 != (this.channelFlags[channel] & 2)) {
			GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

			while (null != voice) {
				if (channel == voice.channel * -1897745195 && null == this.voicesByKey[channel][voice.key * -1872653771] && -1442847957 * voice.releasePosition < 0) {
					voice.releasePosition = 0;
				}

				voice = (GameInputHandler) this.voiceList.voices.next();
			}
		}

	}

	/**
	 * Runs the loadSounds steps without guard checks or exception wrapping.
	 */
	public synchronized boolean bindSequence(MidiSequence sequence, Archive source, ModelLoader loader, int soundId) {
		sequence.buildPatchTable();
		boolean allLoaded = true;
		int[] indices = null;
		if (soundId > 0) {
			indices = new int[] { soundId };
		}

		for (TrackNode node = (TrackNode) sequence.patchTable.first(); null != node; node = (TrackNode) sequence.patchTable.next()) {
			int patchId = (int) node.hash;
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.get(patchId);
			if (patch == null) {
				byte[] bytes = source.getFlatFile(patchId, -1057975500);
				InstrumentPatch newPatch;
				if (bytes == null) {
					newPatch = null;
				} else {
					newPatch = new InstrumentPatch(bytes);
				}

				patch = newPatch;
				if (patch == null) {
					allLoaded = false;
					continue;
				}

				this.patchCache.put(patch, patchId);
			}

			if (!patch.loadSamples(loader, node.notes, indices, -493947137)) {
				allLoaded = false;
			}
		}

		if (allLoaded) {
			sequence.clearPatchTable();
		}

		return allLoaded;
	}

	void stopChannelVoicesChecked(int channel) {
		if (0 != (this.channelFlags[channel] & 2)) {
			GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

			while (null != voice) {
				if (channel == voice.channel * -1897745195 && null == this.voicesByKey[channel][voice.key * 652062441] && -1442847957 * voice.releasePosition < 0) {
					voice.releasePosition = 0;
				}

				voice = (GameInputHandler) this.voiceList.voices.next();
			}
		}

	}

	/**
	 * Stops every voice, resets all 16 channels, then restores each program from its bank and
	 * keeps the bank bits (value & -128) as the prefix. It runs at construction, in resetSequence,
	 * on a 0xFF message and when a sequence ends. Callers pass guards above -1296421545.
	 */
	void resetAllControllers(int guard) {
		try {
			// Voices are stopped before the channels are reset, so the hard stop, not the
			// portamento release, handles every voice.
			this.stopChannelNotes(-1, -1503846449);
			this.resetChannelOrAll(-1, 1795083748);

			int channel;
			for (channel = 0; channel < 16; ++channel) {
				if (guard <= -1296421545) {
					throw new IllegalStateException();
				}

				this.program[channel] = this.bank[channel];
			}

			for (channel = 0; channel < 16; ++channel) {
				if (guard <= -1296421545) {
					throw new IllegalStateException();
				}

				this.bankMsb[channel] = this.bank[channel] & -128;
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ar(" + ')');
		}
	}

	/**
	 * Same computation as setFineTuning, without the exception wrapping.
	 */
	void setFineTuningRaw(int channel, int value) {
		this.tuning[channel] = value;
		this.tuningRatio[channel] = (int) (2.097152E6D * Math.pow(2.0D, value * 5.4931640625E-4D) + 0.5D);
	}

	/**
	 * Runs the loadSounds steps without guard checks or exception wrapping.
	 */
	public synchronized boolean loadSoundsAlt3(MidiSequence sequence, Archive source, ModelLoader loader, int soundId) {
		sequence.buildPatchTable();
		boolean allLoaded = true;
		int[] indices = null;
		if (soundId > 0) {
			indices = new int[] { soundId };
		}

		for (TrackNode node = (TrackNode) sequence.patchTable.first(); null != node; node = (TrackNode) sequence.patchTable.next()) {
			int patchId = (int) node.hash;
			InstrumentPatch patch = (InstrumentPatch) this.patchCache.get(patchId);
			if (patch == null) {
				byte[] bytes = source.getFlatFile(patchId, -800765736);
				InstrumentPatch newPatch;
				if (bytes == null) {
					newPatch = null;
				} else {
					newPatch = new InstrumentPatch(bytes);
				}

				patch = newPatch;
				if (patch == null) {
					allLoaded = false;
					continue;
				}

				this.patchCache.put(patch, patchId);
			}

			if (!patch.loadSamples(loader, node.notes, indices, -1347865646)) {
				allLoaded = false;
			}
		}

		if (allLoaded) {
			sequence.clearPatchTable();
		}

		return allLoaded;
	}

	@Override
	protected synchronized int getPosition() {
		return 0;
	}

	@Override
	protected synchronized int getCapacity() {
		try {
			return 0;
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.q(" + ')');
		}
	}

	void releaseHeldVoicesChecked2(int channel) {
		if ((this.channelFlags[channel] & 4) != 0) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); voice != null; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (channel == voice.channel * 60863877) {
					voice.controlState = 0;
				}
			}
		}
	}

	/**
	 * Note-off for one key. The key slot is cleared first, so the key no longer maps to the voice,
	 * and then the release starts unless portamento keeps it sounding. Callers pass positive
	 * guards; 0 or less throws.
	 */
	void releaseNote(int channel, int key, int velocity, byte guard) {
		try {
			GameInputHandler voice = this.voicesByKey[channel][key];
			if (null == voice) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

			} else {
				this.voicesByKey[channel][key] = null;
				// The search below releases the voice only when it meets a different held voice on
				// the same channel; reaching this voice itself just lets the loop go on.
				if (0 != (this.channelFlags[channel] & 2)) {
					if (guard <= 0) {
						throw new IllegalStateException();
					}

					// with portamento on, the note is only released while another held voice remains on the channel
					for (GameInputHandler iter = (GameInputHandler) this.voiceList.voices.first(); iter != null; iter = (GameInputHandler) this.voiceList.voices.next()) {
						if (guard <= 0) {
							throw new IllegalStateException();
						}

						if (iter.channel * -1897745195 == -1897745195 * voice.channel) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}

							if (-1442847957 * iter.releasePosition < 0) {
								if (guard <= 0) {
									return;
								}

								if (voice != iter) {
									if (guard <= 0) {
										return;
									}

									voice.releasePosition = 0;
									return;
								}
							}
						}
					}
				} else {
					// Without portamento the release starts at once.
					voice.releasePosition = 0;
				}

			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.w(" + ')');
		}
	}

	/**
	 * Same as clearVoiceLevels.
	 */
	void releaseHeldVoicesNoop2(int channel) {
		if ((this.channelFlags[channel] & 4) != 0) {
			for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); voice != null; voice = (GameInputHandler) this.voiceList.voices.next()) {
				if (channel == voice.channel * -1897745195) {
					voice.controlState = 0;
				}
			}
		}
	}

	int computeVoiceVolumeAlt(GameInputHandler voice) {
		DataBuffer envelope = voice.fileState;
		int level = this.expression[-1897745195 * voice.channel] * this.channelVolume[voice.channel * 299040252] - 2095606506 >> 13;
		int gain = 128 + ((level * level + 1785348718 >> 15) * (voice.velocityGain * 1424781673) + 16384 >> 15) * (185095361 * this.masterVolume) >> 8;
		if (envelope.writeOffset * 978792497 > 0) {
			gain = (int) (gain * Math.pow(0.5D, 978792497 * envelope.writeOffset * (1.953125E-5D * (820843868 * voice.decayPosition))) + 0.5D);
		}

		if (null != envelope.payload) {
			int position = voice.attackPosition * 453958368;
			int scale = envelope.payload[voice.attackIndex * 2013722179 + 1];
			if (voice.attackIndex * -610654257 < envelope.payload.length - 2) {
				int start = (envelope.payload[2006610309 * voice.attackIndex] & 0x90b3ba1d) << 8;
				int end = (envelope.payload[2 + voice.attackIndex * -610654257] & 255) << 8;
				scale += (position - start) * (envelope.payload[-610654257 * voice.attackIndex + 3] - scale) / (end - start);
			}

			gain = gain * scale + 2101023499 >> 6;
		}

		if (voice.releasePosition * -1793909235 > 0 && envelope.keyBytes != null) {
			int position = voice.releasePosition * -1322934566;
			int scale = envelope.keyBytes[-547417578 * voice.releaseIndex + 1];
			if (499403586 * voice.releaseIndex < envelope.keyBytes.length - 2) {
				int start = (envelope.keyBytes[2120983759 * voice.releaseIndex] & 0x8a297c4f) << 8;
				int end = (envelope.keyBytes[-1459806880 * voice.releaseIndex + 2] & 0x2322da03) << 8;
				scale += (position - start) * (envelope.keyBytes[903628573 * voice.releaseIndex + 3] - scale) / (end - start);
			}

			gain = scale * gain + 32 >> 6;
		}

		return gain;
	}

	/**
	 * The computeVoiceGain steps without guard checks or exception wrapping.
	 */
	int computeVoiceVolumeRaw(GameInputHandler voice) {
		DataBuffer envelope = voice.fileState;
		int level = this.expression[-1897745195 * voice.channel] * this.channelVolume[voice.channel * -1897745195] + 4096 >> 13;
		int gain = 128 + ((level * level + 16384 >> 15) * (voice.velocityGain * 1424781673) + 16384 >> 15) * (185095361 * this.masterVolume) >> 8;
		if (envelope.writeOffset * 978792497 > 0) {
			gain = (int) (gain * Math.pow(0.5D, 978792497 * envelope.writeOffset * (1.953125E-5D * (-1131883179 * voice.decayPosition))) + 0.5D);
		}

		if (null != envelope.payload) {
			int position = voice.attackPosition * -392347845;
			int scale = envelope.payload[voice.attackIndex * -610654257 + 1];
			if (voice.attackIndex * -610654257 < envelope.payload.length - 2) {
				int start = (envelope.payload[-610654257 * voice.attackIndex] & 255) << 8;
				int end = (envelope.payload[2 + voice.attackIndex * -610654257] & 255) << 8;
				scale += (position - start) * (envelope.payload[-610654257 * voice.attackIndex + 3] - scale) / (end - start);
			}

			gain = gain * scale + 32 >> 6;
		}

		if (voice.releasePosition * -1442847957 > 0 && envelope.keyBytes != null) {
			int position = voice.releasePosition * -1442847957;
			int scale = envelope.keyBytes[903628573 * voice.releaseIndex + 1];
			if (903628573 * voice.releaseIndex < envelope.keyBytes.length - 2) {
				int start = (envelope.keyBytes[903628573 * voice.releaseIndex] & 255) << 8;
				int end = (envelope.keyBytes[903628573 * voice.releaseIndex + 2] & 255) << 8;
				scale += (position - start) * (envelope.keyBytes[903628573 * voice.releaseIndex + 3] - scale) / (end - start);
			}

			gain = scale * gain + 32 >> 6;
		}

		return gain;
	}

	/**
	 * Same pan formula as computeVoicePan.
	 */
	int getVoicePanGain(GameInputHandler voice) {
		int panValue = this.pan[-1897745195 * voice.channel];
		return panValue < 8192 ? voice.panFactor * 923985799 * panValue + 32 >> 6 : 16384 - ((128 - voice.panFactor * 923985799) * (16384 - panValue) + 32 >> 6);
	}

	/**
	 * Same pan formula as computeVoicePan.
	 */
	int getVoicePanGainRaw(GameInputHandler voice) {
		int panValue = this.pan[-1897745195 * voice.channel];
		return panValue < 8192 ? voice.panFactor * 923985799 * panValue + 32 >> 6 : 16384 - ((128 - voice.panFactor * 923985799) * (16384 - panValue) + 32 >> 6);
	}

	/**
	 * Same as releaseHeldVoices, without a guard.
	 */
	void releaseHeldVoicesTrailing2(int channel) {
		if (0 != (this.channelFlags[channel] & 2)) {
			GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first();

			while (null != voice) {
				if (channel == voice.channel * -1897745195 && null == this.voicesByKey[channel][voice.key * -1872653771] && -1442847957 * voice.releasePosition < 0) {
					voice.releasePosition = 0;
				}

				voice = (GameInputHandler) this.voiceList.voices.next();
			}
		}

	}

	/**
	 * The advanceEvents steps without guard checks.
	 */
	void advanceEventsPlain() {
		int trackIndex = this.eventTrack * -2055331589;
		int nextTick = this.nextEventTick * -554202803;
		long tickPosition = this.tickPosition * -6758315928508632083L;

		while (nextTick == this.nextEventTick * -554202803) {
			while (nextTick == this.sequence.trackTicks[trackIndex]) {
				this.sequence.selectTrack(trackIndex);
				int midiMessage = this.sequence.readMessage(trackIndex);
				if (1 != midiMessage) {
					if (0 != (midiMessage & 128)) {
						this.handleMidiMessage(midiMessage, -1918000580);
					}

					this.sequence.readDeltaTime(trackIndex);
					this.sequence.markTrackPosition(trackIndex);
					continue;
				}

				this.sequence.readMetaEvent();
				this.sequence.markTrackPosition(trackIndex);
				if (this.sequence.isFinished()) {
					if (!this.looping || nextTick == 0) {
						this.resetAllControllers(1523348055);
						this.sequence.clear();
						return;
					}

					this.sequence.restart(tickPosition);
				}
				break;
			}

			trackIndex = this.sequence.nextTrack();
			nextTick = this.sequence.trackTicks[trackIndex];
			tickPosition = this.sequence.tickToTime(nextTick);
		}

		this.eventTrack = trackIndex * -267457997;
		this.nextEventTick = nextTick * 1584322437;
		this.tickPosition = tickPosition * 7389560637931479525L;
	}

	void advanceEventsAlt() {
		int trackIndex = this.eventTrack * -116487857;
		int nextTick = this.nextEventTick * -1762092961;
		long tickPosition = this.tickPosition * -6758315928508632083L;

		while (nextTick == this.nextEventTick * 719425963) {
			while (nextTick == this.sequence.trackTicks[trackIndex]) {
				this.sequence.selectTrack(trackIndex);
				int midiMessage = this.sequence.readMessage(trackIndex);
				if (1 != midiMessage) {
					if (0 != (midiMessage & 0xca79a47d)) {
						this.handleMidiMessage(midiMessage, -959778434);
					}

					this.sequence.readDeltaTime(trackIndex);
					this.sequence.markTrackPosition(trackIndex);
					continue;
				}

				this.sequence.readMetaEvent();
				this.sequence.markTrackPosition(trackIndex);
				if (this.sequence.isFinished()) {
					if (!this.looping || nextTick == 0) {
						this.resetAllControllers(-1010341474);
						this.sequence.clear();
						return;
					}

					this.sequence.restart(tickPosition);
				}
				break;
			}

			trackIndex = this.sequence.nextTrack();
			nextTick = this.sequence.trackTicks[trackIndex];
			tickPosition = this.sequence.tickToTime(nextTick);
		}

		this.eventTrack = trackIndex * -267457997;
		this.nextEventTick = nextTick * -1674758905;
		this.tickPosition = tickPosition * 7389560637931479525L;
	}

	void setVoiceOffsetAlt(GameInputHandler voice, boolean looped) {
		int length = voice.actionQueue.samples.length;
		int offset;
		if (looped && voice.actionQueue.looping) {
			int loopLength = length + length - voice.actionQueue.start;
			offset = (int) ((long) this.generalPurposeOffset[voice.channel * -1897745195] * loopLength >> 6);
			int limit = length << 8;
			if (offset >= limit) {
				offset = limit + limit - 1 - offset;
				voice.animation.setReverse(true);
			}
		} else {
			offset = (int) ((long) length * this.generalPurposeOffset[919682176 * voice.channel] >> 6);
		}

		voice.animation.setStartOffset(offset);
	}

	/**
	 * Calls releaseIndices on every cached patch, with no guard.
	 */
	public synchronized void updateAllSoundsFlush() {
		InstrumentPatch patch = (InstrumentPatch) this.patchCache.first();

		while (true) {
			if (null == patch) {
				return;
			}

			patch.releaseIndices(-1724066088);
			patch = (InstrumentPatch) this.patchCache.next();
		}
	}

	/**
	 * Same check as releaseFinishedVoice, without a guard.
	 */
	boolean releaseDoneVoice(GameInputHandler voice) {
		if (voice.animation == null) {
			if (voice.releasePosition * -1442847957 >= 0) {
				voice.unlinkNode();
				if (voice.exclusiveClass * 1864243687 > 0 && voice == this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687]) {
					this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	boolean releaseVoiceIfDoneAlt2(GameInputHandler voice) {
		if (voice.animation == null) {
			if (voice.releasePosition * 1469096816 >= 0) {
				voice.unlinkNode();
				if (voice.exclusiveClass * 2056677179 > 0 && voice == this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 1864243687]) {
					this.voicesByGroup[-1897745195 * voice.channel][voice.exclusiveClass * 512617353] = null;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * While channel flag 4 is set, zeroes controlState on the channel's voices. It is called by
	 * resets before they clear the flags and by controller 81 dropping below 64, all with guards
	 * below 714484919.
	 */
	void setFineTuningChecked(int channel, int guard) {
		try {
			if ((this.channelFlags[channel] & 4) != 0) {
				if (guard >= 714484919) {
					return;
				}

				for (GameInputHandler voice = (GameInputHandler) this.voiceList.voices.first(); voice != null; voice = (GameInputHandler) this.voiceList.voices.next()) {
					if (channel == voice.channel * -1897745195) {
						voice.controlState = 0;
					}
				}
			}

		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.ax(" + ')');
		}
	}

	/**
	 * Turns a click on a component into a destination tile, using the component's range table and
	 * the rotation stored in minimapAngle, and queues a packet carrying it. Callers pass seeds
	 * above -1083526805; a lower seed throws at the first check reached.
	 */
	static final void handleTargetClick(Component2 component, int offsetX, int offsetY, int seed) {
		try {
			// Clicks are handled only while minimapState is 0 or 3.
			if (client.minimapState * 1818057855 != 0) {
				if (seed <= -1083526805) {
					throw new IllegalStateException();
				}

				if (3 != client.minimapState * 1818057855) {
					if (seed <= -1083526805) {
						throw new IllegalStateException();
					}

					return;
				}
			}

			// Nothing happens while a menu is open. The click button must be 1, or 4 when
			// Canvas.middleButtonDisabled is false.
			if (!client.menuOpen) {
				if (seed <= -1083526805) {
					throw new IllegalStateException();
				}

				if (RegionTextures.clickButton * -1949699637 != 1) {
					if (seed <= -1083526805) {
						return;
					}

					if (Canvas.middleButtonDisabled) {
						return;
					}

					if (seed <= -1083526805) {
						throw new IllegalStateException();
					}

					if (-1949699637 * RegionTextures.clickButton != 4) {
						return;
					}

					if (seed <= -1083526805) {
						throw new IllegalStateException();
					}
				}

				// getRangeTable(true) supplies the component's clickable area; without one the
				// click is ignored.
				RangeTable range = component.getRangeTable(true, (byte) -6);
				if (null == range) {
					if (seed <= -1083526805) {
						throw new IllegalStateException();
					}

					return;
				}

				// Click coordinates are made relative to the offsets passed in before the
				// containment test.
				int localX = 683803083 * RegionTextures.clickX - offsetX;
				int localY = -1446302593 * RegionTextures.clickY - offsetY;
				boolean inside = range.checkedContains(localX, localY, -1169016407);
				if (inside) {
					if (seed <= -1083526805) {
						throw new IllegalStateException();
					}

					// Subtracting half of baseIndex and baseY puts the origin at the centre of the
					// area, which is the point the rotation turns around.
					localX -= 1889581331 * range.baseIndex / 2;
					localY -= -300799133 * range.baseY / 2;
					// The angle indexes the 2048-entry sine and cosine tables (mask 2047), and
					// each rotated product is shifted right by 11.
					int angleIndex = -1970714441 * client.minimapAngle & 2047;
					int sin = ColorPalette.sinTable[angleIndex];
					int cos = ColorPalette.cosTable[angleIndex];
					int rotX = localX * cos + localY * sin >> 11;
					int rotY = cos * localY - sin * localX >> 11;
					// rotY is subtracted from sceneY, so a click above the centre gives a larger
					// y.
					int worldX = rotX + CameraController.sharedBuffer.sceneX * 1884598383;
					int worldY = -1632465489 * CameraController.sharedBuffer.sceneY - rotY;
					// >> 7 turns scene units into tiles of 128; for example, worldX 6500 gives
					// tile 50.
					int destX = worldX >> 7;
					int destY = worldY >> 7;
					PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_52, client.packetWriter.listener, (byte) 74);
					packet.buffer.writeByte(18, -1869887740);
					// The tile values are sent with MapOrigin.baseY and PacketSender.instanceCount
					// added, while the client keeps the plain tile values below.
					packet.buffer.writeShortOffsetBE(destY + MapOrigin.baseY * 207475119, 1992298103);
					packet.buffer.writeShortOffsetBE(destX + 1606787637 * PacketSender.instanceCount, 1417299067);
					// 2 when key entries 82 and 81 are both down, 1 for 82 alone, and 0 otherwise.
					int runMode;
					if (Listeners.pressedKeys[82]) {
						if (Listeners.pressedKeys[81]) {
							if (seed <= -1083526805) {
								throw new IllegalStateException();
							}

							runMode = 2;
						} else {
							runMode = 1;
						}
					} else {
						runMode = 0;
					}

					packet.buffer.writeByteOffset(runMode, (byte) 121);
					// The centred click offsets, the angle and the scene position follow, with the
					// fixed byte values written as given.
					packet.buffer.writeByte(localX, 880885808);
					packet.buffer.writeByte(localY, -1329710981);
					packet.buffer.writeShort(-1970714441 * client.minimapAngle, 1309375768);
					packet.buffer.writeByte(57, 1687112510);
					packet.buffer.writeByte(0, -1147904257);
					packet.buffer.writeByte(0, 841285475);
					packet.buffer.writeByte(89, -500390445);
					packet.buffer.writeShort(CameraController.sharedBuffer.sceneX * 1884598383, 1309375768);
					packet.buffer.writeShort(-1632465489 * CameraController.sharedBuffer.sceneY, 1309375768);
					packet.buffer.writeByte(63, -871697934);
					// The packet is handed to the client's packetWriter queue.
					client.packetWriter.enqueue(packet, -315294116);
					// The destination tile is stored on the client after the packet is queued.
					client.destinationX = destX * -565062969;
					client.destinationY = destY * 1338652655;
				}

			}
		} catch (RuntimeException exception) {
			throw SceneUtil.wrapException(exception, "gp.fo(" + ')');
		}
	}
}

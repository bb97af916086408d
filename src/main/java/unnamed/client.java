/*
 * Runs the whole program. init builds the drawing surface, input listeners, scene, scheduler,
 * cache and audio; start launches a thread whose run loop paces 20 ms cycles and draws one frame
 * per pass. Each cycle, doCycle pumps the update server, then branches on gameState: loading the
 * archives, the title screen and login, building a region, or the in-game step that reads server
 * packets through readPacket and handlePacket. Nearly all game state lives in static fields here,
 * many held multiplied and read back with the factor their comments give, so writers and readers
 * must use matching factors.
 */
package unnamed;

import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import net.runelite.client.callback.Callbacks;
import net.runelite.client.callback.DrawCallbacks;
import org.slf4j.Logger;

/**
 * The program's start class: the host creates it, hands it its settings and callbacks, shows it in a
 * window and starts it. It holds the game's static state, read by the other classes as
 * {@code client.x}, and runs the main loop.
 */
public final class client extends Applet {

	/** The running client, as the host and the classes that talk to the host see it. */
	static client instance;

	/** The host's callbacks, handed in before the client starts. */
	private Callbacks callbacks;

	/** The host's GPU renderer callbacks, or null when the client draws on the CPU. */
	private DrawCallbacks drawCallbacks;

	/**
	 * Takes the host's callbacks.
	 * @param callbacks where the client posts its events
	 */
	public void setCallbacks(Callbacks callbacks) {
		// Events posted before this call are dropped by postHostEvent, which checks for null
		// callbacks.
		this.callbacks = callbacks;
	}

	/** Returns the host's callbacks. */
	public Callbacks getCallbacks() {
		return callbacks;
	}

	/** Returns the GPU renderer's callbacks. */
	public DrawCallbacks getDrawCallbacks() {
		return drawCallbacks;
	}

	/** Whether a GPU renderer draws the scene; this client draws on the CPU. */
	public boolean isGpu() {
		return drawCallbacks != null;
	}

	/** Returns the host's logger. */
	public Logger getLogger() {
		return RuntimeHost.instance.getLogger();
	}

	/** The frame's pixels, drawn into by Canvas2D and shown in the window. */
	static int[] pixels;

	/** The image over {@link #pixels} that is copied to the window. */
	private BufferedImage image;

	/** The thread that runs the main loop. */
	private Thread thread;

	/** Set to end the main loop. */
	private volatile boolean stopped;

	/** Cycles counted towards the frames-per-second figure, and when the count began. */
	private int frameCount;
	private long frameCountStart;

	/**
	 * Sets the client up: the drawing surface and the input listeners. The host calls it once,
	 * after handing in its settings.
	 */
	@Override
	public void init() {
		try {
			// instance is set before anything else, because postHostEvent and the host reach the
			// client through it.
			instance = this;
			setLayout(null);
			setBackground(Color.black);
			// The raster is 765 by 503, the same frame size that drawLoadingBar fills and the
			// title layout assumes.
			ImageRaster raster = new ImageRaster(this, 765, 503);
			Definition.renderConfig = raster;
			image = raster.image;
			pixels = raster.pixels;
			ItemDefinition.canvasWidth = 765 * -2103822325;
			// A single listener object takes mouse, motion and focus events; the key listener also
			// registers for focus.
			addMouseListener(RegionTextures.inputListener);
			addMouseMotionListener(RegionTextures.inputListener);
			addFocusListener(RegionTextures.inputListener);
			addKeyListener(Listeners.instance);
			addFocusListener(Listeners.instance);
			mouseWheel.attach(this, 0);
			mouseRecorder = new MouseRecorder();
			// The recorder thread is a daemon, so it does not keep the JVM running once the other
			// threads end.
			Thread recorder = new Thread(mouseRecorder, "mouse recorder");
			recorder.setDaemon(true);
			recorder.start();
			// With focus traversal keys off, Tab reaches the key listener instead of moving the
			// AWT focus; the login box uses Tab to switch fields.
			setFocusTraversalKeysEnabled(false);
			// The scene is there, empty, before the first region is loaded: a session reset clears it.
			SceneHolder.scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
			// The scheduler must exist before startAudio, which creates both output streams
			// through it.
			scheduler = new TaskScheduler();
			// The order matters: settings before the cache, and the cache before audio, because
			// startAudio reads archives 4, 14 and 15.
			readSettings();
			openCache();
			startAudio();
			// State 0 makes the first cycle run loadingStep.
			Mixer.setGameState(0, 0);
		} catch (IOException e) {
			// A cache that fails to open is logged and init stops there; later steps find null
			// archives, and loadingStep then never completes.
			ValueType.logCrash("cache", e, 0);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown with this method's tag, which starts the trail that
			// WrappedException carries.
			throw SceneUtil.wrapException(e, "client.init(" + ')');
		}
	}

	/** Starts the main loop on its own thread. */
	@Override
	public void start() {
		// A second start while the thread exists does nothing; stop clears thread, so a start
		// after stop makes a new thread.
		if (thread == null) {
			stopped = false;
			thread = new Thread(this::run, "client");
			thread.start();
		}
	}

	/** Ends the main loop; the sound lines drop what they still hold. */
	@Override
	public void stop() {
		// stopped is volatile, so the loop thread sees the change at its next check, after it
		// finishes the pass it is in.
		stopped = true;
		if (mouseRecorder != null) {
			mouseRecorder.running = false;
		}
		if (ModelLoader.dataStore != null) {
			ModelLoader.dataStore.stop();
		}
		if (MouseRecorder.mouseSlot != null) {
			MouseRecorder.mouseSlot.stop();
		}
		thread = null;
	}

	/**
	 * Closes the sound lines and the update and game connections, and ends the worker threads: the
	 * cache writer's (at its next poll), the task scheduler's and the URL fetcher's.
	 */
	@Override
	public void destroy() {
		if (ResourceLoader2.connection != null) {
			// setLimit(0) is how this code closes a stream, as loginFailed and updateServerStep
			// also use it.
			ResourceLoader2.connection.setLimit(0);
		}
		packetWriter.closeStream((byte) -16);
		AsyncLoader.awaitIdleB();
		if (ModelLoader.dataStore != null) {
			ModelLoader.dataStore.release();
		}
		if (MouseRecorder.mouseSlot != null) {
			MouseRecorder.mouseSlot.release();
		}
		scheduler.stopAndJoin(0);
		UrlFetcher.instance.stop(0);
	}

	@Override
	public void update(Graphics g) {
		// update only paints the image and skips the AWT default of clearing the background first.
		paint(g);
	}

	@Override
	public void paint(Graphics g) {
		// image stays null until init has built the raster.
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		}
	}

	/**
	 * The main loop: paced at one cycle every 20 ms by the strategy HexCell.createStrategy picks; each
	 * pass runs the cycles that are due, then draws one frame. A failure ends the loop and is logged
	 * through the host.
	 */
	void run() {
		try {
			Strategy timer = HexCell.createStrategy(0);
			timer.reset();
			frameCountStart = System.currentTimeMillis();
			while (!stopped) {
				// When the loop falls behind, cycles is above 1 and the logic catches up while
				// only one frame is drawn for the whole pass.
				int cycles = timer.waitTicks(20, 1, 0);
				cycleDelta = cycles * 1292055821;
				for (int i = 0; i < cycles; ++i) {
					this.doCycle();
				}

				this.doDraw();
			}
		} catch (Throwable t) {
			// The failure is logged, but thread stays set, so a later start does not launch a new
			// loop.
			ValueType.logCrash(null, t, 0);
		}
	}

	/** One 20 ms cycle of the game's logic. */
	void doCycle() {
		try {
			cycle += 717355251;
			// Every 50 cycles of 20 ms, that is once a second, the GC load is sampled.
			if (cycle * -462561221 % 50 == 0) {
				gcLoad = GcMonitor.gcLoadPercent(0);
			}

			// The update server is pumped in every game state, so downloads continue during the
			// title screen and in game.
			updateServerStep();
			ScriptFlags.saveScriptState(0);
			// States 1 to 24 (10 for the title, 20 for a login) all go to titleStep, and 30 is in
			// game; any other value, such as 26, does nothing here.
			int state = gameState * 600567601;
			if (state == 0) {
				loadingStep();
			} else if (state < 25) {
				titleStep();
			} else if (state == 25) {
				regionStep();
			} else if (state == 30) {
				gameStep();
			}
		} catch (IOException e) {
			// A lost game connection ends the session as a logout does, back to the title screen.
			ValueType.logCrash("connection", e, 0);
			// Only a session at state 25 or later is reset to the title; a failure on the title
			// screen is only logged.
			if (gameState * 600567601 >= 25) {
				RsaKeys.resetForMode(1, 0);
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "client.doCycle(" + ')');
		}
	}

	/** The title screen's cycle: the world list, the login boxes and the login itself. */
	static void titleStep() throws IOException {
		// While a login is in progress (state 20), title input is not handled.
		if (gameState * 600567601 == 20) {
			loginStep();
		} else {
			titleInput();
		}
	}

	/** Loading the map region the server named, then back to the game (state 25). */
	static void regionStep() {
		// loadRegion is polled every cycle until it reports the region built; only then is the
		// minimap built for the current plane and play resumed in state 30.
		if (SceneLoader.loadRegion()) {
			MapRegion.buildMinimapTiles(WorldState.plane * -311647147, 1347148235);
			Mixer.setGameState(30, 0);
		}
	}

	/**
	 * One cycle in the game: the server's packets, then the game's own updates, the keys typed (into
	 * the chat line and for the interfaces) and the wheel's rotation since the last cycle, then the
	 * interfaces; the queued packets go out at the end.
	 */
	static void gameStep() throws IOException {
		// A rebuild-region packet leaves the game state: the packets after it wait until the region is built.
		for (int i = 0; i < 100 && gameState * 600567601 == 30 && readPacket(); ++i) {
		}
		ScriptOps.runSpawns();
		PacketHandler.updateActors();
		SceneLoader.focusCamera();
		// The server-driven camera eases toward its target each cycle; the shake's phase steps on.
		if (inCutscene) {
			Player.updateCamera((byte) 1);
		}
		// Each active shake axis steps its phase once per cycle; packet 47 restarts a phase at 0,
		// and packet 48 turns every axis off.
		for (int axis = 0; axis < 5; ++axis) {
			if (shakeActive[axis]) {
				++shakePhase[axis];
			}
		}
		ScriptOps2.syncPlayerLevel((byte) 0);
		soundStep();
		// The typed string is taken once and given to both the key list and the chat line, so both
		// see the same characters.
		String typed = Listeners.takeTyped();
		takeTypedKeys(typed);
		RecordComparator.typeChat(typed);
		mouseWheelRotation = mouseWheel.takeRotation() * -1475537591;
		MenuActions.interfaceStep();
		// The mouse samples are queued before flushAll, so on their 50th cycle they leave in this
		// cycle's flush.
		sendMouseSamples();
		packetWriter.flushAll();
	}

	/**
	 * Fills typedKeyCodes and typedKeyChars with the keys typed since the last cycle, for the
	 * components' key events and key bindings: first the queued key codes (character 0), then the
	 * typed characters (code -1).
	 */
	static void takeTypedKeys(String typed) {
		int count = 0;
		// At most 128 entries fit; key codes fill first, so a burst of 128 codes leaves no room
		// for typed characters in this cycle.
		while (count < 128 && InterfaceState.hasPendingInput((byte) 0)) {
			typedKeyCodes[count] = BindingTable.lastKey * -391486769;
			typedKeyChars[count++] = 0;
		}
		for (int i = 0; i < typed.length() && count < 128; ++i) {
			// Code -1 marks a typed character rather than a key press: one key and then "ab" give
			// codes [k, -1, -1] and chars [0, 'a', 'b'].
			typedKeyCodes[count] = -1;
			typedKeyChars[count++] = typed.charAt(i);
		}
		typedKeyCount = count * -1243134225;
	}

	/** Draws one frame into the pixels and shows it. */
	void doDraw() {
		try {
			++frameCount;
			long now = System.currentTimeMillis();
			// Frames are counted per second of wall time: 48 frames in the second since
			// frameCountStart set fps to 48 and start a new count.
			if (now - frameCountStart >= 1000L) {
				fps = frameCount * 1434303801;
				frameCount = 0;
				frameCountStart = now;
			}

			int state = gameState * 600567601;
			// State 0 draws the loading bar, states 1 to 24 the title, and 25 and above, including
			// region loading, the game.
			if (state == 0) {
				drawLoadingBar(ServerState.loadingPercent * 167529689 / 3, ServerState.loadingText);
			} else if (state < 25) {
				drawTitle();
			} else {
				drawGame();
			}

			// getGraphics is null while the applet cannot be displayed, and the frame is then just
			// not shown.
			Graphics g = getGraphics();
			if (g != null) {
				paint(g);
				g.dispose();
			}
		} catch (RuntimeException e) {
			throw SceneUtil.wrapException(e, "client.doDraw(" + ')');
		}
	}

	/** Draws the title screen: LoginScreen with the cache's fonts and sprites. */
	static void drawTitle() {
		LoginScreen.render(CacheUtil.fontPool, MenuAction2.cache, ClientHelper.cachedState, (byte) 0);
	}

	/** Draws the game: the root interface and, through it, the 3D viewport. */
	static void drawGame() {
		MenuActions.drawInterfaces();
	}

	/** The share of time spent collecting garbage, in percent, sampled every 50 cycles. */
	static int gcLoad;

	/** The packet being read from the game server; its cipher deciphers the opcodes. */
	static BitPacketBuffer inBuffer = new BitPacketBuffer(40000);

	/** The opcode of the packet being read, -1 between packets, and its size, -1 until read. */
	static int inOpcode = -1;
	static int inSize = -1;

	/**
	 * Reads one packet from the game server once all of it has arrived: the opcode, deciphered,
	 * a 2-byte size, then the payload, which is handed to its handler.
	 * @return whether a packet was handled
	 */
	static boolean readPacket() throws IOException {
		// With no game connection, false ends gameStep's read loop at once.
		ByteStream stream = packetWriter.getStream();
		if (stream == null) {
			return false;
		}

		// inOpcode and inSize live between calls, so a packet that arrives in pieces resumes where
		// it stopped: opcode, then size, then payload.
		if (inOpcode == -1) {
			if (stream.available() < 1) {
				return false;
			}

			// Copies the next byte from the stream into the start of inBuffer, which is then read
			// from position 0.
			stream.writeBytesWith(inBuffer.data, 0, 1, (byte) 0);
			inBuffer.position = 0;
			inOpcode = inBuffer.readUnsignedByte();
			inSize = -1;
		}

		if (inSize == -1) {
			if (stream.available() < 2) {
				return false;
			}

			stream.writeBytesWith(inBuffer.data, 0, 2, (byte) 0);
			inBuffer.position = 0;
			// Every packet carries a 2-byte size, including packets with no payload.
			inSize = inBuffer.readUShort((byte) 15);
		}

		// The whole payload must be buffered before a handler runs, so handlers read without
		// checking what is available.
		if (stream.available() < inSize) {
			return false;
		}

		// The payload lands at the start of inBuffer, so the handlers read from position 0.
		stream.writeBytesWith(inBuffer.data, 0, inSize, (byte) 0);
		inBuffer.position = 0;
		int opcode = inOpcode;
		// inOpcode is cleared before handling, so a handler that throws still leaves the reader at
		// a packet boundary.
		inOpcode = -1;
		handlePacket(opcode, inSize);
		return true;
	}

	/**
	 * Hands a game-server packet, whose payload is in inBuffer, to the first commit's code for it.
	 * @param opcode the packet's opcode
	 * @param size the payload's size
	 */
	static void handlePacket(int opcode, int size) throws IOException {
		switch (opcode) {
		/** 20 rebuild region: short baseY, little-endian short baseX (8-tile zones), ushort count, then count times 4 int keys. */
		case 20:
			// false selects the plain rebuild; packet 24 passes true for the instanced one.
			ScriptOps.loadMapRegions(false, inBuffer, (byte) 4);
			break;
		/** 24 rebuild instanced region: little-endian short zone y, short zone x (8-tile zones), ubyte 1 to rebuild the same place, ushort count; then in bits, for each plane, zone x and zone y (4, 13, 13) a 1 and the 26-bit template (plane << 24 | source zone x << 14 | source zone y << 3 | turns << 1) or a 0; then count times 4 int keys. */
		case 24:
			ScriptOps.loadMapRegions(true, inBuffer, (byte) 4);
			break;
		/** 21 add object: byte plane, byte x, byte y (scene tiles), byte layer (0 wall, 1 wall decoration, 2 object, 3 floor decoration), byte type << 2 | orientation, ushort id; kept as the tile layer's spawn (client.pendingScriptOps), put again on a rebuilt region. */
		case 21:
		/** 22 remove object: as 21 without the id; kept as 21 is. */
		case 22: {
			// Packets 21 and 22 share one reader; only 21 carries an id, and 22 passes -1 in its
			// place.
			int plane = inBuffer.readUByte2(0);
			int x = inBuffer.readUByte2(0);
			int y = inBuffer.readUByte2(0);
			int layer = inBuffer.readUByte2(0);
			int info = inBuffer.readUByte2(0);
			// info packs type and orientation: info 27 gives orientation 27 & 3 = 3 and type 27 >>
			// 2 = 6.
			ScriptOps.addSpawn(plane, layer, x, y, opcode == 21 ? inBuffer.readUShort((byte) 15) : -1, info & 3, info >> 2);
			break;
		}
		/** 23 hint arrow: ubyte mode (2 over a tile, 0 none), ushort world x and y of the tile, ubyte height above its middle (doubled); renderMap draws it, the minimap points at it. */
		case 23:
			cameraMode = inBuffer.readUByte2(0) * 1040792959;
			cameraXBase = inBuffer.readUShort((byte) 15) * 822654909;
			cameraYBase = inBuffer.readUShort((byte) 15) * 2012992299;
			// Both offsets are 64, the middle of a tile of 128 units, so the arrow points at the
			// tile's centre.
			cameraXOffset = 64 * -842904009;
			cameraYOffset = 64 * 1146333511;
			cameraZ = inBuffer.readUByte2(0) * -1545862993;
			break;
		/** 90: a chat message: u8 chat type, sender and prefix (strings), Huffman-coded text; kept in the history. */
		case 90:
			Caches.addEntry(inBuffer.readUByte2(0), inBuffer.readCStringRaw((short) 0), inBuffer.readCStringRaw((short) 0), BufferStrings.readString(inBuffer));
			return;
		/** 91: the friends list or its changes: FriendList.readEntryUpdates records up to the end. */
		case 91:
			SceneTiles.sceneSprites.spriteList.readEntryUpdates(inBuffer, size, (byte) 0);
			SceneTiles.sceneSprites.spriteCount = 2 * 108131725;
			// The friends change is stamped with the current update count, which the components'
			// hooks compare against.
			friendsUpdateCycle = updateCycle * -761651571;
			Caches.flushAllV();
			return;
		/** 92: the ignore list: names (strings) up to the end. */
		case 92:
			// Names are read until the read position reaches size, so an empty payload removes
			// nothing and only flushes.
			while (inBuffer.position * -823557765 < size) {
				SceneTiles.sceneSprites.remove(inBuffer.readCStringRaw((short) 0), 0);
			}
			Caches.flushAllV();
			return;
		/** 93: a reflection check as CacheSweeper.readBindingTable reads it; answered with OPTION_13 (length byte, then the answer). */
		case 93: {
			CacheSweeper.readBindingTable(inBuffer, size, 0);
			PooledBuffer answer = MenuAction.createCachedEntry(MenuAction2.OPTION_13, packetWriter.listener, (byte) 100);
			answer.buffer.writeByte(0, 0);
			// start marks where the answer begins, so the count written after it is the number of
			// bytes the answer took.
			int start = answer.buffer.position * -823557765;
			ScriptHandler.transferMembers(answer.buffer, (byte) 1);
			answer.buffer.writeByteChecked2(answer.buffer.position * -823557765 - start, 0);
			packetWriter.enqueue(answer, 0);
			return;
		}
		/** 94: the trade history: EntryList(PacketBuffer, boolean) records, sorted by EntityComparator. */
		case 94:
			// Each packet replaces the whole history instead of merging into it.
			EntryList.tradeHistory = new EntryList(inBuffer, false);
			EntryList.tradeHistory.sortEntries(new EntityComparator(), true);
			return;
		/** 95 chat channel: owner and channel name (strings), the player's rank and the kick rank (signed bytes), then up to the end each member: name (string), world (ushort), rank (signed byte); no payload when the player left. Stamps the channel's update cycle (Base37Codec.syncState). */
		case 95:
			// The old channel is dropped first, so an empty payload leaves the player outside any
			// channel.
			playerSession = null;
			if (size > 0) {
				PlayerSession channel = new PlayerSession();
				channel.ownerName = inBuffer.readCStringRaw((short) 0);
				channel.title = inBuffer.readCStringRaw((short) 0);
				channel.rank = inBuffer.readByte(0) * -1526332571;
				channel.mode = inBuffer.readByte(0);
				while (inBuffer.position * -823557765 < size) {
					// Each member is inserted under its name, and the returned node then takes its
					// world and rank.
					LightSums member = (LightSums) channel.insertNew(new Username(inBuffer.readCStringRaw((short) 0), InterfaceState.NAME_TYPE), null, 0);
					member.world = inBuffer.readUShort((byte) 15) * -663825937;
					member.rank = inBuffer.readByte(0) * 1860772603;
				}
				playerSession = channel;
			}
			Base37Codec.syncState(0);
			return;
		/** 60 root interface: ushort group. */
		case 60:
			// The root takes no type from the packet; open is passed 0.
			WidgetCache.open(-1, inBuffer.readUShort((byte) 15), 0);
			return;
		/** 61 sub-interface: int parent component id, ushort group, byte type (0 modal, 1 overlay). */
		case 61:
			WidgetCache.open(inBuffer.readInt((byte) 3), inBuffer.readUShort((byte) 15), inBuffer.readUByte());
			return;
		/** 62 close sub-interface: int parent component id. */
		case 62:
			// openInterfaces is keyed by the parent component id, as open stores it, so the parent
			// id finds the sub-interface to close.
			ValueDefinition.removeClientObject((ScriptHandler) openInterfaces.get(inBuffer.readInt((byte) 3)), true, 2127079230);
			return;
		/** 63 run script: ushort script id, byte count, that many int arguments. */
		case 63:
			ScriptRunner.runFromPacket(inBuffer);
			return;
		/** Player info at a region start: the local player's index (ushort), then the bits PlayerSync.readPlayerAdd reads (its plane, x and y: 2, 14, 14 bits; then plane, region x, region y: 2, 8, 8 bits for every other slot). */
		case 40:
			localIndex = inBuffer.readUShort((byte) 15) * -703756097;
			PlayerSync.readPlayerAdd(inBuffer, 670271750);
			break;
		/** Player info: the four bit passes GameUtil.readNodeFlags reads (local and inactive players: skip runs, moves, adds), then an update block (ClientHelper.decodeEntityUpdates) for each player flagged. */
		case 41:
			ClientHelper.decodeEntityUpdates(inBuffer, size, 1722384398);
			break;
		/** NPC info: the bits ScriptOps2.readPlayerUpdates reads (8-bit count, then each known NPC's update bit, move type and steps), then the NPCs coming into view as Npc.readAdds reads them (index, scene tile, definition id), then the update blocks Npc.readUpdates reads. */
		case 42:
			// The NPC bit reader reads through packetWriter.scratch, so it is pointed at this
			// payload first, and the removal and update counts restart at 0 for this packet.
			packetWriter.scratch = inBuffer;
			removedNpcCount = 0;
			npcUpdateCount = 0;
			ScriptOps2.readPlayerUpdates((byte) 1);
			Npc.readAdds(inBuffer);
			Npc.readUpdates(inBuffer);
			break;
		/** Ground item: tile x and y in the region (ubyte each), item id (ushort), quantity (int; 0 takes one of that id away). */
		case 43:
			GameUtil.updateTileItem(inBuffer.readUByte2(0), inBuffer.readUByte2(0), inBuffer.readUShort((byte) 15), inBuffer.readInt((byte) 3));
			break;
		/** Varbit: its id (ushort) and value (int), set through its definition; recorded as a change of its var. */
		case 44:
			VarBits.setVarbit(inBuffer.readUShort((byte) 15), inBuffer.readInt((byte) 3));
			break;
		/** 64 inventory: int component id (-1 for none), ushort container id, ubyte slot count, then per slot ushort item (0 empty, else id + 1) and int quantity; the container and the component's slots take them, recorded as an inventory change. */
		case 64: {
			int id = inBuffer.readInt((byte) 3);
			// Id -1 updates only the container and no component.
			Component2 component = id == -1 ? null : SceneShifter.getComponent(id, -1, 927119221);
			int container = inBuffer.readUShort((byte) 15);
			WorldState state = (WorldState) WorldState.table.get(container);
			// A container is created the first time its id is seen and reused after that; its
			// arrays are replaced with this packet's slot count.
			if (state == null) {
				state = new WorldState();
				WorldState.table.put(state, container);
			}
			state.ids = new int[inBuffer.readUByte()];
			state.counts = new int[state.ids.length];
			for (int slot = 0; slot < state.ids.length; ++slot) {
				// Items travel as id + 1: 0 becomes -1 for empty, and 996 becomes 995. The
				// component keeps the plus-one form.
				state.ids[slot] = inBuffer.readUShort((byte) 15) - 1;
				state.counts[slot] = inBuffer.readInt((byte) 3);
				// Slots beyond the component's grid are kept in the container only.
				if (component != null && slot < component.itemIds.length) {
					component.itemIds[slot] = state.ids[slot] + 1;
					component.counts[slot] = state.counts[slot];
				}
			}
			// The index is masked with & 31, so the 32 entries form a ring that later changes
			// overwrite.
			itemChanges[(itemChangeCount += -272939025) * 1453639439 - 1 & 31] = container;
			break;
		}
		/** 65 stat: ubyte skill, ubyte level (its current and base level: script ops 3305 and 3306), int experience (op 3307); recorded as a stat change. */
		case 65: {
			int skill = inBuffer.readUByte();
			// The current and the base level both take the single level byte that was sent.
			statBoosts[skill] = skillLevels[skill] = inBuffer.readUByte();
			statMods[skill] = inBuffer.readInt((byte) 3);
			statChanges[(statChangeCount += 296564069) * -1859324819 - 1 & 31] = skill;
			break;
		}
		/** 45 camera move: the server takes the camera; ubyte scene tile x, ubyte y, ushort height above the ground, ubyte fixed step, ubyte step in thousandths of the distance left. */
		case 45:
			cameraTargetX = inBuffer.readUByte2(0) * -639193807;
			cameraTargetY = inBuffer.readUByte2(0) * 1942510937;
			cameraFocusHeight = inBuffer.readUShort((byte) 15) * -180467867;
			ComponentType.cameraSpeedBase = inBuffer.readUByte2(0) * -659321701;
			CollisionMap2.cameraSpeedScale = inBuffer.readUByte2(0) * -1303680439;
			// inCutscene hands the camera to Player.updateCamera each cycle until packet 48 clears
			// it.
			inCutscene = true;
			break;
		/** 46 camera look at: the server takes the camera; ubyte scene tile x, ubyte y, ushort height above the ground, ubyte fixed turn step, ubyte turn step in thousandths of the angle left. */
		case 46:
			CollisionMap2.frameCounter = inBuffer.readUByte2(0) * -561077287;
			ResourceLoader.pendingCount = inBuffer.readUByte2(0) * 210531797;
			lookAtHeight = inBuffer.readUShort((byte) 15) * 2098753799;
			CameraSettings.turnSpeedBase = inBuffer.readUByte2(0) * 5559597;
			Actor.turnSpeedScale = inBuffer.readUByte2(0) * -1963420461;
			inCutscene = true;
			break;
		/** 47 camera shake: ubyte axis (0 x, 1 height, 2 y, 3 yaw, 4 pitch), ubyte random range, ubyte amplitude, ubyte step of the sine in hundredths; the phase starts again. */
		case 47: {
			int axis = inBuffer.readUByte2(0);
			shakeFreq[axis] = inBuffer.readUByte2(0);
			shakeAmp[axis] = inBuffer.readUByte2(0);
			shakeStep[axis] = inBuffer.readUByte2(0);
			// Restarting the phase at 0 makes each new shake begin at the start of its sine.
			shakePhase[axis] = 0;
			shakeActive[axis] = true;
			break;
		}
		/** 48 camera reset: no payload; the camera follows the player again and stops shaking. */
		case 48:
			inCutscene = false;
			// A new array turns all five axes off at once; frequencies, amplitudes and steps stay
			// until the next shake packet sets them.
			shakeActive = new boolean[5];
			break;
		/** 50 projectile: ubyte start tile x, y, ubyte end tile x, y (scene tiles), short target (n > 0 NPC slot n - 1, n < 0 player slot -n - 1, 0 none), ubyte start and end height, ushort start and end delay in cycles, ushort graphic (config group 13). */
		case 50: {
			SpotAnimation spot = new SpotAnimation();
			// Tile coordinates become scene units at the tile's middle: tile 10 gives 10 * 128 +
			// 64 = 1344.
			spot.x = inBuffer.readUByte2(0) * 128 + 64;
			spot.y = inBuffer.readUByte2(0) * 128 + 64;
			int endX = inBuffer.readUByte2(0) * 128 + 64;
			int endY = inBuffer.readUByte2(0) * 128 + 64;
			spot.targetIndex = (short) inBuffer.readUShort((byte) 15) * 1763717283;
			// The start height is the ground height under the start tile minus the byte that was
			// sent.
			spot.z = SceneLoader.interpolateHeight((int) spot.x, (int) spot.y, WorldState.plane * -311647147, (byte) 0) - inBuffer.readUByte2(0);
			spot.heightOffset = inBuffer.readUByte2(0) * 1418773721;
			spot.plane = WorldState.plane * -311647147 * -1365253121;
			// Delays count from now: a delay of 30 at cycle 1000 starts the projectile at cycle
			// 1030.
			int start = inBuffer.readUShort((byte) 15) + cycle * -462561221;
			spot.startCycle = start * 1643555511;
			// The end cycle also counts from now, not from the start: start delay 30 and end delay
			// 60 at cycle 1000 give cycles 1030 to 1060.
			spot.endCycle = (inBuffer.readUShort((byte) 15) + cycle * -462561221) * 746337497;
			spot.id = inBuffer.readUShort((byte) 15);
			// setTarget gets the end point, its height from the ground there minus the height
			// offset, and the start cycle.
			spot.setTarget(endX, endY, SceneLoader.interpolateHeight(endX, endY, WorldState.plane * -311647147, (byte) 0) - spot.heightOffset * -545031319, start, 0);
			// Projectiles go to spotAnimations, and tile graphics to entityQueue, which a region
			// shift clears.
			spotAnimations.addLast(spot);
			break;
		}
		/** 51 graphic on a tile: ubyte scene tile x, y, ubyte height, ushort delay and ushort duration in cycles, ushort graphic (config group 13). */
		case 51: {
			SpotAnimation spot = new SpotAnimation();
			spot.x = inBuffer.readUByte2(0) * 128 + 64;
			spot.y = inBuffer.readUByte2(0) * 128 + 64;
			spot.z = SceneLoader.interpolateHeight((int) spot.x, (int) spot.y, WorldState.plane * -311647147, (byte) 0) - inBuffer.readUByte2(0);
			spot.plane = WorldState.plane * -311647147 * -1365253121;
			int start = inBuffer.readUShort((byte) 15) + cycle * -462561221;
			spot.startCycle = start * 1643555511;
			// Here the duration counts from the start: delay 10 and duration 40 at cycle 1000 end
			// at cycle 1050.
			spot.endCycle = (inBuffer.readUShort((byte) 15) + start) * 746337497;
			spot.id = inBuffer.readUShort((byte) 15);
			entityQueue.addLast(spot);
			break;
		}
		/** 120 play song: ushort song (group of the music archive), 65535 stops the music. */
		case 120: {
			int song = inBuffer.readUShort((byte) 15);
			// 65535 becomes -1, which stops the music.
			ModelLoader.setCurrentTarget(song == 65535 ? -1 : song, 0);
			break;
		}
		/** 121 sound effect: ushort effect (group of the sound-effect archive), ubyte times played, ushort delay in cycles. */
		case 121:
			ScriptOps2.queueSoundEffect(inBuffer.readUShort((byte) 15), inBuffer.readUByte2(0), inBuffer.readUShort((byte) 15), 0);
			break;
		/** 66 drop inventory: ushort container id; the container's items are forgotten, recorded as an inventory change. */
		case 66: {
			int container = inBuffer.readUShort((byte) 15);
			PacketHandler.releaseEntry(container, 0);
			itemChanges[(itemChangeCount += -272939025) * 1453639439 - 1 & 31] = container;
			break;
		}
		/** 67 reset interface: ushort group; its components' animation frames and scroll go back to 0. */
		case 67:
			ComponentType.resetWidgetSlots(inBuffer.readUShort((byte) 15), 1000000000);
			break;
		/** 0 logout: no payload; the session is reset and the title shows the logged-out message. */
		case 0:
			// Mode 2 is the logout reset; doCycle uses mode 1 when the connection is lost.
			RsaKeys.resetForMode(2, 0);
			break;
		// Each packet the client understands has its case here.
		default:
			// An unknown opcode throws an IOException, which doCycle treats as a lost connection,
			// so the session is reset to the title.
			throw new IOException("unknown packet " + opcode + " of " + size + " bytes");
		}
	}

	/**
	 * The loading state: the archives' indexes and files come from the update server; the bar
	 * shows their average progress, and the title screen follows once all are complete.
	 */
	static void loadingStep() {
		int total = 0;
		boolean complete = true;
		for (int i = 0; i < ARCHIVE_COUNT; ++i) {
			// A missing archive keeps the load incomplete and adds 0 to the total.
			if (archives[i] == null) {
				complete = false;
				continue;
			}

			// The index first (half the share), then the files it lists, checked on disk or downloaded.
			int progress = archives[i].getProgress() < 100 ? archives[i].getProgress() / 2 : 50 + archives[i].getOverallPercent() / 2;
			total += progress;
			complete &= progress == 100;
		}

		// The average is over all 21 archives: a total of 1050 shows 50%.
		int percent = total / ARCHIVE_COUNT;
		ServerState.loadingPercent = percent * 3 * 93811561;
		// The text switches from the connecting message to the percentage once an update-server
		// connection exists.
		ServerState.loadingText = ResourceLoader2.connection == null ? "Connecting to update server" : "Loading - " + percent + "%";
		if (complete) {
			// Archive 10's "huffman" file becomes the codec that chat text is decoded with
			// (BufferStrings.readString in packet 90).
			BufferStrings.codec = new Huffman(archives[10].getFlatFile(archives[10].getGroupId("huffman", (byte) 0), 0));
			loadTitle();
			SceneRenderer.setupCaches(archives[3], archives[10], archives[13], archives[2], 0);
			SceneGraph.sceneGraph = new SpriteAtlas(archives[16], archives[17], archives[18], new MapRegion2[0], SpriteAtlas.labelFonts());
			// The same atlas serves the host's overview through renderOverview.
			instance.renderOverview = SceneGraph.sceneGraph;
			SpriteAtlas.loadElements(archives[2], archives[8]);
			// The minimap's art: its markers, the objects' map scenes, the compass, and the hint arrow over a tile and at the minimap's edge.
			mapMarkers = ClientHelper.loadSprites(archives[8], "mapmarker", "", (byte) 0);
			EntityComparator.pool = spriteSet(archives[8], "mapscene");
			LocationLoader.spriteCache = ClientHelper.loadSprites(archives[8], "compass", "", (byte) 0)[0];
			SceneTile.overlays = ClientHelper.loadSprites(archives[8], "headicons_hint", "", (byte) 0);
			DirectionalComparator.sharedLoader = ClientHelper.loadSprites(archives[8], "mapedge", "", (byte) 0)[0];
			// State 10 hands over to the title, and loadingStep runs only in state 0, so this
			// block runs once.
			Mixer.setGameState(10, 0);
		}
	}

	/**
	 * Draws the loading bar straight into the frame, with the window's own font, for the time before
	 * the cache's fonts and sprites are there.
	 */
	void drawLoadingBar(int percent, String text) {
		// The bar is drawn into the image directly with AWT, not through Canvas2D, and doDraw then
		// paints the image to the window.
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.black);
			g.fillRect(0, 0, 765, 503);
			Color red = new Color(9179409);
			g.setColor(red);
			g.drawRect(230, 233, 303, 33);
			// The frame is 303 wide at x 230; the bar starts 2 pixels in and is percent * 3 wide,
			// so 50% fills 150 pixels and 100% fills 300.
			g.fillRect(232, 235, percent * 3, 30);
			g.setColor(Color.white);
			g.setFont(new Font("Helvetica", Font.BOLD, 13));
			FontMetrics metrics = g.getFontMetrics();
			// The text is centred on x 382, the middle of the 765-pixel frame.
			g.drawString(text, 382 - metrics.stringWidth(text) / 2, 255);
		} finally {
			// dispose in finally frees the Graphics even when drawing throws.
			g.dispose();
		}
	}

	/** The revision this client speaks; the servers refuse another. */
	static final int REVISION = 1;

	/** How many archives the client asks the update server for. */
	static final int ARCHIVE_COUNT = 21;

	/** The archives by id, created once the cache files are open. */
	static CacheArchive[] archives = new CacheArchive[ARCHIVE_COUNT];

	/** The worker that opens sockets and starts threads off the main loop. */
	static TaskScheduler scheduler;

	/** The socket being opened to the update server, and the stream once the handshake is sent. */
	static TaskNode updateSocket;
	static ByteStream updateStream;

	/** When the last update-server connection was tried; a failed one is tried again after a pause. */
	static long updateConnectTime;

	/**
	 * Takes the host's settings: the world the update server is reached through, the connection
	 * mode that picks its ports, and where the world list is.
	 */
	void readSettings() {
		PacketHandler.label = getParameter("worldlist");
		// parseInt throws on a missing or non-numeric setting; that is a runtime failure, which
		// init's catch rethrows wrapped.
		connectionMode = Integer.parseInt(getParameter("connectionmode")) * -94616681;
		IntStack world = new IntStack();
		world.id = Integer.parseInt(getParameter("worldid")) * 361957129;
		world.flags = Integer.parseInt(getParameter("worldflags")) * 1588385477;
		world.host = getParameter("worldhost");
		// rsamodulus may be absent, in which case readRsaKey falls back to the built-in modulus.
		rsaPublicKey = readRsaKey(getParameter("rsamodulus"));
		ClientSession.readUpdate(world, 0);
	}

	/**
	 * Finds the cache folder as StringCodec.getCacheDir does, opens the data and index files, the
	 * random.dat store and the preferences, and creates the archives over the files.
	 */
	static void openCache() throws IOException {
		TileRange.game = new GameType("client");
		LoginScreen.menuLabels = new String[] {InterfaceState.cacheDir + File.separator};
		ServerState.cacheSubdirs = new String[] {".client_cache"};
		WeightTable.cacheDirectory = StringCodec.getCacheDir(TileRange.game.name, "live", 0, (byte) -1);
		File dir = WeightTable.cacheDirectory;
		// mkdirs creates any missing folders before the files are opened inside them.
		dir.mkdirs();
		WeightTable.table = new BufferedWindowStream(new FileStore(new File(dir, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		RegionMap.models = new BufferedWindowStream[ARCHIVE_COUNT];
		for (int i = 0; i < ARCHIVE_COUNT; ++i) {
			RegionMap.models[i] = new BufferedWindowStream(new FileStore(new File(dir, "main_file_cache.idx" + i), "rw", 1048576L), 6000, 0);
		}

		// Index 255 gets its own BlockStore at once, before any archive is created over the other
		// indexes.
		StatusCodes.handler = new BlockStore(255, WeightTable.table, new BufferedWindowStream(new FileStore(new File(dir, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0), 500000);
		CacheSweeper.openRandomStore((byte) 0);
		loadPreferences();
		for (int i = 0; i < ARCHIVE_COUNT; ++i) {
			// Archives are created only once every index stream exists, then handed out by
			// assignArchives; any archive field read before this point is null.
			archives[i] = SceneRenderer.createLoader(i, false, false, true, -1241873117);
		}

		assignArchives();
	}

	/**
	 * Hands each part the archives it reads. Ids: 0 animation frames, 1 skeletons, 2 configs, 3
	 * interfaces, 4 sound effects, 5 maps, 6 music, 7 models, 8 sprites, 9 textures, 10 binary files,
	 * 11 jingles, 12 scripts, 13 fonts, 14 music samples, 15 music patches, 16 world map, 17 world-map
	 * data, 18 world-map ground, 19 and 20 unused.
	 */
	static void assignArchives() {
		ObjectTypes.spritesArchive = archives[8];
		ResourceCache.configure(archives[0], archives[1], archives[2], 0);
		HslColor.setLoader(archives[2]);
		ScriptFlags.setActiveSource(archives[2], 0);
		// Several kinds of config readers share archive 2, each through its own static field.
		ConfigStore.archive = Definition.archive = UrlEncoder.cacheStore = ColourDefinition.pool = ConfigDefinition.archive = ValueDefinition.archive = Tile.archive = archives[2];
		HealthBarDefinition.archive = NpcDefinition.archive = ChatMessage.archive = ResourceEntry.archive = archives[2];
		ItemDefinition.loader = Definition.modelArchive = NpcDefinition.modelArchive = archives[7];
		HealthBarDefinition.spriteArchive = SceneLoader.settings = archives[8];
		ObjectDefinition2.archive = archives[2];
		CacheUtil.mainStore = archives[13];
		FileChecker.dataStore = archives[12];
		client.mapArchive = archives[5];
		RegionData.indexLoader = archives[4];
		Interpolator.musicArchive = archives[6];
		ObjectDefinition.configArchive = archives[2];
		ObjectDefinition.modelArchive = archives[7];
		// The other archives that the logout's cache reset (PacketHandler.resetAll) goes through.
		RegionTileLoader.tileDefinitions = archives[9];
		PlayerSortComparator.sortBuffer = archives[11];
		LoginScreen.ids = archives[14];
		ArchiveSet.archive = archives[15];
		ArchiveHolder.archive = archives[16];
		ResourceLoader3.primaryArchive = archives[17];
		ResourceLoader3.secondaryArchive = archives[18];
		TileRange.archive = archives[19];
		GcState.archive = archives[20];
	}

	/** Reads preferences.dat into Network.settings, a missing or unreadable file giving the defaults, and fills in the remembered name. */
	static void loadPreferences() {
		FileStore file = null;
		try {
			file = TaskScheduler.openPreferencesFile("", TileRange.game.name, false, 0);
			// The whole file is read into one array; a read that returns -1 before the array is
			// full throws, which falls back to the defaults.
			byte[] data = new byte[(int) file.length(0)];
			int read;
			for (int offset = 0; offset < data.length; offset += read) {
				read = file.readChecked(data, offset, data.length - offset, 0);
				if (read == -1) {
					throw new IOException();
				}
			}

			Network.settings = new ClientPrefs(new PacketBuffer(data));
		} catch (Exception e) {
			Network.settings = new ClientPrefs();
		}

		// A name saved by "Remember username" is filled in, with the box ticked.
		ServerState.username = Network.settings.username == null ? "" : Network.settings.username;
		// An empty remembered name leaves the box unticked.
		rememberUsername = !ServerState.username.isEmpty();

		try {
			// The file is closed even after a failed read, and a failure to close is ignored.
			if (file != null) {
				file.close((byte) 0);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the update-server connection: opens the socket through the scheduler, sends the
	 * handshake (15 and the revision), hands the stream to ResourceLoader2 once the server answers
	 * 0, then pumps the requests and replies and hands the disk reads AsyncLoader finished to their
	 * archives. A failed connection is tried again after 5 seconds.
	 */
	static void updateServerStep() {
		try {
			if (ResourceLoader2.connection == null) {
				long now = MonotonicClock.nowMillis();
				if (updateSocket == null && updateStream == null) {
					// Five seconds must pass after the last attempt: if it was at t and it is now
					// t + 3000 ms, nothing happens this cycle.
					if (now - updateConnectTime < 5000L) {
						return;
					}

					updateConnectTime = now;
					updateSocket = scheduler.openSocket(ObjectState.label, SecureRandomProvider.currentPort * 1838360693);
				}

				if (updateSocket != null) {
					// Status 2 is failure and 1 is success, as in loginStep; any other value means
					// still pending.
					if (updateSocket.status == 2) {
						updateSocket = null;
					} else if (updateSocket.status == 1) {
						updateStream = new SocketConnection((Socket) updateSocket.result, 5000, 5000);
						updateSocket = null;
						PacketBuffer handshake = new PacketBuffer(5);
						// The handshake is 5 bytes: 15, then the revision as a 4-byte int.
						handshake.writeByte(15, 0);
						handshake.writeIntBE4(REVISION, 1393781479);
						updateStream.writeRange(handshake.data, 0, 5, 0);
					}
				}

				if (updateStream != null && updateStream.available() > 0) {
					// Any reply other than 0 closes the stream, and with socket and stream both
					// null the next attempt waits out the 5-second pause.
					int response = updateStream.readCount();
					if (response == 0) {
						// The loader is told whether gameState is above 20.
						ResourceLoader2.switchConnection(updateStream, gameState * 600567601 > 20);
					} else {
						updateStream.setLimit(0);
					}

					updateStream = null;
				} else if (updateStream != null && now - updateConnectTime > 30000L) {
					updateStream.setLimit(0);
					updateStream = null;
				}
			}

			// These run even without a connection, so finished disk reads still reach their
			// archives.
			ResourceLoader2.pump();
			SceneTiles.flushPendingTasks((byte) 1);
		} catch (IOException e) {
			// An I/O failure drops socket, stream and connection, so a later cycle starts over
			// once the pause has passed.
			updateSocket = null;
			updateStream = null;
			ResourceLoader2.connection = null;
		}
	}


	/** The world this client is logged in to (read as currentWorld * -99475413). */
	static int currentWorld;

	/** The one writer of outgoing packets: queue, cipher and stream to the game server. */
	static PacketSender packetWriter = new PacketSender();
	/** The game tick counter, one per 20 ms client cycle (read as cycle * -462561221). */
	static int cycle;
	/** The local player's slot in actors (read as localIndex * 108652351). */
	static int localIndex;
	/** Every player slot; the local player is actors[localIndex]. */
	static Actor[] actors = new Actor[2048];
	/** Every NPC slot, by server index. */
	static Npc[] npcs = new Npc[32768];
	/** How many entries of npcIndices are used (read as npcCount * 134647317). */
	static int npcCount;
	/** The indices of the NPCs in view, in server order. */
	static int[] npcIndices = new int[32768];
	/** How many NPCs have an update block queued this packet (read as npcUpdateCount * 1857623211). */
	static int npcUpdateCount;
	/** The NPCs whose update blocks follow the movement part. */
	static int[] npcUpdateIndices = new int[250];
	/** How many NPCs left the view this packet (read as removedNpcCount * 935391775). */
	static int removedNpcCount;
	/** The NPCs that left the view this packet. */
	static int[] removedNpcIndices = new int[1000];
	/** The sound-effect volume, 0 for muted (read as soundEffectVolume * 45254171). */
	static int soundEffectVolume = 127 * 2096161811;
	/** How many sound effects are queued (read as soundEffectCount * -1057223309). */
	static int soundEffectCount;
	/** The queued sound effects: ids, radii, delays, loaded sounds and packed tile locations. */
	static int[] soundEffectIds = new int[50];
	static int[] soundEffectRadii = new int[50];
	static int[] soundEffectDelays = new int[50];
	static int[] soundEffectLocations = new int[50];
	/** Text that public chat must contain to be shown unfiltered; empty for none. */
	static String chatFilter = "";
	/** The public-chat mode; 0 shows everyone's text. The same field as widgetFlag (read with its multiplier), which its readers use. */
	static int chatBlockMode;
	/** The region chunks of a dynamic region: plane, chunk x, chunk y to a packed template or -1. */
	static int[][][] templates = new int[4][13][13];
	/** Whether the loaded region is built from templates. */
	static boolean dynamicRegion;
	/** The plane the minimap was last built for (read as lastPlane * -657852683). */
	static int lastPlane;
	/** Posts a change of the client's state to the host's listeners, if the host gave any. */
	static void postHostEvent(Class<?> type, Object event) {
		// Events sent before init sets instance, or before setCallbacks, are dropped without
		// error.
		if (instance != null && instance.callbacks != null) {
			instance.callbacks.post(type, event);
		}
	}
	/** Tells the host that the player in slot index was created or removed. */
	static void cachedPlayersChanged(int index) {
		postHostEvent(Actor.class, actors[index]);
	}
	/** Tells the host that the camera pitch changed. */
	static void onCameraPitchChanged(int guard) {
		// The int argument itself is posted as the event.
		postHostEvent(Integer.class, guard);
	}
	/** Tells the host that a sound effect was queued or played. */
	static void queuedSoundEffectCountChanged(int guard) {
		postHostEvent(Integer.class, soundEffectCount);
	}
	/** The archive of map files, terrain ("m" x_y) and objects ("l" x_y) by group name. */
	static Archive mapArchive;

	/** The number of interface rectangles drawn this frame (read as queueSize * 1199265875). */
	static int queueSize;
	/** The rectangles of the interfaces drawn this frame. */
	static int[] queueX = new int[100];
	static int[] queueY = new int[100];
	static int[] queueWidth = new int[100];

	/** Low-detail mode: skips ground decorations and hidden roof tiles when building the scene. */
	static boolean lowMemory;
	static int[] queueHeight = new int[100];

	/** Locations of the region whose models are not loaded yet (read as pendingLocModels * -1345680285). */
	static int pendingLocModels;
	/** Set for each rectangle that must be drawn again. */
	static boolean[] queueRedraw = new boolean[100];

	/** The 24 seed bytes the login sends. */
	static byte[] seedBytes;
	/** The client option bits; bit 0 is read by EntryList.isFlagSet (read as optionBits * -1853655733). */
	static int optionBits;
	/** The id of the top-level interface (read as rootInterface * 452430417). */
	static int rootInterface = -1099824817;
	/** The chat channel the player is in, or null. */
	static PlayerSession playerSession;
	/** Names that Base37Codec.syncState's multiplier shows to be updateCycle and clanUpdateCycle; it uses those. */
	static int counter;
	static int syncedCounter;

	/** The world-map overview shown by the host; the world map draws at its zoom. */
	net.runelite.rs.api.RSRenderOverview renderOverview;

	/** Returns the world-map overview. */
	net.runelite.rs.api.RSRenderOverview getRenderOverview_2() {
		return renderOverview;
	}
	/** The area-sound volume, 0 for muted (read as volume * 300836983). */
	static int volume = 127 * -1191186105;
	/** The music volume, 0 for off (read as musicVolume * -1271857437). */
	static int musicVolume = 255 * -961136949;
	/** The song being played, -1 for none (read as currentTarget * -290458443). */
	static int currentTarget = -1349802397;
	/** Set while a short jingle plays, so song requests are kept until it ends. */
	static boolean targetLocked;
	/** Whether the right-click menu is open. */
	static boolean menuOpen;
	/** Rows in the right-click menu (read as menuOptionCount * 670271749), and their option, target, opcode, identifier, two arguments and shift-click flag. */
	static int menuOptionCount;
	static String[] menuActions = new String[500];
	static String[] menuTargets = new String[500];
	static int[] menuOpcodes = new int[500];
	static int[] menuIdentifiers = new int[500];
	static int[] menuArguments1 = new int[500];
	static int[] menuArguments2 = new int[500];
	static boolean[] menuShiftClick = new boolean[500];

	/** The mode WorldMapArea.applyWorldMapMode last picked. */
	static WorldMapMode worldMapMode;
	/** Tells the host that the right-click menu gained or lost rows; posts the row count. */
	static void onMenuOptionsChanged(int guard) {
		postHostEvent(Integer.class, menuOptionCount * 670271749);
	}
	static int activeSlot;
	/** The camera pitch, 128 to 383 (read as baseHeight * 933386243). */
	static int baseHeight = 128 * 292885163;
	/** The hint arrow's mode, 2 over the tile (cameraXBase, cameraYBase) plus the offsets, at height cameraZ (read as cameraMode * -271547777). */
	static int cameraMode;
	/** What client script opcode 3324 pushes (read as scriptCameraMode * -196512875): not cameraMode, whose multipliers do not pair with these. */
	static int scriptCameraMode;
	static int cameraXBase;
	static int cameraXOffset;
	static int cameraYBase;
	static int cameraYOffset;
	static int cameraZ;
	static int chatUpdateCycle;
	static int clampMinX;
	static int clampMinY;
	/** The interface update count when the chat channel last changed (read as clanUpdateCycle * -884673245); components' channel hooks (onMoveF) run once past it. */
	static int clanUpdateCycle;
	static int currentPlane;
	static boolean currentPlaneOnly;
	static int currentSlot;
	static int cycleDelta;
	static Component2 dragComponent;
	static int dragOffsetX;
	static Component2 dragParent;
	static boolean dragPositionSet;
	static int dragStartX;
	static int dragStartY;
	static Component2 dragTarget;
	static int dragX;
	static int dragY;
	static boolean draggable;
	static boolean dragging;
	static int energy;
	static RequestQueue exitScriptEvents = new RequestQueue();
	static int fps;
	static int frameTicks;
	static int friendsUpdateCycle;
	static boolean hideAll;
	static Component2 hoverComponent;
	static int hoveredSlot;
	/** Set while the camera is moved by the server (Player.updateCamera each cycle); cleared when the region shifts. */
	static boolean inCutscene;
	static RequestQueue initScriptEvents = new RequestQueue();
	static int itemChangeCount;
	static int[] itemChanges = new int[32];
	static int itemSelectionState;
	static int jitterDist;
	static int lastSlot;
	static int lockedSlot;
	static int mapOriginX;
	static int mapOriginY;
	/** The lowest camera pitch times 256 (read as maxHeight * -1101305947). */
	static int maxHeight = 32768 * 372844589;
	static boolean memoryWarned;
	static int menuCount;
	static int miscUpdateCycle;
	static int mouseWheelRotation;
	static boolean musicPending;
	static LinkedHashTable openInterfaces = new LinkedHashTable(8);
	static Component2 pendingComponent;
	static boolean pendingMove;
	static boolean pendingRedraw;
	static int sampleTotal;
	static RequestQueue scriptEvents = new RequestQueue();
	static int scrollAccum;
	static String selectedActionName;
	static Component2 selectedComponent;
	static String selectedItemName;
	static String selectedTargetName;
	static boolean[] shakeActive = new boolean[5];
	static int[] shakeAmp = new int[5];
	static int[] shakeFreq = new int[5];
	static int[] shakePhase = new int[5];
	static int[] shakeStep = new int[5];
	static boolean shiftClickAlways;
	static boolean shiftClickEnabled;
	static boolean showFps;
	static int[] skillLevels = new int[25];
	static int[] statBoosts = new int[25];
	static int[] statMods = new int[25];
	static int statChangeCount;
	static int[] statChanges = new int[32];
	static int stockUpdateCycle;
	static int targetId;
	static int targetMode;
	static boolean targetModeActive;
	static int timeoutTicks;
	static int tradeUpdateCycle;
	static int[] typedKeyChars = new int[128];
	static int[] typedKeyCodes = new int[128];
	static int typedKeyCount;
	/** The interface update count, one per pass over the interfaces (read as updateCycle * 612002381): chat and friends changes are stamped with it, components with the count they last looked at; it starts at 1, so that a component not yet looked at (0) sees the changes before the first pass. */
	static int updateCycle = 555277957;
	static int varChangeCount;
	static int[] varChanges = new int[32];
	/** The var change count (varChangeCount) the area sounds last followed. */
	static int areaSoundVarChanges;
	static int viewWidth;
	static int viewY;
	static int viewportHeight;
	static boolean viewportLocked;
	static int viewportWidth;
	static int viewportX;
	static int viewportY;
	static int viewportZoom;
	static int visibleCount;
	static boolean[] visibleSlots = new boolean[100];
	static int projectedX;
	static int projectedY;
	static int destinationX;
	static int destinationY;
	/**
	 * One 104 by 104 collision map per plane, matching the 104-tile scene and the size of
	 * groundItems.
	 */
	static CollisionMap[] collisionMaps = {new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104), new CollisionMap(104, 104)};

	/** The map icons found on the minimap: their sprites and tile positions, mapIconCount in all (read as mapIconCount * 116545085). */
	static LoadState[] mapIcons = new LoadState[1000];
	static int[] mapIconX = new int[1000];
	static int[] mapIconY = new int[1000];
	static int mapIconCount;
	/** The minimap's markers: the flag of a minimap click (destinationX/Y) and the tile of the hint arrow. */
	static LoadState[] mapMarkers;
	static boolean parentPositionSet;

	/** The ground item piles of the loaded region, per level and tile. */
	static RequestQueue[][][] groundItems = new RequestQueue[4][104][104];

	/** The object spawns (ScriptOps) of messages 21 and 22 in the loaded region, dropped when they fall outside it on a shift. */
	static RequestQueue pendingScriptOps = new RequestQueue();

	/** The spot animations in flight in the scene. */
	static RequestQueue spotAnimations = new RequestQueue();
	/** Entities queued for the scene, cleared when the region shifts. */
	static RequestQueue entityQueue = new RequestQueue();

	/** Reset to -797214045 when the region shifts. */
	static int resetMarker;

	/** What the client is doing (0 loading, 10 title screen, 11 login in progress, 25 loading a region, 30 in game...); held multiplied, read as gameState * 600567601. */
	static int gameState;

	/** Whether the title screen keeps the username for the next login. */
	static boolean rememberUsername;
	/** The tile the scripted camera moves to (read as cameraTargetX * 163965056 >> 7, cameraTargetY likewise). */
	static int cameraTargetX;
	static int cameraTargetY;
	/** How far above the ground the scripted camera sits (read as cameraFocusHeight * 2121568877). */
	static int cameraFocusHeight;
	/** How far above the ground the scripted camera looks (read as lookAtHeight * 714484919). */
	static int lookAtHeight;
	/** How the minimap is shown: 0 normally, 3 with clicks still allowed (read as minimapState * 1818057855). */
	static int minimapState;
	/** The minimap's rotation in 2048ths of a turn (read as minimapAngle * -1970714441). */
	static int minimapAngle;

	/** Set to 519210 by client script opcode 5630. */
	static int flagValue;
	/** The public chat mode (read as scriptValue * 1231685339). */
	static int scriptValue;
	/** The trade chat mode (read as scriptSlot * -216729541). */
	static int scriptSlot;
	/** The loaded sound of each queued sound effect, null until SoundEffect.playQueued reads it. */
	static SoundEffect[] soundEffects = new SoundEffect[50];

	/** Ticks since the last keyboard or mouse input; logging out resets it. */
	static int idleTimer;

	/**
	 * The 3D viewport's zoom settings, which scripts set (ops 6200-6202): the scale, the zoom ratio
	 * for short and tall viewports (zoomWidth, zoomHeight), the aspect bounds (minWidth, maxWidth)
	 * and the ratios used past them (viewportMaxZoom, minHeight); see FireEffect.resizeViewport.
	 */
	static short scaleWidth = 256;
	static short scaleHeight = 256;
	static short zoomWidth = 256;
	static short zoomHeight = 320;
	static short minWidth = 1;
	static short maxWidth = 32767;
	static short minHeight = 1;
	static short viewportMaxZoom = 32767;
	/** The interface component the 3D view is drawn in, null when none. */
	static Component2 viewportWidget;
	/** Whether InstrumentPatch.drawTooltip draws its text box. */
	static boolean tooltipEnabled;
	/** Whether the game window has the keyboard focus. */
	static boolean hasFocus;
	/** The player's staff level, shown to scripts (read as sceneLevel * 275974395). */
	static int sceneLevel;
	/** Whether chat input is switched on for scripts. */
	static boolean chatEnabled;

	/** The chosen world: whether it is a members world, its id and its type flags (held multiplied). */
	static boolean restricted;
	static int selectedId;
	static int selectedProperties;
	/** 0 to connect on the fixed game ports; otherwise the ports follow the world id. */
	static int connectionMode;
	/** Whether the window is drawn at twice the size. */
	static boolean scaleEnabled;
	/** The loading steps ScriptHandler.addEntry registers, in order (SpeedSample each). */
	static java.util.ArrayList sampleList = new java.util.ArrayList();
	/** The index of the loading step in progress (read as sampleCursor * -234202221). */
	static int sampleCursor;
	/** A state CacheUtil.commitScrollState copies from pendingState (read as pendingState * -761651571). */
	static int committedState;
	static int pendingState;

	/** Scrollbar colours: track, handle, light and dark edges (read as scrollbarTrackColour * 676975455, scrollbarHandleColour * 1917879357, scrollbarLightColour * -1131531425, scrollbarDarkColour * 1550854211). */
	static int scrollbarTrackColour;
	static int scrollbarHandleColour;
	static int scrollbarLightColour;
	static int scrollbarDarkColour;

	/** 1 while the local player is in one of the areas GameInputHandler.updateWidgetState tests, where other players' public chat is not decoded (chatBlockMode names the same field); read as widgetFlag * 1710791043. */
	static int widgetFlag;
	/** The host-wrapped script run (see Player.runScript): runs the event's script with at most maxOps instructions. */
	static void copy$runScript(ScriptEvent event, int maxOps, byte strict) {
		ScriptRunner.run(event, maxOps);
	}

	/** When set, EntityComparator.dispatchMessage lets priority 4 and response 6 fall through to the default lines. */
	static boolean loginFlag;

	/** Toggles the client scripts set with opcodes 3117, 3118, 3119, 3125 and 3126. */
	static boolean opFlag3117;
	static boolean opFlag3118;
	static boolean opFlag3119;
	static boolean opFlag3125;
	static boolean opFlag3126;
	/** The point scripts set with opcode 3129 (read as scriptPointX * -259522237 and scriptPointY * -117213855). */
	static int scriptPointX;
	static int scriptPointY;
	/** While set, no new component drag can start. */
	static boolean dragLocked;

	/** Tells the host that a component drag started. */
	static void draggingWidgetChanged(int guard) {
		postHostEvent(Component2.class, dragComponent);
	}

	/** Tells the host that the temporary menu action was replaced. */
	static void onTempMenuActionChanged(int guard) {
		postHostEvent(MenuAction.class, MenuState.tempMenuAction);
	}

	/** A spell is selected for casting: its menu action, its name, and who may be its target (ComponentType.targetMask). */
	static boolean spellSelected;
	static String selectedSpellAction;
	static String selectedSpellName;
	/** Index of the player that owns the follower NPCs offered first; read as ownerIndex * 1069095505. */
	static int ownerIndex;
	/** Whether a follower's options go below examine. */
	static boolean followerOptionsLowPriority;
	/** How the attack option on NPCs is offered. */
	static FriendStatus attackMode = FriendStatus.levelBased;

	/** The shared hue/scale state ClientHelper.setTradeState changes in place. */
	static ColorLookup tradeColors = new ColorLookup();

	/** Whether the mouse held a scrollbar thumb on the last scrollbar pass, and how far (in pixels) the thumb's hit area then widens (read as scrollbarDragWidth * -240458459). */
	static boolean scrollbarDragging;
	static int scrollbarDragWidth;
	/** Tells the host that a layer of interface components is about to be drawn. */
	static void renderWidgetLayer(Component2[] widgets, int layerId, int left, int top, int right, int bottom, int x, int y, int slot) {
		postHostEvent(Component2[].class, widgets);
	}

	/** Ticks left before the client logs out by itself; interface content type 205 sets it. */
	static int logoutTimer;
	/** Per-component flags set by the server, keyed by (component id << 32) + child index. */
	static LinkedHashTable linkedNodes = new LinkedHashTable(512);
	/** The component a dragged component is over and may be dropped on (hides the AWT field of that name). */
	static Component2 dropTarget;

	/** The look the appearance designer edits and sends (interface content types 300 to 326). */
	static PlayerAppearance playerAppearance = new PlayerAppearance();
	/** The script the interpreter is running, for the host; null between runs. */
	static Script currentScript;
	/** The host's tracker of interface components that scripts change. */
	static WidgetTracker widgetTracker = new WidgetTracker();

	/** The timing record of the session, whose intervals are closed each cycle; null when none is kept. */
	static MovementTracker pendingStream;
	/**
	 * Starts the sound: 22050 Hz mono output streams from DefaultFactory, pumped every 10 ms by the
	 * sweeper thread and around the scene draw (ComponentType.stopAllAudio); slot 0 (ModelLoader.dataStore)
	 * plays the music synth, slot 1 (MouseRecorder.mouseSlot) the mixer of sound effects and area
	 * sounds. Without a sound device createStream's own fallback gives a silent stream.
	 */
	static void startAudio() {
		AudioMode.setSampleRate(22050, false, 2, 912146837);
		AudioStream.setRendererFactory(new DefaultFactory());
		// The resampler maps 22050 Hz data to the rate AudioStream settled on.
		Strings.context = new Resampler(22050, AudioStream.sampleRate * -2109466943);
		MidiSynth synth = new MidiSynth();
		ModelLoader.dataStore = AudioStream.createStream(scheduler, 0, 2048);
		ModelLoader.dataStore.setSink(synth, 0);
		ConfigSource.mixer = new PcmStreamMixer();
		MouseRecorder.mouseSlot = AudioStream.createStream(scheduler, 1, 2048);
		MouseRecorder.mouseSlot.setSink(ConfigSource.mixer, 0);
		// The synth is given the patch, effect and sample archives only after both streams exist.
		AudioMode.setSoundState(archives[15], archives[4], archives[14], synth, 0);
	}
	/**
	 * The game tick's sound: the music request, the queued sound effects, and the area sounds
	 * heard at the local player's position.
	 */
	static void soundStep() {
		// An area sound of an object with variants takes the sounds of the variant its var now picks.
		if (areaSoundVarChanges != varChangeCount) {
			// Comparing counts rather than a flag catches any number of var changes since the last
			// cycle with a single rerun.
			areaSoundVarChanges = varChangeCount;
			ImageLoader.runScripts(-1821509751);
		}
		Interpolator.update();
		SoundEffect.playQueued();
		// Area sounds need the local player; until its slot is filled, none are updated.
		Actor local = actors[localIndex * 108652351];
		if (local != null) {
			RecordComparator2.updateAreaSounds(WorldState.plane * -311647147, local.sceneX * 1884598383, local.sceneY * -1632465489, 1, (byte) 1);
		}
	}

	/** The mouse wheel's listener on the client's window; readers take its rotation once. */
	static MouseWheelHandler mouseWheel = new MouseWheelHandler();

	/** The login key of the game server: the host setting rsamodulus, RsaKeys.modulus when unset. */
	static java.security.interfaces.RSAPublicKey rsaPublicKey;

	/** Makes rsaPublicKey from the host's modulus (hex), or RsaKeys.modulus when there is none. */
	static java.security.interfaces.RSAPublicKey readRsaKey(String modulus) {
		try {
			// A hex modulus from the host replaces the built-in one; the exponent is always
			// RsaKeys.publicExponent.
			java.math.BigInteger value = modulus == null || modulus.isEmpty() ? RsaKeys.modulus : new java.math.BigInteger(modulus, 16);
			return (java.security.interfaces.RSAPublicKey) java.security.KeyFactory.getInstance("RSA").generatePublic(new java.security.spec.RSAPublicKeySpec(value, RsaKeys.publicExponent));
		} catch (java.security.GeneralSecurityException e) {
			// A key the factory rejects becomes an IllegalStateException; a modulus that is not
			// hex throws NumberFormatException from BigInteger. Both are runtime failures and
			// surface through init.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Loads the title screen's art once the archives are in: the three fonts (archive 8 glyphs, 13
	 * metrics), the backgrounds, boxes, buttons, mute icons, the scrollbar and the flames' rune masks.
	 */
	static void loadTitle() {
		Archive sprites = archives[8];
		ClientHelper.cachedState = AudioStream.lookupStream(sprites, archives[13], "font_small", "", (byte) 0);
		MenuAction2.cache = AudioStream.lookupStream(sprites, archives[13], "font_plain", "", (byte) 0);
		CacheUtil.fontPool = AudioStream.lookupStream(sprites, archives[13], "font_bold", "", (byte) 0);
		// The item definitions: their archive and count, the models' archive, members, and the small font of an icon's quantity.
		MathUtil.initContext(archives[2], archives[7], client.restricted, ClientHelper.cachedState, 0);
		ServerState.leftBackground = ClientHelper.loadSprites(sprites, "title_left", "", (byte) 0)[0];
		ServerState.rightBackground = ClientHelper.loadSprites(sprites, "title_right", "", (byte) 0)[0];
		ServerState.logo = SpriteBounds.loadPixelData(sprites, "logo", "", (short) 3108);
		ServerState.titleBox = SpriteBounds.loadPixelData(sprites, "titlebox", "", (short) 3108);
		ServerState.buttonSprite = SpriteBounds.loadPixelData(sprites, "titlebutton", "", (short) 3108);
		ServerState.uncheckedBox = SpriteBounds.loadPixelData(sprites, "checkbox_off", "", (short) 3108);
		ServerState.checkedBox = SpriteBounds.loadPixelData(sprites, "checkbox_on", "", (short) 3108);
		RsaKeys.loginState = SpriteBounds.loadPixelData(sprites, "checkbox_off_hover", "", (short) 3108);
		ReflectiveLinker.handler = SpriteBounds.loadPixelData(sprites, "checkbox_on_hover", "", (short) 3108);
		ColorUtil.toggleIcons = spriteSet(sprites, "mute");
		// The scrollbar: its two arrow images (blank placeholders), then track, handle and edge colours.
		ClientPrefs.cache = spriteSet(sprites, "scrollbar");
		client.scrollbarTrackColour = 0x404040 * 622676127;
		client.scrollbarHandleColour = 0x808080 * -787401963;
		client.scrollbarLightColour = 0xC0C0C0 * 786491551;
		client.scrollbarDarkColour = 0x202020 * -1925749653;
		HexCell.pool = new FireEffect(spriteSet(sprites, "runes"));
		ClientHelper.counter = 503 * -530309821;
		// This is the same reset the title's back buttons use, here giving the first title its
		// starting state.
		GzipDecompressor.resetSession(false, 0);
	}

	/** Every image of the named sprite group, as LoginScreen copies them out of SpriteData. */
	static MapRegion2[] spriteSet(Archive archive, String name) {
		int group = archive.getGroupId(name, (byte) 1);
		// SpriteData is shared static state: load fills it, the loop copies each image out, and
		// clear empties it, so two spriteSet calls must not interleave.
		SpriteData.load(archive, group, archive.getFileId(group, "", 0), (byte) 0);
		MapRegion2[] set = new MapRegion2[SpriteData.count * 262273775];
		for (int i = 0; i < set.length; i++) {
			MapRegion2 sprite = set[i] = new MapRegion2();
			sprite.maxWidth = SpriteData.maxWidth * -1744737453;
			sprite.maxHeight = SpriteData.maxHeight * 5051811;
			sprite.offsetX = SpriteData.offsetsX[i];
			sprite.offsetY = SpriteData.offsetsY[i];
			sprite.width = SpriteData.widths[i];
			sprite.height = SpriteData.heights[i];
			// All images of the group share one palette array.
			sprite.palette = SpriteData.palette;
			sprite.pixels = SpriteData.pixels[i];
		}
		SpriteData.clear((byte) 0);
		return set;
	}

	/** Whether a click this cycle fell in the 147 by 40 button centred on (x, y). */
	static boolean clickedButton(int x, int y) {
		// The test is inclusive: a click at (x + 73, y - 20) counts, and one at x + 74 does not.
		return RegionTextures.clickButton * -1949699637 == 1 && Math.abs(RegionTextures.clickX * 683803083 - x) <= 73 && Math.abs(RegionTextures.clickY * -1446302593 - y) <= 20;
	}

	/**
	 * The title screen's input in game state 10: the world list (fetched in the background, opened
	 * by the world button, then handled by GameInputHandler), the mute button, the welcome and
	 * message boxes' buttons, and in the login box the typed name and password (tab or enter moves
	 * on, enter in the password logs in, at most 20 characters of it), the two checkboxes and the Login
	 * and Cancel buttons.
	 */
	static void titleInput() {
		if (!ServerState.active) {
			// While the title is not active, its state is reset on every cycle.
			NodeComparator.resetState((byte) 0);
		}
		if (ServerState.worldSelectOpen) {
			// An open world list takes all title input; nothing below runs until it closes.
			GameInputHandler.processMenuActions(null, 0);
			return;
		}
		int left = ServerState.xPadding * -1653930727;
		int x = ServerState.loginWindowX * 751514225 + 180;
		int state = ServerState.loginState * -847558949;
		// The bottom strip, y 463 and below, holds the world button at x 5 to 104 and the mute
		// toggle at 725 to 764, both measured from the left padding.
		if (RegionTextures.clickButton * -1949699637 == 1 && RegionTextures.clickY * -1446302593 >= 463) {
			int clickX = RegionTextures.clickX * 683803083 - left;
			if (clickX >= 5 && clickX < 105 && ServerState.active) {
				ServerState.worldSelectOpen = true;
				ServerState.worldPage = 0;
			} else if (clickX >= 725 && clickX < 765) {
				Network.settings.muted = !Network.settings.muted;
			}
		}
		// Pending key codes are drained and dropped on the title, where only typed characters are
		// used.
		while (InterfaceState.hasPendingInput((byte) 0)) {
		}
		String typed = Listeners.takeTyped();
		if (state == 0) {
			if (clickedButton(x - 80, 291) || clickedButton(x + 80, 291)) {
				GzipDecompressor.resetSession(false, 0);
			}
		} else if (state == 2) {
			for (char c : typed.toCharArray()) {
				// focusedField 0 is the name box; the other stored value is the password box.
				boolean name = ServerState.focusedField * -1465778129 == 0;
				if (c == '\b') {
					if (name && !ServerState.username.isEmpty()) {
						ServerState.username = ServerState.username.substring(0, ServerState.username.length() - 1);
					} else if (!name && !ServerState.password.isEmpty()) {
						ServerState.password = ServerState.password.substring(0, ServerState.password.length() - 1);
					}
				} else if (c == '\t' || c == '\n' && name) {
					// Tab always switches fields; Enter switches only from the name box, and in
					// the password box it logs in.
					ServerState.focusedField = name ? -333756721 : 0;
				} else if (c == '\n') {
					startLogin();
					// Returning ends this cycle's input once the login has started, so later
					// characters are not typed into the boxes.
					return;
				} else if (c >= ' ' && c < 127) {
					// Only printable ASCII, 32 to 126, reaches this point; other characters are
					// ignored.
					if (name) {
						ServerState.username += c;
					} else if (ServerState.password.length() < 20) {
						// At most 20 characters, so that the login's RSA block fits its buffer and the key.
						ServerState.password += c;
					}
				}
			}
			int boxX = ServerState.loginBoxCenterX * -1040783223;
			// Clicks within 110 pixels of the box centre pick a field: y 241 to 255 the name, 256
			// to 270 the password.
			if (RegionTextures.clickButton * -1949699637 == 1 && Math.abs(RegionTextures.clickX * 683803083 - boxX) <= 110) {
				int clickY = RegionTextures.clickY * -1446302593;
				if (clickY >= 241 && clickY < 256) {
					ServerState.focusedField = 0;
				} else if (clickY >= 256 && clickY < 271) {
					ServerState.focusedField = -333756721;
				}
			}
			// The two checkboxes at y 277 with their labels: hovered under the pointer, ticked or unticked by a
			// click; unticking "Remember username" forgets the saved name, as script opcode 3143 does.
			ServerState.rememberHovered = overCheckbox(RegionTextures.mouseX * -93099155, RegionTextures.mouseY * -1059786001, boxX - 117, MessageType.rememberUsernameLabel);
			ServerState.hideHovered = overCheckbox(RegionTextures.mouseX * -93099155, RegionTextures.mouseY * -1059786001, boxX + 24, MessageType.hideUsernameLabel);
			if (RegionTextures.clickButton * -1949699637 == 1 && overCheckbox(RegionTextures.clickX * 683803083, RegionTextures.clickY * -1446302593, boxX - 117, MessageType.rememberUsernameLabel)) {
				rememberUsername = !rememberUsername;
				if (!rememberUsername) {
					Network.settings.username = "";
					ClientPrefs.saveToFile();
				}
			} else if (RegionTextures.clickButton * -1949699637 == 1 && overCheckbox(RegionTextures.clickX * 683803083, RegionTextures.clickY * -1446302593, boxX + 24, MessageType.hideUsernameLabel)) {
				Network.settings.hideUsername = !Network.settings.hideUsername;
			}
			// Login sits at boxX - 80 and Cancel at boxX + 80, both at y 321; Cancel returns to
			// login state 0.
			if (clickedButton(boxX - 80, 321)) {
				startLogin();
			} else if (clickedButton(boxX + 80, 321)) {
				ServerState.loginState = 0;
			}
		} else if (state == 3 && clickedButton(x, 326)) {
			// "Forgotten password?" opens the recovery box (login state 5), without the last login's lines.
			EntityComparator.setMessageText("", "", "", 0);
			ServerState.loginState = 879909535;
		} else if (state == 3 || state == 12 ? clickedButton(x, 276) || clickedButton(x, 326) : state == 24 ? clickedButton(x, 301) : state == 6 ? clickedButton(x, 321) : clickedButton(x - 80, 321) || clickedButton(x + 80, 321)) {
			// The other boxes' buttons, where LoginScreen.render draws them, go back to the login box.
			GzipDecompressor.resetSession(false, 0);
		}
	}

	/** Whether (x, y) is on the checkbox drawn at (left, 277) or on its label, in the plain font, after it. */
	static boolean overCheckbox(int x, int y, int left, String label) {
		// The hit area is 15 high and spans the box, a 5-pixel gap and the label: a box 13 wide
		// and a label of 80 give 98 pixels from left.
		return y >= 277 && y < 292 && x >= left && x < left + ServerState.uncheckedBox.width + 5 + MenuAction2.cache.stringWidth(label);
	}

	/** The login's progress: 0 idle, 1 connecting, 2 waiting for the seed, 3 waiting for the response. */
	static int loginStage;
	static TaskNode loginSocket;
	static ByteStream loginStream;
	static int[] loginKeys;
	/** When the login's connection was opened; one that gets no answer in 30 seconds fails. */
	static long loginStart;

	/** Starts the login with the typed name and password: game state 20 runs loginStep. */
	static void startLogin() {
		EntityComparator.setMessageText("", "Connecting to server...", "", 0);
		loginStage = 0;
		Mixer.setGameState(20, 0);
	}

	/**
	 * The login in game state 20: connects to the world's game port, sends 14, reads the 8-byte
	 * seed, then sends 16, the size and the block (revision, the RSA block of 1, the four session
	 * keys, the seed and the password, then the XTEA-enciphered user name) and reads the response.
	 * 2 seeds the packet ciphers (outgoing with the keys, incoming with each key + 50), hands the
	 * stream to packetWriter and enters the game; any other code shows its message
	 * (EntityComparator.dispatchMessage). A failed connection shows -3, no answer in time -2.
	 */
	static void loginStep() throws IOException {
		try {
			if (loginStage == 0) {
				// The 30-second limit starts with the socket, so it covers connecting, the seed
				// and the response alike.
				loginStart = MonotonicClock.nowMillis();
				loginSocket = scheduler.openSocket(ObjectState.label, SecureRandomProvider.currentPort * 1838360693);
				loginStage = 1;
			}
			if (MonotonicClock.nowMillis() - loginStart > 30000L) {
				loginFailed(-2);
				return;
			}
			if (loginStage == 1) {
				if (loginSocket.status == 2) {
					loginFailed(-3);
					return;
				}
				if (loginSocket.status != 1) {
					return;
				}
				loginStream = new SocketConnection((Socket) loginSocket.result, 5000, 5000);
				loginSocket = null;
				// Byte 14 asks the server for a login seed.
				loginStream.writeRange(new byte[] {14}, 0, 1, 0);
				loginStage = 2;
			}
			if (loginStage == 2) {
				// Nine bytes are needed: a status byte, then the 8-byte seed.
				if (loginStream.available() < 9) {
					return;
				}
				PacketBuffer seed = new PacketBuffer(9);
				loginStream.writeBytesWith(seed.data, 0, 9, (byte) 0);
				// A status other than 0 fails the login with code -1.
				if (seed.readUByte2(0) != 0) {
					loginFailed(-1);
					return;
				}
				// Four random keys, each below 99999999, are used both inside the RSA block and
				// for the XTEA name.
				loginKeys = new int[] {(int) (Math.random() * 99999999.0), (int) (Math.random() * 99999999.0), (int) (Math.random() * 99999999.0), (int) (Math.random() * 99999999.0)};
				PacketBuffer rsa = new PacketBuffer(500);
				rsa.writeByte(1, 0);
				for (int key : loginKeys) {
					rsa.writeIntBE4(key, 1393781479);
				}
				long seedValue = seed.readLong(1562470317);
				// The seed is echoed back inside the RSA block, high int first.
				rsa.writeIntBE4((int) (seedValue >> 32), 1393781479);
				rsa.writeIntBE4((int) seedValue, 1393781479);
				rsa.writeCString(ServerState.password, (byte) 0);
				// Only the block built so far, starting with the 1 and ending with the password,
				// is RSA-enciphered.
				rsa.encryptRsa(PacketBuffer.exponent, rsaPublicKey.getModulus(), 0);
				PacketBuffer login = new PacketBuffer(5000);
				login.writeByte(16, 0);
				// A size of 0 holds the place and is patched once the total length is known.
				login.writeShort(0, 1309375768);
				login.writeIntBE4(REVISION, 1393781479);
				login.writeBytesChecked(rsa.data, 0, rsa.position * -823557765, 0);
				int start = login.position * -823557765;
				login.writeCString(ServerState.username, (byte) 0);
				// Only the name, from start to the current position, is XTEA-enciphered with the
				// session keys.
				login.encryptXteaRange(loginKeys, start, login.position * -823557765, 0);
				int end = login.position * -823557765;
				// Rewinds to the size field: end - 3 leaves out the opcode byte and the two size
				// bytes, so 103 bytes in all give a size of 100.
				login.position = 1325675955;
				login.writeShort(end - 3, 1309375768);
				loginStream.writeRange(login.data, 0, end, 0);
				loginStage = 3;
			}
			if (loginStage == 3 && loginStream.available() > 0) {
				int response = loginStream.readCount();
				// The stage resets before the code is checked, so the next login starts from the
				// socket again.
				loginStage = 0;
				if (response != 2) {
					loginFailed(response);
					return;
				}
				// Outgoing opcodes are ciphered with the keys as sent, and incoming ones with each
				// key plus 50: keys 10, 20, 30, 40 give 60, 70, 80, 90.
				packetWriter.listener = new SeededRandom(loginKeys);
				for (int i = 0; i < 4; ++i) {
					loginKeys[i] += 50;
				}
				inBuffer.setCipherKeys(loginKeys);
				// inOpcode is reset so the packet reader starts at a fresh opcode on the new
				// stream.
				inOpcode = -1;
				// The name is saved only after a successful login.
				if (rememberUsername) {
					Network.settings.username = ServerState.username;
					ClientPrefs.saveToFile();
				}
				// From here packetWriter owns the stream; loginStream is cleared so that
				// loginFailed cannot close it.
				packetWriter.setStream(loginStream);
				loginStream = null;
				SpawnLoader.resetClientState(0);
			}
		} catch (IOException e) {
			// An I/O error at any stage counts as a failed connection, code -3.
			loginFailed(-3);
		}
	}

	/** Ends a failed login: closes the connection and shows the code's message. */
	static void loginFailed(int response) {
		if (loginStream != null) {
			// setLimit(0) closes the stream, and all login state returns to idle before the
			// message is shown.
			loginStream.setLimit(0);
		}
		loginStream = null;
		loginSocket = null;
		loginStage = 0;
		EntityComparator.dispatchMessage(response, (byte) 0);
	}

	/** The mouse recorder, sampling the pointer on its own thread from start-up. */
	static MouseRecorder mouseRecorder;

	/**
	 * Every 50 cycles in the game, sends the mouse samples recorded since the last time as OPTION_67
	 * (sized by a short): per sample short x, short y (-1 outside the window) and the int time in ms;
	 * the recorder then starts over.
	 */
	static void sendMouseSamples() {
		// This runs on the same cycles as the GC sample: every 50th, that is once a second.
		if (mouseRecorder == null || cycle * -462561221 % 50 != 0) {
			return;
		}
		// The lock keeps the recorder thread from adding samples while they are copied and the
		// index is reset.
		synchronized (mouseRecorder.lock) {
			int count = mouseRecorder.index * -958051971;
			// Nothing is sent when no sample was recorded.
			if (count == 0) {
				return;
			}
			PooledBuffer packet = MenuAction.createCachedEntry(MenuAction2.OPTION_67, packetWriter.listener, (byte) 100);
			// A short 0 holds the place of the size, which is patched with the bytes written after
			// it: 10 samples of 2 + 2 + 4 bytes give 80.
			packet.buffer.writeShort(0, 1309375768);
			int start = packet.buffer.position * -823557765;
			for (int i = 0; i < count; ++i) {
				packet.buffer.writeShort(mouseRecorder.xs[i], 1309375768);
				packet.buffer.writeShort(mouseRecorder.ys[i], 1309375768);
				packet.buffer.writeIntBE4((int) mouseRecorder.millis[i], 1393781479);
			}
			packet.buffer.writeShortBehind(packet.buffer.position * -823557765 - start, (byte) 1);
			packetWriter.enqueue(packet, 0);
			// The index is reset inside the lock, so the recorder starts over from slot 0 only
			// after this packet has taken every sample.
			mouseRecorder.index = 0;
		}
	}
}

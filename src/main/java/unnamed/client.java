package unnamed;

import java.applet.Applet;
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
	/** The public-chat mode; 0 shows everyone's text. */
	static int chatBlockMode;
	/** The region chunks of a dynamic region: plane, chunk x, chunk y to a packed template or -1. */
	static int[][][] templates = new int[4][13][13];
	/** Whether the loaded region is built from templates. */
	static boolean dynamicRegion;
	/** The plane the minimap was last built for (read as lastPlane * -657852683). */
	static int lastPlane;
	/** Posts a change of the client's state to the host's listeners, if the host gave any. */
	static void postHostEvent(Class<?> type, Object event) {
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
	static int rootInterface;
	/** The chat channel the player is in, or null. */
	static PlayerSession playerSession;
	/** The draw counter chat changes are stamped with (read as ns * -280290759). */
	static int ns;
	/** The draw counter value when the chat last changed. */
	static int nb;
	/** A counter that Base37Codec.syncState copies into syncedCounter. */
	static int counter;
	/** The value of counter at the last Base37Codec.syncState. */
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

	/** The preferences in force, as loaded from the preferences file. */
	static ClientPrefs preferences;
	/** Tells the host that the right-click menu gained or lost rows; posts the row count. */
	static void onMenuOptionsChanged(int guard) {
		postHostEvent(Integer.class, menuOptionCount * 670271749);
	}
	static int activeSlot;
	static int baseHeight;
	static int cameraMode;
	static int cameraXBase;
	static int cameraXOffset;
	static int cameraYBase;
	static int cameraYOffset;
	static int cameraYaw;
	static int cameraZ;
	static int chatUpdateCycle;
	static int clampMinX;
	static int clampMinY;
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
	static boolean inCutscene;
	static boolean includeHidden;
	static RequestQueue initScriptEvents = new RequestQueue();
	static int itemChangeCount;
	static int[] itemChanges = new int[32];
	static int itemSelectionState;
	static int jitterDist;
	static int lastSlot;
	static int lockedSlot;
	static int mapOriginX;
	static int mapOriginY;
	static boolean[] mapRendered = new boolean[100];
	static int maxHeight;
	static boolean memoryWarned;
	static int menuCount;
	static int miscUpdateCycle;
	static int mouseWheelRotation;
	static boolean musicPending;
	static ScratchBuffer openInterfaces = new ScratchBuffer(8);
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
	static String targetAction;
	static String targetActionName;
	static int targetId;
	static int targetMode;
	static boolean targetModeActive;
	static int timeoutTicks;
	static int tradeUpdateCycle;
	static int[] typedKeyChars = new int[128];
	static int[] typedKeyCodes = new int[128];
	static int typedKeyCount;
	static int updateCycle;
	static int varChangeCount;
	static int[] varChanges = new int[32];
	static boolean viewSet;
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
	static CollisionMap[] collisionMaps = new CollisionMap[4];

	/** The minimap image, 512 by 512 pixels, four per tile, rebuilt by MapRegion.buildMinimapTiles. */
	static LoadState minimapSprite = new LoadState(512, 512);

	/** The map icons found on the minimap: their sprites and tile positions, mapIconCount in all (read as mapIconCount * 116545085). */
	static LoadState[] mapIcons = new LoadState[1000];
	static int[] mapIconX = new int[1000];
	static int[] mapIconY = new int[1000];
	static int mapIconCount;
	static boolean parentPositionSet;
}

/*
 * Loads interfaces from the cache folders under stubs/server/cache, opens them with the same
 * packets the game server sends, and checks drawn pixels, menus, scrolling, dragging and the
 * packets queued in reply. folder turns a directory into an Archive that reports every group as
 * loaded, and setUp wires such archives, a 765 by 503 frame, a font and the sprite caches into the
 * client's statics. open writes a packet into client.inBuffer and hands it to handlePacket; mouse
 * sets the mouse statics that MenuActions.interfaceStep reads on its next call. lastSent reads
 * back the newest queued packet. tearDown resets the client state these tests change; InputTest,
 * LoginTest and MinimapTest reuse these helpers.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 12: interfaces from the stand-in cache, opened by packets, drawn, clicked, dragged, closed. */
class InterfaceTest {

	/** The stand-in update server's archive folder as an archive: a file is a group of one file, a folder a group of its files. */
	static Archive folder(String id) throws Exception {
		// listFiles gives null for a missing folder, so the id must name an existing folder.
		File[] entries = new File("stubs/server/cache/" + id).listFiles();
		// Every fetch, prefetch and evict hook does nothing, and every progress query answers 100,
		// so the client takes each group as fully loaded and never asks for more.
		Archive a = new Archive(false, false) {
			void requestFile(int group, int mode) {}
			void prefetchFile(int group) {}
			void fetchFile(int group) {}
			void removeFromCache(int group, int mode) {}
			void discardCached(int group) {}
			void evictCached(int group) {}
			void dropCached(int group) {}
			void clearCachedFile(int group) {}
			int getFileProgress(int group, int mode) { return 100; }
			int getFileProgressEstimate(int group) { return 100; }
			int getFileProgressLoaded(int group) { return 100; }
			public int getIndex() { return 0; }
		};
		// 64 slots, so a group number in a file name must be below 64.
		a.files = new byte[64][][];
		a.entities = new Object[64];
		for (File f : entries) {
			// The group is the name up to the first '-', so a folder named "12-x" is group 12.
			int group = Integer.parseInt(f.getName().split("-")[0]);
			// An empty entity marks the group as present; its bytes are in files.
			a.entities[group] = new byte[0];
			File[] files = f.isDirectory() ? f.listFiles() : new File[] {f};
			// In a folder, files are named by index, so files 0 and 2 give a length of 3 with slot
			// 1 left null; a plain file is a group of one, and an empty folder gives length 0.
			a.files[group] = new byte[Arrays.stream(files).mapToInt(file -> f.isDirectory() ? Integer.parseInt(file.getName()) + 1 : 1).max().orElse(0)][];
			for (File file : files) {
				a.files[group][f.isDirectory() ? Integer.parseInt(file.getName()) : 0] = Files.readAllBytes(file.toPath());
			}
		}
		return a;
	}

	/** The frame drawn into. */
	static int[] frame = new int[765 * 503];

	@BeforeEach
	void setUp() throws Exception {
		// Every archive and buffer is set before any open, since opening decodes components and
		// their open scripts run at once.
		FileChecker.dataStore = folder("12");
		// Each queued packet needs a keystream to encipher its opcode; lastSent skips that first
		// byte.
		client.packetWriter.listener = new SeededRandom(new int[4]);
		Canvas2D.setBuffer(frame, 765, 503);
		CacheUtil.fontPool = new FontRenderer(new byte[257]);
		ObjectTypes.spritesArchive = folder("8");
		// The root interface's compass (content type 1339) draws the compass sprite the loading step loads.
		LocationLoader.spriteCache = ModelLoader2.load(ObjectTypes.spritesArchive, 44, 0, 0);
		ClientPrefs.cache = new MapRegion2[] {new MapRegion2(), new MapRegion2()};
		ItemDefinition.canvasWidth = 765 * -2103822325;
		ClientHelper.counter = 503 * -530309821;
		SceneRenderer.setupCaches(folder("3"), null, folder("13"), null, 0);
	}

	@AfterEach
	void tearDown() {
		// Clears state left by the open, the clicks and the drags; the mouse is reset last so that
		// no held button leaks into the next test.
		client.packetWriter.queue.clear();
		client.packetWriter.listener = null;
		client.openInterfaces.clear();
		client.rootInterface = -1099824817;
		client.dragComponent = client.hoverComponent = null;
		client.dragging = client.menuOpen = false;
		Script.cache.clearTable();
		FileChecker.dataStore = null;
		CacheUtil.fontPool = null;
		ObjectTypes.spritesArchive = null;
		Component2.fontCache.clear();
		mouse(0, 0, 0, false);
	}

	/** Puts the mouse at (x, y), a press of button click there this cycle (0 none), the button held or not. */
	static void mouse(int x, int y, int click, boolean held) {
		// The position and the press point both take (x, y), so one call both moves the mouse and
		// places the press at the same spot.
		RegionTextures.mouseX = x * 937449061;
		RegionTextures.mouseY = y * -406422513;
		RegionTextures.clickX = x * 1482169315;
		RegionTextures.clickY = y * 844665727;
		RegionTextures.clickButton = click * 415542243;
		RegionTextures.mouseButton = held ? -2074803097 : 0;
	}

	static void open(int parent, int group) throws Exception {
		// The payload is written from position 0 and then rewound, so handlePacket reads it from
		// the start: a child open writes the 4-byte parent first, then the group as a short and
		// one zero byte.
		client.inBuffer.position = 0;
		if (parent != -1) {
			client.inBuffer.writeIntBE4(parent, 0);
		}
		client.inBuffer.writeShort(group, 0);
		client.inBuffer.writeByte(0, 0);
		client.inBuffer.position = 0;
		// Opcode 60 opens a root and 61 opens a child inside the parent component.
		client.handlePacket(parent == -1 ? 60 : 61, 0);
		if (parent == -1) {
			// The 3D view and the minimap of the root need a scene (job 11): hidden here.
			Component2.components[0][9].hidden = Component2.components[0][10].hidden = true;
		}
	}

	static int pixel(int x, int y) {
		return frame[x + y * 765];
	}

	/** The payload of the last packet queued for the game server (after its enciphered opcode). */
	static byte[] lastSent() {
		// last() is null while the queue is empty, so this must only be called after a packet has
		// been queued.
		PooledBuffer packet = (PooledBuffer) client.packetWriter.queue.last();
		// Copies from byte 1, past the opcode, up to the packet's write offset.
		return Arrays.copyOfRange(packet.buffer.data, 1, packet.offset * -2083817253);
	}

	@Test
	void openDrawClickAndClose() throws Exception {
		open(-1, 0);
		// Component 2's open script ran; the frame shows the background and the button.
		assertEquals("Script ran", Component2.components[0][2].text);
		client.drawGame();
		// 0x202838 is the background; (310, 210) falls inside the button.
		assertEquals(0x202838, pixel(5, 5));
		assertEquals(0x806020, pixel(310, 210));
		// A left click on the button carries out its option: the script sets the text, the packet goes.
		mouse(310, 210, 1, true);
		MenuActions.interfaceStep();
		assertArrayEquals(new byte[] {0, 0, 0, 3, -1, -1, -1, -1}, lastSent());
		assertEquals("Button pressed", Component2.components[0][2].text);
		// Interface 1 opens inside component 6 and is drawn there; its close button closes it.
		open(6, 1);
		client.drawGame();
		assertEquals(0xA02020, pixel(35, 85));
		mouse(35, 85, 1, true);
		MenuActions.interfaceStep();
		// The close button queues a packet with no payload.
		assertArrayEquals(new byte[0], lastSent());
		assertNull(client.openInterfaces.get(6));
		assertNull(Component2.components[1]);
		assertFalse(ResourceLoader3.visibleFlags[1]);
		// The close packet does the same without a click (the stand-in archive is made anew: closing dropped its files).
		setUp();
		open(6, 1);
		client.inBuffer.position = 0;
		// The close packet carries only the 4-byte parent id, 6, and is handled with 4.
		client.inBuffer.writeIntBE4(6, 0);
		client.inBuffer.position = 0;
		client.handlePacket(62, 4);
		assertNull(client.openInterfaces.get(6));
	}

	@Test
	void aRightClickOpensTheMenuAndAChosenEntryIsCarriedOut() throws Exception {
		open(-1, 0);
		// Right-clicked on the button (the listener's press, taken at the cycle's start): the menu opens at the mouse,
		// the default entry under the button's option.
		RegionTextures.inputListener.mousePressed(new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 310, 210, 1, true, MouseEvent.BUTTON3));
		ScriptFlags.saveScriptState(0);
		MenuActions.interfaceStep();
		assertTrue(client.menuOpen);
		// Two entries: the button's option plus the default entry; entry 1 holds "Press" with
		// opcode 57, identifier 1 and argument 3, the button's id.
		assertEquals(2, client.menuOptionCount * 670271749);
		assertEquals("Press", client.menuActions[1]);
		assertEquals(57, client.menuOpcodes[1]);
		assertEquals(1, client.menuIdentifiers[1]);
		assertEquals(3, client.menuArguments2[1]);
		// It is drawn over the interfaces: its top edge where the button was.
		client.drawGame();
		assertEquals(0xFFFFFF, pixel(310, 210));
		// The top row (under the 20-pixel header) is the button's option: chosen, its packet goes and the menu closes.
		mouse(310, 235, 1, true);
		MenuActions.interfaceStep();
		assertFalse(client.menuOpen);
		assertArrayEquals(new byte[] {0, 0, 0, 3, -1, -1, -1, -1}, lastSent());
	}

	@Test
	void theMenuStaysOnTheCanvasAndClosesWhenLeftOrClickedAside() throws Exception {
		open(-1, 0);
		// Away from the button only the default entry is left, and a left click there sends nothing.
		mouse(760, 500, 1, true);
		MenuActions.interfaceStep();
		assertEquals(1, client.menuOptionCount * 670271749);
		assertNull(client.packetWriter.queue.last());
		// Opened in the corner, it is pulled back onto the 765x503 canvas (one entry: 22 + 15 high).
		mouse(764, 500, 2, true);
		MenuActions.interfaceStep();
		int left = 765 - IntStack.menuWidth * 1149397885;
		assertEquals(left, ScreenLayout.originX * 145701519);
		// 37 = 22 + 15, so a menu with one entry has its top at 503 - 37 = 466.
		assertEquals(503 - 37, ReflectiveLinker.tickCount * -894552657);
		// The mouse 10 pixels away keeps it open, 11 close it.
		mouse(left - 10, 490, 0, false);
		MenuActions.interfaceStep();
		assertTrue(client.menuOpen);
		mouse(left - 11, 490, 0, false);
		MenuActions.interfaceStep();
		assertFalse(client.menuOpen);
		// A click on its header closes it and carries out nothing.
		mouse(760, 500, 2, true);
		MenuActions.interfaceStep();
		mouse(760, 470, 1, true);
		MenuActions.interfaceStep();
		assertFalse(client.menuOpen);
		assertNull(client.packetWriter.queue.last());
	}

	@Test
	void aScrollbarScrollsItsComponent() throws Exception {
		open(-1, 0);
		Component2 box = Component2.components[0][11];
		// Held on the bottom arrow of the bar right of the 150x100 box at (300, 260): 4 pixels down a cycle.
		mouse(455, 350, 0, true);
		MenuActions.interfaceStep();
		assertEquals(4, box.scrollY * -2016289711);
		// Held on the track with the thumb (68 * 100 / 300 = 22 high) centred at its lowest: the end of the 300.
		mouse(455, 260 + 16 + 46 + 11, 0, true);
		MenuActions.interfaceStep();
		assertEquals(200, box.scrollY * -2016289711);
		// Drawn: the thumb at the bottom of the track, the child at content y 150 moved up into view.
		client.scrollbarHandleColour = 0x808080 * -787401963;
		client.drawGame();
		assertEquals(0x808080, pixel(457, 330));
		assertEquals(0x0080C0, pixel(370, 300));
	}

	@Test
	void dragMovesInsideItsParentAndAClickWithoutMoveActs() throws Exception {
		open(-1, 0);
		// Pressed and released on the box without moving: its option is carried out on release.
		mouse(520, 320, 1, true);
		MenuActions.interfaceStep();
		assertEquals(Component2.components[0][5], client.dragComponent);
		mouse(520, 320, 0, false);
		MenuActions.interfaceStep();
		assertNull(client.dragComponent);
		assertArrayEquals(new byte[] {0, 0, 0, 5, -1, -1, -1, -1}, lastSent());
		client.packetWriter.queue.clear();
		// Pressed, then moved more than 5 pixels: it follows the mouse, kept inside its parent.
		mouse(520, 320, 1, true);
		MenuActions.interfaceStep();
		// A move of (4, 3) stays within 5 pixels, so no drag has started yet.
		mouse(524, 323, 0, true);
		MenuActions.interfaceStep();
		assertFalse(client.dragging);
		// A held move to the far corner starts the drag; the box is held inside its parent, so it
		// ends with its edge at x 720 while x 690 still shows the background.
		mouse(760, 500, 0, true);
		MenuActions.interfaceStep();
		assertEquals(client.dragComponent, client.hoverComponent);
		client.drawGame();
		assertNotEquals(0, pixel(720, 460));
		assertEquals(0x202838, pixel(690, 460));
		// Released after a move: the drag ends and nothing is sent.
		mouse(760, 500, 0, false);
		MenuActions.interfaceStep();
		assertNull(client.dragComponent);
		assertNull(client.packetWriter.queue.last());
	}

	@Test
	void theDesignersButtonsChangeTheLook() throws Exception {
		// Set before the opens because the designer's buttons read kits from this archive; it and
		// the appearance are put back at the end.
		ConfigStore.archive = folder("2");
		open(-1, 0);
		open(6, 9);
		// "Colour 1 >" (content type 315): colour 0 one step on in its table.
		mouse(135, 33, 1, true);
		MenuActions.interfaceStep();
		assertEquals(1, client.playerAppearance.colors[0]);
		// "Female" (325): each body part takes the first kit of its female part (kits of cache/2/3: 14 and 15 the head's).
		mouse(210, 125, 1, true);
		MenuActions.interfaceStep();
		assertEquals(14, client.playerAppearance.kits[0]);
		// "Kit 1 >" (301): the head's next kit.
		mouse(200, 33, 1, true);
		MenuActions.interfaceStep();
		assertEquals(15, client.playerAppearance.kits[0]);
		client.playerAppearance = new PlayerAppearance();
		ConfigStore.archive = null;
	}

	@Test
	void theHoverBoxShowsWhileTheMouseIsOverItsComponent() throws Exception {
		// The hover box needs a font loaded from archives 8 and 13; it is cleared at the end.
		MenuAction2.cache = SpriteLoader.loadFont(folder("8"), folder("13"), 1, 0, 0);
		open(-1, 0);
		open(6, 9);
		// Over Accept the designer's hover box (type 8) is drawn below it, light yellow.
		mouse(180, 103, 0, false);
		MenuActions.interfaceStep();
		client.drawGame();
		assertEquals(0xFFFFA0, pixel(200, 136));
		// Once the mouse is elsewhere it is gone.
		mouse(700, 490, 0, false);
		MenuActions.interfaceStep();
		client.drawGame();
		// 0x304030 is what is under the box, so the box is no longer drawn.
		assertEquals(0x304030, pixel(200, 136));
		MenuAction2.cache = null;
	}

	@Test
	void anInteractiveLayerDropsTheEventsOfWhatLiesUnderIt() throws Exception {
		open(-1, 0);
		open(6, 9);
		// An overlay, as the stand-in opens it. An event queued from below it, its source hovered: the mouse over the
		// designer's layer drops it.
		((ScriptHandler) client.openInterfaces.get(6)).index = -2123235257;
		ScriptEvent event = new ScriptEvent();
		// A flagged event whose source is hovered stands for input aimed at what lies below the
		// overlay.
		event.flag = true;
		event.source = Component2.components[0][1];
		event.source.hovered = true;
		client.scriptEvents.add(event);
		mouse(200, 80, 0, false);
		MenuActions.interfaceStep();
		// hovered turning false shows that the event was dropped once the mouse was over the
		// designer's layer.
		assertFalse(event.source.hovered);
	}
}

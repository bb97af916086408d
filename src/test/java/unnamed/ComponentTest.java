/*
 * Tests the shipped interface 4, opened in component 4 of the root, through mouse input, menu
 * building and choosing, and checks the requests sent, var and inventory changes and the scripts
 * hooks run. setUp runs InterfaceTest's setUp, installs the shipped item and varbit configs and
 * opens the root and interface 4; tearDown undoes it and clears item selection, target mode, NPC 5
 * and the event cursor. A test moves the mouse, calls MenuActions.interfaceStep to build the menu,
 * finds an entry by opcode with entry, runs it with choose and compares InterfaceTest.lastSent
 * with the expected bytes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 12 and 13: the shipped interface 4 (in component 4 of the root): menu texts, buttons, continue, inventory, spell, change hooks, and the requests they send; an NPC's entries in the viewport (jobs 9, 11). */
class ComponentTest {

	/**
	 * One InterfaceTest whose setUp and tearDown this class calls around each test.
	 */
	final InterfaceTest interfaces = new InterfaceTest();

	@BeforeEach
	void setUp() throws Exception {
		interfaces.setUp();
		// The shipped item definitions (group 10 of archive 2: coins, a sword) and varbit 0 (var 5, bits 4-7).
		ActorsTest.TestArchive configs = new ActorsTest.TestArchive(10, read("2/10/0"), read("2/10/1"));
		configs.files[14] = new byte[][] {read("2/14/0")};
		NpcDefinition.archive = VarbitDefinition.varbitArchive = configs;
		// The root opens before interface 4, which sits in the root's component 4.
		InterfaceTest.open(-1, 0);
		InterfaceTest.open(4, 4);
	}

	@AfterEach
	void tearDown() {
		interfaces.tearDown();
		client.pendingComponent = null;
		client.itemSelectionState = 0;
		client.targetModeActive = false;
		NpcDefinition.definitions.clear();
		NpcDefinition.archive = VarbitDefinition.varbitArchive = null;
		VarbitDefinition.varbitCache.clear();
		client.npcs[5] = null;
		client.npcCount = 0;
		CameraController.sharedBuffer = null;
		EventQueue.writeCursor = 0;
	}

	static byte[] read(String file) throws Exception {
		// Relative path: files come from the stub server's cache under the working directory.
		return java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/server/cache/" + file));
	}

	static Component2 child(int index) {
		return Component2.components[4][index];
	}

	/** Hands a payload of bytes to client.handlePacket. */
	static void packet(int opcode, int... bytes) throws Exception {
		// Each int is cast to a byte, so 255 is stored as -1; the size handed on is the count of
		// arguments.
		for (int i = 0; i < bytes.length; i++) {
			client.inBuffer.data[i] = (byte) bytes[i];
		}
		client.inBuffer.position = 0;
		client.handlePacket(opcode, bytes.length);
	}

	/** Inventory 93 in component 4 of interface 4: 100 coins in slot 0, a sword in slot 1. */
	static void fillInventory() throws Exception {
		packet(64, 0, 4, 0, 4, 0, 93, 2, 0, 1, 0, 0, 0, 100, 0, 2, 0, 0, 0, 1);
	}

	/** The index of the menu entry with this opcode, -1 when there is none. */
	static int entry(int opcode) {
		// Searches from the top entry down, so among equal opcodes the one added last is returned.
		for (int i = client.menuOptionCount * 670271749 - 1; i >= 0; i--) {
			if (client.menuOpcodes[i] == opcode) {
				return i;
			}
		}
		return -1;
	}

	/** Carries out menu entry i as a choice in the open menu does. */
	static void choose(int i) {
		// Passes entry i's stored arguments, with the last three left at 0.
		MenuActions.perform(client.menuArguments1[i], client.menuArguments2[i], client.menuOpcodes[i], client.menuIdentifiers[i], client.menuActions[i], client.menuTargets[i], 0, 0, 0);
	}

	@Test
	void theTooltipButtonOffersItsTooltip() {
		InterfaceTest.mouse(515, 370, 0, false);
		MenuActions.interfaceStep();
		// The last index is the top entry, the one a plain click takes.
		int top = client.menuOptionCount * 670271749 - 1;
		assertEquals(24, client.menuOpcodes[top]);
		assertEquals("Tooltip button", client.menuActions[top]);
		// Chosen, the button's request names it.
		choose(top);
		// The request is interface 4 and child 1, each as a two-byte short.
		assertArrayEquals(new byte[] {0, 4, 0, 1}, InterfaceTest.lastSent());
	}

	@Test
	void theToggleAndSetButtonsChangeTheVarTheirConditionReads() {
		// Toggle (var 6) and set (var 7 to the value 1 its condition compares with): the client's own work, nothing sent.
		InterfaceTest.mouse(675, 425, 1, true);
		MenuActions.interfaceStep();
		assertEquals(1, VarBits.varpValues[6]);
		// Recorded for the var hooks and the area sounds, as a server var message is.
		assertEquals(6, client.varChanges[client.varChangeCount * -1478120285 - 1 & 31]);
		assertNull(client.packetWriter.queue.last());
		// A second step toggles var 6 back to 0.
		MenuActions.interfaceStep();
		assertEquals(0, VarBits.varpValues[6]);
		InterfaceTest.mouse(715, 425, 1, true);
		MenuActions.interfaceStep();
		MenuActions.interfaceStep();
		assertEquals(1, VarBits.varpValues[7]);
		// varpValues is static, so var 7 is reset for later tests.
		VarBits.varpValues[7] = 0;
	}

	@Test
	void aClickOnContinueMakesItPendingAndOffersItNoMore() {
		InterfaceTest.mouse(605, 367, 1, true);
		MenuActions.interfaceStep();
		assertSame(child(3), client.pendingComponent);
		// Interface 4, child 3, then -1, -1.
		assertArrayEquals(new byte[] {0, 4, 0, 3, -1, -1}, InterfaceTest.lastSent());
		InterfaceTest.mouse(605, 367, 0, false);
		MenuActions.interfaceStep();
		// With the component pending, its continue entry (opcode 30) is no longer offered.
		assertEquals(-1, entry(30));
	}

	@Test
	void anItemIsUsedOnAnother() throws Exception {
		fillInventory();
		// Slots 0 and 1 hold the two items; slots 2 and 3 stay 0, empty.
		assertArrayEquals(new int[] {1, 2, 0, 0}, child(4).itemIds);
		// Over the coins: "Use" selects them.
		InterfaceTest.mouse(510, 390, 0, false);
		MenuActions.interfaceStep();
		choose(entry(38));
		assertEquals(1, client.itemSelectionState * 474967141);
		// Over the sword the only entry of the slot is the use of the coins on it; it ends the selection.
		InterfaceTest.mouse(546, 390, 0, false);
		MenuActions.interfaceStep();
		int use = entry(31);
		assertTrue(client.menuTargets[use].startsWith(client.selectedItemName + " "));
		assertTrue(client.menuTargets[use].endsWith("Sword"));
		choose(use);
		assertEquals(0, client.itemSelectionState * 474967141);
		// The request: the target's component, the selected one's, the sword's slot and id, the coins' slot.
		assertArrayEquals(new byte[] {0, 4, 0, 4, 0, 4, 0, 4, 0, 1, 0, 1, 0, 0}, InterfaceTest.lastSent());
	}

	@Test
	void anInventorysItemActionsAndExamineAskTheServer() throws Exception {
		fillInventory();
		InterfaceTest.mouse(546, 390, 0, false);
		MenuActions.interfaceStep();
		// Item action 5 (opcode 43): component, slot and item of the sword; examine: the item.
		assertEquals("Drop", client.menuActions[entry(43)]);
		choose(entry(43));
		assertArrayEquals(new byte[] {0, 4, 0, 4, 0, 1, 0, 1}, InterfaceTest.lastSent());
		choose(entry(1005));
		// Examine sends only the item, 1 as a short.
		assertArrayEquals(new byte[] {0, 1}, InterfaceTest.lastSent());
	}

	@Test
	void anNpcUnderTheMouseInTheViewportOffersItsDefinitionsOptions() throws Exception {
		// NPC 5 comes into view on tile (46, 48) as definition 0 (the shipped man, level 2); the last frame found its
		// tag under the mouse in the viewport (component 9 of the root).
		ChatMessage.archive = new ActorsTest.TestArchive(9, read("2/9/0"));
		CameraController.sharedBuffer = new Npc();
		ActorsTest.packet(42, new ActorsTest.Bits().put(8, 0).put(15, 5).put(8, 46).put(8, 48).put(16, 0).put(15, 32767).get());
		Component2.components[0][9].hidden = false;
		EventQueue.resetSeeds(100, 100);
		// The seeds are reset and NPC 5's packed tag pushed, so the step finds it under the mouse
		// as a drawn frame would.
		EventQueue.pushEventA(RegionData.packKey(46, 48, 1, false, 5, 0));
		InterfaceTest.mouse(120, 250, 0, false);
		MenuActions.interfaceStep();
		assertEquals("Talk-to", client.menuActions[entry(9)]);
		assertEquals(48, client.menuArguments2[entry(9)]);
		// Attack, on an NPC of a higher level, is moved down the menu (2010); chosen, its request names the NPC.
		assertEquals("Attack", client.menuActions[entry(2010)]);
		// Index 0 is the bottom of the menu, where the moved-down Attack lands.
		assertEquals(0, entry(2010));
		choose(entry(2010));
		// NPC index 5 as a short, then a zero byte.
		assertArrayEquals(new byte[] {0, 5, 0}, InterfaceTest.lastSent());
	}

	@Test
	void theMouseOverAndLeaveHooksRunTheirScripts() {
		InterfaceTest.mouse(515, 370, 0, false);
		MenuActions.interfaceStep();
		assertEquals("Over", child(2).text);
		// Moving off the button runs its leave hook, which writes the text back.
		InterfaceTest.mouse(700, 200, 0, false);
		MenuActions.interfaceStep();
		assertEquals("Tooltip", child(2).text);
	}

	@Test
	void aSpellCastOnAnItemEndsTheTargetMode() throws Exception {
		fillInventory();
		// The spell's select entry (25, its action text) makes it the source of the target mode: its hook runs.
		InterfaceTest.mouse(660, 400, 0, false);
		MenuActions.interfaceStep();
		assertEquals("Cast", client.menuActions[entry(25)]);
		choose(entry(25));
		MenuActions.interfaceStep();
		assertTrue(client.targetModeActive);
		assertEquals("Targeting", child(8).text);
		// Over the coins the target entry (32) ends the target mode and runs the spell's hook for a target used.
		InterfaceTest.mouse(510, 390, 0, false);
		MenuActions.interfaceStep();
		choose(entry(32));
		MenuActions.interfaceStep();
		assertFalse(client.targetModeActive);
		assertEquals("Spell cast", child(8).text);
		// The request: the coins' component, the spell's, the slot, the item, the spell's child and item (none).
		assertArrayEquals(new byte[] {0, 4, 0, 4, 0, 4, 0, 8, 0, 0, 0, 0, -1, -1, -1, -1}, InterfaceTest.lastSent());
		// Cast again, on the Target box (58, the component's own child index and no item).
		InterfaceTest.mouse(660, 400, 0, false);
		MenuActions.interfaceStep();
		choose(entry(25));
		InterfaceTest.mouse(700, 450, 0, false);
		MenuActions.interfaceStep();
		choose(entry(58));
		assertArrayEquals(new byte[] {0, 4, 0, 11, 0, 4, 0, 8, -1, -1, 0, 0, -1, -1, -1, -1}, InterfaceTest.lastSent());
	}

	@Test
	void aVarAnInventoryAndAStatChangeRunTheirScripts() throws Exception {
		MenuActions.interfaceStep();
		assertEquals("Var: -", child(5).text);
		// Varbit 0 lives in var 5, the var component 5 waits for.
		packet(44, 0, 0, 0, 0, 0, 9);
		fillInventory();
		// The bytes 1, 144 make 256 + 144 = 400, the value asserted in statMods[0].
		packet(65, 0, 5, 0, 0, 1, 144);
		// One step runs all three hooks, for var, inventory and stat.
		MenuActions.interfaceStep();
		assertEquals("Var changed", child(5).text);
		assertEquals("Inventory changed", child(6).text);
		assertEquals("Stat changed", child(7).text);
		assertEquals(400, client.statMods[0]);
	}

	@Test
	void anAmountHasCommasBetweenItsThousands() {
		// A font whose one glyph is the comma, a pixel where the text starts: the icon of 2500 coins shows it at (0, 9).
		int[] one = new int[256];
		byte[][] glyphs = new byte[256][];
		one[','] = 1;
		glyphs[','] = new byte[] {1};
		SpeedSample.font = new FontRenderer(new byte[257], one, one, new int[256], new int[256], null, glyphs);
		LoadState icon = SceneRenderer.createItemIcon(0, 2500, 1, 3153952, 2, false, 92039087);
		SpeedSample.font = null;
		// Index 9 * 36 is column 0 of row 9 in the 36-wide icon; only the comma glyph has width,
		// so yellow there shows 2500 was written with a comma.
		assertEquals(0xffff00, icon.pixels[9 * 36]);
	}

	@Test
	void anInventoryShownByNoComponentKeepsItsItems() throws Exception {
		// 255, 255, 255, 255 name no component, yet inventory 94 still gets 3 in slot 0.
		packet(64, 255, 255, 255, 255, 0, 94, 1, 0, 2, 0, 0, 0, 3);
		assertEquals(3, WorldState.countAt(94, 0, 0));
		// itemChanges is a ring of 32 like varChanges, newest at count - 1 masked with 31.
		assertEquals(94, client.itemChanges[client.itemChangeCount * 1453639439 - 1 & 31]);
	}

	@Test
	void aDroppedInventoryHoldsNothing() throws Exception {
		fillInventory();
		int changes = client.itemChangeCount * 1453639439;
		// Packet 66 drops inventory 93: slot 0 becomes empty and the change counter grows by one.
		packet(66, 0, 93);
		assertEquals(0, WorldState.countAt(93, 0, 0));
		assertEquals(changes + 1, client.itemChangeCount * 1453639439);
	}

	@Test
	void aScriptEditOfTheFriendsListStampsIt() {
		SpawnLoader.resetClientState(0);
		client.friendsUpdateCycle = 0;
		// Pushes "Carol" on the string stack; the size field moves by one through its factor.
		ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "Carol";
		ScriptFlags.runScriptOp(3606, null, false, 0);
		// Op 3606 stamps the friends list with the current update cycle.
		assertEquals(client.updateCycle * 612002381, client.friendsUpdateCycle * 686779073);
		SceneTiles.sceneSprites = null;
	}
}

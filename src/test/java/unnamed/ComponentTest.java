package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 12 and 13: the shipped interface 4 (in component 4 of the root): menu texts, continue, inventory, change hooks. */
class ComponentTest {

	final InterfaceTest interfaces = new InterfaceTest();

	@BeforeEach
	void setUp() throws Exception {
		interfaces.setUp();
		// The shipped item definitions (group 10 of archive 2: coins, a sword) and varbit 0 (var 5, bits 4-7).
		ActorsTest.TestArchive configs = new ActorsTest.TestArchive(10, read("2/10/0"), read("2/10/1"));
		configs.files[14] = new byte[][] {read("2/14/0")};
		NpcDefinition.archive = VarbitDefinition.varbitArchive = configs;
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
	}

	static byte[] read(String file) throws Exception {
		return java.nio.file.Files.readAllBytes(java.nio.file.Path.of("stubs/server/cache/" + file));
	}

	static Component2 child(int index) {
		return Component2.components[4][index];
	}

	/** Hands a payload of bytes to client.handlePacket. */
	static void packet(int opcode, int... bytes) throws Exception {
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
		for (int i = client.menuOptionCount * 670271749 - 1; i >= 0; i--) {
			if (client.menuOpcodes[i] == opcode) {
				return i;
			}
		}
		return -1;
	}

	/** Carries out menu entry i as a choice in the open menu does. */
	static void choose(int i) {
		MenuActions.perform(client.menuArguments1[i], client.menuArguments2[i], client.menuOpcodes[i], client.menuIdentifiers[i], client.menuActions[i], client.menuTargets[i], 0, 0, 0);
	}

	@Test
	void theTooltipButtonOffersItsTooltip() {
		InterfaceTest.mouse(515, 370, 0, false);
		MenuActions.interfaceStep();
		int top = client.menuOptionCount * 670271749 - 1;
		assertEquals(24, client.menuOpcodes[top]);
		assertEquals("Tooltip button", client.menuActions[top]);
	}

	@Test
	void aClickOnContinueMakesItPendingAndOffersItNoMore() {
		InterfaceTest.mouse(605, 367, 1, true);
		MenuActions.interfaceStep();
		assertSame(child(3), client.pendingComponent);
		InterfaceTest.mouse(605, 367, 0, false);
		MenuActions.interfaceStep();
		assertEquals(-1, entry(30));
	}

	@Test
	void anItemIsUsedOnAnother() throws Exception {
		fillInventory();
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
	}

	@Test
	void theMouseOverAndLeaveHooksRunTheirScripts() {
		InterfaceTest.mouse(515, 370, 0, false);
		MenuActions.interfaceStep();
		assertEquals("Over", child(2).text);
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
	}

	@Test
	void aVarAnInventoryAndAStatChangeRunTheirScripts() throws Exception {
		MenuActions.interfaceStep();
		assertEquals("Var: -", child(5).text);
		// Varbit 0 lives in var 5, the var component 5 waits for.
		packet(44, 0, 0, 0, 0, 0, 9);
		fillInventory();
		packet(65, 0, 5, 0, 0, 1, 144);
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
		assertEquals(0xffff00, icon.pixels[9 * 36]);
	}

	@Test
	void anInventoryShownByNoComponentKeepsItsItems() throws Exception {
		packet(64, 255, 255, 255, 255, 0, 94, 1, 0, 2, 0, 0, 0, 3);
		assertEquals(3, WorldState.countAt(94, 0, 0));
		assertEquals(94, client.itemChanges[client.itemChangeCount * 1453639439 - 1 & 31]);
	}

	@Test
	void aScriptEditOfTheFriendsListStampsIt() {
		SpawnLoader.resetClientState(0);
		client.friendsUpdateCycle = 0;
		ScriptRuntime.stringStack[(ScriptRuntime.stringStackSize -= 454602481) * -1592164881 - 1] = "Carol";
		ScriptFlags.runScriptOp(3606, null, false, 0);
		assertEquals(client.updateCycle * 612002381, client.friendsUpdateCycle * 686779073);
		SceneTiles.sceneSprites = null;
	}
}

/*
 * Drives the client's chat, friend-list, reflection-check and trade-history code by writing
 * payloads into client.inBuffer, handing them to client.handlePacket, and checking the shared
 * state and the packets queued back for the server. setUp installs a small Huffman table and a
 * packet-writer listener before each test. tearDown restores every static a test touches (caches,
 * outgoing queue, world, game state, chat line, root interface, script cache, data store), so no
 * test leaks into the next. payload and send are used in pairs: payload rewinds the buffer to 0,
 * and send turns the write position into the size and rewinds again so the handler reads from the
 * first byte.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14, 18 and 19: chat, friends and ignore lists, the reflection check, the trade history. */
class SocialTest {

	/** A Huffman table: 'a' takes 1 bit, every other byte 9 bits. */
	static Huffman table() {
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 9);
		// With 'a' the only 1-bit code, runs of a's pack eight to a byte and every other byte
		// costs 9 bits; the byte comparisons below rely on this.
		lengths['a'] = 1;
		return new Huffman(lengths);
	}

	/**
	 * Saved in setUp so tearDown can put it back, since the key test steps the game.
	 */
	private int gameState;

	@BeforeEach
	void setUp() {
		gameState = client.gameState;
		BufferStrings.codec = table();
		client.packetWriter.listener = new SeededRandom(new int[4]);
		SpawnLoader.resetClientState(0);
	}

	@AfterEach
	void tearDown() {
		Caches.reset();
		client.packetWriter.queue.clear();
		client.packetWriter.listener = null;
		SceneTiles.sceneSprites = null;
		client.currentWorld = 0;
		client.gameState = gameState;
		BufferStrings.codec = null;
		RecordComparator.chatLine = "";
		client.rootInterface = -1099824817;
		Script.cache.clearTable();
		FileChecker.dataStore = null;
	}

	/** Starts a payload in client.inBuffer. */
	static PacketBuffer payload() {
		client.inBuffer.position = 0;
		return client.inBuffer;
	}

	/** Hands the payload written so far to client.handlePacket. */
	static void send(int opcode) throws Exception {
		// The write position, read through its multiplier like the other fields here, is the
		// payload length; rewinding lets handlePacket read from the start.
		int size = client.inBuffer.position * -823557765;
		client.inBuffer.position = 0;
		client.handlePacket(opcode, size);
	}

	/** The bytes of the packet last queued for the game server, opcode included. */
	static byte[] lastSent() {
		PooledBuffer packet = (PooledBuffer) client.packetWriter.queue.last();
		// The pooled packet's offset is the number of bytes written, so the copy holds exactly the
		// queued packet, opcode byte first.
		return Arrays.copyOf(packet.buffer.data, packet.offset * -2083817253);
	}

	/**
	 * Writes one friend record as opcode 91 reads it in these tests: a byte, the name, an empty
	 * second string, the world as a short, the rank byte, another byte and a trailing string.
	 */
	static void friend(PacketBuffer buf, String name, int world, int rank) {
		buf.writeByte(0, 0);
		buf.writeCString(name, (byte) 0);
		buf.writeCString("", (byte) 0);
		buf.writeShort(world, 0);
		buf.writeByte(rank, 0);
		buf.writeByte(0, 0);
		// Only a friend on a world above 0 carries the extra string, byte and int; writing them
		// for world 0 would shift every later record.
		if (world > 0) {
			buf.writeCString("", (byte) 0);
			buf.writeByte(0, 0);
			buf.writeIntBE4(0, 0);
		}
		buf.writeCString("", (byte) 0);
	}

	/**
	 * Reads the friend list in its current order, so the sort tests can compare whole orders.
	 */
	static String[] friendNames() {
		UserCollection list = SceneTiles.sceneSprites.spriteList;
		String[] names = new String[list.size(0)];
		for (int i = 0; i < names.length; ++i) {
			names[i] = list.get(i, 0).getName(0);
		}
		return names;
	}

	static void scriptOp(int opcode, int arg) {
		// Pushes arg: intStackSize is advanced by one in its stored form and read back through its
		// multiplier, so the slot written is the new size minus one.
		ScriptRuntime.intStack[(ScriptRuntime.intStackSize += 912146837) * 1267204541 - 1] = arg;
		assertEquals(1, ScriptRunner.execute(opcode, null, false));
	}

	@Test
	void chatPacketShowsInHistory() throws Exception {
		PacketBuffer buf = payload();
		buf.writeByte(2, 0);
		buf.writeCString("Bob", (byte) 0);
		buf.writeCString("", (byte) 0);
		Definition.writeCp1252String(buf, "banana", (short) 313);
		// Sets the cycle so that the handler's stamp, read back at the end, comes out as 7.
		client.updateCycle = stored(612002381, 7);
		send(90);
		// The first byte of the payload picked history group 2; the message is its node 0, with
		// the sender in nameA and the text in nameC.
		CacheNode node = Caches.readNode(2, 0, (byte) 0);
		assertEquals("Bob", node.nameA);
		assertEquals("banana", node.nameC);
		assertEquals(1, Caches.getGroupSize(2));
		// The chat box's transmit scripts run when chatUpdateCycle passes their component's stamp.
		assertEquals(7, client.chatUpdateCycle * 887611573);
	}

	/** The stored form of real value v for a field read as f * k. */
	static int stored(int k, int v) {
		// Multiplies v by the inverse of k modulo 2^32, k taken as unsigned, so stored(k, v) * k
		// wraps back to v; stored(612002381, 7), read as f * 612002381, gives 7. An even k has no
		// inverse and modInverse throws ArithmeticException.
		return v * java.math.BigInteger.valueOf(k & 0xFFFFFFFFL).modInverse(java.math.BigInteger.ONE.shiftLeft(32)).intValue();
	}

	@Test
	void keysTypedInTheGameGoOutHuffmanCoded() throws Exception {
		java.awt.Canvas window = new java.awt.Canvas();
		for (char c : "aab\b\u00e9".toCharArray()) {
			Listeners.instance.keyTyped(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, 0, c));
		}
		client.gameStep();
		// Backspace took the b off; a character outside the printable ASCII range is left out.
		assertEquals("aa", RecordComparator.chatLine);
		// Nothing is sent until Enter.
		assertTrue(client.packetWriter.queue.isEmpty());
		// These two a's are added to the "aa" already typed, and the newline sends "aaaa" and
		// clears the line.
		for (char c : "aa\n".toCharArray()) {
			Listeners.instance.keyTyped(new java.awt.event.KeyEvent(window, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, 0, c));
		}
		client.gameStep();
		assertEquals("", RecordComparator.chatLine);
		byte[] sent = lastSent();
		// A buffer of its own, so coding "aaaa" gives the expected byte without touching the sent
		// packet.
		PacketBuffer coded = new PacketBuffer(16);
		// A count of 4, then four 1-bit codes in one byte.
		assertEquals(2, Definition.writeCp1252String(coded, "aaaa", (short) 313));
		// The opcode, a length byte, chat mode 0 and the two effect bytes, then the coded text.
		assertArrayEquals(new byte[] {sent[0], 5, 0, 0, 0, 4, coded.data[1]}, sent);
	}

	@Test
	void chatBoxScriptsRunWhenHistoryOrFriendsChange() throws Exception {
		SceneRenderer.setupCaches(InterfaceTest.folder("3"), null, null, null, 0);
		FileChecker.dataStore = InterfaceTest.folder("12");
		// Opcode 60 with the short 3 opens interface 3, the chat box, as the root.
		payload().writeShort(3, 0);
		send(60);
		PacketBuffer buf = payload();
		buf.writeByte(2, 0);
		buf.writeCString("Bob", (byte) 0);
		buf.writeCString("", (byte) 0);
		Definition.writeCp1252String(buf, "hi", (short) 313);
		send(90);
		friend(payload(), "Alice", 0, 0);
		send(91);
		Component2[] box = Component2.components[3];
		// The pass runs the box's transmit scripts, because the message and the friend list were
		// both stamped after the box was opened.
		MenuActions.interfaceStep();
		// The newest message on the bottom row, sender and text; the first friend.
		assertEquals("Bob", box[3].text);
		assertEquals("hi", box[6].text);
		assertEquals("Alice", box[8].text);
		// Nothing newer: the scripts do not run again.
		box[6].text = box[8].text = "";
		MenuActions.interfaceStep();
		assertEquals("", box[6].text);
		// A message in between two passes is newer than the last pass.
		Caches.addEntry(2, "Carol", "", "yo");
		MenuActions.interfaceStep();
		assertEquals("yo", box[6].text);
		// The earlier message moves up one row.
		assertEquals("hi", box[5].text);
		// The friend list did not change, so its script leaves the blanked friend box as it is.
		assertEquals("", box[8].text);
	}

	@Test
	void friendsListFillsAndSorts() throws Exception {
		PacketBuffer buf = payload();
		friend(buf, "Carol", 0, 1);
		friend(buf, "Alice", 3, 2);
		friend(buf, "Bob", 5, 0);
		// The player is on world 5, so Bob (world 5) leads, Alice (world 3) follows, and Carol
		// (world 0) comes last.
		client.currentWorld = stored(-99475413, 5);
		send(91);
		assertTrue(SceneTiles.sceneSprites.isLoaded((short) 0));
		// The list's own order: the player's world first, then the other online friends.
		assertArrayEquals(new String[] {"Bob", "Alice", "Carol"}, friendNames());
		// Op 3630 with flag 1 sorts by name from A to Z, and op 3639 applies the sort.
		scriptOp(3630, 1);
		assertEquals(1, ScriptRunner.execute(3639, null, false));
		assertArrayEquals(new String[] {"Alice", "Bob", "Carol"}, friendNames());

		buf = payload();
		buf.writeCString("Dave", (byte) 0);
		// Opcode 92 carries one more name; it is found by a lower-case Username, since names
		// compare after normalising.
		send(92);
		assertTrue(SceneTiles.sceneSprites.hasName(new Username("dave", InterfaceState.NAME_TYPE), 0));
	}

	@Test
	void eachSortOrder() {
		String[] names = {"Carol", "Alice", "Bob"};
		int[] worlds = {0, 3, 5};
		int[] ranks = {1, 2, 0};
		for (int i = 0; i < 3; ++i) {
			Friend f = (Friend) SceneTiles.sceneSprites.spriteList.insertNew(new Username(names[i], InterfaceState.NAME_TYPE), null, 0);
			f.world = worlds[i] * -663825937;
			f.rank = ranks[i] * 1860772603;
			// Fields are written in their stored forms; index runs 1, 2, 3 in insertion order.
			f.index = (i + 1) * 1037739243;
		}
		// Each case is a sort op and its flag. With worlds 0, 3, 5, indexes 1, 2, 3 and ranks 1,
		// 2, 0: op 3630 orders by name (flag 1 gives A to Z), ops 3631 and 3632 both follow the
		// order Carol, Alice, Bob that the worlds and the indexes share, and op 3634 with flag 1
		// puts the highest rank first (Alice 2, Carol 1, Bob 0).
		int[][] cases = {{3630, 1}, {3630, 0}, {3631, 1}, {3631, 0}, {3632, 1}, {3632, 0}, {3634, 1}, {3634, 0}};
		String[][] expected = {{"Alice", "Bob", "Carol"}, {"Carol", "Bob", "Alice"}, {"Carol", "Alice", "Bob"},
			{"Bob", "Alice", "Carol"}, {"Carol", "Alice", "Bob"}, {"Bob", "Alice", "Carol"}, {"Alice", "Carol", "Bob"},
			{"Bob", "Carol", "Alice"}};
		for (int i = 0; i < cases.length; ++i) {
			// Op 3628 runs before each case so that one case's sort key does not carry into the
			// next.
			assertEquals(1, ScriptRunner.execute(3628, null, false));
			scriptOp(cases[i][0], cases[i][1]);
			assertEquals(1, ScriptRunner.execute(3639, null, false));
			assertArrayEquals(expected[i], friendNames(), "op " + cases[i][0] + " flag " + cases[i][1]);
		}
		// A chain: rank first, ties by name.
		SceneTiles.sceneSprites.setRank("Bob", 2, (byte) 0);
		assertEquals(1, ScriptRunner.execute(3628, null, false));
		scriptOp(3634, 1);
		scriptOp(3630, 1);
		assertEquals(1, ScriptRunner.execute(3639, null, false));
		assertArrayEquals(new String[] {"Alice", "Bob", "Carol"}, friendNames());
	}

	@Test
	void worldChangeCancelledByItsOpposite() throws Exception {
		FriendList list = SceneTiles.sceneSprites.spriteList;
		PacketBuffer buf = payload();
		friend(buf, "Alice", 0, 0);
		send(91);
		// A friend who is offline from the first packet queues no change.
		assertEquals(null, list.changes.takeHeadD());
		buf = payload();
		friend(buf, "Alice", 4, 0);
		send(91);
		UserEntry change = (UserEntry) list.changes.takeHeadD();
		assertEquals(4, change.ordinal);
		buf = payload();
		friend(buf, "Alice", 0, 0);
		send(91);
		// The logout cancels the queued login, and no change of its own is queued.
		assertEquals(null, list.changes.takeHeadD());
		// The friend's world is back to 0 even though no change entry is left.
		assertEquals(0, ((Friend) list.get(0, 0)).world * 453016847);
	}

	@Test
	void reflectionCheckGetsItsAnswer() throws Exception {
		// The value the first check reads by reflection, expected back in the answer.
		client.gcLoad = 42;
		PacketBuffer buf = payload();
		// Three checks under request id 77, each a type byte, a class name and a field name.
		buf.writeByte(3, 0);
		buf.writeIntBE4(77, 0);
		buf.writeByte(0, 0);
		buf.writeCString("unnamed.client", (byte) 0);
		buf.writeCString("gcLoad", (byte) 0);
		buf.writeByte(2, 0);
		buf.writeCString("unnamed.NoSuchClass", (byte) 0);
		buf.writeCString("x", (byte) 0);
		buf.writeByte(0, 0);
		buf.writeCString("java.lang.String", (byte) 0);
		buf.writeCString("hash", (byte) 0);
		send(93);
		PacketBuffer answer = new PacketBuffer(lastSent());
		answer.position = 1325675955;
		// After the opcode comes a length byte equal to the bytes that follow it: data.length
		// minus the opcode and itself.
		assertEquals(answer.data.length - 2, answer.readUByte2(0));
		assertEquals(77, answer.readInt((byte) 3));
		// The first check's status 0, then the field's value 42.
		assertEquals(0, answer.readUByte2(0));
		assertEquals(42, answer.readInt((byte) 3));
		// An unknown class gives -1, a class of the runtime -2.
		assertEquals(-1, (byte) answer.readUByte2(0));
		assertEquals(-2, (byte) answer.readUByte2(0));
		// Reading the three answers stops four bytes before the end of the packet.
		assertEquals(answer.data.length - 4, answer.position * -823557765);
	}

	@Test
	void tradeHistoryFillsAndSorts() throws Exception {
		PacketBuffer buf = payload();
		// A short, a byte and then a count of 2 offers, each with a world (9, then 4) and zeroed
		// numbers.
		buf.writeShort(0, 0);
		buf.writeByte(0, 0);
		buf.writeShort(2, 0);
		for (int world : new int[] {9, 4}) {
			buf.writeCString("offer", (byte) 0);
			buf.writeCString("", (byte) 0);
			buf.writeShort(world, 0);
			buf.writeLong(0L);
			buf.writeIntBE4(0, 0);
			buf.writeIntBE4(0, 0);
		}
		send(94);
		// The offers come back ordered by world, 4 before 9, and the world is read back from the
		// width field.
		assertEquals(4, ((LoginScreen) EntryList.tradeHistory.entries.get(0)).width * -997401899);
		assertEquals(9, ((LoginScreen) EntryList.tradeHistory.entries.get(1)).width * -997401899);
	}

	@Test
	void huffmanRoundTrip() {
		PacketBuffer buf = new PacketBuffer(64);
		// The euro sign is in cp1252. The four a's cost 4 bits and the other 8 characters 9 bits
		// each, 76 bits or 10 bytes; with a count byte that makes 11 bytes, under the 13 of plain
		// text.
		String text = "a banana, \u20ac5";
		int written = Definition.writeCp1252String(buf, text, (short) 313);
		assertEquals(buf.position * -823557765, written);
		assertTrue(written < text.length() + 1);
		buf.position = 0;
		assertEquals(text, BufferStrings.readString(buf));
		// Reading consumes exactly the bytes written.
		assertEquals(written, buf.position * -823557765);
	}

	@Test
	void nameNormalisation() {
		Username a = new Username("  Big_Al ", InterfaceState.NAME_TYPE);
		// Case, surrounding spaces and underscores do not count, and hyphens count as spaces, so
		// all three forms are one name; dropping the space makes a different name.
		assertEquals(a, new Username("big al", InterfaceState.NAME_TYPE));
		assertEquals(a.hashCode(), new Username("BIG-AL", InterfaceState.NAME_TYPE).hashCode());
		assertNotEquals(a, new Username("bigal", InterfaceState.NAME_TYPE));
		// A name of only spaces has no encoded form.
		assertFalse(new Username("  ", InterfaceState.NAME_TYPE).hasEncodedName((byte) 0));
		assertEquals("Ab", NameCodecKt.decodeName(39));
	}
}

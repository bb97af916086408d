/*
 * Builds player-info, NPC-update, ground-item and varbit packets bit by bit, runs them through
 * client.handlePacket, and checks the actors, item piles and varps they produce. It also
 * unit-tests the varbit, definition-cache, health-bar and movement code those packets rest on. The
 * Bits writer assembles each payload and packet() copies it into the shared client.inBuffer.
 * reset() clears the static tables the handlers share, both before and after every test, so no
 * state carries over between tests. addPlayer2 only works after addLocalPlayer, because its update
 * keeps the local player that the first packet created.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Players, NPCs and ground items from their packets, and the rules they rest on. */
class ActorsTest {

	/** Bits written most significant first, as BitPacketBuffer.readBits reads them. */
	static final class Bits {
		/**
		 * Whole bytes go to out; acc collects the bits of the byte being built and n counts them,
		 * always 0 to 7 between calls.
		 */
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int acc;
		int n;

		/**
		 * Appends the low count bits of value, highest first. For example, put(3, 5) appends 1, 0,
		 * 1. A count of 0 appends nothing.
		 */
		Bits put(int count, int value) {
			for (int i = count - 1; i >= 0; --i) {
				// Shifting left and ORing in the next bit fills each byte most significant bit
				// first. acc is reset after 8 bits, so it never exceeds 255.
				acc = acc << 1 | (value >> i & 1);
				if (++n == 8) {
					out.write(acc);
					acc = n = 0;
				}
			}
			return this;
		}

		Bits bytes(int... values) {
			// Pads with zero bits up to the next byte boundary. With n = 3 it writes (8 - 3) % 8 =
			// 5 bits; with n = 0 the % 8 makes it 0, so an aligned stream gains no empty byte.
			// This is why bytes() with no arguments serves as an alignment step.
			put((8 - n) % 8, 0);
			for (int v : values) {
				put(8, v);
			}
			return this;
		}

		byte[] get() {
			// Aligns first, so a trailing partial byte is written out rather than lost.
			return bytes().out.toByteArray();
		}
	}

	/** A config archive holding the given files of one group; counts its reads. */
	static final class TestArchive extends Archive {
		/**
		 * Counts getFile calls, so tests can prove a definition was read from the archive only
		 * once.
		 */
		int reads;

		TestArchive(int group, byte[]... files) {
			super(false, false);
			// Forty group slots let any group index up to 39 be used; every group except the given
			// one stays null.
			this.files = new byte[40][][];
			this.files[group] = files;
		}

		@Override
		byte[] getFile(int group, int file, byte guard) {
			++reads;
			return super.getFile(group, file, guard);
		}

		/**
		 * The loading hooks do nothing, and every progress query reports 100, so the archive
		 * always appears fully loaded.
		 */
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
		public int getIndex() { return 2; }
	}

	/** A buffer to read the bits from, at bit 0. */
	static BitPacketBuffer reader(Bits bits) {
		// The buffer holds 64 bytes, so the bits given must fit in 64 bytes.
		BitPacketBuffer buffer = new BitPacketBuffer(64);
		byte[] data = bits.get();
		System.arraycopy(data, 0, buffer.data, 0, data.length);
		return buffer;
	}

	static void packet(int opcode, byte[] payload) throws Exception {
		System.arraycopy(payload, 0, client.inBuffer.data, 0, payload.length);
		// The handler reads from position 0, and the length passed is exactly the payload's
		// length, which the size check in the update-mask test relies on.
		client.inBuffer.position = 0;
		client.handlePacket(opcode, payload.length);
	}

	/** The player-info start: local player 1 on plane 1 at (50, 50), every other slot in region 0. */
	static void addLocalPlayer() throws Exception {
		// The 30-bit field packs plane, x and y as 1 << 28 | 50 << 14 | 50, so plane is in bits 28
		// and up, x in bits 14 to 27 and y in bits 0 to 13. Each of the 2046 slots from 2 to 2047
		// then gets an 18-bit zero.
		Bits bits = new Bits().bytes(0, 1).put(30, 1 << 28 | 50 << 14 | 50);
		for (int i = 2; i < 2048; ++i) {
			bits.put(18, 0);
		}
		packet(40, bits.get());
	}

	/** Player info that keeps the local player and adds player 2 at (52, 50) with a health bar at 15. */
	static void addPlayer2() throws Exception {
		Bits bits = new Bits().put(1, 0).put(2, 0).bytes();
		// The two 13-bit fields carry player 2's tile, 52 and 50. The closing 1-bit 0, 2-bit 3 and
		// 11-bit 2044 are the skip over the inactive slots that every later update in these tests
		// repeats.
		bits.put(1, 1).put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 1).put(1, 0).put(2, 3).put(11, 2044);
		// The update block is byte-aligned after the bits. Its last byte is 15 + 128, which the
		// tests read back as health 15.
		packet(41, bits.bytes(0x40, 0x80, 0xff, 0, 0, 0, 15 + 128).get());
	}

	@BeforeEach
	@AfterEach
	void reset() {
		// Runs before and after every test, so actors, caches and archives set by one test never
		// reach another.
		Arrays.fill(client.actors, null);
		Arrays.fill(client.npcs, null);
		Arrays.fill(PlayerSyncReader.updateFlags, (byte) 0);
		Arrays.fill(PlayerSyncReader.updateBuffers, null);
		PlayerSyncReader.localCount = PlayerSyncReader.inactiveCount = 0;
		client.npcCount = client.localIndex = client.cycle = client.lastPlane = WorldState.plane = 0;
		PacketSender.instanceCount = MapOrigin.baseY = 0;
		CameraController.sharedBuffer = null;
		client.groundItems = new RequestQueue[4][104][104];
		SceneHolder.scene = null;
		HealthBarDefinition.definitionCache.clear();
		NpcDefinition.definitions.clear();
		VarbitDefinition.varbitCache.clear();
		// An empty group-9 archive replaces whatever an earlier test left behind.
		ChatMessage.archive = new TestArchive(9);
		ChatMessage.cache.clear();
	}

	@Test
	void packetsAddMoveAndTickPlayersAndNpcs() throws Exception {
		client host = client.instance;
		// A fresh client with no-op callbacks is used for the game step, and the finally block
		// puts the original instance back even if an assertion fails.
		client.instance = new client();
		client.instance.setCallbacks(new net.runelite.client.callback.Callbacks() {
			public void post(Class<?> type, Object event) {}
			public java.awt.event.MouseWheelEvent mouseWheelMoved(java.awt.event.MouseWheelEvent event) { return event; }
		});
		try {
			tickPlayersAndNpcs();
		} finally {
			client.instance = host;
		}
	}

	void tickPlayersAndNpcs() throws Exception {
		client.cycle = 717355251;
		// The packets and the game step run against SceneHolder.scene, so a 4-plane 104 by 104
		// scene must exist first.
		SceneHolder.scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
		addLocalPlayer();
		Actor local = client.actors[1];
		// Adding the local player also makes it CameraController.sharedBuffer.
		assertSame(local, CameraController.sharedBuffer);
		assertEquals(50, local.tileX[0]);
		assertEquals(1, local.plane * -58712163);
		assertEquals(1, WorldState.plane * -311647147);

		// Group 33 holds the single health-bar definition that player 2's update block refers to;
		// it must be set before addPlayer2.
		HealthBarDefinition.archive = new TestArchive(33, new byte[][] {{5, 0, 30, 0}});
		addPlayer2();
		Actor other = client.actors[2];
		assertEquals(52, other.tileX[0]);
		assertEquals(15, ((HealthBarUpdate) other.healthBars.get(0).updates.first()).health);

		// player 1 skips, player 2 walks east, the inactive slots skip
		packet(41, new Bits().bytes().put(1, 0).put(2, 0).put(1, 1).put(1, 0).put(2, 1).put(3, 4).bytes()
				.put(1, 0).put(2, 3).put(11, 2044).get());
		assertEquals(53, other.tileX[0]);

		// The first packet adds NPC 5. The second keeps that one NPC and walks it a step, leaving
		// it at tile y 41. Each NPC packet ends with a 15-bit 32767 after its additions.
		packet(42, new Bits().put(8, 0).put(15, 5).put(8, 40).put(8, 40).put(16, 0).put(15, 32767).get());
		packet(42, new Bits().put(8, 1).put(1, 1).put(2, 1).put(3, 6).put(1, 0).put(15, 32767).get());
		Npc npc = client.npcs[5];
		assertEquals(41, npc.tileY[0]);

		client.lastPlane = 797214045; // the minimap is already drawn for plane 1
		client.gameStep();
		// both turn (from facing south) as they walk, so they step 2 units
		assertEquals(52 * 128 + 64 + 2, other.sceneX * 1884598383);
		assertEquals(40 * 128 + 64 + 2, npc.sceneY * -1632465489);
		// After one step the bar is still shown, since its update has not yet expired.
		assertEquals(1, other.healthBars.size());
	}

	@Test
	void groundItemAndVarbitPacketsDecodeTheirDefinitions() throws Exception {
		// Two definitions in group 10: file 0 is named "C" with price 1, and file 1 is named "S"
		// with price 100.
		NpcDefinition.archive = new TestArchive(10, new byte[] {2, 0, 'C', 0, 11, 12, 0, 0, 0, 1, 0}, new byte[] {2, 0, 'S', 0, 12, 0, 0, 0, 100, 0});
		SceneHolder.scene = new SceneGraph(4, 104, 104, SceneBuilder.heights);
		// 1000 coins (price 1, stacked: 1 * 1001) outweigh a sword (100)
		packet(43, new Bits().bytes(7, 8, 0, 1, 0, 0, 0, 100).get());
		packet(43, new Bits().bytes(7, 8, 0, 0, 0, 0, 3, 232).get());
		ItemPile pile = SceneHolder.scene.itemPiles[0][7][8];
		assertEquals(0, pile.first.id * -431370449);
		assertEquals(1, pile.second.id * -431370449);
		assertEquals("C", NpcDefinition.getDefinition(0).name);
		// Quantity 0 removes item 0 from the tile, so item 1 becomes the top of the pile.
		packet(43, new Bits().bytes(7, 8, 0, 0, 0, 0, 0, 0).get());
		assertEquals(1, SceneHolder.scene.itemPiles[0][7][8].first.id * -431370449);
		// Removing the last item clears both the scene pile and the client's list for the tile.
		packet(43, new Bits().bytes(7, 8, 0, 1, 0, 0, 0, 0).get());
		assertNull(SceneHolder.scene.itemPiles[0][7][8]);
		assertNull(client.groundItems[0][7][8]);

		// Only file 3 of group 14 exists. Packet 44 sets varbit 3 to 9, and the expected 0x90 is 9
		// placed at bit 4 of varp 5.
		VarbitDefinition.varbitArchive = new TestArchive(14, null, null, null, new byte[] {1, 0, 5, 4, 7, 0});
		packet(44, new Bits().bytes(0, 3, 0, 0, 0, 9).get());
		assertEquals(0x90, VarBits.varpValues[5]);
		// varpValues is static, so the test puts it back to 0.
		VarBits.varpValues[5] = 0;
	}

	@Test
	void varbitsSetOnlyTheirBitsAndDropValuesTooLarge() {
		TestArchive archive = new TestArchive(14, new byte[] {1, 0, 6, 4, 7, 0});
		VarbitDefinition.varbitArchive = archive;
		VarBits.varpValues[6] = 0xf00f;
		// 9 goes into bits 4 to 7 of 0xf00f, which gives 0xf09f; the bits outside the field are
		// kept.
		VarBits.setVarbit(0, 9);
		assertEquals(0xf09f, VarBits.varpValues[6]);
		assertEquals(9, VarBits.getVarbit(0));
		// 20 does not fit in the 4-bit field, whose maximum is 15. The field reads 0 afterwards,
		// and the varp goes back to 0xf00f.
		VarBits.setVarbit(0, 20);
		assertEquals(0, VarBits.getVarbit(0));
		assertEquals(0xf00f, VarBits.varpValues[6]);
		assertEquals(1, archive.reads, "the definition is read once, then cached");
		VarBits.varpValues[6] = 0;
	}

	@Test
	void definitionsAreCachedEvenWhenTheFileIsMissing() {
		TestArchive archive = new TestArchive(33);
		HealthBarDefinition.archive = archive;
		// A missing file still yields a definition with default values, and that definition is
		// cached under its id.
		HealthBarDefinition first = HealthBarDefinition.getDefinition(0);
		assertSame(first, HealthBarDefinition.getDefinition(0));
		assertEquals(70, first.borderColor * -74768593);
		assertEquals(1, archive.reads);
	}

	@Test
	void healthBarsKeepTheFourLatestUpdatesInOrder() {
		HealthBarDefinition definition = new HealthBarDefinition();
		HealthBar bar = new HealthBar(definition);
		// Six updates arrive out of order at cycles 10, 20, 30, 40, 35 and 5, each using its cycle
		// as its health.
		for (int cycle : new int[] {10, 20, 30, 40, 35, 5}) {
			bar.addUpdateChecked(cycle, cycle, cycle, 0, 0);
		}
		// A second update at cycle 30 replaces the first one, so health 7 takes the place of 30.
		bar.addUpdateChecked(30, 7, 7, 0, 0);
		int[] health = new int[4];
		int i = 0;
		for (HealthBarUpdate u = (HealthBarUpdate) bar.updates.first(); u != null; u = (HealthBarUpdate) bar.updates.next()) {
			health[i++] = u.health;
		}
		// Only the four latest cycles are kept, in cycle order: 20, 30, 35, 40. The updates at 10
		// and 5 are dropped.
		assertArrayEquals(new int[] {20, 7, 35, 40}, health);
		// At cycle 32 the nearest earlier update is the one at 30, which has health 7.
		assertEquals(7, bar.findNearestUpdateChecked(32, (byte) 0).health);
		assertNull(bar.findNearestUpdateChecked(40 + 70, (byte) 0), "an update shows for the definition's 70 cycles");
		// Once every update has expired, the bar reports itself empty.
		assertTrue(bar.isEmptyChecked((byte) 0));
	}

	@Test
	void playersAreAddedOnceMovedAndRemoved() throws Exception {
		addLocalPlayer();
		addPlayer2();
		// an add for a slot already taken is a stream error
		BitPacketBuffer add = reader(new Bits().put(2, 0).put(1, 0).put(26, 0).put(1, 0));
		assertThrows(RuntimeException.class, () -> MovementType.decodeUpdate(add, 2, 751514225));

		// a two-tile step (code 15: +2, +2), then leaving the view with a plane change remembered
		PlayerSyncReader.readPlayerMovement(reader(new Bits().put(1, 0).put(2, 2).put(4, 15)), 2);
		assertEquals(54, client.actors[2].tileX[0]);
		assertEquals(52, client.actors[2].tileY[0]);
		// Player 2 leaves the view, so its slot becomes null, while plane 3 is kept in bits 28 and
		// up of its encoded position.
		PlayerSyncReader.readPlayerMovement(reader(new Bits().put(1, 0).put(2, 0).put(1, 1).put(2, 1).put(2, 3)), 2);
		assertNull(client.actors[2]);
		assertEquals(3, PlayerSyncReader.encodedPositions[2] >> 28);
		// the local player cannot leave its own view
		BitPacketBuffer self = reader(new Bits().put(1, 0).put(2, 0));
		assertThrows(RuntimeException.class, () -> PlayerSyncReader.readPlayerMovement(self, 1));
	}

	@Test
	void aPlayerBackInViewFacesAsItLeft() throws Exception {
		addLocalPlayer();
		addPlayer2();
		// turned to 1024, player 2 leaves the view and comes back on its tile
		client.actors[2].targetOrientation = 1024 * 1372522661;
		PlayerSyncReader.readPlayerMovement(reader(new Bits().put(1, 0).put(2, 0).put(1, 0)), 2);
		MovementType.decodeUpdate(reader(new Bits().put(2, 0).put(1, 0).put(13, 52).put(13, 50).put(1, 0)), 2, 751514225);
		assertEquals(1024, client.actors[2].targetOrientation * 1438228269);
	}

	@Test
	void updateMasksReadTheirBlocksAndTheSizeMustMatch() throws Exception {
		addLocalPlayer();
		addPlayer2();
		// player 2 flagged, staying: 0x08 extends the mask with a second byte (0x0128: actions, text)
		packet(41, new Bits().put(1, 0).put(2, 0).put(1, 1).put(1, 1).put(2, 0).bytes().put(1, 0).put(2, 3).put(11, 2044)
				.bytes(0x28, 0x01, 'h', 'i', 0, 'A', 0, 'B', 0, 'C', 0).get());
		Actor other = client.actors[2];
		assertEquals("hi", other.overheadText);
		assertArrayEquals(new String[] {"A", "B", "C"}, other.actions);
		// Overhead text is given a display time of 150 cycles.
		assertEquals(150, other.overheadCycle * 319208211);
		// a size larger than the bytes the blocks take is a stream error
		byte[] payload = new Bits().put(1, 0).put(2, 0).bytes().put(1, 0).put(2, 0).bytes().put(1, 0).put(2, 3).put(11, 2044).get();
		assertThrows(RuntimeException.class, () -> packet(41, Arrays.copyOf(payload, payload.length + 1)));
	}

	@Test
	void npcUpdatesMoveQueueAndRemove() throws Exception {
		// Adds NPCs 5, 6 and 7 in a row at x 40, 41 and 42, all at y 40.
		packet(42, new Bits().put(8, 0).put(15, 5).put(8, 40).put(8, 40).put(16, 0).put(15, 6).put(8, 41).put(8, 40).put(16, 0)
				.put(15, 7).put(8, 42).put(8, 40).put(16, 0).put(15, 32767).get());
		// 5 runs two steps and is flagged, 6 is removed, 7 is past the count and leaves too
		packet(42, new Bits().put(8, 2).put(1, 1).put(2, 2).put(3, 4).put(3, 4).put(1, 1).put(1, 1).put(2, 3)
				.put(15, 32767).get());
		// NPC 5 ran two steps east, from 40 to 42.
		assertEquals(42, client.npcs[5].tileX[0]);
		assertEquals(1, client.npcCount * 134647317);
		assertEquals(1, client.npcUpdateCount * 1857623211);
		assertEquals(5, client.npcUpdateIndices[0]);
		assertEquals(2, client.removedNpcCount * 935391775);
		// Removals are listed with NPCs past the count first, 7, and then the explicitly removed
		// 6.
		assertEquals(7, client.removedNpcIndices[0]);
		assertEquals(6, client.removedNpcIndices[1]);
		// more NPCs than are known is a stream error
		assertThrows(RuntimeException.class, () -> packet(42, new Bits().put(8, 2).get()));
	}
}

/*
 * Gives each server packet opcode from 0 to 85 one shared constant, so code can hold and compare
 * packet types by reference, as PacketSender does for the current packet and the three before it.
 * Each constant's id is its opcode, fixed when it is built. The class also holds flushNodes, which
 * walks client.entityQueue once per frame. Spot animations whose end cycle has passed are
 * unlinked. Those not yet started, or on another plane, are left waiting. The rest step their
 * animation on and are handed to the scene.
 */
package unnamed;

/**
 * The type of a packet from the game server, by its opcode (PACKET_n has opcode n). PacketSender
 * keeps the current packet's type and the three before it.
 */
public class PacketNode {
	/**
	 * Each constant is built with the number in its name, so PACKET_n.id is n, and the opcodes run
	 * without gaps from 0 to 85.
	 */
	static final PacketNode PACKET_0 = new PacketNode(0);
	static final PacketNode PACKET_1 = new PacketNode(1);
	static final PacketNode PACKET_2 = new PacketNode(2);
	static final PacketNode PACKET_3 = new PacketNode(3);
	static final PacketNode PACKET_4 = new PacketNode(4);
	static final PacketNode PACKET_5 = new PacketNode(5);
	static final PacketNode PACKET_6 = new PacketNode(6);
	static final PacketNode PACKET_7 = new PacketNode(7);
	static final PacketNode PACKET_8 = new PacketNode(8);
	static final PacketNode PACKET_9 = new PacketNode(9);
	static final PacketNode PACKET_10 = new PacketNode(10);
	static final PacketNode PACKET_11 = new PacketNode(11);
	static final PacketNode PACKET_12 = new PacketNode(12);
	static final PacketNode PACKET_13 = new PacketNode(13);
	static final PacketNode PACKET_14 = new PacketNode(14);
	static final PacketNode PACKET_15 = new PacketNode(15);
	static final PacketNode PACKET_16 = new PacketNode(16);
	static final PacketNode PACKET_17 = new PacketNode(17);
	static final PacketNode PACKET_18 = new PacketNode(18);
	static final PacketNode PACKET_19 = new PacketNode(19);
	static final PacketNode PACKET_20 = new PacketNode(20);
	static final PacketNode PACKET_21 = new PacketNode(21);
	static final PacketNode PACKET_22 = new PacketNode(22);
	static final PacketNode PACKET_23 = new PacketNode(23);
	static final PacketNode PACKET_24 = new PacketNode(24);
	static final PacketNode PACKET_25 = new PacketNode(25);
	static final PacketNode PACKET_26 = new PacketNode(26);
	static final PacketNode PACKET_27 = new PacketNode(27);
	static final PacketNode PACKET_28 = new PacketNode(28);
	static final PacketNode PACKET_29 = new PacketNode(29);
	static final PacketNode PACKET_30 = new PacketNode(30);
	static final PacketNode PACKET_31 = new PacketNode(31);
	static final PacketNode PACKET_32 = new PacketNode(32);
	static final PacketNode PACKET_33 = new PacketNode(33);
	static final PacketNode PACKET_34 = new PacketNode(34);
	static final PacketNode PACKET_35 = new PacketNode(35);
	static final PacketNode PACKET_36 = new PacketNode(36);
	static final PacketNode PACKET_37 = new PacketNode(37);
	static final PacketNode PACKET_38 = new PacketNode(38);
	static final PacketNode PACKET_39 = new PacketNode(39);
	static final PacketNode PACKET_40 = new PacketNode(40);
	static final PacketNode PACKET_41 = new PacketNode(41);
	static final PacketNode PACKET_42 = new PacketNode(42);
	static final PacketNode PACKET_43 = new PacketNode(43);
	static final PacketNode PACKET_44 = new PacketNode(44);
	static final PacketNode PACKET_45 = new PacketNode(45);
	static final PacketNode PACKET_46 = new PacketNode(46);
	static final PacketNode PACKET_47 = new PacketNode(47);
	static final PacketNode PACKET_48 = new PacketNode(48);
	static final PacketNode PACKET_49 = new PacketNode(49);
	static final PacketNode PACKET_50 = new PacketNode(50);
	static final PacketNode PACKET_51 = new PacketNode(51);
	static final PacketNode PACKET_52 = new PacketNode(52);
	static final PacketNode PACKET_53 = new PacketNode(53);
	static final PacketNode PACKET_54 = new PacketNode(54);
	static final PacketNode PACKET_55 = new PacketNode(55);
	static final PacketNode PACKET_56 = new PacketNode(56);
	static final PacketNode PACKET_57 = new PacketNode(57);
	static final PacketNode PACKET_58 = new PacketNode(58);
	static final PacketNode PACKET_59 = new PacketNode(59);
	static final PacketNode PACKET_60 = new PacketNode(60);
	static final PacketNode PACKET_61 = new PacketNode(61);
	static final PacketNode PACKET_62 = new PacketNode(62);
	static final PacketNode PACKET_63 = new PacketNode(63);
	static final PacketNode PACKET_64 = new PacketNode(64);
	static final PacketNode PACKET_65 = new PacketNode(65);
	static final PacketNode PACKET_66 = new PacketNode(66);
	static final PacketNode PACKET_67 = new PacketNode(67);
	static final PacketNode PACKET_68 = new PacketNode(68);
	static final PacketNode PACKET_69 = new PacketNode(69);
	static final PacketNode PACKET_70 = new PacketNode(70);
	static final PacketNode PACKET_71 = new PacketNode(71);
	static final PacketNode PACKET_72 = new PacketNode(72);
	static final PacketNode PACKET_73 = new PacketNode(73);
	static final PacketNode PACKET_74 = new PacketNode(74);
	static final PacketNode PACKET_75 = new PacketNode(75);
	static final PacketNode PACKET_76 = new PacketNode(76);
	static final PacketNode PACKET_77 = new PacketNode(77);
	static final PacketNode PACKET_78 = new PacketNode(78);
	static final PacketNode PACKET_79 = new PacketNode(79);
	static final PacketNode PACKET_80 = new PacketNode(80);
	static final PacketNode PACKET_81 = new PacketNode(81);
	static final PacketNode PACKET_82 = new PacketNode(82);
	static final PacketNode PACKET_83 = new PacketNode(83);
	static final PacketNode PACKET_84 = new PacketNode(84);
	static final PacketNode PACKET_85 = new PacketNode(85);
	/**
	 * The opcode this type stands for; it is final, so a constant's opcode never changes.
	 */
	final int id;

	/**
	 * The constructor is package-private, so only code in this package can make new types.
	 */
	PacketNode(int id) {
		this.id = id;
	}

	/**
	 * Adds the still spot animations of client.entityQueue (graphics played on a tile, cleared when
	 * the region shifts) to the scene for this frame: those past their end cycle are dropped, those
	 * not started yet or on another plane wait; the others step their animation on.
	 */
	static void flushNodes(byte guard) {
		// The queue is walked with first and next, and expired spots are unlinked inside the same
		// loop.
		for (SpotAnimation spot = (SpotAnimation) client.entityQueue.first(); spot != null; spot = (SpotAnimation) client.entityQueue.next()) {
			// Expiry is tested first, so a spot past its end cycle is removed even when it is on
			// another plane.
			if (client.cycle * -462561221 > spot.endCycle * 1869679465) {
				spot.unlink();
			} else if (spot.plane * 240131071 == WorldState.plane * -311647147 && client.cycle * -462561221 >= spot.startCycle * -1504161017) {
				// The animation advances by client.cycleDelta before the spot is added, so the
				// scene gets the frame just reached.
				spot.advance(client.cycleDelta * -1005084219, 0);
				// The spot goes in at its own plane and position, with tag -1L. Because each frame
				// adds it again, it appears only in frames where this loop reaches it.
				SceneHolder.scene.addEntity(spot.plane * 240131071, (int) spot.x, (int) spot.y, (int) spot.z, 60, spot, 0, -1L, false);
			}
		}
	}
}

/*
 * Provides two static steps that act on shared client and PlayerSyncReader state; the instance
 * fields other than seed are never set in this class. resetTempMenu performs the pending
 * MenuState.tempMenuAction at a screen position and clears it. readPlayerAdd reads the initial
 * player bitstream: it places a new local Actor from a 30-bit packed position, then reads an
 * 18-bit packed region for every other slot up to 2047, resetting that slot's tracking arrays and
 * queuing it as inactive.
 */
package unnamed;

public class PlayerSync {
    static final int FLAG_LIMIT = 2;

    int seed;
    int[] ids;
    String[] names;
    public static final int ID_CONST = 19136899;
    public static final int VERSION_CONST = 1010;
    static final int MASK_CONST = 58;
    PacketBuffer decoder;

    PlayerSync() {
        try {
            this.seed = -992176271;
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bp.<init>(").append(')').toString());
        }
    }

    static void resetTempMenu(int x, int y, byte dummy) {
        try {
            MenuAction ma = MenuState.tempMenuAction;
            // tempMenuAction must be non-null here; a NullPointerException would be rethrown
            // through wrapException. menuText fills both text arguments.
            MenuActions.perform(ma.menuParam * 1847436075, ma.menuId * -833920995, ma.menuType * -1626023363, ma.menuFlags * 1315061643, ma.menuText, ma.menuText, x, y, 1756458373);
            // Cleared after performing, so the same action is not run again, and then the change
            // is reported with -1.
            MenuState.tempMenuAction = null;
            client.onTempMenuActionChanged(-1);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bp.je(").append(')').toString());
        }
    }

    static final void readPlayerAdd(final BitPacketBuffer br, final int maxPlayers) {
        try {
            br.setBitPosition(-340073235);
            int ourIndex = client.localIndex * 108652351;
            Actor[] playerSlots = client.actors;
            Actor ourPlayer = new Actor();

            // Replaces whatever Actor occupied the local slot.
            playerSlots[ourIndex] = ourPlayer;
            client.cachedPlayersChanged(ourIndex);
            CameraController.sharedBuffer = ourPlayer;
            ourPlayer.index = ourIndex * 760745965;

            // 30 bits hold the plane in the top 2, x in the next 14 and y in the low 14. Example:
            // (1<<28)|(3200<<14)|3200 decodes to plane 1, x 3200, y 3200.
            int decoded = br.readBits(30, 912146837);
            byte heightEncoded = (byte)(decoded >> 28);
            int xEncoded = decoded >> 14 & 16383;
            int yEncoded = decoded & 16383;

            ourPlayer.tileX[0] = xEncoded - 1606787637 * PacketSender.instanceCount;
            // Tile times 128 plus size times 64 places the actor at the centre of its footprint
            // before scaling. Example: tile 10 and size 1 give 1344.
            ourPlayer.sceneX = ((ourPlayer.tileX[0] << 7) + (ourPlayer.getSize(910894704) << 6)) * 1385868943;
            ourPlayer.tileY[0] = yEncoded - MapOrigin.baseY * 207475119;
            ourPlayer.sceneY = ((ourPlayer.tileY[0] << 7) + (ourPlayer.getSize(929211365) << 6)) * -105977521;
            WorldState.plane = (ourPlayer.plane = heightEncoded * 1185308341) * 1720751657;
            if (null != PlayerSyncReader.updateBuffers[ourIndex]) {
                // A pending update buffer for the local slot requires maxPlayers above 670271749,
                // or the method throws.
                if (maxPlayers <= 670271749) {
                    throw new IllegalStateException();
                }
                ourPlayer.applyUpdate(PlayerSyncReader.updateBuffers[ourIndex], (byte)15);
            }

            PlayerSyncReader.localCount = 0;
            // The local list is reset to hold only our own index.
            PlayerSyncReader.localIndices[(PlayerSyncReader.localCount += 176856783) * 1067165743 - 1] = ourIndex;
            PlayerSyncReader.updateFlags[ourIndex] = 0;
            PlayerSyncReader.inactiveCount = 0;

            for (int i = 1; i < 2048; i++) {
                // Each iteration throws unless maxPlayers exceeds 670271749, so callers must pass
                // a larger value.
                if (maxPlayers <= 670271749) {
                    throw new IllegalStateException();
                }
                if (ourIndex == i)
                {
                    if (maxPlayers <= 670271749) {
                        throw new IllegalStateException();
                    }
                } else {
                    // 18 bits: plane in the top two, region x in the middle byte, region y in the low byte
                    decoded = br.readBits(18, 912146837);

                    PlayerSyncReader.encodedPositions[i] = (decoded & 0xff) + ((decoded >> 16 << 28) + ((decoded >> 8 & 0xff) << 14));
                    PlayerSyncReader.moveSpeeds[i] = 0;
                    PlayerSyncReader.cachedStates[i] = -1;
                    // Every slot from 1 to 2047 except our own is queued as inactive; slot 0 is
                    // never read by this loop.
                    PlayerSyncReader.inactiveIndices[(PlayerSyncReader.inactiveCount -= 1813338031) * -2082496335 - 1] = i;
                    PlayerSyncReader.updateFlags[i] = 0;
                }
            }

            // Aligns the reader to the next byte boundary, so the reads that follow start on a
            // whole byte.
            br.skipToByte(-1798172664);
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bp.s(").append(')').toString());
        }
    }
}

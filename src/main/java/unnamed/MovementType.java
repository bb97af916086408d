/*
 * Defines three fixed movement-type constants, each holding kind, group and threshold values, with
 * tests that compare a float against the stored threshold. Also holds a static decoder that reads
 * a 2-bit update type from a BitPacketBuffer. For type 0 it creates a new Actor at a position
 * taken from PlayerSyncReader.encodedPositions. For types 1 to 3 it only rewrites that packed
 * position, and only type 0 returns true. Every method that catches a RuntimeException rethrows it
 * through SceneUtil.wrapException with a short tag.
 */
package unnamed;

public class MovementType {
    /**
     * True when value is at least the stored threshold after it is multiplied back by the
     * constant; reachesLimit computes exactly the same test.
     */
    boolean reachesThreshold(float value) {
        return value >= (float) (1954115307 * this.threshold);
    }

    /**
     * Same comparison as reachesThreshold, except that a passing value combined with the one
     * rejected guard value throws instead of returning true.
     */
    boolean reachesThresholdChecked(float value, int guard) {
        try {
            if (value >= (float) (1954115307 * this.threshold)) {
                if (guard == -1386119925) {
                    throw new IllegalStateException();
                }

                return true;
            }

            return false;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "e.j(" + ')');
        }
    }

    /**
     * Shifts right by 16 and masks one bit, so only bit 16 matters: flags 0x10000 gives true,
     * while 0xFFFF gives false.
     */
    static boolean isFlagSet(long flags) {
        try {
            return 1 == (int) (flags >>> 16 & 1L);
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "e.n(" + ')');
        }
    }

    /**
     * Builds a new array on each call in the order STANDARD, FULL, HALF, so a caller may change
     * its copy without affecting other callers.
     */
    static MovementType[] values() {
        return new MovementType[]{STANDARD, FULL, HALF};
    }

    boolean reachesLimit(float value) {
        return value >= (float) (1954115307 * this.threshold);
    }

    /**
     * STANDARD is built by its field initializer, which runs before the static block at the end
     * that builds HALF and FULL.
     */
    public static final MovementType STANDARD = new MovementType(1, 0, 4);

    /**
     * Each argument is stored multiplied by a fixed constant rather than as given; the threshold
     * tests above multiply the stored field by another constant before comparing.
     */
    MovementType(int kind, int group, int threshold) {
        try {
            this.kind = -1396644575 * kind;
            this.group = group * -783113795;
            this.threshold = threshold * -1749104189;
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "e.<init>(" + ')');
        }
    }

    final int kind;
    public static final MovementType HALF;
    /**
     * Returns the same fresh array as values(); the guard argument is not read.
     */
    static MovementType[] valuesCopy(int guard) {
        try {
            return new MovementType[]{STANDARD, FULL, HALF};
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "e.s(" + ')');
        }
    }

    final int group;
    final int threshold;
    public static final MovementType FULL;

    /**
     * Returns true only when a new actor was created; the other update types just rewrite
     * encodedPositions[index] and return false.
     */
    static boolean decodeUpdate(BitPacketBuffer buffer, int index, int guard) {
        try {
            int updateType = buffer.readBits(2, 912146837);
            // positions are packed as plane << 28 | regionX << 14 | regionY
            if (0 == updateType) {
                // A set leading bit first decodes another update for the same index recursively;
                // the result of that nested call is discarded.
                if (buffer.readBits(1, 912146837) != 0) {
                    if (guard != 751514225) {
                        throw new IllegalStateException();
                    }

                    decodeUpdate(buffer, index, 751514225);
                }

                // Two 13-bit local coordinates follow, later added to the region values shifted
                // left by 13.
                int localX = buffer.readBits(13, 912146837);
                int localY = buffer.readBits(13, 912146837);
                boolean flagged;
                if (buffer.readBits(1, 912146837) == 1) {
                    if (guard != 751514225) {
                        throw new IllegalStateException();
                    }

                    flagged = true;
                } else {
                    flagged = false;
                }

                boolean needsUpdate = flagged;
                if (needsUpdate) {
                    if (guard != 751514225) {
                        throw new IllegalStateException();
                    }

                    int[] indices = PlayerSyncReader.updatedIndices;
                    // The shared counter is advanced by a constant and scaled when read, and the
                    // index is stored in the slot just before the new count.
                    int count = PlayerSyncReader.updatedCount += 1560761723;
                    indices[count * 504447411 - 1] = index;
                }

                // The slot must be empty; an existing actor raises a RuntimeException, which the
                // catch below wraps.
                if (client.actors[index] != null) {
                    if (guard != 751514225) {
                        throw new IllegalStateException();
                    }

                    throw new RuntimeException();
                }

                // The new actor is stored in client.actors first, then gets the data
                // PlayerSyncReader cached for this index: update buffer, orientation, interacting
                // index and move type.
                Actor player = client.actors[index] = new Actor();
                client.cachedPlayersChanged(index);
                player.index = index * 760745965;
                if (null != PlayerSyncReader.updateBuffers[index]) {
                    if (guard != 751514225) {
                        throw new IllegalStateException();
                    }

                    player.applyUpdate(PlayerSyncReader.updateBuffers[index], (byte) 77);
                }

                player.targetOrientation = PlayerSyncReader.moveSpeeds[index] * 1372522661;
                player.interactingIndex = 677704353 * PlayerSyncReader.cachedStates[index];
                player.interactingChanged(-1);
                int position = PlayerSyncReader.encodedPositions[index];
                // Example: position (1 << 28) | (50 << 14) | 40 unpacks to plane 1, regionX 50,
                // regionY 40.
                int plane = position >> 28;
                int regionX = position >> 14 & 255;
                int regionY = position & 255;
                player.pathTraversal[0] = PlayerSyncReader.moveTypes[index];
                player.plane = (byte) plane * 1185308341;
                // World coordinates are the region shifted left by 13 plus the local value, minus
                // the base offsets; regionX 50 with localX 100 gives 409600 + 100 before the
                // subtraction.
                player.teleport((regionX << 13) + localX - 1606787637 * PacketSender.instanceCount, localY + (regionY << 13) - 207475119 * MapOrigin.baseY, -2093655586);
                player.pendingTeleport = false;
                return true;
            } else if (1 == updateType) {
                if (guard != 751514225) {
                    throw new IllegalStateException();
                } else {
                    // Type 1 adds a 2-bit delta to the plane, wrapping with & 3 (plane 3 plus 2
                    // gives 1), and keeps the low 28 bits untouched.
                    int planeDelta = buffer.readBits(2, 912146837);
                    int position = PlayerSyncReader.encodedPositions[index];
                    PlayerSyncReader.encodedPositions[index] = (((planeDelta + (position >> 28)) & 3) << 28) + (position & 268435455);
                    return false;
                }
            } else if (2 == updateType) {
                if (guard != 751514225) {
                    throw new IllegalStateException();
                } else {
                    // The 5 bits split into a 2-bit plane delta and a 3-bit direction; bits 22
                    // (binary 10110) give planeDelta 2 and direction 6.
                    int bits = buffer.readBits(5, 912146837);
                    int planeDelta = bits >> 3;
                    int direction = bits & 7;
                    int position = PlayerSyncReader.encodedPositions[index];
                    int plane = ((position >> 28) + planeDelta) & 3;
                    int regionX = position >> 14 & 255;
                    int regionY = position & 255;
                    // Direction steps by value: 0 gives (-1,-1), 1 gives (0,-1), 2 gives (+1,-1),
                    // 3 gives (-1,0), 4 gives (+1,0), 5 gives (-1,+1), 6 gives (0,+1), 7 gives
                    // (+1,+1).
                    if (0 == direction) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        --regionX;
                        --regionY;
                    }

                    if (direction == 1) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        --regionY;
                    }

                    if (direction == 2) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        ++regionX;
                        --regionY;
                    }

                    if (3 == direction) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        --regionX;
                    }

                    if (direction == 4) {
                        ++regionX;
                    }

                    if (5 == direction) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        --regionX;
                        ++regionY;
                    }

                    if (direction == 6) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        ++regionY;
                    }

                    if (7 == direction) {
                        if (guard != 751514225) {
                            throw new IllegalStateException();
                        }

                        ++regionX;
                        ++regionY;
                    }

                    PlayerSyncReader.encodedPositions[index] = (regionX << 14) + (plane << 28) + regionY;
                    return false;
                }
            } else {
                // Type 3 reads 18 bits: a 2-bit plane delta and 8-bit X and Y deltas. Each sum is
                // masked to 8 bits, so regionX 250 plus deltaX 10 wraps to 4.
                int bits = buffer.readBits(18, 912146837);
                int planeDelta = bits >> 16;
                int deltaX = bits >> 8 & 255;
                int deltaY = bits & 255;
                int position = PlayerSyncReader.encodedPositions[index];
                PlayerSyncReader.encodedPositions[index] = (position + deltaY & 255) + ((((position >> 28) + planeDelta) & 3) << 28) + (((position >> 14) + deltaX & 255) << 14);
                return false;
            }
        } catch (RuntimeException exception) {
            throw SceneUtil.wrapException(exception, "e.n(" + ')');
        }
    }

    static {
        HALF = new MovementType(0, 1, 2);
        FULL = new MovementType(2, 2, 0);
    }
}

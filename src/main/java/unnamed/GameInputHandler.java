/*
 * A linked-list node that carries four object references (an InstrumentPatch, a RawSound, a
 * DataBuffer and an Animation), a run of int layout and index fields, and the synth voice fields
 * at the end. Four instance methods release those references by storing null, and they leave every
 * int field as it is. The two static methods work on static state held in other classes.
 * updateWidgetState sets client.widgetFlag from box tests on the current position.
 * processMenuActions drains pending key input and then sends one mouse click to a button row, a
 * close area, a hovered world or a pair of page arrows.
 */
package unnamed;

public class GameInputHandler extends LinkedNode {

    /**
     * Folds to the constant 74 at compile time.
     */
    static final int menuRowHeight = 13 + 5 + 56;

    /**
     * These three references and animation are what every clearing method below sets to null. None
     * of those methods touches the int fields, so counters and indices survive a clear.
     */
    InstrumentPatch sceneState;
    RawSound actionQueue;
    DataBuffer fileState;
    int widgetId;
    int widgetIndex;
    int timeoutTicks;
    int scrollOffset;
    Animation animation;
    int dragX;
    int dragY;
    int clickCount;
    int rowCount;
    int yOffset;
    int pageIndex;
    int borderWidth;
    int gridSize;
    int entryHeight;
    int selectedIndex;
    int anchorIndex;
    int lastIndex;
    int focusIndex;

    /**
     * Drops the four references so this node no longer holds them. Repeated calls leave the same
     * state, since each step only stores null.
     */
    void clearReferences(byte flag) {
        try {
            sceneState = null;
            actionQueue = null;
            fileState = null;
            animation = null;
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "gd.s(" + ')');
        }
    }

    /**
     * Makes the same four null assignments as clearReferences, with no try block around them.
     * resetState and disposeState below are identical, so any of them releases this node's
     * references.
     */
    void releaseResources() {
        sceneState = null;
        actionQueue = null;
        fileState = null;
        animation = null;
    }

    void resetState() {
        sceneState = null;
        actionQueue = null;
        fileState = null;
        animation = null;
    }

    void disposeState() {
        sceneState = null;
        actionQueue = null;
        fileState = null;
        animation = null;
    }

    /**
     * Assigns nothing: references start null and every int field starts at zero until callers fill
     * them in.
     */
    GameInputHandler() {
        try {
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "gd.<init>(" + ')');
        }
    }

    /**
     * Clears client.widgetFlag, sets it to -728875733 when the position falls in either of two
     * boxes, and clears it again in a third box when the flag times 1710791043 equals 1. The guard
     * argument must stay below -907724434. At or above that value, the first guard check a
     * position reaches throws IllegalStateException or returns.
     */
    static final void updateWidgetState(int first, int second, int third, int fourth, int guard) {
        try {
            // Cleared up front, so a position outside every box ends with the flag at 0.
            client.widgetFlag = 0;
            // x and y are a scaled base plus a scene coordinate shifted right by 7, which is
            // division by 128 rounded down. For example, a sceneX that reads as 6400 after its
            // multiplier adds 50.
            int x = (((1606787637 * PacketSender.instanceCount) + ((1884598383 * CameraController.sharedBuffer.sceneX) >> 7)));
            int y = ((207475119 * MapOrigin.baseY)
                    + ((-1632465489 * CameraController.sharedBuffer.sceneY) >> 7));
            // First box: x from 3053 to 3156 and y from 3056 to 3136, all bounds inclusive.
            if (x >= 3053) {
                if (guard >= -907724434)
                    throw new IllegalStateException();
                if (x <= 3156) {
                    if (guard >= -907724434)
                        return;
                    if (y >= 3056) {
                        if (guard >= -907724434)
                            throw new IllegalStateException();
                        if (y <= 3136)
                            client.widgetFlag = -728875733;
                    }
                }
            }
            // Second box, tested independently of the first: x from 3072 to 3118 with y from 9492
            // to 9535. It stores the same flag value, so landing in either box is enough.
            if (x >= 3072) {
                if (guard >= -907724434)
                    throw new IllegalStateException();
                if (x <= 3118) {
                    if (guard >= -907724434)
                        throw new IllegalStateException();
                    if (y >= 9492 && y <= 9535) {
                        if (guard >= -907724434)
                            throw new IllegalStateException();
                        client.widgetFlag = -728875733;
                    }
                }
            }
            // Third box: x from 3139 to 3199 and y from 3008 to 3062 clears the flag. Of the two
            // boxes above, it overlaps only the first, in the strip x 3139 to 3156 and y 3056 to
            // 3062.
            if (1 == 1710791043 * client.widgetFlag) {
                if (guard >= -907724434)
                    throw new IllegalStateException();
                if (x >= 3139) {
                    if (guard >= -907724434)
                        throw new IllegalStateException();
                    if (x <= 3199) {
                        if (guard >= -907724434)
                            throw new IllegalStateException();
                        if (y >= 3008 && y <= 3062) {
                            if (guard >= -907724434)
                                throw new IllegalStateException();
                            client.widgetFlag = 0;
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "gd.gp(" + ')');
        }
    }

    /**
     * Consumes queued keys first, then matches a single click against fixed hit areas. The first
     * area that matches performs its action and returns. A guard of exactly -292839719 makes the
     * first guard check reached return or throw IllegalStateException.
     */
    static void processMenuActions(GcState state, int guard) {
        try {
            // Drains every pending input before the mouse is examined. Key 13 ends the whole call;
            // keys 96 and 97 change worldPage by the same amounts as the left and right page-arrow
            // clicks, and the loop continues.
            for (; InterfaceState.hasPendingInput((byte) 31); ) {
                if (guard == -292839719)
                    return;
                // Every lastKey test reads the key through the same multiplier. Key 13 calls
                // resetCamera and returns without looking at the click.
                if (13 == -391486769 * BindingTable.lastKey) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    MathUtils.resetCamera(-1410119824);
                    return;
                }
                if (-391486769 * BindingTable.lastKey == 96) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    // Key 96 moves the page only when worldPage reads above 0 and
                    // Hitbox.resourceCache exists, the same conditions the left-arrow click
                    // checks.
                    if (585792987 * ServerState.worldPage > 0) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        if (Hitbox.resourceCache != null) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            ServerState.worldPage -= -162056621;
                        }
                    }
                } else if (-391486769 * BindingTable.lastKey == 97) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    // Key 97 mirrors the right-arrow click: worldPage must read below worldPages,
                    // and RegionObjects.rightArrow must exist.
                    if (585792987 * ServerState.worldPage < (-2101798589
                            * ServerState.worldPages)) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        if (null != RegionObjects.rightArrow) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            ServerState.worldPage -= 162056621;
                        }
                    }
                }
            }
            // Button 1 always passes. Button 4 passes only while Canvas.middleButtonDisabled is
            // false, and any other button value returns before any hit test.
            if (-1949699637 * RegionTextures.clickButton != 1) {
                if ((Canvas.middleButtonDisabled)
                        || ((-1949699637 * RegionTextures.clickButton != 4)))
                    return;
                if (guard == -292839719)
                    return;
            }
            // Left edge of the first button pair, offset by the scaled xPadding. Pairs sit at
            // +280, +390, +500 and +610. Each has a narrow box from base to base+14 and a wide box
            // from base+15 to base+80, and all need clickY from 4 to 18 inclusive.
            int buttonX = -1653930727 * ServerState.xPadding + 280;
            if (683803083 * RegionTextures.clickX >= buttonX) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (RegionTextures.clickX * 683803083 <= buttonX + 14) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if ((-1446302593 * RegionTextures.clickY >= 4)
                            && (-1446302593 * RegionTextures.clickY <= 18)) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        // The first two arguments give the pair index (0 to 3) and the box within
                        // it (0 narrow, 1 wide). For example, with xPadding reading 0, a click at
                        // x 290, y 10 calls removeRecentEntry(0, 0), and one at x 300 calls
                        // removeRecentEntry(0, 1). Clicks at x 361 to 389 match neither pair.
                        ClientSession.removeRecentEntry(0, 0, 1096051399);
                        return;
                    }
                }
            }
            // A hit in the narrow box already returned, so a click that gets here lies outside
            // base to base+14 or outside the y band.
            if (683803083 * RegionTextures.clickX >= buttonX + 15) {
                if (guard == -292839719)
                    return;
                if (RegionTextures.clickX * 683803083 <= buttonX + 80) {
                    if (guard == -292839719)
                        return;
                    if (-1446302593 * RegionTextures.clickY >= 4) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        if (-1446302593 * RegionTextures.clickY <= 18) {
                            if (guard == -292839719)
                                return;
                            ClientSession.removeRecentEntry(0, 1, 1722077679);
                            return;
                        }
                    }
                }
            }
            // The second pair writes its base out as xPadding+390 rather than reusing buttonX,
            // with the same +14 and +15 to +80 pattern.
            if (683803083 * RegionTextures.clickX >= (-1653930727
                    * ServerState.xPadding)
                    + 390) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (RegionTextures.clickX * 683803083 <= ((-1653930727
                        * ServerState.xPadding)
                        + 390 + 14)) {
                    if (guard == -292839719)
                        return;
                    if (-1446302593 * RegionTextures.clickY >= 4) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        if (-1446302593 * RegionTextures.clickY <= 18) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            ClientSession.removeRecentEntry(1, 0, 1797293873);
                            return;
                        }
                    }
                }
            }
            if (RegionTextures.clickX * 683803083 >= ((-1653930727
                    * ServerState.xPadding)
                    + 390 + 15)) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (RegionTextures.clickX * 683803083 <= ((-1653930727
                        * ServerState.xPadding)
                        + 390 + 80)) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (-1446302593 * RegionTextures.clickY >= 4) {
                        if (guard == -292839719)
                            return;
                        if (-1446302593 * RegionTextures.clickY <= 18) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            ClientSession.removeRecentEntry(1, 1, 2065075810);
                            return;
                        }
                    }
                }
            }
            // Third pair at xPadding+500: the x range is checked in one condition and the y band
            // is nested.
            if ((683803083 * RegionTextures.clickX >= (-1653930727
                    * ServerState.xPadding)
                    + 500)
                    && (RegionTextures.clickX * 683803083 <= ((-1653930727
                    * ServerState.xPadding)
                    + 500 + 14))) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (-1446302593 * RegionTextures.clickY >= 4) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (-1446302593 * RegionTextures.clickY <= 18) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        ClientSession.removeRecentEntry(2, 0, 479855047);
                        return;
                    }
                }
            }
            if (RegionTextures.clickX * 683803083 >= ((-1653930727
                    * ServerState.xPadding)
                    + 500 + 15)) {
                if (guard == -292839719)
                    return;
                if ((683803083 * RegionTextures.clickX <= ((-1653930727
                        * ServerState.xPadding)
                        + 500 + 80))
                        && (-1446302593 * RegionTextures.clickY >= 4)) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (-1446302593 * RegionTextures.clickY <= 18) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        ClientSession.removeRecentEntry(2, 1, 375083274);
                        return;
                    }
                }
            }
            // Fourth and last pair of the row, at xPadding+610.
            if (683803083 * RegionTextures.clickX >= (-1653930727
                    * ServerState.xPadding)
                    + 610) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (683803083 * RegionTextures.clickX <= ((-1653930727
                        * ServerState.xPadding)
                        + 610 + 14)) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (-1446302593 * RegionTextures.clickY >= 4) {
                        if (guard == -292839719)
                            throw new IllegalStateException();
                        if (-1446302593 * RegionTextures.clickY <= 18) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            ClientSession.removeRecentEntry(3, 0, 1989965034);
                            return;
                        }
                    }
                }
            }
            if ((683803083 * RegionTextures.clickX >= ((-1653930727
                    * ServerState.xPadding)
                    + 610 + 15))
                    && (683803083 * RegionTextures.clickX <= ((-1653930727
                    * ServerState.xPadding)
                    + 610 + 80))) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if (-1446302593 * RegionTextures.clickY >= 4) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (-1446302593 * RegionTextures.clickY <= 18) {
                        if (guard == -292839719)
                            return;
                        ClientSession.removeRecentEntry(3, 1, 1853586696);
                        return;
                    }
                }
            }
            // Close area from xPadding+708 to +758 with clickY from 4 to 20, reaching 2 further
            // down than the button band. It resets the camera just as key 13 does.
            if ((683803083 * RegionTextures.clickX >= ((-1653930727
                    * ServerState.xPadding)
                    + 708))
                    && (-1446302593 * RegionTextures.clickY >= 4)) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                if ((683803083 * RegionTextures.clickX <= ((-1653930727
                        * ServerState.xPadding)
                        + 708 + 50))
                        && (RegionTextures.clickY * -1446302593 <= 20)) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    MathUtils.resetCamera(-1410119824);
                    return;
                }
            }
            // When the hovered index reads as anything but -1, the click goes to that entry of
            // IntStack.worlds through readUpdate, and then the camera is reset. An index outside
            // the array throws ArrayIndexOutOfBoundsException, which is rethrown wrapped.
            if (ServerState.hoveredWorld * 1853226103 != -1) {
                if (guard == -292839719)
                    throw new IllegalStateException();
                ClientSession.readUpdate(IntStack.worlds[1853226103
                        * ServerState.hoveredWorld], -138729150);
                MathUtils.resetCamera(-1410119824);
                return;
            }
            // Left page arrow: worldPage must read above 0 and Hitbox.resourceCache must exist.
            // clickX must lie from 0 to the cache's width, and clickY within 50 of half of
            // ClientHelper.counter. For example, with counter reading 400 the y band is 150 to
            // 250.
            if (585792987 * ServerState.worldPage > 0) {
                if (guard == -292839719)
                    return;
                if (null != Hitbox.resourceCache) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (683803083 * RegionTextures.clickX >= 0
                            && (RegionTextures.clickX * 683803083
                            <= Hitbox.resourceCache.width)) {
                        if (guard == -292839719)
                            return;
                        if (RegionTextures.clickY * -1446302593
                                >= ((ClientHelper.counter * -2137893013
                                / 2) - 50)) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            if (-1446302593 * RegionTextures.clickY
                                    <= ((-2137893013 * ClientHelper.counter / 2)
                                    + 50)) {
                                if (guard == -292839719)
                                    throw new IllegalStateException();
                                ServerState.worldPage -= -162056621;
                            }
                        }
                    }
                }
            }
            // Right page arrow: x runs from the scaled canvas width minus rightArrow.height minus
            // 5 up to that width, with the same y band. Neither arrow test returns early, so both
            // run on every click that reaches this point.
            if (585792987 * ServerState.worldPage < (-2101798589
                    * ServerState.worldPages)) {
                if (guard == -292839719)
                    return;
                if (null != RegionObjects.rightArrow) {
                    if (guard == -292839719)
                        throw new IllegalStateException();
                    if (683803083 * RegionTextures.clickX >= (-1059023965
                            * ItemDefinition.canvasWidth)
                            - RegionObjects.rightArrow.height - 5) {
                        if (guard == -292839719)
                            return;
                        if (683803083 * RegionTextures.clickX
                                <= (-1059023965
                                * ItemDefinition.canvasWidth)) {
                            if (guard == -292839719)
                                throw new IllegalStateException();
                            if (-1446302593 * RegionTextures.clickY
                                    >= ((ClientHelper.counter * -2137893013
                                    / 2) - 50)) {
                                if (guard == -292839719)
                                    throw new IllegalStateException();
                                if (-1446302593 * RegionTextures.clickY
                                        <= ((ClientHelper.counter * -2137893013
                                        / 2) + 50)) {
                                    if (guard == -292839719)
                                        throw new IllegalStateException();
                                    ServerState.worldPage -= 162056621;
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw SceneUtil.wrapException(runtimeexception,
                    "gd.f(" + ')');
        }
    }


    // Synth voice state (MidiSynth): channel, key and the envelope and glide positions, held
    // multiplied like the other scaled fields.
    int channel;
    int key;
    int exclusiveClass;
    int velocityGain;
    int panFactor;
    int pitchOffset;
    int portamentoOffset;
    int portamentoProgress;
    int attackIndex;
    int attackPosition;
    int decayPosition;
    int releaseIndex;
    int releasePosition;
    int vibratoTime;
    int vibratoPhase;
    int controlState;
    int fadeDuration;
}

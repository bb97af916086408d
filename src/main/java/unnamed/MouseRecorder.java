/*
 * Samples the mouse position and time from RegionTextures into three parallel 500-slot arrays on a
 * background loop, and exposes the arrays and the current slot counter through getters. run,
 * sampleMouse and sampleMouseAlt each loop while running is true: under lock they store one sample
 * if the slot is below 500 and advance the counter, then sleep 50 ms outside the lock. The static
 * helpers apply music, render a loaded widget, or list packet constants, and share no state with
 * the sampler.
 */
package unnamed;

import net.runelite.rs.api.RSMouseRecorder;

public class MouseRecorder implements Runnable, RSMouseRecorder {
    boolean running;
    public static int sampleCount;
    /**
     * Guards xs, ys, millis and index together so that one sample is stored as a unit.
     */
    Object lock;
    /**
     * Parallel to ys and millis; slot i of each belongs to the same sample.
     */
    int[] xs;
    int[] ys;
    long[] millis;
    static final int MODE_NONE = 0;
    static AudioStream mouseSlot;
    static final int OFFSET_A = -117;
    static final int MODE_RECORD = 1;
    /**
     * Stored scaled: every read multiplies it by -958051971, and each stored sample subtracts
     * 1389348907 from the raw value.
     */
    int index;

    @Override
    public void run() {
        try {
            while (this.running) {
                synchronized (this.lock) {
                    // Once the count reaches 500 the loop keeps running and sleeping but stores
                    // nothing more. The check keeps writes inside the 500-slot arrays.
                    if (this.index * -958051971 < 500) {
                        this.xs[-958051971 * this.index] = -93099155 * RegionTextures.mouseX;
                        this.ys[this.index * -958051971] = -1059786001 * RegionTextures.mouseY;
                        this.millis[this.index * -958051971] = 619055357369552987L * RegionTextures.mouseTime;
                        this.index -= 1389348907;
                    }
                }

                // Sleeping outside the synchronized block lets other threads take the lock between
                // samples, giving one sample about every 50 ms.
                UserCollection.sleepMillis(50L);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bs.run(").append(')').toString());
        }
    }

    MouseRecorder() {
        try {
            this.running = true;
            this.lock = new Object();
            this.index = 0;
            this.xs = new int[500];
            this.ys = new int[500];
            this.millis = new long[500];
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bs.<init>(").append(')').toString());
        }
    }

    /**
     * Runs the same loop as run without exception wrapping; it blocks the caller for as long as
     * running stays true.
     */
    public void sampleMouse() {
        while(this.running) {
            synchronized(this.lock) {
                if (this.index * -958051971 < 500) {
                    this.xs[-958051971 * this.index] = -93099155 * RegionTextures.mouseX;
                    this.ys[-958051971 * this.index] = -1059786001 * RegionTextures.mouseY;
                    this.millis[-958051971 * this.index] = 619055357369552987L * RegionTextures.mouseTime;
                    this.index -= 1389348907;
                }
            }

            UserCollection.sleepMillis(50L);
        }
    }

    /**
     * Runs the same sampling loop as sampleMouse.
     */
    public void sampleMouseAlt() {
        while (this.running) {
            synchronized (this.lock) {
                if (this.index * -958051971 < 500) {
                    this.xs[-958051971 * this.index] = -93099155 * RegionTextures.mouseX;
                    this.ys[-958051971 * this.index] = -1059786001 * RegionTextures.mouseY;
                    this.millis[this.index * -958051971] = 619055357369552987L * RegionTextures.mouseTime;
                    this.index -= 1389348907;
                }
            }

            UserCollection.sleepMillis(50L);
        }
    }

    /**
     * Does nothing when the music volume product is 0 or dummy1 is -1. Otherwise it starts dummy1
     * from the music archive at that volume and sets client.musicPending. A dummy3 of 6 or more
     * throws when volume is nonzero.
     */
    static void flushMouseClick(int dummy1, int dummy2, byte dummy3) {
        try {
            if (0 != client.musicVolume * -1271857437) {
                if (dummy3 >= 6) {
                    throw new IllegalStateException();
                }

                if (dummy1 != -1) {
                    if (dummy3 >= 6) {
                        return;
                    }

                    PooledBuffer.initGlobals(Interpolator.musicArchive, dummy1, 0, client.musicVolume * -1271857437, false, -1905966505);
                    client.musicPending = true;
                }
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bs.fu(").append(')').toString());
        }
    }

    /**
     * Renders Component2.components[dummy1] only once WidgetCache reports it loaded. When it is
     * not loaded, the call does nothing unless dummy8 is 1, which throws.
     */
    static final void applyMouseAction(int dummy1, int dummy2, int dummy3, int dummy4, int dummy5, int dummy6, int dummy7, byte dummy8) {
        try {
            if (!WidgetCache.isLoaded(dummy1, -1666857335)) {
                if (dummy8 == 1) {
                    throw new IllegalStateException();
                }
            } else {
                EntityRenderer.renderEntities(Component2.components[dummy1], -1, dummy2, dummy3, dummy4, dummy5, dummy6, dummy7, -438614783);
            }
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bs.jq(").append(')').toString());
        }
    }

    /**
     * Builds a new 86-element array on each call, holding PACKET_0 to PACKET_85 so that index i is
     * PACKET_i.
     */
    public static PacketNode[] getMouseButtons(byte dummy) {
        try {
            return new PacketNode[]{
                PacketNode.PACKET_0, PacketNode.PACKET_1, PacketNode.PACKET_2, PacketNode.PACKET_3, PacketNode.PACKET_4,
                PacketNode.PACKET_5, PacketNode.PACKET_6, PacketNode.PACKET_7, PacketNode.PACKET_8, PacketNode.PACKET_9,
                PacketNode.PACKET_10, PacketNode.PACKET_11, PacketNode.PACKET_12, PacketNode.PACKET_13, PacketNode.PACKET_14,
                PacketNode.PACKET_15, PacketNode.PACKET_16, PacketNode.PACKET_17, PacketNode.PACKET_18, PacketNode.PACKET_19,
                PacketNode.PACKET_20, PacketNode.PACKET_21, PacketNode.PACKET_22, PacketNode.PACKET_23, PacketNode.PACKET_24,
                PacketNode.PACKET_25, PacketNode.PACKET_26, PacketNode.PACKET_27, PacketNode.PACKET_28, PacketNode.PACKET_29,
                PacketNode.PACKET_30, PacketNode.PACKET_31, PacketNode.PACKET_32, PacketNode.PACKET_33, PacketNode.PACKET_34,
                PacketNode.PACKET_35, PacketNode.PACKET_36, PacketNode.PACKET_37, PacketNode.PACKET_38, PacketNode.PACKET_39,
                PacketNode.PACKET_40, PacketNode.PACKET_41, PacketNode.PACKET_42, PacketNode.PACKET_43, PacketNode.PACKET_44,
                PacketNode.PACKET_45, PacketNode.PACKET_46, PacketNode.PACKET_47, PacketNode.PACKET_48, PacketNode.PACKET_49,
                PacketNode.PACKET_50, PacketNode.PACKET_51, PacketNode.PACKET_52, PacketNode.PACKET_53, PacketNode.PACKET_54,
                PacketNode.PACKET_55, PacketNode.PACKET_56, PacketNode.PACKET_57, PacketNode.PACKET_58, PacketNode.PACKET_59,
                PacketNode.PACKET_60, PacketNode.PACKET_61, PacketNode.PACKET_62, PacketNode.PACKET_63, PacketNode.PACKET_64,
                PacketNode.PACKET_65, PacketNode.PACKET_66, PacketNode.PACKET_67, PacketNode.PACKET_68, PacketNode.PACKET_69,
                PacketNode.PACKET_70, PacketNode.PACKET_71, PacketNode.PACKET_72, PacketNode.PACKET_73, PacketNode.PACKET_74,
                PacketNode.PACKET_75, PacketNode.PACKET_76, PacketNode.PACKET_77, PacketNode.PACKET_78, PacketNode.PACKET_79,
                PacketNode.PACKET_80, PacketNode.PACKET_81, PacketNode.PACKET_82, PacketNode.PACKET_83, PacketNode.PACKET_84,
                PacketNode.PACKET_85
            };
        } catch (RuntimeException e) {
            throw SceneUtil.wrapException(e, new StringBuilder().append("bs.s(").append(')').toString());
        }
    }

    /**
     * Returns the next slot to fill, which is also the number of samples stored since the counter
     * was zero.
     */
    @Override
    public int getIndex() {
        return this.index * -958051971;
    }

    /**
     * Returns the live array, not a copy. A reader wanting a consistent sample should hold lock
     * while reading.
     */
    @Override
    public int[] getXs() {
        return this.xs;
    }

    @Override
    public int[] getYs() {
        return this.ys;
    }

    @Override
    public long[] getMillis() {
        return this.millis;
    }
}

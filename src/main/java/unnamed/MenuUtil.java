/*
 * Groups unrelated static helpers: clearing the Definition2 cache, resetting the id and count
 * slots of a WorldState table entry, smoothing noise over a 3x3 neighbourhood, and closing world
 * select to redraw the two backgrounds and the logo. Each method rethrows a RuntimeException
 * through SceneUtil.wrapException with a short tag, and the constructor always throws Error, so
 * the class is never instantiated.
 */
package unnamed;

public class MenuUtil {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOW = 2;
    public static final int SHIFT_BITS = 8;
    static final int unusedLimit = 29;

    /**
     * resetEntry only clears entries (ids to -1, counts to 0) when check is below -1732648108, and
     * otherwise throws. getSmoothedNoise divides each sum before adding, so if noise is 160
     * everywhere: 640/16 + 640/8 + 160/4 = 40 + 80 + 40 = 160.
     */
    public static final int SIZE_LIMIT = 19136896; static boolean isPaused; public static void shutdown(int check) { try { Definition2.cache.clear(); } catch (RuntimeException e) { throw SceneUtil.wrapException(e, "y.n(" + ')'); } } static int activeCount; static void resetEntry(int id, int check) { try { WorldState entry = (WorldState)WorldState.table.get(id); if(entry == null) { if(check >= -1732648108) { throw new IllegalStateException(); } } else { for(int index = 0; index < entry.ids.length; ++index) { if(check >= -1732648108) { throw new IllegalStateException(); } entry.ids[index] = -1; entry.counts[index] = 0; } } } catch (RuntimeException e) { throw SceneUtil.wrapException(e, "y.u(" + ')'); } } static Thread workerThread; static final int getSmoothedNoise(int x, int y, int check) { try { int corners = SpawnLoader.noise(x - 1, y - 1, -1956472070) + SpawnLoader.noise(1 + x, y - 1, -1709787509) + SpawnLoader.noise(x - 1, y + 1, -973174983) + SpawnLoader.noise(x + 1, y + 1, -1791641164); int sides = SpawnLoader.noise(x - 1, y, 106550063) + SpawnLoader.noise(x + 1, y, 1026363024) + SpawnLoader.noise(x, y - 1, 783775566) + SpawnLoader.noise(x, y + 1, 773262829); int center = SpawnLoader.noise(x, y, -1426329769); return corners / 16 + sides / 8 + center / 4; } catch (RuntimeException e) { throw SceneUtil.wrapException(e, "y.c(" + ')'); } } MenuUtil() throws Throwable { try { throw new Error(); } catch (RuntimeException e) { throw SceneUtil.wrapException(e, "y.<init>(" + ')'); } } static void resetCamera(int check) { try { ServerState.worldSelectOpen = false; ServerState.leftBackground.draw(ServerState.xPadding * -1653930727, 0); ServerState.rightBackground.draw(382 + -1653930727 * ServerState.xPadding, 0); ServerState.logo.drawTransparent(382 + -1653930727 * ServerState.xPadding - ServerState.logo.width / 2, 18); } catch (RuntimeException e) { throw SceneUtil.wrapException(e, "y.y(" + ')'); } }
}

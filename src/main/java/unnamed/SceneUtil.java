/*
 * Static helpers. wrapException is the tagging routine every catch block in these classes calls,
 * adding a label per frame to one exception's message. The other methods are independent of one
 * another: first-match searches over Bounded arrays, a normal density, border height copying on
 * plane 0, a thick line filled as two triangles, and removal of the shared input listener.
 */
package unnamed;

import java.awt.Component;
import java.util.HashMap;

public class SceneUtil {

    static MapRegion2 itemDefinitions;

    static {
        new HashMap<>();
    }

    /**
     * Linear scan that returns the first node whose lookup((byte) -88) equals id, or null when
     * none does. A null array or a null element throws NullPointerException. The other three
     * finders run the same loop with -94, -49 and -4 as the byte.
     */
    public static Bounded findNodeById(Bounded[] nodes, int id) {
        for (Bounded node : nodes) {
            if(id == node.lookup((byte) - 88)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Normal probability density at xi: with d the distance from mu in units of sigma, it returns
     * exp(-d²/2) / sqrt(2π) / sigma. At xi equal to mu this is about 0.3989 / sigma. A sigma of 0
     * yields NaN rather than an exception, because double division does not throw.
     */
    static double gaussian(double xi, double mu, double sigma) {
        try {
            double d = (xi - mu) / sigma;
            return Math.exp((-(d * d)) / 2.0D) /
                    Math.sqrt(6.283185307179586D) / sigma;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.s(" + ')');
        }
    }

    public static Bounded findNodeByIndex(Bounded[] nodes, int index) {
        for (Bounded node : nodes) {
            if(index == node.lookup((byte) - 94)) {
                return node;
            }
        }

        return null;
    }

    public static Bounded findNodeByCode(Bounded[] nodes, int id) {
        for (Bounded node : nodes) {
            if(id == node.lookup((byte) - 49)) {
                return node;
            }
        }

        return null;
    }

    public static Bounded findNodeByHash(Bounded[] nodes, int hash) {
        for (Bounded node : nodes) {
            if(hash == node.lookup((byte) -4)) {
                return node;
            }
        }

        return null;
    }

    /**
     * Error is not a RuntimeException, so the catch never sees it and every construction attempt
     * fails with Error.
     */
    SceneUtil() throws Throwable {
        try {
            throw new Error();
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.<init>(" + ')');
        }
    }

    /**
     * x runs from minX to minX + maxX and y from minY to minY + maxY inclusive, so maxX and maxY
     * act as extents. For example, minX 10 with maxX 2 covers x 10, 11 and 12. Cells outside 0 to
     * 103 are skipped. planeCount serves only as a guard: at -1908330970 or above, the first row
     * throws IllegalStateException.
     */
    static final void smoothTileHeights(int minX, int minY, int maxX, int maxY,
                                        int planeCount) {
        try {
            for (int y = minY; y <= minY + maxY; y++) {
                if (planeCount >= -1908330970)
                    throw new IllegalStateException();
                for (int x = minX; x <= minX + maxX; x++) {
                    if (planeCount >= -1908330970)
                        return;
                    if (x >= 0) {
                        if (planeCount >= -1908330970)
                            throw new IllegalStateException();
                        if (x < 104) {
                            if (planeCount >= -1908330970)
                                return;
                            if (y >= 0) {
                                if (planeCount >= -1908330970)
                                    throw new IllegalStateException();
                                if (y < 104) {
                                    if (planeCount >= -1908330970)
                                        throw new IllegalStateException();
                                    // Every in-range cell on plane 0 gets flag 127, interior cells
                                    // included.
                                    MathUtil.tileFlags[0][x][y] = 127;
                                    // Border cells copy the height of their neighbour just outside
                                    // the rectangle, and only when that neighbour lies within 0 to
                                    // 103. The minY and minY + maxY copies run after the x-edge
                                    // copies, so a corner cell ends with its y neighbour's height.
                                    if (minX == x) {
                                        if (planeCount >= -1908330970)
                                            throw new IllegalStateException();
                                        if (x > 0)
                                            SceneBuilder.heights[0][x][y] = SceneBuilder.heights[0][x - 1][y];
                                    }
                                    if (minX + maxX == x) {
                                        if (planeCount >= -1908330970)
                                            return;
                                        if (x < 103)
                                            SceneBuilder.heights[0][x][y] = SceneBuilder.heights[0][x + 1][y];
                                    }
                                    if (minY == y && y > 0) {
                                        if (planeCount >= -1908330970)
                                            throw new IllegalStateException();
                                        SceneBuilder.heights[0][x][y] = SceneBuilder.heights[0][x][y - 1];
                                    }
                                    if (minY + maxY == y) {
                                        if (planeCount >= -1908330970)
                                            throw new IllegalStateException();
                                        if (y < 103) {
                                            if (planeCount >= -1908330970)
                                                return;
                                            SceneBuilder.heights[0][x][y] = SceneBuilder.heights[0][x][y + 1];
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.s(" + ')');
        }
    }

    /**
     * dx is the longer axis distance, and the per-step deltas are 16.16 fixed point. Negating one
     * delta makes (yMultiplier, xMultiplier) point across the line, and shifting by 17 rather than
     * 16 halves each offset to half the thickness. A guard of 74286428 throws at whichever guard
     * check is reached.
     */
    static final void drawThickLine(int x, int y, int x1, int y1, int colour,
                                    int tickness, int guard) {
        try {
            int x_diff = x1 - x;
            int y_diff = y1 - y;
            int difference;
            if (x_diff >= 0) {
                difference = x_diff;
            } else
                difference = -x_diff;
            int dy;
            if (y_diff >= 0) {
                if (guard == 74286428)
                    throw new IllegalStateException();
                dy = y_diff;
            } else
                dy = -y_diff;
            int dx = difference;
            if (dx < dy)
                dx = dy;
            // A zero-length segment draws nothing; returning here also keeps the divisions below
            // from dividing by zero.
            if (dx == 0) {
                if (guard == 74286428)
                    throw new IllegalStateException();
                return;
            }
            // The << 16 overflows int once an axis distance reaches 32768.
            int xMultiplier = (x_diff << 16) / dx;
            int yMultiplier = (y_diff << 16) / dx;
            if (yMultiplier <= xMultiplier) {
                if (guard == 74286428)
                    throw new IllegalStateException();
                xMultiplier = -xMultiplier;
            } else {
                yMultiplier = -yMultiplier;
            }
            // Worked example: (0,0) to (10,0) with thickness 4 gives xMultiplier -65536 after
            // negation and yMultiplier 0. xMod and xMod1 become 0, and yMod and yMod1 become -2;
            // (1 - 262144) >> 17 floors to -2 because + binds before >>. The quad therefore spans
            // y-2 to y+2 from x to x+10.
            int xMod = yMultiplier * tickness >> 17;
            int xMod1 = 1 + yMultiplier * tickness >> 17;
            int yMod = xMultiplier * tickness >> 17;
            int yMod1 = 1 + xMultiplier * tickness >> 17;
            int shiftedX = x - Canvas2D.offsetX;
            int shiftedY = y - Canvas2D.offsetY;
            int startX = shiftedX + xMod;
            int endX = shiftedX - xMod1;
            int endX2 = shiftedX + x_diff - xMod1;
            int startX2 = shiftedX + x_diff + xMod;
            int startY = shiftedY + yMod;
            int endY = shiftedY - yMod1;
            int endY2 = shiftedY + y_diff - yMod1;
            int startY2 = shiftedY + y_diff + yMod;
            // The two triangles share the diagonal from (startX, startY) to (endX2, endY2) and
            // together cover the quad. Each setTriangleClip gets the same x values as the
            // fillTriangle after it, and fillTriangle takes the y values first.
            ColorPalette.setTriangleClip(startX, endX, endX2);
            ColorPalette.fillTriangle(startY, endY, endY2, startX, endX, endX2, colour);
            ColorPalette.setTriangleClip(startX, endX2, startX2);
            ColorPalette.fillTriangle(startY, endY2, startY2, startX, endX2, startX2, colour);
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.im(" + ')');
        }
    }

    /**
     * Detaches RegionTextures.inputListener as mouse, motion and focus listener and zeros
     * inputState. AWT ignores removal of a listener that is not registered, and a null component
     * throws NullPointerException.
     */
    static void removeInputListeners(Component component, short guard) {
        try {
            component.removeMouseListener(RegionTextures.inputListener);
            component.removeMouseMotionListener(RegionTextures.inputListener);
            component.removeFocusListener(RegionTextures.inputListener);
            RegionTextures.inputState = 0;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.j(" + ')');
        }
    }

    /**
     * Returns the exception rather than throwing it, so callers write throw wrapException(...). An
     * existing WrappedException is reused with a space and the new label appended, so its message
     * lists the labels innermost first. Any other throwable is wrapped in a new one.
     */
    public static WrappedException wrapException(Throwable throwable, String message) {
        try {
            WrappedException wrappedexception;
            if (throwable instanceof WrappedException) {
                wrappedexception = (WrappedException) throwable;
                wrappedexception.message =
                        wrappedexception.message + ' ' + message;
            } else
                wrappedexception = new WrappedException(throwable, message);
            return wrappedexception;
        } catch (RuntimeException runtimeexception) {
            throw wrapException(runtimeexception,
                    "gc.j(" + ')');
        }
    }

}

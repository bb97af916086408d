/*
 * Provides three shared instances and two static helpers. One helper returns a new array of six
 * AudioMode values. The other rotates a sprite's offset by the minimap angle and draws it within a
 * RangeTable mask, or skips it when it is too far away.
 */
package unnamed;

public class SpriteRenderer {

    static final int CLIP_DISTANCE = 70;

    static final SpriteRenderer LEFT = new SpriteRenderer();

    static final SpriteRenderer RIGHT = new SpriteRenderer();

    static final SpriteRenderer INSTANCE = new SpriteRenderer();

    static final int PADDING = 48;

    SpriteRenderer() {
    }

    public static AudioMode[] getDirections(int guard) {
        return new AudioMode[]{AudioMode.PARTIAL, AudioMode.MAX, AudioMode.HIGH, AudioMode.NONE, AudioMode.LOW, AudioMode.FULL};
    }

    // Draws the sprite at the offset rotated by the camera yaw; far offsets are drawn clipped to the mask
    static final void drawRotated(int x, int y, int offsetX, int offsetY, LoadState sprite, RangeTable mask, byte guard) {
        if (sprite != null) {
            // The angle is masked to the range 0-2047 so it always indexes the sine and cosine
            // tables within bounds.
            int angle = -1970714441 * client.minimapAngle & 2047;
            int distanceSq = offsetY * offsetY + offsetX * offsetX;
            // Offsets with a squared distance above 6400 (80 squared) are not drawn at all. Those
            // above 2500 (50 squared) go through drawScaled with the mask's starts and lengths,
            // and nearer ones use a plain draw.
            if (distanceSq <= 6400) {
                int sin = ColorPalette.sinTable[angle];
                int cos = ColorPalette.cosTable[angle];
                // The table values are fixed point, so >> 16 brings the rotated products back to
                // whole units.
                int rotatedX = cos * offsetX + offsetY * sin >> 16;
                int rotatedY = cos * offsetY - offsetX * sin >> 16;
                if (distanceSq > 2500) {
                    sprite.drawScaled(rotatedX + 1889581331 * mask.baseIndex / 2 - sprite.width / 2, -300799133 * mask.baseY / 2 - rotatedY - sprite.height / 2, x, y, 1889581331 * mask.baseIndex, -300799133 * mask.baseY, mask.starts, mask.lengths);
                } else {
                    sprite.draw(x + 1889581331 * mask.baseIndex / 2 + rotatedX - sprite.width / 2, -300799133 * mask.baseY / 2 + y - rotatedY - sprite.height / 2);
                }

            }
        }
    }
}

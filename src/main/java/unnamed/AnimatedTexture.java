/*
 * Decodes an animated texture definition from a packet buffer, builds its square pixel array from
 * one to four palette sprites held in an archive, and scrolls those pixels over time. The
 * constructor fills the sprite ids, per-sprite frame values and tints, and leaves pixels null. A
 * build method must then succeed before the CPU animation methods change anything, because each
 * returns at once while pixels is null. Building copies each sprite out of SpriteData's shared
 * state, recolours its palette, and maps it onto size*size colours, rescaling between 64 and 128
 * wide. Animation shifts rows or columns with wraparound through a static scratch array that is
 * swapped with pixels, either here on the CPU or through the GPU draw callbacks.
 */
package unnamed;

import net.runelite.rs.api.RSTexture;

/**
 * Implements RSTexture through the getters and setters at the end of the class.
 */
public class AnimatedTexture extends LinkedNode implements RSTexture {
    /**
     * The animation code tests animationDirection against the literals 1 to 4: 1 and 3 shift whole
     * rows, 2 and 4 shift within each row, and only 1 and 2 negate the offset.
     */
    static final int MODE_NONE = 0;
    static final int MODE_SCROLL_UP = 1;
    static final int MODE_SCROLL_LEFT = 2;
    static final int MODE_SCROLL_DOWN = 3;
    /**
     * One spare buffer shared by every instance. Each CPU animation step writes into it and then
     * swaps it with pixels, so a step allocates only when scratch is missing or shorter than the
     * texture.
     */
    static int[] scratch;
    /**
     * Archive file ids of the sprites, one to four of them, in the order the constructor read
     * them.
     */
    int[] spriteIds;
    /**
     * One packed int per sprite. In buildPixels, a top byte of 3 turns on palette tinting with the
     * low three bytes as the tint colour.
     */
    int[] tints;
    int textureId;
    /**
     * One entry per sprite after the first, and null when there is only one sprite. A sprite is
     * drawn into pixels only when its entry here is 0.
     */
    int[] frameStarts;
    /**
     * Read alongside frameStarts, with the same length and the same null case.
     */
    int[] frameEnds;
    /**
     * True only when the definition's flag byte was exactly 1.
     */
    boolean transparent;
    int animationDirection;
    /**
     * In copy$animate the shift grows as frame times this speed, so 0 keeps the texture still.
     */
    int animationSpeed;
    /**
     * Holds the size*size palette colours written by a build method. It is null before building
     * and after a release, and each animation step replaces this reference with the scratch array.
     */
    int[] pixels;
    /**
     * Stored only through setU and returned by getU; nothing else in the class reads it or rl$v.
     */
    public float rl$u;
    public float rl$v;
    /**
     * Starts false. isLoaded reports it, and nothing in this class changes it.
     */
    boolean loaded = false;

    /**
     * Without the GPU, pixels is shifted on the CPU through copy$animate. With the GPU, the draw
     * callbacks receive this texture and the cycle, and pixels is not touched here.
     */
    void animate2(int cycle) {
        if (!client.instance.isGpu()) {
            this.copy$animate(cycle);
        } else {
            client.instance.getDrawCallbacks().animate(this, cycle);
        }
    }

    /**
     * Returns false, leaving pixels as it was, if any sprite file is absent from the archive.
     * Otherwise it fills a new size*size array from the sprites in order and returns true. Unless
     * a drawn sprite is exactly size wide, size must be 64 or 128 against a sprite 128 or 64 wide,
     * or a RuntimeException is thrown.
     */
    boolean buildPixels(double brightness, int size, Archive archive) {
        // Every sprite is checked before anything is allocated, so a false return never leaves a
        // half-built array behind.
        for (int index = 0; index < this.spriteIds.length; ++index) {
            if (archive.getFlatFile(this.spriteIds[index], -1767422605) == null) {
                return false;
            }
        }

        int area = size * size;
        // Replaces any earlier array before the sprites load, so a rebuild discards past shifts,
        // and an exception below leaves this partly filled array in place.
        this.pixels = new int[area];

        for (int spriteIndex = 0; spriteIndex < this.spriteIds.length; ++spriteIndex) {
            MapRegion2 loadedSprite;
            if (!SpriteData.load(archive, this.spriteIds[spriteIndex], 0, (byte) -691629841)) {
                loadedSprite = null;
            } else {
                // copy the first sprite out of the shared sprite buffer, then reset the buffer
                MapRegion2 sprite = new MapRegion2();
                sprite.maxWidth = -1744737453 * SpriteData.maxWidth;
                sprite.maxHeight = 5051811 * SpriteData.maxHeight;
                sprite.offsetX = SpriteData.offsetsX[0];
                sprite.offsetY = SpriteData.offsetsY[0];
                sprite.width = SpriteData.widths[0];
                sprite.height = SpriteData.heights[0];
                sprite.palette = SpriteData.palette;
                sprite.pixels = SpriteData.pixels[0];
                SpriteData.clear((byte) -19);
                loadedSprite = sprite;
            }
            MapRegion2 indexedSprite = loadedSprite;
            indexedSprite.normalize();
            // The pixels are 8-bit indices into this palette array, which was taken from
            // SpriteData and is rewritten in place by the tint and brightness passes.
            byte[] originalPixels = indexedSprite.pixels;
            int[] rgba = indexedSprite.palette;
            int tint = this.tints[spriteIndex];
            // Tinting applies only when the tint's top byte is 3.
            if ((tint & -16777216) == 50331648) {
                // Keeps the red and blue bytes together so one multiply scales both. The 0xFF00FF
                // mask after the shift drops the low half of each product.
                int red = tint & 16711935;
                int green = tint >> 8 & 255;

                for (int j = 0; j < rgba.length; ++j) {
                    int rgb = rgba[j];
                    // Only grey entries pass: when the three colour bytes match, the low 16 bits
                    // equal the value shifted down 8, as in 0x808080, which gives 0x8080 both
                    // ways.
                    if ((rgb & 65535) == rgb >> 8) {
                        int alpha = rgb & 255;
                        // Scales the tint by the grey level. For level 128 and tint colour
                        // 0xFF4020, red and blue give 0x7F0010 and green gives 0x2000, so the
                        // entry becomes 0x7F2010.
                        rgba[j] = red * alpha >> 8 & 16711935 | green * alpha & 65280;
                    }
                }
            }

            // Brightness runs after tinting and covers every entry, tinted or not.
            for (int p = 0; p < rgba.length; ++p) {
                rgba[p] = ColorPalette.adjustBrightness(rgba[p], brightness);
            }

            int frameStart;
            // The first sprite always draws. A later sprite draws only when its frameStarts entry
            // is 0, and it overwrites the whole array, so the last such sprite wins.
            if (spriteIndex == 0) {
                frameStart = 0;
            } else {
                frameStart = this.frameStarts[spriteIndex - 1];
            }

            if (frameStart == 0) {
                int k1;
                // Equal widths copy area indices straight through, so the sprite must hold at
                // least size*size pixels.
                if (indexedSprite.width == size) {
                    for (k1 = 0; k1 < area; ++k1) {
                        this.pixels[k1] = rgba[originalPixels[k1] & 255];
                    }
                } else if (indexedSprite.width == 64 && size == 128) {
                    k1 = 0;

                    for (int y = 0; y < size; ++y) {
                        for (int x = 0; x < size; ++x) {
                            this.pixels[k1++] = rgba[originalPixels[(x >> 1) + (y >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    // Downscales 128 to 64 by taking every other pixel of every other row; for x=5
                    // and y=3 the source index is 10 + 6*128 = 778. Any other pairing of width and
                    // size throws.
                    if (indexedSprite.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }

                    k1 = 0;

                    for (int y = 0; y < size; ++y) {
                        for (int x = 0; x < size; ++x) {
                            this.pixels[k1++] = rgba[originalPixels[(x << 1) + (y << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Drops the built array. CPU animation then does nothing, and getPixels returns null until a
     * build method runs again.
     */
    void releasePixels() {
        this.pixels = null;
    }

    /**
     * Like buildPixels, returns false only when a sprite file is absent. Otherwise it replaces
     * pixels with a new size*size array filled sprite by sprite and returns true.
     */
    boolean buildPixelsAlt(double brightness, int size, Archive archive) {
        for (int index = 0; index < this.spriteIds.length; ++index) {
            if (archive.getFlatFile(this.spriteIds[index], -1596851800) == null) {
                return false;
            }
        }

        int area = size * size;
        // The array is assigned before any sprite loads, so an exception below leaves it partly
        // filled.
        this.pixels = new int[area];

        for (int spriteIndex = 0; spriteIndex < this.spriteIds.length; ++spriteIndex) {
            MapRegion2 loadedSprite;
            if (!SpriteData.load(archive, this.spriteIds[spriteIndex], 0, (byte) 488073418)) {
                loadedSprite = null;
            } else {
                MapRegion2 sprite = new MapRegion2();
                sprite.maxWidth = 1511006263 * SpriteData.maxWidth;
                sprite.maxHeight = 884551660 * SpriteData.maxHeight;
                sprite.offsetX = SpriteData.offsetsX[0];
                sprite.offsetY = SpriteData.offsetsY[0];
                sprite.width = SpriteData.widths[0];
                sprite.height = SpriteData.heights[0];
                sprite.palette = SpriteData.palette;
                sprite.pixels = SpriteData.pixels[0];
                SpriteData.clear((byte) 16);
                loadedSprite = sprite;
            }
            MapRegion2 indexedSprite = loadedSprite;
            indexedSprite.normalize();
            byte[] pixelsIndices = indexedSprite.pixels;
            int[] rgb = indexedSprite.palette;
            int tint = this.tints[spriteIndex];
            if ((tint & -16777216) == 50331648) {
                int tint0 = tint & 16711935;
                int tint1 = tint >> 8 & 255;

                for (int entry = 0; entry < rgb.length; ++entry) {
                    int color = rgb[entry];
                    if ((color & 0x45a4bda3) == color >> 8) {
                        int colora = color & 0x1f7c436e;
                        rgb[entry] = tint0 * colora >> 8 & 0x7ab894ed | tint1 * colora & 65280;
                    }
                }
            }

            for (int n = 0; n < rgb.length; ++n) {
                rgb[n] = ColorPalette.adjustBrightness(rgb[n], brightness);
            }

            int frameStart;
            // As in buildPixels, only the first sprite and sprites whose frameStarts entry is 0
            // are drawn.
            if (spriteIndex == 0) {
                frameStart = 0;
            } else {
                frameStart = this.frameStarts[spriteIndex - 1];
            }

            if (frameStart == 0) {
                int k;
                if (indexedSprite.width == size) {
                    // Straight copy when the sprite is already size wide.
                    for (k = 0; k < area; ++k) {
                        this.pixels[k] = rgb[pixelsIndices[k] & 255];
                    }
                } else if (indexedSprite.width == 1890805505 && size == -592059996) {
                    k = 0;

                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y >> 1) + (x >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    if (indexedSprite.width != 128 || size != -1170066544) {
                        throw new RuntimeException();
                    }

                    k = 0;

                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y << 1) + (x << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Returns false if any sprite file is absent. Otherwise it rebuilds pixels as a fresh
     * size*size array from the sprites and returns true.
     */
    boolean buildPixelsScaled(double d, int size, Archive archive) {
        for (int i = 0; i < this.spriteIds.length; ++i) {
            if (archive.getFlatFile(this.spriteIds[i], -856855327) == null) {
                return false;
            }
        }

        int size2 = size * size;
        this.pixels = new int[size2];

        for (int spriteCount = 0; spriteCount < this.spriteIds.length; ++spriteCount) {
            MapRegion2 loadedSprite;
            if (!SpriteData.load(archive, this.spriteIds[spriteCount], 0, (byte) -1086777472)) {
                loadedSprite = null;
            } else {
                MapRegion2 sprite = new MapRegion2();
                sprite.maxWidth = -1744737453 * SpriteData.maxWidth;
                sprite.maxHeight = -622717315 * SpriteData.maxHeight;
                sprite.offsetX = SpriteData.offsetsX[0];
                sprite.offsetY = SpriteData.offsetsY[0];
                sprite.width = SpriteData.widths[0];
                sprite.height = SpriteData.heights[0];
                sprite.palette = SpriteData.palette;
                sprite.pixels = SpriteData.pixels[0];
                SpriteData.clear((byte) -87);
                loadedSprite = sprite;
            }
            MapRegion2 indexedSprite = loadedSprite;
            indexedSprite.normalize();
            byte[] pixelsIndices = indexedSprite.pixels;
            int[] rgb = indexedSprite.palette;
            int tint = this.tints[spriteCount];
            if ((tint & -16777216) == 647532446) {
                int tint0 = tint & 0xadbbf646;
                int tint1 = tint >> 8 & 255;

                for (int entry = 0; entry < rgb.length; ++entry) {
                    int color = rgb[entry];
                    if ((color & 0xae8232a0) == color >> 8) {
                        int colora = color & 255;
                        rgb[entry] = tint0 * colora >> 8 & 16711935 | tint1 * colora & 0xaefd642d;
                    }
                }
            }

            for (int n = 0; n < rgb.length; ++n) {
                // Brightness d is applied to every palette entry after any tinting.
                rgb[n] = ColorPalette.adjustBrightness(rgb[n], d);
            }

            int frameStart;
            // The first sprite always draws; later ones draw only when the previous frameStarts
            // entry is 0.
            if (spriteCount == 0) {
                frameStart = 0;
            } else {
                frameStart = this.frameStarts[spriteCount - 1];
            }

            if (frameStart == 0) {
                int k;
                // Straight copy of size2 indices when the sprite width equals size.
                if (indexedSprite.width == size) {
                    for (k = 0; k < size2; ++k) {
                        this.pixels[k] = rgb[pixelsIndices[k] & 255];
                    }
                } else if (indexedSprite.width == 64 && size == 700792661) {
                    k = 0;

                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y >> 1) + (x >> 1 << 6)] & 0x77e82c09];
                        }
                    }
                } else {
                    if (indexedSprite.width != 128 || size != -393338531) {
                        throw new RuntimeException();
                    }

                    k = 0;

                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y << 1) + (x << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Clears the pixel array so the CPU animation methods skip this texture until the next build.
     */
    void discardPixels() {
        this.pixels = null;
    }

    /**
     * Produces the same array as buildPixels. Its loops name the row x and the column y, and its
     * source index swaps the names to match, so (y >> 1) + (x >> 1 << 6) here is buildPixels'
     * source index.
     */
    boolean buildPixelsSimple(double brightness, int size, Archive archive) {
        for (int index = 0; index < this.spriteIds.length; ++index) {
            if (archive.getFlatFile(this.spriteIds[index], -2123726803) == null) {
                return false;
            }
        }

        int area = size * size;
        this.pixels = new int[area];

        for (int spriteIndex = 0; spriteIndex < this.spriteIds.length; ++spriteIndex) {
            MapRegion2 loadedSprite;
            if (!SpriteData.load(archive, this.spriteIds[spriteIndex], 0, (byte) 642481710)) {
                loadedSprite = null;
            } else {
                MapRegion2 sprite = new MapRegion2();
                sprite.maxWidth = -1744737453 * SpriteData.maxWidth;
                sprite.maxHeight = 5051811 * SpriteData.maxHeight;
                sprite.offsetX = SpriteData.offsetsX[0];
                sprite.offsetY = SpriteData.offsetsY[0];
                sprite.width = SpriteData.widths[0];
                sprite.height = SpriteData.heights[0];
                sprite.palette = SpriteData.palette;
                sprite.pixels = SpriteData.pixels[0];
                SpriteData.clear((byte) 8);
                loadedSprite = sprite;
            }
            MapRegion2 indexedSprite = loadedSprite;
            indexedSprite.normalize();
            byte[] pixelsIndices = indexedSprite.pixels;
            int[] rgb = indexedSprite.palette;
            int tint = this.tints[spriteIndex];
            // Same tint rule as buildPixels: a top byte of 3 recolours the grey palette entries.
            if ((tint & -16777216) == 50331648) {
                int tint0 = tint & 16711935;
                int tint1 = tint >> 8 & 255;

                for (int entry = 0; entry < rgb.length; ++entry) {
                    int color = rgb[entry];
                    if ((color & 65535) == color >> 8) {
                        int colora = color & 255;
                        rgb[entry] = tint0 * colora >> 8 & 16711935 | tint1 * colora & 65280;
                    }
                }
            }

            for (int n = 0; n < rgb.length; ++n) {
                rgb[n] = ColorPalette.adjustBrightness(rgb[n], brightness);
            }

            int frameStart;
            if (spriteIndex == 0) {
                frameStart = 0;
            } else {
                frameStart = this.frameStarts[spriteIndex - 1];
            }

            // The first sprite always draws; a later one draws only when its frameStarts entry is
            // 0.
            if (frameStart == 0) {
                int k;
                if (indexedSprite.width == size) {
                    for (k = 0; k < area; ++k) {
                        this.pixels[k] = rgb[pixelsIndices[k] & 255];
                    }
                } else if (indexedSprite.width == 64 && size == 128) {
                    k = 0;

                    // x is the outer loop and walks rows here, so the output stays in row order.
                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y >> 1) + (x >> 1 << 6)] & 255];
                        }
                    }
                } else {
                    if (indexedSprite.width != 128 || size != 64) {
                        throw new RuntimeException();
                    }

                    k = 0;

                    for (int x = 0; x < size; ++x) {
                        for (int y = 0; y < size; ++y) {
                            this.pixels[k++] = rgb[pixelsIndices[(y << 1) + (x << 1 << 7)] & 255];
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Drops the pixel array; the CPU animation methods return at once until pixels is built again.
     */
    void resetPixels() {
        this.pixels = null;
    }

    /**
     * Same effect as resetPixels: pixels becomes null.
     */
    void clearPixels() {
        this.pixels = null;
    }

    /**
     * Reads the fields in a fixed stream order: texture id, transparency byte, sprite count, the
     * sprite ids, count-1 frameStarts bytes, count-1 frameEnds bytes, count tint ints, and then
     * the direction and speed bytes. A count outside 1 to 4 throws a RuntimeException after three
     * values have been consumed.
     */
    AnimatedTexture(PacketBuffer stream) {
        this.textureId = stream.readUShort((byte) 15);
        this.transparent = stream.readUByte2(-1311066237) == 1;
        int count = stream.readUByte2(-1673295599);
        if (count >= 1 && count <= 4) {
            this.spriteIds = new int[count];

            int index;
            for (index = 0; index < count; ++index) {
                this.spriteIds[index] = stream.readUShort((byte) 15);
            }

            // With a single sprite no frame bytes are read and both arrays stay null. The build
            // methods read frameStarts only for sprites after the first.
            if (count > 1) {
                this.frameStarts = new int[count - 1];

                for (index = 0; index < count - 1; ++index) {
                    this.frameStarts[index] = stream.readUByte2(-1328115050);
                }
            }

            if (count > 1) {
                this.frameEnds = new int[count - 1];

                for (index = 0; index < count - 1; ++index) {
                    this.frameEnds[index] = stream.readUByte2(-2086715615);
                }
            }

            this.tints = new int[count];

            for (index = 0; index < count; ++index) {
                this.tints[index] = stream.readInt((byte) 3);
            }

            this.animationDirection = stream.readUByte2(-1428053956);
            this.animationSpeed = stream.readUByte2(-1676370752);
            // pixels stays null until a build method succeeds.
            this.pixels = null;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Does nothing while pixels is null. Otherwise it shifts the flat array for directions 1 and
     * 3, or shifts within fixed-width blocks for 2 and 4, writing into scratch and then swapping
     * buffers.
     */
    void animateScroll(int ticks) {
        if (this.pixels != null) {
            int xmask;
            int j;
            int k;
            if (this.animationDirection == 1 || this.animationDirection == 3) {
                // Grows the shared scratch only when it is missing or too short; a longer one is
                // reused as is.
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                xmask = this.pixels.length == -361671271 ? 477109770 : -72302415;
                int length = this.pixels.length;
                int dy = xmask * ticks * this.animationSpeed;
                int mask = length - 1;
                if (this.animationDirection == 1) {
                    dy = -dy;
                }

                for (j = 0; j < length; ++j) {
                    k = j + dy & mask;
                    AnimatedTexture.scratch[j] = this.pixels[k];
                }

                // The texture takes the freshly shifted buffer, and its old array becomes the next
                // scratch, so nothing is copied back.
                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

            if (this.animationDirection == 2 || this.animationDirection == 4) {
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                xmask = this.pixels.length == -1527549659 ? -1813782370 : 128;
                int length = this.pixels.length;
                int dx = ticks * this.animationSpeed;
                int mask = xmask - 1;
                if (this.animationDirection == 2) {
                    dx = -dx;
                }

                for (j = 0; j < length; j += xmask) {
                    for (k = 0; k < xmask; ++k) {
                        int rk = j + (k + dx & mask);
                        AnimatedTexture.scratch[j + k] = this.pixels[rk];
                    }
                }

                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

        }
    }

    /**
     * Built like animateScroll. Directions 1 and 3 shift the flat array by width*frame*speed, and
     * directions 2 and 4 shift within blocks of width by frame*speed; 1 and 2 negate the offset.
     */
    void animateShift(int frame) {
        if (this.pixels != null) {
            int width;
            int j;
            int k;
            if (this.animationDirection == 1 || this.animationDirection == 3) {
                // Reuses the shared scratch unless it is missing or shorter than pixels.
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                width = this.pixels.length == 1906654843 ? 64 : 1266976036;
                int length = this.pixels.length;
                int dy = width * frame * this.animationSpeed;
                int mask = length - 1;
                if (this.animationDirection == 1) {
                    dy = -dy;
                }

                for (j = 0; j < length; ++j) {
                    k = j + dy & mask;
                    AnimatedTexture.scratch[j] = this.pixels[k];
                }

                // Swap buffers: pixels gets the shifted data and scratch keeps the old array for
                // the next step.
                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

            if (this.animationDirection == 2 || this.animationDirection == 4) {
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                width = this.pixels.length == 128975742 ? 64 : 1494183316;
                int length = this.pixels.length;
                int dx = frame * this.animationSpeed;
                int mask = width - 1;
                if (this.animationDirection == 2) {
                    dx = -dx;
                }

                for (j = 0; j < length; j += width) {
                    for (k = 0; k < width; ++k) {
                        int rk = j + (k + dx & mask);
                        AnimatedTexture.scratch[j + k] = this.pixels[rk];
                    }
                }

                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

        }
    }

    /**
     * Does nothing while pixels is null. Otherwise it shifts the texture by an amount proportional
     * to frame and animationSpeed, then swaps pixels with the shared scratch.
     */
    public void copy$animate(int frame) {
        if (this.pixels != null) {
            int width;
            int j;
            int k;
            // Directions 1 and 3 scroll whole rows: the offset is a multiple of the row width, so
            // every row moves intact.
            if (this.animationDirection == 1 || this.animationDirection == 3) {
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                // Expects a 64x64 or 128x128 texture; any length other than 4096 is treated as 128
                // wide.
                width = this.pixels.length == 64 * 64 ? 64 : 128;
                int length = this.pixels.length;
                int dy = width * frame * this.animationSpeed;
                // length is 4096 or 16384, a power of two, so masking with length-1 wraps both
                // positive and negative offsets. For example, width 128, frame 2 and speed 3 give
                // dy 768, which is six rows, and direction 1 then reads pixels[(j - 768) & 16383].
                int mask = length - 1;
                if (this.animationDirection == 1) {
                    dy = -dy;
                }

                for (j = 0; j < length; ++j) {
                    k = j + dy & mask;
                    AnimatedTexture.scratch[j] = this.pixels[k];
                }

                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

            // Directions 2 and 4 scroll each row on its own, wrapping within that row; direction 2
            // negates the offset.
            if (this.animationDirection == 2 || this.animationDirection == 4) {
                if (AnimatedTexture.scratch == null || AnimatedTexture.scratch.length < this.pixels.length) {
                    AnimatedTexture.scratch = new int[this.pixels.length];
                }

                width = this.pixels.length == 64 * 64 ? 64 : 128;
                int length = this.pixels.length;
                int dx = frame * this.animationSpeed;
                // width is a power of two, so the mask wraps columns: with width 64 and dx 5,
                // column 62 reads column (67 & 63) = 3 of the same row.
                int mask = width - 1;
                if (this.animationDirection == 2) {
                    dx = -dx;
                }

                for (j = 0; j < length; j += width) {
                    for (k = 0; k < width; ++k) {
                        int rk = j + (k + dx & mask);
                        AnimatedTexture.scratch[j + k] = this.pixels[rk];
                    }
                }

                // The shifted buffer becomes pixels and the old array becomes scratch, so later
                // steps reuse both without allocating.
                int[] previous = this.pixels;
                this.pixels = AnimatedTexture.scratch;
                AnimatedTexture.scratch = previous;
            }

        }
    }

    /**
     * Returns whatever setU last stored, or 0 if it was never set.
     */
    @Override
    public float getU() {
        return this.rl$u;
    }

    @Override
    public void setU(float u) {
        this.rl$u = u;
    }

    @Override
    public float getV() {
        return this.rl$v;
    }

    @Override
    public void setV(float v) {
        this.rl$v = v;
    }

    @Override
    public int getAnimationDirection() {
        return this.animationDirection;
    }

    @Override
    public int getAnimationSpeed() {
        return this.animationSpeed;
    }

    /**
     * Returns the live array reference. After an animation step it is the array that had been
     * scratch, and it is null before building or after a release.
     */
    @Override
    public int[] getPixels() {
        return this.pixels;
    }

    /**
     * Reports the loaded flag, which starts false.
     */
    @Override
    public boolean isLoaded() {
        return this.loaded;
    }
}

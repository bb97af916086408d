/*
 * Simulates and draws a fire effect. A 128-wide, 256-row heat field (pixels) is moved up each step
 * and cooled by a scrolling cooling map (heatA). Its bottom rows are refilled with random hot
 * cells, sparks are dropped into it, and it is box-blurred. Each frame, render or renderFrame
 * turns the tick difference into a step size, runs stepFireSafe, then applyPaletteChecked builds
 * activePalette from up to two palettes and drawFire alpha-blends the field onto
 * Definition.renderConfig.pixels, shifting each row sideways by waveOffsets. The free methods null
 * the buffers, and render rebuilds them through initForMode on the next call.
 */
package unnamed;

import java.util.Iterator;

public class FireEffect {
   static final int modeLow = 88;
   public static final int modeMid = 84;
   static final int modeHigh = 768;
   static final int paletteSize = 256;
   /**
    * Step counter for the sine sum that fills new waveOffsets entries. It is read through the
    * -792132795 multiplier and advances by a fixed amount for each new entry.
    */
   int phase;
   /**
    * Countdown read through the -1331139095 multiplier. While that value is positive, the palette
    * methods blend toward paletteGreen, and this check runs before the lightningTimer check. A
    * step can start it only when both timers read zero and the random roll hits 0.
    */
   int rainTimer;
   /**
    * Countdown read through the -637921111 multiplier. While it is positive and rainTimer is not,
    * the palette methods blend toward paletteBlue. A step starts it when the random roll hits 1.
    */
   int lightningTimer;
   /**
    * Scroll position in the cooling map, grown by each step in proportion to its amount. When its
    * read value passes heatA.length it is wound back and heatA is reseeded.
    */
   int scrollTick;
   /**
    * Accumulates step amounts between blurring steps. Its read value sets how many sparks are
    * dropped, and it is cleared after they are placed.
    */
   int sparkCounter;
   /**
    * Holds the last tick times 488679927. The product of 488679927 and -801970233 is 1 modulo
    * 2^32, so multiplying by -801970233 gives back the tick exactly. A read value of zero is
    * treated as "no tick yet".
    */
   int lastTick;
   /**
    * One horizontal shift per screen row. Entries move toward index 0 by the step amount, and new
    * sine values enter at the top indices.
    */
   int[] waveOffsets;
   /**
    * Base palette of four 64-entry bands: black to red, red to yellow, yellow to white, then
    * white. It is used unblended when neither timer is active.
    */
   int[] paletteRed;
   int[] paletteGreen;
   int[] paletteBlue;
   /**
    * Palette actually used for drawing, rewritten on every frame from paletteRed, optionally
    * blended with paletteGreen or paletteBlue.
    */
   int[] activePalette;
   /**
    * Heat field of 128 columns by 256 rows (32768 cells). Cell (x, y) is at (y << 7) + x, and
    * values run 0..255, with 0 meaning nothing is drawn.
    */
   int[] pixels;
   /**
    * Holds the horizontal box-blur pass before the vertical pass writes back into pixels.
    */
   int[] blurBuffer;
   /**
    * Cooling map of 32768 entries. Steps index it as (scrollTick + pos) & (length - 1), which only
    * wraps correctly while the length is a power of two.
    */
   int[] heatA;
   /**
    * Scratch array for the smoothing passes in seedHeatSafe. It swaps roles with heatA after each
    * pass.
    */
   int[] heatB;
   /**
    * Shapes that reseeding cuts into the cooling map. Reseeding picks a random slot from 0 to 11,
    * so the array needs at least 12 entries.
    */
   MapRegion2[] sprites;

   /**
    * Starts with zeroed wave offsets and counters, keeps the given sprite array, and builds
    * palettes and buffers through initForMode. Any runtime failure is rethrown through
    * SceneUtil.wrapException with a method tag.
    */
   FireEffect(MapRegion2[] sprites) {
      try {
         this.waveOffsets = new int[256];
         this.phase = 0;
         this.rainTimer = 0;
         this.lightningTimer = 0;
         this.scrollTick = 0;
         this.sparkCounter = 0;
         this.lastTick = 0;
         this.sprites = sprites;
         this.initForMode(1139071206);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.<init>(" + ')');
      }
   }

   /**
    * Builds the three palettes in 64-entry bands, then allocates the field buffers. Each band adds
    * index times a channel step (262144 is 1 << 18 for red, 1024 is 1 << 10 for green, 4 is 1 << 2
    * for blue), so one channel rises from 0 to 252 across the band. For example, paletteRed[64 +
    * 10] is 0xFF0000 + 10 * 1024 = 0xFF2800.
    */
   void init() {
      this.paletteRed = new int[256];

      int index;
      for(index = 0; index < 64; ++index) {
         this.paletteRed[index] = index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[64 + index] = 16711680 + index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[128 + index] = 16776960 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[192 + index] = 16777215;
      }

      this.paletteGreen = new int[256];

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index] = index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[64 + index] = 65280 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[128 + index] = '\uffff' + index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[192 + index] = 16777215;
      }

      // paletteBlue's bands run from black to blue, blue to magenta (255 plus red steps), magenta
      // to white (16711935 = 0xFF00FF plus green steps), then white.
      this.paletteBlue = new int[256];

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[index] = index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[64 + index] = 255 + index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[128 + index] = 16711935 + index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[192 + index] = 16777215;
      }

      this.activePalette = new int[256];
      this.scrollTick = 0;
      this.heatA = new int[32768];
      this.heatB = new int[32768];
      // Seeding needs heatA and heatB allocated first, and it passes no region, so the cooling map
      // is pure smoothed noise.
      this.seedHeatSafe(null, 1509524592);
      this.pixels = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Builds the same palettes and buffers as init. The mode value is only checked against one
    * constant that either throws or returns early, and every caller in this file passes a
    * different value, so all bands get filled.
    */
   void initForMode(int mode) {
      try {
         this.paletteRed = new int[256];

         int index;
         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteRed[index] = index * 262144;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               return;
            }

            this.paletteRed[index + 64] = 16711680 + index * 1024;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               return;
            }

            this.paletteRed[index + 128] = 16776960 + index * 4;
         }

         // The white band has no mode check, so it is always filled once the earlier bands finish.
         for(index = 0; index < 64; ++index) {
            this.paletteRed[192 + index] = 16777215;
         }

         this.paletteGreen = new int[256];

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteGreen[index] = index * 1024;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               return;
            }

            this.paletteGreen[index + 64] = 65280 + index * 4;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteGreen[index + 128] = '\uffff' + index * 262144;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteGreen[index + 192] = 16777215;
         }

         this.paletteBlue = new int[256];

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteBlue[index] = index * 4;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteBlue[64 + index] = 255 + index * 262144;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteBlue[128 + index] = 16711935 + index * 1024;
         }

         for(index = 0; index < 64; ++index) {
            if(mode == -454356500) {
               throw new IllegalStateException();
            }

            this.paletteBlue[192 + index] = 16777215;
         }

         // The buffers are allocated last, so render's null test on pixels only passes after the
         // palettes exist.
         this.activePalette = new int[256];
         this.scrollTick = 0;
         this.heatA = new int[32768];
         this.heatB = new int[32768];
         this.seedHeatSafe(null, 1544028562);
         this.pixels = new int[32768];
         this.blurBuffer = new int[32768];
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.s(" + ')');
      }
   }

   /**
    * Drops all palettes and buffers and zeroes the scroll and spark counters. Because pixels
    * becomes null, the next render call rebuilds everything through initForMode. The guard byte is
    * unused.
    */
   void releaseBuffers(byte guard) {
      try {
         this.paletteRed = null;
         this.paletteGreen = null;
         this.paletteBlue = null;
         this.activePalette = null;
         this.heatA = null;
         this.heatB = null;
         this.pixels = null;
         this.blurBuffer = null;
         this.scrollTick = 0;
         this.sparkCounter = 0;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.j(" + ')');
      }
   }

   /**
    * Advances the fire by the number of ticks since the last call, then draws it with amount as
    * the horizontal offset. With guard 7, the first call, when no tick has been stored yet,
    * returns without storing the tick or drawing.
    */
   void render(int amount, int tick, byte guard) {
      try {
         // Lets rendering resume after the buffers were freed, by rebuilding them on demand.
         if(null == this.pixels) {
            this.initForMode(1703436788);
         }

         // The first call seeds lastTick with the current tick, so delta comes out as 0 and
         // nothing jumps on the first frame.
         if(0 == this.lastTick * -801970233) {
            if(guard == 7) {
               return;
            }

            this.lastTick = tick * 488679927;
         }

         // Example: stored tick 100, tick 103 gives delta 3, so the field moves up three rows. If
         // the tick went backwards, delta is negative and no step runs.
         int delta = tick - -801970233 * this.lastTick;
         // A step moves 128 * (256 - amount) cells and refills amount rows, so amount has to stay
         // below 256. Larger gaps are dropped instead of stepped.
         if(delta >= 256) {
            delta = 0;
         }

         this.lastTick = tick * 488679927;
         if(delta > 0) {
            this.stepFireSafe(delta, 2129521769);
         }

         // Drawing happens even when delta is 0, so the field is redrawn every frame.
         this.applyPaletteChecked(amount, 1298717611);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.i(" + ')');
      }
   }

   /**
    * Same tick-delta logic as render, without the early return or exception wrapping: store the
    * first tick, step only for deltas from 1 to 255, then draw.
    */
   void renderFrame(int amount, int tick) {
      if(null == this.pixels) {
         this.initForMode(626697503);
      }

      if(0 == this.lastTick * -801970233) {
         this.lastTick = tick * 488679927;
      }

      int delta = tick - -801970233 * this.lastTick;
      if(delta >= 256) {
         delta = 0;
      }

      this.lastTick = tick * 488679927;
      if(delta > 0) {
         this.stepFireSafe(delta, 1277886046);
      }

      this.applyPaletteChecked(amount, 828575053);
   }

   /**
    * Picks this frame's palette, then draws. A positive rainTimer blends toward paletteGreen,
    * otherwise a positive lightningTimer blends toward paletteBlue, otherwise paletteRed is copied
    * as is. Callers in this file pass guard values above 730185702, so the early throw and return
    * are not taken.
    */
   final void applyPaletteChecked(int offset, int guard) {
      try {
         int count = this.activePalette.length;
         if(this.rainTimer * -1331139095 > 0) {
            if(guard <= 730185702) {
               throw new IllegalStateException();
            }

            this.blendPalette(this.rainTimer * -1331139095, this.paletteGreen, (byte)36);
         } else if(-637921111 * this.lightningTimer > 0) {
            if(guard <= 730185702) {
               return;
            }

            this.blendPalette(this.lightningTimer * -637921111, this.paletteBlue, (byte)58);
         } else {
            // With no active timer, activePalette becomes a plain copy so it never keeps colours
            // from an earlier blend.
            for(int idx = 0; idx < count; ++idx) {
               this.activePalette[idx] = this.paletteRed[idx];
            }
         }

         // The palette must be complete before drawing, because drawFire looks up
         // activePalette[heat] for every non-zero cell.
         this.drawFire(offset, (byte)23);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.n(" + ')');
      }
   }

   /**
    * Alpha-blends the heat field onto Definition.renderConfig.pixels. Screen row r (1..254) takes
    * 128 source cells from field row r - 1, so the bottom two field rows, where fresh heat is
    * seeded, are never shown. Each row lands at target row r + 8. Guard values of 4 or less throw,
    * and callers here pass 23 to 60.
    */
   final void drawFire(int offset, byte guard) {
      try {
         int srcIndex = 0;

         for(int row = 1; row < 255; ++row) {
            // The wave shift fades out toward the bottom. With waveOffsets[row] = 20, row 1 shifts
            // by 255 * 20 / 256 = 19 pixels, while row 254 shifts by 2 * 20 / 256 = 0. The
            // caller's offset is then added.
            int left = (256 - row) * this.waveOffsets[row] / 256 + offset;
            int skip = 0;
            int end = 128;
            // A row that starts left of the target begins |left| cells into its source row
            // instead. For example, left = -5 gives skip 5, and drawing starts at target x 0.
            if(left < 0) {
               if(guard <= 4) {
                  throw new IllegalStateException();
               }

               skip = -left;
               left = 0;
            }

            // renderConfig.width is read through its -436554829 multiplier. Rows that would pass
            // the right edge are cut. For example, width 100 with left 0 gives end 100, and the
            // last 28 source cells are not drawn.
            if(128 + left >= Definition.renderConfig.width * -436554829) {
               end = Definition.renderConfig.width * -436554829 - left;
            }

            // dst is the target index of the first drawn pixel. Its column is left and its row is
            // row + 8 in a buffer that is width pixels wide.
            int dst = left + (row + 8) * (Definition.renderConfig.width * -436554829);
            int src = srcIndex + skip;

            for(int x = skip; x < end; ++x) {
               if(guard <= 4) {
                  throw new IllegalStateException();
               }

               int heat = this.pixels[src++];
               // Horizontal clipping uses the position within a Canvas2D.stride-wide row against
               // clipLeft and clipRight. The vertical position is not checked here.
               int column = dst % Canvas2D.stride;
               if(0 != heat) {
                  if(guard <= 4) {
                     throw new IllegalStateException();
                  }

                  if(column >= Canvas2D.clipLeft && column < Canvas2D.clipRight) {
                     // The heat value doubles as the alpha of the palette colour over the target pixel.
                     int alpha = heat;
                     // Example: heat 128 over a black background with palette colour 0xFF0000
                     // gives red 255 * 128 >> 8 = 127, so the pixel becomes 0xFF7F0000.
                     int inverse = 256 - heat;
                     int color = this.activePalette[heat];
                     int background = Definition.renderConfig.pixels[dst];
                     // Green is blended alone under the 0xFF00 mask, and red and blue together
                     // under 0xFF00FF, so no channel carries into its neighbour. After the shift,
                     // the alpha byte is forced to 0xFF.
                     Definition.renderConfig.pixels[dst++] = 0xff000000 | (alpha * (color & 65280) + (background & 65280) * inverse & 16711680) + (alpha * (color & 16711935) + inverse * (background & 16711935) & ~16711935) >> 8;
                     continue;
                  }
               }

               // Cold cells and clipped cells leave the target pixel untouched, but dst still
               // moves on to stay aligned with src.
               ++dst;
            }

            // src ended at srcIndex + end, so adding 128 - end moves srcIndex exactly one 128-cell
            // field row forward, whatever was cut off on either side.
            srcIndex = src + (128 - end);
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.q(" + ')');
      }
   }

   /**
    * Same row walk, wave shift, clipping and blend as drawFire, without the guard check or
    * exception wrapping.
    */
   final void drawFireClipped(int offset) {
      int srcIndex = 0;

      for(int row = 1; row < 255; ++row) {
         int left = (256 - row) * this.waveOffsets[row] / 256 + offset;
         int skip = 0;
         int end = 128;
         if(left < 0) {
            skip = -left;
            left = 0;
         }

         if(128 + left >= Definition.renderConfig.width * -436554829) {
            end = Definition.renderConfig.width * -436554829 - left;
         }

         int dst = left + (row + 8) * (Definition.renderConfig.width * -436554829);
         int src = srcIndex + skip;

         for(int x = skip; x < end; ++x) {
            int heat = this.pixels[src++];
            int column = dst % Canvas2D.stride;
            if(0 != heat && column >= Canvas2D.clipLeft && column < Canvas2D.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int color = this.activePalette[heat];
               int background = Definition.renderConfig.pixels[dst];
               Definition.renderConfig.pixels[dst++] = 0xff000000 | (alpha * (color & 65280) + (background & 65280) * inverse & 16711680) + (alpha * (color & 16711935) + inverse * (background & 16711935) & ~16711935) >> 8;
            } else {
               ++dst;
            }
         }

         srcIndex = src + (128 - end);
      }

   }

   /**
    * Same drawing as drawFireClipped: rows 1 to 254 from field rows 0 to 253, shifted by
    * waveOffsets and offset, blended with heat as alpha.
    */
   final void drawFireFull(int offset) {
      int srcIndex = 0;

      for(int row = 1; row < 255; ++row) {
         int left = (256 - row) * this.waveOffsets[row] / 256 + offset;
         int skip = 0;
         int end = 128;
         if(left < 0) {
            skip = -left;
            left = 0;
         }

         if(128 + left >= Definition.renderConfig.width * -436554829) {
            end = Definition.renderConfig.width * -436554829 - left;
         }

         int dst = left + (row + 8) * (Definition.renderConfig.width * -436554829);
         int src = srcIndex + skip;

         for(int x = skip; x < end; ++x) {
            int heat = this.pixels[src++];
            int column = dst % Canvas2D.stride;
            if(0 != heat && column >= Canvas2D.clipLeft && column < Canvas2D.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int color = this.activePalette[heat];
               int background = Definition.renderConfig.pixels[dst];
               Definition.renderConfig.pixels[dst++] = 0xff000000 | (alpha * (color & 65280) + (background & 65280) * inverse & 16711680) + (alpha * (color & 16711935) + inverse * (background & 16711935) & ~16711935) >> 8;
            } else {
               ++dst;
            }
         }

         srcIndex = src + (128 - end);
      }

   }

   /**
    * Another copy of the drawFireClipped loop with identical row bounds, wave shift and clip test.
    */
   final void drawFireAlpha(int offset) {
      int srcIndex = 0;

      for(int row = 1; row < 255; ++row) {
         int left = (256 - row) * this.waveOffsets[row] / 256 + offset;
         int skip = 0;
         int end = 128;
         if(left < 0) {
            skip = -left;
            left = 0;
         }

         if(128 + left >= Definition.renderConfig.width * -436554829) {
            end = Definition.renderConfig.width * -436554829 - left;
         }

         int dst = left + (row + 8) * (Definition.renderConfig.width * -436554829);
         int src = srcIndex + skip;

         for(int x = skip; x < end; ++x) {
            int heat = this.pixels[src++];
            int column = dst % Canvas2D.stride;
            if(0 != heat && column >= Canvas2D.clipLeft && column < Canvas2D.clipRight) {
               int alpha = heat;
               int inverse = 256 - heat;
               int color = this.activePalette[heat];
               int background = Definition.renderConfig.pixels[dst];
               Definition.renderConfig.pixels[dst++] = 0xff000000 | (alpha * (color & 65280) + (background & 65280) * inverse & 16711680) + (alpha * (color & 16711935) + inverse * (background & 16711935) & ~16711935) >> 8;
            } else {
               ++dst;
            }
         }

         srcIndex = src + (128 - end);
      }

   }

   /**
    * Walks the same 254 rows and wave shifts as drawFire.
    */
   final void drawFrameMasked(int offset) {
      int srcIndex = 0;

      for(int row = 1; row < 255; ++row) {
         int left = (256 - row) * this.waveOffsets[row] / 256 + offset;
         int skip = 0;
         int end = 128;
         if(left < 0) {
            skip = -left;
            left = 0;
         }

         if(128 + left >= Definition.renderConfig.width * -1507636407) {
            end = Definition.renderConfig.width * -436554829 - left;
         }

         int dst = left + (row + 8) * (Definition.renderConfig.width * -861092389);
         int src = srcIndex + skip;

         for(int x = skip; x < end; ++x) {
            int heat = this.pixels[src++];
            int column = dst % Canvas2D.stride;
            if(0 != heat && column >= Canvas2D.clipLeft && column < Canvas2D.clipRight) {
               int alpha = heat;
               int inverse = 797835060 - heat;
               int color = this.activePalette[heat];
               int background = Definition.renderConfig.pixels[dst];
               Definition.renderConfig.pixels[dst++] = 0xff000000 | (alpha * (color & 65280) + (background & 0xfd333da1) * inverse & 16711680) + (alpha * (color & 16711935) + inverse * (background & 0xec7afa0b) & ~16711935) >> 8;
            } else {
               ++dst;
            }
         }

         srcIndex = src + (128 - end);
      }

   }

   /**
    * Same palette choice as applyPaletteChecked (paletteGreen first, then paletteBlue, otherwise a
    * copy of paletteRed), followed by drawFire, with no exception wrapping.
    */
   final void drawFrame(int offset) {
      int count = this.activePalette.length;
      if(this.rainTimer * -1331139095 > 0) {
         this.blendPalette(this.rainTimer * -1331139095, this.paletteGreen, (byte)85);
      } else if(this.lightningTimer * -637921111 > 0) {
         this.blendPalette(this.lightningTimer * -637921111, this.paletteBlue, (byte)52);
      } else {
         for(int idx = 0; idx < count; ++idx) {
            this.activePalette[idx] = this.paletteRed[idx];
         }
      }

      this.drawFire(offset, (byte)60);
   }

   /**
    * Same palette selection and draw as drawFrame. Only the constant guard bytes passed on differ.
    */
   final void drawFrameAlt(int offset) {
      int count = this.activePalette.length;
      if(this.rainTimer * -1331139095 > 0) {
         this.blendPalette(this.rainTimer * -1331139095, this.paletteGreen, (byte)59);
      } else if(this.lightningTimer * -637921111 > 0) {
         this.blendPalette(this.lightningTimer * -637921111, this.paletteBlue, (byte)108);
      } else {
         for(int idx = 0; idx < count; ++idx) {
            this.activePalette[idx] = this.paletteRed[idx];
         }
      }

      this.drawFire(offset, (byte)52);
   }

   /**
    * Picks the palette from the two timers and then calls drawFire, like drawFrame.
    */
   final void drawFrameVariant(int offset) {
      int count = this.activePalette.length;
      if(759349590 * this.rainTimer > 0) {
         this.blendPalette(this.rainTimer * -1331139095, this.paletteGreen, (byte)29);
      } else if(this.lightningTimer * -637921111 > 0) {
         this.blendPalette(this.lightningTimer * -637921111, this.paletteBlue, (byte)70);
      } else {
         for(int idx = 0; idx < count; ++idx) {
            this.activePalette[idx] = this.paletteRed[idx];
         }
      }

      this.drawFire(offset, (byte)30);
   }

   /**
    * Fills activePalette from paletteRed and source according to mix. Above 768 the weight on
    * source is 1024 - mix, so mix 1000 gives weight 24 (mostly paletteRed) and mix 769 gives 255
    * (almost all source). From 257 to 768 source is copied. At 256 and below, the weight on
    * paletteRed is 256 - mix. As a timer counts down, the palette fades in, holds, then fades
    * back. Callers here pass guard bytes above 25.
    */
   final void blendPalette(int mix, int[] source, byte guard) {
      try {
         int count = this.activePalette.length;

         for(int idx = 0; idx < count; ++idx) {
            if(guard <= 25) {
               throw new IllegalStateException();
            }

            if(mix > 768) {
               // blendColor weights its second argument, so here weight 1024 - mix applies to
               // source[idx].
               this.activePalette[idx] = this.blendColor(this.paletteRed[idx], source[idx], 1024 - mix, -12618056);
            } else if(mix > 256) {
               if(guard <= 25) {
                  return;
               }

               this.activePalette[idx] = source[idx];
            } else {
               // The arguments are swapped here, so weight 256 - mix applies to paletteRed. At mix
               // 256 the result is pure source, so this band joins the copy band without a jump.
               this.activePalette[idx] = this.blendColor(source[idx], this.paletteRed[idx], 256 - mix, 242595551);
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.t(" + ')');
      }
   }

   /**
    * Fills activePalette from paletteRed and source through blendColor, in the same three-branch
    * shape as blendPalette.
    */
   final void blendWith(int mix, int[] source) {
      int count = this.activePalette.length;

      for(int idx = 0; idx < count; ++idx) {
         if(mix > -389129688) {
            this.activePalette[idx] = this.blendColor(this.paletteRed[idx], source[idx], 1024 - mix, 96742786);
         } else if(mix > 920021613) {
            this.activePalette[idx] = source[idx];
         } else {
            this.activePalette[idx] = this.blendColor(source[idx], this.paletteRed[idx], -729448358 - mix, 830700896);
         }
      }

   }

   /**
    * Returns colorB * weight + colorA * (256 - weight), shifted right by 8, per channel. The valid
    * range for weight is 0 to 256, and guard is unused. Example: colorA 0xFF0000, colorB 0x0000FF,
    * weight 64 gives red 255 * 192 >> 8 = 191 and blue 255 * 64 >> 8 = 63, so 0xBF003F. The alpha
    * byte comes out 0.
    */
   final int blendColor(int colorA, int colorB, int weight, int guard) {
      try {
         int inverse = 256 - weight;
         return ((colorB & 65280) * weight + (colorA & 65280) * inverse & 16711680) + (weight * (colorB & 16711935) + (colorA & 16711935) * inverse & ~16711935) >> 8;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.u(" + ')');
      }
   }

   /**
    * Moves the fire by amount rows, with no guard checks or wrapping. Its steps run in the same
    * order as stepFireSafe, which render and renderFrame call. Amount must be from 1 to 255: 0
    * would divide by zero in the event roll, and 256 or more breaks the row ranges.
    */
   final void stepFire(int amount) {
      this.scrollTick += -1885266304 * amount;
      if(2061231381 * this.scrollTick > this.heatA.length) {
         this.scrollTick -= -551599555 * this.heatA.length;
         // Reseeding uses a random sprite from slots 0 to 11, so a shape cut into the cooling map
         // changes each time the scroll wraps.
         int slot = (int)(Math.random() * 12.0);
         this.seedHeatSafe(this.sprites[slot], 2126398800);
      }

      int pos = 0;
      int srcBase = amount * 128;
      int count = 128 * (256 - amount);

      for(int k = 0; k < count; ++k) {
         // Each cell takes the value from amount rows below, minus the cooling value scaled by
         // amount / 6. For example, cooling 120 with amount 2 removes 40. The result is clamped at
         // 0.
         int value = this.pixels[srcBase + pos] - this.heatA[2061231381 * this.scrollTick + pos & this.heatA.length - 1] * amount / 6;
         if(value < 0) {
            value = 0;
         }

         this.pixels[pos++] = value;
      }

      int padX = 10;
      int maxX = 128 - padX;

      // The bottom amount rows are refilled. Columns 11 to 117 each have a 50% chance of 255, and
      // every other cell is set to 0, so the edges stay cold.
      for(int row = 256 - amount; row < 256; ++row) {
         int rowBase = 128 * row;

         for(int col = 0; col < 128; ++col) {
            if((int)(Math.random() * 100.0) < 50 && col > padX && col < maxX) {
               this.pixels[rowBase + col] = 255;
            } else {
               this.pixels[rowBase + col] = 0;
            }
         }
      }

      if(this.rainTimer * -1331139095 > 0) {
         this.rainTimer -= -380835484 * amount;
      }

      if(-637921111 * this.lightningTimer > 0) {
         this.lightningTimer -= amount * 1725967972;
      }

      if(-1331139095 * this.rainTimer == 0 && this.lightningTimer * -637921111 == 0) {
         // When both timers are idle, the roll is uniform over 0 to 2000 / amount - 1. At amount
         // 1, each event has a 1 in 2000 chance. At amount 255 the range is 0 to 6, so a long step
         // is much more likely to start one.
         int roll = (int)(Math.random() * (2000 / amount));
         if(roll == 0) {
            this.rainTimer = 1290363904;
         }

         if(roll == 1) {
            this.lightningTimer = -533830656;
         }
      }

      // waveOffsets moves with the field, so each row's sideways shift travels upward with the
      // heat it belongs to.
      for(int idx = 0; idx < 256 - amount; ++idx) {
         this.waveOffsets[idx] = this.waveOffsets[idx + amount];
      }

      for(int idx = 256 - amount; idx < 256; ++idx) {
         // Sum of three sines with periods 14, 15 and 16 and amplitudes 16, 14 and 12. The
         // magnitude is at most 42 pixels, and the slightly different periods keep the pattern
         // from repeating quickly.
         this.waveOffsets[idx] = (int)(Math.sin((double)(phase * -792132795) / 14.0) * 16.0 + Math.sin((double)(phase * -792132795) / 15.0) * 14.0 + Math.sin((double)(phase * -792132795) / 16.0) * 12.0);
         phase += 451286925;
      }

      this.sparkCounter += amount * -12777735;
      // A step of amount gives a blur window of 2 * radius + 1 cells. For example, amount 3 gives
      // radius 1 or 2, depending on the cycle parity.
      int radius = (amount + (client.cycle * -462561221 & 1)) / 2;
      if(radius > 0) {
         int spanMax = 128;
         int spanMin = 2;
         int spanWidth = 128 - spanMin - spanMin;

         for(int spark = 0; spark < -1411536764 * this.sparkCounter; ++spark) {
            // Sparks land at x from 2 to 125 and y from 128 to 255, which is the lower half of the
            // field, with heat 192.
            int sx = (int)(Math.random() * (double)spanWidth) + spanMin;
            int sy = (int)(Math.random() * (double)spanMax) + spanMax;
            this.pixels[(sy << 7) + sx] = 192;
         }

         this.sparkCounter = 0;

         // Horizontal running-sum box blur into blurBuffer. Cells are added as they enter the
         // window and removed as they leave it, so each row costs O(128) whatever the radius. Near
         // the edges the sum is still divided by the full window, so edge cells darken.
         for(int row = 0; row < 256; ++row) {
            int acc = 0;
            int rowBase = row * 128;

            for(int col = -radius; col < 128; ++col) {
               if(col + radius < 128) {
                  acc += this.pixels[rowBase + col + radius];
               }

               if(col - (radius + 1) >= 0) {
                  acc -= this.pixels[col + rowBase - (1 + radius)];
               }

               if(col >= 0) {
                  this.blurBuffer[rowBase + col] = acc / (1 + radius * 2);
               }
            }
         }

         // The vertical pass reads blurBuffer with the same running sum over rows, offset by whole
         // rows of 128, and writes the result back into pixels.
         for(int col = 0; col < 128; ++col) {
            int acc = 0;

            for(int row = -radius; row < 256; ++row) {
               int rowBase = row * 128;
               if(row + radius < 256) {
                  acc += this.blurBuffer[rowBase + col + 128 * radius];
               }

               if(row - (1 + radius) >= 0) {
                  acc -= this.blurBuffer[col + rowBase - 128 * (radius + 1)];
               }

               if(row >= 0) {
                  this.pixels[col + rowBase] = acc / (1 + 2 * radius);
               }
            }
         }
      }

   }

   /**
    * Follows the outline of stepFire: scroll and reseed, shift and cool, refill, timers, wave
    * offsets, sparks, then blur.
    */
   final void stepFireAlt(int amount) {
      this.scrollTick += -1885266304 * amount;
      if(2061231381 * this.scrollTick > this.heatA.length) {
         this.scrollTick -= -551599555 * this.heatA.length;
         int slot = (int)(Math.random() * 12.0);
         this.seedHeatSafe(this.sprites[slot], 1444469717);
      }

      int pos = 0;
      int srcBase = amount * 128;
      int count = 732951369 * (256 - amount);

      for(int k = 0; k < count; ++k) {
         int value = this.pixels[srcBase + pos] - this.heatA[2061231381 * this.scrollTick + pos & this.heatA.length - 1] * amount / 6;
         if(value < 0) {
            value = 0;
         }

         this.pixels[pos++] = value;
      }

      int padX = 10;
      int maxX = -1876639528 - padX;

      for(int row = 1223161687 - amount; row < 256; ++row) {
         int rowBase = 128 * row;

         for(int col = 0; col < 1591717797; ++col) {
            if((int)(Math.random() * 100.0) < 50 && col > padX && col < maxX) {
               this.pixels[rowBase + col] = 1214583229;
            } else {
               this.pixels[rowBase + col] = 0;
            }
         }
      }

      if(this.rainTimer * -983357535 > 0) {
         this.rainTimer -= -380835484 * amount;
      }

      if(1110072755 * this.lightningTimer > 0) {
         this.lightningTimer -= amount * -1173123726;
      }

      if(-205909355 * this.rainTimer == 0 && this.lightningTimer * -352051163 == 0) {
         int roll = (int)(Math.random() * (2000 / amount));
         if(roll == 0) {
            this.rainTimer = 1290363904;
         }

         if(roll == 1) {
            this.lightningTimer = -1818805535;
         }
      }

      for(int idx = 0; idx < 1198897329 - amount; ++idx) {
         this.waveOffsets[idx] = this.waveOffsets[idx + amount];
      }

      for(int idx = -87594277 - amount; idx < 1808934848; ++idx) {
         this.waveOffsets[idx] = (int)(Math.sin((double)(phase * -792132795) / 14.0) * 16.0 + Math.sin((double)(-45944838 * phase) / 15.0) * 14.0 + Math.sin((double)(phase * 1559657320) / 16.0) * 12.0);
         phase += 451286925;
      }

      this.sparkCounter += amount * -12777735;
      int radius = (amount + (client.cycle * -1908147376 & 1)) / 2;
      if(radius > 0) {
         int spanMax = 279771858;
         int spanMin = 2;
         int spanWidth = 128 - spanMin - spanMin;

         for(int spark = 0; spark < -1411536764 * this.sparkCounter; ++spark) {
            int sx = (int)(Math.random() * (double)spanWidth) + spanMin;
            int sy = (int)(Math.random() * (double)spanMax) + spanMax;
            this.pixels[(sy << 7) + sx] = 192;
         }

         this.sparkCounter = 0;

         for(int row = 0; row < 256; ++row) {
            int acc = 0;
            int rowBase = row * 128;

            for(int col = -radius; col < -1719688754; ++col) {
               if(col + radius < 128) {
                  acc += this.pixels[rowBase + col + radius];
               }

               if(col - (radius + 1) >= 0) {
                  acc -= this.pixels[col + rowBase - (1 + radius)];
               }

               if(col >= 0) {
                  this.blurBuffer[rowBase + col] = acc / (1 + radius * 2);
               }
            }
         }

         for(int col = 0; col < -640114337; ++col) {
            int acc = 0;

            for(int row = -radius; row < 735857098; ++row) {
               int rowBase = row * 1669607006;
               if(row + radius < 256) {
                  acc += this.blurBuffer[rowBase + col + -644317295 * radius];
               }

               if(row - (1 + radius) >= 0) {
                  acc -= this.blurBuffer[col + rowBase - 128 * (radius + 1)];
               }

               if(row >= 0) {
                  this.pixels[col + rowBase] = acc / (1 + 2 * radius);
               }
            }
         }
      }

   }

   /**
    * The stepping method that render and renderFrame call. It does the same work as stepFire, and
    * every guard check only compares against -796877595, which the callers here never pass. A
    * failure inside is rethrown through SceneUtil.wrapException, and the field may then be partly
    * stepped.
    */
   final void stepFireSafe(int amount, int guard) {
      try {
         this.scrollTick += -1885266304 * amount;
         // Once the scroll position passes the cooling map's length, it is wound back by that
         // length and a new map is seeded, so indexing keeps working while the pattern changes.
         if(2061231381 * this.scrollTick > this.heatA.length) {
            if(guard == -796877595) {
               return;
            }

            this.scrollTick -= -551599555 * this.heatA.length;
            int slot = (int)(Math.random() * 12.0);
            this.seedHeatSafe(this.sprites[slot], 730464136);
         }

         int pos = 0;
         int srcBase = amount * 128;
         // Only the top 256 - amount rows are produced by shifting. Reading pixels[srcBase + pos]
         // ahead of the write at pos is safe because the source is always amount rows further on
         // and has not been overwritten yet.
         int count = 128 * (256 - amount);

         for(int k = 0; k < count; ++k) {
            if(guard == -796877595) {
               return;
            }

            int value = this.pixels[srcBase + pos] - this.heatA[pos + 2061231381 * this.scrollTick & this.heatA.length - 1] * amount / 6;
            if(value < 0) {
               if(guard == -796877595) {
                  throw new IllegalStateException();
               }

               value = 0;
            }

            this.pixels[pos++] = value;
         }

         int padX = 10;
         int maxX = 128 - padX;

         // The refill covers exactly the amount rows the shift left stale.
         for(int row = 256 - amount; row < 256; ++row) {
            int rowBase = 128 * row;

            for(int col = 0; col < 128; ++col) {
               if(guard == -796877595) {
                  throw new IllegalStateException();
               }

               if((int)(Math.random() * 100.0) < 50) {
                  if(guard == -796877595) {
                     throw new IllegalStateException();
                  }

                  if(col > padX) {
                     if(guard == -796877595) {
                        throw new IllegalStateException();
                     }

                     if(col < maxX) {
                        if(guard == -796877595) {
                           throw new IllegalStateException();
                        }

                        this.pixels[rowBase + col] = 255;
                        continue;
                     }
                  }
               }

               this.pixels[rowBase + col] = 0;
            }
         }

         // Timers are counted down by amount in scaled form, so elapsed ticks, not calls, set how
         // long a blend lasts.
         if(this.rainTimer * -1331139095 > 0) {
            this.rainTimer -= -380835484 * amount;
         }

         if(-637921111 * this.lightningTimer > 0) {
            if(guard == -796877595) {
               throw new IllegalStateException();
            }

            this.lightningTimer -= amount * 1725967972;
         }

         // A new event can start only once both timers have run out, so the two blends never
         // overlap.
         if(-1331139095 * this.rainTimer == 0) {
            if(guard == -796877595) {
               return;
            }

            if(this.lightningTimer * -637921111 == 0) {
               if(guard == -796877595) {
                  throw new IllegalStateException();
               }

               int roll = (int)(Math.random() * (2000 / amount));
               if(roll == 0) {
                  if(guard == -796877595) {
                     throw new IllegalStateException();
                  }

                  this.rainTimer = 1290363904;
               }

               if(roll == 1) {
                  this.lightningTimer = -533830656;
               }
            }
         }

         for(int idx = 0; idx < 256 - amount; ++idx) {
            if(guard == -796877595) {
               throw new IllegalStateException();
            }

            this.waveOffsets[idx] = this.waveOffsets[idx + amount];
         }

         for(int idx = 256 - amount; idx < 256; ++idx) {
            if(guard == -796877595) {
               throw new IllegalStateException();
            }

            this.waveOffsets[idx] = (int)(Math.sin((double)(phase * -792132795) / 14.0) * 16.0 + Math.sin((double)(phase * -792132795) / 15.0) * 14.0 + Math.sin((double)(phase * -792132795) / 16.0) * 12.0);
            phase += 451286925;
         }

         this.sparkCounter += amount * -12777735;
         // With amount 1 the radius alternates between 0 and 1 on the parity of client.cycle,
         // so single-tick steps still blur every other cycle. When radius is 0, no sparks are
         // dropped and sparkCounter keeps accumulating for the next blurring step.
         int radius = (amount + (client.cycle * -462561221 & 1)) / 2;
         if(radius > 0) {
            if(guard == -796877595) {
               return;
            }

            int spanMax = 128;
            int spanMin = 2;
            int spanWidth = 128 - spanMin - spanMin;

            // The spark count comes from sparkCounter, built up across steps. Resetting it
            // afterwards means sparks left over from radius-0 steps are placed in the next
            // blurring step.
            for(int spark = 0; spark < -1411536764 * this.sparkCounter; ++spark) {
               if(guard == -796877595) {
                  throw new IllegalStateException();
               }

               int sx = (int)(Math.random() * (double)spanWidth) + spanMin;
               int sy = (int)(Math.random() * (double)spanMax) + spanMax;
               this.pixels[(sy << 7) + sx] = 192;
            }

            this.sparkCounter = 0;

            // The horizontal blur must finish over every row before the vertical pass starts,
            // since the vertical pass reads whole columns of blurBuffer.
            for(int row = 0; row < 256; ++row) {
               int acc = 0;
               int rowBase = row * 128;

               for(int col = -radius; col < 128; ++col) {
                  if(guard == -796877595) {
                     throw new IllegalStateException();
                  }

                  if(col + radius < 128) {
                     if(guard == -796877595) {
                        throw new IllegalStateException();
                     }

                     acc += this.pixels[rowBase + col + radius];
                  }

                  if(col - (radius + 1) >= 0) {
                     if(guard == -796877595) {
                        return;
                     }

                     acc -= this.pixels[col + rowBase - (1 + radius)];
                  }

                  if(col >= 0) {
                     this.blurBuffer[rowBase + col] = acc / (1 + radius * 2);
                  }
               }
            }

            // Columns are blurred top to bottom using rows -radius to 255. A row's contribution is
            // added once row + radius is inside the field and removed once it leaves the window.
            for(int col = 0; col < 128; ++col) {
               int acc = 0;

               for(int row = -radius; row < 256; ++row) {
                  int rowBase = row * 128;
                  if(row + radius < 256) {
                     if(guard == -796877595) {
                        return;
                     }

                     acc += this.blurBuffer[rowBase + col + 128 * radius];
                  }

                  if(row - (1 + radius) >= 0) {
                     if(guard == -796877595) {
                        throw new IllegalStateException();
                     }

                     acc -= this.blurBuffer[col + rowBase - 128 * (radius + 1)];
                  }

                  if(row >= 0) {
                     this.pixels[col + rowBase] = acc / (1 + 2 * radius);
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.k(" + ')');
      }
   }

   /**
    * Clears heatA, scatters 5000 random values in it, smooths it, and then zeroes the cells under
    * any non-zero pixel of region.
    */
   final void seedHeat(MapRegion2 region) {
      int i;
      for(i = 0; i < this.heatA.length; ++i) {
         this.heatA[i] = 0;
      }

      for(i = 0; i < 5000; ++i) {
         int cell = (int)(Math.random() * 128.0 * 256.0);
         this.heatA[cell] = (int)(Math.random() * 256.0);
      }

      for(i = 0; i < 20; ++i) {
         for(int y = 1; y < 1926406616; ++y) {
            for(int x = 1; x < -456360283; ++x) {
               int cell = (y << 7) + x;
               this.heatB[cell] = (this.heatA[cell - 128] + (this.heatA[cell - 1] + this.heatA[cell + 1]) + this.heatA[1542552120 + cell]) / 4;
            }
         }

         int[] tmp = this.heatA;
         this.heatA = this.heatB;
         this.heatB = tmp;
      }

      // Same cut-out as seedHeatSafe: the region is placed 16 cells in from the top-left corner
      // plus its own offsets.
      if(null != region) {
         i = 0;

         for(int y = 0; y < region.height; ++y) {
            for(int x = 0; x < region.width; ++x) {
               if(region.pixels[i++] != 0) {
                  int px = 16 + x + region.offsetX;
                  int cell = (y + 16 + region.offsetY << 7) + px;
                  this.heatA[cell] = 0;
               }
            }
         }
      }

   }

   /**
    * Builds a new cooling map. It clears heatA, drops 5000 random values from 0 to 255 at random
    * cells (a cell may be hit twice), then runs 20 smoothing passes in which each interior cell
    * becomes the average of its four neighbours. Interior means columns 1 to 126 and rows 1 to
    * 254, so neighbours never leave the array. All guard values passed in this file are above
    * 642300871.
    */
   final void seedHeatSafe(MapRegion2 region, int guard) {
      try {
         int i;
         for(i = 0; i < this.heatA.length; ++i) {
            if(guard <= 642300871) {
               throw new IllegalStateException();
            }

            this.heatA[i] = 0;
         }

         for(i = 0; i < 5000; ++i) {
            if(guard <= 642300871) {
               throw new IllegalStateException();
            }

            int cell = (int)(Math.random() * 128.0 * 256.0);
            this.heatA[cell] = (int)(Math.random() * 256.0);
         }

         for(i = 0; i < 20; ++i) {
            if(guard <= 642300871) {
               throw new IllegalStateException();
            }

            for(int y = 1; y < 255; ++y) {
               if(guard <= 642300871) {
                  throw new IllegalStateException();
               }

               for(int x = 1; x < 127; ++x) {
                  int cell = (y << 7) + x;
                  this.heatB[cell] = (this.heatA[cell - 128] + (this.heatA[cell - 1] + this.heatA[cell + 1]) + this.heatA[128 + cell]) / 4;
               }
            }

            // Swapping after each pass makes the pass just written the input of the next pass,
            // without copying.
            int[] tmp = this.heatA;
            this.heatA = this.heatB;
            this.heatB = tmp;
         }

         // A region's non-zero pixels mark cells given zero cooling, so heat there fades less as
         // that part of the map scrolls past. The region needs offsetX + width + 16 to stay within
         // 128 columns, or cells wrap into the next row.
         if(null != region) {
            if(guard <= 642300871) {
               return;
            }

            i = 0;

            for(int y = 0; y < region.height; ++y) {
               if(guard <= 642300871) {
                  throw new IllegalStateException();
               }

               for(int x = 0; x < region.width; ++x) {
                  if(region.pixels[i++] != 0) {
                     int px = 16 + x + region.offsetX;
                     // Row and column are packed as (y << 7) + x. For example, a pixel at (0, 0)
                     // with offsets (4, 2) lands at (18 << 7) + 20 = 2324.
                     int cell = (y + 16 + region.offsetY << 7) + px;
                     this.heatA[cell] = 0;
                  }
               }
            }
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.x(" + ')');
      }
   }

   /**
    * Same teardown as releaseBuffers: buffers are nulled, the scroll and spark counters are
    * zeroed, and render rebuilds everything on the next call.
    */
   void freeArrays() {
      this.paletteRed = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatA = null;
      this.heatB = null;
      this.pixels = null;
      this.blurBuffer = null;
      this.scrollTick = 0;
      this.sparkCounter = 0;
   }

   /**
    * Same teardown as freeArrays. lastTick is kept, so the first step after a rebuild still
    * measures from the last stored tick.
    */
   void freeBuffers() {
      this.paletteRed = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatA = null;
      this.heatB = null;
      this.pixels = null;
      this.blurBuffer = null;
      this.scrollTick = 0;
      this.sparkCounter = 0;
   }

   /**
    * Same teardown as freeArrays. The timers and waveOffsets are kept, so an active blend
    * continues after the rebuild.
    */
   void freeAll() {
      this.paletteRed = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatA = null;
      this.heatB = null;
      this.pixels = null;
      this.blurBuffer = null;
      this.scrollTick = 0;
      this.sparkCounter = 0;
   }

   /**
    * Same teardown as freeArrays. phase is untouched, so the wave pattern carries on from where it
    * stopped.
    */
   void freeData() {
      this.paletteRed = null;
      this.paletteGreen = null;
      this.paletteBlue = null;
      this.activePalette = null;
      this.heatA = null;
      this.heatB = null;
      this.pixels = null;
      this.blurBuffer = null;
      this.scrollTick = 0;
      this.sparkCounter = 0;
   }

   /**
    * Starts, like init, by building paletteRed's black-to-red band.
    */
   void initAlt() {
      this.paletteRed = new int[256];

      int index;
      for(index = 0; index < 64; ++index) {
         this.paletteRed[index] = index * 262144;
      }

      for(index = 0; index < 1009663324; ++index) {
         this.paletteRed[index - 315460288] = 16711680 + index * -432114319;
      }

      for(index = 0; index < 1194494560; ++index) {
         this.paletteRed[128 + index] = 1813474293 + index * 4;
      }

      for(index = 0; index < 1724423275; ++index) {
         this.paletteRed[978176159 + index] = 16777215;
      }

      this.paletteGreen = new int[180658562];

      for(index = 0; index < 778594248; ++index) {
         this.paletteGreen[index] = index * 1775672638;
      }

      for(index = 0; index < -1386117189; ++index) {
         this.paletteGreen[index - 280217888] = 65280 + index * 4;
      }

      for(index = 0; index < 2116831287; ++index) {
         this.paletteGreen[index - 635471582] = 237152616 + index * 262144;
      }

      for(index = 0; index < 345464622; ++index) {
         this.paletteGreen[192 + index] = 16777215;
      }

      this.paletteBlue = new int[256];

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[index] = index * 4;
      }

      for(index = 0; index < 1195346436; ++index) {
         this.paletteBlue[1817100355 + index] = 1446720661 + index * 262144;
      }

      for(index = 0; index < -1602785100; ++index) {
         this.paletteBlue[-1014610273 + index] = 1534822551 + index * 1546319493;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[index - 654511206] = 16777215;
      }

      this.activePalette = new int[256];
      this.scrollTick = 0;
      this.heatA = new int[1426143084];
      this.heatB = new int[32768];
      this.seedHeatSafe(null, 723186685);
      this.pixels = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Starts, like init, by building paletteRed's black-to-red band.
    */
   void initDefault() {
      this.paletteRed = new int[256];

      int index;
      for(index = 0; index < 64; ++index) {
         this.paletteRed[index] = index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[index - 742902056] = 16711680 + index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[index - 181943449] = 1408230922 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[192 + index] = 16777215;
      }

      this.paletteGreen = new int[1935362086];

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index] = index * -1187458915;
      }

      for(index = 0; index < 522090602; ++index) {
         this.paletteGreen[index - 1555630266] = 1385239972 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index + 975791090] = index * 262144 - 1383899302;
      }

      for(index = 0; index < -1966810593; ++index) {
         this.paletteGreen[index + 1179089179] = 1804697911;
      }

      this.paletteBlue = new int[256];

      for(index = 0; index < 899742494; ++index) {
         this.paletteBlue[index] = index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[968676142 + index] = -481243417 + index * 262144;
      }

      for(index = 0; index < 1945351202; ++index) {
         this.paletteBlue[-394625009 + index] = 16711935 + index * 1024;
      }

      for(index = 0; index < -620891705; ++index) {
         this.paletteBlue[192 + index] = 16777215;
      }

      this.activePalette = new int[1988727861];
      this.scrollTick = 0;
      this.heatA = new int[-1623351466];
      this.heatB = new int[-933103211];
      this.seedHeatSafe(null, 1068586447);
      this.pixels = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Builds exactly the same palettes and buffers as init, with the band offsets written after the
    * index.
    */
   void initLegacy() {
      this.paletteRed = new int[256];

      int index;
      for(index = 0; index < 64; ++index) {
         this.paletteRed[index] = index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[index + 64] = 16711680 + index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[index + 128] = 16776960 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteRed[192 + index] = 16777215;
      }

      this.paletteGreen = new int[256];

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index] = index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index + 64] = 65280 + index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index + 128] = '\uffff' + index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteGreen[index + 192] = 16777215;
      }

      this.paletteBlue = new int[256];

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[index] = index * 4;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[64 + index] = 255 + index * 262144;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[128 + index] = 16711935 + index * 1024;
      }

      for(index = 0; index < 64; ++index) {
         this.paletteBlue[192 + index] = 16777215;
      }

      this.activePalette = new int[256];
      this.scrollTick = 0;
      this.heatA = new int[32768];
      this.heatB = new int[32768];
      // The heat buffers are allocated just above, as seeding requires. pixels and blurBuffer
      // follow, so the null test in render only passes once the whole set is ready.
      this.seedHeatSafe(null, 1003722507);
      this.pixels = new int[32768];
      this.blurBuffer = new int[32768];
   }

   /**
    * Calls update on each CacheNode in Caches.nodeTable, in iteration order. Any other guard than
    * 1583702579 lets the loop run, and that value throws before the first element is touched.
    */
   static void notifyListeners(int guard) {
      try {
         Iterator iterator = Caches.nodeTable.iterator();

         while(iterator.hasNext()) {
            if(guard == 1583702579) {
               throw new IllegalStateException();
            }

            Object node = iterator.next();
            ((CacheNode)node).update(613551051);
         }

      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.t(" + ')');
      }
   }

   /**
    * Fits a viewport into x, y, width, height and stores its zoom, position and size on client.
    * The zoom is interpolated from the height, and if the aspect result falls outside
    * client.minWidth to client.maxWidth the zoom is solved again for that bound. If the new zoom
    * then passes its own limit, it is clamped and the viewport is shrunk, with black bars filled
    * at the sides or top and bottom when draw is true. Guard values of 1667340673 or less throw or
    * return early.
    */
   static final void resizeViewport(int x, int y, int width, int height, boolean draw, int guard) {
      try {
         int ratio;
         // Width and height are forced to at least 1 so the divisions below cannot divide by zero.
         if(width < 1) {
            if(guard <= 1667340673) {
               throw new IllegalStateException();
            }

            width = 1;
         }

         if(height < 1) {
            if(guard <= 1667340673) {
               throw new IllegalStateException();
            }

            height = 1;
         }

         // Zoom runs from client.zoomWidth at heights of 334 or less to client.zoomHeight at 434
         // and above. For example, height 384 gives delta 50, which is the midpoint of the two.
         int heightDelta = height - 334;
         if(heightDelta < 0) {
            if(guard <= 1667340673) {
               throw new IllegalStateException();
            }

            ratio = client.zoomWidth;
         } else if(heightDelta >= 100) {
            ratio = client.zoomHeight;
         } else {
            ratio = (client.zoomHeight - client.zoomWidth) * heightDelta / 100 + client.zoomWidth;
         }

         // aspect is the scale implied by this zoom, ratio * height * 512 / (334 * width). The two
         // branches below rearrange this formula to find the ratio that gives exactly the bound.
         int aspect = ratio * height * 512 / (334 * width);
         if(aspect < client.minWidth) {
            if(guard <= 1667340673) {
               throw new IllegalStateException();
            }

            short minScale = client.minWidth;
            ratio = 334 * (width * minScale) / (height * 512);
            if(ratio > client.viewportMaxZoom) {
               if(guard <= 1667340673) {
                  throw new IllegalStateException();
               }

               ratio = client.viewportMaxZoom;
               // With the zoom capped, the usable width shrinks to 512 * height * ratio / (334 *
               // minScale). Half of what is left over becomes each side bar.
               int pad = (width - 512 * (height * ratio) / (334 * minScale)) / 2;
               if(draw) {
                  Canvas2D.resetClip();
                  // -16777216 is 0xFF000000, opaque black.
                  Canvas2D.fillRect(x, y, pad, height, -16777216);
                  Canvas2D.fillRect(x + width - pad, y, pad, height, -16777216);
               }

               x += pad;
               width -= 2 * pad;
            }
         } else if(aspect > client.maxWidth) {
            if(guard <= 1667340673) {
               return;
            }

            short maxScale = client.maxWidth;
            ratio = 334 * (width * maxScale) / (height * 512);
            if(ratio < client.minHeight) {
               if(guard <= 1667340673) {
                  throw new IllegalStateException();
               }

               ratio = client.minHeight;
               // The same idea vertically: the usable height for the clamped ratio is computed,
               // and half of the remainder becomes each top and bottom bar.
               int pad = (height - 334 * (maxScale * width) / (512 * ratio)) / 2;
               if(draw) {
                  if(guard <= 1667340673) {
                     return;
                  }

                  Canvas2D.resetClip();
                  Canvas2D.fillRect(x, y, width, pad, -16777216);
                  Canvas2D.fillRect(x, height + y - pad, width, pad, -16777216);
               }

               y += pad;
               height -= 2 * pad;
            }
         }

         // The stored zoom scales the final ratio by height / 334. It is written in scaled form
         // like the other client viewport fields.
         client.viewportZoom = 1573870293 * (height * ratio / 334);
         // ColorPalette.setSize runs only when the width or height differs from the stored
         // viewport size, read through their multipliers. A move without a resize skips it.
         if(width == client.viewportWidth * -784086909) {
            if(client.viewportHeight * -1159342953 != height) {
               if(guard <= 1667340673) {
                  return;
               }

               ColorPalette.setSize(width, height);
            }
         } else {
            ColorPalette.setSize(width, height);
         }

         // Position and size are stored last, after any bar padding has changed x, y, width or
         // height.
         client.viewportX = 411674705 * x;
         client.viewportY = y * 1682099203;
         client.viewportWidth = width * 1792591403;
         client.viewportHeight = -426054873 * height;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.go(" + ')');
      }
   }

   /**
    * Clears the menu down to its default first entry. The count is zeroed and listeners are told,
    * the menu is closed, entry 0 gets the default action, an empty target, opcode 1006 and no
    * shift-click, and then the count is written again and listeners are told a second time. Entry
    * 0 is filled before the second notification so listeners see it complete.
    */
   static void resetMenu(byte guard) {
      try {
         client.menuOptionCount = 0;
         client.onMenuOptionsChanged(-1);
         client.menuOpen = false;
         client.menuActions[0] = MessageType.defaultMenuAction;
         client.menuTargets[0] = "";
         client.menuOpcodes[0] = 1006;
         client.menuShiftClick[0] = false;
         client.menuOptionCount = 938793933;
         client.onMenuOptionsChanged(-1);
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.hx(" + ')');
      }
   }

   /**
    * Returns SceneGraph.sceneGraph as a SpriteAtlas. The guard is unused.
    */
   static SpriteAtlas getSprites(int guard) {
      try {
         return SceneGraph.sceneGraph;
      } catch (RuntimeException ex) {
         throw SceneUtil.wrapException(ex, "bt.ej(" + ')');
      }
   }
}

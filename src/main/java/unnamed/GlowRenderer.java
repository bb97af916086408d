/*
 * Collects up to 2048 points through add, then render or renderFast stamps a square weight kernel
 * centred on each point into a target pixel grid and turns the summed weights into opaque palette
 * colours. Kernels are built once per radius and cached in a map. Each constructor rebuilds the
 * static palette. The expected order is add points, render, then reset the count with one of the
 * clearing methods before collecting the next batch. A render adds onto whatever the target pixels
 * already hold.
 */
package unnamed;

import java.util.HashMap;

public class GlowRenderer {
   /**
    * The byte argument does not change the outcome; when the buffers are full the point is dropped
    * without error.
    */
   public final void add(int x, int y, byte b) {
      try {
         if(-719138889 * this.count >= this.xs.length) {
            if(b != 64) {
               return;
            }

            return;
         }

         this.xs[-719138889 * this.count] = x;
         this.ys[-719138889 * this.count] = y;
         // The count moves by a constant step and is always read back through the same multiplier.
         // Resetting it to 0 therefore empties the buffer.
         this.count += 875707911;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.i(" + ')');
      }
   }

   /**
    * Builds the kernel for one radius as the outer product of a 1-D weight array with itself. Each
    * cell is scaled so that the centre cell comes out at 256.
    */
   void buildKernelChecked(int radius, byte check) {
      try {
         int size = 1 + 2 * radius;
         double[] weights = SceneEntity.buildKernel(0.0, (float)radius / 3.0F, radius, -361048020);
         // The centre weight squared is the largest product, and dividing by it normalises the
         // centre to 256.
         double peak = weights[radius] * weights[radius];
         int[] values = new int[size * size];
         boolean nonZero = false;

         for(int row = 0; row < size; ++row) {
            for(int col = 0; col < size; ++col) {
               // Example: if a weight is half the centre weight in both directions, the cell is
               // (0.5 × 0.5) × 256 = 64. Products below 1/256 of the peak truncate to 0.
               int value = (int)(weights[col] * weights[row] / peak * 256.0D);
               values[row * size + col] = value;
               if(!nonZero && value > 0) {
                  // The check byte must exceed 1 once a positive cell appears. kernel() passes 62,
                  // so that call never throws here.
                  if(check <= 1) {
                     throw new IllegalStateException();
                  }

                  nonZero = true;
               }
            }
         }

         LoadState kernel = new LoadState(values, size, size);
         this.kernels.put(radius, kernel);
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.s(" + ')');
      }
   }

   void accumulateClipped(LoadState source, LoadState target, HexCell rect) {
      if(0 != rect.axisY * 482662949 && rect.axisQ * -367617032 != 0) {
         int srcX = 0;
         int srcY = 0;
         if(0 == 927119221 * rect.axisX) {
            srcX = source.width - rect.axisY * 482662949;
         }

         if(rect.axisR * 1883471895 == 0) {
            srcY = source.height - 1342895921 * rect.axisQ;
         }

         int srcIndex = srcX + srcY * source.width;
         int dstIndex = target.width * (-1784791123 * rect.axisR) + rect.axisX * 259377890;

         for(int row = 0; row < 879758549 * rect.axisQ; ++row) {
            for(int col = 0; col < rect.axisY * 1819735927; ++col) {
               target.pixels[dstIndex++] += source.pixels[srcIndex++];
            }

            srcIndex += source.width - rect.axisY * 482662949;
            dstIndex += target.width - rect.axisY * -1397478478;
         }

      }
   }

   /**
    * Returns the cached kernel for the radius, building it on first use. On a cache miss, a check
    * other than the expected constant throws instead of building; both render methods pass that
    * constant.
    */
   LoadState kernel(int radius, int check) {
      try {
         if(!this.kernels.containsKey(Integer.valueOf(radius))) {
            if(check != -588854887) {
               throw new IllegalStateException();
            }

            this.buildKernelChecked(radius, (byte)62);
         }

         return (LoadState)this.kernels.get(Integer.valueOf(radius));
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.j(" + ')');
      }
   }

   /**
    * The argument is not read. Only the count is reset, and the stored coordinates are later
    * overwritten by add.
    */
   public final void clearTo(int unused) {
      try {
         this.count = 0;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.k(" + ')');
      }
   }

   /**
    * A check of 0 returns before stamping any point, so the target is left untouched.
    */
   public final void render(int originX, int originY, LoadState target, float scale, byte check) {
      try {
         // The radius is truncated from scale × 18. Example: scale 0.5 gives radius 9 and a 19 ×
         // 19 kernel, and scale 0 gives a 1 × 1 kernel.
         int radius = (int)(scale * 18.0F);
         LoadState kernel = this.kernel(radius, -588854887);
         int size = 2 * radius + 1;
         // bounds spans the whole target and clip receives each stamp's intersection with it. Both
         // are created per call, while workRect is reused across points.
         HexCell bounds = new HexCell(0, 0, target.width, target.height);
         HexCell clip = new HexCell(0, 0);
         // The stamp size is set once, and only its position changes per point.
         this.workRect.setPositionYQ(size, size, -1641334255);
         System.nanoTime();

         for(int i = 0; i < -719138889 * this.count; ++i) {
            if(check == 0) {
               return;
            }

            int pointX = this.xs[i];
            int pointY = this.ys[i];
            int left = (int)(scale * (float)(pointX - originX)) - radius;
            // Y is flipped so that larger point y values land higher in the image. Example: scale
            // 1, radius 18, height 100 and a point 50 right and 30 above the origin gives left 32
            // and top 52.
            int top = (int)((float)target.height - scale * (float)(pointY - originY)) - radius;
            this.workRect.setXAndR(left, top, (byte)6);
            // Clipping keeps stamps that hang off an edge from writing outside the target array.
            this.workRect.clipBoth(bounds, clip, (byte)15);
            this.accumulateChecked(kernel, target, clip, 2027026702);
         }

         System.nanoTime();
         System.nanoTime();

         // map accumulated intensities to palette colours
         for(int i = 0; i < target.pixels.length; ++i) {
            if(check == 0) {
               throw new IllegalStateException();
            }

            // Cells with no accumulated weight become opaque black.
            if(0 == target.pixels[i]) {
               if(check == 0) {
                  throw new IllegalStateException();
               }

               target.pixels[i] = -16777216;
            } else {
               // Adding 63 before dividing by 256 maps a sum of 193 or more to level 1. Example: a
               // lone kernel centre of 256 gives (256 + 63) / 256 = 1, which is palette[0], while
               // sums below 193 give level 0 and stay black.
               int level = (target.pixels[i] + 64 - 1) / 256;
               if(level <= 0) {
                  if(check == 0) {
                     throw new IllegalStateException();
                  }

                  target.pixels[i] = -16777216;
               } else {
                  // Very dense areas are capped at the last palette entry instead of indexing past
                  // the array.
                  if(level > palette.length) {
                     level = palette.length;
                  }

                  int color = palette[level - 1];
                  // The alpha byte is forced to fully opaque regardless of what the palette entry
                  // holds.
                  target.pixels[i] = 0xff000000 | color;
               }
            }
         }

         System.nanoTime();
         return;
      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.u(" + ')');
      }
   }

   /**
    * Adds the source kernel into the target over the clipped rectangle. The column count comes
    * from the axisY expression, the row count from the axisQ expression, and the target origin
    * from the axisX and axisR expressions. The check must exceed 1430442975; the two render
    * methods pass larger values.
    */
   void accumulateChecked(LoadState source, LoadState target, HexCell rect, int check) {
      try {
         if(0 != rect.axisY * 482662949) {
            if(check <= 1430442975) {
               throw new IllegalStateException();
            }

            if(rect.axisQ * 1342895921 != 0) {
               int srcX = 0;
               int srcY = 0;
               // A rectangle starting at target column 0 was clipped on the left. Reading
               // therefore starts at source column width minus column count, so the right part of
               // the kernel is used. Example: a 37-wide kernel clipped to 20 columns starts
               // reading at column 17.
               if(0 == 927119221 * rect.axisX) {
                  if(check <= 1430442975) {
                     return;
                  }

                  srcX = source.width - rect.axisY * 482662949;
               }

               // The same rule applies vertically: a clip starting at target row 0 reads the
               // bottom rows of the kernel.
               if(rect.axisR * 1883471895 == 0) {
                  if(check <= 1430442975) {
                     throw new IllegalStateException();
                  }

                  srcY = source.height - 1342895921 * rect.axisQ;
               }

               int srcIndex = srcX + srcY * source.width;
               // The target start is its row times the target width plus its column, in row-major
               // order matching the pixel array.
               int dstIndex = target.width * (1883471895 * rect.axisR) + rect.axisX * 927119221;

               for(int row = 0; row < 1342895921 * rect.axisQ; ++row) {
                  if(check <= 1430442975) {
                     throw new IllegalStateException();
                  }

                  for(int col = 0; col < rect.axisY * 482662949; ++col) {
                     if(check <= 1430442975) {
                        throw new IllegalStateException();
                     }

                     target.pixels[dstIndex++] += source.pixels[srcIndex++];
                  }

                  // After each row, both indices skip the columns outside the rectangle to reach
                  // the next row's first cell.
                  srcIndex += source.width - rect.axisY * 482662949;
                  dstIndex += target.width - rect.axisY * 482662949;
               }

               return;
            }

            if(check <= 1430442975) {
               throw new IllegalStateException();
            }
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.n(" + ')');
      }
   }

   /**
    * Same kernel construction as buildKernelChecked, without any argument check.
    */
   void buildKernel(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = SceneEntity.buildKernel(0.0, (float)radius / 3.0F, radius, 1019940635);
      double peak = weights[radius] * weights[radius];
      int[] values = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         for(int col = 0; col < size; ++col) {
            int value = (int)(weights[col] * weights[row] / peak * 256.0D);
            values[row * size + col] = value;
            if(!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      LoadState kernel = new LoadState(values, size, size);
      this.kernels.put(radius, kernel);
   }

   /**
    * Each of these resets only the count; render reads xs and ys only below it.
    */
   public final void clearAll() {
      this.count = 0;
   }

   public final void resetCount() {
      this.count = 0;
   }

   public final void rewind() {
      this.count = 0;
   }

   public final void restart() {
      this.count = 0;
   }

   void buildKernelQuiet(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = SceneEntity.buildKernel(0.0, (float)radius / 3.0F, radius, -292255790);
      double peak = weights[radius] * weights[radius];
      int[] values = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         for(int col = 0; col < size; ++col) {
            int value = (int)(weights[col] * weights[row] / peak * 256.0D);
            values[row * size + col] = value;
            if(!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      LoadState kernel = new LoadState(values, size, size);
      this.kernels.put(radius, kernel);
   }

   /**
    * Allocates the fixed 2048-point buffers and rebuilds the shared static palette of 2000
    * colours.
    */
   public GlowRenderer() {
      try {
         this.kernels = new HashMap();
         this.workRect = new HexCell(0, 0);
         this.xs = new int[2048];
         this.ys = new int[2048];
         this.count = 0;
         palette = new int[2000];
         int index = 0;
         int hue = 240;
         int hueStep = 12;

         // first 16 entries: hue shifts while brightness rises
         while(index < 16) {
            // The first argument steps down from 240/360 by 12/360 per entry, and the third
            // argument rises from 0.075 to about 0.47 across the 16 entries.
            int color = ColorUtil.hsvToRgb((float)hue / 360.0F, 0.9998999834060669D, 0.425F * (float)index / 16.0F + 0.075F);
            palette[index] = color;
            ++index;
            hue -= hueStep;
         }

         int bandHue = 48;
         // The band value drops by 8 per band: 48, 40, 32, 24, 16, 8, 0.
         int bandStep = bandHue / 6;

         // remaining entries: bands of one colour, each band as long as everything before it
         while(index < palette.length) {
            // Bands cover entries 16–31, 32–63, 64–127, and so on up to 1024–1999. The last band
            // is cut at the palette length instead of reaching 2048.
            int bandEnd = 2 * index;
            int color = ColorUtil.hsvToRgb((float)bandHue / 360.0F, 0.9998999834060669D, 0.5D);

            for(; index < bandEnd && index < palette.length; ++index) {
               palette[index] = color;
            }

            bandHue -= bandStep;
         }

      } catch (RuntimeException e) {
         throw SceneUtil.wrapException(e, "ic.<init>(" + ')');
      }
   }

   /**
    * Same stamping and colouring as render, without the check argument.
    */
   public final void renderFast(int originX, int originY, LoadState target, float scale) {
      int radius = (int)(scale * 18.0F);
      LoadState kernel = this.kernel(radius, -588854887);
      int size = 2 * radius + 1;
      HexCell bounds = new HexCell(0, 0, target.width, target.height);
      HexCell clip = new HexCell(0, 0);
      this.workRect.setPositionYQ(size, size, -943059378);
      System.nanoTime();

      for(int i = 0; i < -719138889 * this.count; ++i) {
         int pointX = this.xs[i];
         int pointY = this.ys[i];
         int left = (int)(scale * (float)(pointX - originX)) - radius;
         int top = (int)((float)target.height - scale * (float)(pointY - originY)) - radius;
         this.workRect.setXAndR(left, top, (byte)-16);
         this.workRect.clipBoth(bounds, clip, (byte)-81);
         this.accumulateChecked(kernel, target, clip, 2077537117);
      }

      System.nanoTime();
      System.nanoTime();

      for(int i = 0; i < target.pixels.length; ++i) {
         if(0 == target.pixels[i]) {
            target.pixels[i] = -16777216;
         } else {
            int level = (target.pixels[i] + 64 - 1) / 256;
            if(level <= 0) {
               target.pixels[i] = -16777216;
            } else {
               if(level > palette.length) {
                  level = palette.length;
               }

               int color = palette[level - 1];
               target.pixels[i] = 0xff000000 | color;
            }
         }
      }

      System.nanoTime();
   }

   /**
    * Same accumulation as the checked version, without any check. Zero columns or zero rows leave
    * the target unchanged.
    */
   void accumulateRegion(LoadState source, LoadState target, HexCell rect) {
      if(0 != rect.axisY * 482662949 && rect.axisQ * 1342895921 != 0) {
         int srcX = 0;
         int srcY = 0;
         if(0 == 927119221 * rect.axisX) {
            srcX = source.width - rect.axisY * 482662949;
         }

         if(rect.axisR * 1883471895 == 0) {
            srcY = source.height - 1342895921 * rect.axisQ;
         }

         int srcIndex = srcX + srcY * source.width;
         int dstIndex = target.width * (1883471895 * rect.axisR) + rect.axisX * 927119221;

         for(int row = 0; row < 1342895921 * rect.axisQ; ++row) {
            for(int col = 0; col < rect.axisY * 482662949; ++col) {
               target.pixels[dstIndex++] += source.pixels[srcIndex++];
            }

            srcIndex += source.width - rect.axisY * 482662949;
            dstIndex += target.width - rect.axisY * 482662949;
         }

      }
   }

   void buildKernelPlain(int radius) {
      int size = 1 + 2 * radius;
      double[] weights = SceneEntity.buildKernel(0.0, (float)radius / 3.0F, radius, -384030213);
      double peak = weights[radius] * weights[radius];
      int[] values = new int[size * size];
      boolean nonZero = false;

      for(int row = 0; row < size; ++row) {
         for(int col = 0; col < size; ++col) {
            int value = (int)(weights[col] * weights[row] / peak * 256.0D);
            values[row * size + col] = value;
            if(!nonZero && value > 0) {
               nonZero = true;
            }
         }
      }

      LoadState kernel = new LoadState(values, size, size);
      this.kernels.put(radius, kernel);
   }

   /**
    * Identical in effect to accumulateRegion: it adds the kernel over the clipped rectangle, row
    * by row.
    */
   void accumulateRect(LoadState source, LoadState target, HexCell rect) {
      if(0 != rect.axisY * 482662949 && rect.axisQ * 1342895921 != 0) {
         int srcX = 0;
         int srcY = 0;
         if(0 == 927119221 * rect.axisX) {
            srcX = source.width - rect.axisY * 482662949;
         }

         if(rect.axisR * 1883471895 == 0) {
            srcY = source.height - 1342895921 * rect.axisQ;
         }

         int srcIndex = srcX + srcY * source.width;
         int dstIndex = target.width * (1883471895 * rect.axisR) + rect.axisX * 927119221;

         for(int row = 0; row < 1342895921 * rect.axisQ; ++row) {
            for(int col = 0; col < rect.axisY * 482662949; ++col) {
               target.pixels[dstIndex++] += source.pixels[srcIndex++];
            }

            srcIndex += source.width - rect.axisY * 482662949;
            dstIndex += target.width - rect.axisY * 482662949;
         }

      }
   }

   static final int MAX_RADIUS = 25;
   /**
    * Maps an Integer radius to its kernel. Entries are never removed, so each distinct radius used
    * stays cached.
    */
   final HashMap kernels;
   /**
    * Shared working rectangle whose size and position are overwritten on every render.
    */
   HexCell workRect;
   int[] xs;
   int[] ys;
   int count;
   /**
    * Static, so every instance reads the palette built by the most recent constructor.
    */
   static int[] palette;
}

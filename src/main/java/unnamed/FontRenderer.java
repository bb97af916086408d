/*
 * Renders font glyph bitmaps into a byte pixel buffer. Four draw methods take an alpha value and
 * four do not. Every draw method runs the same steps: find the glyph's unclipped top-left index
 * from x + y * stride, trim rows against clipTop and clipBottom, then trim columns against
 * clipLeft and clipRight. The remaining rectangle goes to blendRows when an alpha is given and to
 * copyRows otherwise. stride, the clip bounds and palette come from FontBase and are only read
 * here, so a clip change made between calls takes effect on the next draw.
 */
package unnamed;

import net.runelite.rs.api.RSFont;

public final class FontRenderer extends FontBase implements RSFont {
   // Each draw method clips the glyph rectangle to the clip bounds before copying or blending rows.
   @Override
   final void drawClippedRgb(byte[] pixels, int x, int y, int width, int height, int colour, int alpha) {
      // Index of the glyph's top-left pixel before clipping; each trim below moves it forward to
      // the first pixel that will actually be written.
      int dstPos = x + y * this.stride;
      // Amount added to the destination index after a row is written, to reach the first pixel of
      // the next row. Example: stride 512 and width 8 give 504.
      int dstStep = this.stride - width;
      // Source rows are stored back to back, width bytes each, so no source skip is needed unless
      // columns are trimmed.
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      // Rows are trimmed before columns because srcPos skips cut * width here using the full glyph
      // width, which is only correct while width is still untrimmed. Example: width 10, y = -2 and
      // clipTop 0 give cut 2, so height shrinks by 2 and srcPos becomes 20.
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         // y must hold the clipped top so the bottom test below measures from the first drawn row.
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      // clipBottom is exclusive: y 95, height 10 and clipBottom 100 keep 5 rows, 95 through 99.
      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      // Trimming the left edge skips cut pixels at the start of every row, so both steps grow by
      // cut to keep rows aligned. Example: stride 100, width 10, x = -3 and clipLeft 0 give width
      // 7, srcPos and dstPos +3, srcStep 3 and dstStep 93, which is 100 - 7.
      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         // x must hold the clipped left edge so the right test below measures only the drawn span.
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      // clipRight is exclusive; the cut pixels sit at the end of each row, so only the steps
      // change, not the start indices.
      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      // A glyph lying wholly outside the clip leaves width or height at zero or below, and nothing
      // is drawn.
      if(width > 0 && height > 0) {
         // The argument order puts dstStep before srcStep.
         blendRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep, alpha);
      }

   }

   /**
    * Clips the same way as drawClippedRgb, but takes no alpha and finishes in copyRows.
    */
   @Override
   final void drawRgb(byte[] pixels, int x, int y, int width, int height, int colour) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         copyRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep);
      }

   }

   /**
    * Builds from pixel data alone through FontBase's one-argument constructor.
    */
   public FontRenderer(byte[] pixels) {
      super(pixels);
   }

   /**
    * Clips exactly as drawClippedRgb and passes the given alpha on to blendRows.
    */
   @Override
   final void drawClippedAlpha(byte[] pixels, int x, int y, int width, int height, int colour, int alpha) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         blendRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep, alpha);
      }

   }

   /**
    * Unblended counterpart of drawClippedAlpha, finishing in copyRows.
    */
   @Override
   final void drawAlpha(byte[] pixels, int x, int y, int width, int height, int colour) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         copyRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep);
      }

   }

   @Override
   final void drawShadow(byte[] pixels, int x, int y, int width, int height, int colour) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         copyRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep);
      }

   }

   @Override
   final void drawOutline(byte[] pixels, int x, int y, int width, int height, int colour) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         copyRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep);
      }

   }

   /**
    * Hands per-glyph widths, heights, offsets, advances and bitmaps straight to FontBase.
    */
   public FontRenderer(byte[] pixels, int[] widths, int[] heights, int[] xOffsets, int[] yOffsets, int[] advances, byte[][] glyphs) {
      super(pixels, widths, heights, xOffsets, yOffsets, advances, glyphs);
   }

   @Override
   final void drawClippedShadow(byte[] pixels, int x, int y, int width, int height, int colour, int alpha) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         blendRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep, alpha);
      }

   }

   /**
    * Like drawClippedShadow, it clips and then blends with alpha.
    */
   @Override
   final void drawClippedOutline(byte[] pixels, int x, int y, int width, int height, int colour, int alpha) {
      int dstPos = x + y * this.stride;
      int dstStep = this.stride - width;
      int srcStep = 0;
      int srcPos = 0;
      int cut;
      if(y < this.clipTop) {
         cut = this.clipTop - y;
         height -= cut;
         y = this.clipTop;
         srcPos += cut * width;
         dstPos += cut * this.stride;
      }

      if(y + height > this.clipBottom) {
         height -= y + height - this.clipBottom;
      }

      if(x < this.clipLeft) {
         cut = this.clipLeft - x;
         width -= cut;
         x = this.clipLeft;
         srcPos += cut;
         dstPos += cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(x + width > this.clipRight) {
         cut = x + width - this.clipRight;
         width -= cut;
         srcStep += cut;
         dstStep += cut;
      }

      if(width > 0 && height > 0) {
         blendRows(this.palette, pixels, colour, srcPos, dstPos, width, height, dstStep, srcStep, alpha);
      }

   }
}

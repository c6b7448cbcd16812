/*
 * Draws a whole bitmap image into the current drawing area. The constructor packs the bitmap's
 * width and height into one long, width in the upper 32 bits and height in the lower, and keeps it
 * as both the source and the destination size. setAlpha and setColorFilter store the values that
 * Painter.draw passes in, and onDraw hands them with the image to d_2.U. Equality and hashing use
 * the image, a zero source offset, the source size and the filter quality.
 */
package painter;

import C0.K_2;

import Z4.k;

import a1.l_2;

import k0.e_2;
import k0.j_2;

import m0.d_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import p5.y_2;

/**
 * Painter that draws an image bitmap.
 */
public final class BitmapPainter extends Painter {
    public final e_2 image;
    public final long srcSize;
    public final int filterQuality;

    public float alpha2;
    public j_2 colorFilter2;
    public final long dstSize;

    public BitmapPainter(@NotNull e_2 image) {
        super();
        // A 200 by 100 bitmap packs as (200 << 32) | 100, so the upper half reads back 200 and the
        // lower half 100; masking the height stops sign extension from overwriting the width bits.
        long bitmapSize = (((long) image.a.getWidth()) << 32) | (((long) image.a.getHeight()) & 0xFFFFFFFFL);
        this.image = image;
        this.srcSize = bitmapSize;
        this.filterQuality = 1; // Low

        long canvasSize = 0L; 
        // With a zero offset and a size read from the bitmap itself, each half equals a bitmap
        // dimension, so this check can fail only if a dimension is negative.
        if ((int)(canvasSize >> 32) < 0 || (int)(canvasSize & 0xFFFFFFFFL) < 0 
                || (int)(bitmapSize >> 32) < 0 || (int)(bitmapSize & 0xFFFFFFFFL) < 0
                || (int)(bitmapSize >> 32) > image.a.getWidth() 
                || (int)(bitmapSize & 0xFFFFFFFFL) > image.a.getHeight()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        this.dstSize = bitmapSize;
        this.alpha2 = 1.0f;
    }

    @Override
    public final void setAlpha(float f) {
        this.alpha2 = f;
    }

    @Override
    public final void setColorFilter(@Nullable j_2 colorFilter) {
        this.colorFilter2 = colorFilter;
    }

    @Override
    public final long getIntrinsicSize() {
        return M7.b_2.c0(dstSize);
    }

    @Override
    public final void onDraw(@NotNull K_2 drawScope) {
        long size = drawScope.b.d();
        // The scope size is a long holding two float bit patterns, width high and height low, and
        // each is rounded to whole pixels, so a 99.6 by 50.4 area becomes 100 by 50.
        int width = Math.round(Float.intBitsToFloat((int)(size >> 32)));
        int height = Math.round(Float.intBitsToFloat((int)(size & 0xFFFFFFFFL)));
        // The rounded ints are repacked in the same layout as srcSize and passed to d_2.U as the
        // destination argument.
        long dstOffset = (((long) width) << 32) | (((long) height) & 0xFFFFFFFFL);

        // Alpha and color filter come from the fields that Painter.draw updates through setAlpha
        // and setColorFilter before it calls onDraw.
        d_2.U(
                drawScope, 
                this.image, 
                this.srcSize, 
                dstOffset, 
                this.alpha2, 
                this.colorFilter2, 
                this.filterQuality, 
                328
        );
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof BitmapPainter)) return false;
        BitmapPainter that = (BitmapPainter) other;
        // Alpha, color filter and destination size take no part here, so two painters over the
        // same image and size compare equal even with different alpha.
        return k.a(this.image, that.image) 
                && a1.j_2.a(0L, 0L) 
                && l_2.a(this.srcSize, that.srcSize) 
                && this.filterQuality == that.filterQuality;
    }

    @Override
    public final int hashCode() {
        int hash = this.image.hashCode();
        // Mixes the zero offset and then srcSize into the hash with multiplier 31 through y_2.i,
        // and adds the filter quality last, covering the same fields that equals compares.
        hash = y_2.i(hash * 31, 31, 0L);
        hash = y_2.i(hash, 31, this.srcSize);
        return Integer.hashCode(this.filterQuality) + hash;
    }

    @NotNull
    public final String toString() {
        return "BitmapPainter(image=" + this.image 
                + ", srcOffset=" + a1.j_2.d(0L)
                + ", srcSize=" + l_2.b(this.srcSize) 
                + ", filterQuality=" + (this.filterQuality == 0 ? "None" : 
                                       this.filterQuality == 1 ? "Low" : 
                                       this.filterQuality == 2 ? "Medium" : 
                                       this.filterQuality == 3 ? "High" : "Unknown")
                + ')';
    }
}

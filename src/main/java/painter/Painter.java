/*
 * Base class for objects that draw into a draw scope. draw caches alpha, color filter and layout
 * direction, and forwards alpha and filter to setAlpha and setColorFilter only when they differ
 * from the cached values. It then calls V on the canvas with the leftover width and height, runs
 * onDraw, and calls V again with their negatives. Subclasses supply the intrinsic size, the
 * drawing and the two setters.
 */
package painter;

import C0.K_2;

import F2.v_2;

import Z4.k;

import a1.m_2;

import d3.c_2;

import k0.j_2;

import m0.b_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for drawing content.
 */
public abstract class Painter {

    @Nullable
    public v_2 owner;

    public float alpha = 1.0f;

    @Nullable
    public j_2 colorFilter;

    @NotNull
    public m_2 layoutDirection;

    public Painter() {
        this.layoutDirection = m_2.Ltr;
    }

    public final void draw(@NotNull K_2 drawScope, long size, float alpha, @Nullable j_2 colorFilter) {
        // Comparing before assigning means a repeated alpha reaches setAlpha once: drawing twice
        // at 0.5 calls it only on the first draw. The field starts at 1.0, so a first draw at 1.0
        // never calls it.
        if (this.alpha != alpha) {
            setAlpha(alpha);
            this.alpha = alpha;
        }

        if (!k.a(this.colorFilter, colorFilter)) {
            setColorFilter(colorFilter);
            this.colorFilter = colorFilter;
        }

        m_2 direction = drawScope.getLayoutDirection();
        if (this.layoutDirection != direction) {
            this.layoutDirection = direction;
        }

        b_2 cache = drawScope.b;
        
        // Leftover space between the scope size and the requested size: a 300 by 200 scope drawing
        // a 100 by 50 size gives 200 by 150.
        float width = Float.intBitsToFloat((int)(cache.d() >> 32)) - Float.intBitsToFloat((int)(size >> 32));
        float height = Float.intBitsToFloat((int)(cache.d() & 0xFFFFFFFFL)) - Float.intBitsToFloat((int)(size & 0xFFFFFFFFL));
        
        ((c_2) cache.c.a).V(0.0f, 0.0f, width, height);
        
        // onDraw is skipped when alpha is 0 or below or either half of size is not positive. Every
        // path, including an exception from onDraw, makes the negated V call, so each call with
        // the leftover values is paired with its opposite.
        if (alpha > 0.0f) {
            try {
                if (Float.intBitsToFloat((int)(size >> 32)) > 0.0f && Float.intBitsToFloat((int)(size & 0xFFFFFFFFL)) > 0.0f) {
                    onDraw(drawScope);
                }
            } finally {
                ((c_2) cache.c.a).V(-0.0f, -0.0f, -width, -height);
            }
        } else {
            ((c_2) cache.c.a).V(-0.0f, -0.0f, -width, -height);
        }
    }

    public abstract long getIntrinsicSize();

    public abstract void onDraw(@NotNull K_2 drawScope);

    public abstract void setAlpha(float f);

    public abstract void setColorFilter(@Nullable j_2 colorFilter);
}

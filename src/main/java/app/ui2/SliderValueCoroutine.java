/*
 * Coroutine body that searches for a font size at which text fits the width held in valueState,
 * then writes that size into resultState. Each candidate is measured as a one-line layout using
 * density's resolver, direction and measure density. Earlier layouts are reused from density's
 * cache and new ones are stored back. i builds a fresh copy through o and runs q directly; q never
 * returns the suspended marker, so the search completes in one call.
 */
package app.ui2;

import R.R0_2;
import R.W_2;
import colorstate.ColorStateListHelper;
import s2.h0_2;
import util.Checksum;

public final class SliderValueCoroutine extends Q4.i_2 implements Y4.n_2 {
    public final long startValue;
    public final long endValue;
    public final N0.J_2 density;
    public final String text;
    public final W_2 valueState;
    public final W_2 resultState;

    public SliderValueCoroutine(long startValue, long endValue, N0.J_2 density, String text, W_2 valueState, W_2 resultState, O4.c_2 completion) {
        super(2, completion);
        this.startValue = startValue;
        this.endValue = endValue;
        this.density = density;
        this.text = text;
        this.valueState = valueState;
        this.resultState = resultState;
    }

    @Override
    public final Object i(Object scopeArg, Object completionArg) {
        r6.u_2 scope = (r6.u_2) scopeArg;
        // o ignores the value and copies every field into a new instance bound to completionArg,
        // so each call runs on its own copy.
        SliderValueCoroutine coroutine = (SliderValueCoroutine) o((O4.c_2) completionArg, scope);
        K4.u_2 unit = K4.u_2.a;
        coroutine.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object value) {
        return new SliderValueCoroutine(startValue, endValue, density, text, valueState, resultState, completion);
    }

    // Shrinks the font size from startValue by 1 until the text fits the available width or endValue is passed
    @Override
    public final Object q(Object result) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(result);
        R0_2 maxWidthState = valueState;
        // valueState holds the available width as a Number. A value of 0 makes q return at once
        // and leaves resultState untouched.
        int maxWidth = ((Number) maxWidthState.getValue()).intValue();
        K4.u_2 unit = K4.u_2.a;
        if (maxWidth == 0) {
            return unit;
        }
        long fontSize = startValue;
        while (true) {
            a1.p_2[] unitTypes = a1.o_2.b;
            long minFontSize = endValue;
            // The 0xff00000000L bits of both sizes must be non-zero and of equal type. Otherwise
            // a1.i_2.a is called with the messages built here before any comparison.
            if ((fontSize & 0xff00000000L) == 0L || (0xff00000000L & minFontSize) == 0L) {
                a1.i_2.a("Cannot perform operation for Unspecified type.");
            }
            if (!a1.p_2.a(a1.o_2.b(fontSize), a1.o_2.b(minFontSize))) {
                a1.i_2.a("Cannot perform operation for " + a1.p_2.b(a1.o_2.b(fontSize)) + " and " + a1.p_2.b(a1.o_2.b(minFontSize)));
            }
            // Exit when the current size is below endValue. For example, with 20 and 12 at most
            // nine sizes, 20 down to 12, are measured.
            if (Float.compare(a1.o_2.c(fontSize), a1.o_2.c(minFontSize)) < 0) {
                break;
            }
            N0.L_2 style = new N0.L_2(0L, fontSize, null, null, 0L, 0, 0L, null, 16777213);
            long constraints = a1.b_2.b(0, 0, 15);
            N0.J_2 measurer = density;
            a1.m_2 layoutDirection = measurer.c;
            N0.f_2 annotatedText = new N0.f_2(text);
            L4.y_2 placeholders = L4.y_2.b;
            a1.c_2 measureDensity = measurer.b;
            R0.h_2 fontResolver = measurer.a;
            // This input is both the cache key and part of the resulting layout, so any argument
            // changed here changes cache hits.
            N0.G_2 input = new N0.G_2(annotatedText, style, placeholders, 1, true, 1, measureDensity, layoutDirection, fontResolver, constraints);
            R7.D_2 cache = measurer.d;
            N0.H_2 cached;
            // Resolves cached: with an LRU map in cache.a it looks up by key. Otherwise cache.b
            // and cache.c hold a single key and layout, used only when that key equals this input.
            lookup: {
                if (cache != null) {
                    N0.j_2 key = new N0.j_2(input);
                    q.s_2 lruCache = (q.s_2) cache.a;
                    if (lruCache != null) {
                        cached = (N0.H_2) lruCache.a(key);
                    } else {
                        if (!Z4.k.a((N0.j_2) cache.b, key)) {
                            cached = null;
                            break lookup;
                        }
                        cached = (N0.H_2) cache.c;
                    }
                    // A hit whose cached.b.a.b() returns true is discarded and measured again.
                    if (cached == null || cached.b.a.b()) {
                        cached = null;
                    }
                } else {
                    cached = null;
                }
            }
            N0.H_2 layout;
            if (cached != null) {
                N0.p_2 paragraph = cached.b;
                // Paragraph width and height are rounded up and packed, width in the high 32 bits
                // and height in the low 32. For example, 101.2 by 18.5 gives 102 and 19, then the
                // result passes through a1.b_2.d with constraints.
                int width = (int) (float) Math.ceil(paragraph.d);
                long size = a1.b_2.d(constraints, (int) (float) Math.ceil(paragraph.e) & 0xffffffffL | (long) width << 32);
                layout = new N0.H_2(input, paragraph, size);
            } else {
                N0.L_2 resolvedStyle = a.a_2.Q(style, layoutDirection);
                A8.x_2 intrinsics = new A8.x_2(annotatedText, resolvedStyle, placeholders, measureDensity, fontResolver);
                int minWidth = a1.a_2.j(constraints);
                int availableWidth;
                if (a1.a_2.d(constraints)) {
                    availableWidth = a1.a_2.h(constraints);
                } else {
                    availableWidth = Integer.MAX_VALUE;
                }
                if (minWidth != availableWidth) {
                    // Only when minWidth and availableWidth differ is the width narrowed to the
                    // rounded-up intrinsic width, kept within them. For example, 87.3 in the range
                    // 0 to 300 gives 88.
                    availableWidth = Checksum.coerceIn((int) (float) Math.ceil(intrinsics.c()), minWidth, availableWidth);
                }
                long paragraphConstraints = ColorStateListHelper.packConstraints(0, availableWidth, 0, a1.a_2.g(constraints));
                N0.p_2 paragraph = new N0.p_2(intrinsics, paragraphConstraints, 1, 1);
                int width = (int) (float) Math.ceil(paragraph.d);
                long size = a1.b_2.d(constraints, (int) (float) Math.ceil(paragraph.e) & 0xffffffffL | (long) width << 32);
                layout = new N0.H_2(input, paragraph, size);
                // Stores the new layout in the LRU map when there is one; otherwise it replaces
                // the single cached key and layout.
                if (cache != null) {
                    q.s_2 lruCache = (q.s_2) cache.a;
                    if (lruCache != null) {
                        lruCache.b(new N0.j_2(input), layout);
                    } else {
                        cache.b = new N0.j_2(input);
                        cache.c = layout;
                    }
                }
            }
            // Compares the high 32 bits of layout.c, the packed width, against a fresh read of
            // valueState, so a width change made during the loop applies to the next candidate.
            if ((int) (layout.c >> 32) <= ((Number) maxWidthState.getValue()).intValue()) {
                break;
            }
            // The next candidate is the current float value minus 1, rebuilt through V2.a_2.j0
            // with the constant 4294967296L; 18 becomes 17.
            fontSize = V2.a_2.j0(4294967296L, a1.o_2.c(fontSize) - 1.0F);
        }
        a1.o_2 fittedSize = new a1.o_2(fontSize);
        // resultState is written only when the available width was non-zero.
        resultState.setValue(fittedSize);
        return unit;
    }
}

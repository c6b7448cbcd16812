/*
 * Three shared instances each pick one of three composable bodies by kind. Each body casts the
 * receiver, composer and change flags, rejects a null receiver, and then either skips or emits its
 * content before returning Unit. Kind 0 draws a text label, loaded by resource id, in the
 * deep-green colour. Kind 1 and every other kind run identical code that calls z.c_2.a with the
 * value 8.
 */
package app.ui.lazy;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import N0.L_2;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import z.P_2;

public final class ContentLambda implements Function3 {
    public static final ContentLambda textButton = new ContentLambda(0);
    public static final ContentLambda spacerItem = new ContentLambda(1);
    public static final ContentLambda paddedItem = new ContentLambda(2);

    public final int kind;

    public ContentLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object param1, Object param2, Object param3) {
        switch (kind) {
            case 0: {
                P_2 $this$TextButton;
                R.o_2 $composer;
                int $dirty;
                $this$TextButton = (P_2) param1;
                $composer = (R.o_2) param2;
                $dirty = ((Number) param3).intValue();
                Intrinsics.checkNotNullParameter($this$TextButton, "$this$TextButton");
                // Skip when nothing changed and the composer allows skipping
                if ((($dirty & 0x11) == 16) && $composer.x()) {
                    $composer.N();
                } else {
                    String textLabel = C2.n_2.R(2131820996, $composer);
                    L_2 buttonTextStyle = ((s0_2) $composer.k(t0_2.a)).h;
                    // Only the label, the colour constant and the style read from the composer are
                    // set here; the other arguments are null, zero or false, and the trailing
                    // integers are fixed values.
                    n0_2.b(textLabel, null, SharingUi.colorDeepGreen, 0L, null, 0L, null, 0L, 0, false, 0, 0, buttonTextStyle, $composer, 384, 0, 65530);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                B.c_2 $this$item;
                R.o_2 $composer;
                int $dirty;
                $this$item = (B.c_2) param1;
                $composer = (R.o_2) param2;
                $dirty = ((Number) param3).intValue();
                Intrinsics.checkNotNullParameter($this$item, "$this$item");
                // Masking with 0x11 keeps bits 0x10 and 0x01, and equality with 16 needs the first
                // set and the second clear. So dirty 16 may skip when x() allows it, while dirty
                // 17 or 0 redraws.
                if ((($dirty & 0x11) == 16) && $composer.x()) {
                    $composer.N();
                } else {
                    z.c_2.a($composer, androidx.compose.foundation.layout.c_2.d(d0.m_2.a, 8));
                }
                return Unit.INSTANCE;
            }
            // Kind 2 is served by this default branch, so any kind other than 0 or 1 renders this
            // same body.
            default: {
                B.c_2 $this$item;
                R.o_2 $composer;
                int $dirty;
                $this$item = (B.c_2) param1;
                $composer = (R.o_2) param2;
                $dirty = ((Number) param3).intValue();
                Intrinsics.checkNotNullParameter($this$item, "$this$item");
                if ((($dirty & 0x11) == 16) && $composer.x()) {
                    $composer.N();
                } else {
                    z.c_2.a($composer, androidx.compose.foundation.layout.c_2.d(d0.m_2.a, 8));
                }
                return Unit.INSTANCE;
            }
        }
    }
}

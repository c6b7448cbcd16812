/*
 * Composable content for FlashActivity. It remembers a finish callback tied to the activity and
 * passes it to FlashScreens.FlashScreen. j0 is the generic entry that the surface calls, and it
 * forwards to the typed method.
 */
package net.quaritor.talrovex.finddevice.ui;

import Q7.S0_2;

import flash.FlashScreens;

import o8.a_2;
import o8.q_2;

import p8.L_2;

import q0.C_2;
import q0.G_2;
import q0.p_2;
import q0.u_2;

public final class FlashScreenContent implements q_2 {
    public final FlashActivity activity;

    public FlashScreenContent(FlashActivity activity) {
        this.activity = activity;
    }

    /**
     * Static, so the remembered lambda captures only the activity reference; it finishes that
     * activity.
     */
    public static S0_2 finishActivity(FlashActivity activity) {
        activity.finish();
        return S0_2.a;
    }

    @p_2
    @u_2(applier = "androidx.compose.ui.UiComposable")
    public final void FlashScreenContent(androidx.compose.foundation.layout.u_2 $this$TalroVexSurface, C_2 $composer, int $changed) {
        L_2.p($this$TalroVexSurface, "$this$TalroVexSurface");
        if ((($changed & 17) == 16) && $composer.s()) {
            $composer.d0();
            return;
        }
        if (G_2.h0()) {
            G_2.u0(611925915, $changed, -1, "net.quaritor.talrovex.finddevice.ui.FlashActivity.onCreate.<anonymous>.<anonymous> (FlashActivity.kt:52)");
        }
        // Remember the finish callback, recreated only when the activity changes
        $composer.u0(-1171722260);
        boolean changed = $composer.T(this.activity);
        FlashActivity activity = this.activity;
        Object onFinish = $composer.R();
        // The callback is also built when the slot holds C_2.a_2.b, as on the first composition,
        // and is stored with G so later recompositions reuse it.
        if (changed || onFinish == C_2.a_2.b) {
            onFinish = (a_2) () -> finishActivity(activity);
            $composer.G(onFinish);
        }
        $composer.m0();
        FlashScreens.FlashScreen(0, (a_2) onFinish, $composer, 0, 1);
        if (G_2.h0()) {
            G_2.t0();
        }
    }

    @Override
    public Object j0(Object scope, Object composer, Object changed) {
        // Casts the untyped scope, composer and change flags to their expected types before
        // delegating.
        FlashScreenContent((androidx.compose.foundation.layout.u_2) scope, (C_2) composer, ((Number) changed).intValue());
        return S0_2.a;
    }
}

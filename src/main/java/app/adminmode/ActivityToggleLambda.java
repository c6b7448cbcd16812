/*
 * Lets Compose repeat one of two argument-free DebugActivity composables, the scaffold or the
 * body. A selector fixed at construction picks which one, and both calls use a constant changed
 * value.
 */
package app.adminmode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

/**
 * Recomposes DebugActivity's scaffold or body, chosen by {@link #selector}. */
public final class ActivityToggleLambda implements Function2 {
    public final int selector;
    public final DebugActivity activity;

    /**
     * The middle int is ignored; no flags are kept, so the changed value never depends on the
     * caller.
     */
    public ActivityToggleLambda(DebugActivity activity, int unused, int mode) {
        this.selector = mode;
        this.activity = activity;
    }

    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        DebugActivity activity = this.activity;
        ((Integer) p2).getClass();
        // 0 runs debugScaffold, and any other value, including negatives, runs debugBody.
        switch (selector) {
            case 0:
                // A constant 1 goes to updateChangedFlags because no flags were captured; the
                // flags come before the Composer, as in ActivityActionLambda3.
                activity.debugScaffold(RecomposeScopeImplKt.updateChangedFlags(1), (Composer) p1);
                return unit;
            default:
                activity.debugBody(RecomposeScopeImplKt.updateChangedFlags(1), (Composer) p1);
                return unit;
        }
    }
}

/*
 * Adapts DebugActivity's no-argument composables to a two-argument function that Compose can call
 * with a Composer and an int. A single mode number, fixed at construction, picks which of ten
 * methods runs. Each time it is invoked, it passes the captured flags with the lowest bit set and
 * the supplied Composer to that method, then returns Unit.
 */
package app.adminmode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

/**
 * Recomposes one of DebugActivity's composables, chosen by {@link #mode}. */
public final class ActivityActionLambda3 implements Function2 {
    /**
     * Selects the method to run: 0 through 8 each name one section, and any other value, including
     * negatives, falls to liveViewSessions.
     */
    public final int mode;
    public final DebugActivity activity;
    /**
     * Changed flags captured at construction; every branch ORs in 1 before passing them on, so the
     * low bit is always set when a section method receives them.
     */
    public final int flags;

    public ActivityActionLambda3(DebugActivity activity, int flags, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        DebugActivity activity = this.activity;
        int flags = this.flags;
        int mode = this.mode;
        ((Integer) p2).intValue();
        switch (mode) {
            case 0:
                // These section methods take the flags first and the Composer second, unlike most
                // of the other lambdas in this package.
                activity.buildMainContent(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 1:
                activity.mainSections(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 2:
                activity.connectionSection(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 3:
                activity.telmeTiaSection(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 4:
                activity.deviceDataSection(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 5:
                activity.profileSection(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 6:
                activity.deviceInfoSection(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 7:
                activity.divider(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            case 8:
                activity.watchListSessions(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
            // The default branch also handles any out-of-range mode, so a wrong mode re-runs
            // liveViewSessions instead of failing.
            default:
                activity.liveViewSessions(RecomposeScopeImplKt.updateChangedFlags(flags | 1), (Composer) p1);
                return unit;
        }
    }
}

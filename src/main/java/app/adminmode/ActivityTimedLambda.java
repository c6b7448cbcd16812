/*
 * Holds a label, a long and flags so that Compose can repeat a call to
 * DebugActivity.sectionHeader; each invoke passes the flags with the low bit set.
 */
package app.adminmode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

/**
 * Recomposes DebugActivity's section header with the captured label and value. */
public final class ActivityTimedLambda implements Function2 {
    public final DebugActivity activity;
    public final String label;
    /**
     * Despite its name, this field holds the constructor's subtitle argument and is sent to
     * sectionHeader as its second argument.
     */
    public final long delay;
    public final int flags;

    public ActivityTimedLambda(DebugActivity activity, String label, long subtitle, int flags) {
        this.activity = activity;
        this.label = label;
        this.delay = subtitle;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        String title = label;
        long subtitle = delay;
        ((Integer) p2).getClass();
        // The Composer comes third and the adjusted changed flags come last.
        activity.sectionHeader(title, subtitle, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return Unit.INSTANCE;
    }
}

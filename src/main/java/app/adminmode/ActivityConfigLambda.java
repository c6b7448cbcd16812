/*
 * Holds the arguments of one DebugActivity.spacer call so that Compose can repeat that call with
 * the same values. Each invoke passes them back unchanged, except that the flags get their low bit
 * set.
 */
package app.adminmode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

/**
 * Recomposes DebugActivity's spacer composable with the captured arguments. */
public final class ActivityConfigLambda implements Function2 {
    public final DebugActivity activity;
    public final int flags;
    public final gesture.Shape config;
    public final long timestamp;
    public final float xOffset;
    public final float yOffset;
    public final float scale;
    /**
     * Passed to spacer last, after the adjusted flags; it is not combined with the flags.
     */
    public final int index;

    /**
     * The constructor takes the arguments in a different order from spacer: the shape comes after
     * the three floats here, and flags comes before index.
     */
    public ActivityConfigLambda(DebugActivity activity, long timestamp, float xOffset, float yOffset, float scale, gesture.Shape config, int flags, int index) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.scale = scale;
        this.config = config;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ((Integer) p2).getClass();
        // Here the Composer comes before the changed flags, which are the captured flags ORed with
        // 1.
        activity.spacer(timestamp, xOffset, yOffset, scale, config,
                (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1), index);
        return Unit.INSTANCE;
    }
}

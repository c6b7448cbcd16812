/*
 * Holds two strings, a target and flags so that Compose can repeat a call to one of three
 * title-and-message composables. The selector picks the composable: two DebugActivity methods, or
 * InfoRows.InfoRow with a click action. The target field's type depends on the selector, and the
 * constructor that was used fixes it.
 */
package app.adminmode;

import actions.InfoRows;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

/**
 * Recomposes a composable that shows a title and a message. */
public final class ActivityDialogLambda implements Function2 {
    /**
     * 0 calls titledValue, 1 calls keyValueRow, and any other value calls InfoRow; only the first
     * constructor sets it freely.
     */
    public final int selector;
    /**
     * A DebugActivity for selectors 0 and 1, and a Function0 for the default branch; each branch
     * casts it to that type.
     */
    public final Object target;
    public final String title;
    public final String message;
    public final int flags;

    /**
     * Meant for selectors 0 and 1, because the target it stores is a DebugActivity, which the
     * default branch would cast to Function0.
     */
    public ActivityDialogLambda(DebugActivity activity, String label, String value, int flags, int mode) {
        this.selector = mode;
        this.target = activity;
        this.title = label;
        this.message = value;
        this.flags = flags;
    }

    /**
     * Always selects 2, so invoke takes the InfoRow branch, where this action is the target.
     */
    public ActivityDialogLambda(String title, String msg, Function0 action, int flags) {
        selector = 2;
        this.title = title;
        this.message = msg;
        this.target = action;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        String message = this.message;
        String title = this.title;
        int flags = this.flags;
        ((Integer) p2).intValue();
        // Every branch passes the captured flags with bit 1 set, and passes the Composer before
        // the flags.
        switch (selector) {
            case 0:
                ((DebugActivity) target).titledValue(title, message, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                ((DebugActivity) target).keyValueRow(title, message, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            // Covers selector 2 and any other value except 0 and 1.
            default:
                InfoRows.InfoRow(title, message, (Function0) target, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}

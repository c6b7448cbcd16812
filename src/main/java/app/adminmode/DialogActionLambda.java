/*
 * Holds a title, three captured objects and flags so that Compose can repeat one of three
 * composables. The selector picks an action button, a logging toggle or a preference field. The
 * three constructors each fix the selector and put different types in target, payload and
 * callback. invoke casts them back per branch and passes the same adjusted changed flags to all
 * three.
 */
package app.adminmode;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.quaritor.talrovex.DebugActivity;

import prefs.AppPrefs;

/**
 * Recomposes a composable that takes a title and two more captured values. */
public final class DialogActionLambda implements Function2 {
    /**
     * Set only by the constructors: 0 for actionButton, 1 for loggingToggle, and 2, or any other
     * value, for PreferenceField.
     */
    public final int selector;
    /**
     * A DebugActivity for selectors 0 and 1; for selector 2 it holds the current text String of
     * the preference field.
     */
    public final Object target;
    public final String title;
    /**
     * A Modifier for selectors 0 and 1, and the Function1 change handler for selector 2.
     */
    public final Object payload;
    /**
     * A Function0 click action for 0, a Function1 for 1, and the Modifier.Companion for 2.
     */
    public final Object callback;
    public final int flags;

    /**
     * The enabled parameter is a Modifier and becomes the payload that actionButton receives as
     * its first argument.
     */
    public DialogActionLambda(DebugActivity activity, Modifier enabled, String label, Function0 action, int flags) {
        selector = 0;
        this.target = activity;
        this.payload = enabled;
        this.title = label;
        this.callback = action;
        this.flags = flags;
    }

    public DialogActionLambda(DebugActivity activity, String label, Function1 callback, Modifier payload, int flags) {
        selector = 1;
        this.target = activity;
        this.title = label;
        this.callback = callback;
        this.payload = payload;
        this.flags = flags;
    }

    /**
     * The field roles shift for this selector: the featureTag Modifier.Companion goes in callback,
     * and the af Function1 goes in payload.
     */
    public DialogActionLambda(String title, String target, Function1 af, Modifier.Companion featureTag, int flags) {
        selector = 2;
        this.title = title;
        this.target = target;
        this.payload = af;
        this.callback = featureTag;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        Object payload = this.payload;
        Object callback = this.callback;
        String title = this.title;
        int flags = this.flags;
        ((Integer) p2).getClass();
        // Computed once before the switch, because all three branches use the same value.
        int ch = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        switch (selector) {
            case 0:
                ((DebugActivity) target).actionButton((Modifier) payload, title, (Function0) callback, (Composer) p1, ch);
                return unit;
            case 1:
                ((DebugActivity) target).loggingToggle(title, (Function1) callback, (Modifier) payload, (Composer) p1, ch);
                return unit;
            default:
                // The String target is passed as the second argument, right after the title.
                AppPrefs.PreferenceField(title, (String) target, (Function1) payload, (Modifier.Companion) callback, (Composer) p1, ch);
                return unit;
        }
    }
}

/*
 * Holds a target, a payload and flags so that Compose can repeat one of eight composable calls.
 * The selector picks the call, and each branch casts the target and the payload to the types that
 * call needs. The target can be an activity, a Modifier, a list, a WebView or a summary detail.
 * Two extra constructors fix the selector at 3 or 6, because those calls place the flags
 * differently. Every branch returns Unit.
 */
package app.adminmode;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import cards.CardSpec;

import containers.ContentComposer;

import app.devices.DeviceStatus;
import app.devices.SummaryDetail;

import helpers.CoroutineHelpers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import layouts.BidiLayout;

import app.finddevice.util.MiscUtils;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.TalroVexActivity;

import app.ui.support.ComposeSupport;

/**
 * Recomposes a composable with a captured target and payload, chosen by {@link #selector}. */
public final class ActivityDispatchLambda implements Function2 {
    /**
     * Values 0 to 6 each pick one call; any other value picks StatusSummary.
     */
    public final int selector;
    public final Object target;
    public final Object payload;
    public final int flags;

    /**
     * Here the parameter order is flags, target, payload, selector, which differs from the order
     * of the fields.
     */
    public ActivityDispatchLambda(int flags, Object target, Object payload, int selector) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }

    public final Object invoke(Object p1, Object p2) {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        int flags = this.flags;
        // Branches check the second argument with intValue or getClass; either way a non-Integer
        // fails with ClassCastException and null fails with NullPointerException.
        switch (selector) {
            case 0:
                ((Integer) p2).intValue();
                ((DebugActivity) target).debugCard((CardSpec) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 1:
                ((Integer) p2).getClass();
                ((TalroVexActivity) target).showPaddedContent((ComposableLambda) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 2:
                ((Integer) p2).intValue();
                ((TalroVexActivity) target).showCard((CardSpec) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 3:
                ((Integer) p2).getClass();
                // This branch is the exception to the usual flags handling: it passes a constant
                // to updateChangedFlags and sends the captured flags as a separate last argument.
                ContentComposer.Container((Modifier.Companion) target, (ComposableLambda) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(49), flags);
                return unit;
            case 4:
                ((Integer) p2).intValue();
                ComposeSupport.StringRow((List) target, (Function3[]) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 5:
                ((Integer) p2).intValue();
                CoroutineHelpers.WebViewContent((WebView) target, (Modifier) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
            case 6:
                ((Integer) p2).getClass();
                // The captured flags go in as the third argument, and the changed value is built
                // only from the constant 1.
                BidiLayout.content((Modifier) target, (Function0) payload, flags, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            // Any selector outside 0 to 6 ends here, so the target must be a SummaryDetail and the
            // payload a DeviceStatus.
            default:
                ((Integer) p2).intValue();
                MiscUtils.StatusSummary((SummaryDetail) target, (DeviceStatus) payload, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(flags | 1));
                return unit;
        }
    }

    /**
     * Fixes selector 3 for ContentComposer.Container; the third int is ignored, and the fourth
     * becomes the flags that Container receives last.
     */
    public ActivityDispatchLambda(Modifier.Companion target, ComposableLambda payload, int unused, int flags) {
        this.selector = 3;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }

    /**
     * Fixes selector 6 for BidiLayout.content; the last int is ignored.
     */
    public ActivityDispatchLambda(Modifier target, Function0 payload, int flags, int unused) {
        this.selector = 6;
        this.target = target;
        this.payload = payload;
        this.flags = flags;
    }
}

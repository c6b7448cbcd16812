/*
 * A single two-argument function object whose behavior is picked by the kind fixed at
 * construction, with the stored target cast to whatever that branch needs. Kinds 0 to 12 take the
 * first argument as an R.o_2, ignore the second, and forward to a screen or UI function on or with
 * the target, returning K4.u_2.a. Kind 13 searches a CharSequence from a start index for the
 * target's chars. Every other kind is a counting step over O4.f_2 elements that compares each one
 * with the element of the same key held by the target.
 */
package app.adminmode;

import java.io.Serializable;

import net.quaritor.talrovex.DBDataActivity;
import net.quaritor.talrovex.LiveViewDetailsActivity;
import net.quaritor.talrovex.LogInActivity;
import net.quaritor.talrovex.LogoActivity;
import net.quaritor.talrovex.ProfileDetailsActivity;
import net.quaritor.talrovex.WatchListDetailsActivity;

import app.checksum.Checksum;
import app.devices.BottomBarItem;
import app.devices.DeviceStatus;
import app.frequentapps.MaterialFrequentlyUsedAppsKt;
import app.login.LoginUiKt;
import app.ui.flash.FlashContentKt;
import app.ui.lazy.SharingUi;
import app.webapp.WebAppUsageViewKt;

import r6.f0_2;

public final class ActivityActionLambda2 implements Y4.n_2 {
    /**
     * Chooses the branch in i; every value above 13 lands in the default branch.
     */
    public final int $kind;
    public final Object target;

    /**
     * The first argument is dropped, so the result matches the two-argument constructor given the
     * same kind and target.
     */
    public ActivityActionLambda2(int ignored, int kind, Object target) {
        this.$kind = kind;
        this.target = target;
    }

    /**
     * Callers must pass arguments of the types the chosen kind casts to, or a ClassCastException
     * is thrown; a target of the wrong type fails the same way.
     */
    @Override
    public final Object i(Object first, Object second) {
        Object result = null;
        K4.u_2 unit = K4.u_2.a;
        Object target = this.target;
        switch (this.$kind) {
            case 0: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((DBDataActivity) target).Content(changed, composer);
                return unit;
            }
            case 1: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((LiveViewDetailsActivity) target).Content(changed, composer);
                return unit;
            }
            case 2: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((LogInActivity) target).Content(changed, composer);
                return unit;
            }
            case 3: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((LogoActivity) target).Content(changed, composer);
                return unit;
            }
            case 4: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((ProfileDetailsActivity) target).Content(changed, composer);
                return unit;
            }
            case 5: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                ((WatchListDetailsActivity) target).Content(changed, composer);
                return unit;
            }
            case 6: {
                R.o_2 composer = (R.o_2) first;
                // Kind 6 passes R.b_2.y(7), where all the other UI kinds pass R.b_2.y(1).
                int changed = R.b_2.y(7);
                SharingUi.ShareBottomSheet((Z.c_2) target, composer, changed);
                return unit;
            }
            case 7: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                LoginUiKt.LoginUi((V1.y_2) target, composer, changed);
                return unit;
            }
            case 8: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                Checksum.ItemContent((BottomBarItem) target, composer, changed);
                return unit;
            }
            case 9: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                WebAppUsageViewKt.DynamicForm((d0.m_2) target, composer, changed);
                return unit;
            }
            case 10: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                MaterialFrequentlyUsedAppsKt.WifiConnectionCard((DeviceStatus) target, composer, changed);
                return unit;
            }
            case 11: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                Checksum.Content((d0.p_2) target, composer, changed);
                return unit;
            }
            case 12: {
                R.o_2 composer = (R.o_2) first;
                int changed = R.b_2.y(1);
                FlashContentKt.FlashContent((Y4.a_2) target, composer, changed);
                return unit;
            }
            case 13: {
                CharSequence sequence = (CharSequence) first;
                // Unboxing the second argument throws NullPointerException if it is null.
                int startIndex = (Integer) second;
                Z4.k.f(sequence, "$this$DelimitedRangesSequence");
                int index = p6.j_2.o0(sequence, (char[]) target, startIndex, false);
                // A negative index means no match and the branch returns null; otherwise it
                // returns the pair (index, 1), e.g. (4, 1) for a hit at index 4.
                if (index >= 0) {
                    result = new K4.i_2(Integer.valueOf(index), Integer.valueOf(1));
                }
                return result;
            }
            default: {
                // Counts context elements and checks that emissions come from the collecting coroutine.
                int count = (Integer) first;
                O4.f_2 element = (O4.f_2) second;
                O4.g_2 key = element.getKey();
                // Looks up, in the target's q, the element stored under the same key, so the two
                // can be compared.
                O4.f_2 collectElement = ((v6.A_2) target).q.r(key);
                if (key == r6.r_2.c) {
                    r6.X_2 collectJob = (r6.X_2) collectElement;
                    r6.X_2 job = (r6.X_2) element;
                    // Walks up from this element: it stops at collectJob or at the first job that
                    // is not a w6.p_2, and for a w6.p_2 it moves to the parent of the handle read
                    // from f0_2.c, ending at null when there is no handle.
                    while (job != null) {
                        if (job == collectJob || !(job instanceof w6.p_2)) {
                            result = job;
                            break;
                        }
                        w6.p_2 scope = (w6.p_2) job;
                        r6.k handle = (r6.k) f0_2.c.get(scope);
                        if (handle != null) {
                            job = handle.getParent();
                            continue;
                        }
                        job = null;
                    }
                    // A walk that ends anywhere other than collectJob throws here; when both are
                    // null the check passes and nothing is counted.
                    if (result != collectJob) {
                        throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                                + result + ", expected child of " + collectJob
                                + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                                .toString());
                    }
                    if (collectJob != null) {
                        count++;
                    }
                } else if (element != collectElement) {
                    // A mismatch sets count to Integer.MIN_VALUE; if that value is passed back in
                    // as count, later matches only add small amounts, e.g. MIN_VALUE + 2 after two
                    // more, so the result stays negative.
                    count = Integer.MIN_VALUE;
                } else {
                    count++;
                }
                return count;
            }
        }
    }

    public ActivityActionLambda2(int kind, Serializable target) {
        this.$kind = kind;
        this.target = target;
    }
}

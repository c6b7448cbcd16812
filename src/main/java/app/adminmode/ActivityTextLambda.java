/*
 * Holds the arguments of a showJoinedText call, namely a format resource id, its string arguments
 * and two modifiers. It reissues that call on the activity each time i is invoked.
 */
package app.adminmode;

import java.util.Arrays;

import net.quaritor.talrovex.TalroVexActivity;

public final class ActivityTextLambda implements Y4.n_2 {
    public final String[] $with;
    public final int $$changed;
    public final int $$default;
    public final d0.p_2 $labelModifier;
    public final d0.p_2 $modifier;
    public final Integer $what;
    public final TalroVexActivity activity;

    public ActivityTextLambda(TalroVexActivity talroVexActivity, Integer num, String[] strArr, d0.p_2 modifier, d0.p_2 modifier2, int i10, int i11) {
        this.activity = talroVexActivity;
        this.$what = num;
        this.$with = strArr;
        this.$modifier = modifier;
        this.$labelModifier = modifier2;
        this.$$changed = i10;
        this.$$default = i11;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Number) obj2).intValue();
        TalroVexActivity talroVexActivity = this.activity;
        int stable = TalroVexActivity.$stable;
        Integer num = this.$what;
        String[] strArr = this.$with;
        // A fresh copy of the stored array is passed on every call, so whatever the callee does to
        // its array never reaches $with. A null $with would throw here when its length is read.
        talroVexActivity.showJoinedText(num, (String[]) Arrays.copyOf(strArr, strArr.length), this.$modifier, this.$labelModifier, composer, R.b_2.y(this.$$changed | 1), this.$$default);
        return K4.u_2.a;
    }
}

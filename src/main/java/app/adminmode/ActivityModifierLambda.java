/*
 * Stores the arguments of one showStatusMessage call on a TalroVexActivity and replays that call
 * each time i is invoked, taking the composer from the first argument.
 */
package app.adminmode;

import net.quaritor.talrovex.TalroVexActivity;

public final class ActivityModifierLambda implements Y4.n_2 {
    public final int $$default;
    public final d0.p_2 $message;
    public final long $modifier;
    public final int $timestamp;
    public final TalroVexActivity activity;

    public ActivityModifierLambda(TalroVexActivity talroVexActivity, long j, int i10, d0.p_2 modifier, int i11, int i12) {
        this.activity = talroVexActivity;
        this.$modifier = j;
        this.$timestamp = i10;
        this.$message = modifier;
        this.$$default = i12;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Number) obj2).intValue();
        TalroVexActivity talroVexActivity = this.activity;
        int stable = TalroVexActivity.$stable;
        // The flags argument is always R.b_2.y(1) rather than a stored value, while $$default is
        // passed unchanged as the last argument.
        talroVexActivity.showStatusMessage(this.$modifier, this.$timestamp, this.$message, composer, R.b_2.y(1), this.$$default);
        return K4.u_2.a;
    }
}

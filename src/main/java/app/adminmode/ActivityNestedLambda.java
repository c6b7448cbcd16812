/*
 * Captures the arguments of a showIconSection call and repeats that call on the stored activity
 * whenever i runs, with the first argument cast to R.o_2 and used as the composer.
 */
package app.adminmode;

import net.quaritor.talrovex.TalroVexActivity;

public final class ActivityNestedLambda implements Y4.n_2 {
    public final int $$changed;
    public final int $$default;
    public final int $block;
    public final Y4.n_2 $what;
    public final int $with;
    public final TalroVexActivity activity;

    public ActivityNestedLambda(TalroVexActivity talroVexActivity, int i10, int i11, Y4.n_2 content, int i12, int i13) {
        this.activity = talroVexActivity;
        this.$block = i10;
        this.$with = i11;
        this.$what = content;
        this.$$default = i12;
        this.$$changed = i13;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Number) obj2).intValue();
        TalroVexActivity talroVexActivity = this.activity;
        int stable = TalroVexActivity.$stable;
        // $$default, with its lowest bit set, goes through R.b_2.y into the flags slot, and
        // $$changed is passed last as it stands.
        talroVexActivity.showIconSection(this.$block, this.$with, this.$what, composer, R.b_2.y(this.$$default | 1), this.$$changed);
        return K4.u_2.a;
    }
}

/*
 * Forwards a two-argument call to one of eight TalroVexActivity show methods, chosen by the
 * classId fixed at construction. It passes the first argument on as the composer, along with a
 * flags value derived from $$changed. Every branch returns the K4.u_2.a singleton, so the result
 * carries no data.
 */
package app.adminmode;

import net.quaritor.talrovex.TalroVexActivity;

public final class ActivityActionLambda implements Y4.n_2 {
    public final int classId;
    public final int $$changed;
    public final TalroVexActivity activity;

    public ActivityActionLambda(TalroVexActivity activity, int $$changed, int i10) {
        this.classId = i10;
        this.activity = activity;
        this.$$changed = $$changed;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        TalroVexActivity talroVexActivity = this.activity;
        // The lowest bit of $$changed is forced on before R.b_2.y, so a stored 0 goes in as 1 and
        // a stored 6 as 7.
        int updateChangedFlags = R.b_2.y(this.$$changed | 1);
        int i10 = this.classId;
        R.o_2 composer = (R.o_2) obj;
        ((Number) obj2).intValue();
        int stable = TalroVexActivity.$stable;
        switch (i10) {
            case 0:
                talroVexActivity.showAboutItem(updateChangedFlags, composer);
                return unit;
            case 1:
                talroVexActivity.showSupportItems(updateChangedFlags, composer);
                return unit;
            case 2:
                talroVexActivity.showActionButtons(updateChangedFlags, composer);
                return unit;
            case 3:
                talroVexActivity.showSettingsItems(updateChangedFlags, composer);
                return unit;
            case 4:
                talroVexActivity.showContent(updateChangedFlags, composer);
                return unit;
            case 5:
                talroVexActivity.showStatusSection(updateChangedFlags, composer);
                return unit;
            case 6:
                talroVexActivity.showNetworkCard(updateChangedFlags, composer);
                return unit;
            // Any classId outside 0 to 6, including negative values, falls through to
            // showMiscItems.
            default:
                talroVexActivity.showMiscItems(updateChangedFlags, composer);
                return unit;
        }
    }
}

/*
 * Composable lambda that calls Checksum.IndexedValue with x and y. The constructor's flags
 * argument is dropped, and R.b_2.y(1) is passed instead of changedArg.
 */
package app.ui2;

import util.Checksum;

public final class IndexedContent implements Y4.n_2 {
    public final int x;
    public final int y;

    public IndexedContent(int x, int y, int flags) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(1);
        Checksum.IndexedValue(x, y, composer, changed);
        return K4.u_2.a;
    }
}

/*
 * Composable lambda that calls Checksum.SizedColorBox with x, y, color and size. It derives
 * changed from R.b_2.y(flags | 1) instead of changedArg.
 */
package app.ui2;

import util.Checksum;

public final class SizedContent implements Y4.n_2 {
    public final int x;
    public final int y;
    public final long color;
    public final float size;
    public final int flags;

    public SizedContent(int x, int y, long color, float size, int flags) {
        this.x = x;
        this.y = y;
        this.color = color;
        this.size = size;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(flags | 1);
        Checksum.SizedColorBox(x, y, color, size, composer, changed);
        return K4.u_2.a;
    }
}

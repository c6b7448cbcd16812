/*
 * Composable lambda that calls ColorStateListHelper.ItemList again with the stored items, enabled,
 * modifier and index. It ignores the incoming changedArg.
 */
package app.ui2;

import colorstate.ColorStateListHelper;
import java.util.List;

public final class ItemListContent implements Y4.n_2 {
    public final List items;
    public final boolean enabled;
    public final d0.p_2 modifier;
    public final int flags;
    public final int index;

    public ItemListContent(List items, boolean enabled, d0.p_2 modifier, int flags, int index) {
        this.items = items;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        // flags is ORed with 1 before R.b_2.y, so the lowest bit is always set; for example, flags
        // = 6 becomes 7.
        int changed = R.b_2.y(flags | 1);
        ColorStateListHelper.ItemList(items, enabled, modifier, composer, changed, index);
        return K4.u_2.a;
    }
}

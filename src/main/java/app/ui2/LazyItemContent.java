/*
 * Supplies the body for one list index: w looks up the DeviceInfo at that index, builds or reuses
 * a SelectableItemAction as its click handler, and passes both to ComposeSupport.DeviceCard with
 * the shared labels, table and cells. A row counts as selected when the shared W_2 state holds its
 * index.
 */
package app.ui2;

import R.W_2;
import app.ui.support.ComposeSupport;
import app.devices.DeviceInfo;

import java.util.List;

public final class LazyItemContent extends Z4.m_2 implements Y4.p_2 {
    public final List items;
    public final List labels;
    public final K4.i_2 table;
    public final Y4.o_2[] cells;
    public final Y4.k onSelect;
    public final W_2 selected;

    public LazyItemContent(List items, List labels, K4.i_2 table, Y4.o_2[] cells, Y4.k onSelect, W_2 selected) {
        super(4);
        this.items = items;
        this.labels = labels;
        this.table = table;
        this.cells = cells;
        this.onSelect = onSelect;
        this.selected = selected;
    }

    @Override
    public final Object w(Object itemScope, Object indexArg, Object composerArg, Object changed) {
        B.c_2 scope = (B.c_2) itemScope;
        int index = ((Number) indexArg).intValue();
        R.o_2 composer = (R.o_2) composerArg;
        int flags = ((Number) changed).intValue();
        // Bits in 6 and 48 are filled only when the caller left them clear; for example, flags 0
        // with g(scope) true and e(index) false becomes 4 | 16 = 20.
        if ((flags & 6) == 0) {
            flags |= composer.g(scope) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags = (composer.e(index) ? 32 : 16) | flags;
        }
        if (composer.K(flags & 1, (flags & 147) != 146)) {
            DeviceInfo deviceInfo = (DeviceInfo) this.items.get(index);
            composer.T(1092407261);
            composer.T(-1904416045);
            // With flags & 112 equal to 16 the XOR gives 32, which is not above 32, so e(index) is
            // skipped; with 64 it gives 112 and e(index) is consulted.
            boolean indexChanged = ((flags & 112) ^ 48) > 32 && composer.e(index) || (flags & 48) == 32;
            Y4.k selectCallback = this.onSelect;
            boolean invalid = indexChanged | composer.g(selectCallback) | composer.g(deviceInfo);
            Object remembered = composer.H();
            W_2 selectedState = this.selected;
            // A new SelectableItemAction is built and handed to e0 only when invalid is true or H
            // returned R.k.a; otherwise the stored one is reused.
            if (invalid || remembered == R.k.a) {
                remembered = new SelectableItemAction(index, selectCallback, deviceInfo, selectedState);
                composer.e0(remembered);
            }
            Y4.a_2 onClick = (Y4.a_2) remembered;
            composer.p(false);
            Integer selectedIndex = (Integer) selectedState.getValue();
            // A null state value makes isSelected false for every row.
            boolean isSelected = selectedIndex != null && selectedIndex.intValue() == index;
            Y4.o_2[] cells = this.cells;
            ComposeSupport.DeviceCard(this.labels, deviceInfo, this.table, cells, onClick, isSelected, composer, 0);
            composer.p(false);
        } else {
            composer.N();
        }
        return K4.u_2.a;
    }
}

/*
 * Registers the list rows on the received B.h_2 scope. It passes the item count, a B.C_2 built
 * from the items, and a Z.c_2 wrapping a LazyItemContent that shares all stored fields, so each
 * index is handled by LazyItemContent.w.
 */
package app.ui2;

import R.W_2;

import java.util.List;

public final class LazyListContent implements Y4.k {
    public final List items;
    public final List labels;
    public final K4.i_2 table;
    public final Y4.o_2[] cells;
    public final Y4.k onSelect;
    public final W_2 selected;

    public LazyListContent(List items, List labels, K4.i_2 table, Y4.o_2[] cells, Y4.k onSelect, W_2 selected) {
        this.items = items;
        this.labels = labels;
        this.table = table;
        this.cells = cells;
        this.onSelect = onSelect;
        this.selected = selected;
}

    @Override
    public final Object k(Object receiver) {
        B.h_2 listScope = (B.h_2) receiver;
        Z4.k.f(listScope, "$this$LazyColumn");
        List items = this.items;
        // Only as many indices as items holds at this call are registered.
        int size = items.size();
        B.C_2 contentType = new B.C_2(items, 18);
        List labels = this.labels;
        Y4.o_2[] cells = this.cells;
        Y4.k onSelect = this.onSelect;
        W_2 selected = this.selected;
        K4.i_2 table = this.table;
        listScope.a.c(size, new N7.d_2(null, contentType, new Z.c_2(new LazyItemContent(items, labels, table, cells, onSelect, selected), -1091073711, true)));
        return K4.u_2.a;
    }
}

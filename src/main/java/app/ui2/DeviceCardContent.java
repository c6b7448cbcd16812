/*
 * Captures one device card's arguments and, when i runs, forwards them with the composer to
 * ComposeSupport.DeviceCard.
 */
package app.ui2;

import app.ui.support.ComposeSupport;
import app.devices.DeviceInfo;

import java.util.List;

public final class DeviceCardContent implements Y4.n_2 {
    public final List items;
    public final DeviceInfo device;
    public final K4.i_2 table;
    public final Y4.o_2[] cells;
    public final Y4.a_2 onClick;
    public final boolean selected;

    /**
     * The mask argument is not stored, so R.b_2.y always receives 1 in i.
     */
    public DeviceCardContent(List items, DeviceInfo device, K4.i_2 table, Y4.o_2[] cells, Y4.a_2 onClick, boolean selected, int mask){
        this.items = items;
        this.device = device;
        this.table = table;
        this.cells = cells;
        this.onClick = onClick;
        this.selected = selected;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        int updatedFlags = R.b_2.y(1);
        List itemsList = this.items;
        Y4.o_2[] cellsVar = this.cells;
        Y4.a_2 clickVar = this.onClick;
        boolean selectedVar = this.selected;
        // items goes in the first DeviceCard argument, where LazyItemContent passes its labels
        // list; selected is passed as given.
        ComposeSupport.DeviceCard(itemsList, this.device, this.table, cellsVar, clickVar, selectedVar, composer, updatedFlags);
        return K4.u_2.a;
    }
}

/*
 * Click handler for one list row: a() records the row index in the shared W_2 state, then passes
 * the device's id to onSelected.
 */
package app.ui2;

import R.W_2;
import app.devices.DeviceInfo;

public final class SelectableItemAction implements Y4.a_2 {
    public final int index;
    public final Y4.k onSelected;
    public final DeviceInfo device;
    public final W_2 selectedState;

    public SelectableItemAction(int index, Y4.k onSelected, DeviceInfo device, W_2 selected){
        this.index = index;
        this.onSelected = onSelected;
        this.device = device;
        this.selectedState = selected;
    }

    @Override
    public final Object a() {
        Integer boxedIndex = index;
        // LazyItemContent compares this stored index with each row's index to set isSelected.
        selectedState.setValue(boxedIndex);
        String id = device.id;
        onSelected.k(id);
        return K4.u_2.a;
    }
}

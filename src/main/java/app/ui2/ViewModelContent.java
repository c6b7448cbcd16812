/*
 * Combines two calls chosen by mode. Mode 0 forwards a device list, callback, labels and table to
 * ComposeSupport.DeviceList; mode 1 forwards navigation, a label, a MapViewModel and a list to
 * AppPrefs.MapListScreen. The generic fields first, second and third hold different types per
 * mode, fixed by the constructor that set mode, and i casts them back.
 */
package app.ui2;

import app.ui.support.ComposeSupport;
import app.prefs.AppPrefs;
import app.finder.MapViewModel;

import java.util.List;

public final class ViewModelContent implements Y4.n_2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final List items;
    public final d0.p_2 modifier;
    public final int flags;

    /**
     * Mode 0 stores labels in first, the callback in second and the table in third.
     */
    public ViewModelContent(List items, Y4.k cb, List labels, K4.i_2 table, d0.p_2 modifier, int mask){
        mode = 0;
        this.items = items;
        this.second = cb;
        this.first = labels;
        this.third = table;
        this.modifier = modifier;
        this.flags = mask;
    }

    /**
     * Mode 1 stores nav in first, the label in second and the view model in third.
     */
    public ViewModelContent(V1.y_2 nav, String label, MapViewModel viewModel, List list, d0.p_2 modifier, int mask){
        mode = 1;
        this.first = nav;
        this.second = label;
        this.third = viewModel;
        this.items = list;
        this.modifier = modifier;
        this.flags = mask;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        switch (mode) {
            case 0:
                R.o_2 listComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                // Both modes set bit 1 of flags before R.b_2.y, so a mask of 4 passes 5.
                int listFlags = R.b_2.y(this.flags | 1);
                List list = (List) this.first;
                K4.i_2 table = (K4.i_2) this.third;
                d0.p_2 listModifier = this.modifier;
                ComposeSupport.DeviceList(this.items, (Y4.k) this.second, list,
                    table, listModifier, listComposer, listFlags);
                return K4.u_2.a;
            default:
                R.o_2 screenComposer = (R.o_2) composerArg;
                ((Integer) changed).intValue();
                int screenFlags = R.b_2.y(this.flags | 1);
                String str = (String) this.second;
                MapViewModel mapViewModel = (MapViewModel) this.third;
                List list2 = this.items;
                d0.p_2 screenModifier = this.modifier;
                AppPrefs.MapListScreen((V1.y_2) this.first, str, mapViewModel, list2, screenModifier, screenComposer, screenFlags);
                return K4.u_2.a;
        }
    }
}

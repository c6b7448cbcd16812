/*
 * Keeps the seven arguments of a location map section and passes them to
 * MiscUtils.LocationMapOrMessage each time it is invoked with a Composer.
 */
package app.device.ui;

import R.Composer;
import K4.Unit;
import V1.NavController;
import app.finddevice.util.MiscUtils;
import app.finder.MapViewModel;
import java.util.List;

public final class DeviceInfoComposable implements Y4.n_2 {
    public final NavController navigator;
    public final List items;
    public final String title;
    public final MapViewModel controller;
    public final boolean enabled;
    public final int flags;
    public final boolean visible;

    /**
     * visible is the first constructor argument but its field is declared last, and the call
     * passes it first.
     */
    public DeviceInfoComposable(boolean visible, NavController nav, String title, MapViewModel controller, List items, boolean enabled, int flags) {
        this.visible = visible;
        this.navigator = nav;
        this.title = title;
        this.controller = controller;
        this.items = items;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;

        // Setting bit 1 in the stored flags and mapping them through R.b_2.y gives the changed
        // mask, which is passed as the last argument.
        int changedFlags = R.b_2.y(this.flags | 1);
        MiscUtils.LocationMapOrMessage(visible, navigator, title, controller, items, enabled, composer, changedFlags);

        return Unit.INSTANCE;
    }
}

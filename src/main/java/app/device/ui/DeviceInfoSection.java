/*
 * Captures the summary, navigation controller, distance, map controller, name, address and flags
 * of one device summary, so the summary screen can be recomposed with exactly these values.
 */
package app.device.ui;

import R.Composer;
import K4.Unit;
import V1.NavController;
import app.devices.SummaryDetail;
import app.finddevice.util.MiscUtils;
import app.finder.MapViewModel;

// Composable lambda that forwards its captured values to MiscUtils.DeviceSummaryScreen.

public final class DeviceInfoSection implements Y4.n_2 {

    public final SummaryDetail info;

    public final NavController navigator;

    /**
     * This is a boxed Double, so it can be null, and it is forwarded as it is.
     */
    public final Double distance;

    public final MapViewModel controller;

    public final String name;

    public final String address;

    public final int flags;


    public DeviceInfoSection(SummaryDetail info, NavController navigator, Double distance, MapViewModel controller, String name, String address, int flags) {
        this.info = info;
        this.navigator = navigator;
        this.distance = distance;
        this.controller = controller;
        this.name = name;
        this.address = address;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;

        // Bit 1 is set in the stored flags before R.b_2.y maps them to the mask that
        // DeviceSummaryScreen receives along with the Composer.
        int changedFlags = R.b_2.y(this.flags | 1);
        MiscUtils.DeviceSummaryScreen(info, navigator, distance, controller, name, address, composer, changedFlags);

        return Unit.INSTANCE;
    }
}

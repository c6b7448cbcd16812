/*
 * Keeps a navigation controller, a device id and a screen state, and calls
 * ComposeSupport.MessageScreen with them whenever it is invoked with a Composer.
 */
package app.device.ui;

import R.Composer;
import K4.Unit;
import V1.NavController;
import app.finder.EmptyViewModel;
import app.ui.support.ComposeSupport;

public final class ScreenEffect implements Y4.n_2 {
    public final EmptyViewModel screenState;
    public final NavController navigator;
    public final String deviceId;

    public ScreenEffect(NavController nav, String deviceId, EmptyViewModel screenState, int changed) {
        this.navigator = nav;
        this.deviceId = deviceId;
        this.screenState = screenState;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;

        // No flags are stored here, so the mask is R.b_2.y applied to the constant 1 alone.
        int changedFlags = R.b_2.y(1);
        ComposeSupport.MessageScreen(navigator, deviceId, screenState, composer, changedFlags);

        return Unit.INSTANCE;
    }
}

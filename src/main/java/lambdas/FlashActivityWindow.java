/*
 * Two static helpers that set a FlashActivity to be shown over the lock screen and to switch the
 * screen on.
 */
package lambdas;

import net.quaritor.talrovex.ui.findDevice.FlashActivity;

public abstract class FlashActivityWindow {
    public static void showOverLockScreen(FlashActivity flashActivity) {
        flashActivity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(FlashActivity flashActivity) {
        flashActivity.setTurnScreenOn(true);
    }
}

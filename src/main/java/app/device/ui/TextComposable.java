/*
 * Keeps a title, an enabled flag, a click callback and flags, and passes them to the row each time
 * it is invoked with a Composer.
 */
package app.device.ui;

import R.Composer;
import K4.Unit;
import app.finddevice.util.MiscUtils;

// Composable lambda that forwards its captured values to MiscUtils.SwitchRow.

public final class TextComposable implements Y4.n_2 {

    public final String title;

    public final boolean isEnabled;

    public final Y4.k onClick;

    public final int flags;

    public TextComposable(String title, boolean isEnabled, Y4.k onClick, int flags) {
        this.title = title;
        this.isEnabled = isEnabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;

        // Bit 1 is set in the stored flags before R.b_2.y turns them into the mask given to
        // SwitchRow.
        int updateChangedFlags = R.b_2.y(this.flags | 1);
        MiscUtils.SwitchRow(title, isEnabled, onClick, composer, updateChangedFlags);

        return Unit.INSTANCE;
    }
}

/*
 * Holds the eight values of one labeled value row and calls MiscUtils.LabeledValueRow again with
 * them each time it is invoked with a Composer.
 */
package app.device.ui;

import R.Composer;
import K4.Unit;
import Z.c_2;
import app.finddevice.util.MiscUtils;

public final class CompositeComposable implements Y4.n_2 {
    public final String title;
    public final String subtitle;
    public final c_2 style;
    public final String tag;
    public final long timeout;
    public final long interval;
    public final int flags;
    public final int extraFlags;

    /**
     * The constructor order (timeout before tag, style after interval) differs from the order
     * LabeledValueRow takes these values, so match arguments by name when building one.
     */
    public CompositeComposable(String title, String subtitle, long timeout, String tag, long interval, c_2 style, int flags, int extraFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.timeout = timeout;
        this.tag = tag;
        this.interval = interval;
        this.style = style;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;

        // The stored flags with bit 1 set, passed through R.b_2.y, become the changed mask for the
        // call, while extraFlags is passed through unchanged.
        int changedFlags = R.b_2.y(this.flags | 1);
        c_2 lambdaStyle = this.style;
        int extraFlags = this.extraFlags;
        MiscUtils.LabeledValueRow(title, subtitle, timeout, tag, interval, lambdaStyle, composer, changedFlags, extraFlags);

        return Unit.INSTANCE;
    }
}

/*
 * Composable lambda that calls Checksum.StyledText with text, style, start and end. It passes
 * R.b_2.y(1) for changed and the stored flags as the last argument.
 */
package app.ui2;

import util.Checksum;

public final class StyledTextContent implements Y4.n_2 {
    public final String text;
    public final d0.p_2 style;
    public final long start;
    public final long end;
    public final int flags;

    /**
     * changedFlags is accepted but never stored.
     */
    public StyledTextContent(String text, d0.p_2 style, long start, long end, int changedFlags, int flags) {
        this.text = text;
        this.style = style;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(1);
        Checksum.StyledText(text, style, start, end, composer, changed, flags);
        return K4.u_2.a;
    }
}

/*
 * Draws a one-line header as styled text: the main text in one span style and, when a label is
 * set, the label in a second style after it. Both styles come from C_2.a, applied to the
 * typography's base style and to one of the two long fields.
 */
package app.device.ui;

import N0.C_2;
import R.Composer;
import K4.Unit;
import O.n0_2;
import O.s0_2;
import app.theme.TextStyleHolder;

public final class HeaderComposable implements Y4.n_2 {
    public final String text;
    public final long startOffset;
    public final String label;
    public final long endOffset;

    public HeaderComposable(long startOffset, String label, String text, long endOffset) {
        this.startOffset = startOffset;
        this.label = label;
        this.text = text;
        this.endOffset = endOffset;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        // When the low two bits equal 2 and composer.x() is true, nothing has changed, so the
        // group is skipped and no text is rebuilt.
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            String str = this.text;
            N0.c_2 builder = new N0.c_2();
            s0_2 textStyle = TextStyleHolder.typography;
            // d pushes the span style and returns its index. c, in the finally block, pops back to
            // that index, so an exception in b cannot leave the style open over later text.
            int pushStyle = builder.d(C_2.a(textStyle.j.a, this.startOffset, 65534));
            try {
                builder.b(str);
            } finally {
                builder.c(pushStyle);
            }
            // The label, when present, is appended in its own color after three spaces.
            String suffix = this.label;
            // A null label adds nothing, so the output is just the main text. For example, text
            // "Phone" with label "A1" gives "Phone   A1".
            if (suffix != null) {
                int pushedCount = builder.d(C_2.a(textStyle.j.a, this.endOffset, 65534));
                try {
                    builder.b("   " + suffix);
                } finally {
                    builder.c(pushedCount);
                }
            }
            // builder.e() finishes the styled string, and n0_2.c renders it with the Composer that
            // was passed in.
            n0_2.c(builder.e(), androidx.compose.foundation.a_2.c(), 0L, 0L, 0L, 0L, 0, false, 0, 0, null, null, null, composer, 48, 262140);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Captures caption arguments at construction and, when i runs, forwards them with the composer to
 * ComposeSupport.CaptionText, adding a flags value from R.b_2.y and the stored defaults.
 */
package app.ui2;

import app.ui.support.ComposeSupport;

public final class CaptionTextContent implements Y4.n_2 {
    public final String text;
    public final d0.p_2 style;
    public final boolean flag;
    public final long value;
    public final Y4.o_2 content;
    public final int mask;
    public final int defaults;

    public CaptionTextContent(String text, d0.p_2 style, boolean flag, long value, Y4.o_2 content, int mask, int defaults){
        this.text = text;
        this.style = style;
        this.flag = flag;
        this.value = value;
        this.content = content;
        this.mask = mask;
        this.defaults = defaults;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        // Bit 1 is always set before R.b_2.y, so a mask of 6 passes 7 and a mask of 1 passes 1
        // unchanged.
        int updatedFlags = R.b_2.y(this.mask | 1);
        Y4.o_2 content = this.content;
        int defaultsVar = this.defaults;
        ComposeSupport.CaptionText(this.text, this.style, this.flag, this.value, content, composer, updatedFlags, defaultsVar);
        return K4.u_2.a;
    }
}

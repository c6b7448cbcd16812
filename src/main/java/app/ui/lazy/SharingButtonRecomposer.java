package app.ui.lazy;

import K4.u_2;

/**
 * Restart callback. It re-runs SharingButton with the same arguments when its recompose scope is
 * invalidated.
 */
public final class SharingButtonRecomposer implements Y4.n_2 {
    public final int builderRequired;
    public final Y4.a_2 icon;
    public final int layoutHeader;
    public final d0.p_2 padding;
    public final int xmlValue;

    public SharingButtonRecomposer(int i, Y4.a_2 onClick, d0.p_2 modifier, int i2, int i3) {
        this.layoutHeader = i;
        this.icon = onClick;
        this.padding = modifier;
        this.builderRequired = i2;
        this.xmlValue = i3;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        // Sets the lowest flag bit before passing the saved flags back on restart.
        SharingUi.SharingButton(this.layoutHeader, this.icon, this.padding, composer, R.b_2.y(this.builderRequired | 1), this.xmlValue);
        return u_2.a;
    }
}

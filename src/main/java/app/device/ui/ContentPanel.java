/*
 * Composable lambda that forwards two content slots, the enabled and checked flags and a modifier
 * to PanelLayouts.panel.
 */
package app.device.ui;

import panels.PanelLayouts;

public final class ContentPanel implements Y4.n_2 {
    public final Z.c_2 startContent;
    public final Z.c_2 endContent;
    public final boolean enabled;
    public final boolean checked;
    public final d0.p_2 modifier;

    public ContentPanel(Z.c_2 startContent, Z.c_2 endContent, boolean enabled, boolean checked, d0.p_2 modifier, int flags) {
        this.startContent = startContent;
        this.endContent = endContent;
        this.enabled = enabled;
        this.checked = checked;
        this.modifier = modifier;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        int changed = R.b_2.y(24631);
        PanelLayouts.panel(startContent, endContent, enabled, checked, modifier, composer, changed);
        return K4.u_2.a;
    }
}

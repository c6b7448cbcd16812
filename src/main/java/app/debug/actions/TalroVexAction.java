/*
 * Defers one composable call, taken either from one of the two activities or from the shared
 * layout, tab, web view, button and screen helpers, as chosen by kind. first and second are
 * untyped and h casts them per kind, so a kind paired with the wrong objects fails with
 * ClassCastException. Most kinds pass flags with bit 0 set through R.b_2.y. Kinds 3 and 6 are
 * built by their own constructors, pass fixed values and use flags as a plain argument.
 */
package app.debug.actions;

import android.webkit.WebView;

import buttons.Buttons;

import java.util.List;

import layout.Containers;

import navigation.Screen;
import navigation.ScreenModel;

import net.quaritor.talrovex.DebugActivity;
import net.quaritor.talrovex.TalroVexActivity;

import tabs.Tabs;

import ui.Screens;

import web.WebViews;

public final class TalroVexAction implements Y4.n_2 {
    public final Object first;
    public final Object second;
    /**
     * For most kinds this is the changed mask. For kinds 3 and 6 it is passed as an ordinary
     * argument instead.
     */
    public final int flags;
    public final int kind;

    /**
     * General constructor. Its argument order is flags, first, second, kind, which differs from
     * the two special constructors.
     */
    public TalroVexAction(int flags, Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        Object second = this.second;
        Object first = this.first;
        int flags = this.flags;
        int kind = this.kind;
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).intValue();
        int changedFlags = flags | 1;
        switch (kind) {
            // Kinds 0 to 2 need a DebugActivity or an TalroVexActivity in first.
            case 0:
                int stable = DebugActivity.$stable;
                ((DebugActivity) first).DebugContent((z.t_2) second, composer, R.b_2.y(changedFlags));
                break;
            case 1:
                int talrovexStable = TalroVexActivity.$stable;
                int updated = R.b_2.y(changedFlags);
                ((TalroVexActivity) first).AppFrame((Z.c_2) second, composer, updated);
                break;
            case 2:
                int talrovexStable2 = TalroVexActivity.$stable;
                ((TalroVexActivity) first).MainContent((z.t_2) second, composer, R.b_2.y(changedFlags));
                break;
            case 3:
                // Kind 3 ignores the stored mask for the changed slot and passes a fixed 49, then
                // passes flags unchanged as the last argument.
                int updated2 = R.b_2.y(49);
                Containers.Section((d0.m_2) first, (Z.c_2) second, composer, updated2, flags);
                break;
            case 4:
                Tabs.TabPager((List) first, (Y4.o_2[]) second, composer, R.b_2.y(changedFlags));
                break;
            case 5:
                WebViews.WebViewHost((WebView) first, (d0.p_2) second, composer, R.b_2.y(changedFlags));
                break;
            case 6:
                // Kind 6 passes flags as the third argument and a fixed 1 as the changed value.
                Buttons.IconAction((d0.p_2) first, (Y4.a_2) second, flags, composer, R.b_2.y(1));
                break;
            // Any kind not listed, 7 included, calls Screens.ScreenContent with first as the model
            // and second as the screen.
            default:
                Screens.ScreenContent((ScreenModel) first, (Screen) second, composer, R.b_2.y(changedFlags));
                break;
        }
        return unit;
    }

    /**
     * extra is not stored. Only modifier, content and flags reach h, and the kind is always 3.
     */
    public TalroVexAction(d0.m_2 modifier, Z.c_2 content, int extra, int flags) {
        this.kind = 3;
        this.first = modifier;
        this.second = content;
        this.flags = flags;
    }

    /**
     * Here too extra is dropped, and the result always has kind 6.
     */
    public TalroVexAction(d0.p_2 modifier, Y4.a_2 onClick, int flags, int extra) {
        this.kind = 6;
        this.first = modifier;
        this.second = onClick;
        this.flags = flags;
    }
}

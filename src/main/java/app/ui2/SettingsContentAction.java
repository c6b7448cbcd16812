/*
 * Captures the settings arguments and, when i runs, forwards them with the composer to
 * ViewUtilsBase.settingsContent in the order the constructor received them.
 */
package app.ui2;

import app.database.migrations.ViewUtilsBase;

public final class SettingsContentAction implements Y4.n_2 {
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final Y4.k onFirst;
    public final Y4.k onSecond;
    public final Y4.k onThird;
    public final Y4.o_2 content;
    public final Y4.a_2 action;
    public final boolean flagE;
    /**
     * This modifier is a d0.m_2, unlike the d0.p_2 modifiers held by ConfiguredContent and
     * ViewModelContent.
     */
    public final d0.m_2 modifier;

    /**
     * The mask argument is not stored; i passes R.b_2.y(1) as flags regardless of it.
     */
    public SettingsContentAction(boolean flagA, boolean flagB, boolean flagC, boolean flagD, Y4.k onFirst, Y4.k onSecond, Y4.k onThird, Y4.o_2 content, Y4.a_2 action, boolean flagE, d0.m_2 modifier, int mask){
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.flagD = flagD;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.content = content;
        this.action = action;
        this.flagE = flagE;
        this.modifier = modifier;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        int updatedFlags = R.b_2.y(1);
        boolean flagEVar = this.flagE;
        d0.m_2 modifierVar = this.modifier;
        ViewUtilsBase.settingsContent(this.flagA, this.flagB, this.flagC, this.flagD, this.onFirst, this.onSecond, this.onThird, this.content, this.action, flagEVar, modifierVar, composer, updatedFlags);
        return K4.u_2.a;
    }
}

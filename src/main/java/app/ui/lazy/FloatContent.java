/*
 * Forwards a stored spacing and kind to ComposeSupport.sectionTitle when invoked as a two-argument
 * function, casting the first argument to the composer and computing the flag argument from
 * R.b_2.y(1).
 */
package app.ui.lazy;

import app.ui.support.ComposeSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatContent implements Function2 {

    public final float spacing;
    public final int kind;

    public FloatContent(float spacing, int kind, int scope) {
        this.kind = kind;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        R.o_2 $composer0 = (R.o_2) $composer;
        int scope = R.b_2.y(1);
        ComposeSupport.sectionTitle(spacing, kind, scope, $composer0);
        return Unit.INSTANCE;
    }
}

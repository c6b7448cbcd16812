/*
 * Adapts a button-row call to a two-argument function: the constructor keeps the labels, groups,
 * count, padding and modifier, and invoke casts its first argument to the composer and hands all
 * of them to ComposeSupport.matchButtonRow.
 */
package app.ui.lazy;

import app.ui.support.ComposeSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonRowContent implements Function2 {

    public final String[] labels;
    public final String[][] groups;
    public final Integer count;
    public final float padding;
    public final d0.p_2 modifier;

    public ButtonRowContent(String[] params, String[][] args, Integer arr, float spacing, d0.p_2 modifier, int count) {
        this.labels = params;
        this.groups = args;
        this.count = arr;
        this.padding = spacing;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object cmd, Object args) {
        R.o_2 rawComposer = (R.o_2) cmd;
        String[] labelsStr = labels;
        String[][] groupsStr = groups;
        Integer arrStr = count;
        float paddingFloat = padding;
        d0.p_2 mod = modifier;
        int dimenCount = R.b_2.y(24577);
        // The second invoke argument is never read; the last argument comes only from the constant
        // passed to R.b_2.y.
        ComposeSupport.matchButtonRow(labelsStr, groupsStr, arrStr, paddingFloat, mod, rawComposer, dimenCount);
        return Unit.INSTANCE;
    }
}

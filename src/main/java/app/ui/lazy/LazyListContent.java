/*
 * Populates the lazy-column builder received by invoke in a fixed order: first a sticky header
 * built from an ItemsLambda of kind 0 over the labels, then either a banner or the group section.
 * The builder's index list is created on first use and receives the current item count before the
 * header is added. Groups must be non-null, since their length decides which branch runs.
 */
package app.ui.lazy;

import app.adminmode.AnimatedBanner;
import app.adminmode.MultiActionLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import C.Z_2;

import bitmaps.v_2;

/**
 * Content of a LazyColumn: a sticky header row of the labels, then either the
 * group rows or, when there are no groups and a count is given, a single banner item.
 */
public final class LazyListContent implements Function1 {

    public final String[][] groups;
    public final Integer footerCount;
    public final String[] labels;
    public final Function3[] contents;
    public final float padding;

    public LazyListContent(String[][] groups, Integer footerCount,
                           String[] labels, Function3[] contents, float padding) {
        this.groups = groups;
        this.footerCount = footerCount;
        this.labels = labels;
        this.contents = contents;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object param) {
        B.h_2 $this$LazyColumn = (B.h_2) param;
        Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
        Function3[] contentsCapture = contents;
        String[] labelsCapture = labels;
        float paddingCapture = padding;
        Z.c_2 headerLambda = new Z.c_2(
                new ItemsLambda(labelsCapture, contentsCapture, paddingCapture, 0),
                1939617164, true);
        // Record the position of the sticky header before adding it
        v_2 section = $this$LazyColumn.b;
        if (section == null) {
            section = new v_2();
            $this$LazyColumn.b = section;
        }
        Z_2 state = $this$LazyColumn.a;
        int s = state.c;
        section.a(s);
        // The header lambda and the same count are wrapped in one builder object, which is wrapped
        // again and added through the builder's a method.
        B.g_2 spaceItemsFlowBuilder =
                new B.g_2(headerLambda, state.c);
        $this$LazyColumn.a(new Z.c_2(spaceItemsFlowBuilder, 1491981087, true));
        String[][] g = groups;
        // With no groups, only a non-null footerCount adds an AnimatedBanner item; a null count
        // leaves the header as the only item.
        if (g.length == 0) {
            Integer fc = footerCount;
            if (fc != null) {
                B.h_2.b($this$LazyColumn, new Z.c_2(
                        new AnimatedBanner(fc, paddingCapture), -1169124874, true));
            }
        } else {
            // For three groups this adds headerBlock, then three rows whose ItemsLambda of kind 1
            // reads the group at each row's index, then footerBlock.
            B.h_2.b($this$LazyColumn, StickyHeaderHolder.headerBlock);
            B.h_2.c($this$LazyColumn, g.length, new MultiActionLambda(7),
                    new Z.c_2(
                            new ItemsLambda(g, contentsCapture, paddingCapture, 1),
                            -1617578451, true),
                    4);
            B.h_2.b($this$LazyColumn, StickyHeaderHolder.footerBlock);
        }
        return Unit.INSTANCE;
    }
}

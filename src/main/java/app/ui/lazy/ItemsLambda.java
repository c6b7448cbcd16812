/*
 * Each instance is one row renderer used by LazyListContent. The items array holds String[] labels
 * when kind is 0 and String[][] groups otherwise, so a mismatched shape fails with
 * ClassCastException when the row is drawn. Both branches check their change flags first and
 * return early when skipping is allowed. Otherwise they pass the row text, the shared contents and
 * the padding to ComposeSupport with flag 0.
 */
package app.ui.lazy;

import app.ui.support.ComposeSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Row content for the stickyHeader and items composable lambdas.
 * kind=0: sticky header row of the labels; any other kind: row of the group at the item index.
 */
public final class ItemsLambda implements Function4 {

    public final int kind;
    public final Serializable[] items;
    public final Function3[] contents;
    public final float padding;

    public ItemsLambda(Serializable[] items, Function3[] contents, float padding, int kind) {
        this.kind = kind;
        this.items = items;
        this.contents = contents;
        this.padding = padding;
    }

    @Override
    public final Object invoke(Object receiver, Object ignored, Object param2, Object param3) {
        switch (kind) {
            case 0: {
                B.c_2 $this$stickyHeader = (B.c_2) receiver;
                R.o_2 $composer = (R.o_2) param2;
                int $changed = ((Number) param3).intValue();
                Intrinsics.checkNotNullParameter($this$stickyHeader, "$this$stickyHeader");
                // Mask 0x81 keeps bits 0x80 and 0x01, so changed 128 can skip, while 129 or 0
                // redraws the header.
                if (($changed & 0x81) == 128 && $composer.x()) {
                    $composer.N();
                    return Unit.INSTANCE;
                }
                String[] arr = (String[]) items;
                float measure = padding;
                int flags = 0;
                ComposeSupport.matchTextList(arr, contents, measure, $composer, flags);
                break;
            }
            default: {
                B.c_2 $this$items = (B.c_2) receiver;
                int index = ((Number) ignored).intValue();
                R.o_2 $composer = (R.o_2) param2;
                int $changed = ((Number) param3).intValue();
                Intrinsics.checkNotNullParameter($this$items, "$this$items");
                // Add whether the index changed unless the caller already supplied it
                if (((($changed & 0x30) == 0 ? $changed | ($composer.e(index) ? 32 : 16) : $changed) & 0x91) == 144
                        && $composer.x()) {
                    // For example, changed 128 with an unchanged index becomes 144, which matches
                    // under the 0x91 mask and skips; a changed index gives 160, which masks to 128
                    // and redraws.
                    $composer.N();
                    return Unit.INSTANCE;
                }
                // The second invoke argument is the item index; an index outside the groups array
                // throws ArrayIndexOutOfBoundsException.
                String[] slot = ((String[][]) items)[index];
                float local6 = padding;
                int flags = 0;
                ComposeSupport.matchTextRow(slot, contents, local6, $composer, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}

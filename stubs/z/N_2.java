// Stands for androidx.compose.foundation.layout.RowKt (R8 name z.N_2): a = rowMeasurePolicy.
package z;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.Alignment;

public final class N_2 {
    private N_2() {
    }

    public static O_2 a(Arrangement.Horizontal arrangement, Alignment.Vertical alignment,
            R.o_2 composer, int changed) {
        return new O_2(RowKt.rowMeasurePolicy(arrangement, alignment, composer.c, changed));
    }
}

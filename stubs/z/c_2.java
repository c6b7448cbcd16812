// Stands for androidx.compose.foundation.layout.SpacerKt (R8 name z.c_2): a = Spacer (the composer
// first).
package z;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Modifier;

public final class c_2 {
    private c_2() {
    }

    public static void a(R.o_2 composer, Modifier modifier) {
        SpacerKt.Spacer(d0.p_2.real(modifier), composer.c, 0);
    }
}

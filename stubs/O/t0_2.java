// Stands for androidx.compose.material3.TypographyKt (R8 name O.t0_2): a = LocalTypography, read
// as an O.s0_2.
package O;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;

public final class t0_2 {
    public static final R.S0_2 a =
            new R.S0_2(TypographyKt.getLocalTypography(), value -> new s0_2((Typography) value));

    private t0_2() {
    }
}

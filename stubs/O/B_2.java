// Stands for androidx.compose.material3.ColorSchemeKt (R8 name O.B_2): a = LocalColorScheme, read
// as an O.z_2.
package O;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;

public final class B_2 {
    public static final R.y_2 a =
            new R.y_2(ColorSchemeKt.getLocalColorScheme(), value -> new z_2((ColorScheme) value));

    private B_2() {
    }
}

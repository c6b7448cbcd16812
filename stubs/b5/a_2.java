// Stands for androidx.compose.foundation.ImageKt (R8 name b5.a_2): c = Image(painter,
// contentDescription, modifier, alignment, contentScale, alpha); the $default bits 3-6 (120 as the
// Java passes them) take Image's own alignment, scale, alpha and colour filter.
package b5;

import androidx.compose.foundation.ImageKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

public final class a_2 {
    private a_2() {
    }

    public static void c(p0.b_2 painter, String contentDescription, Modifier modifier, Alignment alignment,
            ContentScale contentScale, float alpha, R.o_2 composer, int changed, int defaults) {
        ImageKt.Image(painter.painter, contentDescription, d0.p_2.real(modifier), alignment, contentScale, alpha, null,
                R.o_2.unwrap(composer), 0, defaults | 64);
    }
}

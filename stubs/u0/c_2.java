// Stands for androidx.compose.ui.res.PainterResources_androidKt (R8 name u0.c_2): J = painterResource.
package u0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.PainterResources_androidKt;

public final class c_2 {
    private c_2() {
    }

    public static p0.b_2 J(int id, Composer composer, int changed) {
        return new p0.b_2(PainterResources_androidKt.painterResource(id, R.o_2.unwrap(composer), changed));
    }
}

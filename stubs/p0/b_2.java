// Stands for androidx.compose.ui.graphics.painter.Painter (R8 name p0.b_2): holds the real one.
package p0;

import androidx.compose.ui.graphics.painter.Painter;

public final class b_2 {
    public final Painter painter;

    public b_2(Painter painter) {
        this.painter = painter;
    }
}

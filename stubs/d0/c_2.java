// Stands for androidx.compose.ui.Alignment.Companion (R8 name d0.c_2): Y = Top, G1 = Start, I1 = End.
package d0;

import androidx.compose.ui.Alignment;

public final class c_2 {
    public static final g_2 Y = new g_2(Alignment.Companion.getTop());
    public static final Alignment.Horizontal G1 = Alignment.Companion.getStart();
    public static final f_2 I1 = new f_2(Alignment.Companion.getEnd());

    private c_2() {
    }
}

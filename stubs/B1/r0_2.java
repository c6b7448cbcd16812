// Stands for androidx.core.view.WindowInsetsControllerCompat.Impl35 (R8 name B1.r0_2); see B1.o0_2.
package B1;

import android.view.Window;

public class r0_2 extends q0_2 {
    public r0_2(Window window, B.x_2 keyboard) {
        super(window, keyboard);
    }
}

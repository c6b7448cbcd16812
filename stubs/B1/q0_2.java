// Stands for androidx.core.view.WindowInsetsControllerCompat.Impl30 (R8 name B1.q0_2); see B1.o0_2.
package B1;

import android.view.Window;

public class q0_2 extends o0_2 {
    public q0_2(Window window, B.x_2 keyboard) {
        super(window, keyboard);
    }
}

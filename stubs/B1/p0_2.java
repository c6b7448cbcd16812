// Stands for androidx.core.view.WindowInsetsControllerCompat.Impl26 (R8 name B1.p0_2); see B1.o0_2.
package B1;

import android.view.Window;

public class p0_2 extends o0_2 {
    public p0_2(Window window, B.x_2 keyboard) {
        super(window, keyboard);
    }
}

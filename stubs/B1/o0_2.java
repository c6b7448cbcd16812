// Stands for androidx.core.view.WindowInsetsControllerCompat.Impl20 (R8 name B1.o0_2), and for the
// Impl base the other levels share (p0_2 Impl26, q0_2 Impl30, r0_2 Impl35): the real
// WindowInsetsControllerCompat of the window picks its own level. E = setAppearanceLightStatusBars.
package B1;

import android.view.Window;

import androidx.core.view.WindowInsetsControllerCompat;

public class o0_2 {
    private final WindowInsetsControllerCompat controller;

    public o0_2(Window window, B.x_2 keyboard) {
        controller = new WindowInsetsControllerCompat(window, window.getDecorView());
    }

    public final void E(boolean light) {
        controller.setAppearanceLightStatusBars(light);
    }
}

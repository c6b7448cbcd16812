// Stands for androidx.core.view.SoftwareKeyboardControllerCompat (R8 name B.x_2): the real one of
// the view (a).
package B;

import android.view.View;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class x_2 {
    public final SoftwareKeyboardControllerCompat a;

    public x_2(View view) {
        a = new SoftwareKeyboardControllerCompat(view);
    }
}

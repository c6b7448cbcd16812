// Stands for androidx.activity.EdgeToEdge (R8 name e.l_2): a = enable(activity, statusBarStyle,
// navigationBarStyle).
package e;

import androidx.activity.EdgeToEdge;

public final class l_2 {
    private l_2() {
    }

    public static void a(k activity, C_2 statusBarStyle, C_2 navigationBarStyle) {
        EdgeToEdge.enable(activity.a, statusBarStyle.style, navigationBarStyle.style);
    }
}

// Stands for androidx.activity.ComponentActivity (R8 name e.k) where the Java takes one: the real
// activity (a), with the getWindow the Java calls. of wraps a Kotlin screen's activity.
package e;

import android.view.Window;

import androidx.activity.ComponentActivity;

public final class k {
    public final ComponentActivity a;

    private k(ComponentActivity a) {
        this.a = a;
    }

    public static k of(ComponentActivity activity) {
        return new k(activity);
    }

    public Window getWindow() {
        return a.getWindow();
    }
}

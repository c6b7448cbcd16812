// Stands for R8's lambda class in androidx.activity (R8 name e.B_2): e = the detectDarkMode of
// SystemBarStyle.dark, which always answers dark.
package e;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;

public final class B_2 {
    public static final Function1<Resources, Boolean> e = resources -> true;

    private B_2() {
    }
}

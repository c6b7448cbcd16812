// Stands for androidx.activity.SystemBarStyle (R8 name e.C_2), built from the arguments of its
// private constructor (lightScrim, darkScrim, nightMode, detectDarkMode) through the public
// factories: nightMode 2 (MODE_NIGHT_YES) is dark(lightScrim), 1 (MODE_NIGHT_NO) is
// light(lightScrim, darkScrim), else auto.
package e;

import android.content.res.Resources;

import androidx.activity.SystemBarStyle;

import kotlin.jvm.functions.Function1;

public final class C_2 {
    public final SystemBarStyle style;

    public C_2(int lightScrim, int darkScrim, int nightMode,
            Function1<Resources, Boolean> detectDarkMode) {
        if (nightMode == 2)
            style = SystemBarStyle.dark(lightScrim);
        else if (nightMode == 1)
            style = SystemBarStyle.light(lightScrim, darkScrim);
        else
            style = SystemBarStyle.auto(lightScrim, darkScrim, detectDarkMode);
    }
}

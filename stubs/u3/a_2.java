// Stands in for the color-state-list lookup (R8 name u3.a_2): t = ContextCompat.getColorStateList.
package u3;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

public final class a_2 {
    private a_2() {
    }

    public static ColorStateList t(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}

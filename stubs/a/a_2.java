// Stands in for the drawable lookup (R8 name a.a_2): y = ContextCompat.getDrawable.
package a;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class a_2 {
    private a_2() {
    }

    public static Drawable y(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}

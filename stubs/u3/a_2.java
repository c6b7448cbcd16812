// Stands in for R8's merged class u3.a_2, in the senses its callers use: L =
// kotlin.coroutines.CoroutineContext.plus, t = ContextCompat.getColorStateList, j =
// ContextCompat.checkSelfPermission.
package u3;

import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import kotlin.coroutines.CoroutineContext;

public final class a_2 {
    private a_2() {
    }

    public static CoroutineContext L(CoroutineContext left, CoroutineContext right) {
        return left.plus(right);
    }

    public static int j(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList t(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}

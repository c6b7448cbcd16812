// Stands in for androidx.core.content.res.ResourcesCompat (R8 name r1.j_2): a = the shared
// TypedValue holder; a(...) = loadFont, handed to the public ResourcesCompat.getFont, which takes
// no flags (the layout-inflater and cached-only flags are not passed on).
package r1;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

public final class j_2 {
    public static final ThreadLocal a = new ThreadLocal();

    private j_2() {
    }

    public static Typeface a(Context context, int id, TypedValue value, int style, n.y_2 callback, boolean isRequestFromLayoutInflator, boolean isCachedOnly) {
        return ResourcesCompat.getFont(context, id, value, style, callback);
    }
}

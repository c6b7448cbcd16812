// Stands in for Tray's content-provider helper (R8 name H6.c_2): a = the context, e = query the
// items under a uri. Only VersionStore's Tray form uses it, which the program never reaches;
// Tray is not in the build.
package H6;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public class c_2 {
    public final Context a;

    public c_2(Context context, int kind) {
        this.a = context;
    }

    public ArrayList e(Uri uri) {
        throw new UnsupportedOperationException("Tray provider helper: library not in the build");
    }
}

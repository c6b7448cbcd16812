// Stands in for androidx.core.view.inputmethod.InputContentInfoCompat's implementation interface
// (R8 name D1.i_2): a = getInputContentInfo, b = getContentUri, c = requestPermission,
// d = getLinkUri.
package D1;

import android.content.ClipDescription;
import android.net.Uri;

public interface i_2 {
    Object a();

    Uri b();

    void c();

    Uri d();

    ClipDescription getDescription();
}

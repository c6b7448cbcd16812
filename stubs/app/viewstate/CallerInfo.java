// Stands in for androidx.documentfile's TreeDocumentFile under an invented name
// (app.viewstate.CallerInfo): context, uri (a document in a picked tree), findChild = findFile.
// The int the callers pass (12) carries no meaning the callers use.
package app.viewstate;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

public final class CallerInfo {
    public final Context context;
    public final Uri uri;

    public CallerInfo(Context context, int kind, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public CallerInfo findChild(String displayName) {
        DocumentFile tree = DocumentFile.fromTreeUri(context, uri);
        DocumentFile child = tree != null ? tree.findFile(displayName) : null;
        return child != null ? new CallerInfo(context, 12, child.getUri()) : null;
    }
}

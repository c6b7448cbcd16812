// Stands for androidx.webkit.internal.AssetHelper under an invented readable name (assetaccess):
// context = the context whose assets are opened; guessMimeType = the MIME type by file name
// (the JDK's table), text/plain when unknown, as AssetHelper answers.
package assetaccess;

import android.content.Context;
import java.net.URLConnection;

public final class AssetPathHandler {
    public final Context context;

    public AssetPathHandler(Context context) {
        this.context = context;
    }

    public static String guessMimeType(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType == null ? "text/plain" : mimeType;
    }
}

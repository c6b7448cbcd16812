// Stands for androidx.webkit.WebViewAssetLoader.PathMatcher under an invented readable name
// (assetmatching): the authority and path prefix it matches, and the handler that serves them.
package assetmatching;

public final class AssetRule {
    public final String authority;
    public final String path;
    public final PathRule handler;

    public AssetRule(String authority, String path, PathRule handler) {
        this.authority = authority;
        this.path = path;
        this.handler = handler;
    }
}

// Stands for androidx.webkit.WebViewAssetLoader.AssetsPathHandler under an invented readable name
// (assetmatching): assets = the AssetHelper that opens the app's assets.
package assetmatching;

import assetaccess.AssetPathHandler;

public final class PathRule {
    public final AssetPathHandler assets;

    public PathRule(AssetPathHandler assets) {
        this.assets = assets;
    }
}

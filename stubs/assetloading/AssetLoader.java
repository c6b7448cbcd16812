// Stands for androidx.webkit.WebViewAssetLoader under an invented readable name (assetloading):
// matchers = its list of PathMatchers (assetmatching.AssetRule), tried in order.
package assetloading;

import java.util.ArrayList;
import java.util.List;

public final class AssetLoader {
    public final List matchers;

    public AssetLoader(List matchers) {
        this.matchers = new ArrayList(matchers);
    }
}

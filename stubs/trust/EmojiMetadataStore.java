// Stands for the library helper (R8-merged under the readable name trust.EmojiMetadataStore) that
// picks the X509TrustManager out of an initialised TrustManagerFactory.
package trust;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class EmojiMetadataStore {
    private EmojiMetadataStore() {
    }

    public static X509TrustManager findX509TrustManager(TrustManagerFactory factory) {
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        return null;
    }
}

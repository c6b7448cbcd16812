/*
 * Static helpers for device and app details: the Android ID from secure settings, a package's
 * version code and name, and a string unmasked from two Base64 constants. The version lookup picks
 * the PackageManager call by SDK level and lets any failure propagate unchecked through rethrow.
 */
package ixlavex.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import app.di.ScopeProvider;
import app.di.ServiceLocator;

import kotlin.Pair;
import kotlin.text.Charsets;

import app.logging.Log2;

public abstract class DeviceInfo {
    public static final ScopeProvider defaultScope = new ScopeProvider(2);

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            Log2.warn("XTremeSocket", "getAndroidID: Build file name issue for androidId : " + e);
            return "Not available";
        }
    }

    // The package is looked up through the application context, not the one passed in.
    public static Pair<Integer, String> getAppVersionInfo(Context context, String packageName) {
        try {
            Context appContext = ServiceLocator.obtain().context();
            int sdk = Build.VERSION.SDK_INT;
            PackageInfo packageInfo;
            // API 33 and later use the PackageInfoFlags overload; older levels use the int-flags
            // form.
            if (sdk >= 33) {
                packageInfo = appContext.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            }
            // From API 28 the long version code is cast to int, which drops its upper 32 bits;
            // earlier levels read the int field.
            int versionCode = sdk >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
            return new Pair<>(versionCode, packageInfo.versionName);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // XORs the first decoded array with the second.
    public static String xorDecode() {
        byte[] masked = Base64.decode("H7iIJiY1wwzYNJE=", 0);
        byte[] mask = Base64.decode("TM34VklHt1+eYME=", 0);
        // The output length follows the masked array, so the mask must be at least as long.
        byte[] decoded = new byte[masked.length];
        int length = masked.length;
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (masked[i] ^ mask[i]);
        }
        return new String(decoded, Charsets.UTF_8);
    }

    // Rethrows checked exceptions (e.g. NameNotFoundException) without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the original exception object is thrown unchanged;
        // the declared return type only lets callers write throw.
        throw (T) thrown;
    }
}

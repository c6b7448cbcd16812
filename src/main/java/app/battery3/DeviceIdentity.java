/*
 * Computes, once at class load, two identifiers from the fixed prefix "android_id" joined to
 * Build.MODEL. deviceId is the name-based UUID of that text's UTF-8 bytes, and shortId is the
 * text's hash reduced modulo 32768.
 */
package app.battery3;

import android.os.Build;
import java.util.UUID;

public abstract class DeviceIdentity {
    public static final String deviceId;
    public static final int shortId;

    static {
        final String model = Build.MODEL;
        final String text = "android_id" + model;
        Z4.k.f(text, "text");
        final byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        Z4.k.e(bytes, "getBytes(...)");
        final String uuid = UUID.nameUUIDFromBytes(bytes).toString();
        Z4.k.e(uuid, "toString(...)");
        deviceId = uuid;
        // hashCode can be negative and % keeps the sign, so shortId lies in -32767..32767. For
        // example, a hash of -40000 gives -7232.
        shortId = ("android_id" + model).hashCode() % 32768;
    }
}

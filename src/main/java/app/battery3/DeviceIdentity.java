package app.battery3;

import android.os.Build;
import java.util.UUID;
import app.logging.LoggerHolder;
import net.quaritor.talrovex.utils.AppHelper;

public abstract class DeviceIdentity {
    public static final String deviceId;
    public static final int shortId;

    static {
        // Reading the field makes sure AppHelper is initialised first.
        final LoggerHolder logger = AppHelper.logger;
        final String model = Build.MODEL;
        final String text = "android_id" + model;
        Z4.k.f(text, "text");
        final byte[] bytes = text.getBytes(p6.a_2.a);
        Z4.k.e(bytes, "getBytes(...)");
        // Name-based, so equal on every device of the same model.
        final String uuid = UUID.nameUUIDFromBytes(bytes).toString();
        Z4.k.e(uuid, "toString(...)");
        deviceId = uuid;
        // Java % keeps the sign, so the range is -32767..32767; e.g. -40000 % 32768 = -7232.
        shortId = ("android_id" + model).hashCode() % 32768;
    }
}

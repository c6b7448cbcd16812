package net.quaritor.talrovex.utils;

import android.os.Build;

/**
 * Facts about the device the agent runs on.
 */
public final class DeviceInfo {
    public static final String model = Build.MODEL;

    public static final String manufacturer = Build.MANUFACTURER;

    /** The Android release, for example "14". */
    public static final String releaseVersion = Build.VERSION.RELEASE;

    private DeviceInfo() {
    }

    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean isAtLeastSdk(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
}

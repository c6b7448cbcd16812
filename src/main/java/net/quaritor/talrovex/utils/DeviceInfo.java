package net.quaritor.talrovex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

    /**
     * Registers a receiver for system broadcasts. From API 33 a receiver must say whether other
     * apps may reach it; these broadcasts come from the system, so it is not exported. Returns the
     * sticky broadcast (with a null receiver, only that is read).
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (isAtLeastSdk(Build.VERSION_CODES.TIRAMISU)) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }
}

package net.quaritor.talrovex.utils

import android.os.Build

object SdkInfo {
    /** True when the device runs the given API level or a later one. */
    fun isAtLeast(sdk: Int): Boolean = Build.VERSION.SDK_INT >= sdk
}

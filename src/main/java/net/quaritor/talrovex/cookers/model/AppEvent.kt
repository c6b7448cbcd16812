/*
 * Immutable snapshot of one app event: package, name, version, event time and type, system and
 * browser flags, and storage size.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class AppEvent(
    val packageName: String,
    val appName: String,
    val versionCode: Long,
    val versionName: String,
    val eventTime: Long,
    val eventType: Int,
    val isSystem: Boolean,
    val isBrowser: Boolean,
    val appStorage: Long
)

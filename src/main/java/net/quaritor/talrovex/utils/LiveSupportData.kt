/*
 * Carries six live-support states as strings, nested in DeviceData's liveSupport field.
 */
package net.quaritor.talrovex.utils

import androidx.annotation.Keep

@Keep
internal data class LiveSupportData (
    val installState: String,
    val networkState: String,
    val webSocketState: String,
    val authState: String,
    val trustState: String,
    val serviceBoundState: String
)

/*
 * Ties a session id to two Dev values, missDev and huntDev, and a time t.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep

@Keep
data class Session(
    val sId: Int,
    val missDev: Dev,
    val huntDev: Dev,
    val t: Long
)

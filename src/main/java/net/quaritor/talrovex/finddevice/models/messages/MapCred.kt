/*
 * Pairs a required key with a required client id, both non-null strings.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep

@Keep
data class MapCred
    (
    val key: String,
    val clientId: String,
)

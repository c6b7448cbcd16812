/*
 * Immutable three-integer value with defaults 3, 10 and 3, kept from code shrinking.
 */
package net.quaritor.talrovex.finddevice.models

import androidx.annotation.Keep

@Keep
data class FindNotification(
    val max: Int = 3,
    val fr: Int = 10,
    val sc: Int = 3
)

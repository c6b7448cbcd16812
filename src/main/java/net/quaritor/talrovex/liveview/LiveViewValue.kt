/*
 * Holds one timed value of any type, with an error code that may be null.
 */
package net.quaritor.talrovex.liveview

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class LiveViewValue(
        @b_2("t") val time: Int,
        @b_2("v") val value: Any?,
        @b_2("err") val error: Int?
)

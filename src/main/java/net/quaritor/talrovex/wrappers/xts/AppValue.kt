/*
 * Pairs a name with a string value; SurfAppData holds lists of these.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class AppValue(
    @b_2("n") val name: String,
    @b_2("v") val value: String,
)

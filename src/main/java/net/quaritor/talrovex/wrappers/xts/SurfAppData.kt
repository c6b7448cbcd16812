/*
 * Groups a list of AppValue name-value pairs under one non-null key.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class SurfAppData(
    @b_2("key") val key: String,
    @b_2("v") val values: List<AppValue>,
)

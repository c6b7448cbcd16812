/*
 * Records an error for a URL with its type and time; errorCode defaults to -1 when the constructor
 * omits it.
 */
package net.quaritor.talrovex.wrappers.xts

import Z3.b_2
import androidx.annotation.Keep

@Keep
data class SurfAppError(
    @b_2("url") val url: String,
    @b_2("errorCode") val errorCode: Int = -1,
    @b_2("eTyp") val errorType: Int,
    @b_2("time") val time: Long,
)

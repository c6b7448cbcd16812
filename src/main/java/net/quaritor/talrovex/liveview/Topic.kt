/*
 * Describes one topic. Only the message text and the integer data type are required; every other
 * field, key included, may be null.
 */
package net.quaritor.talrovex.liveview

import Z3.b_2
import androidx.annotation.Keep

/**
 * Ranges and scVals are typed only as List<Any>, so code that reads them must check the element
 * types itself.
 */
@Keep
data class Topic(@b_2("key") val key: String?,
                 @b_2("msg") val message: String,
                 @b_2("dTyp") val dataType: Int,
                 @b_2("tab") val tab: Int?,
                 @b_2("disp") val display: Int?,
                 @b_2("dispUnits") val displayUnits: String?,
                 @b_2("sc") val sigChange: Double?,
                 @b_2("fr") val freq: Int?,
                 @b_2("ranges") val ranges: List<Any>?,
                 @b_2("scVals") val scVals: List<Any>?,
                 @b_2("desc") val desc: String?)

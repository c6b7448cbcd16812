/*
 * Pairs a type string with optional coordinates nested four lists deep, holding Double values
 * innermost.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep

@Keep
data class HomeLoc(
    val type: String,
    val coordinates: List<List<List<List<Double>>>>?
)

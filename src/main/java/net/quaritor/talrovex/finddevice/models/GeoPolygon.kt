/*
 * Type string with three-level nested Double coordinate lists, kept from shrinking.
 */
package net.quaritor.talrovex.finddevice.models

import androidx.annotation.Keep

@Keep
data class GeoPolygon (
    val type: String,
    val coordinates: List<List<List<Double>>>
)

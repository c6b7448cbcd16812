/*
 * Immutable floor record of string ids and name, integer level and GeoPolygon.
 */
package net.quaritor.talrovex.finddevice.models

import androidx.annotation.Keep

@Keep
data class Floor(
    val addr: String,
    val flId: String,
    val flName: String,
    val flLvl: Int,
    val locImgId: String,
    val geoLoc: GeoPolygon
)

/*
 * Mutable per-app usage record for one collection date; equals and hashCode compare only
 * collectedDate, not the body fields.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class AppData(val collectedDate: Long) {

    var packageName: String = ""
    var foregroundTime: Long = 0
    var visitCount: Int = 0
    var upload: Long = 0
    var download: Long = 0
    var connectionTypeId: Int = 0
    var appDrain: Int = 0
}

/*
 * Per-app traffic record for one collection date; equals and hashCode use only collectedDate,
 * since the other fields are body properties.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class AppUsageData(val collectedDate: Long) {

    var packageName: String = ""
    var connectionTypeId: Int by unnamed.e70.a.a()
    var upload: Long by unnamed.e70.a.a()
    var download: Long by unnamed.e70.a.a()
    var roaming = true
}

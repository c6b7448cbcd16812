/*
 * App events for one time period; reading appEventAggregate before assigning it throws.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep
import unnamed.TimePeriod

@Keep
data class ApplicationData(val timePeriod: TimePeriod) {
    lateinit var appEventAggregate: ArrayList<AppEvent>
}

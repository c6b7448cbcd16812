/*
 * Immutable pair of total discharge time in seconds and total discharge amount.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class ChargeCycle(val totalDischargeTime_Sec: Int, val totalDischarge: Int)

/*
 * Holds device-finding tuning values with defaults: a timer, a send gap, location settings, and
 * notification frequencies and caps.
 */
package net.quaritor.talrovex.finddevice.models

import androidx.annotation.Keep

/**
 * Every field is var, so one instance can be changed in place.
 */
@Keep
data class FindConfig(
        var defaultTimer: Int = 30,
        var locSc: Int = 10,
        var lowLocSc: Int = 7,
        var sendTimeGap: Int = 25,
        var battNotifSc: Int = 3,
        var battNotifFr: Int = 10,
        var battNotifMax: Int = 3,
        var locFr: Int = 15,
        var lowLocFr: Int = 5,
        var homeNotifFr: Int = 10,
        var homeNotifMax: Int = 3,
        var discNotifFr: Int = 10,
        var discNotifMax: Int = 3
)

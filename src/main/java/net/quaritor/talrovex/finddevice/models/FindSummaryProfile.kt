/*
 * Mutable settings profile: the constructor takes only a location source, and body properties
 * start with integer defaults, three FindNotification values and a nested coordinate list.
 */
package net.quaritor.talrovex.finddevice.models

import tracking.LocationSource

import androidx.annotation.Keep

// Only the track is part of equals, hashCode, toString and copy; the rest are mutable settings.
@Keep
data class FindSummaryProfile(
    var track: LocationSource = LocationSource.LITE
) {
    var atRiskDisconConfig: Int = 0
    var battMsgConfig: Int = 0
    var homeMsgConfig: Int = 0
    var lostDisconConfig: Int = 0
    var defaultTimer: Int = 30
    var sendTimeGap: Int = 25
    var locSc: Int = 10
    var lowLocSc: Int = 7
    /**
     * Each of these three properties gets its own FindNotification, and its fields are val, so a
     * change means assigning a whole new object.
     */
    var battNotif:FindNotification = FindNotification()
    var homeNotif:FindNotification = FindNotification()
    var discNotif:FindNotification = FindNotification()
    var locFr: Int = 15
    var lowLocFr: Int = 1
    var battLvlLow: Int = 10
    /**
     * One list level deeper than GeoPolygon.coordinates; it stays empty until assigned.
     */
    var homeLoc: List<List<List<List<Double>>>> = emptyList()
    var atRiskOutOfContact: Int = 1440
    var lostOutOfContact: Int = 4320
}

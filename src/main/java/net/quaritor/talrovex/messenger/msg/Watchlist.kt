package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import unnamed.yc2

/* Watchlist DTO */
@Keep
data class Watchlist(
    @yc2("availableMemory")
    var availableMemory: Int = 0,
    @yc2("availableStorage")
    var availableStorage: Int = 0,
    @yc2("batteryDepletionPerHour")
    var batteryDepletionPerHour: Int = 0,
    @yc2("critical")
    var critical: Int = 0,
    @yc2("dataConsumedPerMonth")
    var dataConsumedPerMonth: Int = 0,
    @yc2("deviceDrop")
    var deviceDrop: Int = 0,
    @yc2("lastCheckedIn")
    var lastCheckedIn: Int = 0,
    @yc2("lastLocationReport")
    var lastLocationReport: Int = 0,
    @yc2("lastVirusScan")
    var lastVirusScan: Int = 0,
    @yc2("deviceDropWindow")
    var deviceDropWindow: Int = 0,
)

package net.quaritor.talrovex.cookers

import app.telemetry.CookedDataMessage
import net.quaritor.talrovex.utils.TimeWindow

/**
 * A cooker turns the raw rows of one window into cooked records in a [CookedDataMessage]. Each
 * cooker overrides the step it has (cook, cookData or cookSignals); after the server took the
 * message, release/saveState persist the values carried into the next window, and
 * resetSubCookers drops them.
 */
abstract class BaseCooker(val flags: Int = 0) {
    open suspend fun cook(timeWindow: TimeWindow, isLive: Boolean, message: CookedDataMessage) {}

    open suspend fun cookData(timeWindow: TimeWindow, isLive: Boolean, message: CookedDataMessage) {}

    open suspend fun cookSignals(timeWindow: TimeWindow, isLive: Boolean, message: CookedDataMessage) {}

    open suspend fun release() {}

    open suspend fun saveState() {}

    open suspend fun resetSubCookers() {}
}

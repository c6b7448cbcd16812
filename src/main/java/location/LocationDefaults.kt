package location

import location2.LocationCriteria

/** The location collector's defaults: a fix's freshness window, the default criteria's interval. */
object LocationDefaults {
    @JvmField
    val DEFAULT_INTERVAL_MILLIS: Long = LocationCriteria.defaultCriteria.interval
}

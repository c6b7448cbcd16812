package collector

import app.liveview.LiveViewData

/**
 * A topic's collector that samples on its own (the first commit's location.LocationProvider):
 * subscribed at the interval its topic is wanted, unsubscribed when it is no longer wanted, and
 * asked for the reading at a time.
 */
abstract class Collector {
    abstract suspend fun collect(requestMillis: Long): LiveViewData

    abstract fun subscribe(intervalMillis: Long)

    abstract fun unsubscribe()
}

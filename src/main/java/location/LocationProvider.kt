/*
 * Turns location fixes into live readings of speed in mph, speed in km/h, or the location itself,
 * chosen by providerType. A coroutine started by subscribe feeds each update into storeLocation,
 * while collect calls fetchLocation to request a fix on demand when the last one is too old. Both
 * paths share the fix times and the current location under fixLock. When an accuracy threshold is
 * set, storeLocation can keep an accurate recent fix over a worse newer one. Subscription state
 * has its own lock, so re-subscribing does not block on fix updates.
 */
package location

import android.location.Location
import collector.Collector
import collector.CollectorType
import location2.LocationCriteria
import location2.LocationManager2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LiveViewData
import app.liveview.LocValue
import app.liveview.Value
import net.quaritor.talrovex.utils.TalroVexUtils
import settings.ConfigSettings

/**
 * Location based collector; [providerType] selects imperial speed (0), location (1) or metric speed (any other value).
 */
class LocationProvider(
  dispatcher: CoroutineDispatcher,
  private val providerType: Int,
) : Collector() {

  private val scope = CoroutineScope(dispatcher)
  private val logger = TalroVexUtils.createLogger(javaClass)
  private val fixLock = Any()
  private val subscriptionLock = Any()
  /**
   * Time of the latest fix received, whether it was kept or not; the staleness checks in
   * fetchLocation use it.
   */
  private var lastLocationTime: Long = 0L
  /**
   * Time the current lastLocation was stored; it becomes the timestamp of a successful reading.
   */
  private var keptLocationTime: Long = 0L
  @Volatile private var intervalMillis: Long = 0L
  /**
   * Set only for the location type (1); null means every incoming fix replaces the current one.
   */
  @Volatile private var accuracyThreshold: Float? = null
  private var subscribed: Boolean = false
  /**
   * Placeholder with time 0 and speed 0, so reads before any fix see a non-null object.
   */
  private var lastLocation: Location = Location("NONE")
    .apply { time = 0L; speed = 0f }

  /**
   * Location speed is in m/s, so 10 m/s reads as 22.37 mph (×2.2369362920544) or 36 km/h (×3.6).
   */
  override suspend fun collect(requestMillis: Long): LiveViewData =
    when (providerType) {
      // The availability and value functions (R8's lambdas, not in the tree) written in place:
      // a location source, for the location also a kept fix within the accuracy; the speed in
      // mph and km/h, the location.
      0 -> fetchLocation(
        requestMillis,
        CollectorType.SPEED_IMPERIAL.id,
        { LocationManager2.isAvailable() },
        { DoubleValue(lastLocation.speed * 2.2369362920544) },
      )
      1 -> {
        val maxAccuracy = ConfigSettings.locationAccuracyThreshold ?: 40
        fetchLocation(
          requestMillis,
          CollectorType.LOCATION.id,
          { LocationManager2.isAvailable() && lastLocation.accuracy <= maxAccuracy },
          { LocValue(lastLocation) },
        )
      }
      else -> fetchLocation(
        requestMillis,
        CollectorType.SPEED_METRIC.id,
        { LocationManager2.isAvailable() },
        { DoubleValue(lastLocation.speed * 3.6) },
      )
    }

  override fun subscribe(intervalMillis: Long) {
    synchronized(subscriptionLock) {
      // Relaunches only when not subscribed yet or the interval changed; a repeat call with the
      // same interval leaves the running loop alone.
      if (!subscribed || intervalMillis != this.intervalMillis) {
        this.intervalMillis = intervalMillis
        accuracyThreshold = resolveAccuracy()?.toFloat()
        // Cancels any earlier request loop first, so at most one loop launched here feeds
        // storeLocation at a time.
        scope.coroutineContext.cancelChildren()
        val log = logger.delegate
        if (log.isDebugEnabled) {
          log.debug("Subscribing to location updates every " + intervalMillis + "ms")
        }
        scope.launch { LocationRequestLoop(intervalMillis, this@LocationProvider).run() }
        subscribed = true
      }
    }
  }

  override fun unsubscribe() {
    synchronized(subscriptionLock) {
      scope.coroutineContext.cancelChildren()
      subscribed = false
    }
  }

  /**
   * Requests a new location when the last one is older than the freshness window, then builds the reading
   * from [isAvailable] and [readValue], or an error value when the location is stale (2), not available (10)
   * or was never received (1).
   */
  suspend fun fetchLocation(
    requestMillis: Long,
    collectorId: Int,
    isAvailable: () -> Any?,
    readValue: () -> Any?,
  ): LiveViewData {
    val interval = intervalMillis
    // maxAge is never below the subscription interval: with a configured 10000 ms and an interval
    // of 15000 ms, maxAge is 15000.
    val maxAge = maxOf(ConfigSettings.locationMaxAgeMillis ?: LocationDefaults.DEFAULT_INTERVAL_MILLIS, interval)
    val freshness = if (interval > 0L) {
      // Allows two intervals without a fix before requesting one, capped by maxAge: an interval of
      // 3000 ms with a maxAge of 10000 ms gives 6000 ms.
      minOf(interval * 2, maxAge)
    } else {
      ConfigSettings.locationMaxAgeMillis ?: LocationDefaults.DEFAULT_INTERVAL_MILLIS
    }
    val latest = synchronized(fixLock) { lastLocationTime }
    accuracyThreshold = resolveAccuracy()?.toFloat()

    if (requestMillis > latest + freshness) {
      // The suspending request runs outside fixLock; only storeLocation takes the lock to record
      // the result, and a null result leaves the old fix in place.
      val fix = LocationManager2.getFreshLocation(LocationCriteria.defaultCriteria)
      if (fix != null) {
        storeLocation(fix.location)
      }
    }

    // Error readings carry the request time; a successful reading is given the time the kept fix
    // was stored.
    var time = requestMillis
    return synchronized(fixLock) {
      val response: Value = when {
        // Checks run in this order, and lastLocationTime starts at 0, so a request time past
        // maxAge reports 2 before the never-received check is reached.
        time > lastLocationTime + maxAge -> ErrorValue(2)
        !(isAvailable() as Boolean) -> ErrorValue(10)
        lastLocationTime == 0L -> ErrorValue(1)
        else -> {
          time = keptLocationTime
          readValue() as Value
        }
      }
      LiveViewData(collectorId, time, response)
    }
  }

  fun resolveAccuracy(): Int? =
    when (providerType) {
      1 -> ConfigSettings.locationAccuracyThreshold ?: 40
      else -> null
    }

  fun storeLocation(location: Location) {
    val intervalMs = if (intervalMillis > 0L) intervalMillis else LocationDefaults.DEFAULT_INTERVAL_MILLIS
    val accuracy = accuracyThreshold
    synchronized(fixLock) {
      val now = System.currentTimeMillis()
      lastLocationTime = now
      // Without a threshold, or for the first fix, the location is always kept.
      if (accuracy == null || keptLocationTime == 0L) {
        lastLocation = location
        keptLocationTime = now
        return
      }
      // An accuracy of 0 or less is treated as unknown and ranks as the worst possible value.
      val incomingAccuracy = if (location.accuracy > 0f) location.accuracy else Float.MAX_VALUE
      if (incomingAccuracy <= accuracy) {
        lastLocation = location
        keptLocationTime = now
        return
      }
      val currentAccuracy = if (lastLocation.accuracy > 0f) lastLocation.accuracy else Float.MAX_VALUE
      // With a threshold of 40 m, a kept fix of 10 m stored 2 s ago and an interval of 5000 ms, a
      // new fix of 60 m is dropped; after 5 s it would replace the kept one.
      if (currentAccuracy <= accuracy && now - keptLocationTime < intervalMs) {
        // The kept location is accurate enough and still recent, so the less accurate one is dropped.
        logger.debug { "Dropped a location of accuracy ${location.accuracy} m for the kept one" }
        return
      }
      lastLocation = location
      keptLocationTime = now
    }
  }

}

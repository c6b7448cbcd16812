package monitors

import app.finddevice.FindEventData
import org.json.JSONObject
import wifi.MonitorType

/**
 * A find-device monitor (Wi-Fi, battery, cellular, location). FindFeedMonitor subscribes to its
 * events, collects its current data for a feed and starts and stops it with the track profile.
 */
interface FindMonitor {
    val type: MonitorType

    /** Events go to the listener from then on; null stops them. */
    fun subscribe(listener: ((FindEventData) -> Unit)?)

    suspend fun collect(): JSONObject

    /** frequency: minutes between readings, for the monitors that read on a timer. */
    fun start(frequency: Float)

    fun stop()
}

/*
 * Reports the device battery level and temperature as JSON, either on demand through collect or
 * continuously through a coroutine that start launches on the Default dispatcher. The coroutine
 * runs batteryStartJob, which reads dispatcher at each emission, so updates arriving before attach
 * supplies one are dropped. monitorJob holds the running collector so stop can cancel it. Both
 * paths build their payload with getBatteryJson, so pushed and pulled readings have the same
 * shape.
 */
package app.wifi

import app.battery3.BatteryProvider
import battery.getState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import monitoring.Monitor
import net.quaritor.talrovex.utils.createLogger
import app.network.DispatchFunction
import org.json.JSONObject

internal class BatteryMonitor : Monitor {

    override val type = ContentLogs.BATTERY

    private val log = createLogger(BatteryMonitor::class.java)

    private val scope = CoroutineScope(Dispatchers.Default)

    var lastLevel = -1

    private var monitorJob: Job? = null
    var dispatcher: DispatchFunction? = null

    override suspend fun collect(): JSONObject {
        log.debug("Battery monitor collect")
        val dispatchOperation = BatteryProvider.getState()
        // Only levels 0 through 100 inclusive pass; a null state or a level such as -1 or 101
        // yields the error object instead of a reading.
        if (dispatchOperation != null &&
            dispatchOperation.level >= 0 &&
            dispatchOperation.level < 101
        ) {
            return getBatteryJson(dispatchOperation.level, dispatchOperation.temperature)
        } else {
            return JSONObject().put("error", "Invalid battery data")
        }
    }

    override
    fun attach(dispatch: DispatchFunction?) {
        dispatcher = dispatch
    }

    override
    fun stop()
    {
        // Cancellation only happens while the job is active; the finished or cancelled job
        // reference is kept until the next start replaces it.
        if (monitorJob?.isActive == true) {
            monitorJob?.cancel()
        }
        log.debug("Battery monitor stopped")
    }

    override fun start(frequency: Float) {
        // The collector runs on the Default dispatcher and pushes each new battery state through
        // the attached dispatcher; stop() cancels it.
        monitorJob = scope.launch {
            batteryStartJob(this@BatteryMonitor)
        }
        log.debug("Battery monitor started")
    }

    companion object {

        /**
         * For level 80 and temperature 300 this yields {"batt":{"lvl":80,"tmp":300}}, the same
         * shape from collect and from the streaming job.
         */
        @JvmStatic
        fun getBatteryJson(level: Int, temperature: Int): JSONObject = JSONObject()
            .put(
                "batt",
                JSONObject()
                    .put("lvl", level)
                    .put("tmp", temperature)
            )
    }
}

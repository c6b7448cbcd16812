/*
 * Receives command broadcasts and maps each action string to a settings change, a service request
 * or a diagnostics call. onReceive logs the action and, at info level, the sender's package name,
 * then dispatches through a when block. Actions it does not know are ignored. The handlers write
 * AgentSettings.INSTANCE, forward named actions to the service through ServiceScheduler, or call
 * CrashReportManager and MabsBatteryController. The companion's actions list has to name the same
 * strings as the when branches, or registered broadcasts will go unhandled.
 */
package net.quaritor.talrovex.receivers

import app.adminmode.ServiceScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import ch.qos.logback.classic.Level
import app.dds.MabsBatteryController
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.CrashReportManager
import net.quaritor.talrovex.utils.TalroVexUtils
import org.slf4j.Logger
import app.settings.store.AgentSettings
import app.settings.store.CookerStateStore

class ServiceCommandReceiver : BroadcastReceiver() {
    private val logger = TalroVexUtils.createLogger(ServiceCommandReceiver::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        val log = logger.logger as Logger
        if (log.isInfoEnabled) {
            log.info("onReceive() : " + intent.action)
        }
        if (log.isInfoEnabled) {
            // sentFromUid exists only from API 34. Older releases look up the name for
            // Process.INVALID_UID instead.
            val callingUid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                sentFromUid
            } else {
                Process.INVALID_UID
            }
            // If the lookup throws, the numeric UID is logged in place of a name.
            val nameForUid = try {
                context.packageManager.getNameForUid(callingUid)
            } catch (e: Exception) {
                callingUid.toString()
            }
            log.info("from : $nameForUid")
        }
        // Matching is exact on the action string, and a null action falls through with no effect.
        when (intent.action) {
            "start" -> start(context)
            "config_log_level" -> configLogLevel(intent)
            "reconnect" -> reconnect(context)
            "config_request_time" -> configRequestTime(intent)
            "cook_and_send" -> cookAndSend(context, intent)
            "keep_raw_data_on" -> keepRawData(intent)
            "keep_raw_data_off" -> keepRawDataOff()
            "send_debug_report" -> sendCrashReport()
            "save_debug_report" -> saveCrashReport()
            "mabs_stop" -> stopMabs()
            "mabs_start" -> startMabs()
        }
    }

    companion object {
        /**
         * The actions onReceive handles; TalroVexService registers this receiver for all of them.
         */
        @JvmField
        val actions = listOf(
            "start", "config_log_level", "reconnect", "config_request_time", "cook_and_send",
            "keep_raw_data_on", "keep_raw_data_off", "send_debug_report", "save_debug_report",
            "mabs_stop", "mabs_start",
        )
    }

    private fun start(context: Context) {
        ServiceScheduler.startServiceCompat(context)
    }

    private fun reconnect(context: Context) {
        ServiceScheduler.sendServiceAction(context, "reconnect")
    }

    private fun configLogLevel(intent: Intent) {
        // A missing or unrecognized "level" extra resolves to INFO.
        AppHelper.setLogLevel(Level.toLevel(intent.getStringExtra("level"), Level.INFO))
    }

    private fun configRequestTime(intent: Intent) {
        // Zero, a negative value or a missing extra clears the frequency to null, so no converted
        // value is stored.
        val seconds = intent.getIntExtra("seconds", 0)
        if (seconds > 0) {
            AgentSettings.INSTANCE.configRequestFrequency = TalroVexUtils.secondsToMillis(seconds)
        } else {
            AgentSettings.INSTANCE.configRequestFrequency = null
        }
    }

    private fun cookAndSend(context: Context, intent: Intent) {
        // Days are clamped to 0..200; for example, 500 becomes 200 and -3 becomes 0, which stores
        // null. The service action is sent in every case.
        val days = intent.getIntExtra("days", 0).coerceIn(0, 200)
        AgentSettings.INSTANCE.maxSingleCook = if (days > 0) days else null
        ServiceScheduler.sendServiceAction(context, "cook_and_send_data")
    }

    private fun keepRawData(intent: Intent) {
        // The same clamp applies here. A positive count sets the end time to now plus that many
        // days, while 0 only turns keeping off and leaves the old end timestamp as it was.
        val days = intent.getIntExtra("days", 0).coerceIn(0, 200)

        if (days > 0) {
            AgentSettings.INSTANCE.keepRawData = true
            val currentTimeMillis = System.currentTimeMillis()
            AgentSettings.INSTANCE.keepRawDataEndTimestamp = TalroVexUtils.daysToMillis(days) + currentTimeMillis
        } else {
            AgentSettings.INSTANCE.keepRawData = false
        }
    }

    private fun keepRawDataOff() {
        // Leaves keepRawDataEndTimestamp unchanged.
        AgentSettings.INSTANCE.keepRawData = false
    }

    private fun sendCrashReport() {
        CrashReportManager.sendCrashReport("")
    }

    private fun saveCrashReport() {
        // Launched on reporterScope, so onReceive returns without waiting for the report to be
        // saved.
        CrashReportManager.reporterScope.launch {
            CrashReportManager.saveDebugReport(null, null, null)
        }
    }

    private fun stopMabs() {
        MabsBatteryController.stopMabsPermanently(true)
    }

    private fun startMabs() {
        // The permanent-stop flag is cleared synchronously, before the restart is launched.
        CookerStateStore.mabsStopPermanentKey.setValue(CookerStateStore.PROPERTIES[39], false)
        // On the mABS controller's scope: the restart reads the stored mABS configuration, which
        // Room refuses on the main thread a receiver runs on.
        MabsBatteryController.controllerScope.launch { MabsBatteryController.restartMabs(true) }
    }
}

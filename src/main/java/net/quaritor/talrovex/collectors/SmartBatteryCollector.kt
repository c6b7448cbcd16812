package net.quaritor.talrovex.collectors

import battery.AndroidBattery
import kotlin.properties.Delegates
import kotlinx.coroutines.delay
import messages.BatteryConfigMessage
import messenger.Messenger
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.utils.Clock
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.MiscUtils
import settings.CollectorSettings

class SmartBatteryCollector {

    /**
     * Writes through to CollectorSettings only when the count actually changes, so reassigning the
     * same value stores nothing.
     */
    var numLogMsgs by Delegates.observable(0) { _, oldValue: Int, newValue: Int ->
        if (oldValue != newValue) {
            CollectorSettings.setNumLogMsgs(newValue)
        }
    }

    suspend fun sendSmartBatteryInfo(batteryId: String, telmeTia: String, timestamp: Long) {
        val messenger = Messenger
        // Returns before anything is built or recorded, so no debug row is written for a config
        // that was never sent.
        if (messenger.isDisconnected()) {
            messengerLog.warn { notConnectedText() }
            return
        }

        // The built-in Android battery gets a fixed id, any other battery one derived from its id
        val ids = if (batteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0")
            // Kotlin % keeps the hash's sign, so derived ids range from -32767 to 32767; the
            // second value becomes "isFixed" (1 or 0).
            Pair(
                AndroidBattery.getId(),
                1
            )
        else
            Pair(batteryId.hashCode() % 32768, 0)
        val telmeTiaMsg = BatteryConfigMessage()

        telmeTiaMsg.timestamp = timestamp
        telmeTiaMsg.setDeviceId(McUtils.getDeviceInfo().getDeviceId())
        // Fractional hours become minutes and are truncated toward zero, e.g. 5.5 gives 330.
        telmeTiaMsg.timeZoneOffset = (Clock.getOffsetHours() * 60).toInt()
        telmeTiaMsg.versionCode = MiscUtils.getVersionInfo().code

        telmeTiaMsg.setConfig(
            enrichConfig(telmeTia, mapOf("devBatteryId" to ids.first, "isFixed" to ids.second))
        )

        // Logs the config as passed in, without the devBatteryId and isFixed fields added above.
        log.debug { describeSendConfig(telmeTia, batteryId) }

        messenger.send(telmeTiaMsg)
        // Store telmeTia as sent for debugging purposes
        val telmeTiaRaw = SmartBatteryDebugConfigRaw(
            batteryId,
            telmeTia,
            true,
            timestamp
        )
        debugConfigDao.insert(telmeTiaRaw)

        // Holds the caller for one second, so back-to-back calls send at least a second apart.
        delay(1000L)
    }

    private fun notConnectedText() =
        "Messenger isn\'t connected/authenticated," +
                " will try sending config on next collection."

    private fun describeSendConfig(telmeTia: String, batteryId: String) =
        "Trying to send battery config: $telmeTia" +
                " for battery id: $batteryId"
}

package app.battery

import app.battery3.FixedBattery
import app.connection.MessengerConnection
import app.telemetry.AppEventMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import net.quaritor.talrovex.datastore.raw.SmartBatteryDebugConfigRaw
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.McProviderClient
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles sending a Smart Battery Config through the messenger.
 *
 * The flow is as follows:
 * 1.  Parse the config as a JSON array.
 * 2.  Add the battery ID and the fixed flag to each JSON object.
 * 3.  Send the config through the messenger.
 * 4.  Store the config in SmartBatteryDebugConfigRaw.
 */
class TelmeTiaSender(
    private val owner: SmartBatteryCollector,
    private val batteryId: String,
    private val configJson: String,
    private val timestamp: Long,
) : suspend (CoroutineScope) -> Unit {
    /** Run as a launch block: sends the config. */
    override suspend fun invoke(scope: CoroutineScope) = send()

    /**
     * Sends the config enriched with the battery id and fixed flag, then stores the original
     * config.
     */
    suspend fun send() {
        // If the messenger isn't ready yet, skip; the next collection tries again.
        if (MessengerConnection.isWaitingForAuth()) {
            if (owner.logger.isWarnEnabled) {
                owner.logger.warn(
                    "Messenger isn't connected/authenticated, will try sending config on next collection."
                )
            }
            return
        }
        // One known battery id is reported as fixed; any other id is derived from its hash.
        val devIdentity = if (batteryId == "8891ab95-36e7-3153-8a87-999dd0bbece0") {
            Pair(FixedBattery.batteryId, 1)
        } else {
            // hashCode may be negative, so the result lies in -32767..32767. For example, a hash
            // of -40000 gives -7232.
            Pair(batteryId.hashCode() % 32768, 0)
        }
        val devBatteryId = devIdentity.first
        val isFixed = devIdentity.second

        val msg = AppEventMessage()
        msg.endTime = timestamp
        msg.packageName = McProviderClient.getDeviceInfo().deviceId
        // Converts the offset to minutes. For example, -5 hours gives -300.
        msg.eventCode = (DateUtils.getTimezoneOffsetHours() * 60).toInt()
        msg.startTime = AppHelper.getAppVersion().versionCode

        // Values added to every JSON object of the config.
        val validDevToolConfigs = mapOf(
            "devBatteryId" to devBatteryId,
            "isFixed" to isFixed
        )

        // If the config isn't a valid JSON array, the unmodified string is sent instead.
        msg.versionName = runCatching {
            val jsonArr = JSONArray(configJson)
            val len = jsonArr.length()

            for (i in 0 until len) {
                val jsonObj: JSONObject? = jsonArr.optJSONObject(i)

                // Array entries that aren't objects are passed through unchanged.
                if (jsonObj == null) {
                    continue
                }

                for ((key, value) in validDevToolConfigs) {
                    // Overwrites any existing key of the same name.
                    jsonObj.put(key, value)
                }
            }
            jsonArr.toString()
        }.getOrElse { t ->
            if (owner.logger.isWarnEnabled) {
                owner.logger.warn("Failed to enrich config json: $configJson", t)
            }
            configJson
        }

        if (owner.logger.isDebugEnabled) {
            owner.logger.debug(
                "Trying to send battery config: $configJson for battery id: $batteryId"
            )
        }

        // The save below happens only after this call returns. If it throws, nothing is stored.
        MessengerConnection.sendOrReconnect(msg)

        // Stores the original configJson, not the enriched string that was sent.
        owner.dao.saveSmartBatteryDebugConfig(
            SmartBatteryDebugConfigRaw(
                batteryId,
                configJson,
                true,
                timestamp
            )
        )

        // Wait 1 second between sending configs.
        delay(1000L)
    }

}

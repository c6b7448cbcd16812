/*
 * Handles the server's reply to a device connect. It first publishes the message on
 * MessengerConnection's event flow and completes any pending waiter. Then it parses the JSON
 * payload into a map and acts on the keys status, isComm2, error, retryInterval and
 * devInfoInserted. Gson turns JSON numbers in a Map<String, Any> into Double, which is why the
 * numeric casts target Double.
 */
package app.connection

import app.comm.CommConstants
import app.settings.store.AgentStateStore
import app.settings.store.CookerStateStore
import app.telemetry.DeviceConnectMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.utils.TalroVexUtils

internal object ConnectResponseHandler {
    suspend fun handle(message: DeviceConnectMessage) {
        MessengerConnection.eventFlow.emit(message)
        MessengerConnection.completePending(message)
        val log = MessengerConnection.logger
        // Both a parse exception and a null result (as from a payload of JSON null) fall into the
        // run block. It logs the failure and uses an empty map, so the steps below see defaults:
        // error 0 and no retry interval.
        val deviceConnectMsg: Map<*, *> = try {
            Gson().fromJson<Map<*, *>>(message.jsonData, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            null
        } ?: run {
            if (log.isErrorEnabled) {
                log.error("Failed to parse DeviceConnectMsg json")
            }
            emptyMap<Any, Any>()
        }
        deviceConnectMsg["status"]?.also { status ->
            (status as Double).also {
                if (log.isInfoEnabled) {
                    log.info("agent version has status of $status")
                }
                // The agent version status is stored under connectionLock for every status value.
                // Only a value below 1 also logs the outdated-agent warning.
                synchronized(MessengerConnection.connectionLock) {
                    MessengerConnection.setAgentVerStatus(it.toInt())
                }
                // Example: a status of 0.0 becomes 0, which is below 1, so the warning is logged.
                // A status of 1.0 is stored silently.
                if (it.toInt() < 1) {
                    if (log.isWarnEnabled) {
                        log.warn("Agent version outdated will not send cooked data")
                    }
                }
            }
        }
        // A missing key counts as false. A false value never sets the comm version back, so once
        // it has switched to 2 it stays at 2 here.
        if ((deviceConnectMsg["isComm2"] ?: false) as Boolean) {
            CommConstants.logger.debug("Change to COMM{}", 2)
            CommConstants.sCommVersion = 2
        }
        // Example: an error of 3.0 with retryInterval 30.0 calls onConnectResult(3, 30). With no
        // retryInterval key, the interval passed is null.
        val error = (deviceConnectMsg["error"] ?: 0.0) as Double
        if (log.isInfoEnabled) {
            log.info("connect message server error: $error")
        }
        val retryInterval: Int? = (deviceConnectMsg["retryInterval"] as Double?)?.toInt()
        MessengerConnection.onConnectResult(error.toInt(), retryInterval)
        // When the server reports that device info was inserted, buildDeviceInfo is called once
        // for each store. The serialized info and its carrier are persisted as the last-known
        // values.
        if ((deviceConnectMsg["devInfoInserted"] ?: false) as Boolean) {
            AgentStateStore.lastDeviceInfoKey.setValue(AgentStateStore.PROPERTIES[4], TalroVexUtils.serialize(MessengerConnection.buildDeviceInfo()))
            CookerStateStore.lastCarrierKey.setValue(CookerStateStore.PROPERTIES[7], MessengerConnection.buildDeviceInfo().carrier)
            if (log.isInfoEnabled) {
                log.info("device info inserted")
            }
        }
    }
}

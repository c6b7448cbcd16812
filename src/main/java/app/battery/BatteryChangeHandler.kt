package app.battery

import app.flow.SuspendFunction
import net.quaritor.talrovex.messenger.messages.SmartInfoMsg
import app.battery3.BatteryData
import net.quaritor.talrovex.wrappers.xts.SocketInfo
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import org.json.JSONObject

/**
 * kind chooses how value is read: 0 as BatteryData, 1 as SmartInfoMsg, anything else as a
 * SocketInfo list. A mismatched value throws ClassCastException.
 */
private class BatteryChangeHandler(
    private val service: SmartBatteryCollector,
    private val kind: Int
) : SuspendFunction {
    override suspend fun onEvent(value: Any?) {
        when (kind) {
            0 -> {
                // The cast only checks the type. The battery data itself is not used.
                value as BatteryData

                service.runSocketCheck("battery change event received for smart battery")
                return
            }

            1 -> {
                value as SmartInfoMsg

                // apply the IxlaVex configuration that was received
                service.log.let { logger ->
                    if (logger.isInfoEnabled) {
                        logger.info("IxlaVex config received: ${value.sessionToken}")
                    }

                    try {
                        // A malformed sessionToken throws here. The catch below only logs it.
                        val jsonObject = JSONObject(value.sessionToken)
                        // Without an "init" key the socket is left untouched.
                        if (jsonObject.has("init")) {
                            XtsSocketManager.initSocket(value.userId, jsonObject)
                        } else {
                            if (logger.isDebugEnabled) {
                                logger.debug("Socket ${value.userId} is not connected or has no init key, not executing initSocket()")
                            }
                        }
                    } catch (ex: Exception) {
                        if (logger.isWarnEnabled) {
                            logger.warn("Returned JSON is not usable - ${value.sessionToken}", ex)
                        }
                    }
                }
                return
            }

            else -> {
                // Unchecked cast: element types are only checked as the filter reads each one.
                @Suppress("UNCHECKED_CAST")
                val socketInfos = (value as List<SocketInfo>).filter {
                    // Only compatible sockets are passed on. An empty list still reaches
                    // checkSockets.
                    it.isCompatible
                }

                service.checkSockets(socketInfos)
                return
            }
        }
    }
}

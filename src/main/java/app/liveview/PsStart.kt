package app.liveview

import app.dds.DdsManager
import app.dds.Message2
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import org.json.JSONObject

/**
 * The personal shopper recorder's event loop (the twin's XTS event handler): each socket event
 * with a value becomes a "perShop" DDS message, capped per type at the controller's threshold;
 * socket errors are only logged, for the packages the recorder listens to.
 */
internal suspend fun psStart() {
    XtsSocketManager.events.collect { event ->
        if (event.key == "xtsErr") {
            if ((PsUtilizationController.topicMap as Map<*, *>).containsKey(event.packageName)) {
                PsUtilizationController.LOG.debug { "Error listening socket ${event.packageName}, ${event.status} and ${event.value}" }
            }
            return@collect
        }
        PsUtilizationController.LOG.debug { "${event.key} event = ${event.value}" }
        val value = event.value ?: return@collect
        val message = runCatching { Message2("perShop", JSONObject(value)) }.getOrElse {
            PsUtilizationController.LOG.debug { "Error converting PS event $value into DDS message" }
            return@collect
        }
        DdsManager.addMessage(message, PsUtilizationController.threshold)
    }
}

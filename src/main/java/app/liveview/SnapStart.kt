/*
 * The snap lockdown collector's loop: every XT-Sock event with a value is queued for DDS delivery
 * as an "snld" message.
 */
package app.liveview

import app.dds.DdsManager
import app.dds.Message2
import app.dds.SnapLockdownController
import net.quaritor.talrovex.wrappers.xts.XtsWrapper
import org.json.JSONObject

/**
 * Runs until its scope is cancelled. A value that is not a JSON object is logged and dropped; snap
 * messages never evict older ones (no per-type limit).
 */
internal suspend fun snapStart() {
    XtsWrapper.events.collect { event ->
        SnapLockdownController.logger.debug { "Collected snap event ${event.key} with value ${event.value}" }
        val value = event.value ?: return@collect
        runCatching { Message2("snld", JSONObject(value)) }
            .onSuccess { DdsManager.addMessage(it, Int.MAX_VALUE) }
            .onFailure { SnapLockdownController.logger.warn(it) { "Error converting snap event $value into DDS message" } }
    }
}

/*
 * Logs a MessengerConnection status only when it differs from the last status seen.
 */
package app.dds

import app.connection.MessengerConnection

internal suspend fun scheduleTask() {
    var lastStatus: Any? = null
    MessengerConnection.connectionStatusReader.collect {
        if (it != lastStatus) {
            lastStatus = it
            StateMachine.logger.infoIf { "ScheduleTask.status = $it" }
        }
    }
}

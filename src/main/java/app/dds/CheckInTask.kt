package app.dds

import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import net.quaritor.talrovex.controllers.WatchListController
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

internal suspend fun checkInTask() {

    // The check-in goes out once the link is authenticated: TaskRunner 7 launches it before the
    // connect, and the agent-version status comes with the connect's reply.
    CheckInHelper.waitRetry()

    // Skip the whole check-in while authentication is pending; nothing is sent and no retry wait
    // happens.
    if (MessengerConnection.isWaitingForAuth()) {
        return
    }

    CheckInHelper.log.info("checkIn()")

    val status = MessengerConnection.getAgentVerStatus2()
    // A status below 1 means the agent version is incompatible, so no check-in message is sent.
    if (status < 1) {
        CheckInHelper.log.warn("Agent Version not compatible with XAS. Won't check In.")
        return
    }

    var messageConfirmed = false

    CheckInHelper.configChanged = false
    val m = CheckInHelper.buildConfigSyncMessage(false)
    // The acknowledgement is matched by message version: the semaphore waits under the id trySend
    // gives next (taken under its lock) before the send, since the ack can come before trySend
    // returns. The entry is removed afterwards whether or not it was released.
    val sem = Semaphore(0)
    val sent = synchronized(MessengerConnection.messageIdLock) {
        MessengerConnection.semaphoresById[(MessengerConnection.messageId % 126 + 1).toByte()] = sem
        MessengerConnection.trySend(m)
    }
    if (sent) {
        // wait for the acknowledgement of this message; tryAcquire returns false on timeout,
        // which counts as unconfirmed.
        messageConfirmed = sem.tryAcquire(
            MessengerConnection.messageTimeoutMs.toLong(), TimeUnit.MILLISECONDS
        )
        MessengerConnection.semaphoresById.remove(m.version)
    } else {
        MessengerConnection.logger.warn {
            "Failed to send a message. Will disconnect and wait for auto reconnect."
        }
        MessengerConnection.commClient.requestDisconnect()
    }
    // Unconfirmed, and no configuration came meanwhile: once the link is up again, the check-in
    // is sent again.
    if (!messageConfirmed && !CheckInHelper.configChanged) {
        CheckInHelper.waitRetry()
        CheckInHelper.requestConfiguration()
    }

    // The watch-list step: WatchListController sends the true topics of each list.
    WatchListController.sendFeed()
}

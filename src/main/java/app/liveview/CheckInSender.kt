/*
 * Only waits for the connection through CheckInHelper.
 */
package app.liveview

suspend fun checkInSender() {
    CheckInHelper.waitRetry()
}

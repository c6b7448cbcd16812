/*
 * Asks CheckInController to retry the check-in, passing false.
 */
package app.liveview

suspend fun checkInRetry() {
    CheckInController.retry(false)
}
